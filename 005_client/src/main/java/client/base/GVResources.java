package client.base;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GVResources
{
	private static Logger logger = LoggerFactory.getLogger(GVResources.class);

	public static final String PATH_GV_IMAGE = "/client/resource/gv/image/";

	public static final Cursor LASSO_CURSOR;

	/**
	 * Falls back to the crosshair cursor when the image cannot be read.
	 */
	static
	{
		Image image = readImage(GVResources.class.getResource("/client/resource/icon/lasso_cursor.png"));
		LASSO_CURSOR = (image != null) ? Toolkit.getDefaultToolkit().createCustomCursor(image,
				new Point(8, 8), "lasso_cursor") : Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	private GVResources()
	{
	}

	/**
	 * Returns null on IOException, or when no ImageIO reader handles the data.
	 */
	private static Image readImage(URL url)
	{
		BufferedImage image = null;
		try
		{
			image = ImageIO.read(url);
		}
		catch (IOException e)
		{
		}
		return image;
	}

	public static InputStream getLocalResourceAsStream(String name)
	{
		return GVResources.class.getResourceAsStream(name);
	}

	public static URL getLocalUrl(String name)
	{
		return GVResources.class.getResource(name);
	}

	public static ImageIcon getImageIcon(String name)
	{
		return new ImageIcon(getLocalUrl(name));
	}

	public static List<Image> getFavIconImages()
	{
		List<Image> images = new ArrayList<Image>();
		images.add(getImageIcon("/client/resource/icon/favicon_16.png").getImage());
		images.add(getImageIcon("/client/resource/icon/favicon_32.png").getImage());
		images.add(getImageIcon("/client/resource/icon/favicon_64.png").getImage());
		images.add(getImageIcon("/client/resource/icon/favicon_128.png").getImage());
		return images;
	}

	//sets the HTTP basic authentication from the user info of the URL, if present
	public static void setHttpAuthenticatorIfNeeded(URL url)
	{
		//Checking if URL has user's info
		if (url.getUserInfo() != null)
		{
			// username:password from URL
			int idx = url.getUserInfo().indexOf(":");
			// Splits at the first colon, so the password may itself contain colons.
			String username = url.getUserInfo().substring(0, idx);
			String password = url.getUserInfo().substring(idx + 1);

			//Setting authentication
			GenevestigatorAuthenticator authenticator = GenevestigatorAuthenticator.getInstance();
			authenticator.addServerAuthentication(url, username, password);
			// Replaces the JVM-wide default authenticator for every later connection.
			Authenticator.setDefault(authenticator);
		}
	}

	/**
	 * Returns the HTML content in a web page.
	 * 
	 * @param url
	 * @return
	 */
	public static String getHtml(URL url)
	{
		// The stream is closed by try-with-resources on both paths.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream())))
		{
			StringBuilder sb = new StringBuilder();
			String inputLine;
			// readLine drops line terminators, so all lines are joined with no newlines.
			while ((inputLine = reader.readLine()) != null)
				sb.append(inputLine);
			String html = sb.toString();
			return html;
		}
		catch (IOException e)
		{
			// On failure, the error text is returned as the page content instead of null.
			logger.error("Failed to load the webpage: "+url);
			return "Failed to load the webpage: "+url;
		}
	}

	/**
	 * Gets the html content for the web page at the given URL. The
	 * tags in the content are replaced with the provided mapping of tags.
	 * 
	 * @param url 
	 * @param contentByTag content by tag in format tag by content
	 * @return
	 */
	public static String getHtmlWithInfo(URL url, Map<String, String> contentByTag)
	{
		String html = getHtml(url);

		html = replaceTags(html, contentByTag);
		return html;
	}

	/**
	 * Replaces the tags in provided <code>html</code> with given <code>contentByTag</code>
	 * 
	 * @param html
	 * @param contentByTag
	 * @return
	 */
	private static String replaceTags(String html, Map<String, String> contentByTag)
	{
		// Each tag is treated as a regular expression and each content as a replacement string, so
		// "$" and "\" in the content are special. Only the first match of each tag is replaced.
		for (String tag : contentByTag.keySet())
		{
			String content = contentByTag.get(tag);
			html = html.replaceFirst(tag, content);
		}
		return html;
	}
}
