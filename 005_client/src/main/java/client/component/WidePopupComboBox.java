package client.component;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Combo box whose popup can be wider than the box itself: wide enough for the widest rendered
 * item, but never beyond maxPopupWidth.
 */
public class WidePopupComboBox<T> extends JComboBox<T> {

	private static final long serialVersionUID = 1L;

	/* The preferred popup width in pixels. */
	private int preferredPopupWidth = 250;

	/* The maximum allowed popup width in pixels. */
	private int maxPopupWidth = Integer.MAX_VALUE;

	/**
	 * True only inside doLayout, so getSize reports the real width there.
	 */
	private boolean layingOut;

	public WidePopupComboBox() {
		this(new DefaultComboBoxModel<>());
	}

	public WidePopupComboBox(ComboBoxModel<T> aModel) {
		super(aModel);
		// The superclass constructor runs before the field initializers reset preferredPopupWidth
		// to 250, so the width must be computed again here.
		computePreferredPopupWidth();
	}

	public WidePopupComboBox(T items[]) {
		super(items);
		computePreferredPopupWidth();
	}

	public WidePopupComboBox(Vector<T> items) {
		super(items);
		computePreferredPopupWidth();
	}

	// Return the maximum popup width in pixels.
	public int getMaxPopupWidth() {
		return maxPopupWidth;
	}
	public void setMaxPopupWidth(int maxPopupWidth) {
		this.maxPopupWidth = maxPopupWidth;
	}

	/**
	 * Compute the minimum popup width required to display all items.
	 */
	private void computePreferredPopupWidth() {

		/* The widest rendered item width */
		int minWidth = 0;

		/* We need a renderer to render something. */
		if (renderer != null) {

			/*
			 * Use a temporary list for rendering.
			 */
			JList<T> list = new JList<>(getModel());
			// The temporary list uses the combo's font, so measured widths match what the popup
			// shows.
			list.setFont(getFont());
			list.setBorder(null);

			// Only the current items are measured. The width is recomputed only when the model or
			// the renderer is replaced.
			int itemCount = getItemCount();
			for (int i = 0 ; i < itemCount ; i++) {
				T value = getItemAt(i);
				Component component = renderer.getListCellRendererComponent(list, value, i, false, false);
				Dimension preferredSize = component.getPreferredSize();
				minWidth = Math.max(minWidth, preferredSize.width);
			}

			/* Add border space around items. */
			preferredPopupWidth = minWidth + 12;
		}
		else {
			preferredPopupWidth = 0;
		}
	}

	@Override
	public void setRenderer(ListCellRenderer<? super T> aRenderer) {
		super.setRenderer(aRenderer);
		computePreferredPopupWidth();
	}

	@Override
	public void setModel(ComboBoxModel<T> aModel) {
		super.setModel(aModel);
		computePreferredPopupWidth();
	}

	@Override
	public void doLayout() {
		try {
			/* While laying out, return the real size. */
			layingOut = true;
			// The finally block ensures an exception cannot leave layingOut stuck at true.
			super.doLayout();
		}
		finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension dim = super.getSize();

		/*
		 * During layout, return the real current size
		 */
		if (!layingOut) {
			/*
			 * Pretend that the width of this combo box is the
			 * previously-computed popup window width, capped at the maximum.
			 */
			dim.width = Math.max(dim.width, preferredPopupWidth);
			// The cap is applied last and can go below the real width: real 300, preferred 212,
			// max 180 gives 180.
			dim.width = Math.min(dim.width, maxPopupWidth);
		}

		return dim;
	}

}
