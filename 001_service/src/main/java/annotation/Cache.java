/*
 * Runtime-visible annotation that names the CacheStrategy for a method's results.
 */
package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Cache {
	CacheStrategy value();
}
