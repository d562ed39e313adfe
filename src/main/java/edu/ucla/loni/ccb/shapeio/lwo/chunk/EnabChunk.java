package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/** EnabChunk is a concrete class for ENAB Chunks. */
public class EnabChunk extends Chunk
{
	public static String ID = "ENAB";

	private short _enable;


	/**
	 * Constructor of an ENAB Chunk.
	 */
	public EnabChunk()
	{
		// _enable stays 0 with this constructor.
		_id = ID.getBytes();
	}


	/**
	 * Constructor of an ENAB Chunk.
	 */
	public EnabChunk(short enable)
	{
		_id = ID.getBytes();
		// ChunkWriter writes this value as a single short after the short subchunk size.
		_enable = enable;
	}


	/**
	 * Get the enable value.
	 * @return the enable value.
	 */
	public short getEnable()
	{
		return _enable;
	}


	/**
	 * Get a string representation of the chunk data.
	 * @return the chunk data as a string.
	 */
	public String toString()
	{
		StringBuffer s = new StringBuffer();

		s.append("ID:"+new String(_id)+"\n");
		s.append(" Enable:"+_enable);
		return s.toString();
	}
}
