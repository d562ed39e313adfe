/*
 * Parses the text of a UVL file into a UVLFileContent. readUVLFile pulls content lines through
 * LineSource and reads the three tagged integers in fixed order with _readTaggedInt. It then
 * gathers slice entries until <end> or the end of data, and checks their count against the header.
 * LineSource's running line count feeds every error message, so each failure names a line of the
 * file.
 */
package edu.ucla.loni.ccb.shape.image.uif;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Reads a UVL file, the list of the UIF slices that make up a volume.
 * <p>
 * A UVL file is UTF-8 text. Each tag and each value stands on its own line;
 * lines are trimmed, blank lines and lines starting with <code>#</code> are
 * skipped, and tags are matched exactly:
 * </p>
 * <pre>
 * # comment
 * &lt;width=&gt;
 * 256
 * &lt;height=&gt;
 * 256
 * &lt;files=&gt;
 * 3
 * slice0.uif 0
 * slice1.uif 1.5
 * slice2.uif 3
 * &lt;end&gt;
 * </pre>
 * <p>
 * Width and height are the size of every slice (greater than 0). The
 * <code>&lt;files=&gt;</code> value is the number of entries that follow.
 * Each entry is a slice file name, holding no white space and relative to the
 * directory of the UVL file, then white space and the slice number (a float:
 * the slice position). Anything after <code>&lt;end&gt;</code> is ignored,
 * and the end of the data may stand in for <code>&lt;end&gt;</code>.
 * </p>
 */
public final class UVLFileReader {

    /** The tag before the slice width. */
    public static final String WIDTH_TAG = "<width=>";

    /** The tag before the slice height. */
    public static final String HEIGHT_TAG = "<height=>";

    /** The tag before the number of slice files. */
    public static final String FILES_TAG = "<files=>";

    /** The tag after the last slice entry. */
    public static final String END_TAG = "<end>";

    private UVLFileReader() {
    }

    /**
     * Reads a UVL file from the stream. The stream is not closed.
     *
     * @param in the stream, positioned at the start of the UVL file
     * @return the content of the file
     * @throws IOException if reading fails, a tag or value is missing or bad,
     *             an entry has no slice number, or the number of entries
     *             differs from the <code>&lt;files=&gt;</code> value
     */
    public static UVLFileContent readUVLFile(InputStream in) throws IOException {
        // Because BufferedReader reads ahead, the caller's stream may be left past the <end> line
        // even though it is not closed.
        LineSource lines = new LineSource(new BufferedReader(
                new InputStreamReader(in, StandardCharsets.UTF_8)));
        int width = _readTaggedInt(lines, WIDTH_TAG);
        int height = _readTaggedInt(lines, HEIGHT_TAG);
        int files = _readTaggedInt(lines, FILES_TAG);
        // The size is checked only after all three headers are read, so a bad tag is reported
        // before a bad size.
        if (width <= 0 || height <= 0) {
            throw new IOException("Bad UVL slice size " + width + " x " + height);
        }

        Vector<String> fileList = new Vector<String>();
        String line;
        // A negative <files=> value can never match the count below, so such a file always fails
        // there.
        while ((line = lines.next()) != null && !line.equals(END_TAG)) {
            // next() has already trimmed the line, so the split yields no empty leading token.
            // Tokens past the second are dropped: "a.uif 2 x" is stored as "a.uif 2".
            String[] tokens = line.split("\\s+");
            if (tokens.length < 2) {
                throw new IOException("UVL line " + lines.number()
                        + ": a slice file name and number are needed: " + line);
            }
            try {
                // The number is only checked, not stored; its text is kept as written, so "1.50"
                // stays "1.50".
                Float.parseFloat(tokens[1]);
            }
            catch (NumberFormatException e) {
                throw new IOException("UVL line " + lines.number()
                        + ": bad slice number: " + tokens[1]);
            }
            fileList.add(tokens[0] + " " + tokens[1]);
        }
        // With <files=> 3 and only a.uif and b.uif before <end>, the sizes 2 and 3 differ and the
        // read fails.
        if (fileList.size() != files) {
            throw new IOException("The UVL file lists " + fileList.size()
                    + " slice files, but its header says " + files);
        }
        return new UVLFileContent(width, height, fileList);
    }

    /**
     * Reads a tag line and the integer on the line after it.
     */
    private static int _readTaggedInt(LineSource lines, String tag)
            throws IOException {
        String line = lines.next();
        // At the end of data line is null, which never equals the tag, so the message reports
        // null.
        if (!tag.equals(line)) {
            throw new IOException("UVL line " + lines.number() + ": expected "
                    + tag + " but found " + line);
        }
        line = lines.next();
        try {
            // A null line at the end of data also makes parseInt throw NumberFormatException, so a
            // missing value gets the same error as a bad one.
            return Integer.parseInt(line);
        }
        catch (NumberFormatException e) {
            throw new IOException("UVL line " + lines.number()
                    + ": bad value after " + tag + ": " + line);
        }
    }

    /**
     * Gives the trimmed lines that are neither blank nor comments, and counts
     * the lines read.
     */
    private static final class LineSource {
        private final BufferedReader _reader;
        /**
         * Counts every physical line read, skipped ones included, so the numbers match the file.
         */
        private int _number = 0;

        LineSource(BufferedReader reader) {
            _reader = reader;
        }

        /** Returns the next line with content, or null at the end. */
        String next() throws IOException {
            String line;
            while ((line = _reader.readLine()) != null) {
                _number++;
                line = line.trim();
                // The comment test runs on the trimmed line, so an indented # line is skipped too.
                if (!line.isEmpty() && !line.startsWith("#")) {
                    return line;
                }
            }
            return null;
        }

        /** Returns the number of the last line read, counting from 1. */
        int number() {
            return _number;
        }
    }
}
