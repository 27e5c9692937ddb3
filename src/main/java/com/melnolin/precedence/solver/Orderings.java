/*
 * Builds, on demand, the SAT variables and CNF clauses that encode an ordering over literals.
 * Sequence literals <l . r> say l comes before r, and pair literals <l # r> are made by their
 * clauses to mean r comes right after l. Each instance keeps forward and backward maps of the
 * orderings recorded in it, and the clause generators read the solver's shared sequence and pair
 * instances to find related literals. makeSeqLiteral and makePairLiteral call each other
 * recursively, and they rely on a name lookup in the solver to avoid building a literal and its
 * clauses twice.
 */
package com.melnolin.precedence.solver;

import com.melnolin.precedence.util.MapSet;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Abstract with a package-private constructor, so only subclasses in this package, such as Pairs,
 * can create it.
 */
public abstract class Orderings {
	private static Logger logger = Logger.getLogger(Orderings.class);
	/**
	 * Maps the name of each earlier literal to the literals recorded after it; it is keyed by
	 * name, so lookups go through getName rather than object identity.
	 */
	private final MapSet<String, SATLit>	before		= new MapSet<String, SATLit>();
	/**
	 * Mirror of before, mapping a later literal's name to its recorded predecessors, so
	 * predecessor queries need no scan.
	 */
	private final MapSet<String, SATLit>	after		= new MapSet<String, SATLit>();

	Orderings() {
		logger.info("Instantiating Orderings");
	}

	/**
	 * Updates both maps together so getSuccessors and getPredecessors stay consistent with each
	 * other; exists consults only before.
	 */
	public void addOrdering(SATLit earlier, SATLit later) {
		before.insertValue(earlier.getName(), later);
		after.insertValue(later.getName(), earlier);
	}

	public Collection<SATLit> getSuccessors(SATLit aLiteral) {
		return before.getValues(aLiteral.getName());
	}
	
	public Collection<SATLit> getPredecessors(SATLit aLiteral) {
		return after.getValues(aLiteral.getName());
	}

	public boolean exists(SATLit lLiteral, SATLit rLiteral) {
		return before.nestedContains(lLiteral.getName(), rLiteral);
	}

	/**
	 * Creates the positive literal first and returns it, records l before r in the solver's shared
	 * sequence ordering, then creates the negated twin, which is not returned.
	 */
	private Sequence instantiateSequence(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral) {
		Sequence positiveSequence = new Sequence(theSATSolver, lLiteral, rLiteral, false);
		theSATSolver.allSequences().addOrdering(lLiteral,rLiteral);
		new Sequence(theSATSolver, lLiteral, rLiteral, true);
		return positiveSequence;
	}

	/**
	 * Returns the sequence literal <l . r>, creating it, its reverse and their clauses on first use.
	 */
	public Sequence makeSeqLiteral(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral) {
		// The lookup by generated name is what ends the mutual recursion with makePairLiteral and
		// the transitive generators: once the literal is found, the call returns it without
		// generating clauses again.
		Sequence thisLiteral = (Sequence) theSATSolver.allLiterals().getLiteral(Prior.generateName(lLiteral, rLiteral, Operator.DOT));
		if (thisLiteral == null) {
			thisLiteral = instantiateSequence(theSATSolver, lLiteral, rLiteral);
			Sequence reverseLiteral = null;
			// A self-ordering <l . l> gets no reverse literal and no transitivity clauses, so
			// reverseLiteral stays null and generateSeqClauses handles that case.
			if (lLiteral != rLiteral) {
				// The reverse is created, and so recorded in the shared ordering, before the
				// transitive clauses are built, so those loops see r ordered before l as well.
				reverseLiteral = instantiateSequence(theSATSolver, rLiteral, lLiteral);
				generateSeqTransitiveClauses(theSATSolver, lLiteral, rLiteral, thisLiteral, reverseLiteral);
			}
			
			generateSeqClauses(theSATSolver, lLiteral, rLiteral, thisLiteral, reverseLiteral);
		}
		return thisLiteral;
	}

