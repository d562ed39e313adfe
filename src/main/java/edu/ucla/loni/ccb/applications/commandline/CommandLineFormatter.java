/*
 * Gives subclasses the option list to render and a helper that trims the text of Class.toString()
 * to a short type name for display.
 */
package edu.ucla.loni.ccb.applications.commandline;

/**
 * Base of the classes that render a list of command-line arguments as text, such as a help table.
 */
public abstract class CommandLineFormatter {

	/** The arguments to format, in order. */
	protected CommandLineArgumentList _args;

	/**
	 * @param args the arguments to format
	 */
	protected CommandLineFormatter(CommandLineArgumentList args) {
		// The list reference is kept, not copied, so arguments added to it later show up in the
		// next format() call.
		_args = args;
	}

	/**
	 * Renders the argument list as text.
	 */
	public abstract String format();

	/**
	 * Shortens the text of a type, as <code>Class.toString()</code> gives it, to its simple name:
	 * "class java.io.File" gives "File", "int" stays "int".
	 */
	protected String _simplifyType(String typeName) {
		String name = typeName;
		if (name.startsWith("class ")) {
			name = name.substring("class ".length());
		} else if (name.startsWith("interface ")) {
			name = name.substring("interface ".length());
		}
		// Example: "class [Ljava.lang.String;" loses "class " and ";", becoming
		// "[Ljava.lang.String", and the last-dot cut then leaves "String".
		if (name.endsWith(";")) {
			name = name.substring(0, name.length() - 1);
		}
		// With no dot, lastIndexOf gives -1, so the whole name is returned.
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
