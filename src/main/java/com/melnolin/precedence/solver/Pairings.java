package com.melnolin.precedence.solver;

import com.melnolin.precedence.util.MapSet;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * This class handles the various mappings from a Literal to its right
 * neighboring Literal and left neighboring Literal
 * 
 */
public abstract class Pairings
{
    private static Logger logger = Logger.getLogger(Pairings.class);

    // Map a Literal to set of Literals to right
    private final MapSet<String, SATLit> rights;
    // Map a Literal to set of Literals to left
    private final MapSet<String, SATLit> lefts;

    Pairings()
    {
        this.rights = new MapSet<String, SATLit>();
        this.lefts = new MapSet<String, SATLit>();
        logger.info("Instantiating Pairings");
    }

    /**
     * Add a pair into the set of pairings
     * 
     * @param earlier
     * @param later
     */
    public void addPairing(SATLit earlier, SATLit later)
    {
        // Both directions are recorded so a literal's followers and predecessors can each be
        // looked up.
        this.rights.insertValue(earlier.getName(), later);
        this.lefts.insertValue(later.getName(), earlier);
    }

    /**
     * @param aLiteral
     * @return the collection of rights for aLiteral
     */
    public Collection<SATLit> getRights(SATLit aLiteral)
    {
        // Keyed by signed name, so a and -a have separate entries.
        return rights.getValues(aLiteral.getName());
    }

    /**
     * @param aLiteral
     * @return the collection of lefts for aLiteral
     */
    public Collection<SATLit> getLefts(SATLit aLiteral)
    {
        return lefts.getValues(aLiteral.getName());
    }

    /**
     * Check to see if lLiteral <op> rLiteral exists
     * 
     * @param lLiteral
     * @param rLiteral
     * @return boolean as to whether or not lLiteral <op> rLiteral exists
     */
    public boolean exists(SATLit lLiteral, SATLit rLiteral)
    {
        // Checks only the rights map; it matches lefts because addPairing always updates both.
        return this.rights.nestedContains(lLiteral.getName(), rLiteral);
    }

}
