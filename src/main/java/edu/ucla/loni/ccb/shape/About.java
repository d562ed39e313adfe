package edu.ucla.loni.ccb.shape;

/**
 * Version and credits of the ShapeTools library.
 */
public class About {

    private static int _major = 1;

    private static int _minor = 0;

    private static int _patchlevel = 0;

    private static String _code = "f";

    private static int _release = 0;

    public static void main(String[] args) {
        System.out.println("ShapeTools library version " + version());
    }

    /**
     * With code "f" only major.minor.patch is returned, here "1.0.0". Any other code appends code
     * and release, e.g. code "b" with release 2 gives "1.0.0b2".
     */
    public static String version() {
        if (_code.equals("f"))
            return "" + _major + "." + _minor + "." + _patchlevel;
        return "" + _major + "." + _minor + "." + _patchlevel + _code + _release;
    }

    public static int getMajorVersionNumber() {
        return _major;
    }

    public static int getMinorVersionNumber() {
        return _minor;
    }

    public static String authors() {
        StringBuffer auth = new StringBuffer();
        auth.append("Alex Example");
        return auth.toString();
    }

    /**
     * The returned text always ends with the platform line separator.
     */
    public static String copyrights() {
        String newline = System.getProperty("line.separator");
        StringBuffer copyrightText = new StringBuffer();
        copyrightText
                .append("ShapeTools: Copyright \u00A92006 by Alex Example, Sam Sample. All Rights Reserved.");
        copyrightText.append(newline);
        return copyrightText.toString();
    }
}
