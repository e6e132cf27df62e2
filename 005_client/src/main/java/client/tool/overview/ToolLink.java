package client.tool.overview;

import java.net.MalformedURLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolLink {

    public static final String PROTOCOL = "gv";
    public static final Pattern PATTERN = Pattern.compile("^" + PROTOCOL + "://([^/]+)/([^/]+)/{0,1}$");

    private final String toolSetName;
    private final String toolName;

    public ToolLink(String string) throws MalformedURLException {
        Matcher matcher = PATTERN.matcher(string);
        if (!matcher.matches()) {
            throw new MalformedURLException("Not a valid ToolLink: " + string);
        }
        toolSetName = matcher.group(1);
        toolName = matcher.group(2);
    }

    /**
     * Takes the names as given, without the pattern check.
     */
    public ToolLink(String toolSetName, String toolName) {
        this.toolSetName = toolSetName;
        this.toolName = toolName;
    }

    public String getToolSetName() {
        return toolSetName;
    }

    public String getToolName() {
        return toolName;
    }

    @Override
    public String toString() {
        return PROTOCOL + "://" + toolSetName + "/" + toolName;

    }
}
