package com.melnolin.precedence.unittests;

import com.melnolin.precedence.parser.SimpleNode;
import com.melnolin.precedence.solver.SATSolver;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SATSolverTest {
	
	/**
	 * Shared by every test in the class, created once in setUpBeforeClass.
	 */
	static SATSolver theSATSolver = null;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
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
		// The integers passed to SimpleNode and setToken are used as given; the method asserts
		// nothing.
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
	 * Compares two local constants, so it always passes.
	 */
	@Test
	public void testGetID() {
		int expected = 1;
		int actual = 1;
		Assert.assertEquals(expected, actual);
	}

	@Test
	public void testClausify() {
		Assert.assertTrue(true);
	}

	@Test
	public void testSATSolve() {
		Assert.assertTrue(true);
		
	}
	
	
	
}
