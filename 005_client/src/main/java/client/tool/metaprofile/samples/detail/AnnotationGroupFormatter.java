/*
 * Formats annotation groups, which are index-aligned lists of annotations and their classes, for
 * table cells, plain text and tooltips. The class at each index picks one of six formatters, each
 * wrapped in NullSafeFormatterDecorator, from a map built once in the constructor. Whole-group
 * text joins the non-null parts with " /// " and falls back to "---". Index variants handle a
 * single column. The shared tooltip builder is cleared and refilled by each getToolTipText call.
 */
package client.tool.metaprofile.samples.detail;

import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationTable;
import client.dsl.DataService;
import client.formatter.ChipCaptionFormatter;
import client.formatter.ExperimentFormatter;
import client.formatter.FactorFormatter;
import client.formatter.FormatterAppender;
import client.formatter.NullSafeFormatterDecorator;
import client.formatter.PropertyRangeFormatter;
import client.formatter.StringPairFormatter;
import client.formatter.TextComponent;
import client.formatter.TraitFormatter;
import client.tooltip.ToolTipTextBuilder;

import domain.PropertyRange;
import domain.Trait;
import domain.category.comparator.FactorNullHybridComparator;
import domain.category.comparator.PropertyRangeNullValueComparator;
import domain.category.comparator.TraitNullValueComparator;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;

public class AnnotationGroupFormatter implements FormatterAppender<AnnotationGroup> {

	/**
	 * Keyed by exact class; Pair.class stands for string pairs, since generic parameters are not
	 * part of the key.
	 */
	private final Map<Class<?>, NullSafeFormatterDecorator<?>> formatterByClass;
	/**
	 * Reused by getToolTipText, which clears it first so earlier text is not mixed into the
	 * result.
	 */
	private final ToolTipTextBuilder toolTipTextBuilder = new ToolTipTextBuilder();

	@SuppressWarnings("unchecked")
	public AnnotationGroupFormatter(DataService dataService) {
		formatterByClass = new HashMap<>();
		Map<String, String> baselinkByName = dataService.getBaselinkByName();

		// Factor, trait and property range decorators receive their null-placeholder constant as
		// the second argument; experiment, chip and string-pair decorators receive null there.
		NullSafeFormatterDecorator<Experiment> experimentFormatter = new NullSafeFormatterDecorator<>(new ExperimentFormatter(dataService),
				null, null);
		formatterByClass.put(Experiment.class, experimentFormatter);
		NullSafeFormatterDecorator<Chip> chipFormatter = new NullSafeFormatterDecorator<>(new ChipCaptionFormatter(), null, null);
		formatterByClass.put(Chip.class, chipFormatter);
		// FactorFormatter gets true and the base links; setFactorDuplicates later reaches this
		// same instance through the decorator.
		NullSafeFormatterDecorator<Factor> factorFormatter = new NullSafeFormatterDecorator<>(new FactorFormatter(true, baselinkByName),
				FactorNullHybridComparator.NULL_FACTOR, null);
		formatterByClass.put(Factor.class, factorFormatter);
		NullSafeFormatterDecorator<Trait> traitFormatter = new NullSafeFormatterDecorator<>(new TraitFormatter(baselinkByName),
				TraitNullValueComparator.NULL_TRAIT_VALUE, null);
		formatterByClass.put(Trait.class, traitFormatter);
		NullSafeFormatterDecorator<PropertyRange> propertyRangeFormatter = new NullSafeFormatterDecorator<>(new PropertyRangeFormatter(),
				PropertyRangeNullValueComparator.NULL_PROPERTY_RANGE, null);
		formatterByClass.put(PropertyRange.class, propertyRangeFormatter);
		NullSafeFormatterDecorator<Pair<String, String>> stringFormatter = new NullSafeFormatterDecorator<>(new StringPairFormatter(),
				null, null);
		formatterByClass.put(Pair.class, stringFormatter);
	}

	@Override
	public void format(TextComponent textComponent, AnnotationGroup annotationGroup, boolean isSelected) {
		// Cell text matches getText for the whole group, including the "---" fallback.
		textComponent.setText(getText(annotationGroup));
	}

