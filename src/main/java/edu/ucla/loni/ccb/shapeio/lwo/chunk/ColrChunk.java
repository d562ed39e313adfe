package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/** ColrChunk is a concrete class for COLR Chunks. */
public class ColrChunk extends Chunk
{
	public static String ID = "COLR";

	/**
	 * Expected to hold red, green and blue; toString reads indices 0 to 2.
	 */
	protected float[] _basecolor;		// red, green, blue
	protected int   _envelopeIndex;


	/**
	 * Constructor of a COLR Chunk.
	 */
	public ColrChunk()
	{
		// This constructor leaves _basecolor null, so getSize and toString fail until it is set.
		_id = ID.getBytes();
	}


	/**
	 * Constructor of a COLR Chunk.
	 */
	public ColrChunk(float[] basecolor, int envelopeIndex)
	{
		_id = ID.getBytes();
		_basecolor     = basecolor;
		_envelopeIndex = envelopeIndex;
	}


	/**
	 * Get the basecolor value for this surface as a three-part RGB array.
	 * @return the basecolor value as an array of floats.
	 */
	public float[] getBasecolor()
	{
		return _basecolor;
	}


	/**
	 * Get the Envelope index for this surface's basecolor.
	 * @return the Envelope index this surface's basecolor index.
	 */
	public int getEnvelopeIndex()
	{
		return _envelopeIndex;
	}


	/**
	 * Get the total chunk size, in bytes.
	 * @return the total chunk, in bytes.
	 */
	public int getSize()
	{
		// This counts the payload only, without the ID and size header. A three-part color counts
		// 12 bytes plus whatever sizeofVarIndex gives for the envelope.
		int size = 0;

		size += (_basecolor.length * 4);
		size += Utility.sizeofVarIndex(_envelopeIndex);
		return size;
	}


	/**
	 * Get a string representation of the chunk data.
	 * @return the chunk data as a string.
	 */
	public String toString()
	{
		StringBuffer s = new StringBuffer();

		s.append("ID:"+new String(_id)+"\n");
		// This throws if the array has fewer than three entries.
		s.append(" Red:"+_basecolor[0]+ " Green:"+
			_basecolor[1]+" Blue:" +_basecolor[2]+"\n");
		return s.toString();
	}
}
