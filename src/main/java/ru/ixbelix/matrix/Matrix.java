package ru.ixbelix.matrix;

import java.io.Serializable;

/**
 * A 2D array of elements.
 */
public interface Matrix extends Serializable
{
    /**
     * Returns the number of columns.
     */
    int columnsNumber();

    /**
     * Returns the number of rows.
     */
    int rowsNumber();
}
