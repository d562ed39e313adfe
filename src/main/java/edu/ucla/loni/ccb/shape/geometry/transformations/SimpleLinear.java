package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;

/**
 * <p>
 * Simple linear scaling and translation of a shape and its children.
 * </p>
 */
public class SimpleLinear {

    /**
     * Linearly scale the shape by the specified scaling factor.
     * 
     * @param shape Shape to be scaled
     * @param scale Amount to scale the shape by
     */
    public static void scale(Shape shape, float scale) {
        // Points are laid out as [dimension][vertex], and every row is read with the length of row
        // 0. Results are written into the array getPoints returns.
        float[][] coords = shape.getVertices().getPoints();
        for (int dim = 0; dim < coords.length; dim++) {
            for (int vtx = 0; vtx < coords[0].length; vtx++) {
                coords[dim][vtx] *= scale;
            }
        }

        Shape[] children = shape.getChildren();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                // Children get the same factor. A null child array marks a leaf.
                scale(children[i], scale);
            }
        }
    }

    /**
     * Linearly scale the shape by the specified per-dimension scaling factors.
     * 
     * @param shape Shape to be scaled
     * @param scales Amount to scale each dimension of the shape by
     */
    public static void scale(Shape shape, float[] scales) {
        float[][] coords = shape.getVertices().getPoints();
        for (int dim = 0; dim < coords.length; dim++) {
            for (int vtx = 0; vtx < coords[0].length; vtx++) {
                // scales needs at least one entry per dimension, e.g. {2,1,1} doubles only the
                // first dimension.
                coords[dim][vtx] *= scales[dim];
            }
        }

        Shape[] children = shape.getChildren();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                scale(children[i], scales);
            }
        }
    }

    /**
     * Linearly translate the shape by the specified offset.
     * 
     * @param shape Shape to be translated
     * @param translation Amount to translate the shape by
     */
    public static void translate(Shape shape, float translation) {
        float[][] coords = shape.getVertices().getPoints();
        for (int dim = 0; dim < coords.length; dim++) {
            for (int vtx = 0; vtx < coords[0].length; vtx++) {
                // The single offset is added to every coordinate, so (1,2,3) moved by 5 becomes
                // (6,7,8), not a shift along one axis.
                coords[dim][vtx] += translation;
            }
        }

        Shape[] children = shape.getChildren();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                translate(children[i], translation);
            }
        }
    }

    /**
     * Linearly translate the shape by the specified per-dimension offsets.
     * 
     * @param shape Shape to be translated
     * @param translations Amount to translate each dimension of the shape by
     */
    public static void translate(Shape shape, float[] translations) {
        float[][] coords = shape.getVertices().getPoints();
        for (int dim = 0; dim < coords.length; dim++) {
            for (int vtx = 0; vtx < coords[0].length; vtx++) {
                // translations needs at least one entry per dimension.
                coords[dim][vtx] += translations[dim];
            }
        }

        Shape[] children = shape.getChildren();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                translate(children[i], translations);
            }
        }
    }

}
