/*
 * Checks how TraitUtils and TupleTraitUtils format, caption, compare and expand traits, each bound
 * to a Property by the trait helper. The cases cover units, time formats, base links with HTML
 * escaping, constant traits, value equality, and nested tuples whose child properties form a tree.
 */
package util.traits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import constant.PropertyType;
import constant.TimeFormat;

import domain.Trait;
import domain.TraitList;
import domain.property.BaselinkTrait;
import domain.property.ConstantTrait;
import domain.property.FloatTrait;
import domain.property.Property;
import domain.property.StringTrait;
import domain.property.TimeTrait;
import domain.property.TupleTrait;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import util.traits.TraitUtils.StringFormat;

public class TraitUtilsTest {

	/**
	 * Adding the property to its parent's children builds the tree that tuple expansion walks, in
	 * the order the children are added.
	 */
	private static Property property(int id, String caption, PropertyType type, Property parent) {
		Property property = new Property();
		property.setId(id);
		property.setCaption(caption);
		property.setType(type);
		property.setParent(parent);
		if (parent != null) {
			parent.getChildren().add(property);
		}
		return property;
	}

	/**
	 * Both the property object and its ID are set; in the tuple test the index equals the
	 * property's position among its parent's children.
	 */
	private static <T extends Trait> T trait(T trait, Property property, int index) {
		trait.setProperty(property);
		trait.setPropertyId(property.getId());
		trait.setIndex(index);
		return trait;
	}

	@Test
	public void formatsValuesWithUnitsLinksAndTimeFormats() {
		Property dose = property(1, "Dose", PropertyType.FLOAT, null);
		dose.setDefaultUnit("mg/kg");
		FloatTrait doseTrait = trait(new FloatTrait(), dose, 0);
		doseTrait.setValue(2.5f);
		Property age = property(2, "Age", PropertyType.TIME, null);
		age.setTimeFormat(TimeFormat.DAYS);
		TimeTrait ageTrait = trait(new TimeTrait(), age, 0);
		// With the DAYS format 72 becomes "3 days", so the stored value counts hours: 72 / 24 = 3.
		ageTrait.setValue(72f);
		BaselinkTrait donor = trait(new BaselinkTrait(), property(3, "Donor", PropertyType.BASELINK, null), 0);
		donor.setBaselink("Biobank");
		// The angle brackets show escaping. In the link href they are percent-encoded as %3C and
		// %3E, and in the anchor text written as &lt; and &gt;. Without the HTML flag the raw
		// value comes back with no link.
		donor.setValue("D<1>");
		Map<String, String> baselinks = Map.of("Biobank", "https://biobank.example/donor?id={id}");

		assertEquals("2.5 mg/kg", TraitUtils.format(doseTrait, StringFormat.LONG_FORM, baselinks, false));
		assertEquals("3 days", TraitUtils.format(ageTrait, StringFormat.LONG_FORM, baselinks, false));
		// getValue uses the short unit "d" where the long form writes "days".
		assertEquals("3 d", TraitUtils.getValue(ageTrait));
		assertEquals("D<1>", TraitUtils.format(donor, StringFormat.LONG_FORM, baselinks, false));
		assertEquals("<a href=\"https://biobank.example/donor?id=D%3C1%3E\">D&lt;1&gt;</a>",
				TraitUtils.format(donor, StringFormat.LONG_FORM, baselinks, true));
	}

	@Test
	public void constantTraitsAreTheirPropertyBelowTheirParent() {
		Property sex = property(4, "Sex", PropertyType.STRING, null);
		// A constant trait has no value of its own: its caption is the parent property's caption
		// and its value is its own property's caption.
		ConstantTrait male = trait(new ConstantTrait(), property(5, "male", PropertyType.CONSTANT, sex), 0);

		assertEquals("Sex", TraitUtils.getCaption(male));
		assertEquals("male", TraitUtils.getValue(male));
	}

	@Test
	public void traitsAreEqualByClassPropertyAndValue() {
		Property strain = property(6, "Strain", PropertyType.STRING, null);
		// a and b are separate objects with the same class, property and value, so they must
		// compare equal and hash alike.
		StringTrait a = trait(new StringTrait("Col-0"), strain, 0);
		StringTrait b = trait(new StringTrait("Col-0"), strain, 0);
		StringTrait c = trait(new StringTrait("Ler"), strain, 0);

		assertTrue(TraitUtils.equals(a, b));
		assertEquals(a.hashCode(), b.hashCode());
		assertFalse(a.equals(c));
		// TraitList equality follows the equality of its traits, so the lists (a, c) and (b, c)
		// are equal.
		assertEquals(new TraitList(strain, Arrays.asList(a, c)), new TraitList(strain, Arrays.asList(b, c)));
	}

	@Test
	public void tuplesExpandToOneEntryPerChildPropertyDownToTheLeaves() {
		// The tree is Treatment with Compound and Schedule, and Schedule with Start and End; only
		// End gets a trait, and Schedule is added to the tuple before Compound.
		Property treatment = property(10, "Treatment", PropertyType.TUPLE, null);
		Property compound = property(11, "Compound", PropertyType.STRING, treatment);
		Property schedule = property(12, "Schedule", PropertyType.TUPLE, treatment);
		property(13, "Start", PropertyType.STRING, schedule);
		Property end = property(14, "End", PropertyType.STRING, schedule);
		TupleTrait scheduleTrait = trait(new TupleTrait(), schedule, 1);
		scheduleTrait.getElements().add(trait(new StringTrait("day 3"), end, 1));
		TupleTrait tuple = trait(new TupleTrait(), treatment, 0);
		tuple.getElements().add(scheduleTrait);
		StringTrait compoundTrait = trait(new StringTrait("ABA"), compound, 0);
		tuple.getElements().add(compoundTrait);

		// Without the leaves flag, elements come back in child order (compound at index 0,
		// schedule at index 1), not in the order they were added.
		assertEquals(Arrays.asList(compoundTrait, scheduleTrait), TupleTraitUtils.expandTupleElements(tuple));
		// With the leaves flag, the nested tuple is replaced by its children, giving Compound,
		// Start and End; Start has no trait, so its slot is null.
		List<Trait> leaves = TupleTraitUtils.expandTupleElements(tuple, true);
		assertEquals(3, leaves.size());
		assertEquals(compoundTrait, leaves.get(0));
		assertNull(leaves.get(1));
		assertEquals("day 3", TraitUtils.getValue(leaves.get(2)));
		// The elements are joined by a comma and the nested tuple is wrapped in parentheses; the
		// empty Start leaf adds no text.
		assertEquals("ABA, (day 3)", TraitUtils.format(tuple, StringFormat.LONG_FORM, null, false));
	}
}
