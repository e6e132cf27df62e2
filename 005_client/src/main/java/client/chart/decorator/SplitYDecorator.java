/*
 * Gives the YDecorator API a split three-part layout by passing header, main and footer access to
 * a SplitTripartiteYComponent. Children are added only through add(YDecorator), filler and spacing
 * calls; plain add(Component) is refused.
 */
package client.chart.decorator;

import client.chart.YDecorator;
import client.chart.controller.SplitTripartiteYComponent;

import java.awt.Component;

import javax.swing.JComponent;

public class SplitYDecorator extends YDecorator {
	private static final long serialVersionUID = 1L;
	private SplitTripartiteYComponent delegate;

	public SplitYDecorator() {
		this.delegate = new SplitTripartiteYComponent();
	}

	public JComponent getHeaderComponent() {
		return delegate.getHeaderComponent();
	}

	public void setHeaderComponent(JComponent headerComponent) {
		delegate.setHeaderComponent(headerComponent);
	}

	public JComponent getMainComponent() {
		return delegate.getMainComponent();
	}

	public JComponent getFooterComponent() {
		return delegate.getFooterComponent();
	}

	public void setFooterComponent(JComponent footerComponent) {
		delegate.setFooterComponent(footerComponent);
	}

	public int getRowHeight() {
		// Always 0 for this decorator.
		return 0;
	}

	/**
	 * Unsupported operation in this implementation; throws {@link UnsupportedOperationException}.
	 */
	@Override
	public Component add(Component comp) {
		throw new UnsupportedOperationException();
	}

	public void addFiller() {
		delegate.addFiller();
	}

	public void addSpace(int height) {
		delegate.addSpace(height);
	}

	public void add(client.chart.YDecorator yDecorator) {
		// Child decorators go into the delegate's layout, not into this container.
		delegate.addTripartiteYComponent(yDecorator);
	}
}
