/*
 * Classifies a treatment/control chip selection, checks that each arm is large enough, and builds
 * the matching Design. getComparisonInfo produces a triplet of comparison type and
 * treatment/control biosample counts. validateComparison consumes that triplet, and createDesign
 * picks a Design subclass from the type. Biosample counts are computed only for NGS_AGGR. Every
 * other technology starts as bulk-like and may be upgraded to subject-ID pairing.
 */
package client.util.dx;

import client.dsl.DataService;

import constant.Technology;

import domain.Trait;
import domain.experiment.Chip;
import domain.organism.Platform;
import domain.property.StringTrait;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.IdentifiableUtils;
import util.lang.Triplet;

public class DXUtils {
	
	/**
	 * For NGS_AGGR the minimum applies to distinct biosamples, otherwise to chips; the same value
	 * is embedded in the messages.
	 */
	private static final int MIN_ITEMS_PER_GROUP = 2;
	
	/**
	 * Paired designs test this column, and AbstractPairedDesign also uses it as the index of each
	 * group's first chip.
	 */
	public static final int TEST_COLUMN = 0;
	
	public enum Result {
		/**
		 * OK has no message, so getMessage returns null for it.
		 */
		OK(null),
		TOO_FEW_BIOSAMPLES("Please select aggregates from at least " + MIN_ITEMS_PER_GROUP + " biosamples for each group."),
		INCOHERENT_DESIGN("Incoherent design: Some, but not all biosamples contain aggregates in both groups"),
		// TODO: Make a singular/plural form of this
		TOO_FEW_SAMPLES("Please select at least " + MIN_ITEMS_PER_GROUP + " samples for each group.");
		
		private final String message;
		
		private Result(String message) {
			this.message = message;
		}
		
		public String getMessage() {
			return message;
		}
	};
	
	public static Triplet<ComparisonType,Integer,Integer> getComparisonInfo(Technology technology,
			List<Chip> treatmentChips, List<Chip> controlChips,
			Map<Chip, List<Trait>> traitsByChip,
			Map<Integer,Integer> biosampleIdByChipId) {
		ComparisonType type = ComparisonType.UNDEFINED;
		int numTreatmentBiosamples = 0, numControlBiosamples = 0;
		
		// When both lists are empty, the type stays UNDEFINED and both counts stay 0.
		if (treatmentChips.size() > 0 || controlChips.size() > 0) {
			// Ensures that we don't throw exceptions when experiments have either no 
			// treatment or control samples *when they should be defined* (i.e., for bulk exp)
		
			if (Technology.NGS_AGGR.equals(technology)) {
				Set<Integer> treatmentBiosampleIds = IdentifiableUtils.groupsKeySet(treatmentChips, biosampleIdByChipId);
				Set<Integer> controlBiosampleIds = IdentifiableUtils.groupsKeySet(controlChips, biosampleIdByChipId);
				
				numTreatmentBiosamples = treatmentBiosampleIds.size();
				numControlBiosamples = controlBiosampleIds.size();
				
				Set<Integer> sharedBiosampleIds = new HashSet<Integer>(treatmentBiosampleIds);
				sharedBiosampleIds.retainAll(controlBiosampleIds);
				
				// Example: treatment biosamples {1,2} and control {3,4} share nothing, giving
				// BULKLIKE; {1,2} against {1,2} gives BIOSAMPLE_PAIRED; {1,2} against {2,3} gives
				// INCOHERENT.
				if (sharedBiosampleIds.isEmpty()) {
					type = ComparisonType.BULKLIKE;
				} else {
					type = (treatmentBiosampleIds.equals(controlBiosampleIds)) ?
							ComparisonType.BIOSAMPLE_PAIRED : ComparisonType.INCOHERENT;
				}
			} else {
				type = ComparisonType.BULKLIKE;
			}
			
			// Upgrades to SUBJECTID_PAIRED only when every group has a distinct subject ID and
			// both arms cover the same IDs. For example, treatment subjects A,B,C and control
			// subjects C,A,B qualify. Two treatment groups that both have subject A give a set of
			// size 1 and stay bulk-like.
			if (type.isBulklike()) {
				List<List<Chip>> treatmentChipGroups = IdentifiableUtils.createGroupsList(treatmentChips, biosampleIdByChipId);
				List<List<Chip>> controlChipGroups= IdentifiableUtils.createGroupsList(controlChips, biosampleIdByChipId);
				
				// TODO: This is inefficient, but will only be needed in non-Biosample comparisons
				Set<String> treatmentSubjectIds = getSubjectIds(traitsByChip, treatmentChipGroups);
				if (treatmentChipGroups.size() == treatmentSubjectIds.size()) {
					Set<String> controlSubjectIds = getSubjectIds(traitsByChip, controlChipGroups);
					if (controlChipGroups.size() == controlSubjectIds.size()) {
						if (treatmentSubjectIds.equals(controlSubjectIds)) {
							type = ComparisonType.SUBJECTID_PAIRED;
						}
					}
				}
			}
		}
		
		return new Triplet<ComparisonType,Integer,Integer>(type, numTreatmentBiosamples, numControlBiosamples);
	}

