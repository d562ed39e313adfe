/*
 * Reads tokens from a DataInputStream through a BufferedReader that decodes bytes with the
 * platform default charset.
 */
package edu.ucla.loni.ccb.dx;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DataInputStreamStringTokenizer extends InputStreamStringTokenizer {

    BufferedReader _bufferedReader;

    public DataInputStreamStringTokenizer(DataInputStream iis) {
        super(iis);
        // The reader buffers ahead of the stream, so once this object is built, input should be
        // read only through it.
        _bufferedReader = new BufferedReader(new InputStreamReader(iis));
    }

    public void mark() throws IOException {
        // If more than markBytes characters are read after this mark, a later reset can fail with
        // IOException.
        _bufferedReader.mark(markBytes);
    }

    public void reset() throws IOException {
        _bufferedReader.reset();
    }

    public String readLine() throws IOException {
        return _bufferedReader.readLine();
    }

}
