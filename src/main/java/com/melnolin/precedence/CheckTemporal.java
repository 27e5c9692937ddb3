/*
 * Reads one temporal formula, from the first argument or else standard input, has a shared
 * SATSolver evaluate it, and logs the verdict; failures are logged and rethrown first.
 */
package com.melnolin.precedence;

import com.melnolin.precedence.parser.ParseException;
import com.melnolin.precedence.parser.TokenMgrError;
import com.melnolin.precedence.solver.SATSolver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import org.apache.log4j.Logger;

public class CheckTemporal {

	static SATSolver theSATSolver = new SATSolver(null);
	/**
	 * Static so it can be set inside the try and read after it.
	 */
	static boolean result;
	private static Logger logger = Logger.getLogger(CheckTemporal.class);

	public static void main(String args[]) throws ParseException, TokenMgrError {
		
        try {
			Reader theReader;
			// Arguments after the first are ignored; with none, the formula is read from
			// System.in.
			if (args.length == 0) {
				theReader = new InputStreamReader(System.in);
			} else {
				theReader = new StringReader(args[0]);
			} 
			
			result = theSATSolver.evaluate(theReader);
        } catch (Exception | TokenMgrError e) {
           	logger.error(e.getMessage());
           	// A formula that could not be read or solved is not reported as unsatisfiable.
           	throw e;
        }
        if(result) {
           	logger.info("Satisfiable!");
        } else {
           	logger.info("Unsatisfiable!");
        }
	}
}
