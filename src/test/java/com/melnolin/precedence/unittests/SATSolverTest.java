/*
 * Tests the node tree built by the Temporal parser and SATSolver evaluation: clause bookkeeping,
 * sorted output written to a writer, reset, and an exception leaving evaluate. One solver is
 * shared by the class through a static field, while tests that check output or reset build their
 * own.
 */
package com.melnolin.precedence.unittests;

import com.melnolin.precedence.parser.SimpleNode;
import com.melnolin.precedence.parser.Temporal;
import com.melnolin.precedence.solver.SATLit;
import com.melnolin.precedence.solver.SATSolver;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SATSolverTest {
	
	static SATSolver theSATSolver = null;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		// Created once for the whole class, so every test that uses this field works on the same
		// solver object.
		theSATSolver = new SATSolver(null);
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		theSATSolver = null;
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	public void testGetLiteralString() {
		Assert.assertEquals(1,1);
	}

	public void testGetLiteralSimpleNode() {
		SimpleNode lNode = new SimpleNode(6);
		lNode.setToken(22,"a");
		SimpleNode rNode = new SimpleNode(6);
		rNode.setToken(33,"a");
		SimpleNode aNode = new SimpleNode(2);
		aNode.setToken(44,"a.b");
		aNode.jjtAddChild(lNode, 0);
		aNode.jjtAddChild(rNode, 1);
	}

	/**
	 * The node ids and literal texts that SATSolver.makeLiteral and Residuation.express switch on.
	 */
	@Test
	public void testGetID() throws Exception {
		// Parsing "(a.-b + c)" gives Start, then a clause whose children are the binary node for
		// "a.-b" and the literal c; the binary node holds a, a middle node and -b.
		SimpleNode start = new Temporal(new StringReader("(a.-b + c)")).Start();
		SimpleNode clause = (SimpleNode) start.jjtGetChild(0);
		SimpleNode binary = (SimpleNode) clause.jjtGetChild(0);
		SimpleNode negliteral = (SimpleNode) binary.jjtGetChild(2);
		SimpleNode posliteral = (SimpleNode) clause.jjtGetChild(1);
		Assert.assertEquals(0, start.getID());
		Assert.assertEquals(1, clause.getID());
		Assert.assertEquals(2, binary.getID());
		Assert.assertEquals(7, ((SimpleNode) binary.jjtGetChild(0)).getID());
		Assert.assertEquals(3, ((SimpleNode) binary.jjtGetChild(1)).getID());
		// A negated literal keeps its minus sign in getText and has id 8, while the plain literals
		// a and c both have id 7.
		Assert.assertEquals(8, negliteral.getID());
		Assert.assertEquals("-b", negliteral.getText());
		Assert.assertEquals(7, posliteral.getID());
		Assert.assertEquals("c", posliteral.getText());
	}

	@Test
	public void testClausify() throws Exception {
		theSATSolver.evaluate(new StringReader("(a#b)"));
		SATLit a = theSATSolver.allLiterals().makeLiteral(theSATSolver, "a", false);
		SATLit b = theSATSolver.allLiterals().makeLiteral(theSATSolver, "b", false);
		// A single "#" clause between a and b is recorded both in allNexts and in allSequences.
		Assert.assertTrue(theSATSolver.allNexts().exists(a, b));
		Assert.assertTrue(theSATSolver.allSequences().exists(a, b));
	}

	@Test
	public void testSATSolve() throws Exception {
		StringWriter writer = new StringWriter();
		Assert.assertTrue(new SATSolver(writer).evaluate(new StringReader("(p.q)&(q.r)")));
		// Each line ends in "<br/>" because Graph.writeAndLog appends it whenever a writer is
		// given; the chain p before q before r yields levels 2, 1 and 0, listed highest first.
		Assert.assertTrue(writer.toString().contains(
				"Vertex p at Level 2<br/>Vertex q at Level 1<br/>Vertex r at Level 0<br/>"));
	}

	@Test
	public void testResetClearsContradiction() throws Exception {
		SATSolver solver = new SATSolver(null);
		Assert.assertFalse(solver.evaluate(new StringReader("(bcd)&(-bcd)")));
		// After reset the contradiction from the first expression must no longer count, or the
		// satisfiable "(abc)" would not come back true.
		solver.reset();
		Assert.assertTrue(solver.evaluate(new StringReader("(abc)")));
	}

	/**
	 * Nine chained events need more literals than the solver holds; the failure is not answered.
	 */
	@Test
	public void testClausifyFailureIsPassedOn() {
		String chain = "(e0.e1)&(e1.e2)&(e2.e3)&(e3.e4)&(e4.e5)&(e5.e6)&(e6.e7)&(e7.e8)&(e8.e9)";
		// assertThrows needs the exception to leave evaluate unhandled; catching it inside and
		// returning false would make this test fail.
		Assert.assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> new SATSolver(null).evaluate(new StringReader(chain)));
	}
	
	
	
}
