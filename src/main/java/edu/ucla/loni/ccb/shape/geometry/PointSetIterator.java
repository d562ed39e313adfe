package edu.ucla.loni.ccb.shape.geometry;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * PointIterator implementation for a IPointSet.
 */
public class PointSetIterator implements Iterator {

    /**
     * _count is read once in the constructor. Points added or removed later are not seen, and the
     * iterator keeps using the old count.
     */
    private int _position;
    private int _count;
    private IPointSet _points;

    /**
     * Constructer for a PointSetIterator.
     *
     * @param points the PointSet to be iterated over.
     */
    public PointSetIterator(IPointSet points) {
        _points = points;
        _count = _points.size();
        _position = 0;
    }

    /**
     * Removal is not supported
     *
     * @throws UnsupportedOperationException is always thrown.
     */
    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException(
                "Unsupported Iterator operation: Remove()");
    }

    /**
     * Checks if there are any more elements in this collection.
     *
     * @return true if elements remain to be iterated over.
     */
    public boolean hasNext() {
        return _position < _count;
    }

    /**
     * Returns the next element in collection.
     *
     * @return the next element in collection.
     * @throws NoSuchElementException if there are no more elements.
     */
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException("PointSetIterator has no more elements.");
        }
        // Each call wraps getPoint's coordinate array in a new PointND. The post-increment reads
        // the current position before advancing.
        return new PointND(_points.getPoint(_position++));
    }

    /**
     * Not implemented.
     *
     * @return always null.
     */
    public IPoint nextPoint() {
        // Does not advance the iterator.
        return null;
    }

}
