/*
 * Computes the straight-line distance between two points as the square root of the summed squared
 * coordinate differences; the IPoint form delegates to the array form.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IPoint;

public class EuclideanDistance implements Distance 
{

    public float distance(IPoint vertex1, IPoint vertex2) 
    {
        float[] coords1 = vertex1.getCoordinates();
        float[] coords2 = vertex2.getCoordinates();
        
        return distance(coords1, coords2);
    }
    
    public float distance(float[] coords1, float[] coords2) 
    {
        float d = 0;
        
        // Runs over coords1's length, so coords2 needs at least that many entries; from (0,0) to
        // (3,4) the sum is 25, giving 5.
        for (int dim = 0; dim < coords1.length; dim++) {
            float tmp = coords1[dim] - coords2[dim];
            d += (tmp * tmp);   
        }
        
        d = (float) Math.sqrt(d);
        
        return d;
    }
}
