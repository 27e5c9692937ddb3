package com.melnolin.precedence.residuator;

import com.melnolin.precedence.solver.SATLit;

import org.apache.log4j.Logger;

/**
 * Symbol in expressions. A Symbol can be any String.
 * 
 * We keep the number as the index in an array of symbols known so far, and use the negative of that
 * integer to denote a complement. Note that equals(Symbol) only overloads Object.equals and compares
 * identity.
 *
 */
public class Symbol {

	private static Logger logger = Logger.getLogger(Symbol.class);

	String name;

	private boolean negative;

	private int number;

	/**
	 * The name and sign must be set before installSymbol, since that reads getName and isNegative.
	 */
	Symbol(Residuation theResiduation, String aName, boolean negated) {

		logger.trace("Instantiating Symbol '" + aName + "' with theResiduation= " + theResiduation);

		
		name = aName;		
		
		negative = negated;

		//The Symbol installs itself in the pool of all symbols
		
		number = theResiduation.allSymbols().installSymbol(this);

		logger.trace("Instantiated Symbol " + getName());
	}

	String getName() {
		
		// The signed name is the key under which the pool stores a complement.
		return isNegative() ? SATLit.makeSignedName( getUnsignedName()) : getUnsignedName(); 
		
	}

	/**
	 * This overloads rather than overrides Object.equals, so hashed collections and Object-typed
	 * calls still use identity through Object.equals.
	 */
	public boolean equals(Symbol aSymbol) {

		if (this == aSymbol)
			return true;

		return false;
	}

	public boolean complements(Symbol aSymbol) {

		// A positive numbered n and its complement numbered -n match; the test is symmetric
		// because each number is the negation of the other.
		if (this.getNumber() == -aSymbol.getNumber())
			return true;

		return false;
	}

	public final int getNumber() {
		return number;
	}

	public final boolean isNegative() {
		return negative;
	}

	public String getUnsignedName() {
		return this.name;
	}

	@Override
	public String toString() {

		return this.getName();

	}
}
