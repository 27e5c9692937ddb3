package com.melnolin.precedence.util;

import com.melnolin.precedence.solver.SATLit;
import com.melnolin.precedence.solver.SATSolver;

import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * This class represents a Directed Graph Data Structure.
 * <ul>
 * <li>Effects:
 * 	<ul>
 *  <li>Only Vertices are stored at the top level; an edge maps a source
 *  Vertex directly to its target Vertices.
 *  </li>
 *  </ul>
 * </li>
 * </ul>
 *
 * @param <V>			type for a Vertex
 */
public class Graph<V extends LeveledVertex> {
	/** LOG4J Log Handler */
	private static Logger logger = Logger.getLogger(Graph.class);
	
	/**
	 * Static solver and graph serve only main.
	 */
	static SATSolver theSATSolver = new SATSolver(null);
	private static Graph<LeveledVertex> graph = new Graph<LeveledVertex>();
	/** Stores a map of the vertices in the graph */
	private final Map<String,V> vertices;	
	/** Stores a map (with multiple values for a key) of the edges in the graph */
	private final MapSet<V,V>   edges;	
	
	/**
	 * Make a new LeveledVertex <V> and return it.
	 * If the new NamedComparable payload already exists, return existing
	 * LevelVertex <V>.
	 * @param c The vertex class to instantiate; it needs a constructor taking a NamedComparable.
	 * @param aPayload
	 * 			aPayload is new to the Graph if not found in the vertices structure.
	 * @return LeveledVertex <V> with new or old payload
	 *
	 */
	@SuppressWarnings("unchecked")
	public V makeVertex(Class <LeveledVertex> c, NamedComparable aPayload){
		// Vertices are keyed by payload name, so a second payload with the same name returns the
		// vertex already stored.
		V answer = vertices.get(aPayload.getName());
		if (answer == null) {
			//new Vertex in Graph
			try {
				// The vertex class must have a public constructor taking a NamedComparable.
				Class[] argsClass = new Class[] { NamedComparable.class };
				@SuppressWarnings("rawtypes")
				Constructor<?> aConstructor = c.getConstructor(argsClass);
				
				answer = (V) (aConstructor.newInstance(aPayload));
				// The new vertex is registered immediately, so addVertex is not required for it to
				// count in isVertex.
				vertices.put(aPayload.getName(),answer);
			} catch (Exception e) {
				// On a reflection failure the error is printed and null is returned.
				e.printStackTrace();
			}
		}
		return answer; 
	}
	
