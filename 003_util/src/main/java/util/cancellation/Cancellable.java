package util.cancellation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Denotes that a class can be interrupted in its execution, i.e. there can be exceptions thrown at arbitrary points.
 * A class can respect this contract by examining {@link Thread#isInterrupted()} and throwing a
 * {@link java.util.concurrent.CancellationException} when required.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Cancellable {
}