	/**
	 * ANTI-Symmetry clauses for sequence relation
	 */
	public void generateSeqClauses(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral, Sequence thisLiteral, Sequence reverseLiteral) {	
		int lNumber = lLiteral.getNumber();
		int rNumber = rLiteral.getNumber();
		int thisNumber = thisLiteral.getNumber();		
		// When l is r, the reverse is null, so thisNumber is used in its place to avoid
		// dereferencing it; only the unit clause branch is reached then.
		int reverseNumber = (lLiteral == rLiteral) ? thisNumber : reverseLiteral.getNumber();
		if (lNumber == rNumber) {
			// A literal cannot come before itself.
			int[] notThis = {-thisNumber};
			theSATSolver.addClause(notThis);
		} else {
			// Either direction implies both literals hold, both holding implies one direction, and
			// at most one direction holds. Example with l = 3, r = 4, this = 10, reverse = 12:
			// {3,-10}, {4,-10}, {3,-12}, {4,-12}, {-3,-4,10,12}, {-10,-12}.
			int[] lOrNotThis = {lNumber, -thisNumber};
			theSATSolver.addClause(lOrNotThis);
			int[] rOrNotThis = {rNumber, -thisNumber};
			theSATSolver.addClause(rOrNotThis);			
			int[] lOrNotReverse = {lNumber, -reverseNumber};
			theSATSolver.addClause(lOrNotReverse);
			int[] rOrNotReverse = {rNumber, -reverseNumber};
			theSATSolver.addClause(rOrNotReverse);
			int[] notLNotRThisReverse = {-lNumber,-rNumber,thisNumber,reverseNumber};
			theSATSolver.addClause(notLNotRThisReverse);
			int[] notThisOrNotReverse = {-thisNumber, -reverseNumber};
			theSATSolver.addClause(notThisOrNotReverse);
		}
	}

	public void generateSeqTransitiveClauses(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral, Sequence thisLiteral, Sequence reverseLiteral) {
		logger.info("ENTER generateTransitiveClauses for " + thisLiteral);
		// Chains through existing sequences leaving r, then adds the sequence-and-pair
		// implications for each pair touching l or r; the calls that swap l and r pass
		// reverseLiteral instead.
		for (SATLit succLiteral : theSATSolver.allSequences().getSuccessors(rLiteral)) {
			addSeqSeqSeq(theSATSolver, lLiteral, rLiteral, succLiteral, thisLiteral, reverseLiteral);
		}
		for (SATLit pairSuccessorOfLeft : theSATSolver.allPairs().getSuccessors(lLiteral)) {
			addSeqPairSuccessorSeq(theSATSolver, lLiteral, rLiteral, pairSuccessorOfLeft, thisLiteral);
		}
		for (SATLit pairSuccessorOfRight : theSATSolver.allPairs().getSuccessors(rLiteral)) {
			addSeqPairSuccessorSeq(theSATSolver, rLiteral, lLiteral, pairSuccessorOfRight, reverseLiteral);
		}
		for (SATLit pairPredecessorOfLeft : theSATSolver.allPairs().getPredecessors(lLiteral)) {
			// Adds seq(r,l) and pair(p,l) implies seq(r,p) for each pair predecessor p of l.
			addSeqPairPredecessorSeq(theSATSolver, rLiteral, lLiteral, pairPredecessorOfLeft, reverseLiteral);
		}
		for (SATLit pairPredecessorOfRight : theSATSolver.allPairs().getPredecessors(rLiteral)) {
			addSeqPairPredecessorSeq(theSATSolver, lLiteral, rLiteral, pairPredecessorOfRight, thisLiteral);
		}
		logger.info("EXIT generateTransitiveClauses for " + thisLiteral);
	}

