/*
 * Adds custom getters to each generated base record class from the table properties
 * AddGetter.i.name, AddGetter.i.type and AddGetter.i.body. Every index slot is checked, so gaps in
 * the numbering are allowed. The name is used as the method name as it stands, and the body is an
 * expression that the getter returns.
 */
package mybatis.generator;

import java.util.List;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.TopLevelClass;

/**
 * Add <property name="AddGetter.0.name" value="addition" /> <property
 * name="AddGetter.0.type" value="java.util.List&lt;Addition&gt;" /> <property
 * name="AddGetter.0.body"
 * value="TransientMapper.loadAmmunitionCodes(super.getId())" />
 * to get the getter
 */
public class AddCustomGetterPlugin extends PluginAdapter {
	private static final String PREFIX_PROPERTY_NAME = "AddGetter";
	/**
	 * Only slots 0 to 9 are read, so a getter at index 10 or above is ignored.
	 */
	private static final int MAX_ADDITIONAL_GETTERS = 10;

	@Override
	public boolean validate(List<String> warnings) {
		return true;
	}

	@Override
	public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
		for (int i = 0; i < MAX_ADDITIONAL_GETTERS; i++) {
			String nameKey = PREFIX_PROPERTY_NAME + "." + i + ".name";
			String typeKey = PREFIX_PROPERTY_NAME + "." + i + ".type";
			String bodyKey = PREFIX_PROPERTY_NAME + "." + i + ".body";

			String name = introspectedTable.getTableConfigurationProperty(nameKey);
			String type = introspectedTable.getTableConfigurationProperty(typeKey);
			String body = introspectedTable.getTableConfigurationProperty(bodyKey);

			// A slot with any of the three keys set must have all three. Otherwise the error is
			// printed and false is returned, which makes MyBatis Generator drop this class, and
			// later slots are not read. Getters from earlier slots have already been added by
			// then.
			if (name != null || type != null || body != null) {
				if (name == null || type == null || body == null) {
					String tableName = introspectedTable.getTableConfiguration().getTableName();
					System.out.println(String.format("Error parsing configuration for table %s: All %s,  %s and %s must be defined.", tableName, nameKey, typeKey, bodyKey));
					return false;
				}
				generateGetter(topLevelClass, name, type, body);
			}
		}

		return true;
	}

	private void generateGetter(TopLevelClass topLevelClass, String name, String type, String body) {

		FullyQualifiedJavaType javaType = new FullyQualifiedJavaType(type);
		Method method = new Method(name);
		method.setVisibility(JavaVisibility.PUBLIC);
		method.setReturnType(javaType);
		// A body of loader.load(super.getId()) becomes the single line return
		// loader.load(super.getId());.
		method.addBodyLine("return " + body + ";");
		topLevelClass.addMethod(method);

		// Imports every type in the return type's import list, type arguments included, so the
		// generated class compiles.
		for (String typeName : javaType.getImportList()) {
			topLevelClass.addImportedType(new FullyQualifiedJavaType(typeName));
		}
	}
}
