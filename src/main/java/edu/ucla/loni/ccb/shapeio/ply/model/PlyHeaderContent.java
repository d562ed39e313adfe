/*
 * Base type for every entry a PlyHeader stores; get returns the entry's text.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

public abstract class PlyHeaderContent
{
    public abstract String get ();
}
