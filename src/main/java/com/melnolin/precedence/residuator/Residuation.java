package com.melnolin.precedence.residuator;

import com.melnolin.precedence.parser.ParseException;
import com.melnolin.precedence.parser.SimpleNode;
import com.melnolin.precedence.parser.Temporal;
import com.melnolin.precedence.parser.TemporalTreeConstants;
import com.melnolin.precedence.parser.TokenMgrError;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import org.apache.log4j.Logger;

public class Residuation {

	private static Logger logger = Logger.getLogger(Residuation.class);

	static Residuation theResiduation;

	static boolean result;

	/*
	 * Capacity of the symbol arrays
	 */
	private static int HOWMANY = 200;

	private Symbols theSymbols;

	//-------------------------------------------------------
	public Expression TOP = null;

	public Expression BOT = null;

	//-------------------------------------------------------
	/**
	 * @return the allSymbols
	 */
	public Symbols allSymbols() {
		return this.theSymbols;
	}

	public void reset() {
		
		// The pool must exist before initializeExpressions runs, since that reads its TOP and BOT;
		// calling reset again replaces every symbol and number.
		theSymbols = new Symbols(this, HOWMANY);

		theSymbols.initialize();

		initializeExpressions();
	}

	public void initializeExpressions() {

		TOP = new Expression(this, allSymbols().TOP);
		BOT = new Expression(this, allSymbols().BOT);
		
	}

	public Expression getExtremum(Op anOp) {

		// Compared by identity, so an Op whose extremum is neither TOP nor BOT of this pool yields
		// null.
		if (anOp.getExtremum() == allSymbols().TOP)
			return TOP;
		if (anOp.getExtremum() == allSymbols().BOT)
			return BOT;

		return null;
	}

	public Expression getIdentity(Op anOp) {

		if (anOp.getIdentity() == allSymbols().TOP)
			return TOP;
		if (anOp.getIdentity() == allSymbols().BOT)
			return BOT;

		return null;
	}
	//-------------------------------------------------------

