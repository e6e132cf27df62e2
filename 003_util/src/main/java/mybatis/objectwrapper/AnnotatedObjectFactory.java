package mybatis.objectwrapper;

import java.util.Collection;

import org.apache.ibatis.reflection.factory.DefaultObjectFactory;

/**
 * Treats collection types as collections unless the type has the mapping annotation.
 */
public class AnnotatedObjectFactory extends DefaultObjectFactory {

    private static final long serialVersionUID = 1L;

    /**
     * Collection types marked with the BEAN mapping are handled as beans, so their properties are
     * set instead of elements being added.
     */
    @Override
    public <T> boolean isCollection(Class<T> type) {
        return !AnnotatedObjectUtils.hasMyBatisMappingAnnotation(type) && Collection.class.isAssignableFrom(type);
    }
}
