package client.formatter;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * Wraps the methods of {@link JTextComponent} and {@link JLabel} which are used
 * for formatting.
 */
public interface TextComponent {

	public void setText(String text);

	public String getText();

	public Font getFont();

	public void setFont(Font font);

	/**
	 * Takes a SwingConstants alignment value, as the wrapped Swing components do.
	 */
	public void setHorizontalAlignment(int alignment);

	public void setIcon(Icon icon);

	public void setBorder(Border border);

	public void setIconToolTipText(String iconToolTipText);

	public void setForeground(Color color);

	public void setBackground(Color color);

}
