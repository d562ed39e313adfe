package edu.ucla.loni.ccb.shape.geometry;

/**
 * <code>Solid</code> defines a <i>solid</i> object in 3D space
 * as a list of face indices.
 * @see SolidSet geometry.SolidSet
 */
public class Solid
{
    /**
     * The array passed in is stored by reference, so set() writes through to the caller's array.
     */
    private int[] _faces;


    /**
     * Creates a new <code>Solid</code> with an array of faces.
     * @param faces the faces of this solid object;
     *              each element is the index of a face in a face set.
     */
    public Solid (int[] faces)
    {
        _faces = faces;
    }

    /**
     * Retrieves the index of a face this solid consists of.
     * @param index the position of the face within this solid
     * @return int the index of a face in the face set
     */
    public int get (int index)
    {
        // An index outside 0 to length - 1 throws ArrayIndexOutOfBoundsException.
        return _faces[index];
    }


    /**
     * Sets the face index of this solid object.
     * @param index the position of the face within this solid
     * @param face the index of a face of the face set
     */
    public void set (int index, int face)
    {
        _faces[index] = face;
    }

    /**
     * Returns a <code>String</code> representation of this solid object.
     * @return String a <code>String</code> representation of this Solid
     */
    public String toString ()
    {
        // Faces 4, 7 and 9 print as "(4,7,9)".
        StringBuffer buf = new StringBuffer("(");
        for (int i = 0; i < _faces.length; i++)
        {
            buf.append(_faces[i]);
            if (i < (_faces.length - 1))
            {
                buf.append(",");
            }
        }
        buf.append(")");

        return buf.toString();
    }
}
