package client.model.profile.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotate a parameter of a method
 * that is annotated with {@link Cached}.
 * Must be accompanied by {@link Cached#invalidationEventTypes()}.
 * A change of the content of the annotated parameter
 * invalidates caches for the specified invalidation event types.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface InvalidationEventValue {
	
}
