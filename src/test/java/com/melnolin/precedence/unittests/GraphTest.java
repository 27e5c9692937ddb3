/*
 * Exercises Graph with LeveledVertex vertices whose payloads come from a SATSolver's literal
 * table: reuse of a vertex by name, levels and ordering from topologicalSort, and the edges added
 * by transitiveClosure. JUnit builds a new GraphTest instance for each test method, so every test
 * starts with its own empty graph and solver.
 */
package com.melnolin.precedence.unittests;

import com.melnolin.precedence.solver.SATLit;
import com.melnolin.precedence.solver.SATSolver;
import com.melnolin.precedence.solver.TransitiveClause;
import com.melnolin.precedence.util.Graph;
import com.melnolin.precedence.util.LeveledVertex;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Test;

public class GraphTest {
	private static Logger logger = Logger.getLogger(GraphTest.class);
	SATSolver theSATSolver = new SATSolver(null);
	Graph<LeveledVertex> graph = new Graph<LeveledVertex>();

	@Test
	public void testDump() {
		SATLit barLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"bar",false);
		SATLit fooLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"foo",false);
		SATLit barrLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"bar",false);
		SATLit bazLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"baz",false);
		LeveledVertex bar = graph.makeVertex(LeveledVertex.class,barLit);
		LeveledVertex foo = graph.makeVertex(LeveledVertex.class,fooLit);
		// makeVertex looks the payload up by name, so barr, asked for with the second "bar"
		// literal, is the very vertex object already stored as bar, and the edge added through
		// barr lands on bar.
		LeveledVertex barr = graph.makeVertex(LeveledVertex.class,barrLit);
		LeveledVertex baz = graph.makeVertex(LeveledVertex.class,bazLit);
		logger.info("barr.equals(bar) = " + barr.equals(bar));
		logger.info("bar.equals(barr) = " + bar.equals(barr));
		graph.addVertex(bar);
		graph.addVertex(foo);
		graph.addVertex(baz);
		graph.addEdge(barr,foo);
		graph.addEdge(baz,foo);
		graph.addEdge(bar,baz);
		graph.dump(null);
		graph.topologicalSort(null);
		Assert.assertEquals(true,barr.equals(bar));
	}

	/**
	 * makeVertex already stores a new vertex in the graph, so addVertex just puts the same object
	 * back under its name.
	 */
	private LeveledVertex vertex(String name) {
		LeveledVertex aVertex = graph.makeVertex(LeveledVertex.class,
				theSATSolver.allLiterals().makeLiteral(theSATSolver, name, false));
		graph.addVertex(aVertex);
		return aVertex;
	}

	private static List<String> displayStrings(Iterable<LeveledVertex> vertices) {
		List<String> displayStrings = new ArrayList<String>();
		for (LeveledVertex aVertex : vertices)
			displayStrings.add(aVertex.displayString());
		return displayStrings;
	}

	@Test
	public void testTopologicalSort() {
		LeveledVertex a = vertex("A"), b = vertex("B"), c = vertex("C");
		graph.addEdge(a, b);
		graph.addEdge(c, b);
		graph.addEdge(a, c);
		// dfs gives B level 0 as it has no successors, C level 1 above B, and A level 2 above C;
		// LeveledComparator puts higher levels first.
		Assert.assertEquals("[A at Level 2, C at Level 1, B at Level 0]",
				displayStrings(graph.topologicalSort(null)).toString());
	}

	@Test
	public void testTransitiveClosure() {
		LeveledVertex a = vertex("A"), b = vertex("B"), c = vertex("C"), d = vertex("D");
		graph.addEdge(a, b);
		graph.addEdge(b, c);
		graph.addEdge(a, d);
		graph.transitiveClosure(null, new TransitiveClause());
		// Closing A first closes B, then copies B's target C onto A; A's edge set keeps insertion
		// order, so C comes after D, and the levels shown are the ones set by the sort inside
		// transitiveClosure.
		Assert.assertEquals("[B at Level 1, D at Level 0, C at Level 0]", displayStrings(graph.getEdges(a)).toString());
	}

}
