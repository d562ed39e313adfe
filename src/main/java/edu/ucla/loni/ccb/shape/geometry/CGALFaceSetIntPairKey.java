package edu.ucla.loni.ccb.shape.geometry;

/**
 * A class that extends the CGALFaceSet. At this time it is the same as the
 * CGALFaceSet.
 */
public class CGALFaceSetIntPairKey extends CGALFaceSet {

}
