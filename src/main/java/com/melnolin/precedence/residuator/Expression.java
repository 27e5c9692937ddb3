package com.melnolin.precedence.residuator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** 
 * this is an expression class that has arguments (and refers back to the theResiduation)
 */

public class Expression {

	private static Logger logger = Logger.getLogger(Expression.class);

	private Residuation thisResiduation; // to be able to access AND, OR, etc. (if needed)
	
	private Symbol theSymbol; // if Expression is an atom, theArguments = null
	private List<Expression> theArguments = null;	// important to initialize it to null because empty list is for the OR, AND when there are no args (returning identity for example)
	
	/**
	 * Constructor for when want to create an empty OR or AND
	 */
	public Expression(Residuation theResiduation, Op anOpSymbol) {
		thisResiduation = theResiduation;
		theSymbol = anOpSymbol;
		theArguments = new ArrayList<Expression>(); // because it an AND or OR with zero args (at least could have zero args)
	}
	
	/**
	 * Constructor for creating an atom
	 */
	public Expression(Residuation theResiduation, Symbol aSymbol) {
		thisResiduation = theResiduation;
		theSymbol = aSymbol;
	}
		
	/**
	 * This method converts a flattened expression to CNF if it is not
	 */
	public Expression makeCNF() {		
		// Only an OR of at least two arguments is rewritten; atoms, ANDs, DOTs and OR nodes with
		// zero or one argument come back unchanged.
		if(!this.isOR() || this.hasNoArguments() || this.hasOneArgument()) {  // or really, on 0 or 1 args
			return this;
		} else {
			 Expression left = this.getArguments().get(0);
			 Expression right = (this.getArguments().size() > 2) ? argumentsAfterFirst().makeCNF() : this.getArguments().get(1);
			 List<Expression> leftArgs = left.isAND() ? left.getArguments() : List.of(left); 	// Note: because of empty list, Expression atoms/booleans etc. have getArguments() null (thus cannot call hasNoArguments() etc. for them)
			 List<Expression> rightArgs = right.isAND() ? right.getArguments() : List.of(right);
			
			 // Distributes the two sides, an AND read as its conjuncts and anything else as one:
			 // (a AND b) OR (c AND d) gives four clauses (a OR c), (a OR d), (b OR c), (b OR d).
			 Expression cnf = new Expression(thisResiduation, thisResiduation.allSymbols().AND);
			 
			 for (Expression lArg : leftArgs) {
				 for (Expression rArg : rightArgs) {
					 Expression clause = new Expression(thisResiduation, thisResiduation.allSymbols().OR);
					 clause.insertArgument(lArg);
					 clause.insertArgument(rArg);
					 cnf.insertArgument(clause);
				 }
			 }			 
			 return cnf.flatten();	// the clauses built from more than two arguments nest ORs
		}
	}

	/**
	 * This method converts a flattened expression to DNF if it is not
	 */
	public Expression makeDNF() {
		 // Only an AND of at least two arguments is rewritten; everything else comes back
		 // unchanged.
		 if(!this.isAND() || this.hasNoArguments() || this.hasOneArgument()) {
			 return this;
		 } else {
			 Expression left = this.getArguments().get(0);
			 Expression right = (this.getArguments().size() > 2) ? argumentsAfterFirst().makeDNF() : this.getArguments().get(1);
			 List<Expression> leftArgs = left.isOR() ? left.getArguments() : List.of(left); 	// Note: because of empty list, Expression atoms/booleans etc. have getArguments() null (thus cannot call hasNoArguments() etc. for them)
			 List<Expression> rightArgs = right.isOR() ? right.getArguments() : List.of(right);
			 // Mirror of makeCNF: (a OR b) AND (c OR d) gives four terms (a AND c), (a AND d), (b
			 // AND c), (b AND d).
			 Expression dnf = new Expression(thisResiduation, thisResiduation.allSymbols().OR);
			 for (Expression lArg : leftArgs) {
				 for (Expression rArg : rightArgs) {
					 Expression clause = new Expression(thisResiduation, thisResiduation.allSymbols().AND);
					 clause.insertArgument(lArg);              
					 clause.insertArgument(rArg);
					 dnf.insertArgument(clause);
				 }
			 }			 
			 return dnf.flatten();	// the terms built from more than two arguments nest ANDs
		 }
	}
	 
