/*
 * Serializes a tree of Chunk objects to a DataWriter. The public write entry point checks that a
 * stream is set, then _writeChunk writes the chunk's ID bytes and picks a size encoding from the
 * ID: an int for FORM, TAGS, LAYR, PNTS, BBOX, VMAP, POLS, PTAG and SURF, a short for the rest. It
 * then calls a per-type method that checks the chunk's class, writes its payload fields in a fixed
 * order and recurses into any subchunks through _writeSubchunks. The single _stream field is
 * shared by every method, so it must be set by the constructor or setOutput before write is
 * called.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.IOException;
import java.util.Vector;

/**
 * A written implementation of a Chunk data writer.
 */
public class ChunkWriter
{
	// DataStream data writer
	private DataWriter _stream;


	/**
	 * Constructor
	 */
	public ChunkWriter()
	{

		// Initialize the data writer
		_stream = null;
	}


	/**
	 * Constructor providing an output (where we write data to).
	 */
	public ChunkWriter(DataWriter outputStream)
	{
		// Unlike setOutput, this constructor does not check for null; a null stream is only
		// reported later, when write is called.
		_stream = outputStream;
	}


	/**
	 * Set the output stream we write Chunk data to.
	 * @param outputStream the stream to write data to.
	 */
	public void setOutput(DataWriter outputStream)
		throws IOException
	{
		// A null stream is rejected here, so after a successful setOutput the writer always has a
		// stream to write to.
		if (outputStream == null)
		{
			throw(new IOException("Cannot set a null Writer stream ."));
		}
		// Make sure the data stream is the correct type
		if (!(outputStream instanceof DataWriter))
		{
			throw(new IOException
				("Output stream must be an instance of DataWriter."));
		}
		_stream = outputStream;
	}


	/**
	 * Write Chunk data to the writer's stream.
	 * @param chunk the Chunk to write.
	 */
	public void write(Chunk chunk)
		throws IOException
	{
		// The no-argument constructor leaves _stream null, so write fails here until setOutput has
		// been called.
		if (_stream == null)
		{
			throw(new IOException("Cannot write chunk data because "
				+"the output stream is not set."));
		}
		this._writeChunk(chunk);
	}


