// Part of a stand-in for the Genevestigator server.
package server;

import comm.CommServer;
import comm.auth.SessionAuthorizationHandler;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

import server.data.ServerData;
import server.service.BaseDataService;
import server.service.CCEComputeService;
import server.service.CCEDataService;
import server.service.CachedDataService;
import server.service.ExperimentService;
import server.service.FactorService;
import server.service.GeneSetService;
import server.service.MappingService;
import server.service.OrthologService;
import server.service.SessionService;
import server.service.UserDataService;

/**
 * Starts the server on 127.0.0.1: the services at /service, the help pages at /helpdocs/. The port is the first
 * argument, else the system property "port", else 8080.
 */
public class GenevestigatorServer {
	public static final String SERVICE_PATH = "/service";
	public static final String HELP_PATH = "/helpdocs/*";
	private static final int DEFAULT_PORT = 8080;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", DEFAULT_PORT);
		Server server = start(port);
		System.out.println("Genevestigator stand-in server: service URL http://127.0.0.1:" + getPort(server)
				+ SERVICE_PATH + ", help URL http://127.0.0.1:" + getPort(server));
		server.join();
	}

	/**
	 * Registers the handlers and starts the server on the port (0: a free port) of 127.0.0.1.
	 */
	public static Server start(int port) throws Exception {
		registerHandlers(ServerData.get());
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		context.addServlet(new ServletHolder(new CommServlet()), SERVICE_PATH);
		context.addServlet(new ServletHolder(new HelpServlet()), HELP_PATH);
		server.setHandler(context);
		server.start();
		return server;
	}

	public static int getPort(Server server) {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	private static void registerHandlers(ServerData data) {
		CommServer.registerAuthorizationHandler(new SessionAuthorizationHandler());
		CommServer.registerServiceHandler(new BaseDataService(data));
		CommServer.registerServiceHandler(new CachedDataService(data));
		CommServer.registerServiceHandler(new ExperimentService(data));
		CommServer.registerServiceHandler(new FactorService(data));
		CommServer.registerServiceHandler(new MappingService(data));
		CommServer.registerServiceHandler(new SessionService(data));
		CommServer.registerServiceHandler(new UserDataService());
		CommServer.registerServiceHandler(new OrthologService(data));
		CommServer.registerServiceHandler(new GeneSetService(data));
		CommServer.registerServiceHandler(new CCEComputeService(data));
		CommServer.registerServiceHandler(new CCEDataService(data));
	}
}