	/**
	 * Returns unordered collection of Subject IDs     
	 * @param traitsByChip
	 * @param chipGroups
	 */
	public static Set<String> getSubjectIds(Map<Chip, List<Trait>> traitsByChip,
			List<List<Chip>> chipGroups) {
		Set<String> subjectIds = new HashSet<String>();

		for (List<Chip> chipGroup : chipGroups) {
			// Only the first chip of each group is looked up, and a group without a "Subject ID"
			// trait adds nothing, so the set comes out smaller than the group count.
			String propertyValue = getSubjectId(traitsByChip.get(chipGroup.get(0)));
			if (propertyValue != null) {
				subjectIds.add(propertyValue);
			}
		}

		return subjectIds;
	}
	
	/*
	 * TODO: Get rid of this to catch situations in which new String Property traits are added to chips
	 */
	public static String getSubjectId(List<Trait> traits) {
		// Returns the value of the first trait captioned "Subject ID", cast to StringTrait, or
		// null if no trait matches.
		for (Trait trait : traits)
			if (trait.getProperty().getCaption().equals("Subject ID"))
				return ((StringTrait) trait).getValue();
		
		return null;
	}
	
	public static Result validateComparison(Platform platform, Triplet<ComparisonType,Integer,Integer> comparisonInfo,
			List<Chip> treatmentChips, List<Chip> controlChips) {
		ComparisonType comparisonType = comparisonInfo.getFirst();
		int numTreatmentBioSamples = comparisonInfo.getSecond();
		int numControlBioSamples = comparisonInfo.getThird();
		
		Result result = Result.OK;
		// NGS_AGGR checks the biosample counts from the triplet; other technologies check raw chip
		// counts and never report an incoherent design.
		if (platform.getTechnology().equals(Technology.NGS_AGGR)) {
			// Example: 2 treatment and 3 control biosamples pass on to the incoherence check,
			// while 1 and 5 give TOO_FEW_BIOSAMPLES.
			if (numTreatmentBioSamples >= MIN_ITEMS_PER_GROUP && numControlBioSamples >= MIN_ITEMS_PER_GROUP) {
				if (comparisonType.isIncoherentDesign()) {
					result = Result.INCOHERENT_DESIGN;
				}
			} else {
				result = Result.TOO_FEW_BIOSAMPLES;
			}
		} else if (treatmentChips.size() < MIN_ITEMS_PER_GROUP || controlChips.size() < MIN_ITEMS_PER_GROUP) {
			result = Result.TOO_FEW_SAMPLES;
		}
		
		return result;
	}

	public static Design createDesign(DataService dataService, Platform platform, ComparisonType comparisonType,
			List<Chip> treatmentChips, List<Chip> controlChips, Map<Integer, Integer> biosampleIdByChipId) {
		Design design;
		
		// INCOHERENT and UNDEFINED fall to the default case and yield null.
		switch (comparisonType) {
			case BULKLIKE:
				design = new UnpairedDesign(treatmentChips, controlChips, biosampleIdByChipId);
				break;
			case SUBJECTID_PAIRED:
				// Only the subject-ID design needs chip traits, which are fetched per platform
				// from the data service.
				design = new SubjectidPairedDesign(treatmentChips, controlChips, biosampleIdByChipId,
						dataService.getTraitsByChip(platform));
				break;
			case BIOSAMPLE_PAIRED:
				design = new BiosamplePairedDesign(treatmentChips, controlChips, biosampleIdByChipId);
				break;
			default:
				design = null;
				break;
		}
		
		return design;
	}

	public static boolean useLowCountRefinement(ComparisonType comparisonType, Platform platform) {
		// Applies only to plain BULKLIKE comparisons on NGS, so NGS_AGGR and subject-paired
		// comparisons are excluded.
		return comparisonType == ComparisonType.BULKLIKE && platform.getTechnology().equals(Technology.NGS);
	}

}