	/**
	 * This method tests if the two Expression trees are exactly equal.
	 */
	public boolean equals(Expression anExpr) {	  
	  // This overloads rather than overrides equals(Object), so it runs only where the static type
	  // is Expression; collections compare Expressions by identity.
	  if(this == anExpr)
			return true;
	  if(this.isAtom())
	      return this.getSymbol().equals(anExpr.getSymbol());
      if(!this.getOp().equals(anExpr.getOp()))
		  return false;
	  // List.equals calls equals(Object) on the elements, so two argument lists match only when
	  // they hold the same instances in the same order.
	  return this.getArguments().equals(anExpr.getArguments()); // depends very much on how things are constructed and ordered....
	}
	    
	/**
	 * This method eliminates TOP (1) and BOT (0) within the expression, for
	 * 		example, transforming (c and (a and (b and 0)))   to 0.
	 * @return an expression where TOP and BOT will only appear (if at all) alone.
	 */
	public Expression eliminateTopBot() {
		logger.trace("eliminateTopBot called on this= "+ this.toStringPrefix());		
		if (this.isAtom()) {
			return this;
		} else 
			if(this.isAND()) {			
				Expression mapExpr = new Expression(thisResiduation, thisResiduation.allSymbols().AND);
				for(Expression nestedExpr : this.getArguments()) {
					Expression subExpr = nestedExpr.eliminateTopBot ();
					if(subExpr.equals(thisResiduation.BOT)) 
						return thisResiduation.BOT;
					if(!subExpr.equals(thisResiduation.TOP)) 
						mapExpr.insertArgument(subExpr);
				}
				return (mapExpr.hasNoArguments()) ? thisResiduation.TOP : (mapExpr.hasOneArgument()) ? mapExpr.getArguments().get(0) : mapExpr; 
			} else
				if(this.isOR()) {			
					Expression mapExpr = new Expression(thisResiduation, thisResiduation.allSymbols().OR);
					for(Expression nestedExpr : this.getArguments()) {
						Expression subExpr = nestedExpr.eliminateTopBot ();
						if(subExpr.equals(thisResiduation.TOP)) 
							return thisResiduation.TOP;
						if(!subExpr.equals(thisResiduation.BOT)) 
							mapExpr.insertArgument(subExpr);
					}
					return (mapExpr.hasNoArguments()) ? thisResiduation.BOT : (mapExpr.hasOneArgument()) ? mapExpr.getArguments().get(0) : mapExpr; 
				} 
		return this;	// DOT nodes hold no TOP or BOT to eliminate
	}	

	/**
	 * This method flattens an Expression.. 
	 */
	public Expression flatten() {
		logger.trace("flatten called on this= "+ this.toStringPrefix());		
		if(!this.isAND()&&!this.isOR()) 
			return this;
		// The new node keeps this operator. The operator's extremum short-circuits the whole node,
		// and its identity is dropped. Example: (a OR (b OR c)) becomes (a OR b OR c).
		Expression mapExpr = new Expression(thisResiduation, this.getOp());
		for(Expression nestedExpr : this.getArguments()) {
			Expression subExpr = nestedExpr.flatten();
			if(subExpr.equals(thisResiduation.getExtremum(this.getOp()))) return thisResiduation.getExtremum(this.getOp());
			// A child with the same operator is already flattened, so splicing its arguments in
			// one level is enough.
			if(!subExpr.equals(thisResiduation.getIdentity(this.getOp())) && subExpr.getOp()!=this.getOp()) {
				mapExpr.insertArgument(subExpr);
			} else
				if(subExpr.getOp()==this.getOp()) {		// flatten nested arguments of the same operator
					 mapExpr.insertArguments(subExpr.getArguments());
				} 
		}
		// Unlike eliminateTopBot, a single remaining argument stays wrapped in the operator node.
		return mapExpr.hasNoArguments() ? thisResiduation.getIdentity(this.getOp()) : mapExpr;
	}	


