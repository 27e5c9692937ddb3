package com.melnolin.precedence.unittests;

import com.melnolin.precedence.solver.SATSolver;

import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Unit tests for evaluating Boolean expressions
 */
@RunWith(Parameterized.class)
public class EvaluationTest {
	private static Logger logger = Logger.getLogger(EvaluationTest.class);
	private final String anExpression;
	private final boolean expectedResult;
	static SATSolver theSATSolver = null;
	
	/**
	 * Set up before all tests
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		// empty on purpose
	}

	/**
	 * Tear down after all tests
	 */	
	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		// empty on purpose
	}

	/**
	 * Set up before each test
	 */
	@Before
	public void setUp() throws Exception {
		// A new solver is built before every parameter row, so literals from one expression never
		// reach the next.
		theSATSolver = new SATSolver(null);
	}

	/**
	 * Tear down after each test
	 */
	@After
	public void tearDown() throws Exception {
		// Runs after each row; the solver instance is replaced in the next setUp anyway.
		theSATSolver.reset();
	}

	/**
	 * @return a collection of test data
	 */
	@Parameters
	public static Collection<Object[]> data() {
			// Each row is an expression string and the value evaluate must return for it; JUnit
			// builds one test instance per row.
			return Arrays.asList(new Object[][] { 
											{"(abc)", true},
											{"(bcd)&(-bcd)", false},
											{"(cde.def)&(-def)", false},
											{"(fgh.ghi)&(-fgh)", false},
											{"(ghi.hij)&(hij.ghi)", false},
											{"(ijk.jkl)", true},
											{"(klm.-lmn)&(klm)", true},
											{"(bar.foo)&(foo.baz)&(baz.bar)", false},
											{"(A#B)&(B#C)", true},
											{"(X.Z)&(X#Y)", true},
											{"(A.B + B.C + A.C) &(A.C)&(C.B)&(B.A)",false},
											{"(A*B)", true},
											{"(a*b)&(b.a)", false},
											{"(a*b)&(b#c)&(a#d)", false}
			});	
	}

	/**
	 * Constructor for a conjunction or positive literal test
	 * @param anExpression a conjunction or positive literal
	 * @param expectedResult the expected result
	 */
	public EvaluationTest(String anExpression, boolean expectedResult) {
		// Logged once per row, so the log shows which expression the following output belongs to.
		logger.info("================ Expr= " + anExpression + "===============================");
		this.anExpression = anExpression;
		this.expectedResult = expectedResult;
	}

	/**
	 * Evaluate a Boolean expression
	 */
	@Test
	public void evaluate() throws Exception {
		Reader exprStream = new StringReader(anExpression);
		// The whole expression is read from the reader in one call; the result is a single
		// satisfiable or not answer.
		boolean itsValue = theSATSolver.evaluate(exprStream);
		Assert.assertEquals(expectedResult,itsValue);
	}

}
