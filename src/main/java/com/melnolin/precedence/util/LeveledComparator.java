package com.melnolin.precedence.util;

import java.util.Comparator;

/**
 * Compare pairs of Leveled Vertices
 * <ul>
 * <li>Overview: Compares level and if levels are equal, compares name
 * </li>
 * </ul>
 * 
 *
 */
public class LeveledComparator implements Comparator<LeveledVertex> {

	/**
	 * o1 comes first if o1's level > o2's level
	 * <ul>
	 *  <li>requires: o1 not null and o2 not null
	 *  </li>
	 *  <li>effects: negates o1.compareTo(o2)
	 *  </li>
	 * </ul>
	 * 
	 * returns: the reversed ordering of o1.compareTo(o2)
	 *	In this case, want bigger level of vertex to have precedence.
	 */
	@Override
	public int compare(LeveledVertex o1, LeveledVertex o2) {
		// Negated so higher levels sort first; at equal levels payload order is reversed too.
		return (-(o1.compareTo(o2)));
	}

}
