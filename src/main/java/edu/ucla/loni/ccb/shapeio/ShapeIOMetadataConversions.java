package edu.ucla.loni.ccb.shapeio;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CoordinateDimensionArray;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.util.Print;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static converters between a Shape and its DOM tree in the ccb_shapeio_1.0 format. The tree is:
 * root, then SHAPE, then POINT_SET, then an outer ARRAY holding one ARRAY per point, each holding
 * ELEMENT nodes with a "value" attribute. For example, points (1,2,3) and (4,5,6) give an outer
 * ARRAY with two ARRAY children of three ELEMENTs each.
 */
public class ShapeIOMetadataConversions
{
    /**
     * Private constructor to disable constructor.
     */
    private ShapeIOMetadataConversions()
    {
    }

    /**
     * Converts the DOM metadata <code>Node</code> into 
     * a Shape.
     *
     * @param root The head of the DOM tree.
     *
     * @return The single resulting Shape.
     *
     * @exception IllegalArgumentException The root parameter is 
     * <code>null</code>.
     *
     * @exception IIOInvalidTreeException The root parameter is not of the 
     * correct type.
     */
    public static Shape toShape(Node root)
        throws IIOInvalidTreeException
    {
        if (root == null) {
            final String msg = "A null root Node is not allowed.";
            throw new IllegalArgumentException(msg);
        }
        
        String rootName = ShapeIOMetadataFormat.NATIVE_METADATA_FORMAT_NAME;
        _verifyName(root, rootName);

        // Now create the Shape.
        Shape shape = null;
                
        // Every failure inside this block is rethrown as IIOInvalidTreeException with the root
        // attached, including the IllegalArgumentException raised when the root has no children.
        try {  
            // Get the Shape node.
            Node shapeNode = root.getFirstChild();
            // Only the first child is examined, so any node placed before SHAPE makes the tree
            // unreadable.
            _verifyName(shapeNode, ShapeIOMetadataFormat.SHAPE_NODE_NAME);
            
            shape = new ShapeImpl();
                        
            // Children are keyed by node name, so when a name repeats, the later sibling replaces
            // the earlier one.
            HashMap children = _nodeChildren(shapeNode);
            
            Node pointSetNode = 
                (Node)children.get(ShapeIOMetadataFormat.POINT_SET_NODE_NAME);

            // There must be a PointSet.
            if (pointSetNode == null) {
                final String msg = 
                    "Cannot convert the DOM Node into a Shape.  DOM tree has "+
                    "null IPointSet node.";
                throw new IIOInvalidTreeException(msg, root);
            }
            
            IPointSet pointSet = null;
            
            pointSet = toPointSet(pointSetNode);
            Print.printPointSet(pointSet);
            shape.setVertices(pointSet);
        }
        catch (Exception e) {
            final String msg = 
                "Cannot convert the DOM Node into a Shape. ";
            throw new IIOInvalidTreeException(msg, e, root);
        }

        return shape;
    }
    
    /**
     * Converts the Shape into a DOM metadata <code>Node</code>.
     *
     * @param shape The Shape to convert to its metadata representation.
     *
     * @return The root of DOM tree.
     */
    public static Node toTree(Shape shape)
    {
        String rootName = ShapeIOMetadataFormat.NATIVE_METADATA_FORMAT_NAME;
        IIOMetadataNode rootNode = new IIOMetadataNode(rootName);
        
        // Now translate the contents of the Shape
        if (shape != null) {
            String shapeName = ShapeIOMetadataFormat.SHAPE_NODE_NAME;
            IIOMetadataNode shapeNode = new IIOMetadataNode(shapeName);
            rootNode.appendChild(shapeNode);

            // A null shape leaves the root without children, and toShape rejects such a tree.
            _addToTree(shape.getVertices(),  shapeNode);
        }

        return rootNode;
    }

    public static IPointSet toPointSet(Node pointSetNode)
        throws IIOInvalidTreeException
    {
        _verifyName(pointSetNode, ShapeIOMetadataFormat.POINT_SET_NODE_NAME);
        HashMap children = _nodeChildren(pointSetNode);
        
        Node coordinateArrayNode = 
            (Node)children.get(ShapeIOMetadataFormat.DATA_ARRAY_NAME);
        
        if (coordinateArrayNode == null) {
            final String msg = "PointSet node has null coordinates array node";
            throw new IIOInvalidTreeException(msg, pointSetNode);
        }
        
        float[][] coords = _toFloat2DArray(coordinateArrayNode);

        return new IrregularPointSet(new CoordinateDimensionArray(coords));
    }
    
