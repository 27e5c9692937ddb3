package com.melnolin.precedence.solver;

import com.melnolin.precedence.util.Graph;
import com.melnolin.precedence.util.LeveledVertex;

import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Use dump() method to generate GraphViz text form representation of the graph
 * Use dfs() method to run a depth first search on the graph Use topologicalSort()
 * method to topologically sort graph and output list of vertices and topological
 * levels they are in
 * 
 */

public class GraphBuilder
{

    public Literals allLiterals;
    private final Graph<LeveledVertex> graph = new Graph<LeveledVertex>();

    ArrayList<Pair> thePairs;

    /**
     * Given an array of integers representing a model, will transform into a
     * graph
     * 
     * @param theModel
     *            array of ints with possible extra zeros at the end
     * @param theLiterals
     *            the Literals used to resolve the model's numbers
     */
    public GraphBuilder(int[] theModel, Literals theLiterals)
    {
        allLiterals = theLiterals;
        thePairs = new ArrayList<Pair>();
        for (int element : theModel)
        {
            if (element != 0)
            {
                // Model entries are signed literal numbers, so a negative entry resolves to the
                // negated literal; entries with no literal behind them give null and are skipped.
                final SATLit theLiteral = allLiterals.getLiteral(element);
                if (theLiteral != null)
                    if (theLiteral instanceof Pair)
                    {
                        // Pairs become edges rather than vertices, and are held back until every
                        // plain literal has been added as a vertex.
                        thePairs.add((Pair) theLiteral);
                    }
                    else
                    {
                        // Only plain literals true or false in the model become vertices here; a
                        // negated plain literal is a distinct vertex from its positive form.
                        graph.addVertex(graph.makeVertex(LeveledVertex.class,
                            theLiteral));
                    }
            }
        }
        for (final Pair aPair : thePairs)
        {
            // Only pairs true in the model give an edge; a false pair, or a together pair, carries
            // no ordering.
            if (!aPair.isNegative() && !(aPair instanceof Together))
            {
                // Edge runs left to right, so for a true sequence <e.f> the topological order puts
                // e before f.
                graph.addEdge(
                    graph.makeVertex(LeveledVertex.class, aPair.getLeft()),
                    graph.makeVertex(LeveledVertex.class, aPair.getRight()));
            }
        }
    }

    /**
     * write out the graph in GraphViz text form
     * 
     * @param pw
     *            StringWriter to write output to
     */
    public void dump(StringWriter pw)
    {
        graph.dump(pw);
    }

    /**
     * run a depth-first-search on the graph
     */
    public void dfs()
    {
        graph.dfs();
    }

    /**
     * topologically sort the graph and write out resulting list of vertices and
     * the levels they are each in
     * 
     * @param pw
     *            StringWriter to write output to
     */
    public void topologicalSort(StringWriter pw)
    {
        // Passing null as the start means the sort is asked for over the whole graph.
        graph.outputSorted(pw, graph.topologicalSort(null));
    }
}
