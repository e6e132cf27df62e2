/*
 * Declares MyBatis mapper operations over a three-column relation. The table and all column names
 * are passed on each call, alongside the id values to match. Methods differ by how many of the
 * three ids they fix (one, two or all three), and batch forms take lists instead. The @Param names
 * are what the mapping statements refer to, so they must stay in step with them.
 */
package mapper.relation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import util.lang.Triplet;

public interface TripletMapper {
    
    List<Triplet<Integer, Integer,Integer>> selectByOneColumn(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("column3") String column3, @Param("id1") Integer id1);
    List<Triplet<Integer, Integer,Integer>> selectByTwoColumns(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("column3") String column3, @Param("id1") Integer id1, @Param("id2") Integer id2);
    Triplet<Integer, Integer,Integer> select(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("column3") String column3, @Param("id1") Integer id1, @Param("id2") Integer id2, @Param("id3") Integer id3);

    /**
     * The single-column deletes bind column and id, or column and ids in the batch form, rather
     * than numbered names.
     */
    int deleteByOneColumn(@Param("table") String table, @Param("column") String column, @Param("id") Integer id);
    int deleteByTwoColumns(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("id1") Integer id1, @Param("id2") Integer id2);
    /**
     * As with MyBatis insert and delete methods generally, the int result is the affected row
     * count.
     */
    int delete(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("column3") String column3, @Param("id1") Integer id1, @Param("id2") Integer id2, @Param("id3") Integer id3);

    int insert(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("column3") String column3, @Param("id1") Integer id1, @Param("id2") Integer id2, @Param("id3") Integer id3);
    /**
     * Takes its rows as a list bound under the name triplets, with one table and three column
     * names shared by all of them.
     */
    int batchInsert(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("column3") String column3, @Param("triplets") List<Triplet<Integer, Integer,Integer>> triplets);
    
    int batchDeleteByOneColumn(@Param("table") String table, @Param("column") String column, @Param("ids") List<Integer> ids);
    
    List<Triplet<Integer, Integer,Integer>> selectAll(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("column3") String column3);
    /**
     * Same inputs as selectAll, plus a whereClause string bound under that name.
     */
    List<Triplet<Integer, Integer,Integer>> selectWhere(@Param("table") String table, @Param("column1") String column1, @Param("column2") String column2, @Param("column3") String column3, @Param("whereClause") String whereClause);
}
