package edu.ucla.loni.ccb.shapeio;

import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * A ShapeAsciiWriter writes the points to the output file in a human readable
 * format. Subclasses are responsible for writing the connectivity data.
 */
public abstract class ShapeAsciiWriter extends ShapeWriter
{
    /**
     * Number of digits to include after the decimal point. Default is 6.
     */
    protected static int _numberPrecision = 6;
    
    /**
     * Decimal formatter for text files.
     */
    protected static DecimalFormat _formatter;

    /**
     * Newline character string.
     */
    protected final static String _newline = 
                                System.getProperty("line.separator"); 
    
    /**
     * Space character string.
     */
    protected final static String _space = " ";
    
    /**
     * If true, use scientific notation.
     */
    protected static boolean _useScientificNotation = false;
    
    /**
     * Initialization of the number formatter.
     *
     * 0  A digit
     * #  A digit, zero shows as nothing
     * .  Placeholder for decimal separator
     * ,  Placeholder for grouping separator
     * E  Separates mantissa and Exponent
     */
    static 
    {
        // Use the United States locale for number formatting.
        _formatter = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
        // _numberPrecision is declared above this block, so it already holds 6 here. The initial
        // pattern is "0.000000" and 1.5f formats as "1.500000". Locale.US keeps '.' as the decimal
        // separator whatever the default locale is.
        _formatter.applyPattern(getDecimalFormatString());
    }

    /**
     * Standard constructor.
     */
    protected ShapeAsciiWriter(ShapeWriterSpi originatingProvider)
    {
        super(originatingProvider);
    }   
    
    /**
     * Gets the number of digits to include after the decimal point.
     *
     * @return Number of digits to print after the decimal point.
     */
    public static int getPrecision()
    {
        return _numberPrecision;
    }
    
    /**
     * Sets the number of digits to include after the decimal point.
     *
     * @param digits The number of digits to show after the decimal point.
     */
    public static void setPrecision(int digits)
    {
        // The precision is static, so it changes the output of every writer in the process, not
        // just one instance.
        _numberPrecision = digits;
        _setPattern();
    }
    
    /**
     * Returns true if the writer is using scientific notation.
     *
     * @return True if scientific notation is being used.
     */
    public static boolean getScientificNotation()
    {
        return _useScientificNotation;
    }

    /**
     * Returns the decimal format to use for number printing.
     *
     * @return The decimal format to use for printing.
     */
    public static DecimalFormat getFormat()
    {
        return _formatter;
    }
    
    /**
     * Formats a number to string according to the static decimal format.
     */
    public static String format(float value)
    {
        return _formatter.format(value);
    }
    
    /**
     * If true, the numbers printed will use scientific notation.
     *
     * @param useScientificNotation If true, use scientific notation.
     */
    public static void setScientificNotation(boolean useScientificNotation)
    {
        _useScientificNotation = useScientificNotation;
        // A pattern set directly through setFormatPattern is replaced here, because the pattern is
        // rebuilt from precision and notation.
        _setPattern();
    }

    /**
     * Writes the line into the output stream.
     */
    public void writeLine(String line) throws IOException
    {
        // No line separator is added, so callers must append _newline themselves.
        _dataWriter.write(line);
    }

    /**
     * Sets the default decimal format pattern given the precision and if 
     * scientific notation is being used.
     */
    private static void _setPattern()
    {
        if (_useScientificNotation == true)
            setFormatPattern(getScientificNotationFormatString());
        else // decimal format pattern
            setFormatPattern(getDecimalFormatString());
    }

    /**
     * Returns the format given the number of digit to show to the right of the 
     * decimal point if that number of digits is greater then zero. Note that
     * the format will contain one zero to the left of the decimal point no 
     * matter what.
     */
    public static String getDecimalFormatString()
    {
        StringBuffer fmt = new StringBuffer("0.");

        // Zero or negative precision adds no digits and leaves just "0.".
        for (int place = 0; place < getPrecision(); place++)
            fmt.append("0");

        return fmt.toString();
    }

    /**
     * Returns the exponent format given the number of digit to show to 
     * the right of the decimal point if that number of digits is greater then 
     * zero. Note that the format will contain one zero to the left of the 
     * decimal point and two to the right of the exponent seperator no 
     * matter what.
     */
    public static String getScientificNotationFormatString()
    {
        StringBuffer fmt = new StringBuffer("0.");
        
        for (int place = 0; place < getPrecision(); place++)
            fmt.append("0");

        // Two exponent digits are the minimum. With precision 2, 1234 prints as "1.23E03" and
        // 0.001234 prints as "1.23E-03".
        fmt.append("E00");

        return fmt.toString();
    }

    /**
     * Sets the pattern used for formating decimal values.
     *
     * @param pattern The format of the decimal string. 
     * @see #getDecimalFormatString
     */
    public static void setFormatPattern(String pattern)
    {
        // This bypasses _numberPrecision. A later setPrecision or setScientificNotation call
        // overwrites this pattern.
        _formatter.applyPattern(pattern);
    }

    /**
     * Returns the decimal format pattern.
     */
    public static String getFormatPattern()
    {
        return _formatter.toPattern();
    }
}
