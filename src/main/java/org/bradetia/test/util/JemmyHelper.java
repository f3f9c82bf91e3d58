package org.bradetia.test.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.bradetia.util.IndentingStringBuilder;
import org.bradetia.util.StringHelper;
import org.bradetia.util.system.OperatingSystemDetails;
import org.netbeans.jemmy.ClassReference;
import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.QueueTool;
import org.netbeans.jemmy.TestOut;
import org.netbeans.jemmy.Timeouts;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.operators.JMenuBarOperator;
import org.netbeans.jemmy.operators.JMenuItemOperator;
import org.netbeans.jemmy.operators.JMenuOperator;
import org.netbeans.jemmy.operators.JSplitPaneOperator;
import org.netbeans.jemmy.util.NameComponentChooser;

/**
 * Class used to provide various static
 * Methods for interacting with the Jemmy Library.
 * Provides various helper methods for manipulating
 * tabs, buttons, menus, timeouts etc.
 */
public abstract class JemmyHelper {
	//--------------------
	// constant attributes
	//--------------------

	private static final Logger log = Logger.getLogger(JemmyHelper.class);

	public static final String TABLE_PREFIX_DOT = "table.";

	/**
	 * Gets the active tab from tabbed pane.
	 *
	 * @param mainFrameName the main frame name
	 *
	 * @return the active tab from tabbed pane
	 */
	public static ContainerOperator getActiveTabFromTabbedPane( String mainFrameName ) {
		// The frame is found by its title. JFrameOperator waits for it and fails on timeout rather
		// than returning null, so this overload never passes null on.
		return getActiveTabFromTabbedPane( new JFrameOperator( mainFrameName ) );
	}

	/**
	 * Gets the active tab from the main tabbed pane.
	 *
	 * @param splitpane component wrapper for JSplitPane, not null
	 *
	 * @return the active tab retrieved from the main tabbed pane, or null if no tab is selected
	 *
	 * @see org.netbeans.jemmy.operators.ContainerOperator#ContainerOperator
	 * @see org.netbeans.jemmy.operators.JSplitPaneOperator#getRightComponent
	 */
	public static ContainerOperator getActiveTabFromTabbedPane( JSplitPaneOperator splitpane ) {
		// the right component of the split pane is expected to be the tabbed pane
		JTabbedPane ctab = (JTabbedPane)splitpane.getRightComponent();
		// getSelectedComponent gives null when the pane holds no tabs or none is selected.
		Container cont = (Container)ctab.getSelectedComponent();

		// Callers must handle null, which here means an empty or unselected pane.
		if( cont == null ) { return null; }

		return new ContainerOperator<Container>( cont );

	}

	/**
	 * Gets the active tab from the main tabbed pane.
	 *
	 * @param mainframe component wrapper for JFrame
	 *
	 * @return the active tab retrieved from the main tabbed pane
	 *
	 * @see org.netbeans.jemmy.operators.ContainerOperator#ContainerOperator
	 * @see org.netbeans.jemmy.operators.JSplitPaneOperator#getRightComponent
	 */
	public static ContainerOperator getActiveTabFromTabbedPane( JFrameOperator mainframe ) {
		// A null frame gives the same null result as a pane with no selected tab.
		if( mainframe == null ) { return null; }

		// Takes the first JSplitPane Jemmy finds in the frame; its right side must be the tabbed
		// pane or the cast below fails.
		JSplitPaneOperator splitOp = new JSplitPaneOperator( mainframe );

		return getActiveTabFromTabbedPane( splitOp );
	}

	/**
	 * Removes the active tab from main tabbed pane.
	 *
	 * @param mainFrameName the main frame name
	 */
	public static void removeActiveTabFromTabbedPane( String mainFrameName ) {
		removeActiveTabFromTabbedPane( new JFrameOperator( mainFrameName ) );
	}

	/**
	 * Removes the active tab from the main tabbed pane.
	 *
	 * @param splitPane component wrapper for JSplitPane, not null
	 *
	 * @see org.netbeans.jemmy.operators.JSplitPaneOperator#getRightComponent
	 * @see javax.swing.JTabbedPane#getSelectedIndex
	 */
	public static void removeActiveTabFromTabbedPane( JSplitPaneOperator splitPane ) {
		// assumes tab in main frame contains the selected tab
		JTabbedPane ctab = (JTabbedPane)splitPane.getRightComponent();

		int selectedIndex = ctab.getSelectedIndex();

		// -1 means no tab is selected; passing it to removeTabAt would throw
		// IndexOutOfBoundsException.
		if( selectedIndex == -1 ) { return; }

		ctab.removeTabAt( selectedIndex );
	}

