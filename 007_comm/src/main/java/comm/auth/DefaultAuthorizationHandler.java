package comm.auth;

import java.lang.reflect.Method;

/**
 * The default handler checks if the user is authorized for a given service method call. The permissions which are checked have
 * to be annotated to the methods of the service.<br />
 * Methods without the @Permissions annotation (on the method or its class) are allowed according to the default given in the
 * constructor. P_EVERYONE always allows the access, P_NOONE always forbids it.
 */
public class DefaultAuthorizationHandler implements AuthorizationHandler {

    private boolean authorizedByDefault;

    /**
     * Constructor for a default handler
     * 
     * @param anyoneAllowedByDefault
     *            If true methods without permission annotation are by default available for everyone.
     */
    public DefaultAuthorizationHandler(boolean anyoneAllowedByDefault) {
        this.authorizedByDefault = anyoneAllowedByDefault;
    }

    @Override
    public boolean isAuthorizedFor(Method method) {

        Permissions permissions = method.getAnnotation(Permissions.class);
        // If the method itself is not annotated check the class
        if (permissions == null) {
            // The class annotation is read only when the method has none; the two are never
            // merged.
            permissions = method.getDeclaringClass().getAnnotation(Permissions.class);
        }

        // There are no permissions defined for the method so let's use the default case.
        if (permissions == null) {
            return authorizedByDefault;
        }

        // return in every case true if P_EVERYONE is in the list.
        for (String permission : permissions.value()) {
            if (Permissions.EVERY_ONE.equals(permission)) {
                return true;
            }
        }
        // return false in every case if P_NOONE is in the list.
        for (String permission : permissions.value()) {
            if (Permissions.NO_ONE.equals(permission)) {
                return false;
            }
        }

        // Reached only when neither reserved value is listed, including an empty value array.
        return hasPermission(permissions);

    }

    // default implementation that forbids the access.
    protected boolean hasPermission(Permissions requiredPermissions) {
        return false;
    }

}
