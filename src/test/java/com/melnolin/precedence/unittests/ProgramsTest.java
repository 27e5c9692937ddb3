/*
 * Runs the main methods of CheckTemporal and Residuation on formula strings and checks the text
 * they log. setUp attaches a WriterAppender with SimpleLayout to the root logger, so each message
 * arrives in the StringWriter as "LEVEL - message". tearDown detaches it, so later tests stop
 * writing into this buffer.
 */
package com.melnolin.precedence.unittests;

import com.melnolin.precedence.CheckTemporal;
import com.melnolin.precedence.parser.ParseException;
import com.melnolin.precedence.residuator.Residuation;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the programs' main methods and checks what they log, their only output.
 */
public class ProgramsTest {
	private final StringWriter log = new StringWriter();
	private final WriterAppender appender = new WriterAppender(new SimpleLayout(), log);

	@Before
	public void setUp() {
		// The root logger receives messages from every logger that passes them on to it.
		Logger.getRootLogger().addAppender(appender);
	}

	@After
	public void tearDown() {
		Logger.getRootLogger().removeAppender(appender);
	}

	@Test
	public void checkTemporalLogsSatisfiable() throws Exception {
		CheckTemporal.main(new String[] { "(p.q)&(q.r)" });
		Assert.assertTrue(log.toString().contains("Vertex p at Level 2"));
		Assert.assertTrue(log.toString().contains("INFO - Satisfiable!"));
	}

	@Test
	public void checkTemporalFailsOnMalformedFormula() throws Exception {
		// A missing closing parenthesis makes main throw ParseException, and no "Unsatisfiable!"
		// verdict may have been logged first.
		Assert.assertThrows(ParseException.class, () -> CheckTemporal.main(new String[] { "(abc" }));
		Assert.assertFalse(log.toString().contains("Unsatisfiable!"));
	}

	@Test
	public void residuationLogsResidualByA() throws Exception {
		Residuation.main(new String[] { "(a.b)&(c)" });
		Assert.assertTrue(log.toString().contains("yields (& (+ (b)) (+ (c)))"));
		// The log builds up across both calls, so this assertion may match text from either run.
		Residuation.main(new String[] { "(a + b)&(-a + c)" });
		Assert.assertTrue(log.toString().contains("simplified to (& (+ (c)))"));
	}
}