	/**
	 * Removes the active tab from the main tabbed pane.
	 *
	 * @param mainframe component wrapper for JFrame
	 *
	 * @see org.netbeans.jemmy.operators.JSplitPaneOperator#getRightComponent
	 * @see javax.swing.JTabbedPane#getSelectedIndex
	 */
	public static void removeActiveTabFromTabbedPane( JFrameOperator mainframe ) {
		if( mainframe == null ) { return; }

		JSplitPaneOperator splitOp = new JSplitPaneOperator( mainframe );

		removeActiveTabFromTabbedPane( splitOp );
	}

	/**
	 * Pushes the accept button.
	 *
	 * @param c JPanel/ContainerOperator
	 *
	 * @see org.netbeans.jemmy.operators.JButtonOperator
	 */
	public static void pushAcceptNoBlock( ContainerOperator c ) {
		// Found by component name, not label text. pushNoBlock returns at once, so a modal dialog
		// opened by Accept cannot stall the test; the methods below use push, which waits for the
		// press to finish.
		JButtonOperator accept = new JButtonOperator( c, new NameComponentChooser( "Accept" ) );
		accept.pushNoBlock();
	}

	/**
	 * Pushes the accept block.
	 *
	 * @param c JPanel/ContainerOperator
	 *
	 * @see org.netbeans.jemmy.operators.JButtonOperator
	 */
	public static void pushAcceptBlock( ContainerOperator c ) {
		JButtonOperator accept = new JButtonOperator( c, new NameComponentChooser( "Accept" ) );
		accept.push();
	}

	/**
	 * Pushes the save block.
	 *
	 * @param c JPanel/ContainerOperator
	 *
	 * @see org.netbeans.jemmy.operators.JButtonOperator
	 */
	public static void pushSaveBlock( ContainerOperator c ) {
		JButtonOperator save = new JButtonOperator( c, new NameComponentChooser( "Save" ) );
		save.push();
	}

	/**
	 * Pushes the validate block.
	 *
	 * @param c JPanel/ContainerOperator
	 *
	 * @see org.netbeans.jemmy.operators.JButtonOperator
	 */
	public static void pushValidateBlock( ContainerOperator c ) {
		JButtonOperator validate = new JButtonOperator( c, new NameComponentChooser( "Validate" ) );
		validate.push();
	}

	/**
	 * Pushes the 'Show Validation Report' block.
	 *
	 * @param c JPanel/ContainerOperator
	 *
	 * @see org.netbeans.jemmy.operators.JButtonOperator
	 */
	public static void pushShowValidationReportBlock( ContainerOperator c ) {
		JButtonOperator showValidationReport = new JButtonOperator( c,
				new NameComponentChooser( "ShowValidationReport" ) );
		showValidationReport.push();
	}

	/**
	 * Sets the Jemmy log level.
	 *
	 * @param level logging level
	 *
	 * @see org.netbeans.jemmy.TestOut#createErrorOutput
	 * @see org.netbeans.jemmy.TestOut
	 * @see org.netbeans.jemmy.JemmyProperties#setCurrentOutput
	 */
	public static void setLogging( Level level ) {
		TestOut out = null;

		// Levels are compared by identity, so only these three log4j constants select error-only
		// output. Any other level, null included, gets a full TestOut.
		if( level == Level.ERROR || level == Level.WARN || level == Level.FATAL ) {
			out = new TestOut().createErrorOutput();
		} else {
			out = new TestOut();
		}

		JemmyProperties.setCurrentOutput( out );
	}

	/**
	 * Sets the timeout to 4 seconds.
	 *
	 * @param jFrameOperator Component wrapper for JFrame, not null
	 *
	 * @see org.netbeans.jemmy.operators.JFrameOperator
	 */
	public static void setTimeout( JFrameOperator jFrameOperator ) {
		// Jemmy timeouts are in milliseconds, so 4000 lets each wait give up after 4 s.
		setTimeout( jFrameOperator, 4000 );

	}

	/**
	 * Sets the timeout.
	 *
	 * @param mainFrameName main frame name, not null
	 *
	 * @see org.netbeans.jemmy.operators.JFrameOperator
	 */
	public static void setTimeout( String mainFrameName ) {
		setTimeout( new JFrameOperator( mainFrameName ) );
	}