	public void format(TextComponent textComponent, AnnotationGroup annotationGroup, int annotationIndex, boolean isSelected) {
		List<?> annotations = annotationGroup.getAnnotations();
		Object annotation = annotations.get(annotationIndex);
		List<Class<?>> classes = annotationGroup.getClasses();
		Class<?> clazz = classes.get(annotationIndex);
		format(textComponent, isSelected, clazz, annotation);
		// If the type formatter left the text null, the cell shows "---" and its icon and icon
		// tooltip are cleared, so the placeholder appears without an icon.
		if (textComponent.getText() == null) {
			textComponent.setText("---");
			textComponent.setIcon(null);
			textComponent.setIconToolTipText(null);
		}
	}

	@Override
	public String getText(AnnotationGroup annotationGroup) {
		List<?> annotations = annotationGroup.getAnnotations();
		List<Class<?>> classes = annotationGroup.getClasses();
		List<String> texts = new ArrayList<>();
		// Classes and annotations are read with the same index. Example: texts "A", null and "B"
		// give "A /// B"; if all are null the result is "---".
		for (int i = 0; i < annotations.size(); i++) {
			String text = getText(classes.get(i), annotations.get(i));
			if (text != null) {
				texts.add(text);
			}
		}
		return texts.isEmpty() ? "---" : String.join(" /// ", texts);
	}

	public String getText(AnnotationGroup annotationGroup, int annotationIndex) {
		List<?> annotations = annotationGroup.getAnnotations();
		List<Class<?>> classes = annotationGroup.getClasses();
		Class<?> clazz = classes.get(annotationIndex);
		String text = getText(clazz, annotations.get(annotationIndex));
		// A null text from the type formatter becomes "---", the same fallback the whole-group
		// text uses.
		return text != null ? text : "---";
	}

	@Override
	public String getToolTipText(AnnotationGroup annotationGroup) {
		toolTipTextBuilder.clear();
		append(toolTipTextBuilder, annotationGroup);
		return toolTipTextBuilder.toString();
	}

	@Override
	public void append(ToolTipTextBuilder builder, AnnotationGroup annotationGroup) {
		List<?> annotations = annotationGroup.getAnnotations();
		List<Class<?>> classes = annotationGroup.getClasses();

		boolean hasAnnotation = false;
		// Every annotation is appended, placeholders included; hasAnnotation turns true once any
		// annotation is not a null value according to AnnotationTable.isNullValue.
		for (int i = 0; i < annotations.size(); i++) {
			Object annotation = annotations.get(i);
			Class<?> clazz = classes.get(i);
			append(builder, clazz, annotation);
			hasAnnotation |= !AnnotationTable.isNullValue(annotation);
		}
		// When every annotation is a null value, a single line with a null key says the samples
		// carry none of the selected categories.
		if (!hasAnnotation) {
			builder.add(null, "Samples not annotated with any selected category");
		}
	}

	public void append(ToolTipTextBuilder builder, AnnotationGroup annotationGroup, int annotationIndex) {
		List<?> annotations = annotationGroup.getAnnotations();
		List<Class<?>> classes = annotationGroup.getClasses();
		Class<?> clazz = classes.get(annotationIndex);
		Object annotation = annotations.get(annotationIndex);
		append(builder, clazz, annotation);
	}

	@SuppressWarnings("unchecked")
	public void setFactorDuplicates(Set<Factor> duplicates) {
		NullSafeFormatterDecorator<Factor> nullSafeFormatter = (NullSafeFormatterDecorator<Factor>) formatterByClass.get(Factor.class);
		FactorFormatter factorFormatter = (FactorFormatter) nullSafeFormatter.getFormatter();
		factorFormatter.setDuplicates(duplicates);
	}

	@SuppressWarnings("unchecked")
	private <T> void format(TextComponent textComponent, boolean isSelected, Class<T> clazz, Object annotation) {
		FormatterAppender<T> formatter = (FormatterAppender<T>) formatterByClass.get(clazz);
		formatter.format(textComponent, (T) annotation, isSelected);
	}

	@SuppressWarnings("unchecked")
	private <T> String getText(Class<T> clazz, Object annotation) {
		FormatterAppender<T> formatter = (FormatterAppender<T>) formatterByClass.get(clazz);
		return formatter.getText((T) annotation);
	}

	@SuppressWarnings("unchecked")
	private <T> void append(ToolTipTextBuilder builder, Class<T> clazz, Object annotation) {
		FormatterAppender<T> formatter = (FormatterAppender<T>) formatterByClass.get(clazz);
		formatter.append(builder, (T) annotation);
	}
}
