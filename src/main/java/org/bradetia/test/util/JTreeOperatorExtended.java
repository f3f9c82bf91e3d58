package org.bradetia.test.util;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.bradetia.util.StringHelper;
import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JPopupMenuOperator;
import org.netbeans.jemmy.operators.JTreeOperator;

/**
 * Extended JTreeOperator.
 */
public class JTreeOperatorExtended extends JTreeOperator {
    private static final Logger log = Logger.getLogger(JTreeOperatorExtended.class);

    public JTreeOperatorExtended(ContainerOperator cont) {
        super(cont);
    }

    public JTreeOperatorExtended(JTree b) {
        super(b);
    }

    public JTreeOperatorExtended(ContainerOperator cont, ComponentChooser chooser) {
        super(cont, chooser);
    }

    public JTreeOperatorExtended(ContainerOperator cont, String str) {
        super(cont, str);
    }

    public JTreeOperatorExtended(ContainerOperator cont, int index) {
        super(cont, index);
    }

    public JTreeOperatorExtended(ContainerOperator cont, ComponentChooser chooser, int index) {
        super(cont, chooser, index);
    }

    public JTreeOperatorExtended(ContainerOperator cont, String str, int index) {
        super(cont, str, index);
    }

    public JTreeOperatorExtended(ContainerOperator cont, String str, int row, int index) {
        super(cont, str, row, index);
    }

    /**
     * Calls the popup menu entry on the given path.
     * @param path Path which holds the popup
     * @param menuEntry Menu item you want to push
     */
    public void callPopup(String path, String menuEntry) {
        callPopup(findPath(path), menuEntry);
    }

    /**
     * Calls the popup menu entry on the given path.
     * @param path Path which holds the popup
     * @param menuEntry Menu item you want to push
     */
    public void callPopup(TreePath path, String menuEntry) {
        JPopupMenu popup = callPopupOnPath(path);
        JPopupMenuOperator popupOperator = new JPopupMenuOperator(popup);
        // The no-block variant returns right after pushing. That suits entries that open a modal
        // dialog, which would otherwise hold the test thread.
        popupOperator.pushMenuNoBlock(menuEntry);
    }

    /**
     * Calls the popup menu entry on the given path. and waits until the popup is closed
     * @param path Path which holds the popup
     * @param menuEntry Menu item you want to push
     */
    public void callPopupBlock(String path, String menuEntry) {
        callPopupBlock(findPath(path), menuEntry);
    }

    /**
     * Calls the popup menu entry on the given path. and waits until the popup is closed
     * @param path Path which holds the popup
     * @param menuEntry Menu item you want to push
     */
    public void callPopupBlock(TreePath path, String menuEntry) {
        JPopupMenu popup = callPopupOnPath(path);
        JPopupMenuOperator popupOperator = new JPopupMenuOperator(popup);
        // This waits until the menu action has been pushed and the popup is gone. Do not use it
        // for entries that open a modal dialog.
        popupOperator.pushMenu(menuEntry);
    }

    public void selectTreePath(String treePath) {
        selectTreePath(findPath(treePath));
    }

    public void selectTreePath(TreePath treePath) {
        clickOnPath(treePath);
    }

    /**
     * Expands every node on the path and selects the last path entry
     * @param treePath Tree Path to expand
     * @param delimiter Delimiter in the tree path
     */
    public void expandAndSelectTreePath(String treePath, String delimiter) {
        String[] pathParts;
        if (StringHelper.isNullOrEmpty(delimiter)) {
            // With no delimiter, "|" is used. It is escaped for split, which takes a regular
            // expression, but kept literal for joining below.
            pathParts = treePath.split("\\|");
            delimiter = "|";
        }
        else {
            // A custom delimiter is taken as a regular expression here but joined literally below,
            // so it should contain no regex metacharacters.
            pathParts = treePath.split(delimiter);
        }
        // Only proper prefixes are expanded. For "A|B|C", "A" and then "A|B" are expanded, and the
        // leaf "C" is selected but not expanded.
        String expandingPath = pathParts[0];
        for (int i = 1; i < pathParts.length; i++) {
            // The prefix is handed to findPath with the same delimiter it was joined with. Nodes
            // that are already open are left untouched so they are not toggled.
            if (!isExpanded(findPath(expandingPath, delimiter))) {
                expandPath(findPath(expandingPath, delimiter));
            }
            expandingPath += delimiter + pathParts[i];
        }
        // A path with a single part skips the loop and is only clicked.
        clickOnPath(findPath(pathParts));
    }

    /**
     * Expands every node on the give tree path.
     * @param treePath Tree path to Expand
     * @param delimiter Delimiter of the path
     */
    public void expandTreePath(String treePath, String delimiter) {
        String[] pathParts;
        if (StringHelper.isNullOrEmpty(delimiter)) {
            pathParts = treePath.split("\\|");
            delimiter = "|";
        }
        else {
            pathParts = treePath.split(delimiter);
        }
        String expandingPath = pathParts[0];
        // For "A|B|C" this expands "A" and "A|B". The last node is not expanded, and a single-part
        // path changes nothing.
        for (int i = 1; i < pathParts.length; i++) {
            if (!isExpanded(findPath(expandingPath, delimiter))) {
                expandPath(findPath(expandingPath, delimiter));
            }
            expandingPath += delimiter + pathParts[i];
        }
    }

    public void doubleClickPath(String treePath) {
        doubleClickPath(findPath(treePath));
    }

    public void doubleClickPath(TreePath treePath) {
        // A click count of 2 with the first mouse button makes this a double click on the node.
        clickOnPath(treePath, 2, java.awt.event.InputEvent.BUTTON1_MASK);
    }
}
