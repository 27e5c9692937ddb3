/*
 * Together is a pair literal built with the STAR operator. Its constructor registers it in the
 * solver's literal table and keeps the number returned.
 */
package com.melnolin.precedence.solver;

import org.apache.log4j.Logger;

public class Together extends Pair {
	private static Logger logger = Logger.getLogger(Together.class);

	Together(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral, boolean negated) {
		super(lLiteral, rLiteral, Operator.STAR, negated);
		number = theSATSolver.allLiterals().installLiteral(this);
		logger.info("Instantiated Next " + getName() + " at number " + number);
	}

    
}
