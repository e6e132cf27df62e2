/*
 * Colored, serializable profile element that bundles a measure with its genels, statistics and
 * display color. Identity rests on the measure alone: equals and hashCode ignore genels,
 * statistics and color, so two items for the same measure collapse into one in sets and maps.
 * Static helpers flatten a collection of items into its measures or its distinct genels.
 */
package client.model.measureitem;

import client.formatter.ColoredItem;

import domain.category.ProfileElement;
import domain.mapping.Genel;
import domain.mapping.Measure;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import transfer.MeasureStatistics;

public class MeasureItem implements ColoredItem, Serializable, ProfileElement {

	private static final long serialVersionUID = 1L;

	private final List<Genel> genels;
	private final Measure measure;
	private final MeasureStatistics measureStatistics;
	private final Color color;

	public MeasureItem(List<Genel> genels, Measure measure, MeasureStatistics measureStatistics, Color color) {
		this.genels = genels;
		this.measure = measure;
		this.measureStatistics = measureStatistics;
		this.color = color;
	}

	public List<Genel> getGenels() {
		return genels;
	}

	public Measure getMeasure() {
		return measure;
	}

	public MeasureStatistics getMeasureStatistics() {
		return measureStatistics;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the measure is hashed, which keeps hashCode consistent with equals; a null measure
		// hashes to 31.
		result = prime * result + ((measure == null) ? 0 : measure.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MeasureItem other = (MeasureItem) obj;
		if (measure == null) {
			if (other.measure != null) {
				return false;
			}
		}
		else if (!measure.equals(other.measure)) {
			return false;
		}
		return true;
	}

	/**
	 * Gives one measure per item, keeping iteration order and repeating a measure when several
	 * items share it.
	 */
	public static List<Measure> getMeasures(Collection<MeasureItem> items) {
		List<Measure> measures = new ArrayList<>();
		for (MeasureItem item : items) {
			measures.add(item.getMeasure());
		}
		return measures;
	}

	public static List<Genel> getGenels(Collection<MeasureItem> items) {
		// The LinkedHashSet drops genels shared by several items but keeps first-seen order; for
		// example, items holding [a, b] and [b, c] give [a, b, c].
		Set<Genel> genels = new LinkedHashSet<>();
		for (MeasureItem item : items) {
			genels.addAll(item.getGenels());
		}
		return new ArrayList<Genel>(genels);
	}
}
