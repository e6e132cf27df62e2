package mapper;

import domain.IntegerIdentifiable;

import org.apache.ibatis.annotations.Param;

/**
 * Single-row operations keyed by integer id; the int results are affected row counts.
 */
public interface StandardMapper<T extends IntegerIdentifiable> {

    /**
     * @return a Type stub (with base columns only)
     */
    T selectBaseColumns(@Param("id") Integer id);

    int delete(@Param("id") Integer id);

    int insert(@Param("instance") T instance);

    int update(@Param("instance") T instance);
}