	/**
	 * This method flattens an Expression, inserting only the arguments that are useful.
	 */
	public Expression simplify() {
		logger.trace("simplify called on this= "+ this.toStringPrefix());				
		if(!this.isAND()&&!this.isOR()) 
			return this;
		// Same walk as flatten, but each kept argument goes through insertArgumentUseful, so OR
		// nodes also merge complementary and subsumed arguments.
		Expression mapExpr = new Expression(thisResiduation, this.getOp());
		for(Expression nestedExpr : this.getArguments()) {
			Expression subExpr = nestedExpr.simplify();
			if(subExpr.equals(thisResiduation.getExtremum(this.getOp()))) 
				return thisResiduation.getExtremum(this.getOp());
			if(subExpr.getOp()==this.getOp()) {		// flatten nested arguments of the same operator
				 for(Expression subArg : subExpr.getArguments()) {
					 mapExpr.insertArgumentUseful(subArg);
				 }
			} else
				if(!subExpr.equals(thisResiduation.getIdentity(this.getOp())))
					mapExpr.insertArgumentUseful(subExpr);
		}
		return mapExpr.hasNoArguments() ? thisResiduation.getIdentity(this.getOp()) : mapExpr;

	}

	private void insertArgumentUsefulORBACKUP(Expression theArg) {
		logger.info("insertArgumentUsefulOR called on this= "+ this.toStringPrefix()+" with theArg= "+ theArg.toStringPrefix());
		List<Expression> newArgs = new ArrayList<Expression>();
		if(theArg.isAtom()) {
			boolean theArgSubsumed = false;
			for(Expression anArg : this.getArguments()) {
				if(!anArg.isAtom()) {
					if(anArg.isDOT() && anArg.getLeftArgument()!=theArg.getSymbol() && anArg.getRightArgument()!=theArg.getSymbol())
						newArgs.add(anArg);
					continue;
				}
				if(anArg.getSymbol() == thisResiduation.allSymbols().getComplementarySymbol(theArg.getSymbol())) {
					newArgs = new ArrayList<Expression>();
					newArgs.add(thisResiduation.getExtremum(this.getOp()));
					theArgSubsumed = true;
					break;
				}
				newArgs.add(anArg);
				if(anArg.getSymbol() == theArg.getSymbol())
					theArgSubsumed = true;
			}
			if(!theArgSubsumed)
				newArgs.add(theArg);
		}
		this.setArguments(newArgs);
		logger.trace("insertArgumentUsefulOR returning from this= "+ this.toStringPrefix());
	}

	private List<Expression> mergeAtomAtom(List<Expression> args, Expression anArg, Expression theArg) {
		List<Expression> newArgs = args;
		// x OR NOT x: everything collected so far is replaced by this operator's extremum alone.
		if(anArg.getSymbol() == thisResiduation.allSymbols().getComplementarySymbol(theArg.getSymbol())) {
			newArgs = new ArrayList<Expression>();
			newArgs.add(thisResiduation.getExtremum(this.getOp())); // extremum (so far just for OR)
		} else {
			// theArg is appended once per existing atom it meets; setArguments later keeps only
			// the first atom of each symbol.
			newArgs.add(anArg); 
			if(anArg.getSymbol() != theArg.getSymbol())
				newArgs.add(theArg);
		}
		return newArgs;
	}
		
