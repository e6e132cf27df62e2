/*
 * Static helpers for gene set collections. createGenelSets wraps each selection as a user-defined
 * set transfer object and keeps the input order. getGenels merges the genes of several sets into
 * one list without duplicates.
 */
package client.tool.gse;

import client.model.selection.GenelSelection;

import domain.genelset.GenelSet;
import domain.genelset.GenelSetTO;
import domain.mapping.Genel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GenelSetCollectionUtils {

	public static List<GenelSetTO> createGenelSets(
			List<GenelSelection> genelSelections) {
		List<GenelSetTO> genelSets = new ArrayList<GenelSetTO>();

		for (GenelSelection genelSelection : genelSelections) {
			GenelSetTO geneSet = new UserDefinedGenelSetTO(genelSelection);
			genelSets.add(geneSet);
		}

		return genelSets;
	}

	public static List<Genel> getGenels(List<GenelSet> genelSets) {
		// The LinkedHashSet drops repeated genes using Genel equality and keeps first-seen order;
		// for example, sets {A,B} and {B,C} give [A,B,C].
		Set<Genel> genels = new LinkedHashSet<Genel>();

		for (GenelSet genelSet : genelSets)
			genels.addAll(genelSet);

		return new ArrayList<Genel>(genels);
	}
}
