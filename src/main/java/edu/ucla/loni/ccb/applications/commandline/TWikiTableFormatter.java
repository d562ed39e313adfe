package edu.ucla.loni.ccb.applications.commandline;

/**
 * Formats the output of this CommandLineProcessor into a simple
 * TWiki table. 
 * 
 */
public class TWikiTableFormatter extends CommandLineFormatter {
	/**
	 * Optional text written on its own line before the table; null means no leading line.
	 */
	private String _prefix;
	/**
	 * Optional text written on its own line after the table; null means no trailing line.
	 */
	private String _suffix;

	/**
	 * Leaves prefix and suffix null, so only the table itself is produced.
	 */
	public TWikiTableFormatter(CommandLineArgumentList args) {
		super(args);
	}
	/**
	 * Create a formatter that wraps the table with text.
	 * @param prefix The text to appear before the table.
	 * @param args the arguments
	 * @param suffix the text to appear after the table.
	 */
	public TWikiTableFormatter( String prefix, CommandLineArgumentList args, String suffix) {
		super(args);
		_prefix = prefix;
		_suffix = suffix;
	}

	/* (non-Javadoc)
	 * @see edu.ucla.loni.ccb.applications.commandline.CommandLineFormatter#format()
	 */
	public String format() {
		// Rows end with the platform line separator, so the output differs between systems.
		String nl = System.getProperty("line.separator");
		StringBuffer text = new StringBuffer();
		if( _prefix != null )
			text.append(_prefix+nl);
		// TWiki table cells start and end with a bar, so every row opens and closes with this
		// separator.
		String colSeparator = " | ";
		
		
		// begin formating the file
		text.append(colSeparator+"*Argument*"+colSeparator+"*Type* "
				+ colSeparator + "*Required*"  + colSeparator
				+ "*Description*" + colSeparator + "*Notes*" + colSeparator);
		text.append(nl);
		
		int numArgs = _args.size();
		// One table row per argument, in list order; with no arguments only the header row is
		// produced.
		for( int i = 0; i < numArgs; i++ ) {
			CommandLineArgument arg = _args.get(i);
			text.append(colSeparator);			

			// print argument entry
			text.append(arg.getArgument()+colSeparator);
		
			// print type entry
			if( arg.getNumParam() == 0 )
				text.append("flag");
			else
				text.append(_simplifyType(arg.getType().toString()));
			text.append(colSeparator);			
			text.append(arg.isRequired()?"Yes":"No");
			text.append(colSeparator + arg.getDescription());
			text.append(colSeparator + arg.getNotes());
			text.append(colSeparator + nl);
		}
		if( _suffix != null )
			text.append(_suffix+nl);
		return text.toString();
	}
}
