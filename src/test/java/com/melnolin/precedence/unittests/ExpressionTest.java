/*
 * Builds small expressions over four atoms, a to d, in one Residuation and checks each Expression
 * transformation by comparing its printed form with an expected string. The constructor prepares
 * the residuation and its symbol table and creates the atoms, which every test then shares. The
 * make helper builds an operator node by inserting its arguments in the order given, so argument
 * order in each expected string follows the order of the make call. JUnit 4 creates a new instance
 * for each test, so no test sees atoms or symbols made by another.
 */
package com.melnolin.precedence.unittests;

import com.melnolin.precedence.parser.Temporal;
import com.melnolin.precedence.residuator.Expression;
import com.melnolin.precedence.residuator.Op;
import com.melnolin.precedence.residuator.Residuation;
import com.melnolin.precedence.residuator.Symbols;

import java.io.StringReader;

import org.junit.Assert;
import org.junit.Test;

/**
 * The Expression calls, compared by their printed forms.
 */
public class ExpressionTest {
	private final Residuation residuation = new Residuation();
	private final Symbols symbols;
	private final Expression a, b, c, d;

	public ExpressionTest() {
		// reset runs before allSymbols is read, so the symbol table and the atoms come from the
		// reset state.
		residuation.reset();
		symbols = residuation.allSymbols();
		a = atom("a");
		b = atom("b");
		c = atom("c");
		d = atom("d");
	}

	private Expression atom(String name) {
		return new Expression(residuation, symbols.makeSymbol(residuation, name, false));
	}

	private Expression make(Op anOp, Expression... args) {
		Expression expr = new Expression(residuation, anOp);
		for (Expression arg : args)
			expr.insertArgument(arg);
		return expr;
	}

	@Test
	public void testMakeCNF() {
		// Distributing (a & b) + (c & d) pairs each conjunct of the left side with each of the
		// right, giving four clauses in the order a+c, a+d, b+c, b+d.
		Expression cnf = make(symbols.OR, make(symbols.AND, a, b), make(symbols.AND, c, d)).makeCNF();
		Assert.assertEquals("(& (+ (a) (c)) (+ (a) (d)) (+ (b) (c)) (+ (b) (d)))", cnf.toStringPrefix());
		// An atom is one conjunct, and every argument is distributed.
		cnf = make(symbols.OR, a, b, make(symbols.AND, c, d)).makeCNF();
		Assert.assertEquals("(& (+ (a) (b) (c)) (+ (a) (b) (d)))", cnf.toStringPrefix());
	}

	@Test
	public void testMakeDNF() {
		Expression dnf = make(symbols.AND, make(symbols.OR, a, b), make(symbols.OR, c, d)).makeDNF();
		Assert.assertEquals("(+ (& (a) (c)) (& (a) (d)) (& (b) (c)) (& (b) (d)))", dnf.toStringPrefix());
		// Atoms a and b join every disjunct, while c and d each start their own, giving two
		// disjuncts.
		dnf = make(symbols.AND, a, b, make(symbols.OR, c, d)).makeDNF();
		Assert.assertEquals("(+ (& (a) (b) (c)) (& (a) (b) (d)))", dnf.toStringPrefix());
	}

	@Test
	public void testComplement() {
		Assert.assertEquals("(+ (-a) (-b))", make(symbols.AND, a, b).complement().toStringPrefix());
		// The DOT complement is checked through the infix toString rather than the prefix form.
		Assert.assertEquals("(b.a + -a + -b)", make(symbols.DOT, a, b).complement().toString());
	}

	@Test
	public void testFlatten() {
		// The TOP inside the inner AND disappears, and the nested AND is merged into the outer
		// one.
		Expression nested = make(symbols.AND, a, make(symbols.AND, b, residuation.TOP));
		Assert.assertEquals("(& (a) (b))", nested.flatten().toStringPrefix());
	}

	@Test
	public void testEliminateTopBot() {
		Assert.assertEquals("(Bot)", make(symbols.AND, c, residuation.BOT).eliminateTopBot().toStringPrefix());
		Assert.assertEquals("(Top)", make(symbols.OR, c, residuation.TOP).eliminateTopBot().toStringPrefix());
		Assert.assertEquals("(& (c) (. (a) (b)))",
				make(symbols.AND, c, residuation.TOP, make(symbols.DOT, a, b)).eliminateTopBot().toStringPrefix());
	}

	@Test
	public void testMakeSymbolsPastAnInfixTerm() throws Exception {
		// Parsing and installing the symbols of this formula first means g is already numbered
		// when h is looked up.
		residuation.makeSymbols(new Temporal(new StringReader("(e.f)&(g)")).Start());
		int h = symbols.getNumber("h", false);
		// g was installed by makeSymbols, so before h
		Assert.assertTrue(symbols.getNumber("g", false) < h);
	}

	@Test
	public void testSimplifyKeepsEveryTerm() {
		// The expected output equals the input, so simplify must drop neither the AND term nor c.
		Expression or = make(symbols.OR, make(symbols.AND, a, b), c);
		Assert.assertEquals("(+ (& (a) (b)) (c))", or.simplify().toStringPrefix());
	}
}
