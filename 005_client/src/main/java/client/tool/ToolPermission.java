package client.tool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to be used on {@link client.tool.Tool} types.<br /> Specifies default tool permission
 * on classes extending {@code Tool}.
 * 
 * @see client.tool.Tool
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ToolPermission {
    /**
     * Constant representing "no restrictions" meaning the tool is permitted for all users.
     */
    String EVERYONE = "T_EVERYONE";

    /**
     * Retrieve the permission string for the annotation.
     *
     * @return the permission name
     */
    String value();

}
