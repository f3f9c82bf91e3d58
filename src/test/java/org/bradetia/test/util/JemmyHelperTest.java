/*
 * Each test runs against a freshly started example frame from the base class. It checks the
 * JemmyHelper and JemmyToolbarHelper calls by what they leave behind: the started arguments,
 * whether the frame is disposed and how many close requests it received, which tab is active or
 * removed, and how often each named button fired. It also checks the Jemmy output streams and
 * timeouts, and the text of a component-tree dump. Tests that change global Jemmy settings restore
 * the base class values in finally, so later tests keep quiet output and the 1000 ms wait.
 */
package org.bradetia.test.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.bradetia.test.example.ExampleApplication;
import org.bradetia.util.StringHelper;
import org.junit.Test;
import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.TestOut;
import org.netbeans.jemmy.Timeouts;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.operators.JTabbedPaneOperator;

/**
 * The jobs of JemmyHelper and JemmyToolbarHelper, driven on the example application.
 */
public class JemmyHelperTest extends ExampleApplicationTestCase {
	/**
	 * The Jemmy timeout key for how long an operator waits to find a component.
	 */
	private static final String WAIT = "ComponentOperator.WaitComponentTimeout";

	@Test
	public void startApplicationPassesTheArguments() throws Exception {
		// The @Before start passed null arguments, which are expected to arrive as an empty array.
		assertArrayEquals( new String[0], ExampleApplication.lastArgs );
		JemmyHelper.closeApplication( frame, true );

		JemmyHelper.startApplication( new String[] { "-project", "Hall" }, ExampleApplication.class.getName(),
				false );
		frame = new JFrameOperator( TITLE );
		assertArrayEquals( new String[] { "-project", "Hall" }, ExampleApplication.lastArgs );

		// Reset first, so the check below proves that an empty class name starts nothing at all.
		ExampleApplication.lastArgs = null;
		JemmyHelper.startApplication( new String[] { "-x" }, "", false );
		assertNull( ExampleApplication.lastArgs );
	}

