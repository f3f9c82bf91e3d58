/*
 * Starts the example application through JemmyHelper and types a name into the active tab's Name
 * field. It then picks a material and expands and selects a node of the tree. The values read back
 * are printed, and the frame is closed through the same call the tests use for the Exit menu
 * route.
 */
package org.bradetia.test.example;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.bradetia.test.util.JComboBoxOperatorExtended;
import org.bradetia.test.util.JTextFieldOperatorExtended;
import org.bradetia.test.util.JTreeOperatorExtended;
import org.bradetia.test.util.JemmyHelper;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.util.NameComponentChooser;

/**
 * A caller's GUI test in short: starts the example application by class name, drives a few of its
 * components through the library's operators, prints what it read back and closes it again.
 */
public class Example {
	public static void main( String[] args ) throws Exception {
		// Sets up console logging for log4j; the Jemmy output is then cut to errors only.
		BasicConfigurator.configure();
		JemmyHelper.setLogging( Level.ERROR );
		// With null arguments the tests expect ExampleApplication.lastArgs to be an empty array.
		JemmyHelper.startApplication( null, ExampleApplication.class.getName(), false );
		JFrameOperator frame = new JFrameOperator( ExampleApplication.TITLE );
		// This one-argument form is expected to raise the frame's wait-for-component timeout to
		// 4000 ms.
		JemmyHelper.setTimeout( frame );

		ContainerOperator tab = JemmyHelper.getActiveTabFromTabbedPane( frame );
		JTextFieldOperatorExtended name = new JTextFieldOperatorExtended( tab, new NameComponentChooser( "Name" ) );
		name.typeTextInTextFieldAndWait( "Plate 12" );
		JComboBoxOperatorExtended material = new JComboBoxOperatorExtended( tab,
				new NameComponentChooser( "Material" ) );
		// Matches by contained text, so "S355" picks "Steel S355".
		material.setSelectionLikeStringInComboBox( "S355" );
		JTreeOperatorExtended tree = new JTreeOperatorExtended( frame, new NameComponentChooser( "Tree" ) );
		// A null delimiter means the default "|".
		tree.expandAndSelectTreePath( "Parts|Plates|Plate 20", null );

		System.out.println( "Name:     " + name.getText() );
		System.out.println( "Material: " + material.getSelectedItem() );
		System.out.println( "Tree:     " + tree.getSelectionPath() );
		// Id is made read-only by the application, so this prints false.
		System.out.println( "Id editable: " + JTextFieldOperatorExtended.isTextFieldEditable( tab, "Id" ) );

		JemmyHelper.closeApplication( frame, true );
		// The frame is no longer displayable once disposed, so this prints true.
		System.out.println( "Frame closed: " + !frame.isDisplayable() );
	}
}
