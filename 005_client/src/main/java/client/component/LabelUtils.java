package client.component;

import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Layout helpers for labels: which part of a label lies under a point, and the text a label shows when clipped.
 */
public class LabelUtils {

	/** The parts of a label. */
	public enum Part {
		ICON,
		TEXT,
		VOID
	}

	private LabelUtils() {
	}

	/**
	 * Returns the part of the label at the point, in label coordinates.
	 *
	 * @param label the label
	 * @param point the point
	 * @param wholeHeight if true only the horizontal position counts, e.g. for tree rows higher than their text
	 */
	public static Part getPartAt(JLabel label, Point point, boolean wholeHeight) {
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		layout(label, label.getWidth(), label.getHeight(), iconRect, textRect);
		int y = point.y;
		if (wholeHeight) {
			iconRect.y = textRect.y = 0;
			iconRect.height = textRect.height = label.getHeight();
			y = Math.max(0, Math.min(y, label.getHeight() - 1));
		}
		if (label.getIcon() != null && iconRect.contains(point.x, y)) {
			return Part.ICON;
		}
		if (label.getText() != null && !label.getText().isEmpty() && textRect.contains(point.x, y)) {
			return Part.TEXT;
		}
		return Part.VOID;
	}

	/**
	 * Returns the text the label shows within the given size, ending with "..." when clipped.
	 */
	public static String getClippedText(JLabel label, int width, int height) {
		if (label.getText() == null) {
			return null;
		}
		return layout(label, width, height, new Rectangle(), new Rectangle());
	}

	private static String layout(JLabel label, int width, int height, Rectangle iconRect, Rectangle textRect) {
		Insets insets = label.getInsets();
		Rectangle viewRect = new Rectangle(insets.left, insets.top, width - insets.left - insets.right,
				height - insets.top - insets.bottom);
		FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
		return SwingUtilities.layoutCompoundLabel(label, fontMetrics, label.getText(), label.getIcon(),
				label.getVerticalAlignment(), label.getHorizontalAlignment(), label.getVerticalTextPosition(),
				label.getHorizontalTextPosition(), viewRect, iconRect, textRect, label.getIconTextGap());
	}
}