	private List<Expression> mergeAtomDot(List<Expression> args, Expression anAtom, Expression aDot) {
		// Appends to and returns the caller's list, not a copy.
		args.add(anAtom);
		// A DOT naming the atom's symbol on either side is dropped, and the atom is kept.
		if(aDot.getLeftArgument()!=anAtom.getSymbol() && aDot.getRightArgument()!=anAtom.getSymbol())
			args.add(aDot);
		return args;
	}

	private List<Expression> mergeDotDot(List<Expression> args, Expression lDot, Expression rDot) {
		args.add(lDot);
		if(lDot.getLeftArgument()!=rDot.getSymbol() && lDot.getRightArgument()!=rDot.getSymbol())
			args.add(rDot);
		return args;
	}
	
	private void insertArgumentUsefulOR(Expression theArg) {
		logger.trace("insertArgumentUsefulOR called on this= "+ this.toStringPrefix()+" with theArg= "+ theArg.toStringPrefix());		
		List<Expression> newArgs = new ArrayList<Expression>();
		// With no arguments the loop below adds nothing, so the first argument is added here.
		if(this.hasNoArguments())
			newArgs.add(theArg);
		// Each existing argument is merged with theArg. Atoms and DOTs are merged; any other
		// argument kind is carried into newArgs as it is.
		for(Expression anArg : this.getArguments()) {
			if (!anArg.isAtom() && !anArg.isDOT() || !theArg.isAtom() && !theArg.isDOT()) {
				newArgs.add(anArg);
				newArgs.add(theArg);
			} else if (theArg.isAtom()) {
				if (anArg.isAtom()) {
					newArgs = mergeAtomAtom(newArgs, anArg, theArg);
				} else if(anArg.isDOT()) {
					newArgs = mergeAtomDot(newArgs, theArg, anArg);
				}
			} else if(theArg.isDOT()) {
				if (anArg.isAtom()) {
					newArgs = mergeAtomDot(newArgs, anArg, theArg);
				} else if(anArg.isDOT()) {
					newArgs =  mergeDotDot(newArgs, anArg, theArg);
				} 						
			} 	
		}
		// setArguments copies newArgs and drops repeated arguments.
		this.setArguments(newArgs);		
		logger.trace("insertArgumentUsefulOR returning from this= "+ this.toStringPrefix());
	}
	
	/**
	 * AND is easy: just insert what is given.
	 * @param theArg
	 */
	private void insertArgumentUsefulAND(Expression theArg) {
		logger.trace("insertArgumentUsefulAND called on this= "+ this.toStringPrefix()+" with theArg= "+ theArg.toStringPrefix());
		insertArgument(theArg);
	}
	
	/**
	 * insertArgument useful actually should vary if called on an OR or an AND.
	 * @param theArg
	 */
	private void insertArgumentUseful(Expression theArg) {
		if(this.isOR())
			insertArgumentUsefulOR(theArg);
		else 
			if(this.isAND()) {
				insertArgumentUsefulAND(theArg);
			} 
	}

	/**
	 * this method returns the complement of an expression.
	 */
	public Expression complement() {
		if(this.isAtom()) 
			return new Expression(thisResiduation, thisResiduation.allSymbols().getComplementarySymbol(this.getSymbol()));
		else
			if(this.isAND()||this.isOR()) {			
				// De Morgan: NOT (a AND b) becomes (NOT a) OR (NOT b), with each argument
				// complemented recursively.
				Expression mapExpr = new Expression(thisResiduation, this.getOp().getDual());
				for(Expression nestedExpr : this.getArguments()) {
					Expression complementExpr = nestedExpr.complement();
					mapExpr.insertArgument(complementExpr);
				}
				return mapExpr;
			} else 
				if(this.isDOT()) {
					// NOT (a DOT b) becomes (b DOT a) OR NOT a OR NOT b; only the two argument
					// symbols are read.
					Symbol lSymbol =  this.getLeftArgument();
					Symbol rSymbol =  this.getRightArgument();
					Expression dotExpr = new Expression(thisResiduation, thisResiduation.allSymbols().DOT);
					dotExpr.insertArgumentSymbol(rSymbol);
					dotExpr.insertArgumentSymbol(lSymbol);				
					Expression dotOrExpr = new Expression(thisResiduation, thisResiduation.allSymbols().OR);
					dotOrExpr.insertArgument(dotExpr); // now complement of left and right, using property of DO axiom.
					dotOrExpr.insertArgumentSymbol(thisResiduation.allSymbols().getComplementarySymbol(lSymbol)); 
					dotOrExpr.insertArgumentSymbol(thisResiduation.allSymbols().getComplementarySymbol(rSymbol)); 
					return dotOrExpr; 
				}

		return null;
	}

