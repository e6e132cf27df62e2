package mybatis.objectwrapper;

/**
 * Only object supported by now...
 */
public enum MyBatisWrapper {
    /**
     * This is the only value the generator plugin emits and the only one the mapping checks
     * accept.
     */
    BEAN
}
