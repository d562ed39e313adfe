/*
 * Reads the 4x4 matrix at the head of a binary AIR file and exposes it as sixteen public fields in
 * row-column order. Both constructors call _read, which loads exactly the first 260 bytes. _read
 * asks _matrix to decode them big-endian and, if that order is rejected, little-endian, then
 * transposes the decoded array into the fields. _matrix accepts an order only when all sixteen
 * doubles are finite, the last has magnitude 1 within 1e-6, and the bits field is 1, 8, 16 or 32.
 * The file constructor opens and closes its own stream; the stream constructor leaves closing to
 * the caller.
 */
package edu.ucla.bmap.air;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 4x4 matrix of an AIR linear transformation, read from a binary AIR
 * <code>.air</code> file.
 * <p>
 * The file opens with the C array <code>double e[4][4]</code>, followed by the
 * name, dimensions and voxel sizes of the standard file (the <code>bits</code>
 * field of its key information starts at byte 256) and of the reslice file.
 * The file is written in the byte order of the machine that made it; both
 * orders are recognised.
 * <p>
 * AIR applies the matrix as <code>x' = e[0][0]x + e[1][0]y + e[2][0]z + e[3][0]</code>,
 * so the first index names the input coordinate and the second the output
 * component. The fields <code>m</code><var>RC</var> hold row <var>R</var>,
 * column <var>C</var> of the matrix that multiplies the column vector
 * <code>[x y z 1]</code>, that is <code>m</code><var>RC</var> = <code>e[</code><var>C</var><code>][</code><var>R</var><code>]</code>;
 * <code>m03</code>, <code>m13</code> and <code>m23</code> are the translation.
 * <p>
 * This is the raw matrix of the file: it maps the voxel coordinates of the
 * standard file (resampled to cubic voxels) to the voxel coordinates of the
 * reslice file. No inverse is taken and no voxel size is applied.
 */
public class AIRLinearTransformation
{
    /** Offset of the <code>bits</code> field of the standard file's key information. */
    private static final int BITS_OFFSET = 256;

    /** Number of bytes read: the matrix and the header up to and including <code>bits</code>. */
    private static final int HEADER_LENGTH = BITS_OFFSET + 4;

    /** Row 0 of the matrix. */
    public double m00, m01, m02, m03;
    /** Row 1 of the matrix. */
    public double m10, m11, m12, m13;
    /** Row 2 of the matrix. */
    public double m20, m21, m22, m23;
    /** Row 3 of the matrix. */
    public double m30, m31, m32, m33;

    /**
     * Reads the matrix of an AIR file.
     * 
     * @param airFileName the name of the <code>.air</code> file.
     * @throws IOException if the file cannot be read or is not an AIR file.
     */
    public AIRLinearTransformation( String airFileName ) throws IOException
    {
        // The stream is opened here, so this constructor closes it in the finally block, even when
        // _read throws.
        InputStream in = new FileInputStream( airFileName );
        try
        {
            _read( in );
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Reads the matrix of an AIR file from a stream. The stream is not closed.
     * 
     * @param in the stream, positioned at the start of the AIR file.
     * @throws IOException if the stream cannot be read or does not hold an AIR file.
     */
    public AIRLinearTransformation( InputStream in ) throws IOException
    {
        // On success the caller's stream is left open and positioned just past the 260 header
        // bytes, because DataInputStream reads through without buffering ahead.
        _read( in );
    }

    private void _read( InputStream in ) throws IOException
    {
        byte[] header = new byte[ HEADER_LENGTH ];
        // readFully throws EOFException, an IOException, when fewer than 260 bytes are available,
        // so short input fails here before any decoding.
        new DataInputStream( in ).readFully( header );

        // Big-endian is tried first, so a header that passes in both byte orders is taken as
        // big-endian.
        double[] e = _matrix( header, ByteOrder.BIG_ENDIAN );
        if( e == null )
        {
            e = _matrix( header, ByteOrder.LITTLE_ENDIAN );
        }
        if( e == null )
        {
            throw new IOException( "not an AIR file" );
        }

        // mRC = e[C][R], and e[C][R] is the double at index 4*C+R.
        m00 = e[ 0 ];  m01 = e[ 4 ];  m02 = e[ 8 ];   m03 = e[ 12 ];
        // Example: m13 = e[13] = e[3][1], the constant term added to the y output.
        m10 = e[ 1 ];  m11 = e[ 5 ];  m12 = e[ 9 ];   m13 = e[ 13 ];
        m20 = e[ 2 ];  m21 = e[ 6 ];  m22 = e[ 10 ];  m23 = e[ 14 ];
        m30 = e[ 3 ];  m31 = e[ 7 ];  m32 = e[ 11 ];  m33 = e[ 15 ];
    }

    /**
     * Returns the 16 doubles of the header read in the given byte order, or null
     * if they do not look like an AIR matrix in that order: every value finite,
     * the last one of magnitude 1, and the standard file's bits per pixel 1, 8, 16 or 32.
     */
    private static double[] _matrix( byte[] header, ByteOrder order )
    {
        ByteBuffer buffer = ByteBuffer.wrap( header ).order( order );
        double[] e = new double[ 16 ];
        for( int i = 0; i < e.length; i++ )
        {
            // Double i starts at byte 8*i, so the sixteen values fill bytes 0 to 127 in the C
            // row-major order of e[4][4].
            e[ i ] = buffer.getDouble( 8 * i );
            if( Double.isNaN( e[ i ] ) || Double.isInfinite( e[ i ] ) )
            {
                return null;
            }
        }
        // The int is widened as unsigned, so a value with its top bit set becomes a large positive
        // number and fails the set test below. Example: a little-endian 8 read big-endian gives
        // 134217728, which rejects that order.
        long bits = buffer.getInt( BITS_OFFSET ) & 0xffffffffL;
        if( Math.abs( Math.abs( e[ 15 ] ) - 1 ) > 1e-6 ||
            ( bits != 1 && bits != 8 && bits != 16 && bits != 32 ) )
        {
            return null;
        }
        return e;
    }
}
