/*
 * Decides whether the current caller may invoke a given reflected method.
 */
package comm.auth;

import java.lang.reflect.Method;

public interface AuthorizationHandler {
    boolean isAuthorizedFor(Method method);
}
