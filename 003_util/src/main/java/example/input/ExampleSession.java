/*
 * Wraps one MyBatis SqlSession and gives the example commands their experiment reads and writes.
 * The experiment row goes through ExperimentMapper, while chip ids and treatment/control
 * comparisons live in two relation tables written through PairDAO and TripletDAO. All of them
 * share the same session, so they commit or roll back together. Reading loads the row and then
 * fills its relations; saving writes the row before its relations, which use the experiment id.
 * Nothing is committed until commit is called.
 */
package example.input;

import dao.relation.PairDAO;
import dao.relation.TripletDAO;

import input.DatabaseSession;
import input.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mybatis.util.MybatisUtils;

import org.apache.ibatis.session.SqlSession;

import util.lang.Pair;
import util.lang.Triplet;

/**
 * The session of the example tool: one SqlSession, and the experiment reads and writes done in it.
 */
public class ExampleSession extends DatabaseSession {
	/**
	 * Relation table names, visible to the package; each row links an experiment_id to a chip_id
	 * or to a treatment_id and control_id pair.
	 */
	static final String CHIP_TABLE = "experiment_chip";
	static final String COMPARISON_TABLE = "comparison";
	private static final String EXPERIMENT_ID = "experiment_id";

	private final SqlSession sqlSession;
	private final ExperimentMapper mapper;
	private final PairDAO pairDAO;
	private final TripletDAO tripletDAO;

	public ExampleSession(SqlSession sqlSession) {
		this.sqlSession = sqlSession;
		mapper = sqlSession.getMapper(ExperimentMapper.class);
		pairDAO = new PairDAO(sqlSession);
		tripletDAO = new TripletDAO(sqlSession);
	}

	public SqlSession getSqlSession() {
		return sqlSession;
	}

	/**
	 * Maps each stored accession to its experiment id, built from the mapper's key/value entries;
	 * the import uses it to tell new experiments from stored ones.
	 */
	public Map<String, Integer> selectIdByAccession() {
		return MybatisUtils.createMap(mapper.selectIdsByAccession());
	}

	public Experiment selectExperiment(String accession) {
		Experiment experiment = mapper.selectByAccession(accession);
		if (experiment != null) {
			selectRelations(experiment);
		}
		return experiment;
	}

	/**
	 * Returns the experiment or null; the existence check and any message are left to
	 * ValidationUtils, with the flag set to true.
	 */
	public Experiment requireExperiment(String accession, List<String> messages) {
		Experiment experiment = selectExperiment(accession);
		ValidationUtils.conditionallyAddMessage("Experiment", accession, experiment, true, messages);
		return experiment;
	}

	public List<Experiment> selectAllExperiments() {
		List<Experiment> experiments = mapper.selectAll();
		// Each experiment costs two more relation queries, so a list of n experiments takes 1 + 2n
		// selects.
		experiments.forEach(this::selectRelations);
		return experiments;
	}

	/**
	 * Inserts a new experiment (no id) or replaces the row and relations of an existing one.
	 */
	public void saveExperiment(Experiment experiment) {
		// A null id means a new row; the insert must fill in the generated id, because the
		// relation rows below are keyed by it.
		if (experiment.getId() == null) {
			mapper.insert(experiment);
		} else {
			mapper.update(experiment);
			// Old chip and comparison rows are removed first, so the lists below replace the
			// stored relations rather than add to them.
			deleteRelations(experiment.getId());
		}
		// Empty lists are skipped, so the DAOs are never called with no rows.
		if (!experiment.getChipIds().isEmpty()) {
			pairDAO.insertByOneColumn(CHIP_TABLE, EXPERIMENT_ID, "chip_id", experiment.getId(), experiment.getChipIds());
		}
		// Each comparison (treatment, control) becomes (experiment id, treatment, control), e.g.
		// id 7 with 13/11 gives (7, 13, 11).
		List<Triplet<Integer, Integer, Integer>> triplets = new ArrayList<>();
		for (Pair<Integer, Integer> comparison : experiment.getComparisons()) {
			triplets.add(new Triplet<>(experiment.getId(), comparison.getFirst(), comparison.getSecond()));
		}
		if (!triplets.isEmpty()) {
			tripletDAO.batchInsert(COMPARISON_TABLE, EXPERIMENT_ID, "treatment_id", "control_id", triplets);
		}
	}

	public void deleteExperiment(Experiment experiment) {
		// Relation rows are deleted before the experiment row they refer to.
		deleteRelations(experiment.getId());
		mapper.delete(experiment.getId());
	}

	private void selectRelations(Experiment experiment) {
		List<Integer> chipIds = new ArrayList<>();
		// Only the second column, the chip id, is kept; the first is the experiment id itself.
		for (Pair<Integer, Integer> pair : pairDAO.selectByOneColumn(CHIP_TABLE, EXPERIMENT_ID, "chip_id", experiment.getId())) {
			chipIds.add(pair.getSecond());
		}
		experiment.setChipIds(chipIds);

		List<Pair<Integer, Integer>> comparisons = new ArrayList<>();
		for (Triplet<Integer, Integer, Integer> triplet : tripletDAO.selectByOneColumn(COMPARISON_TABLE, EXPERIMENT_ID, "treatment_id", "control_id", experiment.getId())) {
			comparisons.add(new Pair<>(triplet.getSecond(), triplet.getThird()));
		}
		experiment.setComparisons(comparisons);
	}

	private void deleteRelations(Integer experimentId) {
		pairDAO.deleteByOneColumn(CHIP_TABLE, EXPERIMENT_ID, experimentId);
		tripletDAO.deleteByOneColumn(COMPARISON_TABLE, EXPERIMENT_ID, experimentId);
	}

	/**
	 * Commit, rollback and close all go to the inherited safe helpers on the single SqlSession.
	 */
	@Override
	public void commit() {
		safeCommit(sqlSession);
	}

	@Override
	public void rollback() {
		safeRollback(sqlSession);
	}

	@Override
	public void close() {
		safeClose(sqlSession);
	}
}