	/**
	 * Sets the timeout.
	 *
	 * @param timeOut timeout to be set
	 *
	 * @see org.netbeans.jemmy.JemmyProperties
	 * @see org.netbeans.jemmy.Timeouts
	 */
	public static void setTimeout( long timeOut ) {
		Timeouts timeouts = JemmyProperties.getCurrentTimeouts();
		// With no current set, a fresh default Timeouts is filled in and installed instead.
		if( timeouts == null ) {
			timeouts = new Timeouts();
		}

		// These four stay fixed whatever timeOut is: no pause after a wait or before a tree edit,
		// and 10 ms per key press. A long timeOut then only bounds how long to wait, not how fast
		// input is typed.
		timeouts.setTimeout( "Waiter.AfterWaitingTime", 0 );
		timeouts.setTimeout( "JTreeOperator.BeforeEditTimeout", 0 );
		timeouts.setTimeout( "ComponentOperator.PushKeyTimeout", 10 );
		timeouts.setTimeout( "JTextComponentOperator.PushKeyTimeout", 10 );

		// Every wait below is capped by the same value; with 4000, a missing window, dialog or
		// component fails after 4 s.
		timeouts.setTimeout( "Waiter.WaitingTime", timeOut );

		timeouts.setTimeout( "WindowWaiter.WaitWindowTimeout", timeOut );
		timeouts.setTimeout( "FrameWaiter.WaitFrameTimeout", timeOut );
		timeouts.setTimeout( "ComponentOperator.WaitComponentTimeout", timeOut );
		timeouts.setTimeout( "ComponentOperator.WaitComponentEnabledTimeout", timeOut );
		timeouts.setTimeout( "EventTool.WaitEventTimeout", timeOut );
		timeouts.setTimeout( "DialogWaiter.WaitDialogTimeout", timeOut );
		timeouts.setTimeout( "DialogWaiter.AfterDialogTimeout", timeOut );
		timeouts.setTimeout( "ComponentOperator.WaitStateTimeout", timeOut );
		timeouts.setTimeout( "ComponentOperator.WaitFocusTimeout", timeOut );
		timeouts.setTimeout( "QueueTool.WaitQueueEmptyTimeOut", timeOut );
		timeouts.setTimeout( "JTreeOperator.WaitNextNodeTimeout", timeOut );
		timeouts.setTimeout( "ActionProducer.MaxActionTime", timeOut );

		// Installed as the global defaults, which operators created later start from.
		JemmyProperties.getProperties().setTimeouts( timeouts );
	}

	/**
	 * Sets the timeout.
	 *
	 * @param containerOperator JPanel/ContainerOperator
	 * @param timeOut timeout to be set
	 *
	 * @see org.netbeans.jemmy.Timeouts
	 */
	public static void setTimeout( ContainerOperator containerOperator, long timeOut ) {
		// Only this operator's timeouts change here; the global defaults it shares are left alone.
		Timeouts timeouts = containerOperator.getTimeouts().cloneThis();

		// Same keys and fixed values as the global version; keep the two lists in step.
		timeouts.setTimeout( "Waiter.AfterWaitingTime", 0 );
		timeouts.setTimeout( "JTreeOperator.BeforeEditTimeout", 0 );
		timeouts.setTimeout( "ComponentOperator.PushKeyTimeout", 10 );
		timeouts.setTimeout( "JTextComponentOperator.PushKeyTimeout", 10 );

		timeouts.setTimeout( "Waiter.WaitingTime", timeOut );
		timeouts.setTimeout( "FrameWaiter.WaitFrameTimeout", timeOut );
		timeouts.setTimeout( "WindowWaiter.WaitWindowTimeout", timeOut );
		timeouts.setTimeout( "ComponentOperator.WaitComponentTimeout", timeOut );
		timeouts.setTimeout( "ComponentOperator.WaitComponentEnabledTimeout", timeOut );
		timeouts.setTimeout( "EventTool.WaitEventTimeout", timeOut );
		timeouts.setTimeout( "DialogWaiter.WaitDialogTimeout", timeOut );
		timeouts.setTimeout( "DialogWaiter.AfterDialogTimeout", timeOut );
		timeouts.setTimeout( "ComponentOperator.WaitStateTimeout", timeOut );
		timeouts.setTimeout( "ComponentOperator.WaitFocusTimeout", timeOut );
		timeouts.setTimeout( "QueueTool.WaitQueueEmptyTimeOut", timeOut );
		timeouts.setTimeout( "JTreeOperator.WaitNextNodeTimeout", timeOut );
		timeouts.setTimeout( "ActionProducer.MaxActionTime", timeOut );

		containerOperator.setTimeouts( timeouts );
	}

