/*
 * An atomic literal. Each new instance gets its SAT number from Literals.installLiteral, so a
 * negated literal must be built after its positive twin.
 */
package com.melnolin.precedence.solver;

import org.apache.log4j.Logger;

public class Literal extends SATLit
{
    private static Logger logger = Logger.getLogger(Literal.class);
    String name;

    Literal(SATSolver theSATSolver, String aName, boolean negated)
    {
        this.name = aName;
        this.negative = negated;
        // A positive literal takes the next count, and a negated one takes minus its twin's
        // number.
        this.number = theSATSolver.allLiterals().installLiteral(this);
        logger.info("Instantiated Literal " + this.getName());
    }

    /**
     * @return answer the Name of this Literal (without signing)
     */
    @Override
    public String getUnsignedName()
    {
        return name;
    }
    

}
