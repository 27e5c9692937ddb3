/*
 * A fixed set of operator symbols used when building pair names. The private constructor allows
 * only the five constants below, so operators can be compared by identity.
 */
package com.melnolin.precedence.solver;

public final class Operator
{
    public static final Operator AND = new Operator(LexicalConstants.AND);
    public static final Operator OR = new Operator(LexicalConstants.OR);
    public static final Operator DOT = new Operator(LexicalConstants.DOT);
    public static final Operator POUND = new Operator(LexicalConstants.POUND);
    public static final Operator STAR = new Operator(LexicalConstants.STAR);

    private String name;

    private Operator(String aName)
    {
        this.name = aName;
    }

    /**
     * @return the operator symbol
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gives the bare symbol; for example, POUND prints "#" inside a name such as <a#b>.
     */
    @Override
    public String toString()
    {
        return getName();
    }

}
