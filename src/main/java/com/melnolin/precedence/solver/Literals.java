package com.melnolin.precedence.solver;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class Literals
{
    private static Logger logger = Logger.getLogger(Literals.class);

    private final Map<String, SATLit> theLiterals; // maps
                                                   // String
                                                   // names
                                                   // to
                                                   // Literal
                                                   // objects
    private int literalCount; // running count of SAT Literals
    /**
     * Indexed by positive literal number; slot 0 stays empty because numbering starts at 1, and a
     * number of howmany or more overflows the array.
     */
    private final SATLit[] thePositives; // list of positive SAT Literals by
                                         // number
    private final SATLit[] theNegatives; // list of negative SAT Literals by
                                         // number
    private SATSolver thisSATSolver; // handy pointer back to SATSolver

    public Literals(SATSolver theSATSolver, int howmany)
    {
        this.thisSATSolver = theSATSolver;
        this.theLiterals = new HashMap<String, SATLit>();
        this.literalCount = 0;
        // Both arrays share one index space: the negative of literal n sits at theNegatives[n] and
        // is numbered -n.
        thePositives = new SATLit[howmany];
        theNegatives = new SATLit[howmany];
        logger.info("Instantiating Literals");
    }

    /**
     * if the named Literal already exists, returns it, otherwise makes it and
     * returns it
     * 
     * @param aName
     * @param negated
     * @return Literal object for given name and negated-ness
     */
    public SATLit makeLiteral(SATSolver theSATSolver, String aName,
            boolean negated)
    {
        SATLit positiveLiteral = getLiteral(aName); // positive literal
        SATLit negativeLiteral; // negative literal
        if (positiveLiteral != null)
        { // literal already exists
            // The negative always exists once the positive does, because both are created together
            // below.
            negativeLiteral = getLiteral(SATLit.makeSignedName(aName));
        }
        else
        { // create a new pair of literals
            // Positive first: installing the negative looks up the positive's number, so reversing
            // these two lines would fail.
            positiveLiteral = new Literal(theSATSolver, aName, false);
            negativeLiteral = new Literal(theSATSolver, aName, true);
            logger.trace("Instantiated Literal "
                    + positiveLiteral.getName());
        }
        return negated ? negativeLiteral : positiveLiteral;
    }

    /**
     * insert the Literal into all tables
     * 
     * @param aLiteral
     * @return number for inserted Literal
     */
    int installLiteral(SATLit aLiteral)
    {
        String aSignedName = aLiteral.getName();
        if (!existsLiteral(aSignedName))
            if (aLiteral.isNegative())
            { // add all mutual pointers if
              // appropriate
                String positiveName = aLiteral.getUnsignedName();
                // Requires the positive form to be installed already, otherwise this lookup
                // returns null.
                int positiveNumber = theLiterals.get(positiveName).getNumber();
                theLiterals.put(aSignedName, aLiteral);
                // Negative shares the positive's slot and is numbered with the opposite sign, e.g.
                // positive 7 gives negative -7.
                theNegatives[positiveNumber] = aLiteral;
                return -positiveNumber;
            }
            else
            { // just add the new positive Literal
                theLiterals.put(aSignedName, aLiteral);
                // Pre-increment keeps 0 unused, since 0 ends a SAT clause and model arrays.
                thePositives[++literalCount] = aLiteral;
                return literalCount;
            }
        else
        { // does exist
            // A duplicate name gets the number already assigned; the new object is not stored.
            return theLiterals.get(aSignedName).getNumber();
        }
    }

    /**
     * @param aName
     * @param negated
     * @return number for existing Literal, makes if necessary
     */
    public int getNumber(String aName, boolean negated)
    {
        return makeLiteral(thisSATSolver, aName, negated).getNumber();
    }

    /**
     * @param aSignedName
     * @return boolean as to whether or not Literal exists
     */
    boolean existsLiteral(String aSignedName)
    {
        return theLiterals.containsKey(aSignedName);
    }

    /**
     * @param aSignedName
     * @return Literal object if it exists, else null
     */
    SATLit getLiteral(String aSignedName)
    {
        return theLiterals.get(aSignedName);
    }

    SATLit getLiteral(int aNumber)
    {
        // Sign selects the table; 0 reads the empty positive slot and gives null.
        return aNumber < 0 ? theNegatives[-aNumber] : thePositives[aNumber];
    }

    /**
     * @param aNumber
     *            the number for the Literal to be displayed
     * @return diagnostic string of name and number given number
     */
    String displayLiteral(int aNumber)
    {
        SATLit aLiteral = getLiteral(aNumber);

        // Falls back to the bare number when no literal is installed under it.
        return aLiteral == null ? Integer.toString(aNumber) // returns
                                                            // display of number
                                                            // only
                : Integer.toString(aNumber) + "::" + aLiteral.getName();
    }

}