    static public void _addToTree(IPointSet pointSet, Node rootNode)
    {
        String verticesName = ShapeIOMetadataFormat.POINT_SET_NODE_NAME;
        IIOMetadataNode pointSetNode = new IIOMetadataNode(verticesName);
        
        // A null point set still appends an empty POINT_SET, which toPointSet rejects because it
        // has no ARRAY child.
        if (pointSet != null) {
            // The pointset itself
            String name = ShapeIOMetadataFormat.DATA_ARRAY_NAME;
            IIOMetadataNode coordinatesNode = new IIOMetadataNode(name);
            _addToTree(pointSet.getPoints(), coordinatesNode);
            pointSetNode.appendChild(coordinatesNode);
        }
        
        rootNode.appendChild(pointSetNode);
    }
    
    static private void _addToTree(float[][] array, Node root)
    {
        // Each row becomes its own nested ARRAY, so the row lengths are kept on a round trip.
        for (int i = 0; i < array.length; i++) {
            _addToTree(array[i], root);
        }
    }
    
    static private void _addToTree(float[] array, Node root)
    {
        String arrayNodeName = ShapeIOMetadataFormat.DATA_ARRAY_NAME;
        IIOMetadataNode aNode = new IIOMetadataNode(arrayNodeName);
        
        root.appendChild(aNode);
        
        for (int i = 0; i < array.length; i++) {
            _addToTree(array[i], aNode);
        }
    }
    
    static private void _addToTree(float value, Node root)
    {
        String elementName = ShapeIOMetadataFormat.DATA_ELEMENT_NAME;
        IIOMetadataNode eNode = new IIOMetadataNode(elementName);
        
        root.appendChild(eNode);
        // Float.toString gives enough digits for Float.valueOf to recover the same float,
        // including NaN and the infinities.
        eNode.setAttribute("value", Float.toString(value));
    }
    
    static private void _verifyName(Node root, String name)
        throws IIOInvalidTreeException
    {
        if (root == null) {
            final String msg = "A null root Node is not allowed.";
            throw new IllegalArgumentException(msg);
        }
        
        if (!root.getNodeName().equals(name)) {
            // The root node is incorrect.
            final String msg = "Root node must be named \"" + name + "\".";
            throw new IIOInvalidTreeException(msg, root);
        }
    }
    
    static private HashMap _nodeChildren(Node root)
    {
        HashMap children = new HashMap();
        
        // Record all the children of the node by name.
        NodeList variableNodes = root.getChildNodes();
        
        for (int i = 0; i < variableNodes.getLength(); i++) {
            Node node = variableNodes.item(i);
            // Text and comment nodes are recorded too, under names such as "#text".
            children.put(node.getNodeName(), node);
        }
        
        return children;
    }
    
    static private float[][] _toFloat2DArray(Node root)
        throws IIOInvalidTreeException
    {
        String arrayName = ShapeIOMetadataFormat.DATA_ARRAY_NAME;
        _verifyName(root, arrayName);
        
        NodeList childrenNodes = root.getChildNodes();
        // Every child must be an ARRAY, so whitespace text between elements fails _verifyName.
        // Zero children give a zero-length outer array.
        int dim0 = childrenNodes.getLength();
        
        float[][] values = new float[dim0][];
        
        for (int i = 0; i < dim0; i++) {
            // Rows are read independently and may differ in length.
            values[i] = _toFloatArray(childrenNodes.item(i));
        }
        
        return values;
    }
    
    /**
     * Converts an array node into a float array. Only float values are
     * supported.
     */
    static private float[] _toFloatArray(Node root)
        throws IIOInvalidTreeException
    {
        String arrayName = ShapeIOMetadataFormat.DATA_ARRAY_NAME;
        _verifyName(root, arrayName);
        
        NodeList childrenNodes = root.getChildNodes();
        int dim0 = childrenNodes.getLength();
        
        float[] values = new float[dim0];

        for (int i = 0; i < dim0; i++) {
            // An ELEMENT child yields a Float. A nested ARRAY child yields an array, and this cast
            // then throws ClassCastException.
            Float fTmp = (Float)_toDataValue(childrenNodes.item(i), float.class);
            values[i] = fTmp.floatValue();
        }
        
        return values;
    }
    
