package com.melnolin.precedence.solver;

public final class LexicalConstants
{
    // LITERALS SYNTAX
    public static final String NULL = ""; // null string
    /**
     * Separator and grouping symbols for literal text.
     */
    public static final String BLANK = " "; // blank string
    public static final String LEFT = "(";
    public static final String RIGHT = ")";
    // END OF LITERALS SYNTAX
    // SPECIAL LITERAL SYNTAX
    public static final String TOP = "Top"; // Topmost Element of order
    /**
     * Names reserved for the extreme elements of the order.
     */
    public static final String BOT = "Bot"; // Bottommost Element of order
    // END OF SPECIAL LITERAL SYNTAX

    // OTHER SYNTAX
    public static final String DOT_REGEX = "[.]"; // regex expression for .
    public static final String LANGLE = "<";
    public static final String RANGLE = ">";
    public static final String AND = "&";
    public static final String OR = "+";
    /**
     * Prefixed to a name to form the signed name of a negative literal.
     */
    public static final String NEG = "-"; // negation
    // END OF OTHER SYNTAX

    // OPERATOR SYNTAX
    public static final String DOT = ".";
    public static final String POUND = "#";
    /**
     * Operator symbols used inside pair names, e.g. "<a.b>", "<a#b>", "<a*b>".
     */
    public static final String STAR = "*";
    // END OF OPERATOR SYNTAX

    // special constants used in processing
    public static final String SLASH = "/";

    /**
     * Holds constants only; never instantiated.
     */
    private LexicalConstants()
    {
    }

}
