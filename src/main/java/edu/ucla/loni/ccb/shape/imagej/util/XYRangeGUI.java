/*
 * Shows a small window where the user edits the minimum and maximum X and Y of a bounding box,
 * starting from the four values given to the constructor. Pressing Done parses all four text
 * fields into the float fields and then raises the volatile done flag. Another thread can poll
 * that flag through isDone and read the values with the getters. Pressing Reset puts the last
 * accepted values back into the fields.
 */
package edu.ucla.loni.ccb.shape.imagej.util;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class XYRangeGUI extends JFrame
{
    public final static String RESET_BUTTON_LABEL = "Reset";

    public final static String DONE_BUTTON_LABEL = "Done";
    
    /**
     * Auto-generated serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /** List of text fields: XMin, XMax, YMin, and YMax */
    private JTextField[] _textField = null;

    /** Done button */
    private JButton _doneButton = null;

    /** Reset button */
    private JButton _resetButton = null;

    private float _xMin;

    private float _xMax;

    private float _yMin;

    private float _yMax;

    /**
     * Set only by a Done press whose four fields all parse, and never cleared again. Volatile, as
     * another thread polls it; setting it last also publishes the four values.
     */
    private volatile boolean _isDone = false;

    /**
     * Main-function for unit test.
     * 
     * @param args arguments passed through command line to main.
     */
    public static void main(String[] args)
    {
        // Runs the window alone with a 0 to 257 range on both axes; closing it ends the JVM.
        XYRangeGUI f = new XYRangeGUI(0.0f, 257.0f, 0.0f, 257.0f);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.pack();
        f.setVisible(true);
    }

    /**
     * Constructor
     */
    public XYRangeGUI(float xMin, float xMax, float yMin, float yMax)
    {
        this._xMin = xMin;
        this._xMax = xMax;
        this._yMin = yMin;
        this._yMax = yMax;

        // The components must exist before the bounds are read below.
        _initGUI();
        
        Rectangle screenBounds = getGraphicsConfiguration().getBounds();
        Rectangle dialogBounds = getBounds();
        // The horizontal position is half the screen's right edge minus half the frame width, and
        // the vertical position is a third of the bottom edge minus half the height. For example,
        // a 1200x900 screen at the origin and a 300x200 frame give x=600-150=450 and
        // y=300-100=200.
        setLocation((screenBounds.x + screenBounds.width)/2 - dialogBounds.width /2, 
                (screenBounds.y + screenBounds.height)/3 - dialogBounds.height/2);        
    }

    public boolean isDone()
    {
        return this._isDone;
    }

    public float getXMin()
    {
        return this._xMin;
    }

    public float getXMax()
    {
        return this._xMax;
    }

    public float getYMin()
    {
        return this._yMin;
    }

    public float getYMax()
    {
        return this._yMax;
    }

    private void _initGUI()
    {
        // Creating text field.
        this._textField = new JTextField[5];
        this._textField[0] = new JTextField(new Float(this._xMin).toString());
        this._textField[1] = new JTextField(new Float(this._xMax).toString());
        this._textField[2] = new JTextField(new Float(this._yMin).toString());
        this._textField[3] = new JTextField(new Float(this._yMax).toString());

        this._doneButton = new JButton(DONE_BUTTON_LABEL);
        this._resetButton = new JButton(RESET_BUTTON_LABEL);

        // Add components.
        Container contentPane = getContentPane();
        // The grid has twelve cells: two heading labels, four label and field pairs, then the two
        // buttons in the last row.
        int row = 6, col = 2;
        contentPane.setLayout(new GridLayout(row, col));

        JLabel[] label = new JLabel[row];
        label[0] = new JLabel("Bounding Box of");
        label[1] = new JLabel("Contour Vertices");
        label[2] = new JLabel("X min");
        label[3] = new JLabel("X max");
        label[4] = new JLabel("Y min");
        label[5] = new JLabel("Y max");

        for (int index = 0; index < label.length; index++)
        {
            contentPane.add(label[index]);

            // Except for the first two labels, add a corresponding text-field.
            if (index > 1)
            {
                // Label index 2 through 5 pairs with field 0 through 3, so the fields appear in
                // the order X min, X max, Y min, Y max.
                contentPane.add(this._textField[index - 2]);
            }
        }

        contentPane.add(this._doneButton);
        contentPane.add(this._resetButton);

        // Reset and Done button listeners
        this._doneButton.addActionListener(new ButtonListener());
        // Both buttons get their own listener instance of the same class, which tells them apart
        // by the action command.
        this._resetButton.addActionListener(new ButtonListener());
    }

    /**
     * Button callbacks for done and reset.
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // A button's action command defaults to its label text, so comparing against the label
            // constants picks which button fired.
            if (e.getActionCommand().equalsIgnoreCase(
                    DONE_BUTTON_LABEL))
            {
                try
                {
                    // The fields are parsed in order and each one is stored at once. If a later
                    // field fails to parse, the values before it have already been overwritten,
                    // but the done flag stays false.
                    _xMin = Float.parseFloat(_textField[0].getText());

                    _xMax = Float.parseFloat(_textField[1].getText());

                    _yMin = Float.parseFloat(_textField[2].getText());

                    _yMax = Float.parseFloat(_textField[3].getText());

                    // This is set last, so a thread that sees true also sees all four values.
                    _isDone = true;
                }
                catch (NumberFormatException nfe)
                {
                    String msg = "Cannot understand number: "
                            + nfe.getLocalizedMessage();
                    // A null parent centers the message on the screen. The window stays open so
                    // the user can correct the entry.
                    JOptionPane.showMessageDialog(null, msg);
                }
            }
            else if (e.getActionCommand().equalsIgnoreCase(
                    RESET_BUTTON_LABEL))
            {
                // Restores the values from the constructor or from the last fully parsed Done,
                // discarding unsaved edits.
                _textField[0].setText(new Float(_xMin).toString());
                _textField[1].setText(new Float(_xMax).toString());
                _textField[2].setText(new Float(_yMin).toString());
                _textField[3].setText(new Float(_yMax).toString());
            }
        }
    }
}
