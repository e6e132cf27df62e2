/*
 * Adds a public String getNaturalKey() method to a table's generated base record class when the
 * table property AddNaturalKeyCode is set and non-empty; otherwise the class is left as it is, and
 * generation always continues.
 */
package mybatis.generator;

import java.util.Arrays;
import java.util.List;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.internal.util.StringUtility;

/**
 * Conditionally adds a getNaturalKey() method returning the configured expression
 *
 */
public class AddNaturalKeyGetterPlugin extends PluginAdapter {

    private static final String KEY_ADDNATURALKEYCODE = "AddNaturalKeyCode";

    @Override
    public boolean validate(List<String> warnings) {
        return true;
    }

    @Override
    public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        String value = introspectedTable.getTableConfigurationProperty(KEY_ADDNATURALKEYCODE);
        if (StringUtility.stringHasValue(value)) {
            generateNaturalKeyGetter(topLevelClass, value);
        }
        return true;
    }

    private void generateNaturalKeyGetter(TopLevelClass topLevelClass, String value) {

        Method method = new Method("getNaturalKey");

        method.setVisibility(JavaVisibility.PUBLIC);
        method.setReturnType(FullyQualifiedJavaType.getStringInstance());
        // The property value is pasted in verbatim as a Java expression, so it must compile and
        // yield a String inside the generated class; for example, the value getCode() + "-" +
        // getId() produces the body line return getCode() + "-" + getId();.
        method.addBodyLines(Arrays.asList("return "+value+";"));

        topLevelClass.addMethod(method);
    }
}
