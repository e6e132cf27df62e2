/*
 * Mutable experiment record with a database id that stays null until stored, an accession that
 * serves as its natural key, a title, chip ids and (treatment chip, control chip) comparisons.
 * Both lists start empty, so readers such as ExperimentSerializer can add to them directly.
 */
package example.input;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;

import java.util.ArrayList;
import java.util.List;

import util.lang.Pair;

/**
 * The example entity: an experiment with its chips and its comparisons (treatment chip, control chip).
 */
public class Experiment implements IntegerIdentifiable, NaturalKeyIdentifiable {
	private Integer id;
	private String accession;
	private String title;
	private List<Integer> chipIds = new ArrayList<>();
	private List<Pair<Integer, Integer>> comparisons = new ArrayList<>();

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The natural key is the accession, which the commands use to find experiments and to name
	 * exported files.
	 */
	@Override
	public String getNaturalKey() {
		return accession;
	}

	public String getAccession() {
		return accession;
	}

	public void setAccession(String accession) {
		this.accession = accession;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Integer> getChipIds() {
		return chipIds;
	}

	/**
	 * Replaces the list reference, so later changes to the passed list show through the getter.
	 */
	public void setChipIds(List<Integer> chipIds) {
		this.chipIds = chipIds;
	}

	public List<Pair<Integer, Integer>> getComparisons() {
		return comparisons;
	}

	public void setComparisons(List<Pair<Integer, Integer>> comparisons) {
		this.comparisons = comparisons;
	}
}
