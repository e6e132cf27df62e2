package domain.property;

import domain.Trait;

import java.util.ArrayList;
import java.util.List;

/**
 * A trait made of element traits, one for each child property of its tuple property; the index of an element is the
 * position of its property among the children.
 */
public class TupleTrait extends Trait {
	private static final long serialVersionUID = 1L;

	private List<Trait> elements = new ArrayList<>();

	public List<Trait> getElements() {
		return elements;
	}

	public void setElements(List<Trait> elements) {
		this.elements = elements;
	}
}
