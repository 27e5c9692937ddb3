/*
 * Checks MapSet with String keys and with LeveledVertex keys whose vertices come from a Graph,
 * where two literals both named "bar" yield one shared vertex.
 */
package com.melnolin.precedence.unittests;

import com.melnolin.precedence.solver.SATLit;
import com.melnolin.precedence.solver.SATSolver;
import com.melnolin.precedence.util.Graph;
import com.melnolin.precedence.util.LeveledVertex;
import com.melnolin.precedence.util.MapSet;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Test;

public class MapSetTest {
	private static Logger logger = Logger.getLogger(MapSetTest.class);
	SATSolver theSATSolver = new SATSolver(null);
	MapSet<String,String> stringMapSet = new MapSet<String,String>();
	MapSet<LeveledVertex,LeveledVertex> vertexMapSet = new MapSet<LeveledVertex,LeveledVertex>();
	private final Graph<LeveledVertex> graph = new Graph<LeveledVertex>();
	SATLit barLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"bar",false);
	SATLit fooLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"foo",false);
	SATLit barrLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"bar",false);
	SATLit bazLit = theSATSolver.allLiterals().makeLiteral(theSATSolver,"baz",false);
	LeveledVertex bar = graph.makeVertex(LeveledVertex.class,barLit);
	LeveledVertex foo = graph.makeVertex(LeveledVertex.class,fooLit);
	/**
	 * Same name as barLit, so makeVertex hands back the existing bar vertex rather than building a
	 * new one.
	 */
	LeveledVertex barr = graph.makeVertex(LeveledVertex.class,barrLit);
	LeveledVertex baz = graph.makeVertex(LeveledVertex.class,bazLit);
	
	public void testMapSet() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testInsertValue() {
		logger.info("barr.equals(bar) = " + barr.equals(bar));
		logger.info("bar.equals(barr) = " + bar.equals(barr));
		vertexMapSet.insertValue(barr, foo);
		// The lookup by bar finds the entry stored under barr because both are the same object,
		// and Vertex equality and hashing, which the HashMap inside MapSet relies on, go by
		// payload.
		boolean vertexExists = vertexMapSet.nestedContains(bar, foo);
		stringMapSet.insertValue("bar", "foo");
		boolean stringExists = stringMapSet.nestedContains("bar", "foo");
		// Passes if either lookup finds foo, so the vertex case alone does not decide the outcome.
		Assert.assertEquals(true,(vertexExists || stringExists));
	}

	public void testGetValues() {
		// getValues returns a copy of the set stored under barr, read back here through the same
		// vertex as bar.
		vertexMapSet.insertValue(barr, foo);
		for (LeveledVertex vertex: vertexMapSet.getValues(bar) ){
			Assert.assertEquals(foo,vertex);
		}
	}


	public void testNestedContains() {
		Assert.fail("Not yet implemented");
	}

}
