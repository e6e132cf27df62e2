/*
 * Turns calls on a Java interface into remote calls over HTTP: getRemoteService returns a dynamic
 * proxy whose invoke sends each call to the server and returns its result. The call goes through
 * remoteInvokeWithRetry, which repeats remoteInvokeOnce on communication errors with a longer read
 * timeout each time. remoteInvokeOnce posts a GZIP-compressed, serialized MethodCall, reads back
 * one serialized object, and throws it as a RemoteException if it is an Exception. A static map
 * keeps one session cookie per service URL, shared by all instances.
 */
package comm;

import comm.exception.CommunicationException;
import comm.exception.RemoteException;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.PropertiesUtils;
import util.stream.CountingInputStream;
import util.stream.CountingOutputStream;

public class CommClient implements InvocationHandler {

	/**
	 * Both timeouts are in milliseconds, as HttpURLConnection expects.
	 */
	public static final int DEFAULT_CONNECT_TIMEOUT = 8*1000;
	public static final int DEFAULT_READ_TIMEOUT = 30*1000;
	/**
	 * Zero retries means each call makes exactly one attempt.
	 */
	private static final int DEFAULT_MAX_RETRY_COUNT = 0;
	private static final int RETRY_WAIT_TIME = 5*1000;
	
	private static Logger logger = LoggerFactory.getLogger(CommClient.class);
	
	/**
	 * The first Set-Cookie segment from the server, keyed by service URL; guarded by synchronizing
	 * on the map itself.
	 */
	private static Map<URL,String> sessionIdByServiceUrl = new HashMap<URL,String>();
	
	private final URL serviceUrl;
	private final int connectTimeout;
	private final int readTimeout;
	/**
	 * Not final; remoteInvokeWithRetry reads it on every loop check.
	 */
	private int maxRetryCount;
	
	public CommClient(URL serviceUrl, int connectTimeout, int readTimeout, int maxRetryCount) {
		this.serviceUrl = serviceUrl;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.maxRetryCount = maxRetryCount;
	}
	
	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public int getMaxRetryCount() {
		return maxRetryCount;
	}

	public void setMaxRetryCount(int maxRetryCount) {
		logger.trace("maxRetryCount=" + maxRetryCount);
		this.maxRetryCount = maxRetryCount;
	}
	
	public void setDefaultMaxRetryCount() {
		maxRetryCount = getDefaultMaxRetryCount();
		logger.trace("Set maxRetryCount to default value=" + maxRetryCount);
	}

	public static <T> T getRemoteService(URL url, Class<T> service, int connectTimeout, int readTimeout) {
		return getRemoteService(url, service, connectTimeout, readTimeout, getDefaultMaxRetryCount());
	}
	
	/**
	 * The proxy implements only the given interface, which is what invoke relies on when it takes
	 * the first interface.
	 */
	public static <T> T getRemoteService(URL url, Class<T> service, int connectTimeout, int readTimeout, int maxRetryCount) {
		logger.trace("Service {}: connectTimeout={}, readTimeout={}, maxRetryCount={}", service.getCanonicalName(), connectTimeout, readTimeout, maxRetryCount);
		// create handler for dynamic proxy
		CommClient handler = new CommClient(url, connectTimeout, readTimeout, maxRetryCount);
		// create and return dynamic proxy
		return (T)Proxy.newProxyInstance(CommClient.class.getClassLoader(), new Class<?>[] { service }, handler);
	}
	
	/**
	 * Global system properties are read first, then per-service ones override them; for a service
	 * a.B, "a.B.read.timeout" replaces "read.timeout", which replaces 30000.
	 */
	public static <T> T getRemoteService(URL url, Class<T> service) {
		int connectTimeout = getDefaultConnectTimeout();
		connectTimeout = getServiceConnectTimeout(service, connectTimeout);
		int readTimeout = getDefaultReadTimeout();
		readTimeout = getServiceReadTimeout(service, readTimeout);
		int maxRetryCount = getDefaultMaxRetryCount();
		return CommClient.getRemoteService(url, service, connectTimeout, readTimeout, maxRetryCount);
	}

	public static int getDefaultConnectTimeout() {
		return PropertiesUtils.getValue(System.getProperties(), "connect.timeout", Integer.class, DEFAULT_CONNECT_TIMEOUT);
	}

	public static int getDefaultReadTimeout() {
		return PropertiesUtils.getValue(System.getProperties(), "read.timeout", Integer.class, DEFAULT_READ_TIMEOUT);
	}

	public static <T> int getServiceConnectTimeout(Class<T> service, int defaultConnectTimeout) {
		return PropertiesUtils.getValue(System.getProperties(), service.getCanonicalName() + ".connect.timeout", Integer.class, defaultConnectTimeout);
	}
	
	public static <T> int getServiceReadTimeout(Class<T> service, int defaultReadTimeout) {
		return PropertiesUtils.getValue(System.getProperties(), service.getCanonicalName() + ".read.timeout", Integer.class, defaultReadTimeout);
	}
	
