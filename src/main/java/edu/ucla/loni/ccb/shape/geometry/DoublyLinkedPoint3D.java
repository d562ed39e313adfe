/*
 * Holds a 3-D point together with links to a previous and a next node, which callers set and
 * follow to chain points into a doubly linked list. The class only stores the two links and keeps
 * no list rule between them.
 */
package edu.ucla.loni.ccb.shape.geometry;

/**
 * A 3-D point that is also a node of a doubly linked list. Two nodes are equal only when they are
 * the same object, so list and Vector look-ups find that very node.
 */
public class DoublyLinkedPoint3D extends Point3D {

    /**
     * The next node, or null at the end of the list.
     */
    private DoublyLinkedPoint3D _next;

    /**
     * The previous node, or null at the start of the list.
     */
    private DoublyLinkedPoint3D _prev;

    public DoublyLinkedPoint3D(float x, float y, float z) {
        // Both links start null, so a new node is a list of one until callers link it.
        super(x, y, z);
    }

    /**
     * @return the next node, or null
     */
    public DoublyLinkedPoint3D next() {
        return _next;
    }

    /**
     * @return the previous node, or null
     */
    public DoublyLinkedPoint3D prev() {
        return _prev;
    }

    /**
     * @param next the next node, or null
     */
    public void setNext(DoublyLinkedPoint3D next) {
        _next = next;
    }

    /**
     * @param prev the previous node, or null
     */
    public void setPrev(DoublyLinkedPoint3D prev) {
        _prev = prev;
    }
}