	/**
	 * Constructor
	 * 
	 */
	public Graph () {
		vertices = new HashMap<String,V>();
		edges = new MapSet<V,V>();
		logger.info("Instantiating Graph");
	}
	
	
	public static void main(String[] args) {
	
		SATLit barLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"A",false);
		SATLit barrLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"A",false);
		logger.info("(Object)barrLit.equals(barLit) = " + barrLit.equals(barLit));
		LeveledVertex barLV = graph.makeVertex(LeveledVertex.class,theSATSolver.allLiterals().makeLiteral(theSATSolver,"A",false));
		LeveledVertex fooLV = graph.makeVertex(LeveledVertex.class,theSATSolver.allLiterals().makeLiteral(theSATSolver,"B",false));
		LeveledVertex barrLV = graph.makeVertex(LeveledVertex.class,theSATSolver.allLiterals().makeLiteral(theSATSolver,"A",false));
		LeveledVertex bazLV = graph.makeVertex(LeveledVertex.class,theSATSolver.allLiterals().makeLiteral(theSATSolver,"C",false));
		logger.info("(Object)barrLV.equals(barLV) = " + barrLV.equals(barLV));
		logger.info("barLV.equals(barrLV) = " + barLV.equals(barrLV));
		graph.addVertex(barLV);
		graph.addVertex(fooLV);
		graph.addVertex(bazLV);
		// barrLV is the same object as barLV since both payloads are named "A".
		graph.addEdge(barrLV,fooLV);
		graph.addEdge(bazLV,fooLV);
		graph.addEdge(barLV,bazLV);
		graph.dfs();
		graph.dump(null);
		graph.outputSorted(null,graph.topologicalSort(null));
	}
	
	/**
	 * Checks to see if an Vertex is in the Graph.
	 * @param vertex
	 * 			Node to check
	 * @return	true iff vertex is a Node in Graph
	 */
	public boolean isVertex(V vertex) {
		// Membership is by name, not object identity.
		return vertices.containsKey(vertex.getName());
	}
	
	/**
	 * 	<ul>
	 *	<li>Effects:Add vertex to Graph if not already in Graph.
	 *	Contract requires client to add any vertex that may not already be
	 *  in the Graph, but is referenced as a source or target in an edge added to
	 *  the edge data structure
	 *	</li>
	 *	</ul>
	 * @param vertex
	 */
	public void addVertex(V vertex) {
		// Replaces any vertex already stored under the same name.
		vertices.put(vertex.getName(), vertex);
	}
	
	/**
	 * Add an edge to the Graph from a source to the target
	 * 	<ul>
	 *	<li>requires:
	 *		<ol>
	 *			<li>source is not null</li>
	 *			<li>target is not null</li>
	 *		</ol>
	 *	</li>
	 *	<li>Effects:Add an edge from source to target.
	 *	IF no vertex for source  exists, then will create error in logger; 
	 *	IF no vertex for target exixts, then will create error in logger.
	 *	</li>
	 *	</ul>
	 *
	 * 
	 * @param source
	 * 			Starting point of an edge
	 * @param target
	 * 			Ending point of an edge
	 */
	public void addEdge(V source, V target) {
		// Edges are added only between registered vertices; otherwise nothing is stored and only
		// an error is logged.
		if (isVertex(source)) {
			if (isVertex(target)) {
				edges.insertValue (source, target);
			} else {
				logger.error("Not a vertex: " + target);
			}			
		} else {
			logger.error("Not a vertex: " + source);
		}
	}
	
	/**
	 * Add a collection of targets as edges of a source
	 * 
	 * @param source
	 * 			Starting point of edges
	 * @param targets
	 * 			Ending point of an edge
	 */
	public void addAllEdges (V source, Collection<V> targets) {
		// No vertex check here, unlike addEdge.
		edges.addAll(source, targets);
	}
	
	/**
	 * 
	 * @return Returns an unsorted collection of vertices in the Graph. 
	 */
	public Collection<V> getVertices() { return vertices.values(); }
	
	/**
	 * Get a collection of targets or successors that start at the given
	 * origin (source).  If there is no origin, return an empty collection.
	 * @param origin		edge starting vertex
	 * @return collection of targets associated with origin.  Empty collection
	 * 				if there is no source vertex.
	 */
	public Collection<V> getEdges(V origin) { return edges.getValues(origin); }
	
	/**
	 * Returns a sorted set of vertices whose source and targets are in Graph.
	 * @param pw 
	 * 			for capturing output (rather than using standard output). May be NULL
	 * @return sorted set of vertices
	 */
	public SortedSet<V> topologicalSort(StringWriter pw) {
		logger.info("Topological Sort");
		// Levels must be computed before sorting, because the comparator orders by level.
		dfs();
		// Sorted by descending level, then by reversed payload order; vertices that compare equal
		// collapse to one entry in the TreeSet.
		SortedSet<V> sortedVertices = new TreeSet<V>(new LeveledComparator ());  
		sortedVertices.addAll(vertices.values());
		dump(pw);
		return sortedVertices;
	}
	
	public void transitiveClosure(StringWriter pw, TransitiveActionInterface transitiveAction) {
		logger.info("Transitive Closure");
		SortedSet<V> sortedVertices = topologicalSort(pw);
		
		//initialize values
		for (V vertex: sortedVertices) {
			// Clears flags from any earlier closure so every vertex is processed once.
			vertex.markUnvisited();
		}
		
		//Do transitive closure on eac vertex
		for (V vertex: sortedVertices ) {
			doClosure(vertex,transitiveAction);
		}
	}
	
	public void doClosure(V vertex,TransitiveActionInterface transitiveAction) {
		// The visited flag stops repeat work and cycles from recursing forever.
		if (!vertex.isVisited()) {
			vertex.markVisited();
			logger.info("Do Closure on vertex" + vertex);
			Collection <V> targets = getEdges(vertex);
			for (V target : targets) {
				// Targets are closed first so their edge sets already hold everything reachable.
				doClosure(target,transitiveAction);
				
				//Go through the targetTargets that you know were added as edges to the
				//target when you did doClosure, and add an edge to vertex for that
				for (V targetTarget: getEdges(target)) {
					// Called once per two step path vertex to target to targetTarget, before those
					// edges are copied to vertex.
					transitiveAction.takeAction(vertex,target,targetTarget);
				}
				// Copies all of the target's successors onto vertex, making the edge set
				// transitive.
				addAllEdges(vertex,getEdges(target));
			}
			logger.info("Vertex " + vertex.displayString());
		} 
	}
	
	/**
	 * Traverse the Graph using depth first search calculating level of vertex.
	 * <li>Effects:starting point is from each vertex.  This approach calculates
	 * all leveles in the Graph.
	 * </li>
	 */
	public void dfs() {
		logger.trace("Traverse: DFS");
		// Every vertex is a starting point, so unreachable parts also get levels.
		for (V vertex : getVertices()) {
			dfs (vertex);
		}
	}
	
	/**
	 * Starting from the vertex, go to each successor vertex setting the level
	 * and traversing to the children of each successor vertex
	 * 
	 * @param vertex
	 * @return the level of vertex, one above its highest successor
	 */
	public int dfs (V vertex) {
		// A set level marks the vertex as done; a cycle never sets one and recurses without end.
		if (!vertex.levelSet()) {
			logger.trace("Traverse: vertex = " + vertex);
			// A vertex with no successors gets MINLEVEL + 1 = 0; A to B with B a sink gives B 0, A
			// 1.
			int highestChildLevel = LeveledVertex.MINLEVEL;
			for (V targetV : getEdges(vertex)) {	
				logger.trace("Making recursive call on vertex " + targetV);
				int eLevel = dfs (targetV);
				highestChildLevel = (highestChildLevel > eLevel) 
						? highestChildLevel : eLevel;
			}
				
			vertex.setLevel(highestChildLevel+1);
			logger.trace("Done with vertex " + vertex);
		}
		return vertex.getLevel();	
	}
	
	/**
	 * Dump Graph vertices and edges to canvas or log4j
	 * String Writer is either this, or log4j
	 * 
	 * @param pw
	 */
	public void dump(StringWriter pw) {
		writeAndLog(pw, "DUMPING THE GRAPH");
		for (V sourceV : getVertices()) {
			writeAndLog(pw,"VERTEX sourceV = " + sourceV.displayString());
			for (V targetV : getEdges(sourceV)) {
				writeAndLog(pw,"EDGE from " 
						+ sourceV.displayString()
						+ " to "
						+ targetV.displayString());
			}
		}
	}
	
	/**
	 * Output a sorted Vertex structure
	 * 
	 * @param sortedVertices 
	 * 			Topologically sorted vertex structure
	 */
	public <U extends LeveledVertex> void outputSorted(StringWriter pw,SortedSet<U> sortedVertices) {
		// This header goes only to the log, never to pw.
		writeAndLog(null,"==== Output Sorted");
		for (U vertex : sortedVertices) {
			writeAndLog(pw,"Vertex " + vertex.displayString());
		}
	}
	
	/**
	 * Write message to log4j, but also to optional canvas
	 * @param pw the StringWriter.
	 * 		If Null, will just be logger
	 * @param s string to output
	 */
	private void writeAndLog(StringWriter pw,String s) {
		if (pw != null) {
			// The line break tag suits HTML output of the writer.
			pw.write(s + "<br/>");
		}
		logger.info(s);
	}
}
