/*
 * Creates sequence literals l.r over two operand literals and encodes their meaning as CNF clauses
 * for the solver. makeSeqLiteral looks a literal up by its generated name. On a miss it
 * instantiates l.r and r.l with their negated twins, records both in the solver's sequence table
 * and fetches the together literal l*r. It then adds transitive clauses against the sequences,
 * nexts and togethers already stored, and last the clauses tying l.r to its operands. The
 * transitive helpers call back into makeSeqLiteral, so creating one literal can create others
 * while clauses are generated.
 */
package com.melnolin.precedence.solver;

import org.apache.log4j.Logger;

/**
 * Creates sequence literals together with their reverse literals
 * and the clauses that constrain them.
 */

public class Sequences extends Pairings {
	private static Logger logger = Logger.getLogger(Sequences.class);

	/**
	 * Only the positive literal is returned. The negated twin is constructed for its side effects,
	 * and the pair l,r is recorded in the sequence table between the two constructions.
	 */
	private Sequence instantiateSequence(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral) {
		Sequence positiveSequence = new Sequence(theSATSolver, lLiteral, rLiteral, false);
		theSATSolver.allSequences().addPairing(lLiteral, rLiteral);
		new Sequence(theSATSolver, lLiteral, rLiteral, true);
		return positiveSequence;
	}
	public Sequence makeSeqLiteral(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral) {
		Sequence thisLiteral = (Sequence) theSATSolver.allLiterals()
				.getLiteral(Pair.generateName(lLiteral, rLiteral, Operator.DOT));
		// A hit skips all generation, because the miss branch that first created the literal is
		// the one that generates its clauses.
		if (thisLiteral == null) {
			thisLiteral = instantiateSequence(theSATSolver, lLiteral, rLiteral);
			Sequence reverseLiteral = null;
			SATLit togetherLiteral = null;
			// When l equals r there is no distinct reverse and no together literal, and only the
			// clause forbidding l.l is added. Both directions are instantiated before the
			// transitive pass, so r appears as a right of l in the table and l as a right of r.
			if (lLiteral != rLiteral) {
				reverseLiteral = instantiateSequence(theSATSolver, rLiteral, lLiteral);
				togetherLiteral = theSATSolver.makeTogetherLiteral(lLiteral, rLiteral);
				generateSeqTransitiveClauses(theSATSolver, lLiteral, rLiteral, thisLiteral, reverseLiteral,
						togetherLiteral);
			}
			generateSeqClauses(theSATSolver, lLiteral, rLiteral, thisLiteral, reverseLiteral, togetherLiteral);
		}
		return thisLiteral;
	}
	/**
	 * With l=3, r=5, l.r=7, r.l=9 and l*r=11, the clauses are
	 * {3,-7},{5,-7},{3,-9},{5,-9},{-3,-5,7,9,11},{-7,-9}. The first four make either order imply
	 * both operands. The fifth says two true operands are in one order or together. The last
	 * forbids both orders at once.
	 */
	public void generateSeqClauses(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral, Sequence thisLiteral,
	Sequence reverseLiteral, SATLit togetherLiteral) {
		int lNumber = lLiteral.getNumber();
		int rNumber = rLiteral.getNumber();
		int thisNumber = thisLiteral.getNumber();
		int reverseNumber = lLiteral == rLiteral ? thisNumber : reverseLiteral.getNumber();
		// a literal is never together with itself, so there is no together literal then
		int togetherNumber = togetherLiteral == null ? 0 : togetherLiteral.getNumber();
		// When the numbers match, a unit clause forces l.l false.
		if (lNumber == rNumber) {
			int[] notThis = { -thisNumber };
			theSATSolver.addClause(notThis);
		} 
		else {
			int[] lOrNotThis = { lNumber, -thisNumber };
			theSATSolver.addClause(lOrNotThis);
			int[] rOrNotThis = { rNumber, -thisNumber };
			theSATSolver.addClause(rOrNotThis);
			int[] lOrNotReverse = { lNumber, -reverseNumber };
			theSATSolver.addClause(lOrNotReverse);
			int[] rOrNotReverse = { rNumber, -reverseNumber };
			theSATSolver.addClause(rOrNotReverse);	
			int[] notLNotRThisReverseTogether = { -lNumber, -rNumber, thisNumber, reverseNumber, togetherNumber };
			theSATSolver.addClause(notLNotRThisReverseTogether);
			int[] notThisOrNotReverse = { -thisNumber, -reverseNumber};
			theSATSolver.addClause(notThisOrNotReverse);
		}
	}
	/**
	 * Each loop reads the stored pairings at this point, so only relations created so far are
	 * linked.
	 */
	public void generateSeqTransitiveClauses(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral,
			Sequence thisLiteral, Sequence reverseLiteral, SATLit togetherLiteral) {
		logger.info("ENTER generateTransitiveClauses for " + thisLiteral);
		// For each stored r.s, see addSeqSeqSeq.
		for (SATLit succLiteral : theSATSolver.allSequences().getRights(rLiteral))
			addSeqSeqSeq(theSATSolver, lLiteral, rLiteral, succLiteral, thisLiteral, reverseLiteral);
		// With next(l,n), l.r and next(l,n) imply n.r. The mirrored call below makes r.l and
		// next(r,n) imply n.l.
		for (SATLit nextSuccessorOfLeft : theSATSolver.allNexts().getRights(lLiteral))
			addSeqNextSuccessorSeq(theSATSolver, lLiteral, rLiteral, nextSuccessorOfLeft, thisLiteral);
		for (SATLit nextSuccessorOfRight : theSATSolver.allNexts().getRights(rLiteral))
			addSeqNextSuccessorSeq(theSATSolver, rLiteral, lLiteral, nextSuccessorOfRight, reverseLiteral);
		// With next(p,l), r.l and next(p,l) imply r.p. The next loop, with next(p,r), makes l.r
		// and next(p,r) imply l.p.
		for (SATLit nextPredecessorOfLeft : theSATSolver.allNexts().getLefts(lLiteral))
			addSeqNextPredecessorSeq(theSATSolver, rLiteral, lLiteral, nextPredecessorOfLeft, reverseLiteral);
		for (SATLit nextPredecessorOfRight : theSATSolver.allNexts().getLefts(rLiteral))
			addSeqNextPredecessorSeq(theSATSolver, lLiteral, rLiteral, nextPredecessorOfRight, thisLiteral);
		// Ties l.r and r.l to the togethers already stored, as Togethers does when the together comes last.
		for (SATLit togetherOfLeft : theSATSolver.allTogethers().getRights(lLiteral)) {
			// For a stored together t, t*l and l.r imply t.r, and l*t and r.l imply r.t. The loop
			// over r mirrors this.
			theSATSolver.allTogethers().addTogSeqSuccessorTog(theSATSolver, togetherOfLeft, lLiteral, rLiteral,
					theSATSolver.makeTogetherLiteral(togetherOfLeft, lLiteral));
			theSATSolver.allTogethers().addTogSeqPredecessorTog(theSATSolver, lLiteral, togetherOfLeft, rLiteral,
					theSATSolver.makeTogetherLiteral(lLiteral, togetherOfLeft));
		}
		for (SATLit togetherOfRight : theSATSolver.allTogethers().getRights(rLiteral)) {
			theSATSolver.allTogethers().addTogSeqSuccessorTog(theSATSolver, togetherOfRight, rLiteral, lLiteral,
					theSATSolver.makeTogetherLiteral(togetherOfRight, rLiteral));
			theSATSolver.allTogethers().addTogSeqPredecessorTog(theSATSolver, rLiteral, togetherOfRight, lLiteral,
					theSATSolver.makeTogetherLiteral(rLiteral, togetherOfRight));
		}
		logger.info("EXIT generateTransitiveClauses for " + thisLiteral);
	}
	private void addSeqNextSuccessorSeq(SATSolver theSATSolver, SATLit one, SATLit two, 
		SATLit three, Sequence sequenceOneTwo){
		// The guard skips three equal to two, where the result would be a self-sequence.
		if (two != three) {
			Next nextOneThree = theSATSolver.makeNextLiteral(one, three);
			Sequence threeTwo = theSATSolver.makeSeqLiteral(three, two);
			int[] nextSuccessorClause 
				= {-sequenceOneTwo.getNumber(), -nextOneThree.getNumber(), threeTwo.getNumber()};
			theSATSolver.addClause(nextSuccessorClause);
		}
	}
	private void addSeqNextPredecessorSeq(SATSolver theSATSolver, SATLit one, SATLit two, 
		SATLit three, Sequence sequenceOneTwo){
		// The guard skips three equal to one, where the result would be a self-sequence.
		if (one != three) {
			Next nextThreeTwo = theSATSolver.makeNextLiteral(three, two);
			Sequence oneThree = theSATSolver.makeSeqLiteral(one, three);
			int[] nextPredecessorClause
				= {-sequenceOneTwo.getNumber(), -nextThreeTwo.getNumber(), oneThree.getNumber()};
			theSATSolver.addClause(nextPredecessorClause);
		}
	}
	/**
	 * For a stored r.s, l.r and r.s imply l.s, and s.r and r.l imply s.l. Both r.s and s.r are
	 * fetched first, even when s equals l, in which case no clause follows.
	 */
	private void addSeqSeqSeq(SATSolver theSATSolver, SATLit one, SATLit two, 
		SATLit three, Sequence sequenceOneTwo, Sequence sequenceTwoOne){
		SATLit twoThree = makeSeqLiteral(theSATSolver, two, three);
		SATLit threeTwo = makeSeqLiteral(theSATSolver, three, two);
		if (one != three) {
			Sequence oneThree = makeSeqLiteral(theSATSolver, one, three);
			int[] transitiveClause1 = {-sequenceOneTwo.getNumber(), -twoThree.getNumber(), oneThree.getNumber()};
			theSATSolver.addClause(transitiveClause1);
			Sequence threeOne = makeSeqLiteral(theSATSolver, three, one);
			int[] transitiveClause2 = {-threeTwo.getNumber(), -sequenceTwoOne.getNumber(), threeOne.getNumber()};
			theSATSolver.addClause(transitiveClause2);
		}
	}
}
