package mapper;

import domain.IntegerIdentifiable;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Loads every column, unlike the base-column stubs returned by StandardMapper and BatchMapper.
 */
public interface FullMapper<T extends IntegerIdentifiable> {

    /**
     * Warning: loads all fields!
     */
    T select(@Param("id") Integer id);
    
    /**
     * Warning: loads all fields!
     */
    List<T> selectAll();
}
