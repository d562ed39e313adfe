package edu.ucla.loni.ccb.shapeio;

/**
 * The file type ids as Strings (the names of the FileType constants), for
 * use as shape ids and format property values.
 */
public final class FileTypes {

	/** Id of FileType.LONI_UCF. */
	public static final String LONI_UCF = FileType.LONI_UCF.name();

	/** Id of FileType.LONI_RGB_UIF. */
	public static final String LONI_RGB_UIF = FileType.LONI_RGB_UIF.name();

	/** Id of FileType.VTK_ASCII_UNSTRUCTURED_GRID. */
	public static final String VTK_ASCII_UNSTRUCTURED_GRID = FileType.VTK_ASCII_UNSTRUCTURED_GRID.name();

	/** Id of FileType.VTK_ASCII_POLYGON. */
	public static final String VTK_ASCII_POLYGON = FileType.VTK_ASCII_POLYGON.name();

	/**
	 * No instances.
	 */
	private FileTypes() {
	}
}
