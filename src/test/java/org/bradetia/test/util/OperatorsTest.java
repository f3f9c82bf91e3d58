/*
 * Drives the extended operators against a freshly started example frame: combo box, list, table,
 * text field, tree and task pane. Fixture helpers fill the list and table models on the event
 * dispatch thread before wrapping them. Each test asserts both the boolean or count an operator
 * returns and the selection or model contents it leaves. Calls that act later on the event queue
 * are followed by QueueTool.waitEmpty or a waitFor poll before asserting.
 */
package org.bradetia.test.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.bradetia.test.example.ExampleApplication;
import org.jdesktop.swingx.JXTaskPane;
import org.junit.Test;
import org.netbeans.jemmy.QueueTool;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.util.NameComponentChooser;

/**
 * The jobs of the extended operators, driven on the example application.
 */
public class OperatorsTest extends ExampleApplicationTestCase {
	enum Shape {
		PLATE, BEAM;

		@Override
		public String toString() {
			// Gives text unlike the constant name: PLATE becomes "P" + "late" + " shape", that is
			// "Plate shape".
			return name().charAt( 0 ) + name().substring( 1 ).toLowerCase() + " shape";
		}
	}

	private JComboBoxOperatorExtended material() {
		return new JComboBoxOperatorExtended( frame, new NameComponentChooser( "Material" ) );
	}

	@Test
	public void comboBoxSelectsEnumByTextAndOtherItemsByEquals() {
		JComboBoxOperatorExtended combo = material();
		// The model mixes strings, enum constants and an Integer, so each matching rule can be
		// tried against it.
		combo.setModel( new DefaultComboBoxModel<Object>( new Object[] { "Wood", Shape.PLATE, Shape.BEAM, 7 } ) );

		// An enum item is matched by its toString text.
		assertTrue( combo.setSelectionInComboBox( "Beam shape" ) );
		assertEquals( Shape.BEAM, combo.getSelectedItem() );
		assertTrue( combo.setSelectionInComboBox( Shape.PLATE ) );
		assertEquals( 1, combo.getSelectedIndex() );
		// A non-string item is matched by equals; Integer 7 sits at index 3.
		assertTrue( combo.setSelectionInComboBox( 7 ) );
		assertEquals( 3, combo.getSelectedIndex() );
		// "BEAM" is the constant's name, not its text, so nothing matches and the selection stays
		// at 3.
		assertFalse( combo.setSelectionInComboBox( "BEAM" ) );
		assertEquals( 3, combo.getSelectedIndex() );
	}

	@Test
	public void comboBoxSelectsByContainedText() {
		JComboBoxOperatorExtended combo = material();
		combo.setModel( new DefaultComboBoxModel<Object>( new Object[] { "Plate 10 x 2", "Steel S235", "Plate-A 10" } ) );

		// Only "Steel S235" can match once the surrounding spaces are dropped.
		assertTrue( combo.setSelectionLikeStringInComboBox( " S235 " ) );
		assertEquals( "Steel S235", combo.getSelectedItem() );
		// "Plate 10 x 2" also holds both texts, yet the expected pick is "Plate-A 10" at index 2.
		assertTrue( combo.setSelectionLikeStringInComboBox( "Plate", "10" ) );
		assertEquals( "Plate-A 10", combo.getSelectedItem() );
		// Empty text, even as the second of two, is refused.
		assertFalse( combo.setSelectionLikeStringInComboBox( "" ) );
		assertFalse( combo.setSelectionLikeStringInComboBox( "Plate", "" ) );
		// A failed match keeps the previous selection.
		assertFalse( combo.setSelectionLikeStringInComboBox( "Beam" ) );
		assertEquals( "Plate-A 10", combo.getSelectedItem() );
	}

	private JListOperatorExtended listWith( final Object... entries ) {
		final JList<?> list = find( "List", JList.class );
		// The list model is changed on the event dispatch thread, since Swing models are not
		// thread-safe.
		onEdt( () -> {
			for( Object entry : entries ) {
				( (DefaultListModel<Object>)list.getModel() ).addElement( entry );
			}
		} );
		return new JListOperatorExtended( list );
	}

	@Test
	public void listSelectsByContainedTextAndByValue() {
		JListOperatorExtended list = listWith( "Bolt M12", "Bolt M16", "M16", 16 );

		// The first entry containing "M16" is "Bolt M16" at index 1, ahead of the plain "M16" at
		// index 2.
		assertTrue( list.setSelectionLikeStringInList( " M16" ) );
		assertEquals( 1, list.getSelectedIndex() );
		assertTrue( list.setSelectionInList( 16 ) );
		assertEquals( 3, list.getSelectedIndex() );
		assertFalse( list.setSelectionLikeStringInList( "Nut" ) );
		// The value form uses equality, and no entry equals "Bolt".
		assertFalse( list.setSelectionInList( "Bolt" ) );
		assertEquals( 3, list.getSelectedIndex() );
	}

