/*
 * Hooks into MyBatis Generator's model class generation and, when a table's configuration sets
 * addMyBatisWrapperAnnotation, marks the generated base record class with the BEAN mapping
 * annotation and imports the two types that annotation names. Tables without the property pass
 * through untouched. Any value other than BEAN prints an error naming the table and returns false,
 * which tells the generator to skip that class.
 */
package mybatis.generator;

import java.util.List;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.TopLevelClass;

/**
 * Adds some useful annotations
 *
 */
public class AddMyBatisWrapperPlugin extends PluginAdapter {

    private static final String PREFIX_PROPERTY_NAME = "addMyBatisWrapperAnnotation";
    private static final String BEAN_WRAPPER = "BEAN";

    private static final String MAPPING_IMPORT = "mybatis.objectwrapper.MyBatisMapping";
    private static final String WRAPPER_IMPORT = "mybatis.objectwrapper.MyBatisWrapper";
    private static final String BEAN_WRAPPER_ANNOTATION = "@MyBatisMapping(MyBatisWrapper.BEAN)";

    @Override
    public boolean validate(List<String> warnings) {
        return true;
    }

    @Override
    public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {

        String wrapper = introspectedTable.getTableConfigurationProperty(PREFIX_PROPERTY_NAME);

        if(wrapper == null) {
            return true;
        }

        // The comparison is exact and case-sensitive, so a value such as bean or Bean is rejected.
        if(!wrapper.equals(BEAN_WRAPPER)) {
            String tableName = introspectedTable.getTableConfiguration().getTableName();
            System.out.println(String.format("Error parsing configuration for table %s: Only %s is supported.", tableName, BEAN_WRAPPER));
            return false;
        }

        // Add class annotation
        topLevelClass.addAnnotation(BEAN_WRAPPER_ANNOTATION);

        // Insert imports for these classes
        topLevelClass.addImportedType(new FullyQualifiedJavaType(MAPPING_IMPORT));
        // Both imports are needed because the annotation text uses the short names MyBatisMapping
        // and MyBatisWrapper.
        topLevelClass.addImportedType(new FullyQualifiedJavaType(WRAPPER_IMPORT));

        return true;
    }
}
