/*
 * Checks that the shared authenticator answers a password request only for the exact host, port
 * and server requestor type whose credentials were registered, with the user and password taken
 * from a URL's user info. request sends every request through the singleton, so both tests share
 * what was registered.
 */
package client.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.Authenticator.RequestorType;
import java.net.PasswordAuthentication;
import java.net.URL;

import org.junit.Test;

public class GenevestigatorAuthenticatorTest {

	private static PasswordAuthentication request(String host, int port, RequestorType type) throws Exception {
		return GenevestigatorAuthenticator.getInstance().requestPasswordAuthenticationInstance(host, null, port, "http",
				"realm", "basic", new URL("http://" + host + ":" + port + "/"), type);
	}

	@Test
	public void answersServerWithCredentialsOfItsUrl() throws Exception {
		// The user info splits at the first colon: the rest, colon included, is the password.
		GVResources.setHttpAuthenticatorIfNeeded(new URL("http://alice:se:cret@data.example.org:8080/service"));
		PasswordAuthentication authentication = request("data.example.org", 8080, RequestorType.SERVER);
		assertEquals("alice", authentication.getUserName());
		assertArrayEquals("se:cret".toCharArray(), authentication.getPassword());
	}

	@Test
	public void answersNothingForOtherServersAndProxies() throws Exception {
		GenevestigatorAuthenticator.getInstance().addServerAuthentication(new URL("https://bob:pw@secure.example.org/"), "bob", "pw");
		assertEquals("bob", request("secure.example.org", 443, RequestorType.SERVER).getUserName());
		// The https URL has no port yet port 443 is answered, so its default port is used for
		// matching; any other port or host, or a proxy request, gets null.
		assertNull(request("secure.example.org", 8443, RequestorType.SERVER));
		assertNull(request("other.example.org", 443, RequestorType.SERVER));
		assertNull(request("secure.example.org", 443, RequestorType.PROXY));
	}
}
