/*
 * Registers an install4j startup listener that turns the single parameter string of each startup
 * notification into an argument array and passes it to a handler supplied by the caller. The
 * string is split on spaces that fall outside double quotes, and each quoted part is unquoted. The
 * resulting array always begins with "-open", and any further "-open" tokens are dropped.
 */
package client.install4j;

import com.install4j.api.launcher.StartupNotification;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.StringUtils;

public class GenevestigatorStartupListener {

	private static Logger logger = LoggerFactory.getLogger(GenevestigatorStartupListener.class);

	public interface Handler {

		void handle(String[] args);
	}

	public static void install(final Handler handler) {
		logger.info("Installing GenevestigatorStartupListener ...");
		StartupNotification.registerStartupListener(new StartupNotification.Listener()
		{
			@Override
			public void startupPerformed(String parameters)
			{
				String[] arguments = convertToArguments(parameters);
				handler.handle(arguments);
			}

		});
		logger.info("Finished installing GenevestigatorStartupListener.");
	}

	private static String[] convertToArguments(String parameters) {
		// The lookahead matches a space only when an even number of double quotes follows it, that
		// is, when the space is outside quotes; for example, a "b c" d splits into a, "b c" and d.
		String[] splitParameters = parameters.split(" (?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
		// The capacity has one extra slot for the leading "-open".
		List<String> arguments = new ArrayList<>(splitParameters.length + 1);
		arguments.add("-open");
		for (int i = 0; i < splitParameters.length; ++i) {
			String parameter = splitParameters[i];
			if (StringUtils.isQuoted(parameter)) {
				parameter = StringUtils.unQuote(parameter);
			}
			if (parameter.equals("-open")) { // skip a second "-open"
				continue;
			}
			arguments.add(parameter);
		}
		return arguments.toArray(new String[arguments.size()]);
	}
}
