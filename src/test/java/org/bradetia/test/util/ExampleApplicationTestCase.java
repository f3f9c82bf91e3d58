package org.bradetia.test.util;

import java.awt.Component;
import java.util.function.BooleanSupplier;

import org.apache.log4j.Level;
import org.bradetia.test.example.ExampleApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.netbeans.jemmy.QueueTool;
import org.netbeans.jemmy.operators.ComponentOperator;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.util.NameComponentChooser;

/**
 * Starts the example application before each test and closes it after, with short Jemmy waits and
 * quiet Jemmy output.
 */
public abstract class ExampleApplicationTestCase {
	protected static final String TITLE = ExampleApplication.TITLE;

	protected JFrameOperator frame;

	@BeforeClass
	public static void quietAndShortJemmy() {
		JemmyHelper.setLogging( Level.ERROR );
		JemmyHelper.setTimeout( 1000 );
	}

	@Before
	public void startApplication() throws Exception {
		JemmyHelper.startApplication( null, ExampleApplication.class.getName(), false );
		frame = new JFrameOperator( TITLE );
	}

	@After
	public void closeApplication() {
		if( frame.getSource().isDisplayable() ) {
			JemmyHelper.closeApplication( frame, false );
		}
	}

	/** The component of the given name in the frame. */
	protected <T extends Component> T find( String name, Class<T> type ) {
		return type.cast( new ComponentOperator( frame, new NameComponentChooser( name ) ).getSource() );
	}

	protected JButtonOperator button( String name ) {
		return new JButtonOperator( frame, new NameComponentChooser( name ) );
	}

	/** Runs the given change on the event dispatch thread and waits for it. */
	protected static void onEdt( Runnable change ) {
		new QueueTool().invokeAndWait( change );
	}

	/** Waits up to ten seconds for a change made off the test thread. */
	protected static void waitFor( BooleanSupplier condition ) throws InterruptedException {
		for( int i = 0; i < 500 && !condition.getAsBoolean(); i++ ) {
			Thread.sleep( 20 );
		}
	}
}
