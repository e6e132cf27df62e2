package client.base;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The authenticator of the application: answers HTTP authentication requests of servers with the credentials
 * registered for their host and port.
 */
public class GenevestigatorAuthenticator extends Authenticator
{
	private static final GenevestigatorAuthenticator INSTANCE = new GenevestigatorAuthenticator();

	private final Map<String, PasswordAuthentication> authenticationByServer = new ConcurrentHashMap<>();

	private GenevestigatorAuthenticator()
	{
	}

	public static GenevestigatorAuthenticator getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Registers the credentials to be sent to the server of the given URL.
	 */
	public void addServerAuthentication(URL url, String username, String password)
	{
		int port = (url.getPort() != -1) ? url.getPort() : url.getDefaultPort();
		authenticationByServer.put(getServerKey(url.getHost(), port), new PasswordAuthentication(username, password.toCharArray()));
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		if (getRequestorType() != RequestorType.SERVER)
		{
			return null;
		}
		return authenticationByServer.get(getServerKey(getRequestingHost(), getRequestingPort()));
	}

	private static String getServerKey(String host, int port)
	{
		return host.toLowerCase() + ":" + port;
	}
}
