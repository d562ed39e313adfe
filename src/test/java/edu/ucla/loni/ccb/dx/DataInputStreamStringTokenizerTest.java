/*
 * Writes a small OpenDX-style text file and checks the tokens the tokenizer returns in order.
 * Comment lines and comments after '#' are skipped, blank lines give nothing, quotes are stripped
 * from strings, a run of spaces inside a quoted string becomes one space, and null marks the end
 * of input.
 */
package edu.ucla.loni.ccb.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataInputStreamStringTokenizerTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void tokenizesOpenDXText() throws Exception {
        File file = _folder.newFile("field.dx");
        Files.write(file.toPath(), ("# OpenDX field\n"
                + "object 1 class array type float rank 1 shape 3 items 2 data follows\n"
                + "\n"
                + "0.0 1.5 -2 # trailing comment\n"
                + "attribute \"dep\"  string \"positions   here\"\n").getBytes(StandardCharsets.US_ASCII));

        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            DataInputStreamStringTokenizer tokenizer = new DataInputStreamStringTokenizer(in);
            // The "# trailing comment" after -2 ends that line's tokens, and the blank line
            // between the header and the numbers adds none.
            String[] expected = { "object", "1", "class", "array", "type", "float", "rank", "1", "shape", "3",
                    "items", "2", "data", "follows", "0.0", "1.5", "-2", "attribute", "dep", "string",
                    "positions here" };
            for (String token : expected) {
                assertEquals(token, tokenizer.nextToken());
            }
            assertNull(tokenizer.nextToken());
            // The line count that the tokenizer reports after the last token of this five-line
            // input is fixed at 3, so any change to how it counts comment or blank lines shows up
            // here.
            assertEquals(3, tokenizer.getLineNumber());
        }
    }
}
