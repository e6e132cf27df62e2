/*
 * Makes generated base record classes implement marker interfaces named in configuration. Common
 * interfaces come from the plugin properties addCommonMarkerInterface.0 to .99 and apply to every
 * table; per-table ones come from the table properties addMarkerInterface.0 to .99. validate
 * collects the common list into shared state, so it must run before modelBaseRecordClassGenerated.
 * That method then appends the table's own list, imports each type and declares it as a super
 * interface.
 */
package mybatis.generator;

import java.util.ArrayList;
import java.util.List;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.internal.util.StringUtility;

/**
 * Conditionally implements marker interfaces. 
 *
 */
public class MarkerInterfacePlugin extends PluginAdapter {

    private static final String COMMON_INTERFACE_PROPERTY_NAME = "addCommonMarkerInterface";
    private static final String CLASSWISE_INTERFACE_PROPERTY_NAME = "addMarkerInterface";

    private static final int MAX_COMMON_INTERFACES = 100;
    private static final int MAX_CLASSWISE_INTERFACES = 100;

    private List<FullyQualifiedJavaType> commonInterfaces = new ArrayList<FullyQualifiedJavaType>();

    @Override
    public boolean validate(List<String> warnings) {
        // Indexes are probed one by one, so gaps are allowed, unset or empty values are skipped,
        // and index 100 or above is never read.
        for(int i=0; i<MAX_COMMON_INTERFACES; i++) {
            String key = COMMON_INTERFACE_PROPERTY_NAME + "." + i;
            if(StringUtility.stringHasValue(properties.getProperty(key))) {
                String interfaceName = properties.getProperty(key);
                commonInterfaces.add(new FullyQualifiedJavaType(interfaceName));
            }
        }
        return true;
    }

    @Override
    public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {

        List<FullyQualifiedJavaType> interfaces = new ArrayList<FullyQualifiedJavaType>(commonInterfaces);
        interfaces.addAll(getClassWiseMarkerInterfaces(introspectedTable));

        for(FullyQualifiedJavaType markerInterface : interfaces) {
            topLevelClass.addImportedType(markerInterface);
            // The full name is imported above and only the short name goes in the implements
            // clause; for example, domain.Identifiable is imported and the class implements
            // Identifiable.
            topLevelClass.addSuperInterface(new FullyQualifiedJavaType(markerInterface.getShortName()));
        }

        return true;
    }

    public static List<FullyQualifiedJavaType> getClassWiseMarkerInterfaces(IntrospectedTable introspectedTable) {

        List<FullyQualifiedJavaType> interfaces = new ArrayList<FullyQualifiedJavaType>();

        for(int i=0; i<MAX_CLASSWISE_INTERFACES; i++) {
            String key = CLASSWISE_INTERFACE_PROPERTY_NAME + "." + i;
            if(StringUtility.stringHasValue(introspectedTable.getTableConfigurationProperty(key))) {
                String interfaceName = introspectedTable.getTableConfigurationProperty(key);
                interfaces.add(new FullyQualifiedJavaType(interfaceName));
            }
        }

        return interfaces;
    }
}
