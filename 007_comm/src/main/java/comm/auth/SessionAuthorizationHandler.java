package comm.auth;

import comm.CommServer;

/**
 * The SessionAuthorizationHandler fetches the user's permissions from the session and checks if a permission in the session is
 * included in the annotated Permissions defined for the called method. The users permissions are stored in a String array as value
 * of the session attribute "permissions".
 */
public class SessionAuthorizationHandler extends DefaultAuthorizationHandler {
    public SessionAuthorizationHandler() {
        // Unannotated methods are denied.
        super(false);
    }

    @Override
    protected boolean hasPermission(Permissions requiredPermissions) {
        // A missing or empty attribute denies access; a non-String[] value throws
        // ClassCastException.
        String[] user_permissions = (String[]) CommServer.getSession().getAttribute("permissions");

        if (user_permissions == null || user_permissions.length == 0) {
            return false;
        }

        // Check if a found permission matches the required permission of the method.
        for (String permission : requiredPermissions.value()) {
            for (String user_permission : user_permissions) {
                if (permission.equals(user_permission))
                    return true;
            }
        }
        return false;

    }
}
