/*
 * Names the stream encodings: text, or binary in either byte order.
 */
package edu.ucla.loni.ccb.shape.data.util;

public enum DataStreamType {
	
	ASCII,
	BIG_ENDIAN_BINARY,
	LITTLE_ENDIAN_BINARY
}
