/*
 * An operator symbol that also carries its identity, extremum and dual, all null until set, plus
 * the text placed before and after it when Expression.toStringInfix joins arguments.
 */
package com.melnolin.precedence.residuator;

public class Op extends Symbol {
	private Symbol theIdentity = null;
	private Symbol theExtremum = null;
	/**
	 * setDual links one direction only; Expression.complement reads it, so both operators of a
	 * pair need setting.
	 */
	private Op theDual = null;
	private String thePrefix, theSuffix;
	
	Op(Residuation theResiduation, String aName, String prefix, String suffix) {
		super(theResiduation, aName, false);
		thePrefix = prefix;
		theSuffix = suffix;
	}
	
	@Override
	public String getName() {
		return name;	
	}
	
	public void setIdentity(Symbol identity) {
		theIdentity = identity;	
	}

	public Symbol getIdentity() {
		return theIdentity;	
	}

	public void setExtremum(Symbol extremum) {
		theExtremum = extremum;	
	}

	public Symbol getExtremum() {
		return theExtremum;	
	}

	public void setDual(Op dual) {
		theDual = dual;
	}

	public Op getDual() {
		return theDual;
	}
	
	public void setPrefix(String prefix) {
		thePrefix = prefix;
	}

	public String getPrefix() {
		return thePrefix;
	}

	public void setSuffix(String suffix) {
		theSuffix = suffix;
	}

	public String getSuffix() {
		return theSuffix;
	}


}