    /**
     * Converts the <code>Node</code> to a data value.  This value may 
     * be a scalar or a multi-dimensional array.
     *
     * @param root The element <code>Node</code> to convert to a value.
     *
     * @param type The Class of the values.  Must be <code>String</code>, 
     * <code>char</code>, or a numeric class.
     *
     * @return A scalar or a multi-dimensional array of the same type as
     * the stored data.  If the metadata node only specifies a scaler value
     * then it is returned, otherwise an array is returned.
     *
     * @exception IIOInvalidTreeException The Node root is not of the correct 
     * type.
     */
    static private Object _toDataValue(Node root, Class type)
        throws IIOInvalidTreeException
    {
        try {
            String elementName = ShapeIOMetadataFormat.DATA_ELEMENT_NAME;
            
            if (root.getNodeName().equals(elementName)) {
                // Get the scalar value from the element's value attribute
                Node valueNode = root.getAttributes().getNamedItem("value");
                // A missing "value" attribute makes valueNode null. The resulting
                // NullPointerException is rethrown below as IIOInvalidTreeException.
                String value = valueNode.getNodeValue();
                return _toValue(value, type);
            }
            
            // Convert the data node.
            String arrayName = ShapeIOMetadataFormat.DATA_ARRAY_NAME;

            if (!root.getNodeName().equals(arrayName))
                throw new IllegalArgumentException(
                    "Unable to convert the Node \""+root.getNodeName()+"\".");
            
            // This is array data, so we have to convert nodes starting
            // in the lowest dimension.
            ArrayList childrenValues = new ArrayList();
            NodeList childrenNodes = root.getChildNodes();
            
            for (int i = 0; i < childrenNodes.getLength(); i++) {
                childrenValues.add(_toDataValue(childrenNodes.item(i), type));
            }

            // Now create the array of the current dimension.
            Object array;

            int size = childrenValues.size();
            // An empty ARRAY becomes a one-slot array holding the type's default value, for
            // example {0.0f} for float.class.
            if (size == 0) {
                // We treat zero length arrays as a 1D arrays of length 
                // one having all values zero.
                array = Array.newInstance(type, 1);
            }
            else if (childrenValues.get(0) instanceof Number) {
                // Arrays of the various Number classes are represented 
                // as primitve arrays.
                array = Array.newInstance(type, size);
            }
            else {
                // Only the first child sets the element class. Nested float[] children build a
                // float[][], and Character values build a Character[]. A later child of another
                // class fails in Array.set.
                Class arrayType = childrenValues.get(0).getClass();
                array = Array.newInstance(arrayType, size);
            }
            
            // Set the array indices.
            for (int i = 0; i < size; i++) {
                // For numeric types Array.set unwraps each Number into the primitive array.
                Array.set(array, i, childrenValues.get(i));
            }
            
            return array;
            
        } catch (Exception e) {
            final String msg = 
                "Cannot convert the DOM Node to a Data value.";
            throw new IIOInvalidTreeException(msg, e, root);
        }
    }
    
    /**
     * Converts a single string data value into a value of the desired type.
     *
     * @param stringValue String containing the data value(s).
     *
     * @param type The resulting data type.
     *
     * @exception NumberFormatException The stringValue can not be converted 
     * to the type.
     */
    static private Object _toValue(String stringValue, Class type)
    {
        if (type == String.class) {
            return stringValue;
        }
        else if (type == char.class) {
            // The text is read as an integer character code, so "65" gives 'A'.
            char value = (char) Integer.parseInt(stringValue);
            return new Character(value);
        }
        else if (type == byte.class) {
            return Byte.valueOf(stringValue);
        }
        else if (type == short.class) {
            return Short.valueOf(stringValue);
        }
        else if (type == int.class) {
            return Integer.valueOf(stringValue);
        }
        else if (type == double.class) {
            return Double.valueOf(stringValue);
        }
        else if (type == float.class) {
            return Float.valueOf(stringValue);
        }
        
        final String msg = 
            "Unable to parse a string of type \""+type.getName()+"\".";
        throw new NumberFormatException(msg);
    }
}
