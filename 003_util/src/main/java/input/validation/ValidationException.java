package input.validation;

/**
 * Error in validating an input file
 */
public class ValidationException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public ValidationException(String message) {
		// May hold several validation messages separated by newlines.
		super(message);
	}
}
