package util.rules.chipname;

import constant.OntologyClass;

import domain.Trait;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.organism.Organism;
import domain.property.ConstantTrait;
import domain.property.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.rules.Annotation;
import util.traits.TraitUtils;

/**
 * Compiles the chip name rules of an organism. Each line is a rule (blank lines and lines
 * starting with # are skipped) made of tokens separated by spaces:
 * <ul>
 * <li>an ontology class, e.g. ANATOMY: the caption of the chip's factor in that ontology</li>
 * <li>the key of a property, e.g. PR:12: the chip's value for that property</li>
 * <li>a text in double quotes, e.g. "rep"</li>
 * </ul>
 * A rule names a chip by joining its parts with "_" and applies only if the chip has a value for
 * every factor and property token, e.g. <code>CELL_LINE STIMULUS</code> gives "HeLa_heat".
 */
public class ChipNameRulesCompiler {

	private static final Pattern TOKEN_PATTERN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	private final Organism organism;
	private final Map<OntologyClass, List<Factor>> factorsByOntologyClass;
	private final Map<String, Property> propertyByKey = new HashMap<>();

	public ChipNameRulesCompiler(Organism organism, Map<OntologyClass, List<Factor>> factorsByOntologyClass,
			List<Property> properties) {
		this.organism = organism;
		this.factorsByOntologyClass = factorsByOntologyClass;
		for (Property property : properties) {
			propertyByKey.put(property.getNaturalKey(), property);
		}
	}

	/**
	 * @throws IllegalArgumentException for an unknown ontology class or property key
	 */
	public ChipNameRules compile(String rulesString) {
		List<ChipNameRule> rules = new ArrayList<>();
		for (String line : rulesString.split("\\R")) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				rules.add(compileRule(line));
			}
		}
		return new ChipNameRules(organism, rules);
	}

	private ChipNameRule compileRule(String line) {
		List<BiFunction<Chip, Annotation, String>> parts = new ArrayList<>();
		Matcher matcher = TOKEN_PATTERN.matcher(line);
		while (matcher.find()) {
			String literal = matcher.group(1);
			parts.add(literal != null ? (chip, annotation) -> literal : compileToken(matcher.group(2)));
		}
		return (chip, annotation) -> {
			List<String> values = new ArrayList<>(parts.size());
			for (BiFunction<Chip, Annotation, String> part : parts) {
				String value = part.apply(chip, annotation);
				if (value == null) {
					return null;
				}
				values.add(value);
			}
			return String.join(DefaultChipNameRule.SEPARATOR, values);
		};
	}

	private BiFunction<Chip, Annotation, String> compileToken(String token) {
		Property property = propertyByKey.get(token);
		if (property != null) {
			return (chip, annotation) -> getPropertyValue(annotation.getTraits(chip), property);
		}
		for (OntologyClass ontologyClass : factorsByOntologyClass.keySet()) {
			if (ontologyClass.name().equals(token)) {
				return (chip, annotation) -> DefaultChipNameRule.getFactorCaption(chip, annotation, ontologyClass);
			}
		}
		throw new IllegalArgumentException("Unknown ontology class or property in chip name rule: " + token);
	}

	// The value of the trait of the property, or the caption of the constant chosen below it
	private static String getPropertyValue(List<Trait> traits, Property property) {
		for (Trait trait : traits) {
			Property traitProperty = trait.getProperty();
			if (trait instanceof ConstantTrait && property.equals(traitProperty.getParent())) {
				return traitProperty.getCaption();
			}
			if (property.equals(traitProperty)) {
				return TraitUtils.getValue(trait);
			}
		}
		return null;
	}
}