	/**
	 * -seq(one,two) v -pair(one,three) v seq(three,two)
	 */
	private void addSeqPairSuccessorSeq(SATSolver theSATSolver, SATLit one, SATLit two, SATLit three, Sequence sequenceOneTwo) {
		// Skipped when three is two, since seq(two,two) is already forced false.
		if (two != three) {
			Pair pairOneThree = makePairLiteral(theSATSolver, one, three);
			Sequence threeTwo = makeSeqLiteral(theSATSolver, three, two);
			int[] clause = {-sequenceOneTwo.getNumber(), -pairOneThree.getNumber(), threeTwo.getNumber()};
			theSATSolver.addClause(clause);
		}
	}

	/**
	 * -seq(one,two) v -pair(three,two) v seq(one,three)
	 */
	private void addSeqPairPredecessorSeq(SATSolver theSATSolver, SATLit one, SATLit two, SATLit three, Sequence sequenceOneTwo) {
		if (one != three) {
			Pair pairthreeTwo = makePairLiteral(theSATSolver, three, two);
			Sequence oneThree = makeSeqLiteral(theSATSolver, one, three);
			int[] clause = {-sequenceOneTwo.getNumber(), -pairthreeTwo.getNumber(), oneThree.getNumber()};
			theSATSolver.addClause(clause);
		}
	}

	/**
	 * Transitivity: -seq(one,two) v -seq(two,three) v seq(one,three)
	 * and -seq(three,two) v -seq(two,one) v seq(three,one)
	 */
	private void addSeqSeqSeq(SATSolver theSATSolver, SATLit one, SATLit two, SATLit three, Sequence sequenceOneTwo, Sequence sequenceTwoOne) {
		// Both sequence literals between two and three are made even when one equals three.
		SATLit twoThree = makeSeqLiteral(theSATSolver, two, three);
        SATLit threeTwo = makeSeqLiteral(theSATSolver, three, two);
		// When one is three, the clauses would only restate that both directions cannot hold
		// together.
		if (one != three) {
			Sequence oneThree = makeSeqLiteral(theSATSolver, one, three);			
			int[] clauseOneTwoTwoThreeOneThree = {-sequenceOneTwo.getNumber(), -twoThree.getNumber(), oneThree.getNumber()};
			theSATSolver.addClause(clauseOneTwoTwoThreeOneThree);
			
			Sequence threeOne = makeSeqLiteral(theSATSolver, three, one);
			int[] clauseThreeTwoTwoOneThreeOne = {-threeTwo.getNumber(), -sequenceTwoOne.getNumber(), threeOne.getNumber()};
			theSATSolver.addClause(clauseThreeTwoTwoOneThreeOne);
		}
	}

	/**
	 * Returns the pair literal <l # r>, creating it and its clauses on first use.
	 */
	public Pair makePairLiteral(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral) {
		Pair thisLiteral = (Pair) theSATSolver.allLiterals().getLiteral(Prior.generateName(lLiteral, rLiteral, Operator.POUND));
		if (thisLiteral == null) {
			thisLiteral = instantiatePair(theSATSolver, lLiteral, rLiteral);
			// The matching sequence literal is made first because generatePairClauses needs its
			// number for the clause saying the pair implies the sequence.
			Sequence sequenceLiteral = makeSeqLiteral(theSATSolver, lLiteral, rLiteral);
			generatePairClauses(theSATSolver, lLiteral, rLiteral, thisLiteral, sequenceLiteral);
			// Uniqueness runs after instantiatePair has recorded the pair, so its loops also meet
			// the pair itself and skip it through the inequality checks.
			generatePairUniqueClauses(theSATSolver, lLiteral, rLiteral, thisLiteral);
		}
		return thisLiteral;
	}

