package com.melnolin.precedence.util;

/**
 * Implementation of a Vertex used in a Graph data structure
 * <ul>
 * <li>Overview: Implementation of a Vertex used in a Graph data structure.
 * Vertex's may have the same name assuming the Graph generates them.
 * </li>
 * <li>Purpose:  Create a map where vertices are equal if payload (String) is equal.
 * </li>
 * <li>Representation Invariant (CI): 
 * 	<ul>
 * 	<li>payload is not null.
 * 	</li>
 * 	</ul>
 * 	</li>
 * <li>Abstraction Function AF(r):
 * 	<ul>
 * 	<li>Consider vertices with same payload are the same
 * 	</li>
 * 	<li>Compare payloads using the payload's interpretation of compareTo
 * 	</li>
 * 	</ul>
 * 	</li>
 * <li>Outside rep: This is a mutable class and therefore is not practical to
 * make a read-only version.
 * 	</li>
 * </ul>
 *
 */
public class Vertex {
	NamedComparable payload;
	
	/**
	 * Set this Vertex with an unvisited vertex
	 * @param newPayload <V>.  Cannot be null.
	 */
	public Vertex(final NamedComparable newPayload) {
		payload = newPayload;
	}
	
	@Override
	/**
	 * @return StringPayload String representation of this
	 */
	public String toString() { 
		return payload.toString();
	}
	
	/**
	 * @return payload <V>
	 */
	public NamedComparable getPayload() { return payload; }
	
	/**
	 * @return payload name (String)
	 */
	public String getName() { return payload.getName(); }

	@Override
	public final boolean equals(Object other) {
		// Also false for null, since instanceof fails on null.
		if (!(other instanceof Vertex)) {
			return false;
		}
		
		@SuppressWarnings("rawtypes")
		Vertex otherAsVertex = (Vertex) other;
		return (otherAsVertex == null) ? false : 
			payload.equals(otherAsVertex.payload);
	}
	
	@Override
	public final int hashCode() {
		// Matches equals by delegating to the payload, so equal vertices hash alike in maps and
		// sets.
		return payload.hashCode();
	}
	
	/**
	 * Compare <V>'s
	 * 
	 * @param other Must be a Vertex (or else it is an error)
	 * @return int negative 0 positive
	 */
	public int compareTo(Object other) {
		if (!(other instanceof Vertex)) {
			// Any non Vertex sorts before this one.
			return (-1);
		}
		@SuppressWarnings("rawtypes")
		Vertex otherAsVertex = (Vertex) other; 
		return payload.compareTo(otherAsVertex.payload);
	}
}
