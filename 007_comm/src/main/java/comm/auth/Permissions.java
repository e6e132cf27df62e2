package comm.auth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotation stores the required permissions for a service-layer method. To get an open service use @Permissions(EVERY_ONE). To
 * forbid the access for everyone use Permissions(NO_ONE).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Permissions {
    /**
     * Reserved values; EVERY_ONE wins over NO_ONE when both are listed.
     */
    String EVERY_ONE = "P_EVERYONE";
    String NO_ONE = "P_NOONE";

    public String[] value();
}
