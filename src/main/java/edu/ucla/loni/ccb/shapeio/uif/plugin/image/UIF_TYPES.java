/*
 * Maps each UIF pixel type to the integer code stored in a UIF header, and back. fromCode scans
 * the constants in declaration order and returns null for an unknown code, so callers must check
 * for null before using the type.
 */
package edu.ucla.loni.ccb.shapeio.uif.plugin.image;

/**
 * The pixel types of a UIF image, with the type code that a UIF header
 * stores for each of them (see {@link UIFHeaderReader} for the layout).
 */
public enum UIF_TYPES {
	/** One unsigned byte per pixel. */
	BYTE(0),
	/** One big-endian 16-bit integer per pixel. */
	SHORT(1),
	/** One big-endian 32-bit float per pixel. */
	FLOAT(2),
	/** Three unsigned bytes per pixel, in the order red, green, blue. */
	RGB(3);

	/**
	 * Fixed per constant and compared by fromCode, so two constants must never share a code or the
	 * later one could never be found.
	 */
	private final int _code;

	private UIF_TYPES(int code) {
		_code = code;
	}

	/**
	 * Returns the code that stands for this type in a UIF header.
	 * 
	 * @return the type code
	 */
	public int getCode() {
		return _code;
	}

	/**
	 * Returns the type that a header type code stands for.
	 * 
	 * @param code the type code read from a UIF header
	 * @return the type, or null if no type has this code
	 */
	public static UIF_TYPES fromCode(int code) {
		for (UIF_TYPES type : values()) {
			if (type._code == code) {
				return type;
			}
		}
		return null;
	}
}
