/*
 * A Sequence is the precedence pair <left . right> as a SAT literal, built and numbered like Next
 * but with the DOT operator.
 */
package com.melnolin.precedence.solver;

import org.apache.log4j.Logger;

public class Sequence extends Pair
{
    private static Logger logger = Logger.getLogger(Sequence.class);

    Sequence(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral,
            boolean negated)
    {
        super(lLiteral, rLiteral, Operator.DOT, negated);
        // A negated Sequence gets minus the number of its positive pair.
        this.number = theSATSolver.allLiterals().installLiteral(this);
        logger.info("Instantiated Sequence "
                + this.getName()+" at number "+this.number);
    }

}
