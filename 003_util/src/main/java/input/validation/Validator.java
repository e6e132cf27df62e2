package input.validation;

import java.util.List;

/**
 * A generic interface that allows validation logic of all of our domain classes
 * follow the same structure.
 * @param <T> the type of the object to be validated
 */
public interface Validator<T> {
	/**
	 * Validates an object
	 * @param t The object to be validated
	 * @param messages The list of messages to accumulate
	 * @return Whether the validation succeeded or not
	 */
	boolean validate(T t, List<String> messages);
}