	@Test
	public void clearListDeletesEveryEntry() {
		JListOperatorExtended list = listWith( "Bolt M12", "Bolt M16", "Nut" );

		// Empties the list by pushing the given Delete button.
		list.clearList( button( "ListDelete" ) );

		assertEquals( 0, list.getModel().getSize() );
	}

	@Test
	public void addToListConfirmsAMatchAndCancelsOtherwise() {
		JListOperatorExtended list = listWith( "Nut" );

		// "M16" picks "Bolt M16" in the dialog's combo box, and after OK it is appended after
		// "Nut", at index 1.
		assertTrue( list.addToList( TITLE, "M16", button( "ListAdd" ) ) );
		assertEquals( "Bolt M16", list.getModel().getElementAt( 1 ) );
		// "Washer" matches no choice, so the dialog is cancelled and the list keeps two entries.
		assertFalse( list.addToList( TITLE, "Washer", button( "ListAdd" ) ) );
		assertEquals( 2, list.getModel().getSize() );
		// Every dialog the frame owns must be closed again.
		for( Window dialog : frame.getOwnedWindows() ) {
			assertFalse( dialog.isShowing() );
		}
	}

	/** Makes the list's add button open a dialog holding the given chooser instead. */
	private JButtonOperator addButtonShowing( final JComponent chooser ) {
		JButton add = find( "ListAdd", JButton.class );
		// The application's own listener is removed, so only the dialog below opens and nothing is
		// added to the list.
		for( ActionListener listener : add.getActionListeners() ) {
			add.removeActionListener( listener );
		}
		add.addActionListener( e -> ExampleApplication.choose( (JFrame)frame.getSource(), "Add Entry", chooser ) );
		return new JButtonOperator( add );
	}

	@Test
	public void addToListFallsBackToAListAndFailsOnNeither() {
		JListOperatorExtended list = listWith();
		JList<Object> choices = new JList<Object>( new Object[] { "Bolt M12", "Nut" } );

		assertTrue( list.addToList( TITLE, "Nut", addButtonShowing( choices ) ) );
		// With a list in the dialog instead of a combo box, the matching entry is selected there.
		assertEquals( "Nut", choices.getSelectedValue() );

		try {
			list.addToList( TITLE, "Nut", addButtonShowing( new JLabel( "nothing to choose" ) ) );
			fail( "a dialog without combo box or list must be refused" );
		} catch( IllegalStateException expected ) {
			// The refused dialog is still open, so it is cancelled here to leave the frame free
			// for closing after the test.
			new JButtonOperator( new JDialogOperator( frame ), "Cancel" ).push();
		}
	}

	private JTableOperatorExtended tableWithRows( final int rows ) {
		final JTable table = find( "Table", JTable.class );
		onEdt( () -> {
			// Rows are named "Part 0", "Part 1" and so on.
			for( int i = 0; i < rows; i++ ) {
				( (DefaultTableModel)table.getModel() ).addRow( new Object[] { "Part " + i, "Plate" } );
			}
		} );
		return new JTableOperatorExtended( table );
	}

	@Test
	public void deleteRowAndClearTable() {
		JTableOperatorExtended table = tableWithRows( 3 );
		JButtonOperator delete = button( "TableDelete" );

		// Deleting row 1 of 3 returns the 2 rows left, and the former row 2 moves up to index 1.
		assertEquals( 2, table.deleteRow( 1, delete ) );
		assertEquals( "Part 2", table.getValueAt( 1, 0 ) );
		table.setRowSelectionInterval( 0, 0 );
		// Row 2 does not exist among 2 rows, so -1 comes back and the selected row 0 is kept.
		assertEquals( -1, table.deleteRow( 2, delete ) );
		assertEquals( 2, table.getRowCount() );
		assertTrue( table.clearTable( delete ) );
		assertEquals( 0, table.getRowCount() );
		// An already empty table reports false.
		assertFalse( table.clearTable( delete ) );
	}

	@Test
	public void addTableRowSelectsTheNewLastRow() {
		JTableOperatorExtended table = tableWithRows( 2 );

		table.addTableRow( button( "TableAdd" ) );

		assertEquals( 3, table.getRowCount() );
		// The added row is the last, index 2, and is left selected.
		assertEquals( 2, table.getSelectedRow() );
	}

	@Test
	public void setComboBoxValueInTableEditsTheCell() {
		JTableOperatorExtended table = tableWithRows( 2 );
		ContainerOperator<?> panel = new ContainerOperator<JPanel>( find( "TablePanel", JPanel.class ) );

		assertTrue( table.setComboBoxValueInTable( panel, "Beam", 1, 1 ) );
		// Lets the cell edit finish on the event queue before the model is read.
		new QueueTool().waitEmpty();
		assertEquals( "Beam", table.getValueAt( 1, 1 ) );
		assertEquals( "Plate", table.getValueAt( 0, 1 ) );
		// Row 2 and column 2 both lie outside the 2 by 2 table, so both calls fail.
		assertFalse( table.setComboBoxValueInTable( panel, "Beam", 2, 1 ) );
		assertFalse( table.setComboBoxValueInTable( panel, "Beam", 0, 2 ) );
	}

