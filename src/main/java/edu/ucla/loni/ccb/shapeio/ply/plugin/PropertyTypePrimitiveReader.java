/*
 * Converts PLY property values of any supported stored type into int, float or double arrays read
 * from a PrimitiveDataReader. Each readAs method picks a branch by the stored type, reads count
 * values in a loop with the matching reader call, and casts each to the target type. The
 * single-value methods call these with a count of 1 and return element 0. Unsigned bytes go
 * through a helper that checks the reader's stream type. The class holds no state, but each call
 * consumes values from the reader, so the order of calls decides which stream values land in which
 * property.
 */
package edu.ucla.loni.ccb.shapeio.ply.plugin;

import edu.ucla.loni.ccb.shape.data.util.DataStreamType;
import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;
import edu.ucla.loni.ccb.shapeio.ply.model.PropertyType;

import java.io.IOException;

public class PropertyTypePrimitiveReader
{
    public static int readInt (PropertyType type, PrimitiveDataReader reader)
    {
        // With a count of 1 the array always has an element 0 to return; after a read error that
        // element is 0.
        int[] values = readAsInts (1, type, reader);
        return values[0];
    }
    
    public static float readFloat (PropertyType type, PrimitiveDataReader reader)
    {
        float[] values = readAsFloats (1, type, reader);  
        return values[0];
    }
    
    public static double readDouble (PropertyType type, PrimitiveDataReader reader)
    {
        double[] values = readAsDoubles (1, type, reader);
        return values[0];
    }
    
