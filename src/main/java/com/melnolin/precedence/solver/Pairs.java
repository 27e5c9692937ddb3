/*
 * Concrete holder for pair orderings, reusing all Orderings behaviour unchanged.
 */
package com.melnolin.precedence.solver;

public class Pairs extends Orderings {

}
