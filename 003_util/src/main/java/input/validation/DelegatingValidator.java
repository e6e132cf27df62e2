package input.validation;

import java.util.List;
import java.util.function.Function;

/**
 * Implementation of the validator interface that allows reuse of other composite
 * validator logic within it.
 * @param <T> the composite type containing the field to be validated, e.g. User
 * @param <S> the type of the field to be validated, e.g. Individual
 */
public class DelegatingValidator<T, S> implements Validator<T> {
	private final Validator<S> validator;
	private final Function<T, S> unwrapper;

	public DelegatingValidator(Validator<S> validator, Function<T, S> unwrapper) {
		this.validator = validator;
		this.unwrapper = unwrapper;
	}

	@Override
	public boolean validate(T t, List<String> messages) {
		// The delegate validates the unwrapped field and appends to the same messages list, so its
		// messages merge with the composite's.
		return validator.validate(unwrapper.apply(t), messages);
	}
}
