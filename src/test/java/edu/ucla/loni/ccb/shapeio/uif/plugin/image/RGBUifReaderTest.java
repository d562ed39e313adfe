package edu.ucla.loni.ccb.shapeio.uif.plugin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class RGBUifReaderTest {

    private static DataReader reader(byte[] bytes) {
        return DataReaderWriterFactory.getDataReader(new ByteArrayInputStream(bytes));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    @Test
    public void headerIsReadWithoutOverReadingAndNonUifGivesNull() throws IOException {
        DataReader r = reader(concat(UifFixtures.header(0, 3, 2), new byte[] { 42 }));
        UIFHeader header = UIFHeaderReader.readUIFHeader(r);
        assertEquals(UIF_TYPES.BYTE, header.getType());
        assertEquals(3, header.getWidth());
        assertEquals(2, header.getHeight());
        assertEquals(42, r.readByte()); // the first pixel is next

        assertNull(UIFHeaderReader.readUIFHeader(reader("GIF89a....".getBytes("US-ASCII"))));
        assertNull(UIFHeaderReader.readUIFHeader(reader(new byte[] { 'U', 'I' })));
        byte[][] bad = { java.util.Arrays.copyOf(UifFixtures.header(3, 1, 1), 10),
                UifFixtures.header(9, 1, 1), UifFixtures.header(3, 0, 1) };
        for (byte[] b : bad) {
            try {
                UIFHeaderReader.readUIFHeader(reader(b));
                fail("accepted a bad header");
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void readerAndProviderRejectWhatTheyCannotDecode() throws IOException {
        RGBUifReader notRgb = new RGBUifReader();
        notRgb.setInput(reader(concat(UifFixtures.header(0, 1, 1), new byte[] { 1 })));
        try {
            notRgb.read();
            fail("read a BYTE UIF as RGB");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("BYTE"));
        }
        try {
            new RGBUifReader().read();
            fail("read without input");
        } catch (IllegalStateException expected) {
        }

        RGBUifReaderSpi spi = new RGBUifReaderSpi();
        assertFalse(spi.canDecodeInput(reader(UifFixtures.header(0, 256, 256))));
        try {
            spi.canDecodeInput(reader(UifFixtures.rgbUif(2, 1, new int[2])));
            fail("an RGB UIF that is not 256 by 256 is not reported");
        } catch (IllegalArgumentException expected) {
        }
    }
}
