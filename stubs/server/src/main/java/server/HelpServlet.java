// Part of a stand-in for the Genevestigator server.
package server;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the help pages under /helpdocs/ as plain pages made from their names: "/helpdocs/two_genes.html" becomes a
 * page titled "Two genes". The About page holds the tags the client replaces with its version, date and server host.
 */
public class HelpServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Pattern PAGE = Pattern.compile("/([A-Za-z0-9_\\-]+)\\.html");

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		Matcher matcher = PAGE.matcher(request.getPathInfo() == null ? "" : request.getPathInfo());
		if (!matcher.matches()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String words = matcher.group(1).replace('_', ' ').replace('-', ' ');
		String title = Character.toUpperCase(words.charAt(0)) + words.substring(1);
		response.setContentType("text/html; charset=UTF-8");
		response.getWriter().print("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title
				+ "</title></head>\n<body><h1>" + title + "</h1>\n<p>The help page \"" + title
				+ "\" of the stand-in Genevestigator server.</p>"
				// the client fills in the tags of the About page
				+ (matcher.group(1).equals("help_about") ? "<p>Version REPLACEME_VERSION of REPLACEME_DATE, server REPLACEME_SERVER.</p>" : "")
				+ "</body></html>\n");
	}
}
