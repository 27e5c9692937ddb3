/*
 * Creates together literals l*r and encodes them as clauses. makeTogetherLiteral looks a literal
 * up by name; on a miss it instantiates l*r and r*l, each with a negated twin and recorded in the
 * together table. It then generates clauses for each direction: the literal implies both operands
 * and its flip, and it is linked transitively to the togethers, nexts and sequences already
 * stored. Sequences also calls the two package-private sequence helpers, so a together and a
 * sequence are linked whichever is created later.
 */
package com.melnolin.precedence.solver;

import org.apache.log4j.Logger;

/**
 * Creates together literals together with their flipped literals
 * and the clauses that constrain them.
 */

public class Togethers extends Pairings {
	private static Logger logger = Logger.getLogger(Nexts.class);
	
	public Together makeTogetherLiteral(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral) {
		// l equal to r only produces a warning; construction still proceeds.
		if (lLiteral == rLiteral)
			logger.warn("GENERATING " + lLiteral + Operator.STAR + rLiteral);
		Together thisLiteral = (Together) theSATSolver.allLiterals()
				.getLiteral(Pair.generateName(lLiteral, rLiteral, Operator.STAR));
		if (thisLiteral == null) {
			thisLiteral = instantiateTogether(theSATSolver, lLiteral, rLiteral);
			// Both directions exist before either clause pass, so each pass finds the other in the
			// together table. With l=3, r=5, l*r=20 and r*l=22, the passes add
			// {-20,3},{-20,5},{-20,22} and {-22,5},{-22,3},{-22,20}, so l*r and r*l are true or
			// false together.
			Together flipLiteral = instantiateTogether(theSATSolver, rLiteral, lLiteral);
			generateTogetherClauses(theSATSolver, lLiteral, rLiteral, thisLiteral, flipLiteral);
			generateTogetherClauses(theSATSolver, rLiteral, lLiteral, flipLiteral, thisLiteral);
		}
		return thisLiteral;
	}
	/**
	 * Generates the clauses that tie a together literal to its operands and its flip,
	 * and the transitive clauses with the existing together, next and sequence literals.
	 */
	private void generateTogetherClauses(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral,
			Together thisLiteral, Together flipLiteral) {
		logger.info("ENTER generateTransitiveClauses for " + thisLiteral);
		int[] notThisOrL = {-thisLiteral.getNumber(), lLiteral.getNumber()};
		theSATSolver.addClause(notThisOrL);
		int[] notThisOrR = {-thisLiteral.getNumber(), rLiteral.getNumber()};
		theSATSolver.addClause(notThisOrR);
		int[] notThisOrFlip = {-thisLiteral.getNumber(), flipLiteral.getNumber()};
		theSATSolver.addClause(notThisOrFlip);
		
		// These loops read the tables at this point, so only relations created so far are linked.
		for (SATLit succLiteral : theSATSolver.allTogethers().getRights(rLiteral)) {
			addTogTogTog(theSATSolver, lLiteral, rLiteral, succLiteral, thisLiteral, flipLiteral);
		}
		for (SATLit nextSuccessorOfRight : theSATSolver.allNexts().getRights(rLiteral))
			addTogNextSuccessorTog(theSATSolver, lLiteral, rLiteral, nextSuccessorOfRight, thisLiteral);
		for (SATLit nextPredecessorOfLeft : theSATSolver.allNexts().getLefts(lLiteral))
			addTogNextPredecessorTog(theSATSolver, lLiteral, rLiteral, nextPredecessorOfLeft, thisLiteral);
		for (SATLit seqSuccessorOfRight : theSATSolver.allSequences().getRights(rLiteral))
			addTogSeqSuccessorTog(theSATSolver, lLiteral, rLiteral, seqSuccessorOfRight, thisLiteral);
		for (SATLit seqPredecessorOfLeft : theSATSolver.allSequences().getLefts(lLiteral))
			addTogSeqPredecessorTog(theSATSolver, lLiteral, rLiteral, seqPredecessorOfLeft, thisLiteral);
		logger.info("EXIT generateTransitiveClauses for " + thisLiteral);
	}
	/**
	 * l*r and r.s imply l.s. Missing sequence literals are created here, which runs their own
	 * clause generation in Sequences.
	 */
	void addTogSeqSuccessorTog(SATSolver theSATSolver, SATLit one, SATLit two, 
		SATLit three, Together togetherOneTwo){
		Sequence seqTwoThree = theSATSolver.makeSeqLiteral(two, three);
		Sequence seqOneThree = theSATSolver.makeSeqLiteral(one, three);
		int[] seqSuccessorClause 
			= {-togetherOneTwo.getNumber(), -seqTwoThree.getNumber(), seqOneThree.getNumber()};
		theSATSolver.addClause(seqSuccessorClause);
	}
	/**
	 * l*r and p.l imply p.r.
	 */
	void addTogSeqPredecessorTog(SATSolver theSATSolver, SATLit one, SATLit two, 
		SATLit three, Together togetherOneTwo){
		Sequence seqThreeOne = theSATSolver.makeSeqLiteral(three, one);
		Sequence seqThreeTwo = theSATSolver.makeSeqLiteral(three, two);
		int[] seqPredecessorClause
			= {-togetherOneTwo.getNumber(), -seqThreeOne.getNumber(), seqThreeTwo.getNumber()};
		theSATSolver.addClause(seqPredecessorClause);
	}
	/**
	 * l*r and next(r,s) imply next(l,s).
	 */
	void addTogNextSuccessorTog(SATSolver theSATSolver, SATLit one, SATLit two, 
		SATLit three, Together togetherOneTwo){
		Next nextTwoThree = theSATSolver.makeNextLiteral(two, three);
		Next nextOneThree = theSATSolver.makeNextLiteral(one, three);
		int[] nextSuccessorClause 
			= {-togetherOneTwo.getNumber(), -nextTwoThree.getNumber(), nextOneThree.getNumber()};
		theSATSolver.addClause(nextSuccessorClause);
	}
	/**
	 * l*r and next(p,l) imply next(p,r).
	 */
	void addTogNextPredecessorTog(SATSolver theSATSolver, SATLit one, SATLit two, 
		SATLit three, Together togetherOneTwo){
		Next nextThreeOne = theSATSolver.makeNextLiteral(three, one);
		Next nextThreeTwo = theSATSolver.makeNextLiteral(three, two);
		int[] nextPredecessorClause
			= {-togetherOneTwo.getNumber(), -nextThreeOne.getNumber(), nextThreeTwo.getNumber()};
		theSATSolver.addClause(nextPredecessorClause);
	}
	/**
	 * Three clauses make any two of l*r, r*s and l*s imply the third. Because r*l is always stored
	 * by this point, s equals l on one iteration; that case is skipped after r*s is fetched.
	 */
	private void addTogTogTog(SATSolver theSATSolver, SATLit one, SATLit two, 
		SATLit three, Together togetherOneTwo, Together togetherTwoOne){
		SATLit twoThree = makeTogetherLiteral(theSATSolver, two, three);
		if (one != three) {
			Together oneThree = makeTogetherLiteral(theSATSolver, one, three);
			int[] transitiveClause1 = {-togetherOneTwo.getNumber(), -twoThree.getNumber(), oneThree.getNumber()};
			theSATSolver.addClause(transitiveClause1);
			int[] transitiveClause2 = {-twoThree.getNumber(), -oneThree.getNumber(), togetherOneTwo.getNumber()};
			theSATSolver.addClause(transitiveClause2);
			int[] transitiveClause3 = {-oneThree.getNumber(), -togetherOneTwo.getNumber(), twoThree.getNumber()};
			theSATSolver.addClause(transitiveClause3);
		}
	}
	/**
	 * Returns the positive literal. Its negated twin is built only for its side effects, with the
	 * pairing recorded in between.
	 */
	private Together instantiateTogether(SATSolver theSATSolver, SATLit lLiteral, SATLit rLiteral) {
		Together positiveTogether = new Together(theSATSolver, lLiteral, rLiteral, false);
		theSATSolver.allTogethers().addPairing(lLiteral, rLiteral);
		new Together(theSATSolver, lLiteral, rLiteral, true);
		return positiveTogether;
	}
 
}
