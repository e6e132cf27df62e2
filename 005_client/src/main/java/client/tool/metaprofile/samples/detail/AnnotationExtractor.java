/*
 * Converts annotations to export text by choosing one of five per-type extractors, registered in
 * the constructor and keyed by the annotation's declared class. It also builds the matching column
 * header for each option. A null annotation yields an empty string, and so does an extractor that
 * returns null. Callers therefore never receive null from get.
 */
package client.tool.metaprofile.samples.detail;

import client.export.AnnotationOption;

import domain.PropertyRange;
import domain.Trait;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Factor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnnotationExtractor {

	private static final String NULL_VALUE_STRING = "";

	private final Map<Class<?>, AnnotationEntryExtractor<?>> extractorByClass;

	public AnnotationExtractor() {
		this(Collections.emptyMap());
	}

	/**
	 * The base links go to the Factor, Trait and PropertyRange extractors; the no-argument
	 * constructor passes an empty map instead.
	 */
	public AnnotationExtractor(Map<String, String> baseLinks) {
		extractorByClass = new HashMap<>();
		extractorByClass.put(Experiment.class, new ExperimentAnnotationExtractor());
		extractorByClass.put(Chip.class, new ChipAnnotationExtractor());
		extractorByClass.put(Factor.class, new FactorAnnotationExtractor(baseLinks));
		extractorByClass.put(Trait.class, new TraitAnnotationExtractor(baseLinks));
		extractorByClass.put(PropertyRange.class, new PropertyRangeAnnotationExtractor(baseLinks));
	}

	/**
	 * Example: column "Tissue" with PATH_TO_ROOT gives "Path to Root (Tissue)"; CAPTION gives
	 * "Tissue" unchanged.
	 */
	public String getHeader(String columnName, AnnotationOption option) {
		switch (option) {

		case CAPTION:
			return columnName;

		case PATH_TO_ROOT:
			return "Path to Root (" + columnName + ")";

		case DESCRIPTION:
			return "Description (" + columnName + ")";

		default:
			return NULL_VALUE_STRING;
		}
	}

	/**
	 * The extractor is found by using clazz as an exact map key, not by the annotation's runtime
	 * class. The cast on the annotation is unchecked, so clazz must be a registered key and the
	 * annotation must be of that type.
	 */
	public <T> String get(Class<T> clazz, Object annotation, AnnotationOption option) {
		if (annotation != null) {
			@SuppressWarnings("unchecked")
			AnnotationEntryExtractor<T> annotationExtractor = (AnnotationEntryExtractor<T>) extractorByClass.get(clazz);
			String result = annotationExtractor.get((T) annotation, option);
			return result != null ? result : NULL_VALUE_STRING;
		}
		return NULL_VALUE_STRING;
	}
}