	public static int getDefaultMaxRetryCount() {
		return PropertiesUtils.getValue(System.getProperties(), "maxRetryCount", Integer.class, DEFAULT_MAX_RETRY_COUNT);
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws CommunicationException, RemoteException {
		// get service name
		Class<?> service = proxy.getClass().getInterfaces()[0];
		// Uses getName, not getCanonicalName, matching the key that
		// CommServer.registerServiceHandler stores.
		String serviceName = service.getName();
		// invoke method on server
		return remoteInvokeWithRetry(serviceName, method, args);
	}

	private Object remoteInvokeWithRetry(String serviceName, Method method, Object[] args) throws CommunicationException, RemoteException {
		Object result = null;
		int retryCount = 0;
		// The per-attempt read timeout; the connect timeout stays fixed.
		int timeout = readTimeout;		
		// With maxRetryCount 2 and readTimeout 30000, attempts use 30000, 60000 and 120000 ms; the
		// third failure makes retryCount 3 and throws.
		while (retryCount <= maxRetryCount) {
			try {
				// send/receive once and assign result
				result = remoteInvokeOnce(serviceName, method, args, timeout);
			} catch (CommunicationException ce) {
				// assigning result to an exception means transmission should be retried
				result = ce;
			}
			// A RemoteException is not caught above, so a server-side error propagates at once and
			// is never retried.
			if (result instanceof CommunicationException) {
				// increment retry counter and adjust timeout
				retryCount++;
				// exponentially increase the timeout
				timeout *= 2;
				// if we've passed the maxRetryCount, throw this exception
				if (retryCount > maxRetryCount) throw (CommunicationException)result;
				// retry
				logger.warn("An error occured while invoking a method on the server. Retrying [attempt=" + retryCount + "] ...");
				try {
					// wait a bit before retrying
					Thread.sleep(RETRY_WAIT_TIME);
				} catch (InterruptedException e) {
					// An interrupt ends the retry loop as a communication failure.
					throw new CommunicationException("Thread interrupted while retrying transmission", e);
				}
			} else {
				// not a CommunicationException so we break
				break;				
			}
		}
		return result;
	}
	
	/**
	 * The readTimeout parameter hides the field, so each retry can pass its doubled value.
	 */
	private Object remoteInvokeOnce(String serviceName, Method method, Object[] args, int readTimeout) throws CommunicationException, RemoteException {
		HttpURLConnection connection = null;
		Object result = null;
		long bytesWritten;
		try {
			// open an HTTP connection to the server
			connection = (HttpURLConnection)serviceUrl.openConnection();
			// set connection properties
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setDoOutput(true);
			// re-use session cookie (if available)
			synchronized (sessionIdByServiceUrl) {
				// Sending the stored cookie lets later calls join the server session created by an
				// earlier one.
				if (sessionIdByServiceUrl.containsKey(serviceUrl)) {
					connection.setRequestProperty("Cookie", sessionIdByServiceUrl.get(serviceUrl));
				}
			}
			bytesWritten = 0;
		} catch (Exception e) {
			// Failures while opening become CommunicationException, so the retry loop repeats
			// them.
			throw new CommunicationException("Error opening connection to server", e);
		}
		// send method call
		try (
			CountingOutputStream cos = new CountingOutputStream(connection.getOutputStream());
			OutputStream gzos = new GZIPOutputStream(cos);
			ObjectOutputStream oos = new ObjectOutputStream(gzos)
		) {
			oos.writeObject(new MethodCall(serviceName, method.getName(), method.getParameterTypes(), args));
			bytesWritten = cos.getCount();
		} catch (Exception e) {
			throw new CommunicationException("Error sending request to server", e);
		}
		// store session cookie for later re-use
		String cookies = connection.getHeaderField("Set-Cookie");
		if (cookies != null) {
			synchronized (sessionIdByServiceUrl) {
				// Keeps only the part before the first semicolon, so "JSESSIONID=abc; Path=/x" is
				// stored as "JSESSIONID=abc".
				sessionIdByServiceUrl.put(serviceUrl, cookies.split(";")[0]);
			}
		}
		// receive result
		long bytesRead = 0;
		try (
			CountingInputStream cis = new CountingInputStream(connection.getInputStream());
			InputStream gzis = new GZIPInputStream(cis); 
			ObjectInputStream ois = new ObjectInputStream(gzis)
		) {
			result = ois.readObject();
			// Counts compressed bytes taken from the connection stream after the object is read.
			bytesRead = cis.getCount();
			// Reading the stream to its end lets HttpURLConnection keep the connection for reuse;
			// the second close by try-with-resources has no further effect.
			readBuffer(ois);
		} catch (Exception e) {
			throw new CommunicationException("Error receiving response from server.", e);
		}
		// throw exception if result is an exception
		if (result instanceof Exception) throw new RemoteException("Error during remote method call", (Exception)result);
		logger.trace("{}.{}: bytesWritten={}, bytesRead={}", serviceName, method.getName(), bytesWritten, bytesRead);
		// return result
		return result;		
	}
	
	// drains the remaining input and closes the stream, ignoring any errors
	@SuppressWarnings("resource")
	private static void readBuffer(InputStream input) {
		try {
			if (input != null) {
				// The loop stops when read returns -1 at end of stream, or 0.
				byte[] buf = new byte[10];
				while (input.read(buf) > 0) {
				}
				input.close();
			}
		} catch (Exception e) {
		}
	}
	
	
}
