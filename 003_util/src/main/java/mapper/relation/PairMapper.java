/*
 * Declares MyBatis mapper operations over a two-column relation. The table and column names are
 * passed as arguments on every call, so one interface serves any such table. The @Param names are
 * the keys the mapping statements read, so renaming one breaks the statement that uses it. The
 * methods differ by how many values they fix: one id, a pair of ids, or lists of them.
 */
package mapper.relation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import util.lang.Pair;

public interface PairMapper {
    /**
     * @return pair, maximum 1
     */
    Pair<Integer, Integer> select(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("id1") Integer id1, @Param("id2") Integer id2);

    /**
     * Load from **column2**
     * @return list
     */
    List<Pair<Integer, Integer>> selectByOneColumn(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("id1") Integer id1);
    
    /**
     * Load from **column2**
     * @return list
     */
    List<Pair<Integer, Integer>> selectByOneColumnOrdered(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("id1") Integer id1, @Param("orderClause") String orderClause);

    /**
     * Under MyBatis the int result of a delete or insert method is the number of affected rows.
     */
    int delete(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("id1") Integer id1,@Param("id2") Integer id2);

    /**
     * Unlike the two-column methods, this delete binds its names as column and id.
     */
    int deleteByOneColumn(@Param("table") String table, @Param("column") String column, @Param("id") Integer id);

    int insert(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("id1") Integer id1,@Param("id2") Integer id2);
    /**
     * Takes one id1 and a list ids2, so a single first value goes in alongside several second
     * values.
     */
    int insertByOneColumn(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("id1") Integer id1,@Param("ids2") List<Integer> ids2);

    List<Pair<Integer, Integer>> batchSelectByOneColumn(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("ids1") List<Integer> ids1);
    /**
     * Takes the same inputs as batchSelectByOneColumn, but the second element of each returned
     * pair is a String.
     */
    List<Pair<Integer, String>> batchSelectIntegerStringPairByOneColumn(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("ids1") List<Integer> ids1);

    int batchDeleteByOneColumn(@Param("table") String table, @Param("column") String column, @Param("ids") List<Integer> ids);
    /**
     * Takes the rows as a list bound under the name pairs, with one table and column pair shared
     * by all of them.
     */
    int batchInsert(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("pairs") List<Pair<Integer, Integer>> pairs);
    
    List<Pair<Integer, Integer>> selectAll(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2);
    /**
     * Takes the same inputs as selectAll, plus a where clause passed as text under the name
     * whereClause.
     */
    List<Pair<Integer, Integer>> selectWhere(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("whereClause") String whereClause);
}
