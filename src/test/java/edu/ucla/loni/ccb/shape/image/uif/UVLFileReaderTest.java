package edu.ucla.loni.ccb.shape.image.uif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class UVLFileReaderTest {

    private static UVLFileContent read(String text) throws IOException {
        return UVLFileReader.readUVLFile(new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    @Test
    public void commentsBlankLinesAndTabsAreAcceptedAndEntriesKeepNameAndNumber() throws IOException {
        UVLFileContent content = read("# a\n\n<width=>\n 64 \n<height=>\n32\n# b\n<files=>\n2\r\n"
                + "a.uif\t-2.5\r\nb.uif 7\n");
        assertEquals(64, content.getWidth());
        assertEquals(32, content.getHeight());
        assertEquals(2, content.getNumOfFiles());
        assertEquals(Arrays.asList("a.uif -2.5", "b.uif 7"), content.getFileList());
    }

    @Test
    public void badListsAreRejectedNamingTheFault() {
        String head = "<width=>\n8\n<height=>\n8\n<files=>\n";
        String[][] cases = {
            { head + "2\na.uif 0\n<end>\n", "lists 1 slice files, but its header says 2" },
            { head + "1\na.uif\n<end>\n", "line 7: a slice file name and number are needed" },
            { head + "1\na.uif one\n<end>\n", "line 7: bad slice number: one" },
            { "<height=>\n8\n", "line 1: expected <width=>" },
            { "<width=>\n0\n<height=>\n8\n<files=>\n0\n", "Bad UVL slice size 0 x 8" },
        };
        for (String[] c : cases) {
            try {
                read(c[0]);
                fail("accepted: " + c[0]);
            } catch (IOException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
            }
        }
    }
}
