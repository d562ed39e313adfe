/*
 * Models a PLY header as a stream mode, a version fixed at "1.0", and an ordered list of content
 * entries such as comments, obj info, element descriptions and the end marker. Entries keep the
 * order in which add is called. The three getters each filter that list by type without reordering
 * it, and toString writes the entries in the same order. A caller building a header therefore has
 * to add the end marker last for end_header to close the output.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

import edu.ucla.loni.ccb.shape.data.util.DataStreamType;

import java.util.ArrayList;

public class PlyHeader
{
    private DataStreamType _mode;
    private String _version;
    private ArrayList<PlyHeaderContent> _contents;
    
    public PlyHeader (DataStreamType mode)
    {
        // No constructor or setter changes the version, so it is always "1.0".
        _version = "1.0";
        _contents = new ArrayList<> ();
        _mode = mode;
    }

    public void add (PlyHeaderContent content)
    {
        _contents.add (content);
    }
    
    public DataStreamType getMode ()
    {
        return _mode;
    }
    
    public ArrayList<PlyComment> getHeaderComments ()
    {
        // Builds a new list on each call by testing every entry with instanceof; returns an empty
        // list when there are no comments.
        ArrayList<PlyComment> comments = new ArrayList<> ();
        for (int i = 0; i < _contents.size (); i++)
        {
            PlyHeaderContent item = _contents.get (i);
            if (item instanceof PlyComment)
            {
                comments.add ((PlyComment)item);
            }
        }
        return comments;
    }
    
    public ArrayList<PlyObjInfo> getHeaderObjInfo ()
    {
        ArrayList<PlyObjInfo> objInfos = new ArrayList<> ();
        for (int i = 0; i < _contents.size (); i++)
        {
            PlyHeaderContent item = _contents.get (i);
            if (item instanceof PlyObjInfo)
            {
                objInfos.add ((PlyObjInfo)item);
            }
        }
        return objInfos;
    }
    
    public ArrayList<PlyElementDescription> getHeaderElements ()
    {
        ArrayList<PlyElementDescription> elements = new ArrayList<> ();
        for (int i = 0; i < _contents.size (); i++)
        {
            PlyHeaderContent item = _contents.get (i);
            if (item instanceof PlyElementDescription)
            {
                elements.add ((PlyElementDescription)item);
            }
        }
        return elements;
    }
    
    public String getVersion ()
    {
        return new String (_version);
    }
    
    public String toString ()
    {
        StringBuffer b = new StringBuffer (PlyCommon.MAGIC_STRING + PlyCommon.NL);
        b.append (PlyCommon.FORMAT_STRING + " ");
        
        // Compared by identity; a mode other than these three leaves nothing between "format " and
        // the version.
        if (_mode == DataStreamType.ASCII)
        {
            b.append (PlyCommon.MODE_ASCII.toLowerCase ());
        }
        else if (_mode == DataStreamType.BIG_ENDIAN_BINARY)
        {
            b.append (PlyCommon.MODE_BIG_ENDIAN_BINARY);
        }
        else if (_mode == DataStreamType.LITTLE_ENDIAN_BINARY)
        {
            b.append (PlyCommon.MODE_LITTLE_ENDIAN_BINARY);
        }
        
        // In ASCII mode the first two lines come out as "ply" and "format ascii 1.0".
        b.append (" " + getVersion () + PlyCommon.NL);
        
        for (int i = 0; i < _contents.size (); i++)
        {
            PlyHeaderContent elem = _contents.get (i);
            b.append (elem.toString());
            if (i < _contents.size ())
            {
                b.append (PlyCommon.NL);
            }
        }
        return b.toString ();
    }
}
