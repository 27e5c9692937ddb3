package com.melnolin.precedence.solver;

import org.apache.log4j.Logger;

public class Nexts extends Pairings
{
    private static Logger logger = Logger.getLogger(Nexts.class);
    
    /**
     * if the named Next literal already exists in the Literals, returns it,
     * otherwise makes it, installs it, and returns it
     * 
     * @param theSATSolver
     *            pointer back to main SATSolver
     * @param lLiteral
     * @param rLiteral
     * @return Next object for given <lLiteral # rLiteral>
     */
    public Next makeNextLiteral(SATSolver theSATSolver, SATLit lLiteral,
            SATLit rLiteral)
    {
        // Looks up by the unsigned positive name, so a hit always returns the positive Next.
        Next thisLiteral = (Next) theSATSolver.allLiterals().getLiteral(
                Pair.generateName(lLiteral, rLiteral, Operator.POUND));
        Sequence sequenceLiteral;
        // Clauses are generated only on first creation, so each pair's constraints are added once.
        if (thisLiteral == null)
        {
            // create two new Literals and install them in the mappings
            thisLiteral = instantiateNext(theSATSolver, lLiteral, rLiteral);
            // Every Next is backed by the sequence on the same two literals, created if absent.
            sequenceLiteral = theSATSolver.makeSeqLiteral(lLiteral, rLiteral);
            // generate the Next Clauses
            generateNextClauses(theSATSolver, lLiteral, rLiteral, thisLiteral,
                    sequenceLiteral);
            // generate the Next Unique Clauses
            generateNextUniqueClauses(theSATSolver, lLiteral, rLiteral,
                    thisLiteral);
            // tie it to the togethers already stored, as Togethers does when the together comes last
            for (SATLit togetherOfLeft : theSATSolver.allTogethers().getRights(lLiteral))
                theSATSolver.allTogethers().addTogNextSuccessorTog(theSATSolver, togetherOfLeft,
                        lLiteral, rLiteral, theSATSolver.makeTogetherLiteral(togetherOfLeft, lLiteral));
            for (SATLit togetherOfRight : theSATSolver.allTogethers().getRights(rLiteral))
                theSATSolver.allTogethers().addTogNextPredecessorTog(theSATSolver, rLiteral,
                        togetherOfRight, lLiteral, theSATSolver.makeTogetherLiteral(rLiteral, togetherOfRight));
        }
        return thisLiteral;
    }

    /**
     * Generate the Next Clauses for the two Literals
     * 
     * @param theSATSolver
     *            pointer back to main SATSolver
     * @param lLiteral
     * @param rLiteral
     * @param thisLiteral
     * @param sequenceLiteral
     */
    private void generateNextClauses(SATSolver theSATSolver, SATLit lLiteral,
            SATLit rLiteral, Next thisLiteral, SATLit sequenceLiteral)
    {
        // a literal is never next to itself: add -Nee
        // otherwise <e#f> implies <e.f>: add -Nef V ef
        if (lLiteral == rLiteral)
        {
            // Unit clause forcing <e#e> false.
            int[] _Nee =
            { -thisLiteral.getNumber() }; // <
                                              // Nee
                                              // >
            theSATSolver.addClause(_Nee);
        }
        else
        {
            // Clause -N V S: if e is next to f, e must come before f.
            int[] _Nef_ef =
            { -thisLiteral.getNumber(), sequenceLiteral.getNumber() };
            theSATSolver.addClause(_Nef_ef); // <
                                                  // Nef
                                                  // >
                                                  // =>
                                                  // ef
        }
    }

    /**
     * Generate the Next Unique Clauses for the two Literals <one # two>
     * 
     * @param theSATSolver
     * @param one
     * @param two
     * @param nextOneTwo
     */
    private void generateNextUniqueClauses(final SATSolver theSATSolver,
            final SATLit one, final SATLit two, final Next nextOneTwo)
    {
        logger.info("ENTER generateUniqueClauses for " + nextOneTwo);

        // uniqueness constraints
        // for all three such that one # three and three # two
        // <one#two> => !<one#three>
        // <one#two> => !<three#two>
        // <one#two> => !<one.three> V <two.three>
        // <one#two> => !<three.two> V <three.one>

        // walk once for all nexts that follow one
        for (final SATLit three : theSATSolver.allNexts().getRights(one))
        {
            // Skips the pair itself so the Next does not exclude itself.
            if (two != three)
            { // check constraints
                final Next nextOneThree = makeNextLiteral(theSATSolver, one,
                        three);
                // At most one successor: <one#two> and <one#three> cannot both hold.
                int[] _NoW_NtH =
                { -nextOneTwo.getNumber(), -nextOneThree.getNumber() };
                theSATSolver.addClause(_NoW_NtH); // #
                                                       // Constraint
            }
        }

        // walk once for all nexts that precede two
        for (final SATLit three : theSATSolver.allNexts().getLefts(two))
        {
            if (one != three)
            { // check constraints
                final Next nextThreeTwo = makeNextLiteral(theSATSolver, three,
                        two);
                // At most one predecessor: <three#two> excludes <one#two>.
                int[] _NoW_NhT =
                { -nextOneTwo.getNumber(), -nextThreeTwo.getNumber() };
                theSATSolver.addClause(_NoW_NhT); // #
                                                       // Constraint
            }
        }

        // walk once for all sequences that follow one
        for (final SATLit three : theSATSolver.allSequences().getRights(one))
        {
            if (two != three)
            { // check constraints
                final Sequence oneThree = theSATSolver.makeSeqLiteral(one,
                        three);
                final Sequence twoThree = theSATSolver.makeSeqLiteral(two,
                        three);
                // If one is right before two and one precedes three, then two also precedes three.
                int[] _NoW_NoH_tH =
                { -nextOneTwo.getNumber(), -oneThree.getNumber(),
                        twoThree.getNumber() };
                theSATSolver.addClause(_NoW_NoH_tH); // #
                                                          // Constraint
            }
        }

        // walk once for all sequences that precede two
        for (final SATLit three : theSATSolver.allSequences().getLefts(two))
        {
            if (one != three)
            { // check constraints
                SATLit threeOne = theSATSolver.makeSeqLiteral(three, one);
                SATLit threeTwo = theSATSolver.makeSeqLiteral(three, two);
                // If three precedes two and one is right before two, then three also precedes one.
                int[] _NoW_NhT_hO =
                { -nextOneTwo.getNumber(), -threeTwo.getNumber(),
                        threeOne.getNumber() };
                theSATSolver.addClause(_NoW_NhT_hO); // #
                                                          // Constraint
            }
        }
        logger.info("EXIT generateUniqueClauses for " + nextOneTwo);
    }

    /**
     * Create and install the actual Next as well as the negated Next
     * 
     * @param theSATSolver
     * @param lLiteral
     * @param rLiteral
     * @return the positive Next instantiated
     */
    private Next instantiateNext(SATSolver theSATSolver, SATLit lLiteral,
            SATLit rLiteral)
    {
        Next positiveNext;
        // Positive installed before the negative, because installing the negative reads the
        // positive's number.
        positiveNext = new Next(theSATSolver, lLiteral, rLiteral, false);
        // Recorded before the negative is made, so uniqueness walks see this pair.
        theSATSolver.allNexts().addPairing(lLiteral, rLiteral);
        new Next(theSATSolver, lLiteral, rLiteral, true);
        return positiveNext;
    }

}
