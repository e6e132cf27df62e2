package mybatis.objectwrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines how this object uses MyBatis nested references.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MyBatisMapping {
    /**
     * Runtime retention is required because the mapping is detected reflectively on the class.
     */
    MyBatisWrapper value();
}
