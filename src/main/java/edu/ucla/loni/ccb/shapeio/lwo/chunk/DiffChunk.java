package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/** DiffChunk is a concrete class for DIFF Chunks. */
public class DiffChunk extends Chunk
{
	public static String ID = "DIFF";

	protected float _intensity;
	protected int   _envelopeIndex;


	/**
	 * Constructor of a DIFF Chunk.
	 */
	public DiffChunk()
	{
		// Intensity and envelope index stay 0 with this constructor.
		_id = ID.getBytes();
	}


	/**
	 * Constructor of a DIFF Chunk.
	 */
	public DiffChunk(float intensity, int envelopeIndex)
	{
		_id = ID.getBytes();
		_intensity     = intensity;
		_envelopeIndex = envelopeIndex;
	}


	/**
	 * Get the intensity value for this surface.
	 * @return the intensity value.
	 */
	public float getIntensity()
	{
		return _intensity;
	}


	/**
	 * Get the Envelope index of the intensity value for this surface.
	 * @return the Envelope index of this surface's intensity value.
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
		// This counts the payload only: 4 bytes for the float intensity, plus whatever
		// sizeofVarIndex gives for the envelope.
		int size = 0;

		size += 4;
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
		s.append(" Intensity:"+_intensity+"\n");
		return s.toString();
	}
}