	/**
	 * Residuates an expression by an event.
	 * 
	 * @param anEvent
	 */
	public Expression residuate(Symbol anEvent) {
		logger.trace("residuate called on this= "+ this+" and anEvent= "+ anEvent);
		// An atom residuated by itself is satisfied (TOP), by its complement it fails (BOT), and
		// by any other event it is unchanged.
		if(this.isAtom()) {
			if(this.getSymbol().equals(anEvent)) 
				return thisResiduation.TOP;
			else
				if(this.getSymbol().complements(anEvent))
					return thisResiduation.BOT;
				else return this;
		} else
			if(this.isAND()||this.isOR()) {			
				// TOP and BOT results are kept as arguments here; nothing is simplified.
				Expression mapExpr = new Expression(thisResiduation, this.getOp());
				for(Expression nestedExpr : this.getArguments()) {
					Expression residExpr = nestedExpr.residuate(anEvent);
					mapExpr.insertArgument(residExpr);
				}
				return mapExpr;
			} else 
				if(this.isDOT()) {
					Symbol lSymbol =  this.getLeftArgument();
					Symbol rSymbol =  this.getRightArgument();
					// For a DOT b, an event complementing a, or b, or one complementing b, gives
					// BOT; a leaves just b. So (a DOT b) by a gives b, and by b gives BOT.
					if(lSymbol.complements(anEvent) || rSymbol.equals(anEvent) || rSymbol.complements(anEvent))
						return thisResiduation.BOT;						
					else 
						if(lSymbol.equals(anEvent)) 
							return new Expression(thisResiduation, rSymbol);
						else 
							return this;
				} 

		return null;
	}

	/**
	 * This method inserts an expression as an argument at this node
	 */
	public void insertArgument(Expression anArg) {
		// Throws on an atom, whose argument list is null; call it only on nodes built with the Op
		// constructor.
		theArguments.add(anArg);		
	}

	/**
	 * This method inserts expressions as arguments at this node
	 */
	private void insertArguments(List<Expression> args) {
		theArguments.addAll(args);		
	}

	
	/**
	 * This method returns the arguments after the first under this node's operator, for makeCNF and makeDNF
	 */
	private Expression argumentsAfterFirst() {
		Expression rest = new Expression(thisResiduation, this.getOp());
		rest.insertArguments(theArguments.subList(1, theArguments.size()));
		return rest;
	}

	/**
	 * This method inserts an expression that is simply a symbol as an argument, for convenience
	 */
	public void insertArgumentSymbol(Symbol aSymbol) {
		Expression expr = new Expression(thisResiduation, aSymbol);
		theArguments.add(expr);		
	}
	
	/**
	 * This method returns the symbol of the left argument if there are exactly two arguments, otherwise null.
	 */
	private Symbol getLeftArgument() { 
		if (theArguments != null && theArguments.size() == 2) {		
			return theArguments.get(0).getSymbol();
		} else {
			return null;
		}
	}
	

