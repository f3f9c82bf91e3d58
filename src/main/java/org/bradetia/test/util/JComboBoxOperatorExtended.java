package org.bradetia.test.util;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;
import org.bradetia.util.StringHelper;
import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JComboBoxOperator;

/**
 * Extended JComboBoxOperator.
 */
public class JComboBoxOperatorExtended extends JComboBoxOperator {

    private static final Logger log = Logger.getLogger(JComboBoxOperatorExtended.class);

    public JComboBoxOperatorExtended(ContainerOperator cont) {
        super(cont);
    }

    public JComboBoxOperatorExtended(JComboBox b) {
        super(b);
    }

    public JComboBoxOperatorExtended(ContainerOperator cont, ComponentChooser chooser) {
        super(cont, chooser);
    }

    public JComboBoxOperatorExtended(ContainerOperator cont, String str) {
        super(cont, str);
    }

    public JComboBoxOperatorExtended(ContainerOperator cont, int index) {
        super(cont, index);
    }

    public JComboBoxOperatorExtended(ContainerOperator cont, ComponentChooser chooser, int index) {
        super(cont, chooser, index);
    }

    public JComboBoxOperatorExtended(ContainerOperator cont, String str, int index) {
        super(cont, str, index);
    }

    /**
     * Set the given selectedValue. For Enum items the toString of the item is compared first, otherwise the items are compared with equals.
     * @param selectedValue Selection to select
     * @return true if selection was possible
     */
    public boolean setSelectionInComboBox(Object selectedValue) {
        // Items are checked in order and the first match wins. Every item must be non-null,
        // because equals is called on the item.
        for (int i = 0; i < this.getItemCount(); i++) {
            if (this.getItemAt(i) instanceof Enum<?>) {
                // String.equals is true only when selectedValue is a String with the same text, so
                // an enum item can be picked by its display text. If that fails, the enum constant
                // itself is compared.
                if (this.getItemAt(i).toString().equals(selectedValue)) {
                    this.setSelectedIndex(i);
                    return true;
                }
                else {
                	if (this.getItemAt(i).equals(selectedValue)) {
                        this.setSelectedIndex(i);
                        return true;
                    }
                }
            }
            else {
                if (this.getItemAt(i).equals(selectedValue)) {
                    this.setSelectedIndex(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set the selection to the item in the ComboBox which contains the parameter.
     * @param containedText Text contained in the combo box item
     * @return true if selection was possible otherwise false
     */
    public boolean setSelectionLikeStringInComboBox(String containedText) {
        // When StringHelper.isNullOrEmpty accepts the text, nothing is selected and false is
        // returned.
        if (StringHelper.isNullOrEmpty(containedText)) {
            return false;
        }
        for (int i = 0; i < this.getItemCount(); i++) {
            // The search text is trimmed but the item text is not. For example, " Steel " matches
            // "Steel S235". Whitespace-only text that passes the check trims to "", which every
            // item contains, so the first item is chosen.
            if (this.getItemAt(i).toString().contains(containedText.trim())) {
                this.setSelectedIndex(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Set the selection to the item in the ComboBox which starts with beginsWith and ends with endsWith.
     * @param beginsWith starting String in the combo box item
     * @param endsWith ending String in the combo box item
     * @return true if selection was possible otherwise false
     */
    public boolean setSelectionLikeStringInComboBox(String beginsWith, String endsWith) {
        if (StringHelper.isNullOrEmpty(beginsWith) || StringHelper.isNullOrEmpty(endsWith)) {
            return false;
        }
        for (int i = 0; i < this.getItemCount(); i++) {
            // Both ends are trimmed and matched against the same item text, and they may overlap.
            // For example, "Plate" and "10" match both "Plate 10" and "Plate-A 10".
            if (this.getItemAt(i).toString().startsWith(beginsWith.trim()) && this.getItemAt(i).toString().endsWith(endsWith.trim())) {
                this.setSelectedIndex(i);
                return true;
            }
        }

        return false;
    }
}