	/**
	 * Clauses passed to SAT solver:
	 * -pair(one,one)
	 * -pair(one,two) v seq(one,two)
	 */
	private void generatePairClauses(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral, Pair thisLiteral, SATLit sequenceLiteral) {
		// This is an identity comparison, so two distinct objects with the same name take the else
		// branch.
		if (lLiteral == rLiteral) {
			final int[] notThis = {-thisLiteral.getNumber()};
			theSATSolver.addClause(notThis);
		} else {
			int[] notThisOrSequence = {-thisLiteral.getNumber(), sequenceLiteral.getNumber()};
			theSATSolver.addClause(notThisOrSequence);
		}
	}

	/**
	 * Generate pair uniqueness clauses:
	 * <li>-lit-pair-one-two -lit-pair-one-three
	 * <li>-lit-pair-one-two -lit-pair-three-two
	 * <li>-lit-pair-one-two -lit-seq-one-three lit-seq-two-three
	 * <li>-lit-pair-one-two -lit-seq-three-two lit-seq-three-one
	 */
	private void generatePairUniqueClauses(SATSolver theSATSolver, SATLit one, SATLit two, Pair pairOneTwo) {
		logger.info("ENTER generateUniqueClauses for " + pairOneTwo);
		/** lit-pair-one-two -> -lit-pair-one-three */
		for (SATLit three : theSATSolver.allPairs().getSuccessors(one)) {
			if (two != three) {
					Pair pairOneThree = makePairLiteral(theSATSolver, one, three);
					int[] notPairOneTwoOrNotPairOneThree = {-pairOneTwo.getNumber(), -pairOneThree.getNumber()};
					theSATSolver.addClause(notPairOneTwoOrNotPairOneThree);
			}
		}
		/** lit-pair-one-two -> -lit-pair-three-two */
		for (SATLit three : theSATSolver.allPairs().getPredecessors(two)) {
			if (one != three) {
					Pair pairThreeTwo = makePairLiteral(theSATSolver, three, two);
					int[] notPairOneTwoOrNotPairThreeTwo = {-pairOneTwo.getNumber(), -pairThreeTwo.getNumber()};
					theSATSolver.addClause(notPairOneTwoOrNotPairThreeTwo);
			}
		}
		/** lit-pair-one-two -> -lit-seq-one-three v lit-seq-two-three */
		for (SATLit three : theSATSolver.allSequences().getSuccessors(one)) {
			if (two != three) {
					Sequence oneThree = makeSeqLiteral(theSATSolver, one, three);
					Sequence twoThree = makeSeqLiteral(theSATSolver, two, three);
					int[] notPairOneTwoNotOneThreeTwoThree = {-pairOneTwo.getNumber(), -oneThree.getNumber(), twoThree.getNumber()};
					theSATSolver.addClause(notPairOneTwoNotOneThreeTwoThree);
			}
		}
		/** lit-pair-one-two -> -lit-seq-three-two v lit-seq-three-one */
		for (SATLit three : theSATSolver.allSequences().getPredecessors(two)) {
			if (one != three) {
					SATLit threeOne = makeSeqLiteral(theSATSolver, three, one);
					SATLit threeTwo = makeSeqLiteral(theSATSolver, three, two);
					int[] notPairOneTwoNotThreeTwoThreeOne = {-pairOneTwo.getNumber(), -threeTwo.getNumber(), threeOne.getNumber()};
					theSATSolver.addClause(notPairOneTwoNotThreeTwoThreeOne);
			}
		}
		logger.info("EXIT generateUniqueClauses for " + pairOneTwo);
	}

	private Pair instantiatePair(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral) {
		// Pair literals are built as Next objects; as with sequences, the positive one is created
		// first and returned, and the ordering is recorded in the solver's shared pair instance
		// before the negated twin is made.
		Pair positivePair = new Next(theSATSolver, lLiteral, rLiteral, false);
		theSATSolver.allPairs().addOrdering(lLiteral,rLiteral);
		new Next(theSATSolver, lLiteral, rLiteral, true);
		return positivePair;
	}

}
