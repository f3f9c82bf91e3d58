/*
 * Builds a single frame with a menu, a toolbar, a tree on the left and two tabs on the right. The
 * Edit tab holds a form, and a list and a table, each with its own Add and Delete buttons. The
 * component names set through named are the keys the helpers and tests look components up by. The
 * buttons, the tree popup and choose change only the Swing models, so any later state a test reads
 * comes from these listeners.
 */
package org.bradetia.test.example;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.jdesktop.swingx.JXTaskPane;

/**
 * A small Swing application under test: the example and the tests drive its frame through the
 * library. Every component the library looks up carries a component name.
 */
public class ExampleApplication {
	/**
	 * The tests and the example find the frame by this title.
	 */
	public static final String TITLE = "Example Application";

	/** The arguments main was last started with. */
	public static volatile String[] lastArgs;

	public static void main( final String[] args ) {
		// Recorded before the frame is built, so a test can check which arguments a start passed;
		// volatile, so a value written on the thread that ran main is visible to the test thread.
		lastArgs = args;
		// The frame is built and shown on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater( () -> createFrame().setVisible( true ) );
	}

	static JFrame createFrame() {
		final JFrame frame = new JFrame( TITLE );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );

		JMenuBar menuBar = named( new JMenuBar(), "AppGUI.MenuBar" );
		JMenu fileMenu = named( new JMenu( "File" ), "FileMenu" );
		fileMenu.add( named( new JMenuItem( "Save" ), "FileMenu.Save" ) );
		fileMenu.addSeparator();
		JMenuItem exit = named( new JMenuItem( "Exit" ), "FileMenu.Exit" );
		// Exit disposes the frame directly, so no windowClosing event is fired; JemmyHelperTest
		// counts on zero close requests for this route.
		exit.addActionListener( e -> frame.dispose() );
		fileMenu.add( exit );
		menuBar.add( fileMenu );
		frame.setJMenuBar( menuBar );

		JToolBar toolBar = new JToolBar();
		toolBar.add( named( new JButton( "Save" ), "Toolbar.Save" ) );
		frame.add( toolBar, BorderLayout.NORTH );

		// GridLayout with 0 rows and 2 columns grows by one row for every two components added.
		JPanel form = named( new JPanel( new GridLayout( 0, 2 ) ), "Form" );
		form.add( named( new JTextField( "Plate" ), "Name" ) );
		JTextField id = named( new JTextField( "42" ), "Id" );
		// Read-only, so isTextFieldEditable reports false for "Id" while "Name" stays editable.
		id.setEditable( false );
		form.add( id );
		form.add( named( new JComboBox<Object>( new Object[] { "Steel S235", "Steel S355", "Wood" } ),
				"Material" ) );
		form.add( named( new JXTaskPane( "Details" ), "TaskPane" ) );
		// Each button's name equals its label; the form's "Save" and the toolbar's "Toolbar.Save"
		// have different names, so a lookup by name tells them apart.
		for( String name : new String[] { "Accept", "Save", "Validate", "ShowValidationReport" } ) {
			form.add( named( new JButton( name ), name ) );
		}

		final DefaultListModel<Object> listModel = new DefaultListModel<Object>();
		final JList<Object> list = named( new JList<Object>( listModel ), "List" );
		JButton listAdd = named( new JButton( "Add" ), "ListAdd" );
		listAdd.addActionListener( e -> {
			JComboBox<Object> choice = new JComboBox<Object>( new Object[] { "Bolt M12", "Bolt M16", "Nut" } );
			// choose blocks until the modal dialog closes, and the chosen entry is appended only
			// when it was left with OK.
			if( choose( frame, "Add Entry", choice ) ) {
				listModel.addElement( choice.getSelectedItem() );
			}
		} );
		JButton listDelete = named( new JButton( "Delete" ), "ListDelete" );
		listDelete.addActionListener( e -> {
			// -1 means no row is selected, and then nothing is removed.
			if( list.getSelectedIndex() != -1 ) {
				listModel.remove( list.getSelectedIndex() );
			}
		} );

		final DefaultTableModel tableModel = new DefaultTableModel( new Object[] { "Part", "Type" }, 0 );
		final JTable table = named( new JTable( tableModel ), "Table" );
		// Column 1 is edited through a combo box, which is what setComboBoxValueInTable drives.
		table.getColumnModel().getColumn( 1 ).setCellEditor(
				new DefaultCellEditor( new JComboBox<Object>( new Object[] { "Plate", "Beam", "Column" } ) ) );
		JButton tableAdd = named( new JButton( "Add" ), "TableAdd" );
		// Every new row is the same pair: "Part" and "Plate".
		tableAdd.addActionListener( e -> tableModel.addRow( new Object[] { "Part", "Plate" } ) );
		JButton tableDelete = named( new JButton( "Delete" ), "TableDelete" );
		tableDelete.addActionListener( e -> {
			if( table.getSelectedRow() != -1 ) {
				tableModel.removeRow( table.getSelectedRow() );
			}
		} );

