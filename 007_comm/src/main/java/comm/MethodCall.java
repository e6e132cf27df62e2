/*
 * Carries one call as a serializable value: the client fills it from the proxied Method and its
 * arguments, and the server reads it to find the handler, the overload by argument types, and the
 * values.
 */
package comm;

import java.io.Serializable;

class MethodCall implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private final String serviceName;
	private final String methodName;
	private final Class<?>[] argTypes;
	private final Object[] argValues;
	
	public MethodCall(String serviceName, String methodName, Class<?>[] argTypes, Object[] argValues) {
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.argTypes = argTypes;
		this.argValues = argValues;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Class<?>[] getArgTypes() {
		return argTypes;
	}

	public Object[] getArgValues() {
		return argValues;
	}
	
}
