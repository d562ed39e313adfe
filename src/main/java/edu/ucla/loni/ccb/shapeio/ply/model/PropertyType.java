/*
 * Lists the scalar types a PLY property line may name and maps between each constant and its
 * header token. toString writes the token and fromString reads it back, so every constant but NONE
 * survives a write and a re-read.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

/**
 * Scalar types of PLY header properties. <code>toString()</code> gives the lower-case token
 * written in a header line ("float32", "uchar", ...), and {@link #fromString(String)} turns a
 * header token back into a type.
 */
public enum PropertyType
{
    NONE ("none"),
    INT8 ("int8"),
    UINT8 ("uint8"),
    UCHAR ("uchar"),
    INT16 ("int16"),
    SHORT ("short"),
    INT ("int"),
    INT32 ("int32"),
    FLOAT ("float"),
    FLOAT32 ("float32"),
    FLOAT64 ("float64");

    /**
     * The lower-case header token; constants of the same size keep their own tokens, so "int" and
     * "int32" stay distinct.
     */
    private final String _token;

    private PropertyType (String token)
    {
        _token = token;
    }

    /**
     * Returns the PLY header token of this type.
     */
    public String toString ()
    {
        return _token;
    }

    /**
     * Returns the type named by a PLY header token. Besides the tokens of the constants, the
     * standard names "char" (INT8) and "double" (FLOAT64) are accepted. Case is ignored.
     *
     * @param token the type token of a property line
     * @return the matching type
     * @throws IllegalArgumentException for a null or unsupported token (e.g. "ushort", "uint")
     */
    public static PropertyType fromString (String token)
    {
        if (token != null)
        {
            // Trimming and lower-casing first make " Float32" match FLOAT32.
            String t = token.trim ().toLowerCase ();
            for (PropertyType type : values ())
            {
                // NONE is skipped, so "none" in a header is rejected rather than read as a type.
                if (type != NONE && type._token.equals (t))
                {
                    return type;
                }
            }
            // These aliases map onto existing constants, so a type read as "double" is written
            // back as "float64".
            if (t.equals ("char"))
            {
                return INT8;
            }
            if (t.equals ("double"))
            {
                return FLOAT64;
            }
        }
        throw new IllegalArgumentException ("Unsupported PLY property type: " + token);
    }
}
