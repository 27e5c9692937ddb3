package com.melnolin.precedence.solver;

import org.apache.log4j.Logger;

/**
 * A Pair is the building block for the sequences, nexts, and togethers
 * terminology. It pairs a left Literal with a right Literal.
 * 
 */
public abstract class Pair extends SATLit
{
    private static Logger logger = Logger.getLogger(Pair.class);

    SATLit left, right;
    Operator op;

    /**
     * @return answer my left component Literal
     */
    public SATLit getLeft()
    {
        return left;
    }

    /**
     * @return answer my right component Literal
     */
    public SATLit getRight()
    {
        return right;
    }

    /**
     * @return answer my generated name within LANGLEs and operator and RANGLE
     */
    @Override
    public String getUnsignedName()
    {
        // Negative and positive forms of a pair share this name; the sign is added by getName.
        return generateName(left, right, op);
    }

    /**
     * @param lLiteral
     * @param rLiteral
     * @param op
     * @return answer "<" + lLiteral + op + rLiteral + ">"
     */
    static String generateName(SATLit lLiteral, SATLit rLiteral,
            Operator op)
    {
        // Name is built from the signed names of the parts, e.g. a and -b with DOT give "<a.-b>".
        return LexicalConstants.LANGLE + lLiteral.getName() + op.getName()
                + rLiteral.getName() + LexicalConstants.RANGLE;
    }

    /**
     * @param lLiteral
     *            left component Literal
     * @param rLiteral
     *            right component Literal
     * @param operator
     *            the Operator for this Pair
     * @param negated
     *            negative-ness of this Pair
     */
    protected Pair(SATLit lLiteral, SATLit rLiteral, Operator operator,
            boolean negated)
    {
        this.left = lLiteral;
        this.right = rLiteral;
        this.op = operator;
        this.negative = negated;
        // Subclasses set number only after this constructor returns, so it logs 0 here.
        logger.trace("Instantiated Pair " + this.getName() + " at number "
                + this.number);
    }

}
