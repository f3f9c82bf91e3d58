/*
 * Finds a component through a chooser and lets tests collapse or expand it as a JXTaskPane by
 * calling the pane's own setter rather than clicking its title.
 */
package org.bradetia.test.util;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;
import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JComponentOperator;

/**
 * Operator for JXTaskPane to alter the CollapseState.
 */
public class JXTaskPaneOperator extends JComponentOperator {
    private static final Logger log = Logger.getLogger(JXTaskPaneOperator.class);

    public JXTaskPaneOperator(ContainerOperator containerOperator, ComponentChooser componentChooser) {
        super(containerOperator, componentChooser);
    }

    public void setCollapsed(boolean collapsed) {
        // The chooser must have matched a JXTaskPane; any other component makes this cast throw a
        // ClassCastException.
        JXTaskPane pane = (JXTaskPane) getSource();
        pane.setCollapsed(collapsed);
    }
}
