package com.melnolin.precedence.util;

/**
 * Payload for a Vertex in a GraphCollection
 */
public abstract class NamedComparable implements Comparable<Object> {
	/**
	 * Graph uses this name as the vertex key, so equal names mean the same vertex.
	 */
	public abstract String getName();
}
