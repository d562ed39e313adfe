/*
 * Reads tokens directly from an ImageInputStream, using that stream's own mark, reset and
 * readLine.
 */
package edu.ucla.loni.ccb.dx;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public class IIStreamStringTokenizer extends InputStreamStringTokenizer {

    ImageInputStream _iis;

    public IIStreamStringTokenizer(ImageInputStream iis) {
        super(iis);
        _iis = iis;
    }

    public void mark() {
        _iis.mark();
    }

    public void reset() throws IOException {
        _iis.reset();
    }

    public String readLine() throws IOException {
        // Follows DataInput line rules, turning each byte into one char with no charset decoding.
        return _iis.readLine();
    }

}
