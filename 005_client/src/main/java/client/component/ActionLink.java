package client.component;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is a simplified representation of an action link used in
 * Genevestigator. From a URL with the format: <br/>
 * gv://&lt;actionName&gt;[/&lt;parameter&gt;[/&lt;parameter&gt;]]<br/>
 * a list of parameters and the name of the action can be obtained with this
 * class.
 */
public class ActionLink {

	public static final String PROTOCOL = "gv";
	private static final Pattern PATTERN = Pattern.compile("^" + PROTOCOL + "://[^/]+(/[^/]+)*/{0,1}$");

	private String name;
	private List<String> parameters;

	public ActionLink(String string) throws MalformedURLException {
		Matcher matcher = PATTERN.matcher(string);
		if (!matcher.matches())
			throw new MalformedURLException("Not a valid ActionLink: " + string);

		string = string.substring((PROTOCOL + "://").length());
		string = string.endsWith("/") ? string.substring(0, string.length()) : string;

		String[] strings = string.split("/");
		name = strings[0];
		parameters = new ArrayList<String>();
		for (int i=1; i<strings.length; i++)
			parameters.add(strings[i]);
	}

	public String getName() {
		return name;
	}

	public List<String> getParameters() {
		return parameters;
	}

	/**
	 * Rebuilt without a trailing slash.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder(PROTOCOL + "://" + name);
		for (String parameter : parameters)
			builder.append("/" + parameter);
		return builder.toString();
	}
}
