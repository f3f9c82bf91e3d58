package org.bradetia.test.util;

import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JTableOperator;

/**
 * Extended JTable Operator with common used methods
 */
public class JTableOperatorExtended extends JTableOperator {
    private static final Logger log = Logger.getLogger(JTableOperatorExtended.class);

    public JTableOperatorExtended(ContainerOperator cont) {
        super(cont);
    }

    public JTableOperatorExtended(JTable b) {
        super(b);
    }

    public JTableOperatorExtended(ContainerOperator cont, ComponentChooser chooser) {
        super(cont, chooser);
    }

    public JTableOperatorExtended(ContainerOperator cont, String str) {
        super(cont, str);
    }

    public JTableOperatorExtended(ContainerOperator cont, int index) {
        super(cont, index);
    }

    public JTableOperatorExtended(ContainerOperator cont, ComponentChooser chooser, int index) {
        super(cont, chooser, index);
    }

    public JTableOperatorExtended(ContainerOperator cont, String str, int index) {
        super(cont, str, index);
    }

    public JTableOperatorExtended(ContainerOperator cont, String str, int row, int column) {
        super(cont, str, row, column);
    }

    public JTableOperatorExtended(ContainerOperator cont, String str, int row, int column, int index) {
        super(cont, str, row, column, index);
    }

    /**
     * Deletes every row (calls deleteRow until getRowCount == 0)
     * @param deleteButton Button which delete one row each click
     * @return Returns if deleting a row was successful
     */
    public boolean clearTable(JButtonOperator deleteButton) {
        // Always deletes row 0, so the loop depends on each push removing one row until the count
        // reaches exactly 0.
        int rowCount = this.getRowCount();
        boolean rowDeleted = false;
        while (rowCount != 0) {
            rowCount = this.deleteRow(0, deleteButton);
            rowDeleted = true;
        }
        // This is false only when the table was already empty.
        return rowDeleted;
    }

    /**
     * Delete given table row
     * @param rowNumber Row to delete
     * @param deleteButton Button which delete one row each click
     * @return Row count
     */
    public int deleteRow(int rowNumber, JButtonOperator deleteButton) {
        // A rowNumber past the last row returns -1 without pushing. For example, 3 rows allow 0 to
        // 2. Negative values are not checked.
        if (rowNumber > this.getRowCount() - 1) {
            return -1;
        }
        this.setRowSelectionInterval(rowNumber, rowNumber);
        deleteButton.push();
        // The count is read right after the push. For example, deleting from 3 rows gives 2 when
        // the button removes the row at once.
        return this.getRowCount();
    }

    /**
     * Add a table row and select it
     * @param newButton Button which adds a table row each click
     */
    public void addTableRow(JButtonOperator newButton) {
        newButton.push();
        // This assumes the new row is appended at the end. With 4 rows after the push, row 3 is
        // selected.
        this.setRowSelectionInterval(this.getRowCount() - 1, this.getRowCount() - 1);
    }

    /**
     * Sets a value of type combobox to the given value (valueToSet) in the table
     * @param internalTablePanel ContainerOperator which contains the table (internal variable)
     * @param valueToSet Value which should be set in the cell
     * @param row Row where the cell lies
     * @param column Column where the cell lies
     * @return true if setting the value was successful, otherwise false
     */
    public boolean setComboBoxValueInTable(ContainerOperator internalTablePanel, Object valueToSet, int row, int column) {
        // Only upper bounds are checked. A negative row or column is passed on to clickOnCell.
        if (row >= this.getRowCount() || column >= this.getColumnCount()) {
            return false;
        }
        // The click opens the cell editor so its combo box exists in the panel.
        this.clickOnCell(row, column);
        // Index 0 takes the first combo box in internalTablePanel. The panel must contain no other
        // combo box that comes before the editor.
        JComboBoxOperatorExtended editorCombo = new JComboBoxOperatorExtended(internalTablePanel, 0);
        return editorCombo.setSelectionInComboBox(valueToSet);
    }
}
