package com.melnolin.precedence.solver;

import com.melnolin.precedence.util.NamedComparable;

/**
 * A SATLit is an underlying SAT4J Literal
 * A pair instance is an unsigned Literal
 * GetName returns signed Name, ie -name for the negative actual SAT4J literal
 * GetUnsignedName returns unsigned name, used for both positive and negative of same pair
 * CompareTo orders by unsigned pair name, then negative before positive
 * GetNumber returns the index into the array of either positive OR negative literals
 */
public abstract class SATLit extends NamedComparable
{
    /**
     * Signed SAT variable: positive n for the literal, -n for its negation, and 0 when not
     * installed.
     */
    protected int number;
    protected boolean negative; // me negative or not?

    abstract public String getUnsignedName();

    /**
     * @return answer MINUS followed by paired Name 
     */
    public static String makeSignedName(String aName)
    {
        return LexicalConstants.NEG + aName;
    }

    /**
     * @return answer number for me
     */
    final public int getNumber()
    {
        return number;
    }

    /**
     * @return answer a negative flag
     */
    final public boolean isNegative()
    {
        return negative;
    }

    @Override
    public final String getName()
    {
        return isNegative() ? makeSignedName(getUnsignedName())
                : getUnsignedName();
    }

    @Override
    public int compareTo(Object other)
    {
        // Objects that are not SATLits compare as coming first.
        if (!(other instanceof SATLit))
            return -1; // places other kind of object first
        SATLit otherAsSATLit = (SATLit) other;
        int nameCompare = getUnsignedName().compareTo(
                otherAsSATLit.getUnsignedName());
        if (nameCompare != 0)
            return nameCompare;
        if (this.isNegative() == otherAsSATLit.isNegative())
            return 0;
        // For the same unsigned name, the negative form orders before the positive one.
        if (this.isNegative())
            return -1;
        else
            return +1;
    }

    @Override
    public String toString()
    {
        return getName();
    }
    
}