	/**
	 * This method returns the symbol of the right argument if there are exactly two arguments, otherwise null.
	 */
	private Symbol getRightArgument() {
		if (theArguments != null && theArguments.size() == 2) {
			return theArguments.get(1).getSymbol();
		} else {
			return null;
		}
	}
		
	/**
	 * The Op constructor always sets a list, so even an empty AND or OR is not an atom.
	 */
	public boolean isAtom() {
		if(theArguments == null) {// by construct, so needn't test the symbol
			return true;
		}  
		return false;
	}

	
	
	public boolean isAND() {
		if(!isAtom() && this.getSymbol() == thisResiduation.allSymbols().AND)
			return true;
		return false;
	}
	
	public boolean isOR() {
		if(!isAtom() && this.getSymbol() == thisResiduation.allSymbols().OR)
			return true;
		return false;
	}
	
	public boolean isDOT() {
		if(!isAtom() && this.getSymbol() == thisResiduation.allSymbols().DOT)
			return true;
		return false;
	}
	
	public boolean isPOUND() {
		if(!isAtom() && this.getSymbol() == thisResiduation.allSymbols().POUND)
			return true;
		return false;
	}
	
	public boolean isSTAR() {
		if(!isAtom() && this.getSymbol() == thisResiduation.allSymbols().STAR)
			return true;
		return false;
	}
		
	public Symbol getSymbol() {
		return theSymbol;
	}

	/**
	 * Null for atoms, so comparisons like getOp()==this.getOp() never match an atom.
	 */
	public Op getOp() {
		if(theSymbol instanceof Op) {
			return (Op) theSymbol;
		}
		return null;
	}
	
	public List<Expression> getArguments() {
		return theArguments;
	}

	/**
	 * Insure there are no duplicates
	 * @param args
	 */
	public void setArguments(List<Expression> args) {
		// it is empty if we are doing an OR/AND: so preferably a size of 0 rather than a null
		theArguments = new ArrayList<Expression>();
		// Compared with equals(Expression), so atoms of the same symbol count as duplicates.
		for(Expression arg : args) {
			if(theArguments.stream().noneMatch(arg::equals))
				theArguments.add(arg);
		}
	
	}

	public boolean hasNoArguments() {
		// Also true for atoms, whose argument list is null.
		if (theArguments == null || theArguments.size() == 0) {
			return true;
		}
		return false;
	}

	public boolean hasOneArgument() {
		if (theArguments != null && theArguments.size() == 1) {
			return true;
		}
		return false;
	}
	
	public String toStringPrefix() {
		logger.trace("toStringPrefix: theSymbol="+theSymbol.getName()+", theArguments="+theArguments);

		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(this.getSymbol());
		if(theArguments != null) {
			for(Expression e : theArguments) {
				sb.append(" ").append(e.toStringPrefix());
			}
		}
		sb.append(")");
		
		return sb.toString();		
	}

	
	public String toStringInfix() {
		logger.trace("toStringInfix: theSymbol="+theSymbol.getName()+", theArguments="+theArguments);
		StringBuffer sb = new StringBuffer();
		if(this.isAtom()) {
			sb.append(this.getSymbol());
		} else {
			String left, right;
			Op theOp = this.getOp();

			// On the benefits of adding parantheses around an and to set it apart and ease reading...
			if(theOp == thisResiduation.allSymbols().OR && theArguments.size()>=1) {
				left = "(";
				right = ")";
			} else {
				left = "";
				right = "";
			}
			sb.append(left);
			if (theArguments != null) {
				if (theArguments.isEmpty()==false) {
					int last = theArguments.size() - 1;
					for (int i = 0; i < last; ++i) {
						// The separator is prefix, operator, suffix. Appending an argument calls
						// its toString, so nested nodes print recursively in infix.
						sb.append(theArguments.get(i)).append(theOp.getPrefix()).append(theOp).append(theOp.getSuffix());
					}
					sb.append(theArguments.get(last));
				}
			}
			sb.append(right);
		}
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return toStringInfix();
	}
}
