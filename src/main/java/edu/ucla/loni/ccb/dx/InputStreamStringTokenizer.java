/*
 * Splits a line-oriented text source into whitespace-separated tokens. It drops text after "#" and
 * joins each double-quoted run into a single token. Subclasses supply readLine, mark and reset
 * over their own stream. nextToken pulls a new line through readLine only after the tokens of the
 * current line are used up, so tokens already split from the current line survive a reset.
 */
package edu.ucla.loni.ccb.dx;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public abstract class InputStreamStringTokenizer {

    public static final String COMMENT = "#";

    public static final String DOUBLE_QUOTE = "\"";

    public static final String SPACE = " ";

    /**
     * Counts only lines that held at least one token. Blank and comment-only lines are left out,
     * so the count can trail the physical line number used in error messages.
     */
    protected int _lineNumber = 0;

    protected boolean _echoInputLine = false;

    protected StringTokenizer _tokenizer;

    /**
     * Read-ahead limit that a subclass may pass to mark; reading past it before reset can make
     * reset fail.
     */
    protected int markBytes = 512;

    /**
     * Only checks the source for null; each subclass keeps its own reference to the stream.
     */
    public InputStreamStringTokenizer(Object iis) {
        super();
        if (iis == null) {
            throw new IllegalArgumentException("Source of InputStreamStringTokenizer may not be null.");
        }
    }

    public int getLineNumber() {
        return _lineNumber;
    }

    public boolean getEchoInputLine() {
        return _echoInputLine;
    }

    public void setEchoInputLine(boolean echo) {
        _echoInputLine = echo;
    }

    public abstract void mark() throws IOException;

    public abstract void reset() throws IOException;

    public String nextToken() throws IOException {
        String token;

        if (_tokenizer == null || !_tokenizer.hasMoreTokens()) {

            String currentLine = readLine();
            // A null line means end of input, so nextToken returns null once the source is
            // exhausted.
            if (currentLine == null) {
                return null;
            }
            // A "#" anywhere cuts off the rest of the line, including one that sits inside quotes.
            int commentIndex = currentLine.indexOf(COMMENT);
            if (commentIndex > -1) {
                currentLine = currentLine.substring(0, commentIndex);
            }

            // Surround each run of double quotes with spaces so that it
            // becomes a token of its own.
            StringBuffer regexp = new StringBuffer();
            regexp.append("\"");
            regexp.append("+");

            // Example: the line name "a  b" becomes name " a  b " and yields the tokens name, ",
            // a, b and ".
            currentLine = currentLine.replaceAll(regexp.toString(), SPACE + "\"" + SPACE);

            _tokenizer = new StringTokenizer(currentLine);
            if (!_tokenizer.hasMoreElements()) {
                // A line that is empty after comment removal is skipped by recursing, with one
                // call for each skipped line.
                return this.nextToken(); // skip lines without tokens
            }
            _lineNumber++;
            if (_echoInputLine) {
                System.out.println(_lineNumber + ":" + currentLine + ":");
            }
        }

        token = _tokenizer.nextToken();

        // Inner tokens are joined with single spaces, so "a  b" yields a b. The closing quote must
        // be on the same line, because the inner loop reads only this line's tokens.
        if (token.equals(DOUBLE_QUOTE)) { // begin quoted string
            token = "";
            try {
                String quotedToken;
                while (!(quotedToken = _tokenizer.nextToken()).equals(DOUBLE_QUOTE)) {
                    if (token.length() > 0)
                        token += SPACE;
                    token += quotedToken;
                }
            } catch (NoSuchElementException nse) {
                throw new IOException("Unterminated quoted string found on line " + _lineNumber);
            }
        }
        return token;
    }

    public abstract String readLine() throws IOException;

}
