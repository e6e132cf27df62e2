package comm;

import comm.auth.AuthorizationHandler;
import comm.exception.AuthorizationException;
import comm.exception.RemoteInvocationException;
import comm.exception.ServerException;
import comm.exception.ServiceHandlerException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommServer {
	
	private static Logger logger = LoggerFactory.getLogger(CommServer.class);

	// authorization handler is global for all services
	private static AuthorizationHandler authorizationHandler = null;

	// the classes of a method call to the services: no other class is read from a request
	private static final ObjectInputFilter methodCallFilter = ObjectInputFilter.Config.createFilter(
			"comm.*;constant.*;domain.**;transfer.**;util.**;java.lang.*;java.util.*;!*");

	// map service handlers by name
	private static Map<String,Object> serviceHandlerByName = Collections.synchronizedMap(new HashMap<String,Object>());
	
	// session and request headers
	private static InheritableThreadLocal<HttpSession> session = new InheritableThreadLocal<HttpSession>();
	private static InheritableThreadLocal<Map<String,String>> headers = new InheritableThreadLocal<Map<String,String>>();
	
	public synchronized static void registerAuthorizationHandler(AuthorizationHandler authorizationHandler) {
		CommServer.authorizationHandler = authorizationHandler;
	}
	
	public synchronized static void registerServiceHandler(Object serviceHandler) {
		Class<?>[] interfaces = serviceHandler.getClass().getInterfaces();
		assert(interfaces.length == 1);
		serviceHandlerByName.put(interfaces[0].getName(), serviceHandler);
	}
	
	public static void handlePostRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// store session and headers in thread local
		session.set(request.getSession(true));
		headers.set(saveHeaders(request));
		// assign cookies to response
		if (request.getSession().isNew() && response.containsHeader("Set-Cookie")) {
		    String sessionId = request.getSession().getId();
		    String path = request.getRequestURI();
		    response.setHeader("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=" + path);
		}
		// process method call
		Object result = null;
		MethodCall methodCall = null;
		try {
			// read method call parameters from request
			methodCall = readMethodCall(request);
			result = processMethodCall(methodCall);
		} catch (AuthorizationException e) {
			result = e;
		} catch (Exception e) {
			logger.error("Exception while processing remote method call", e);
			String serviceName = methodCall != null ? methodCall.getServiceName() : null;
			String methodName = methodCall != null ? methodCall.getMethodName() : null;
			result = new ServerException(getHostName(), getSession().getId(), serviceName, methodName, e.getMessage());
		}
		// write result back to response
		writeResult(response, result);
	}
	
	private static MethodCall readMethodCall(HttpServletRequest request) throws IOException, ClassNotFoundException {
		// create an ObjectInputStream and use it to read the object
		try (
			ObjectInputStream ois = new ObjectInputStream(request.getInputStream());
		) {
			ois.setObjectInputFilter(methodCallFilter);
			Object inputObject = ois.readObject();
			return (MethodCall)inputObject;
		}
	}

	private static void writeResult(HttpServletResponse response, Object result) throws IOException {
		// create an ObjectOutputStream and use it to write the object
		try (
			ObjectOutputStream oos = new ObjectOutputStream(response.getOutputStream());
		) {
			oos.writeObject(result);
			oos.flush();
		}
	}
	
	private static Object processMethodCall(MethodCall methodCall) throws ServiceHandlerException, AuthorizationException, RemoteInvocationException {
		// get method call parameters from method call object
		String serviceName = methodCall.getServiceName();
		String methodName = methodCall.getMethodName();
		// find service handler for the specified service name 
		Object serviceHandler = serviceHandlerByName.get(serviceName);
		if (serviceHandler == null) throw new ServiceHandlerException("Lookup failed for serviceHandler");
		// find method for the method named from the method call by searching the interface
		Method method = null;
		try {
			method = serviceHandler.getClass().getInterfaces()[0].getMethod(methodName, methodCall.getArgTypes());
		} catch (NoSuchMethodException | SecurityException e) {
			throw new ServiceHandlerException("Lookup failed for method");
		}
		// the class object guards the static authorization handler
		synchronized (CommServer.class) {
			// check that the user is logged in and has sufficient permissions
			if (authorizationHandler != null && !authorizationHandler.isAuthorizedFor(method)) { 
				throw new AuthorizationException("User is not logged in or does not have permission to access resource");
			}
		}
		// execute the service call
		try {
			long t0 = System.currentTimeMillis();
			logger.debug("Calling {}...", methodName);
			// -- exceptions thrown by the service arrive as the cause of an InvocationTargetException --
			Object result = method.invoke(serviceHandler, methodCall.getArgValues());
			long t1 = System.currentTimeMillis();
			logger.debug("Returned from {}, call took {} ms.", methodName, t1-t0);
			return result;
		} catch (InvocationTargetException e) {
			// -- wrap TargetException in a RemoteInvocationException and send it back to the client --
			throw new RemoteInvocationException(e.getCause());
		} catch (IllegalAccessException | IllegalArgumentException e) {
			// -- reflection errors while invoking the service method --
			throw new RemoteInvocationException(e);
		}
	}
	
	public static HttpSession getSession() {
		return session.get();
	}	
	
	public static Map<String, String> getHeaders() {
		return headers.get();
	}
	
	private static Map<String,String> saveHeaders(HttpServletRequest request) {
	    Map<String,String> map = new HashMap<String,String>();
        Enumeration headerNames = request.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String name  = (String) headerNames.nextElement();
            String value = request.getHeader(name);
            map.put(name, value);
        }
        return map;	    
	}
	
	private static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return null;
		}
	}
	
}
