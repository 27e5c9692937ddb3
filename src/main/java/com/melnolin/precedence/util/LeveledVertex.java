package com.melnolin.precedence.util;

/**
 * Implementation of a Vertex used in a Graph data structure
 * <ul>
 * <li>Overview: Implementation of a Vertex used in a Graph data structure.
 * Vertex's may have the same name assuming the Graph generates them.
 * Within a Graph, vertices have a level.  Only the graph works with levels.
 * </li>
 * <li>Representation Invariant (CI) 
 * 	<ul>
 * 	<li>All Vertices have a level initialized to MINLEVEL.
 * 	</li>
 * 	</ul> 
 * </li>
 * <li>Abstraction Function AF(r)
 * 	<ul>
 * 	<li>Consider vertices with same payload are the same
 * 	</li>
 * 	<li>Compare levels; if level are equal, compare payloads using
 * 	the payload's interpretation of compareTo.
 * 	</li>
 * 	</ul>
 * </li>
 * <li>
 * Outside rep: This is a mutable class and therefore is not practical to
 * make a read-only version.
 * 	</li>
 * </ul>
 *
 */
public class LeveledVertex extends Vertex {
	int level;
	boolean visited;
	/**
	 * -1 means no level yet; levelSet is true only for levels 0 and above.
	 */
	public final static int MINLEVEL = -1;
	public final static String LEVEL = "Level";
	public final static String S = " ";
	public final static String COLON = ":";
	public final static String AT = "at";
	
	/**
	 * Set this Vertex with an unvisited vertex
	 * @param newPayload <V>.  Cannot be null.
	 */
	public LeveledVertex(NamedComparable newPayload) {
		super(newPayload);
		this.level = MINLEVEL;
	}
	
	
	public boolean isVisited () { return visited; }
	
	public void markVisited () { this.visited = true; }
	
	public void markUnvisited () { this.visited = false; }
	
	/**
	 * 
	 * @return true iff the vertex has a level set for it 
	 */
	public boolean levelSet() {
		// Any level of 0 or more counts as set.
		if (level > MINLEVEL) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return level 
	 */
	public int getLevel() { return level; }
	
	/**
	 * Replaces the level of this with aLevel 
	 * @param aLevel
	 */
	public void setLevel(final int aLevel) {
		this.level = aLevel;
	}
	
	/**
	 * vertex's are not equal if levels are not equal
	 * <ul>
	 * <li>effects: vertex's are not equal if levels are not equal
	 * returns: negative iff this less than other; 0 iff this equals other; positive iff this greater than other
	 * </li>
	 * 
	 * </ul>
	 * @param other
	 * @return int <0 if this less than other, 0 if this=other, > 0 if this > other
	 */
	public int compareTo(LeveledVertex other) {	
		// Levels 3 and 1 give 2, so the higher level compares greater; ties fall back to payload
		// comparison.
		return (level == other.level) ? super.compareTo(other) 
				: (level - other.level); 
	}
	
	/**
	 * Produce a log of format "%NamedComparable at Level %level"
	 * @return the String for this
	 */
	public String displayString() {
		// Example: a vertex at level 2 shows its payload followed by "at Level 2".
		return (levelSet()) ?  (super.toString() + S + AT + S + LEVEL + S + level) : super.toString();
	}
}
