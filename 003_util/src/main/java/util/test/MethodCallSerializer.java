/*
 * Wraps a service in a dynamic proxy that records calls to an interface. For each call whose
 * method name does not fully match the ignore pattern, the argument array is written to a file
 * named after the declaring class and method. The call is then forwarded to the real service.
 */
package util.test;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.regex.Pattern;

/**
 * Proxy method to spy on and serialize arguments to a service mock
 * 
 */
public class MethodCallSerializer implements InvocationHandler {
	
	private final Object service;
	private final File outputDir;
	private final Pattern ignoreMethodPattern;

	/**
	 * Uses the declaring class's simple name plus the method name, so overloaded methods share one
	 * file; Foo.bar gives Foo_bar.dat.
	 */
	public static <T> File getFile(final File dir, final Method method) {
		final String className = method.getDeclaringClass().getSimpleName();
		return new File(dir, className + "_" + method.getName() + ".dat");
	}

	public MethodCallSerializer(final Object service, final File outputDir, final Pattern ignoreMethodPattern) {
		this.service = service;
		this.outputDir = outputDir;
		this.ignoreMethodPattern = ignoreMethodPattern;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T getServiceProxy(final Class<T> clazz, final T service, final File outputDir, final Pattern ignoreMethodPattern) {
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, new MethodCallSerializer(service, outputDir, ignoreMethodPattern));
	}
	
	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		final String methodName = method.getName();
		// matches() needs the whole name to match, not just a substring.
		if (!this.ignoreMethodPattern.matcher(methodName).matches()) {
			// Arguments are written before the call, so an IOException here keeps the call from
			// reaching the service.
			serializeArguments(getFile(this.outputDir, method), args);
		}
		try {
			return method.invoke(this.service, args);
		} catch (final InvocationTargetException e) {
			// Rethrows the service's own exception instead of the reflection wrapper.
			throw e.getCause();
		}
	}

	private void serializeArguments(final File file, final Object[] args) throws IOException {
		// FileOutputStream truncates the file, so only the latest call's arguments are kept.
		try (final ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			oos.writeObject(args);
		}
	}

	
}
