package org.bradetia.util;

/**
 * Builds text line by line, each line prefixed with the current indent.
 */
public class IndentingStringBuilder {
	/** The text added for each indent level. */
	private static final String INDENT = "  ";

	private final StringBuilder text = new StringBuilder();

	private int level = 0;

	/**
	 * Appends the current indent, the given text and a line feed.
	 *
	 * @param s the text of the line
	 *
	 * @return this builder
	 */
	public IndentingStringBuilder appendln( String s ) {
		for( int i = 0; i < level; i++ ) {
			text.append( INDENT );
		}
		text.append( s ).append( StringHelper.LINEFEED );
		return this;
	}

	/** Lines appended from now on are one level deeper. */
	public void indent() {
		level++;
	}

	/** Lines appended from now on are one level less deep. */
	public void unindent() {
		level--;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