	/**
	 * Sets the timeout.
	 *
	 * @param mainFrameName mainFrameName string, not null
	 * @param timeOut timeout to be set
	 *
	 * @see org.netbeans.jemmy.operators.JFrameOperator
	 * @see org.netbeans.jemmy.operators.JFrameOperator#setTimeouts
	 * @see org.netbeans.jemmy.Timeouts
	 */
	public static void setTimeout( String mainFrameName, long timeOut ) {
		JFrameOperator jFrameOperator = new JFrameOperator( mainFrameName );
		setTimeout( jFrameOperator, timeOut );
	}

	/**
	 * Sets the timeout.
	 *
	 * @param mainFrameName mainFrameName string, not null
	 * @param timeOutName name of the timeout to be set
	 * @param timeOut timeout to be set
	 *
	 * @see org.netbeans.jemmy.operators.JFrameOperator
	 * @see org.netbeans.jemmy.operators.JFrameOperator#setTimeouts
	 * @see org.netbeans.jemmy.Timeouts
	 */
	public static void setTimeout( String mainFrameName, String timeOutName, long timeOut ) {
		// Changes a single named timeout on the frame and leaves the others as they were.
		Timeouts timeouts = ( new JFrameOperator( mainFrameName ) ).getTimeouts();
		timeouts.setTimeout( timeOutName, timeOut );
		( new JFrameOperator( mainFrameName ) ).setTimeouts( timeouts );
	}

	/**
	 * Starts the application.
	 *
	 * @param args arguments for the test
	 * @param starterClassName reference to the starting class name
	 * @param useDebugTimeouts flag indicating whether it should use debug timeouts
	 * @throws Exception  thrown on error
	 *
	 * @see org.netbeans.jemmy.QueueTool
	 * @see org.netbeans.jemmy.QueueTool#waitEmpty
	 * @see org.netbeans.jemmy.ClassReference
	 * @see org.netbeans.jemmy.ClassReference#startApplication
	 * @see org.netbeans.jemmy.ClassReference#startApplication
	 * @see org.netbeans.jemmy.Timeouts#loadDebugTimeouts
	 * @see org.netbeans.jemmy.JemmyProperties#getCurrentTimeouts
	 */
	public static void startApplication( String[] args, String starterClassName, boolean useDebugTimeouts )
			throws Exception {
		( new QueueTool() ).waitEmpty();

		// The event queue is drained first, so that wait happens even when no class is given and
		// nothing starts.
		if( StringHelper.isNullOrEmpty( starterClassName ) ) {
			log.info( "Starter Class Name Empty" );

			return;
		}

		log.info( "Starting Application" );

		// A null args array starts the application without arguments instead of failing.
		if( args == null ) {
			( new ClassReference( starterClassName ) ).startApplication();
		} else {
			( new ClassReference( starterClassName ) ).startApplication( args );
		}

		// Debug timeouts are loaded after the application starts; timeouts set earlier through
		// setTimeout may be replaced here.
		if( useDebugTimeouts ) {
			JemmyProperties.getCurrentTimeouts().loadDebugTimeouts();
		}

		log.info( "Application Successfully Started" );
	}

	/**
	 * Starts the application.
	 *
	 * @param args arguments for the test
	 * @param starterClassName reference to the starting class name
	 * @throws Exception  thrown on error
	 *
	 * @see org.bradetia.test.util.JemmyHelper#startApplication(String[], String, boolean)
	 */
	public static void startApplication( String[] args, String starterClassName ) throws Exception {
		// This overload always loads debug timeouts.
		startApplication( args, starterClassName, true );
	}

