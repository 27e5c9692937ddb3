package com.melnolin.precedence.residuator;

import com.melnolin.precedence.solver.SATLit;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * This class is a pool of Symbols. It uses SATLit only to form the signed names of complemented symbols.
 * A new Symbol adds itself to a Symbols object.
 *
 */
public class Symbols {

	private static Logger logger = Logger.getLogger(Symbols.class);

	public Op DOT, POUND, STAR;

	public Op AND, OR;

	public Symbol TOP, BOT;

	private final HashMap<String, Symbol> theSymbols;

	private int symbolCount;

	private final Symbol[] thePositives;

	private final Symbol[] theNegatives;

	private Residuation thisResiduation;

	//-------------------------------------------------------
	public Symbols(Residuation theResiduation, int howmany) {

		logger.trace("Instantiating Symbols with theResiduation=" + theResiduation);

		thisResiduation = theResiduation;

		theSymbols = new HashMap<String, Symbol>();

		symbolCount = 0;

		thePositives = new Symbol[howmany];

		theNegatives = new Symbol[howmany];

		logger.trace("Done instantiating Symbols");
	}

	//----------------------------

	public void initialize() {
		
		// The operators are built before TOP and BOT, which makes the pool's first two positive
		// numbers 1 for Top and 2 for Bot only if Op construction installs nothing itself.
		DOT = new Op(thisResiduation, ".", "", "");
		POUND = new Op(thisResiduation, "#", "", "");
		STAR = new Op(thisResiduation, "*", "", "");
		
		
		// TOP and BOT are installed without complements, so getComplementarySymbol on them returns
		// null.
		TOP = new Symbol(thisResiduation, "Top", false);
		BOT = new Symbol(thisResiduation, "Bot", false);

		AND = new Op(thisResiduation, "&", " ", " ");

		// Conjunction has identity Top and absorbing element Bot; disjunction is the dual, so the
		// two are set mirror-wise.
		AND.setIdentity(TOP);
		AND.setExtremum(BOT);

		OR = new Op(thisResiduation, "+", " ", " ");

		OR.setIdentity(BOT);
		OR.setExtremum(TOP);

		AND.setDual(OR);

		OR.setDual(AND);
	}

	//----------------------------

	/**
	 * Make a symbol and install it in the collection of symbols if it is not there already
	 * @param theResiduation
	 * @param aName
	 * @param negated
	 * @return
	 */
	public Symbol makeSymbol(Residuation theResiduation, String aName, boolean negated) {

		// The positive is looked up by its bare name; both signs are created together, so when it
		// exists the complement exists too.
		Symbol positiveSymbol = getSymbol(aName);
		
		Symbol negativeSymbol ;

		if ( positiveSymbol != null) {
			negativeSymbol = getSymbol( SATLit.makeSignedName(aName));
		  } else {
			// The positive must be made first, since installing the negative reads the positive's
			// number.
			positiveSymbol = new Symbol( theResiduation, aName, false);
			negativeSymbol = new Symbol( theResiduation, aName, true);	
			logger.trace( "Instantiated Symbol " + positiveSymbol.getName());
		}

		return negated ?  negativeSymbol : positiveSymbol;

	}

	/**
	 * Install a symbol in the collection of symbols if it is not there already
	 * @param aSymbol
	 * @return the number of the symbol, negative for a complement
	 */
	int installSymbol(Symbol aSymbol) {

		String aSignedName = aSymbol.getName();

		if (!existsSymbol( aSignedName)) {

			//if Symbol does not exist, insert it with number signed

			if (aSymbol.isNegative()) {

				//insert the negative under the number of its positive and return the negated number

				String positiveName = aSymbol.getUnsignedName();

				int positiveNumber = theSymbols.get( positiveName).getNumber();

				theSymbols.put(aSignedName, aSymbol);

				// The complement shares its positive's slot index, so positive 3 sits in
				// thePositives[3] and its complement in theNegatives[3] with number -3.
				theNegatives[positiveNumber] = aSymbol;

				return - positiveNumber;

			} else {

				//Insert the positive Symbol and return its number

				theSymbols.put(aSignedName, aSymbol);

				// Pre-increment leaves index 0 empty, so no symbol is numbered 0 and negation
				// always tells the two signs apart.
				thePositives[++symbolCount] = aSymbol;

				return symbolCount;

			}

		} else {

			// A name already present keeps its first number, so reinstalling is idempotent.
			return  theSymbols.get(aSignedName).getNumber();

		}
	}

	/**
	 * Get the event number of an event specified by name, complemented or not, identified by negative or not.
	 * In particular,
	 * makeSymbol can be used to get an event that already exists in this collection of events. 
	 * @param aName
	 * @param negated
	 * @return
	 */

	public int getNumber(String aName, boolean negated) {

		// A name not yet known is created and installed as a side effect.
		Symbol aSymbol = makeSymbol(thisResiduation, aName, negated);

		return aSymbol.getNumber();

	}

	// ----------------------------ACCESS

	boolean existsSymbol( String aSignedName) {

		return theSymbols.containsKey(aSignedName);
	}

	Symbol getSymbol( String aSignedName) {
		
		return theSymbols.get( aSignedName);
	}

	public Symbol getComplementarySymbol(Symbol aSymbol) {

		return getSymbol(-aSymbol.getNumber());

	}

	// ----------------------------ACCESS

	Symbol getSymbol(int aNumber) {

		// Negative numbers index the complement array by their magnitude; a number beyond the
		// arrays' capacity throws.
		return aNumber < 0 ? theNegatives[-aNumber] : thePositives[aNumber];

	}

	/* ---------------------------------------------------------------------------
	 * display
	 */
	String displaySymbol(int aNumber) {

		Symbol aSymbol = getSymbol(aNumber);

		// An unused number is shown as the bare number.
		return aSymbol == null ? Integer.toString(aNumber) : Integer.toString(aNumber) + "::" + aSymbol.getName();
	}

}
