/*
 * Declares MyBatis batch select, delete and insert operations, keyed by lists of integer ids, for
 * any IntegerIdentifiable type.
 */
package mapper;

import domain.IntegerIdentifiable;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BatchMapper<T extends IntegerIdentifiable> {

    List<T> batchSelectBaseColumns(@Param("ids") List<Integer> ids);

    int batchDelete(@Param("ids") List<Integer> ids);

    int batchInsert(@Param("instances") List<T> instances);
}
