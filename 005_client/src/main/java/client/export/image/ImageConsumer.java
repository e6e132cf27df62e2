/*
 * Receives a component to render, and may throw any exception while doing so.
 */
package client.export.image;

import javax.swing.JComponent;

public interface ImageConsumer {

	void consume(JComponent component) throws Exception;

}