	/**
	 * _writeChunk is a general method for writing Chunk data to the _stream.
	 * The purpose of this method is to determine the type of Chunk data
	 * being written and call the appropriate method.
	 * @param chunk the Chunk to write.
	 */
	private void _writeChunk(Chunk chunk)
		throws IOException
	{
		// The ID bytes go out before the ID is examined, so an unknown ID still writes its ID
		// bytes, but no size and no payload.
		_writeID (chunk);
		// The bytes are decoded with the platform default charset and then compared against each
		// type's ID string.
		String chunkID = new String(chunk.getID());

		// Write data based on chunk ID.
		if      (chunkID.equals(FormChunk.ID))		// FORM Chunk
		{
			// getSize returns an int, so _writeSize uses the int overload of write; the size goes
			// out before the type check in _writeLWFormChunk, so a failed check still leaves the
			// ID and size on the stream.
			_writeSize(chunk);
			this._writeLWFormChunk(chunk);
		}
		else if (chunkID.equals(TagsChunk.ID))		// TAGS Chunk
		{
			_writeSize(chunk);
			this._writeTagsChunk(chunk);
		}
		else if (chunkID.equals(LayrChunk.ID))		// LAYR Chunk
		{
			_writeSize(chunk);
			this._writeLayrChunk(chunk);
		}
		else if (chunkID.equals(PntsChunk.ID))		// PNTS Chunk
		{
			_writeSize(chunk);
			this._writePntsChunk(chunk);
		}
		else if (chunkID.equals(BboxChunk.ID)) 		// BBOX Chunk
		{
			_writeSize(chunk);
			this._writeBboxChunk(chunk);
		}
		else if (chunkID.equals(VmapChunk.ID)) 		// VMAP Chunk
		{
			_writeSize(chunk);
			this._writeVmapChunk(chunk);
		}
		else if (chunkID.equals(PolsChunk.ID))		// POLS Chunk
		{
			_writeSize(chunk);
			this._writePolsChunk(chunk);
		}
		else if (chunkID.equals(PtagChunk.ID)) 		// PTAG Chunk
		{
			_writeSize(chunk);
			this._writePtagChunk(chunk);
		}
		else if (chunkID.equals(SurfChunk.ID)) 		// SURF Chunk
		{
			_writeSize(chunk);
			this._writeSurfChunk(chunk);
		}
		else if (chunkID.equals(ColrChunk.ID)) 		// COLR Chunk
		{
			// Subchunk sizes are cast to a 16-bit short. A size of 16 is written as 16, but a size
			// above 65535 keeps only its low 16 bits.
			_writeSubChunkSize(chunk);
			this._writeColrChunk(chunk);
		}
		else if (chunkID.equals(DiffChunk.ID)) 		// DIFF Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeDiffChunk(chunk);
		}
		else if (chunkID.equals(VcolChunk.ID)) 		// VCOL Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeVcolChunk(chunk);
		}
		else if (chunkID.equals(SpecChunk.ID))		// SPEC Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeSpecChunk(chunk);
		}
		else if (chunkID.equals(SmanChunk.ID)) 		// SMAN Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeSmanChunk(chunk);
		}
		else if (chunkID.equals(BlokChunk.ID))		// BLOK Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeBlokChunk(chunk);
		}
		else if (chunkID.equals(GradChunk.ID)) 		// GRAD Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeGradChunk(chunk);
		}
		else if (chunkID.equals(PnamChunk.ID)) 		// PNAM Chunk
		{
			_writeSubChunkSize(chunk);
			this._writePnamChunk(chunk);
		}
		else if (chunkID.equals(InamChunk.ID)) 		// INAM Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeInamChunk(chunk);
		}
		else if (chunkID.equals(ChanChunk.ID)) 		// CHAN Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeChanChunk(chunk);
		}
		else if (chunkID.equals(OpacChunk.ID)) 		// OPAC Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeOpacChunk(chunk);
		}
		else if (chunkID.equals(EnabChunk.ID))		// ENAB Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeEnabChunk(chunk);
		}
		else if (chunkID.equals(NegaChunk.ID))		// NEGA Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeNegaChunk(chunk);
		}
		else if (chunkID.equals(GrstChunk.ID))		// GRST Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeGrstChunk(chunk);
		}
		else if (chunkID.equals(GrenChunk.ID))		// GREN Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeGrenChunk(chunk);
		}
		else if (chunkID.equals(GrptChunk.ID))		// GRPT Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeGrptChunk(chunk);
		}
		else if (chunkID.equals(FkeyChunk.ID))		// FKEY Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeFkeyChunk(chunk);
		}
		else if (chunkID.equals(IkeyChunk.ID))		// IKEY Chunk
		{
			_writeSubChunkSize(chunk);
			this._writeIkeyChunk(chunk);
		}
		else System.out.println("Unable to write unknown Chunk ID="
			+chunkID);
	}


	/**
	 * Writes the body of a FORM chunk: the LWID bytes, then every subchunk, with no other fields
	 * of its own.
	 */
	private void _writeLWFormChunk(Chunk chunk)
		throws IOException
	{
		// A FORM chunk must be an LW02Chunk, because only that class supplies the LWID bytes
		// written next.
		if (!(chunk instanceof LW02Chunk))
		{
			String s = "Invalid FORM Chunk: Illegal LW02 ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			_stream.write(LW02Chunk.LWID.getBytes());
			this._writeSubchunks(chunk);
		}
	}


	private void _writeTagsChunk(Chunk chunk)
		throws IOException
	{
		if (!(chunk instanceof TagsChunk))
		{
			String s = "Invalid TAGS Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// This name is read by reflection through chunk.get, so it must match the exact field
			// name in TagsChunk; a mismatch becomes an IOException in _writeString0Array.
			String fieldname = "_tags";
			this._writeString0Array(chunk, fieldname);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeLayrChunk(Chunk chunk)
		throws IOException
	{
		float[] floatArray;
		short number, flags, parent;
		byte[] name;

		if (!(chunk instanceof LayrChunk))
		{
			String s = "Invalid LAYR Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// Field order is fixed: number and flags as shorts, the pivot floats, the padded name,
			// then the optional parent short.
			number = ((LayrChunk)chunk).getNumber();
			_stream.write(number);
			flags = ((LayrChunk)chunk).getFlags();
			_stream.write(flags);
			floatArray = ((LayrChunk)chunk).getPivot();
			_writeFloatArray(floatArray);
			name = ((LayrChunk)chunk).getName();
			_writeString0(name);
			parent = ((LayrChunk)chunk).getParent();
			// A parent of -1 means there is no parent, and nothing is written for it.
			if (parent != -1)
			{
				_stream.write(parent);
			}
			this._writeSubchunks(chunk);
		}
	}


	private void _writePntsChunk(Chunk chunk)
		throws IOException
	{
		if (!(chunk instanceof PntsChunk))
		{
			String s = "Invalid PNTS Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The "_points" field is fetched by reflection; each point's float array is written in
			// order, with no count prefix.
			this._writeNamedFloatArrayArray(chunk, "_points");
			this._writeSubchunks(chunk);
		}
	}


	private void _writeBboxChunk(Chunk chunk)
		throws IOException
	{
		float[] floatArray;

		if (!(chunk instanceof BboxChunk))
		{
			String s = "Invalid BBOX Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The minimum corner is written before the maximum corner, each as consecutive floats.
			floatArray = ((BboxChunk)chunk).getMinimum();
			this._writeFloatArray(floatArray);
			floatArray = ((BboxChunk)chunk).getMaximum();
			this._writeFloatArray(floatArray);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeVmapChunk(Chunk chunk)
		throws IOException
	{
		byte[] byteArray;
		short dimension;
		byte[] nameArray;
		int[] vertexIndices;
		float[][] vertexValues;
		float[] floatArray;
		int index;

		if (!(chunk instanceof VmapChunk))
		{
			String s = "Invalid VMAP Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The type and the name are written as raw bytes, not through _writeString0, so no pad
			// byte is added here; any terminator or pad must already be in the name array.
			byteArray = ((VmapChunk)chunk).getType();
			_stream.write(byteArray);
			dimension = ((VmapChunk)chunk).getDimension();
			_stream.write(dimension);
			nameArray = ((VmapChunk)chunk).getName();
			_stream.write(nameArray);
			vertexIndices = ((VmapChunk)chunk).getVertexIndices();
			vertexValues  = ((VmapChunk)chunk).getVertexValues();
			// The loop runs over vertexIndices, so vertexValues needs at least as many rows. Each
			// entry is a variable-width index followed by its floats, and the row length is not
			// checked against dimension.
			for (index = 0; index < vertexIndices.length; index++)
			{
				this._writeVarIndex(vertexIndices[index]);
				floatArray = vertexValues[index];
				this._writeFloatArray(floatArray);
			}
			this._writeSubchunks(chunk);
		}
	}


	private void _writePolsChunk(Chunk chunk)
		throws IOException
	{
		byte[] typeArray;
		short[] vertexFlags;
		int[][] vertexIndices;
		int[] intArray;

		if (!(chunk instanceof PolsChunk))
		{
			String s = "Invalid POLS Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The type is written raw. Then each polygon's flags short goes out before its
			// variable-width vertex indices, and vertexFlags needs one entry per polygon in
			// vertexIndices.
			typeArray    = ((PolsChunk)chunk).getType();
			_stream.write(typeArray);
			vertexFlags   = ((PolsChunk)chunk).getNumVertexFlags();
			vertexIndices = ((PolsChunk)chunk).getVertexIndices();
			for (int index = 0; index < vertexIndices.length; index++)
			{
				_stream.write(vertexFlags[index]);
				intArray = vertexIndices[index];
				this._writeIndexArray(intArray);
			}
			this._writeSubchunks(chunk);
		}
	}


	private void _writeSurfChunk(Chunk chunk)
		throws IOException
	{
		byte[] nameArray;		// surface name
		byte[] sourceArray;		// surface name of source

		if (!(chunk instanceof SurfChunk))
		{
			String s = "Invalid SURF Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// Both the surface name and its source name are written as padded strings, name first.
			nameArray = ((SurfChunk)chunk).getName();
			this._writeString0(nameArray);
			sourceArray = ((SurfChunk)chunk).getSource();
			this._writeString0(sourceArray);
			this._writeSubchunks(chunk);
		}
	}


	private void _writePtagChunk(Chunk chunk)
		throws IOException
	{
		byte[] type;
		short[] polygonTags;
		int[]  polygonIndices;

		if (!(chunk instanceof PtagChunk))
		{
			String s = "Invalid PTAG Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The type bytes are written raw, before the index/tag pairs.
			type = ((PtagChunk)chunk).getType();
			_stream.write(type);
			polygonTags    = ((PtagChunk)chunk).getPolygonTags();
			polygonIndices = ((PtagChunk)chunk).getPolygonIndices();
			// The loop runs over polygonTags, so polygonIndices needs at least as many entries.
			// Each pair is written as the polygon index as a variable index, then the tag as a
			// short.
			for (int index = 0; index < polygonTags.length; index++)
			{
				this._writeVarIndex(polygonIndices[index]);
				_stream.write(polygonTags[index]);
			}
			this._writeSubchunks(chunk);
		}
	}


	private void _writeColrChunk(Chunk chunk)
		throws IOException
	{
		float[] floatArray;
		int envelopeIndex;

		if (!(chunk instanceof ColrChunk))
		{
			String s = "Invalid COLR Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// Three base-color floats followed by a variable-width envelope index;
			// ColrChunk.getSize counts 4 bytes per float plus Utility.sizeofVarIndex of the same
			// index, which matches the bytes written here.
			floatArray = ((ColrChunk)chunk).getBasecolor();
			this._writeFloatArray(floatArray);
			envelopeIndex = ((ColrChunk)chunk).getEnvelopeIndex();
			this._writeVarIndex(envelopeIndex);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeDiffChunk(Chunk chunk)
		throws IOException
	{
		float intensity;
		int envelopeIndex;

		if (!(chunk instanceof DiffChunk))
		{
			String s = "Invalid DIFF Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// One intensity float, then the envelope as a variable index, matching
			// DiffChunk.getSize: 4 bytes plus the index width.
			intensity = ((DiffChunk)chunk).getIntensity();
			_stream.write(intensity);
			envelopeIndex = ((DiffChunk)chunk).getEnvelopeIndex();
			this._writeVarIndex(envelopeIndex);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeVcolChunk(Chunk chunk)
		throws IOException
	{
		float intensity;
		int envelope;
		byte[] type;
		byte[] name;

		if (!(chunk instanceof VcolChunk))
		{
			String s = "Invalid VCOL Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// Field order is fixed: intensity float, envelope variable index, raw type bytes, then
			// the padded name.
			intensity = ((VcolChunk)chunk).getIntensity();
			_stream.write(intensity);
			envelope = ((VcolChunk)chunk).getEnvelope();
			this._writeVarIndex(envelope);
			type = ((VcolChunk)chunk).getType();
			_stream.write(type);
			name = ((VcolChunk)chunk).getName();
			this._writeString0(name);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeSpecChunk(Chunk chunk)
		throws IOException
	{
		float intensity;
		int envelopeIndex;

		if (!(chunk instanceof SpecChunk))
		{
			String s = "Invalid SPEC Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// Same layout as DIFF: an intensity float followed by a variable-width envelope index.
			intensity = ((SpecChunk)chunk).getIntensity();
			_stream.write(intensity);
			envelopeIndex = ((SpecChunk)chunk).getEnvelopeIndex();
			this._writeVarIndex(envelopeIndex);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeSmanChunk(Chunk chunk)
		throws IOException
	{
		float angle;

		if (!(chunk instanceof SmanChunk))
		{
			String s = "Invalid SMAN Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The payload is a single float angle.
			angle = ((SmanChunk)chunk).getAngle();
			_stream.write(angle);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeBlokChunk(Chunk chunk)
		throws IOException
	{
		Chunk headerChunk;

		if (!(chunk instanceof BlokChunk))
		{
			String s = "Invalid BLOK Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The header is written as a complete chunk through _writeChunk, so it gets its own ID
			// and a size chosen by its own ID, before the block's subchunks.
			headerChunk = ((BlokChunk)chunk).getHeader();
			this._writeChunk(headerChunk);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeGradChunk(Chunk chunk)
		throws IOException
	{
		byte[] ordinal;

		if (!(chunk instanceof GradChunk))
		{
			String s = "Invalid GRAD Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The ordinal is written as a padded string.
			ordinal = ((GradChunk)chunk).getOrdinal();
			this._writeString0(ordinal);
			this._writeSubchunks(chunk);
		}
	}


	private void _writePnamChunk(Chunk chunk)
		throws IOException
	{
		byte[] name;

		if (!(chunk instanceof PnamChunk))
		{
			String s = "Invalid PNAM Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The name is written as a padded string, so an odd-length name gains one zero byte.
			name = ((PnamChunk)chunk).getName();
			this._writeString0(name);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeInamChunk(Chunk chunk)
		throws IOException
	{
		byte[] name;

		if (!(chunk instanceof InamChunk))
		{
			String s = "Invalid INAM Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// Same layout as PNAM: a single padded name string.
			name = ((InamChunk)chunk).getName();
			this._writeString0(name);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeChanChunk(Chunk chunk)
		throws IOException
	{
		byte[] channel;

		if (!(chunk instanceof ChanChunk))
		{
			String s = "Invalid CHAN Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The channel bytes are written raw, without padding.
			channel = ((ChanChunk)chunk).getChannel();
			_stream.write(channel);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeOpacChunk(Chunk chunk)
		throws IOException
	{
		short type;
		float opacity;
		int envelope;

		if (!(chunk instanceof OpacChunk))
		{
			String s = "Invalid OPAC Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// Field order is fixed: type short, opacity float, then the envelope as a variable
			// index.
			type = ((OpacChunk)chunk).getType();
			_stream.write(type);
			opacity  = ((OpacChunk)chunk).getOpacity();
			_stream.write(opacity);
			envelope = ((OpacChunk)chunk).getEnvelope();
			this._writeVarIndex(envelope);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeEnabChunk(Chunk chunk)
		throws IOException
	{
		short enable;

		if (!(chunk instanceof EnabChunk))
		{
			String s = "Invalid ENAB Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// A single short flag is the whole payload.
			enable = ((EnabChunk)chunk).getEnable();
			_stream.write(enable);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeGrstChunk(Chunk chunk)
		throws IOException
	{
		float start;

		if (!(chunk instanceof GrstChunk))
		{
			String s = "Invalid GRST Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The payload is a single float giving the start of the range.
			start = ((GrstChunk)chunk).getRangeStart();
			_stream.write(start);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeGrenChunk(Chunk chunk)
		throws IOException
	{
		float end;

		if (!(chunk instanceof GrenChunk))
		{
			String s = "Invalid GREN Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The payload is a single float giving the end of the range.
			end = ((GrenChunk)chunk).getRangeEnd();
			_stream.write(end);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeGrptChunk(Chunk chunk)
		throws IOException
	{
		short repeat;

		if (!(chunk instanceof GrptChunk))
		{
			String s = "Invalid GRPT Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The payload is a single short repeat value.
			repeat = ((GrptChunk)chunk).getRepeat();
			_stream.write(repeat);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeFkeyChunk(Chunk chunk)
		throws IOException
	{
		float[] inputKeys;
		float[][] outputValues;
		float intensity;
		float[] rgba;

		if (!(chunk instanceof FkeyChunk))
		{
			String s = "Invalid FKEY Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			inputKeys    = ((FkeyChunk)chunk).getInput();
			outputValues = ((FkeyChunk)chunk).getOutput();
			// The loop runs over inputKeys, so outputValues needs at least as many rows; each key
			// float is followed by its row of output floats.
			for (int index = 0; index < inputKeys.length; index++)
			{
				intensity = inputKeys[index];
				_stream.write(intensity);
				rgba = outputValues[index];
				this._writeFloatArray(rgba);
			}
			this._writeSubchunks(chunk);
		}
	}


	private void _writeIkeyChunk(Chunk chunk)
		throws IOException
	{
		short[] interpolants;

		if (!(chunk instanceof IkeyChunk))
		{
			String s = "Invalid IKEY Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// The interpolation shorts are written back to back, with no count prefix.
			interpolants = ((IkeyChunk)chunk).getInterpolation();
			this._writeShortArray(interpolants);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeNegaChunk(Chunk chunk)
		throws IOException
	{
		short enable;

		if (!(chunk instanceof NegaChunk))
		{
			String s = "Invalid NEGA Chunk: Illegal ID:"
				+new String(chunk.getID());
			throw(new IOException(s));
		}
		else
		{
			// Same layout as ENAB: one short flag.
			enable = ((NegaChunk)chunk).getEnable();
			_stream.write(enable);
			this._writeSubchunks(chunk);
		}
	}


	private void _writeID(Chunk chunk)
		throws IOException
	{
		// The ID bytes go out as-is, with no length prefix, so readers rely on the ID's fixed
		// width.
		_stream.write(chunk.getID());
	}


	private void _writeSize(Chunk chunk)
		throws IOException
	{
		// Picks the int overload because getSize returns an int; this form is used for the larger
		// chunks listed in _writeChunk.
		_stream.write(chunk.getSize());
	}


	private void _writeSubChunkSize(Chunk chunk)
		throws IOException
	{
		// The cast selects the short overload of write; values above the 16-bit range lose their
		// high bits.
		_stream.write((short)chunk.getSize());
	}


	/**
	 * Write VX array index to the _stream.
	 */
	private void _writeVarIndex(int index)
		throws IOException
	{
		// Indices below 0xFF00 take two bytes; larger ones take four bytes with the top byte
		// forced to 0xFF. For example, 300 is written as the short 300, and 0x12345 as the int
		// 0xFF012345. A negative index such as -1 also takes the short path.
		if (index < 0xFF00)
		{
			_stream.write((short)index);
		}
		else
		{
			_stream.write(index | 0xFF000000);
		}
	}


	/**
	 * _writeString0Array writes a (null-pad) string array to the _stream.
	 */
	private void _writeString0Array(Chunk chunk, String name)
		throws IOException
	{
		// Reflection failures from chunk.get are rethrown as IOException, so callers only have to
		// handle one exception type.
		try
		{
		// Write each string of the named array field.
		byte[][] tags = (byte[][])chunk.get(name);
			byte[] stringBytes = null;
			// Each string is written and padded on its own, so the strings follow one another with
			// no count or separator.
			for (int index = 0; index < tags.length; index++)
			{
				stringBytes = tags[index];
				_writeString0(stringBytes);
			}
		}
		catch (java.lang.NoSuchFieldException nsfe)
		{
			throw(new IOException("Error reading field"+name+":"
				+nsfe.getMessage()));
		}
		catch (java.lang.IllegalAccessException iae)
		{
			throw(new IOException("Error reading field"+name+":"
				+iae.getMessage()));
		}
	}


	private void _writeNamedFloatArrayArray(Chunk chunk, String name)
		throws IOException
	{
		try
		{
			// The field must hold a float[][]; a null value fails at arrays.length.
			float[][] arrays = (float[][])chunk.get(name);
			float[] floatArray = null;
			// The float arrays are written consecutively; a null row fails inside
			// _writeFloatArray.
			for (int index = 0; index < arrays.length; index++)
			{
				floatArray = arrays[index];
				this._writeFloatArray(floatArray);
			}
		}
		catch (java.lang.NoSuchFieldException nsfe)
		{
			throw(new IOException("Error reading field"+name+":"
				+nsfe.getMessage()));
		}
		catch (java.lang.IllegalAccessException iae)
		{
			throw(new IOException("Error reading field"+name+":"
				+iae.getMessage()));
		}
	}


	private void _writeFloatArray(float[] array)
		throws IOException
	{
		// The values are written in array order with no length prefix; the reader must already
		// know how many to expect.
		for (int index = 0; index < array.length; index++)
		{
			float value = array[index];
			_stream.write(value);
		}
	}


	private void _writeShortArray(short[] array)
		throws IOException
	{
		for (int index = 0; index < array.length; index++)
		{
			_stream.write(array[index]);
		}
	}


	private void _writeIndexArray(int[] array)
		throws IOException
	{
		for (int index = 0; index < array.length; index++)
		{
			// Each index picks its own two- or four-byte width, so an array can mix both widths.
			this._writeVarIndex(array[index]);
		}
	}


	/**
	 * _writeString0 writes a null-pad string to the writer.
	 */
	private void _writeString0(byte[] string)
		throws IOException
	{
		// The bytes are written unchanged and no terminator is added here. A zero byte follows
		// only when the length is odd, so the total stays even: 5 bytes become 6, while 4 bytes
		// stay 4.
		_stream.write(string);
		// Write a pad when the string length is odd.
		if (Utility.isOdd(string.length))
		{
			byte padByte = 0;
			_stream.write(new byte[] {padByte});
		}
	}


	/**
	 * _writeSubchunks writes all subchunks in the given chunk to the writer.
	 * @param chunk the chunk whose subchunks will be written.
	 */
	private void _writeSubchunks(Chunk chunk)
		throws IOException
	{
		
		// A null vector means the chunk has no subchunks, and nothing is written.
		Vector subchunks = chunk.getSubchunks();
		if (subchunks != null)
		{
			// For each subchunk, write the subchunk to the output stream
			for(int index = 0; index < subchunks.size(); index++)
			{
				Chunk currentChunk = (Chunk)subchunks.elementAt(index);
				// Each subchunk goes back through _writeChunk, so subchunks are written
				// depth-first in vector order, and each size encoding follows that subchunk's own
				// ID.
				this._writeChunk(currentChunk);
			}
		}
	}
}
