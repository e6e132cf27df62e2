/*
 * Declares one parameterless MyBatis query whose single result comes back as an int.
 */
package mapper.system;

public interface OneMapper {
    int selectOne();
}
