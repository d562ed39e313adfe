/*
 * Holds the fixed description of one command-line option; the constructor sets every field once,
 * and there are only getters after that.
 */
package edu.ucla.loni.ccb.applications.commandline;

/**
 * One command-line option: how it is typed, how many values it takes and of which type, whether it
 * is required, and its description.
 */
public class CommandLineArgument {

	private String _argument;
	private int _numParam;
	private Class<?> _type;
	private boolean _required;
	private String _description;
	private String _notes;

	/**
	 * @param argument the option as typed, e.g. "-i"
	 * @param numParam the number of values the option takes; 0 for a flag
	 * @param type the type of the option's values
	 * @param required whether the option must be given
	 * @param description what the option does
	 * @param notes further notes; null for none
	 */
	public CommandLineArgument(String argument, int numParam, Class<?> type, boolean required,
			String description, String notes) {
		// Every argument is stored as given, with no validation, so a negative numParam or a null
		// type is kept as it is.
		_argument = argument;
		_numParam = numParam;
		_type = type;
		_required = required;
		_description = description;
		_notes = notes;
	}

	/** Returns the option as typed. */
	public String getArgument() {
		return _argument;
	}

	/** Returns the number of values the option takes; 0 for a flag. */
	public int getNumParam() {
		return _numParam;
	}

	/** Returns the type of the option's values. */
	public Class<?> getType() {
		return _type;
	}

	/** Returns whether the option must be given. */
	public boolean isRequired() {
		return _required;
	}

	/** Returns what the option does. */
	public String getDescription() {
		return _description;
	}

	/** Returns the notes, or an empty string when there are none. */
	public String getNotes() {
		// Null notes become an empty string here, so callers can append them without a null check;
		// the description gets no such treatment and can be null.
		return _notes == null ? "" : _notes;
	}
}
