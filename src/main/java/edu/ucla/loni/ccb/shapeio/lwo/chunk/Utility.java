/*
 * Provides static helpers for sizing and building chunk data: an odd-number test, a builder for
 * zero-terminated even-length strings, and two-or-four-byte sizing of variable-length indices.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * provides assorted lwo file utilities
 */
public class Utility {
    static public boolean isOdd(int number) {
        boolean isEven = false;
        if (number % 2 == 0) {
            isEven = true;
        }
        return !isEven;
    }

    /**
     * Returns the string's bytes followed by a zero, with a second zero added when needed to make
     * the length even. For example, "abc" becomes the 4 bytes a b c 0, and "ab" becomes a b 0 0.
     * The zero positions assume one byte per character in the default charset.
     */
    static public byte[] toString0(String string) {
        //detemine length to see if even or odd
        byte[] string0 = null;
        int size = string.length() + 1;
        if (isOdd(size)) {
            String paddedString = string + "XX";
            string0 = paddedString.getBytes();
            string0[size] = 0;
        } else {
            String paddedString = string + "X";
            string0 = paddedString.getBytes();
        }
        string0[size - 1] = 0;
        return string0;
    }

    /**
     * Sums the size of each index, so {1, 2, 70000} gives 2+2+4 = 8 and an empty array gives 0.
     */
    static public int sizeofVarIndexArray(int[] variableIndices) {
        int size = 0;
        for (int index = 0; index < variableIndices.length; index++) {
            size += sizeofVarIndex(variableIndices[index]);
        }
        return size;
    }

    /**
     * Any value below 65280, negative ones included, counts 2 bytes; e.g. 100 gives 2 and 70000
     * gives 4.
     */
    static public int sizeofVarIndex(int varIndex) {
        int size = 0;
        // indices from 0xFF00 upwards need the 4-byte form
        if (varIndex >= 65280) {
            size += 4;
        } else {
            size += 2;
        }
        return size;
    }
}
