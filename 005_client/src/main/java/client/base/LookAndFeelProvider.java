package client.base;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sets the Swing look and feel of the application and switches antialiasing of painted graphics on and off.
 */
public class LookAndFeelProvider
{
	private static Logger logger = LoggerFactory.getLogger(LookAndFeelProvider.class);

	private LookAndFeelProvider()
	{
	}

	/**
	 * Sets the installed look and feel with the given name (e.g. "Nimbus"); keeps the current one if there is none.
	 */
	public static void init(String lafName)
	{
		for (LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
		{
			if (info.getName().equals(lafName))
			{
				try
				{
					UIManager.setLookAndFeel(info.getClassName());
				}
				catch (Exception e)
				{
					logger.error("Could not set look and feel " + lafName, e);
				}
				return;
			}
		}
		logger.warn("Look and feel not installed: " + lafName);
	}

	/**
	 * Switches shape antialiasing on.
	 * 
	 * @return the previous hint, to be given to {@link #restoreAntialiasingHint(Graphics, Object)}
	 */
	public static Object enableAntialiasing(Graphics g)
	{
		return setHint(g, RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}

	public static void restoreAntialiasingHint(Graphics g, Object previousHint)
	{
		setHint(g, RenderingHints.KEY_ANTIALIASING, previousHint);
	}

	/**
	 * Switches text antialiasing on.
	 * 
	 * @return the previous hint, to be given to {@link #restoreTextAntialiasingHint(Graphics, Object)}
	 */
	public static Object enableTextAntialiasing(Graphics g)
	{
		return setHint(g, RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	public static void restoreTextAntialiasingHint(Graphics g, Object previousHint)
	{
		setHint(g, RenderingHints.KEY_TEXT_ANTIALIASING, previousHint);
	}

	private static Object setHint(Graphics g, RenderingHints.Key key, Object value)
	{
		Graphics2D g2 = (Graphics2D) g;
		Object previous = g2.getRenderingHint(key);
		if (value != null)
		{
			g2.setRenderingHint(key, value);
		}
		return previous;
	}
}
