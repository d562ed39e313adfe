/*
 * Declares an empty package-private class that holds no state or behavior.
 */
package edu.ucla.loni.ccb.shape.math.linear;

class Plane3D$1 {
}
