package com.melnolin.precedence.util;

/**
 * Interface for Transitive Closure action to be performed on the Graph
 * <li>Overview: Interface for Transitive Closure action to be performed on the Graph
 * </li>
 *
 */
public interface TransitiveActionInterface {
	/**
	 * Implement in your interface what you would like to do at each vertex of the transitive closure
	 * @param vertex
	 * @param target
	 * @param targetTarget
	 */
	void takeAction (Vertex vertex,Vertex target,Vertex targetTarget);
}
