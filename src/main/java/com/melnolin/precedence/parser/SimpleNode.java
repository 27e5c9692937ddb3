package com.melnolin.precedence.parser;

/**
 * A node of the tree that the Temporal parser builds: its JJT id, its children
 * and, for a literal, the kind and text of its token.
 */
public class SimpleNode implements Node {

	protected Node parent;
	protected Node[] children;
	protected int id;
	private int type;
	private String text;

	public SimpleNode(int i) {
		id = i;
	}

	public void jjtOpen() {
	}

	public void jjtClose() {
	}

	public void jjtSetParent(Node n) {
		parent = n;
	}

	public Node jjtGetParent() {
		return parent;
	}

	/**
	 * Grows the array to exactly i + 1 slots, keeping earlier children; indices skipped on the way
	 * stay null and are still counted by jjtGetNumChildren. Adding child 2 to an empty node gives
	 * length 3.
	 */
	public void jjtAddChild(Node n, int i) {
		if (children == null) {
			children = new Node[i + 1];
		} else if (i >= children.length) {
			Node c[] = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	public Node jjtGetChild(int i) {
		return children[i];
	}

	public int jjtGetNumChildren() {
		return (children == null) ? 0 : children.length;
	}

	public int getID() {
		return id;
	}

	/**
	 * Kind and image are stored exactly as given; nothing checks that they match this node's id.
	 */
	public void setToken(int kind, String image) {
		type = kind;
		text = image;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
