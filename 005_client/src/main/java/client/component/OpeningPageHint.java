package client.component;

import java.awt.AWTEvent;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Shows a hint that a page is opened in a browser.
 * The hint is closed if the user presses a key, clicks or moves the mouse,
 * or automatically after a delay.
 */
public class OpeningPageHint extends JWindow {
	private static final long serialVersionUID = 1L;
	
	// The allowed mouse movement tolerance in pixels. 
	private static final int TOLERANCE = 5;

	// Specifies how long the window is shown (time in ms).
	private static final int CLOSING_DELAY = 2000;
	
	// The message shown in this opening page hint.
	private static final String MESSAGE = "<html>Opening page in browser...</html>";
	
    // The AWT event listener used for closing the OpeningPageHint window when the mouse or keyboard events
	// change the state. Here, only application events are listened (see constructor).
	private AWTEventListener awtEventListener;

	// The thread that is used for closing this window after a delay time.
	private Thread thread;
	
	// The position where the mouse was when the opening page hint appeared.
	private Point mouseOpeningPosition;

	/**
	 * Shows a hint that a page is opened in a browser.
	 *  
	 * @param owner The owner of this window.
	 */
    public OpeningPageHint(Window owner) {
    	super(owner);
		JLabel label = new JLabel(MESSAGE);
        add(label);
        // The window is packed before it is positioned, so its size fits the label.
        pack();
        
        // Get the mouse location on screen.
		mouseOpeningPosition = MouseInfo.getPointerInfo().getLocation();
		// The window appears 16 pixels to the right of the pointer so it does not sit under the
		// cursor.
		Point windowLocation = new Point(mouseOpeningPosition.x + 16, mouseOpeningPosition.y);
        setLocation(windowLocation);
        setVisible(true);

        // Create AWTEventListener used for listening to mouse position and mouse clicks.
        awtEventListener = new AWTEventListener() {
        	// Listen to all mouse and mouse motion events, no matter to which component they belong.
			@Override
			public void eventDispatched(AWTEvent event)	{
				if (event instanceof MouseEvent) {
					// If it is a mouse event, only react if the cursor position has really changed.
					Point location = ((MouseEvent) event).getLocationOnScreen();
					// Movements of less than 5 pixels are ignored. This also covers clicks made at
					// the opening position, while key events always close the hint.
					if (mouseOpeningPosition.distance(location) < TOLERANCE) {
						// The cursor is still within the tolerance, ignore the event.
						return;
					}
				}
				
				// In all other cases: Remove the listener and end the thread.
				Toolkit.getDefaultToolkit().removeAWTEventListener(this);
				// Interrupting the sleep makes the closing runnable hide the window at once
				// instead of after the delay.
				thread.interrupt();
			}
		};
				
		// The runnable that waits for the defined delay period and then hides this window.
        Runnable closingRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Waits 2000 ms unless user input interrupts the sleep earlier.
					Thread.sleep(CLOSING_DELAY);
				} catch (InterruptedException e) {
					// Ignore interruption.
				}
				// Hide the OpeningPageHint window.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// The hide call runs on the event dispatch thread, not on this background
						// thread.
						setVisible(false);
					}
				});
				// Remove the listener from the toolkit (still required, because the delay
				// may have passed without any user input).
				Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventListener);
			}
		};

		// Start the thread.
		thread = new Thread(closingRunnable);
		// The thread field is assigned before the listener is registered below, so the listener's
		// interrupt call never sees null.
		thread.start();
        
        // Register an event listener for any kind of mouse and key related events (events on a application base).
        // This allows to close the window when the mouse or keyboard states are changed.
		Toolkit.getDefaultToolkit().addAWTEventListener(awtEventListener,
			AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }	
}
