package org.bradetia.test.util;

import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.bradetia.util.StringHelper;
import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.QueueTool;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;
import org.netbeans.jemmy.util.NameComponentChooser;

/**
 * Extended JTextFieldOperator with common properties according to the test project.
 */
public class JTextFieldOperatorExtended extends JTextFieldOperator {
    private static final Logger log = Logger.getLogger(JTextFieldOperatorExtended.class);

    public JTextFieldOperatorExtended(JTextField b) {
        super(b);
    }

    public JTextFieldOperatorExtended(ContainerOperator cont) {
        super(cont);
    }

    public JTextFieldOperatorExtended(ContainerOperator cont, ComponentChooser chooser) {
        super(cont, chooser);
    }

    public JTextFieldOperatorExtended(ContainerOperator cont, String str) {
        super(cont, str);
    }

    public JTextFieldOperatorExtended(ContainerOperator cont, int index) {
        super(cont, index);
    }

    public JTextFieldOperatorExtended(ContainerOperator cont, ComponentChooser chooser, int index) {
        super(cont, chooser, index);
    }

    public JTextFieldOperatorExtended(ContainerOperator cont, String str, int index) {
        super(cont, str, index);
    }

    /**
     * Is the JTextField editable.
     * @param c Parent container to search for the JTextField
     * @param textFieldName Name of the JTextField to check
     * @return Return if the JTextField is editable
     */
    public static boolean isTextFieldEditable(ContainerOperator c, String textFieldName) {
        JTextFieldOperator fOp = null;
        // Without a name, the first text field found in the container is checked.
        if (StringHelper.isNullOrEmpty(textFieldName)) {
            fOp = new JTextFieldOperator(c);
        }
        else {
            fOp = new JTextFieldOperator(c, new NameComponentChooser(textFieldName));
        }
        return fOp.isEditable();
    }

    /**
     * Clears the textField, enters a text into it and pushes the given key
     * @param inputValue New text value to enter
     * @param keyEvent Key event to press
     */
    public void typeTextInTextField(String inputValue, int keyEvent) {
        // The field is cleared first so the typed text replaces the old value instead of being
        // appended.
        this.clearText();
        this.typeText(inputValue);
        // The key is pushed after typing, for example TAB to move focus on, so that focus-lost or
        // action listeners see the complete text.
        this.pushKey(keyEvent);
    }

    /**
     * Enters a text into the textField and press the tab key
     * @param inputValue New text value to enter
     */
    public void typeTextInTextField(String inputValue) {
        // This is the same as passing VK_TAB explicitly.
        typeTextInTextField(inputValue, java.awt.event.KeyEvent.VK_TAB);
    }

    /**
     * Enters a text into the textField and press the tab key. Waits until the <code>EventQueue</code> is empty
     * @param inputValue New text value to enter
     */
    public void typeTextInTextFieldAndWait(String inputValue) {
        typeTextInTextField(inputValue, java.awt.event.KeyEvent.VK_TAB);
        // Waiting for an empty AWT event queue lets listeners triggered by the TAB run before the
        // caller reads dependent fields.
        QueueTool queueTool = new QueueTool();
        queueTool.waitEmpty();
    }
}