	/**
	 * Closes the application. If requested, or when running on Windows, it will execute the
	 * 'Exit' menu entry from the 'FileMenu' menu; otherwise it requests the frame to close.
	 *
	 * @param mainFrame mainframe (JFrame)
	 * @param useMenuEntryExit flag indicating whether the 'Exit' menu entry should be used
	 *
	 * @see org.netbeans.jemmy.operators.JFrameOperator#setDefaultCloseOperation
	 * @see org.netbeans.jemmy.operators.JMenuBarOperator#JMenuBarOperator
	 * @see org.netbeans.jemmy.operators.JMenuOperator#JMenuOperator
	 * @see org.netbeans.jemmy.operators.JMenuOperator#clickForPopup
	 * @see org.netbeans.jemmy.operators.JMenuOperator#getItemCount
	 * @see org.netbeans.jemmy.operators.JMenuOperator#getItem
	 * @see org.netbeans.jemmy.operators.JMenuItemOperator#JMenuItemOperator
	 * @see org.netbeans.jemmy.operators.JMenuItemOperator#push
	 * @see org.netbeans.jemmy.operators.JFrameOperator#requestClose
	 */
	public static void closeApplication( JFrameOperator mainFrame, boolean useMenuEntryExit ) {
		log.info( "Closing Application" );

		if( mainFrame == null ) { return; }

		// Closing then disposes the frame instead of following the close operation the application
		// set, which might hide the frame or exit the JVM running the tests.
		mainFrame.setDefaultCloseOperation( javax.swing.JFrame.DISPOSE_ON_CLOSE );
		// On Windows the menu path is always taken, even when useMenuEntryExit is false.
		if( !useMenuEntryExit && !OperatingSystemDetails.isWindows() ) {
			mainFrame.requestClose();
		} else {
			JMenuBarOperator menuBar = new JMenuBarOperator( mainFrame,
					new NameComponentChooser( "AppGUI.MenuBar" ) );

			JMenuOperator menuBarEntry = new JMenuOperator( menuBar, new NameComponentChooser( "FileMenu" ) );
			// The File menu is opened first so that its items can be pushed.
			menuBarEntry.clickForPopup();

			// Items are matched by component name, not label, so translated menu text does not
			// matter. If no item named FileMenu.Exit exists, nothing is pushed.
			for( int entries = 0; entries < menuBarEntry.getItemCount(); entries++ ) {
				JMenuItem item = menuBarEntry.getItem( entries );

				// JMenu.getItem returns null for separators and other entries that are not
				// JMenuItems.
				if( item != null ) {
					String s = item.getName();

					if( StringHelper.isNotEmpty( s ) && s.equals( "FileMenu.Exit" ) ) {
						( new JMenuItemOperator( item ) ).push();

						break;
					}
				}
			}
		}

		log.info( "************ AFTER CLOSE *************" );

		log.info( "Application Successfully Closed" );
	}

	/**
	 * Closes the application.
	 *
	 * @param mainFrameName mainframe (JFrame) name
	 * @param useMenuEntryExit flag indicating whether the 'Exit' menu entry should be used
	 *
	 * @see org.bradetia.test.util.JemmyHelper#closeApplication(JFrameOperator, boolean)
	 * @see org.netbeans.jemmy.operators.JFrameOperator#JFrameOperator
	 */
	public static void closeApplication( String mainFrameName, boolean useMenuEntryExit ) {
		// A null or empty name returns without logging anything.
		if( StringHelper.isNullOrEmpty( mainFrameName ) ) { return; }
		closeApplication( new JFrameOperator( mainFrameName ), useMenuEntryExit );

	}

	/**
	 * Dumps a component and any subcomponents
	 *
	 * @param log The log for messages
	 * @param c The component
	 */
	public static void dumpComponentStructure( Logger log, Component c ) {
		IndentingStringBuilder s = new IndentingStringBuilder();
		dumpComponentStructure( s, c );
		// The whole tree is built first, so the dump appears as one log message.
		log.info( "Component Structure Tree dump:" + StringHelper.LINEFEED + s.toString() );
	}

	/**
	 * Recursive helper method for dumping a component structure
	 *
	 * @param s String Buffer to append dump to
	 * @param c The component to dump
	 */
	private static void dumpComponentStructure( IndentingStringBuilder s, Component c ) {
		// dump the component
		s.appendln( c.getClass().getSimpleName() + " " + c.getName() );
		// if a container
		if( c instanceof Container ) {
			// cast it to be a container
			Container cont = (Container)c;
			// Leaves skip the indent and unindent pair; only containers with children open a new
			// level.
			if( cont.getComponentCount() > 0 ) {
				// process a sub level
				s.indent();
				// Recursion depth equals the depth of the component tree.
				for( int i = 0; i < cont.getComponentCount(); i++ ) {
					// dump a sub component
					dumpComponentStructure( s, cont.getComponent( i ) );
				}
				// Must balance the indent above, or the siblings that follow would be printed one
				// level too deep.
				s.unindent();
			}
		}
	}

}
