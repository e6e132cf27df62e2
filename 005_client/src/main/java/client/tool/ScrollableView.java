package client.tool;

import client.export.image.ImageConsumer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * A view for which the content is placed in a scrollpane.
 * 
 * @param <T>
 *            the tool to which this view belongs
 */
public abstract class ScrollableView<T extends Tool> extends View<T> {

	protected JComponent component;

	/**
	 * Creates a view for the <code>tool</code>, with the given <code>name</code>.
	 * 
	 * @param tool
	 *            the tool in which this view is created
	 * @param name
	 *            the name of this view
	 */
	public ScrollableView(T tool, String name) {
		this(tool, new ViewName(name));
	}
	
	public ScrollableView(T tool, ViewName name) {
		super(tool, name);
	}

	/**
	 * Final so that subclasses supply content only through createComponent and every content keeps
	 * the click-to-clear listener.
	 */
	@Override
	public final JComponent getContentComponent() {
		// A new component is created on each call. exportImage uses the latest one and gets null
		// before the first call.
		component = createComponent();
		JScrollPane scrollPane = getScrollPane(component);
		// Clicks that reach the scroll pane itself rather than the content clear the whole
		// selection.
		scrollPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				clearSelection();
			}
		});
		return scrollPane;
	}
	
	@Override
	public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
		consumer.consume(component);
	}

	/**
	 * Creates the component to be used inside the scrollpane.
	 * 
	 * @return the component
	 */
	protected abstract JComponent createComponent();

	/**
	 * Clears the selection in the whole content. This is called when a click on an unused part of the content is performed.
	 */
	protected abstract void clearSelection();
}
