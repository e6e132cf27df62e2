package mybatis.generator;

import java.util.List;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.TopLevelClass;

/**
 * By default generated model classes are not abstract. 
 * This plugin lets you specify if a certain class should 
 * be abstract or not.
 * 
 * Add the following property to the table configuration:
 * <code>
 * <property name="setAbstract" value="true" />
 * </code>
 */
public class AbstractClassPlugin extends PluginAdapter {

    private static final String PROPERTY_NAME = "setAbstract";

    @Override
    public boolean validate(List<String> warnings) {

        // The plugin needs no settings, so validation always passes.
        return true;
    }

    @Override
    public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {

        String value = introspectedTable.getTableConfigurationProperty(AbstractClassPlugin.PROPERTY_NAME);

        // Only the exact lowercase "true" makes the class abstract; "TRUE" or "yes" leave it
        // concrete.
        if (value != null && value.equals("true")) {
            topLevelClass.setAbstract(true);
        }
        // Returning false here would drop the class from the output.
        return true;
    }
}
