/*
 * Names an ArrayList of CommandLineArgument so that formatters can take the option list as one
 * type; it adds no behaviour.
 */
package edu.ucla.loni.ccb.applications.commandline;

import java.util.ArrayList;

/**
 * The arguments a program accepts, in the order they are listed.
 */
public class CommandLineArgumentList extends ArrayList<CommandLineArgument> {

	private static final long serialVersionUID = 1L;
}
