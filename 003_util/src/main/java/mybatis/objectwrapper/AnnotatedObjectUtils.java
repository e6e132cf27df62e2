package mybatis.objectwrapper;

public class AnnotatedObjectUtils {

    /**
     * Checks if the given class uses a MyBatis annotation.
     * @param clazz The class to check
     * @return true if the class is mapped
     */
    public static boolean hasMyBatisMappingAnnotation(Class<?> clazz) {
        // Unannotated classes give false. An annotated class counts only when its value is BEAN.
        if(clazz.isAnnotationPresent(MyBatisMapping.class)) {
            MyBatisMapping annotation = clazz.getAnnotation(MyBatisMapping.class);
            return MyBatisWrapper.BEAN == annotation.value();
        }
        return false;
    }
}