		JPanel lists = new JPanel( new GridLayout( 1, 2 ) );
		lists.add( withButtons( named( new JPanel( new BorderLayout() ), "ListPanel" ), list, listAdd, listDelete ) );
		lists.add( withButtons( named( new JPanel( new BorderLayout() ), "TablePanel" ), table, tableAdd,
				tableDelete ) );
		JPanel edit = named( new JPanel( new BorderLayout() ), "EditTab" );
		edit.add( form, BorderLayout.NORTH );
		edit.add( lists, BorderLayout.CENTER );

		JTabbedPane tabs = named( new JTabbedPane(), "Tabs" );
		tabs.addTab( "Edit", edit );
		tabs.addTab( "Notes", named( new JPanel(), "NotesTab" ) );

		// Tree: Project holds Parts and Drawings, Parts holds Plates and Beams, and Plates holds
		// Plate 10 and Plate 20, so "Parts|Plates|Plate 20" reaches a leaf.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode( "Project" );
		DefaultMutableTreeNode parts = new DefaultMutableTreeNode( "Parts" );
		DefaultMutableTreeNode plates = new DefaultMutableTreeNode( "Plates" );
		plates.add( new DefaultMutableTreeNode( "Plate 10" ) );
		plates.add( new DefaultMutableTreeNode( "Plate 20" ) );
		parts.add( plates );
		parts.add( new DefaultMutableTreeNode( "Beams" ) );
		root.add( parts );
		root.add( new DefaultMutableTreeNode( "Drawings" ) );
		final DefaultTreeModel treeModel = new DefaultTreeModel( root );
		final JTree tree = named( new JTree( treeModel ), "Tree" );
		JPopupMenu popup = new JPopupMenu();
		JMenuItem remove = new JMenuItem( "Remove" );
		// Removes whichever node ends the current selection path at the moment the entry fires.
		remove.addActionListener( e -> treeModel.removeNodeFromParent(
				(MutableTreeNode)tree.getSelectionPath().getLastPathComponent() ) );
		popup.add( remove );
		tree.setComponentPopupMenu( popup );

		// Tree on the left in a scroll pane, tabs on the right, with the divider at 200 pixels.
		JSplitPane split = named( new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( tree ), tabs ), "Split" );
		split.setDividerLocation( 200 );
		frame.add( split, BorderLayout.CENTER );
		frame.setSize( 900, 600 );
		return frame;
	}

	/** Shows a modal dialog holding the given chooser, and tells whether it was left with OK. */
	public static boolean choose( JFrame owner, String title, JComponent chooser ) {
		// Modal, so setVisible below does not return until OK or Cancel disposes the dialog.
		final JDialog dialog = new JDialog( owner, title, true );
		// A one-element array, because a local captured by the lambda must be effectively final,
		// yet OK has to set it.
		final boolean[] ok = { false };
		JButton okButton = new JButton( "OK" );
		okButton.addActionListener( e -> {
			ok[0] = true;
			dialog.dispose();
		} );
		JButton cancel = new JButton( "Cancel" );
		cancel.addActionListener( e -> dialog.dispose() );
		JPanel buttons = new JPanel();
		buttons.add( okButton );
		buttons.add( cancel );
		dialog.add( chooser, BorderLayout.CENTER );
		dialog.add( buttons, BorderLayout.SOUTH );
		dialog.pack();
		dialog.setLocationRelativeTo( owner );
		dialog.setVisible( true );
		// Stays false when the dialog was left with Cancel or closed any other way.
		return ok[0];
	}

	private static JPanel withButtons( JPanel panel, JComponent view, JButton add, JButton delete ) {
		panel.add( new JScrollPane( view ), BorderLayout.CENTER );
		JPanel buttons = new JPanel();
		buttons.add( add );
		buttons.add( delete );
		panel.add( buttons, BorderLayout.SOUTH );
		return panel;
	}

	/**
	 * Sets the component name and returns the same object under its own type, so components can be
	 * named inline where they are built.
	 */
	private static <T extends java.awt.Component> T named( T component, String name ) {
		component.setName( name );
		return component;
	}
}
