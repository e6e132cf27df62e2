package example.input;

import domain.relation.MapEntry;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Reads and writes the experiment table; the chips and comparisons go through PairDAO and TripletDAO.
 */
public interface ExperimentMapper {
	Experiment selectByAccession(@Param("accession") String accession);

	List<Experiment> selectAll();

	List<MapEntry<String, Integer>> selectIdsByAccession();

	int insert(@Param("instance") Experiment instance);

	int update(@Param("instance") Experiment instance);

	int delete(@Param("id") Integer id);
}
