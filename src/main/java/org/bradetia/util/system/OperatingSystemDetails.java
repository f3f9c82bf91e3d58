package org.bradetia.util.system;

/**
 * Details of the operating system the JVM runs on.
 */
public abstract class OperatingSystemDetails {
	/**
	 * Checks whether the JVM runs on Windows.
	 *
	 * @return true if the os.name system property starts with "Windows"
	 */
	public static boolean isWindows() {
		String osName = System.getProperty( "os.name" );
		return osName != null && osName.startsWith( "Windows" );
	}
}
