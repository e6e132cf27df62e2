/*
 * Tells MyBatis to use a plain BeanWrapper for any object whose class carries
 * @MyBatisMapping(BEAN), so such objects are handled as beans even when they are collections or
 * maps.
 */
package mybatis.objectwrapper;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.wrapper.BeanWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapperFactory;

/**
 * Wraps objects based on annotation.
 */
public class AnnotatedObjectWrapperFactory implements ObjectWrapperFactory {

    @Override
    public boolean hasWrapperFor(Object object) {
        // Checks MyBatisMapping annotation
        return AnnotatedObjectUtils.hasMyBatisMappingAnnotation(object.getClass());
    }

    @Override
    public ObjectWrapper getWrapperFor(MetaObject metaObject, Object object) {
        return new BeanWrapper(metaObject, object);
    }
}
