package client.component.export;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Printable frame around a component: the component, surrounded by a border, at its preferred size.
 */
public class PrintComponent extends PrintPanel {

	private static final long serialVersionUID = 1L;

	public PrintComponent(JComponent component, Border border) {
		setLayout(new BorderLayout());
		setBorder(border);
		add(new PrintWrapper(component), BorderLayout.CENTER);
		setSize(getPreferredSize());
		doLayout();
	}
}
