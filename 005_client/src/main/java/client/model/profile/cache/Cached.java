/*
 * Runtime-retained annotation listing the SelectionEventType values tied to a method's
 * invalidation.
 */
package client.model.profile.cache;

import client.event.SelectionEventType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Cached {

    SelectionEventType[] invalidationEventTypes();
}
