/*
 * Checks that format() writes the prefix line, a header row, one row per argument in the order
 * added and then the suffix, each ended with the platform line separator.
 */
package edu.ucla.loni.ccb.applications.commandline;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class TWikiTableFormatterTest {

	@Test
	public void formatsOneRowPerArgumentBetweenPrefixAndSuffix() {
		CommandLineArgumentList args = new CommandLineArgumentList();
		args.add(new CommandLineArgument("-v", 0, Boolean.class, false, "verbose output", null));
		args.add(new CommandLineArgument("-i", 1, File.class, true, "input file", "gzip allowed"));

		String nl = System.getProperty("line.separator");
		// The expected rows show a Boolean type printed as "flag", false and true as No and Yes,
		// and null notes as an empty cell.
		assertEquals("---++ Arguments" + nl
				+ " | *Argument* | *Type*  | *Required* | *Description* | *Notes* | " + nl
				+ " | -v | flag | No | verbose output |  | " + nl
				+ " | -i | File | Yes | input file | gzip allowed | " + nl
				+ "end" + nl,
				new TWikiTableFormatter("---++ Arguments", args, "end").format());
	}
}
