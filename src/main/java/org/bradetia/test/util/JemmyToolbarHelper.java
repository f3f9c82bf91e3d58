package org.bradetia.test.util;

import org.apache.log4j.Logger;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.util.NameComponentChooser;

/**
 * Class used to provide various static
 * Methods for interacting with the Jemmy Library.
 * Provides helper methods for the toolbar save button.
 */
public class JemmyToolbarHelper {
	//------------------------------
	// variables
	//------------------------------

	/** The Constant log. */
	private static final Logger log = Logger.getLogger(JemmyToolbarHelper.class);

	/**
	 * The button is found by the component name Toolbar.Save anywhere in the frame. push waits
	 * until the press is handled.
	 */
	public static void saveChanges(JFrameOperator jFrameOperator) {
		JButtonOperator save = new JButtonOperator(jFrameOperator, new NameComponentChooser("Toolbar.Save"));
		save.push();
	}

	/**
	 * The frame is looked up by title on every call.
	 */
	public static void saveChanges(String mainFrameName) {
		JFrameOperator mainFrame = new JFrameOperator(mainFrameName);
		saveChanges(mainFrame);
	}

	/**
	 * Reads the enabled state once at lookup time; it does not wait for the button to become
	 * enabled.
	 */
	public static boolean isSaveButtonEnabled(JFrameOperator jFrameOperator) {
		JButtonOperator save = new JButtonOperator(jFrameOperator, new NameComponentChooser("Toolbar.Save"));

		return save.isEnabled();
	}

	public static boolean isSaveButtonEnabled(String mainFrameName) {
		JFrameOperator mainFrame = new JFrameOperator(mainFrameName);

		return isSaveButtonEnabled(mainFrame);
	}
}
