package edu.ucla.loni.ccb.shapeio.minc;

import edu.ucla.loni.ccb.dx.DXFacesLoopsEdges;

/**
 * A surface read from a MINC object file. It holds the faces, loops, edges and vertices from
 * DXFacesLoopsEdges plus five surface lighting properties. Per-vertex data holds seven values in
 * the order given by the *_ELEMENT_NUMBER indices. Faces carry no data of their own.
 */
public class MincSurface extends DXFacesLoopsEdges {
    /**
     * Index of normal-X coordinate in per-vertex data array 
     */
    public static int NORMAL_X_ELEMENT_NUMBER = 0;

    /**
     * Index of normal-Y coordinate in per-vertex data array 
     */
    public static int NORMAL_Y_ELEMENT_NUMBER = 1;

    /**
     * Index of normal-Z coordinate in per-vertex data array 
     */
    public static int NORMAL_Z_ELEMENT_NUMBER = 2;

    /**
     * Index of red color coordinate component in per-vertex data array 
     */
    public static int RED_ELEMENT_NUMBER = 3;

    /**
     *Index of green color coordinate component in per-vertex data array 
     */
    public static int GREEN_ELEMENT_NUMBER = 4;

    /**
     * Index of blue color coordinate component in per-vertex data array 
     */
    public static int BLUE_ELEMENT_NUMBER = 5;

    /**
     * Index of alpha (transparency) coordinate component in per-vertex data array 
     */
    public static int ALPHA_ELEMENT_NUMBER = 6;

    /**
     * Number of data elements array provided in per-vertex data
     * DXParser data structure.
     */
    public static int VERTEX_DATA_ELEMENT_COUNT = 7;

    /**
     * Number of data elements for each face record in DXParser data structure that
     * should be treating as per-face data. The 3FNA data structure does not
     * include any face attributes.
     */
    public static int FACE_DATA_ELEMENT_COUNT = 0;
    /**
     * The lighting properties are plain floats with no range checks, and they stay 0 until they
     * are set.
     */
    private float _specularity;
    private float _specularityExponent;
    private float _ambience;
    private float _diffusion;
    private float _opacity;

    /**
     * True if this surface was derived from a an object minc binary file.
     * Object minc supports an irregular face set requiring special processing if
     * it is this initially.
     */
    private boolean _fromBinary = false;

    /**
     * Indicates that this geometries data was parsed from an object minc binary file. Object minc
     * binary has an internal data structure that preprocessing for binary files conversions uses
     *  @param fromBinary true if this data was parsed from an object minc binary file, else false
     */
    public void setFromBinary(boolean fromBinary) {
        _fromBinary = fromBinary;
    }

    /**
     *  Returns true if this data was parsed from an object minc binary file . An object minc binary
     * file stores data in a special IFaceSet data structure. This special handling is usually done
     *  during the process of converting binary formatted files.
     *
     * @return true if this data was parsed from an object minc binary file.
     */
    public boolean getFromBinary() {
        return _fromBinary;
    }

    /**
     * Returns the data stored in the native format based on the output of
     * the parser. This currently has faces, loops, edges, vertices and the
     * surface properties.
     *  @return String containing the textual representation of the data stored
     * in this native data structure.
     */
    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        // _faces and _vertices must be set before this is called. Loops and edges are optional and
        // are left out of the text when null.
        s.append("\nNum Faces:" + _faces.length + " {" + _toString(_faces) +
            "}");

        if (_loops != null) {
            s.append("\nNum Loops:" + _loops.length + " {" + _toString(_loops) +
                "}");
        }

        if (_edges != null) {
            s.append("\nNum Edges:" + _edges.length + " {" + _toString(_edges) +
                "}");
        }

        s.append("\nNum Vertices:" + this._vertices.getSize() + " {" +
            _vertices.toString() + "}");
        s.append("\nSpecularity:" + _specularity);
        s.append("\nSpecularityExponent:" + _specularityExponent);
        s.append("\nambience:" + _ambience);
        s.append("\nDiffusion:" + _diffusion);
        s.append("\nOpacity:" + _opacity);

        return s.toString();
    }

    /**
     * Returns the surface specularity.
     * @return float specularity
     */
    public float getSpecularity() {
        return _specularity;
    }

    /**
     * Sets the specularity of the polygons of this surface
     * @param specularity amount of specular energy to mirror back
     */
    public void setSpecularity(float specularity) {
        _specularity = specularity;
    }

    /**
     * Returns the specularity exponent
     * @return exponent
     */
    public float getSpecularityExponent() {
        return _specularityExponent;
    }

    /**
     * Sets the specularity exponent
     * @param specularityExponent
     */
    public void setSpecularityExponent(float specularityExponent) {
        _specularityExponent = specularityExponent;
    }

    /**
     * Returns the ambience of this surface
     * @return ambience
     */
    public float getAmbience() {
        return _ambience;
    }

    /**
     * Sets the level of ambience
     * @param ambience 
     */
    public void setAmbience(float ambience) {
        _ambience = ambience;
    }

    /**
     * Returns the diffusion of the surface.
     * @return diffusion
     */
    public float getDiffusion() {
        return _diffusion;
    }

    /**
     * Sets the diffusion for this surface
     * @param diffusion
     */
    public void setDiffusion(float diffusion) {
        _diffusion = diffusion;
    }

    /**
     * Returns the opacity of the surface
     * @return opacity
     */
    public float getOpacity() {
        return _opacity;
    }

    /**
     * Sets the opacity of the surface
     * @param opacity
     */
    public void setOpacity(float opacity) {
        _opacity = opacity;
    }

    /**
     * Joins the values with commas, so {4,7,9} gives "4,7,9". The array must have at least one
     * element, because array[0] is read before the loop.
     */
    protected String _toString(int[] array) {
        StringBuffer s = new StringBuffer(String.valueOf(array[0]));

        for (int index = 1; index < array.length; index++) {
            s.append("," + array[index]);
        }

        return s.toString();
    }
}