	/** Counts the requests to close the frame, which the File menu's Exit does not make. */
	private int[] countCloseRequests() {
		// A one-element array, so the anonymous listener can count into it.
		final int[] requests = new int[1];
		frame.addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e ) {
				requests[0]++;
			}
		} );
		return requests;
	}

	@Test
	public void closeApplicationThroughTheExitMenuEntry() {
		int[] requests = countCloseRequests();
		// A null operator and an empty title are expected to be ignored, leaving the frame
		// showing.
		JemmyHelper.closeApplication( (JFrameOperator)null, true );
		JemmyHelper.closeApplication( "", true );
		assertTrue( frame.isShowing() );

		JemmyHelper.closeApplication( TITLE, true );
		assertFalse( frame.getSource().isDisplayable() );
		// The frame is gone, yet no windowClosing was counted, so the true flag took the Exit menu
		// route.
		assertEquals( 0, requests[0] );
	}

	@Test
	public void closeApplicationByRequestDisposesTheFrame() throws InterruptedException {
		int[] requests = countCloseRequests();
		JemmyHelper.closeApplication( frame, false );

		// With false the close is only requested, and the frame may be disposed after the call
		// returns, so the test polls.
		waitFor( () -> !frame.getSource().isDisplayable() );
		assertFalse( frame.getSource().isDisplayable() );
		assertEquals( 1, requests[0] );
	}

	private JTabbedPaneOperator tabs() {
		return new JTabbedPaneOperator( find( "Tabs", JTabbedPane.class ) );
	}

	@Test
	public void getActiveTabFromTabbedPane() {
		// Edit is the first tab and is selected when the frame opens.
		assertSame( find( "EditTab", JPanel.class ), JemmyHelper.getActiveTabFromTabbedPane( TITLE ).getSource() );
		tabs().selectPage( "Notes" );
		assertSame( find( "NotesTab", JPanel.class ), JemmyHelper.getActiveTabFromTabbedPane( frame ).getSource() );
		assertNull( JemmyHelper.getActiveTabFromTabbedPane( (JFrameOperator)null ) );

		// With no tabs left, no active tab can be returned.
		tabs().removeAll();
		assertNull( JemmyHelper.getActiveTabFromTabbedPane( TITLE ) );
	}

	@Test
	public void removeActiveTabFromTabbedPane() {
		JTabbedPaneOperator tabs = tabs();
		tabs.selectPage( "Notes" );

		JemmyHelper.removeActiveTabFromTabbedPane( TITLE );
		assertEquals( 1, tabs.getTabCount() );
		// Removing Notes leaves only Edit, which becomes the selected tab.
		assertEquals( "Edit", tabs.getTitleAt( tabs.getSelectedIndex() ) );

		// With no tab selected, the call must not remove anything.
		tabs.setSelectedIndex( -1 );
		JemmyHelper.removeActiveTabFromTabbedPane( frame );
		assertEquals( 1, tabs.getTabCount() );
	}

	private int[] countPushes( String... names ) {
		final int[] pushes = new int[names.length];
		for( int i = 0; i < names.length; i++ ) {
			// A per-iteration copy of i, since the lambda may capture only an effectively final
			// local.
			final int index = i;
			find( names[i], JButton.class ).addActionListener( e -> pushes[index]++ );
		}
		return pushes;
	}

	@Test
	public void pushTheNamedButtonsOnce() throws InterruptedException {
		final int[] pushes = countPushes( "Accept", "Save", "Validate", "ShowValidationReport", "Toolbar.Save" );
		ContainerOperator<?> tab = JemmyHelper.getActiveTabFromTabbedPane( frame );

		JemmyHelper.pushAcceptNoBlock( tab );
		// The NoBlock push may return before the listener has run, so the count is awaited; the
		// Block pushes below are complete when they return.
		waitFor( () -> pushes[0] == 1 );
		JemmyHelper.pushAcceptBlock( tab );
		JemmyHelper.pushSaveBlock( tab );
		JemmyHelper.pushValidateBlock( tab );
		JemmyHelper.pushShowValidationReportBlock( tab );
		// Accept fired twice; the other three fired once each and are the tab's buttons, so
		// Toolbar.Save stays at 0.
		assertArrayEquals( new int[] { 2, 1, 1, 1, 0 }, pushes );
	}

	@Test
	public void toolbarSaveButton() {
		int[] pushes = countPushes( "Toolbar.Save", "Save" );

		JemmyToolbarHelper.saveChanges( TITLE );
		// Only the toolbar's Save fires, not the form's button that is also named Save.
		assertArrayEquals( new int[] { 1, 0 }, pushes );
		assertTrue( JemmyToolbarHelper.isSaveButtonEnabled( TITLE ) );
		find( "Toolbar.Save", JButton.class ).setEnabled( false );
		assertFalse( JemmyToolbarHelper.isSaveButtonEnabled( frame ) );
	}

	@Test
	public void setLoggingGivesErrorOnlyOutputForSevereLevels() {
		try {
			for( Level level : new Level[] { Level.ERROR, Level.WARN, Level.FATAL } ) {
				// Each severe level is applied after INFO, so every pass starts from normal
				// output.
				JemmyHelper.setLogging( Level.INFO );
				JemmyHelper.setLogging( level );
				TestOut out = JemmyProperties.getCurrentOutput();
				// Normal output is switched off while error output remains.
				assertNull( level.toString(), out.getOutput() );
				assertNotNull( out.getErrput() );
			}
			JemmyHelper.setLogging( Level.DEBUG );
			assertNotNull( JemmyProperties.getCurrentOutput().getOutput() );
		} finally {
			// Back to the level set by quietAndShortJemmy.
			JemmyHelper.setLogging( Level.ERROR );
		}
	}

	@Test
	public void setTimeoutForms() {
		try {
			JemmyHelper.setTimeout( 1500 );
			// The global form sets the wait to 1500 and, as checked below, the key push timeout to
			// 10 and the after-waiting time to 0.
			assertEquals( 1500, JemmyProperties.getCurrentTimeouts().getTimeout( WAIT ) );
			assertEquals( 10, JemmyProperties.getCurrentTimeouts().getTimeout( "ComponentOperator.PushKeyTimeout" ) );
			assertEquals( 0, JemmyProperties.getCurrentTimeouts().getTimeout( "Waiter.AfterWaitingTime" ) );

			ContainerOperator<?> tab = JemmyHelper.getActiveTabFromTabbedPane( frame );
			JemmyHelper.setTimeout( tab, 2500 );
			// The operator form changes only that operator's timeouts; the global value below is
			// still 1500.
			assertEquals( 2500, tab.getTimeouts().getTimeout( WAIT ) );
			assertEquals( 1500, JemmyProperties.getCurrentTimeouts().getTimeout( WAIT ) );

			JemmyHelper.setTimeout( frame );
			assertEquals( 4000, frame.getTimeouts().getTimeout( WAIT ) );

			JemmyHelper.setTimeout( TITLE, "ComponentOperator.WaitStateTimeout", 777 );
			// A fresh operator on the titled frame shows the named timeout, while the
			// wait-for-component timeout keeps the global 1500.
			Timeouts timeouts = new JFrameOperator( TITLE ).getTimeouts();
			assertEquals( 777, timeouts.getTimeout( "ComponentOperator.WaitStateTimeout" ) );
			assertEquals( 1500, timeouts.getTimeout( WAIT ) );
		} finally {
			// Back to the value set by quietAndShortJemmy.
			JemmyHelper.setTimeout( 1000 );
		}
	}

	@Test
	public void dumpComponentStructureIndentsChildren() {
		final List<String> messages = new ArrayList<String>();
		Logger logger = Logger.getLogger( "dump" );
		// Collects every rendered message sent to the dump logger.
		logger.addAppender( new AppenderSkeleton() {
			@Override
			protected void append( LoggingEvent event ) {
				messages.add( event.getRenderedMessage() );
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		} );
		// outer holds inner, which holds an unnamed button, and outer then holds the button named
		// after.
		JPanel outer = new JPanel();
		outer.setName( "outer" );
		JPanel inner = new JPanel();
		inner.setName( "inner" );
		inner.add( new JButton() );
		outer.add( inner );
		JButton after = new JButton();
		after.setName( "after" );
		outer.add( after );

		JemmyHelper.dumpComponentStructure( logger, outer );

		String n = StringHelper.LINEFEED;
		assertEquals( 1, messages.size() );
		// The whole tree arrives as a single message: one line per component giving its class and
		// name ("null" when unnamed), indented two more spaces per level.
		assertEquals( "Component Structure Tree dump:" + n + "JPanel outer" + n + "  JPanel inner" + n
				+ "    JButton null" + n + "  JButton after" + n, messages.get( 0 ) );
	}
}
