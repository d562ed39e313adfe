package edu.ucla.loni.ccb.shapeio;

/**
 * The shape file formats read or written by the library.
 */
public enum FileType {

	/** CCBBM text mesh. */
	BM,
	/** Geomview OFF text. */
	OFF_ASCII,
	/** MNI obj polygons, text. */
	MINC_ASCII_POLYGON,
	/** MNI obj polygons, binary. */
	MINC_BINARY_POLYGON,
	/** MNI obj lines, text. */
	MINC_ASCII_LINE,
	/** PLY text. */
	PLY_ASCII,
	/** PLY binary. */
	PLY_BINARY,
	/** TM text. */
	TM_ASCII,
	/** Legacy VTK polygonal data, text. */
	VTK_ASCII_POLYGON,
	/** Legacy VTK unstructured grid, text. */
	VTK_ASCII_UNSTRUCTURED_GRID,
	/** LightWave object, version 5. */
	LWO_V5,
	/** DFS surface. */
	DFS,
	/** BrainVisa mesh. */
	BRAINVISA,
	/** LONI UCF contours. */
	LONI_UCF,
	/** LONI RGB UIF image. */
	LONI_RGB_UIF
}