	/**
	 * This method processes a parse tree to identify the symbols that it contains and install them in the collection of all symbols
	 * 
	 * @param theInput
	 */
	public void makeSymbols(SimpleNode theInput) {

		try {
			// The tree is two levels deep: each child of the input is a line, and each child of a
			// line is one node turned into a symbol.
			for (int c = 0; c < theInput.jjtGetNumChildren(); ++c) {

				SimpleNode aLine = (SimpleNode) theInput.jjtGetChild(c);

				for (int i = 0; i < aLine.jjtGetNumChildren(); ++i) {

					SimpleNode aNode = (SimpleNode) aLine.jjtGetChild(i);

					Symbol theSymbol = makeSymbol(aNode);
					
					logger.info("makeSymbols "+theSymbol.getName());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//-------------------------------------------------------
	/**
	 * This method processes aNode and returns the expression it represents
	 * 
	 * @param aNode
	 * @return
	 */
	protected Expression makeExpressionDELETE(SimpleNode aNode) {

		logger.trace("aNode.getText()= " + aNode.getText() + " aNode.getType()= " + aNode.getType());

		Expression expr = null;

		switch (aNode.getID()) {

		case TemporalTreeConstants.JJTBINARY:
			//A complex conjunct, starting with a short op

			SimpleNode lNode = (SimpleNode) aNode.jjtGetChild(0);
			SimpleNode opNode = (SimpleNode) aNode.jjtGetChild(1);
			SimpleNode rNode = (SimpleNode) aNode.jjtGetChild(2);

			Symbol lSymbol = makeSymbol(lNode);
			Symbol opSymbol = makeSymbol(opNode);
			Symbol rSymbol = makeSymbol(rNode);

			expr = new Expression(this, opSymbol);

			expr.insertArgumentSymbol(lSymbol);

			expr.insertArgumentSymbol(rSymbol);

			return expr;

		case TemporalTreeConstants.JJTPOSLITERAL:
			// An event (a positive event)

			Symbol aSymbol = allSymbols().makeSymbol(this, aNode.getText(), false);

			return new Expression(this, aSymbol);

		case TemporalTreeConstants.JJTNEGLITERAL:
			// An event (a negative event)

			aSymbol = allSymbols().makeSymbol(this, aNode.getText().substring(1), true);

			return new Expression(this, aSymbol);

		default:

			assert false : "Unexpected node type in input";

			logger.fatal("HOW COULD IT BE ANOTHER TYPE?");

			break;

		}

		return null;
	}

	/**
	 * This method processes aNode and returns a Symbol; it makes sure that all symbols in an expression are properly stored in the pool.
	 * 
	 * @param aNode
	 * @return
	 */
	protected Symbol makeSymbol(SimpleNode aNode) {

		logger.trace("aNode.getText()= " + aNode.getText() + " aNode.getType()= " + aNode.getType());

		switch (aNode.getID()) {

		case TemporalTreeConstants.JJTBINARY:
			//A complex conjunct, starting with a short op

			SimpleNode lNode = (SimpleNode) aNode.jjtGetChild(0);
			SimpleNode opNode = (SimpleNode) aNode.jjtGetChild(1);
			SimpleNode rNode = (SimpleNode) aNode.jjtGetChild(2);

			// The operands are installed, and the operator's symbol is returned.
			makeSymbol(lNode);
			makeSymbol(rNode);

			switch (opNode.getID()) {

			case TemporalTreeConstants.JJTOPERATORDOT:
				return allSymbols().DOT;

			case TemporalTreeConstants.JJTOPERATORPOUND:
				return allSymbols().POUND;

			case TemporalTreeConstants.JJTOPERATORSTAR:
				return allSymbols().STAR;

			default:
				assert false : "Unexpected operator in input";

			}

			break;

		case TemporalTreeConstants.JJTPOSLITERAL:
			//An event (a positive event)

			return allSymbols().makeSymbol(this, aNode.getText(), false);

		case TemporalTreeConstants.JJTNEGLITERAL:
			//An event (a negative event)

			return allSymbols().makeSymbol(this, aNode.getText().substring(1), true);

		default:

			break;

		}

		// With assertions disabled this logs and returns null, which a caller reaching getName
		// will fail on.
		assert false : "Unexpected node type in input";

		logger.fatal("HOW COULD IT BE ANOTHER TYPE?");

		return null;
	}

	//-------------------------------------------------------

	/**
	 * This method processes theInput and returns the expression it represents
	 * 
	 * @param theInput
	 * @return
	 */
	private Expression express(SimpleNode theInput) throws Exception {

		logger.trace("Entering express");

		// The result is a conjunction of one disjunction per child of the input, each
		// disjunction holding the nodes of that child.
		Expression cExpr = new Expression(this, allSymbols().AND);

		logger.trace("express initializes cExpr= " + cExpr);

		for (int c = 0; c < theInput.jjtGetNumChildren(); ++c) {

			SimpleNode aConjunct = (SimpleNode) theInput.jjtGetChild(c);

			Expression dExpr = new Expression(this, allSymbols().OR);

			logger.trace("express initializes dExpr= " + dExpr);

			for (int i = 0; i < aConjunct.jjtGetNumChildren(); ++i) {

				SimpleNode aNode = (SimpleNode) aConjunct.jjtGetChild(i);

				// A Binary node is an infix triple of left operand, operator and right operand;
				// the operator is resolved here by its node id.
				if (aNode.getID() == TemporalTreeConstants.JJTBINARY) {
					//A complex conjunct, starting with a short op

					SimpleNode lNode = (SimpleNode) aNode.jjtGetChild(0);
					SimpleNode opNode = (SimpleNode) aNode.jjtGetChild(1);
					SimpleNode rNode = (SimpleNode) aNode.jjtGetChild(2);

					Symbol lSymbol = makeSymbol(lNode);
					Symbol rSymbol = makeSymbol(rNode);

					Op opSymbol = null;

					if (opNode.getID() == TemporalTreeConstants.JJTOPERATORDOT)
						opSymbol = allSymbols().DOT;
					else if (opNode.getID() == TemporalTreeConstants.JJTOPERATORPOUND)
						opSymbol = allSymbols().POUND;
					else if (opNode.getID() == TemporalTreeConstants.JJTOPERATORSTAR)
						opSymbol = allSymbols().STAR;
					else
						throw new Exception("Unexpected operator in input");

					Expression bExpr = new Expression(this, opSymbol);

					bExpr.insertArgumentSymbol(lSymbol);

					bExpr.insertArgumentSymbol(rSymbol);

					logger.trace("express produces bExpr= " + bExpr);

					dExpr.insertArgument(bExpr);

				} else {

					Symbol theSymbol = makeSymbol(aNode);

					dExpr.insertArgumentSymbol(theSymbol);

				}

				logger.trace("express updates dExpr to " + dExpr);
			}

			cExpr.insertArgument(dExpr);

			logger.trace("express updates cExpr to " + cExpr);
		}

		logger.info("express returns " + cExpr + ", in prefix form " + cExpr.toStringPrefix());
		return cExpr;

	}

	//-------------------------------------------------------

	/**
	 * This method returns a formatted aNode
	 * 
	 * @param aNode
	 * @return
	 */
	private StringBuffer displayNode(SimpleNode aNode) {

		StringBuffer st = new StringBuffer();

		st.append(aNode.toString());

		st.append("aNode.getText()= " + aNode.getText());

		return st;
	}

	/**
	 * The main method. It reads an expression from the first argument or, if there is none, from standard
	 * input, and logs its residual by the event "a" before and after simplification.
	 */
	public static void main(String[] args) throws ParseException, TokenMgrError {

		Temporal parser;

		try {

			//Start a parser

			Reader theReader = (args.length == 0 ? new InputStreamReader(System.in) : new StringReader(args[0]));

			parser = new Temporal(theReader);

			SimpleNode aNode;

			logger.info("Waiting to read in an expression; terminate with ENTER and Control-Z");

			//Use the parser to make the input into an AST
			aNode = parser.Start();

			logger.trace("Started com.melnolin.precedence.parser to form aNode= " + aNode);

			theResiduation = new Residuation();

			theResiduation.reset();

			logger.trace("theResiduation= " + theResiduation);

			Expression anExpr = theResiduation.express(aNode);

			// The event "a" is installed here if the input did not contain it.
			Symbol anEvent = theResiduation.allSymbols().makeSymbol(theResiduation, "a", false);

			Expression resid = anExpr.residuate(anEvent);

			Expression noTopBot = resid.simplify();

			logger.info(anExpr.toStringPrefix() + "/" + anEvent + " yields " + resid.toStringPrefix() + ", simplified to "
					+ noTopBot.toStringPrefix());

		} catch (ParseException pe) {
			logger.error(pe.getMessage());
		} catch (TokenMgrError tke) {
			logger.error(tke.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}

	}
}
