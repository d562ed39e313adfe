/*
 * Walks a CoordinateDimensionArray by index and returns each point's coordinates as a PointND. The
 * iterator either makes a new point on each call or refills one caller-supplied point, which it
 * returns every time. In the second case the caller must copy the point before calling next()
 * again.
 */
package edu.ucla.loni.ccb.shape.geometry;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the points of a CoordinateDimensionArray, in index order.
 */
public class CoordinateDimensionArrayIterator implements Iterator {

    private int _position;
    private int _count;
    private CoordinateDimensionArray _coordinates;

    /**
     * The point filled and returned by next(), or null when each call returns a new PointND.
     */
    private PointND _point;

    /**
     * Each next() returns a new PointND.
     *
     * @param coordinates the array to iterate over; its size is read once, here
     */
    public CoordinateDimensionArrayIterator(CoordinateDimensionArray coordinates) {
        this(coordinates, null);
    }

    /**
     * Each next() fills the given point with the coordinates and returns it.
     *
     * @param coordinates the array to iterate over; its size is read once, here
     * @param point the point reused by every next()
     */
    public CoordinateDimensionArrayIterator(CoordinateDimensionArray coordinates, PointND point) {
        _coordinates = coordinates;
        // Points added to the array after construction are not visited, because hasNext compares
        // against this fixed count.
        _count = _coordinates.size();
        _position = 0;
        _point = point;
    }

    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException(
                "Unsupported Iterator operation: Remove()");
    }

    public boolean hasNext() {
        return _position < _count;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException("CoordinateDimensionArrayIterator has no more elements.");
        }
        float[] coordinates = _coordinates.getPoint(_position++);
        if (_point == null) {
            return new PointND(coordinates);
        }
        // The given point is overwritten in place, so every value that next() has returned is the
        // same object and holds only the latest coordinates.
        for (int dim = 0; dim < coordinates.length; dim++) {
            _point.set(dim, coordinates[dim]);
        }
        return _point;
    }
}
