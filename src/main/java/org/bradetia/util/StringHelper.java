package org.bradetia.util;

/**
 * Static helpers for checking strings, and the line feed used to build log text.
 */
public abstract class StringHelper {
	/** A line feed, used to break log output into lines. */
	public static final String LINEFEED = "\n";

	/**
	 * Checks whether a string is null or has no characters. Whitespace-only text is not empty.
	 *
	 * @param s the string to check
	 *
	 * @return true if s is null or ""
	 */
	public static boolean isNullOrEmpty( String s ) {
		return s == null || s.isEmpty();
	}

	/**
	 * Checks whether a string holds at least one character.
	 *
	 * @param s the string to check
	 *
	 * @return true if s is neither null nor ""
	 */
	public static boolean isNotEmpty( String s ) {
		return !isNullOrEmpty( s );
	}
}
