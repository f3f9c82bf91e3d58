package org.bradetia.test.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import org.apache.log4j.Logger;
import org.bradetia.util.StringHelper;
import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.operators.JListOperator;

public class JListOperatorExtended extends JListOperator {
    private static final Logger log = Logger.getLogger(JListOperatorExtended.class);

    public JListOperatorExtended(ContainerOperator cont) {
        super(cont);
    }

    public JListOperatorExtended(JList b) {
        super(b);
    }

    public JListOperatorExtended(ContainerOperator cont, ComponentChooser chooser) {
        super(cont, chooser);
    }

    public JListOperatorExtended(ContainerOperator cont, String str) {
        super(cont, str);
    }

    public JListOperatorExtended(ContainerOperator cont, int index) {
        super(cont, index);
    }

    public JListOperatorExtended(ContainerOperator cont, ComponentChooser chooser, int index) {
        super(cont, chooser, index);
    }

    public JListOperatorExtended(ContainerOperator cont, String str, int index) {
        super(cont, str, index);
    }

    public JListOperatorExtended(ContainerOperator cont, String str, int itemIndex, int index) {
        super(cont, str, itemIndex, index);
    }

    /**
     * Set the selection to the item in the List which contains the parameter.
     * @param containedText Text contained in the list item
     * @return true if selection was possible otherwise false
     */
    public boolean setSelectionLikeStringInList(String containedText) {
        // When StringHelper.isNullOrEmpty accepts the text, nothing is selected and false is
        // returned.
        if (StringHelper.isNullOrEmpty(containedText)) {
            return false;
        }
        for (int i = 0; i < this.getModel().getSize(); i++) {
            // The trimmed text is matched as a substring, so the first item containing it is
            // selected even when a later item matches exactly.
            if (this.getModel().getElementAt(i).toString().contains(containedText.trim())) {
                this.setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Set the given selectedValue, selecting the first list item that equals it.
     * @param selectedValue selection to select
     * @return true if selection was possible
     */
    public boolean setSelectionInList(Object selectedValue) {
        for (int i = 0; i < this.getModel().getSize(); i++) {
            if (this.getModel().getElementAt(i).equals(selectedValue)) {
                this.setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes list entries one by one with deleteButton. The button must remove the selected
     * entry.
     */
    public void clearList(JButtonOperator deleteButton) {
        // Clean up if required
        List<Object> listObjects = new ArrayList<Object>();
        // The items are copied first because each push of deleteButton changes the model while it
        // is being walked.
        for (int i = 0; i < this.getModel().getSize(); i++) {
            listObjects.add(this.getModel().getElementAt(i));
        }
        for (Object obj : listObjects) {
            // Selection goes by contained text. This may pick an earlier remaining item whose text
            // contains obj's text, and an item with empty text selects nothing and is skipped.
            boolean selectedAnItem = this.setSelectionLikeStringInList(obj.toString());
            if (selectedAnItem) {
                deleteButton.push();
            }
        }
    }

    /**
     * Selects the button (add/new) use this as a convenience method to add an entry to a list, assuming the after pressing the button the new component/dialog will appear, select the search string and clicks
     * OK.
     * @param mainFrameName Name of the mainframe which contains the dialog
     * @param nameOfEntry Contained string of the selection to select
     * @param newButton Add/new button which adds an entry to the list
     */
    public boolean addToList(String mainFrameName, String nameOfEntry, JButtonOperator newButton) {
        // The main frame is looked up by its title. The dialog is then searched among the windows
        // owned by that frame after newButton opens it.
        JFrameOperator mainFrame = new JFrameOperator(mainFrameName);
        newButton.push();
        JDialogOperator dia = new JDialogOperator(mainFrame);
        boolean selectionSet = false;
        try {
            // A combo box is tried first. Constructing the operator throws when the dialog has
            // none, which drops into the List fallback.
            JComboBoxOperatorExtended co = new JComboBoxOperatorExtended(dia);
            selectionSet = co.setSelectionLikeStringInComboBox(nameOfEntry);
        }
        catch (Exception ex) {
            log.debug("Dialog does NOT show a ComboBox");
            try {
                JListOperatorExtended list = new JListOperatorExtended(dia);
                selectionSet = list.setSelectionLikeStringInList(nameOfEntry);
            }
            catch (Exception innerEx) {
                log.debug("Dialog does NOT show a List");
                // Only when both lookups fail is the dialog reported as unusable. The dialog is
                // then left open.
                throw new IllegalStateException("The dialog neither contains a ComboBox nor a List", innerEx);
            }
        }
        // The dialog is always closed: OK confirms a found entry, Cancel discards it when nothing
        // matched.
        if (selectionSet) {
            new JButtonOperator(dia, "OK").push();
        }
        else {
            new JButtonOperator(dia, "Cancel").push();
        }
        return selectionSet;
    }
}
