package com.melnolin.precedence.solver;

import org.apache.log4j.Logger;

/**
 * A literal relating two literals through an operator, named <left op right>,
 * e.g. <A . B> for a sequence and <A # B> for a pair.
 */
public abstract class Prior extends SATLit {
	private static Logger logger = Logger.getLogger(Prior.class);
	SATLit left, right;

	Operator op;

	public SATLit getLeft() {
		return left;
	}

	public SATLit getRight() {
		return right;
	}

	@Override
	public String getUnsignedName() {
		return generateName(left, right, op);
	}

	/**
	 * static so the name can be built without an instance
	 */
	static String generateName(SATLit lLiteral, SATLit rLiteral, Operator op) {
		return "<" + lLiteral.getName() + op.getName() + rLiteral.getName() + ">";
	}

	protected Prior(SATLit lLiteral, SATLit rLiteral, Operator operator, boolean negated) {
		this.left = lLiteral;
		this.right = rLiteral;
		this.op = operator;
		// The sign is set here, after the operands, so the name logged below already carries them.
		this.negative = negated;

		logger.trace("Instantiated Prior " + getName() + " at number " + number);
	}

}
