/*
 * A Next is the pair <left # right> as a SAT literal, registered and numbered in Literals when it
 * is built.
 */
package com.melnolin.precedence.solver;

import org.apache.log4j.Logger;

public class Next extends Pair
{
    private static Logger logger = Logger.getLogger(Next.class);

    Next(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral,
            boolean negated)
    {
        super(lLiteral, rLiteral, Operator.POUND, negated);
        // This must come after super(), because installLiteral needs the name built from left,
        // operator and right.
        this.number = theSATSolver.allLiterals().installLiteral(this);
        logger.info("Instantiated Next "
                + this.getName()+" at number "+this.number);
    }

}