    public static int[] readAsInts (int count, PropertyType type, PrimitiveDataReader reader)
    {
        // A count of 0 returns an empty array without reading, while a negative count throws
        // NegativeArraySizeException here, before the try.
        int[] values = new int[count];
        try
        {
            // A null type throws NullPointerException at this first equals call, and the
            // IOException handler does not catch it.
            if (type.equals (PropertyType.INT8))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = (int) reader.readByte ();
                } 
            }
            // unsigned character
            else if (type.equals (PropertyType.UCHAR) || type.equals (PropertyType.UINT8))
            {
                // we need to convert signed bytes to unsigned bytes
                for (int i = 0; i < count; i++)
                {
                    values[i] = (int) _readUnsignedByte (reader);
                }
            } 
            else if (type.equals (PropertyType.INT16))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = (int) reader.readShort ();
                } 
            }
            else if (type.equals (PropertyType.SHORT))
            {
                // SHORT takes the same readShort path as INT16, so both types give the same
                // result.
                for (int i = 0; i < count; i++)
                {
                    values[i] = (int) reader.readShort ();
                } 
            }
            else if (type.equals (PropertyType.INT) || type.equals (PropertyType.INT32))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = reader.readInt ();
                } 
            }
            else if (type.equals (PropertyType.FLOAT) || type.equals (PropertyType.FLOAT32))
            {
                for (int i = 0; i < count; i++)
                {
                    // The cast drops any fraction toward zero, so 2.9 gives 2 and -2.9 gives -2;
                    // values outside the int range clamp to Integer.MAX_VALUE or
                    // Integer.MIN_VALUE, and NaN becomes 0.
                    values[i] = (int) reader.readFloat ();
                } 
            }
            else if (type.equals (PropertyType.FLOAT64))
            {
                for (int i = 0; i < count; i++)
                {
                    // The same narrowing applies to FLOAT64 values.
                    values[i] = (int) reader.readDouble ();
                } 
            }
            else if (type.equals (PropertyType.NONE))
            {
                // NONE and any unlisted type throw IllegalArgumentException, which escapes the
                // IOException handler, so the caller gets no array at all.
                String msg = "Unsupported type: " + type;
                throw new IllegalArgumentException (msg);
            }
            else
            {
                String msg = "Unsupported type: " + type;
                throw new IllegalArgumentException (msg);
            }
        }
        catch (IOException ioe)
        {
            // read errors are ignored; remaining values stay zero
        }
        
        return values;
    }
    
    public static float[] readAsFloats (int count, PropertyType type, PrimitiveDataReader reader)
    {
        float[] values = new float[count];
        try
        {
            if (type.equals (PropertyType.INT8))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = (float) reader.readByte ();
                } 
            }
            // unsigned character
            else if (type.equals (PropertyType.UCHAR) || type.equals (PropertyType.UINT8))
            {
                // we need to convert signed bytes to unsigned bytes
                for (int i = 0; i < count; i++)
                {
                    // Going through the helper makes a stored 0xFF read as 255.0 rather than -1.0.
                    values[i] = (float) _readUnsignedByte (reader);
                }
            } 
            else if (type.equals (PropertyType.INT16))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = (float) reader.readShort ();
                } 
            }
            else if (type.equals (PropertyType.SHORT))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = (float) reader.readShort ();
                } 
            }
            else if (type.equals (PropertyType.INT) || type.equals (PropertyType.INT32))
            {
                for (int i = 0; i < count; i++)
                {
                    // A float has a 24-bit significand, so larger ints can round; for example,
                    // 16777217 becomes 16777216.0f.
                    values[i] = (float) reader.readInt ();
                } 
            }
            else if (type.equals (PropertyType.FLOAT) || type.equals (PropertyType.FLOAT32))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = reader.readFloat ();
                } 
            }
            else if (type.equals (PropertyType.FLOAT64))
            {
                for (int i = 0; i < count; i++)
                {
                    // Narrowing a double to a float rounds to the nearest float, and magnitudes
                    // beyond the float range become infinity.
                    values[i] = (float) reader.readDouble ();
                } 
            }
            else if (type.equals (PropertyType.NONE))
            {
                String msg = "Unsupported type: " + type;
                throw new IllegalArgumentException (msg);
            }
            else
            {
                String msg = "Unsupported type: " + type;
                throw new IllegalArgumentException (msg);
            }
        }
        catch (IOException ioe)
        {
            // read errors are ignored; remaining values stay zero
        }
        
        return values;
    }
    
    public static double[] readAsDoubles (int count, PropertyType type, PrimitiveDataReader reader)
    {
        double[] values = new double[count];
        try
        {
            if (type.equals (PropertyType.INT8))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = (double) reader.readByte ();
                } 
            }
            // unsigned character
            else if (type.equals (PropertyType.UCHAR) || type.equals (PropertyType.UINT8))
            {
                // we need to convert signed bytes to unsigned bytes
                for (int i = 0; i < count; i++)
                {
                    values[i] = (double) _readUnsignedByte (reader);
                }
            } 
            else if (type.equals (PropertyType.INT16))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = (double) reader.readShort ();
                } 
            }
            else if (type.equals (PropertyType.SHORT))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = (double) reader.readShort ();
                } 
            }
            else if (type.equals (PropertyType.INT) || type.equals (PropertyType.INT32))
            {
                for (int i = 0; i < count; i++)
                {
                    // Every int, short and byte value is exact as a double, so these integer
                    // branches lose nothing.
                    values[i] = (double) reader.readInt ();
                } 
            }
            else if (type.equals (PropertyType.FLOAT) || type.equals (PropertyType.FLOAT32))
            {
                for (int i = 0; i < count; i++)
                {
                    // A float widens to a double exactly, so 0.1f keeps its float value
                    // 0.10000000149011612 rather than becoming 0.1.
                    values[i] = (double) reader.readFloat ();
                } 
            }
            else if (type.equals (PropertyType.FLOAT64))
            {
                for (int i = 0; i < count; i++)
                {
                    values[i] = reader.readDouble ();
                } 
            }
            else if (type.equals (PropertyType.NONE))
            {
                String msg = "Unsupported type: " + type;
                throw new IllegalArgumentException (msg);
            }
            else
            {
                String msg = "Unsupported type: " + type;
                throw new IllegalArgumentException (msg);
            }
        }
        catch (IOException ioe)
        {
            // read errors are ignored; remaining values stay zero
        }
        
        return values;
    }
    
    // helper method to facilitate converting bytes to unsigned bytes for the case of
    // ASCII, little-endian, and big-endian streams
    private static short _readUnsignedByte (PrimitiveDataReader reader) throws IOException
    {
        short unsignedByte = 0;
        DataStreamType dsType = reader.getStreamType ();
        // Any non-ASCII stream takes one raw byte, while ASCII streams read through readShort, so
        // their value comes from the reader's text handling.
        if (!dsType.equals (DataStreamType.ASCII))
        {
            byte[] oneByte = new byte[1];
            reader.read (oneByte);
            // Widening the signed byte to int sign-extends it, and the mask keeps only the low 8
            // bits: byte -1 (0xFF) becomes 255, and 127 stays 127.
            int byteValue = 0x000000FF & oneByte[0];
            // A short holds the range 0 to 255 without loss.
            unsignedByte = (short) byteValue;
        }
        else
        {
            unsignedByte = reader.readShort ();
        }
        return unsignedByte;
    }
}