	@Test
	public void isTextFieldEditableByNameOrFirstField() {
		assertTrue( JTextFieldOperatorExtended.isTextFieldEditable( frame, "Name" ) );
		assertFalse( JTextFieldOperatorExtended.isTextFieldEditable( frame, "Id" ) );
		// With no name, the first text field, Name, is expected to be the one checked.
		assertTrue( JTextFieldOperatorExtended.isTextFieldEditable( frame, null ) );
	}

	@Test
	public void typeTextReplacesTheTextAndPushesTheKey() {
		JTextField field = find( "Name", JTextField.class );
		final StringBuilder seen = new StringBuilder();
		field.addActionListener( e -> seen.append( "enter:" + field.getText() + ";" ) );
		field.addFocusListener( new FocusAdapter() {
			@Override
			public void focusLost( FocusEvent e ) {
				seen.append( "left:" + field.getText() + ";" );
			}
		} );
		JTextFieldOperatorExtended operator = new JTextFieldOperatorExtended( field );

		operator.typeTextInTextField( "Beam 7", KeyEvent.VK_ENTER );
		new QueueTool().waitEmpty();
		// Only the Enter action fired, carrying the new text; focus was not lost.
		assertEquals( "enter:Beam 7;", seen.toString() );
		operator.typeTextInTextFieldAndWait( "Plate 9" );
		// The waiting form ends by leaving the field, so focus loss is recorded with the new text
		// and no second Enter appears.
		assertEquals( "enter:Beam 7;left:Plate 9;", seen.toString() );
	}

	private JTreeOperatorExtended tree() {
		return new JTreeOperatorExtended( frame, new NameComponentChooser( "Tree" ) );
	}

	@Test
	public void popupEntryRunsOnTheGivenNode() throws InterruptedException {
		final JTreeOperatorExtended tree = tree();
		// The Parts node is kept so its children can be counted after Beams is removed.
		final Object parts = tree.findPath( "Parts" ).getLastPathComponent();

		tree.callPopupBlock( "Drawings", "Remove" );
		// The Block form has removed Drawings by the time it returns, leaving Parts as the root's
		// only child.
		assertEquals( 1, tree.getChildCount( tree.getRoot() ) );
		tree.callPopup( "Parts|Beams", "Remove" );
		// The non-blocking form may finish later, so the child count is polled.
		waitFor( () -> tree.getChildCount( parts ) == 1 );
		assertEquals( 1, tree.getChildCount( parts ) );
		assertEquals( "Plates", tree.getChild( parts, 0 ).toString() );
	}

	@Test
	public void selectAndDoubleClickTreePath() {
		JTreeOperatorExtended tree = tree();
		final int[] clicks = new int[1];
		final boolean[] left = new boolean[1];
		// Records the click count and button of the latest mouse click on the tree.
		find( "Tree", JTree.class ).addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				clicks[0] = e.getClickCount();
				left[0] = SwingUtilities.isLeftMouseButton( e );
			}
		} );

		tree.selectTreePath( "Drawings" );
		assertEquals( "Drawings", tree.getSelectionPath().getLastPathComponent().toString() );
		tree.doubleClickPath( "Parts" );
		new QueueTool().waitEmpty();
		// The path got a left double click, and it is selected as well.
		assertEquals( 2, clicks[0] );
		assertTrue( left[0] );
		assertEquals( "Parts", tree.getSelectionPath().getLastPathComponent().toString() );
	}

	@Test
	public void expandTreePathWithDefaultAndCustomDelimiter() {
		JTreeOperatorExtended tree = tree();

		tree.expandTreePath( "Parts|Plates|Plate 10", null );
		assertTrue( tree.isExpanded( tree.findPath( "Parts|Plates" ) ) );
		// Expanding opens the parent nodes but selects nothing.
		assertTrue( tree.isSelectionEmpty() );
		// Collapsed again, so the next call must expand Parts itself.
		tree.collapsePath( tree.findPath( "Parts" ) );

		tree.expandAndSelectTreePath( "Parts/Plates/Plate 20", "/" );
		assertTrue( tree.isExpanded( tree.findPath( "Parts" ) ) );
		assertTrue( tree.isExpanded( tree.findPath( "Parts|Plates" ) ) );
		// TreePath.toString lists the nodes from the root, showing the "/" delimited path reached
		// Plate 20.
		assertEquals( "[Project, Parts, Plates, Plate 20]", tree.getSelectionPath().toString() );
	}

	@Test
	public void taskPaneCollapsesAndExpands() {
		JXTaskPaneOperator pane = new JXTaskPaneOperator( frame, new NameComponentChooser( "TaskPane" ) );

		// The operator's state change must show on the JXTaskPane itself.
		pane.setCollapsed( true );
		assertTrue( find( "TaskPane", JXTaskPane.class ).isCollapsed() );
		pane.setCollapsed( false );
		assertFalse( find( "TaskPane", JXTaskPane.class ).isCollapsed() );
	}
}
