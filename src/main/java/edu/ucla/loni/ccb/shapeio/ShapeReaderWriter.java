package edu.ucla.loni.ccb.shapeio;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatAttribute;
import edu.ucla.loni.ccb.shape.attribute.IntAttribute;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.util.ProgressNotifier;

/**
 * Base for shape readers and writers, holding the progress notifier and helpers that read
 * attributes with a fallback default.
 */
public abstract class ShapeReaderWriter
{
    /**
     * The IProgressNotifier associated with this ShapeReader, or null.
     */
    protected IProgressNotifier _progress = new ProgressNotifier();

    /**
     * Returns <code>true</code> if this reader or writer may use an ascii 
     * format. By default, most older shape formats are binary. Subclasses that 
     * support ascii must override this method.
     */
    public boolean isAscii()
    {
        return false;
    }
    
    /**
     * Sets an IProgressNotifier used to monitor this ShapeReader or 
     * ShapeWriter.  <code>null</code> clears the 
     * current notifier.
     *
     * @param progress The IProgressNotifier.
     */
    public void setProgressNotifier(IProgressNotifier progress)
    {
        // Null is allowed here, and setProgress checks for it before notifying.
        _progress = progress;
    }

    /**
     * Returns the IProgressNotifier used monitor this ShapeReader or
     * ShapeWriter, or <code>null</code>.
     *
     * @return The IProgressNotifier associated with this reader or writer.
     */
    public IProgressNotifier getProgressNotifier()
    {
        return _progress;
    }

    /**
     * Sets the percent progress. An appropriate event is triggered for all
     * listeners.
     *
     * @param progress The percent progress (valid values are 0-100).
     */
    public void setProgress(int progress)
    {
        if (_progress != null)
            _progress.setProgress(progress);
    }
    
    /**
     * Returns the attribute value given the name, or the default value
     * if there is no such attribute name.
     *
     * @param attrs The AttributeSet to query.
     *
     * @param name The name of the attribute.
     *
     * @param value The default value if the attribute can no be found.
     */
    protected Float _getFloatAttribute(AttributeSet attrs, 
                                              String name, 
                                              float value)
    {
        Float attributeValue = null;

        // A missing name, an attribute that is not a FloatAttribute, or any exception while
        // reading it all give the default.
        if (attrs.hasAttribute(name) == true) {
            try {
                FloatAttribute attr = (FloatAttribute)attrs.getAttribute(name);
                attributeValue = (Float)attr.get();
            }
            catch (Exception e) {
                attributeValue = new Float(value);
            }
        }
        else {
            attributeValue = new Float(value);
        }
        
        return attributeValue;
    }
    
    /**
     * If the attribute name does not exist in the <code>AttributeSet</code>,
     * then the value is returned. If the <code>Attribute</code> type is
     * an <code>IntAttribute</code>, then it is returned. If a 
     * <code>FloatAttribute</code> is found, then it is cast to an 
     * <code>Integer</code> and returned. Otherwise, the default value is 
     * returned.
     */
    protected Integer _getIntAttribute(AttributeSet attrs, 
                                              String name, 
                                              int value)
    {
        Integer attributeValue = null;

        if (attrs.hasAttribute(name) == true) {
            try {
                // Only ClassCastException is handled in this method, so other exceptions from the
                // attribute set reach the caller.
                IntAttribute attr = (IntAttribute)attrs.getAttribute(name);
                attributeValue = (Integer)attr.get();
            }
            catch (ClassCastException e) {
                try {
                    FloatAttribute attr = 
                        (FloatAttribute)attrs.getAttribute(name);
                    float fValue = ((Float)attr.get()).floatValue();
                    // The cast truncates toward zero: 2.9f gives 2 and -2.9f gives -2. NaN gives
                    // 0, and values out of range clamp to the int limits.
                    attributeValue = new Integer((int)fValue);
                }
                catch (ClassCastException e2) {
                    // Reached when the attribute is neither an IntAttribute nor a FloatAttribute.
                    attributeValue = new Integer(value);
                }
            }
        }
        else {
            attributeValue = new Integer(value);
        }

        return attributeValue;
    }
}
