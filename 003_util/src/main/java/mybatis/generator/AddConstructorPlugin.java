/*
 * Adds two constructors to each generated base record model class: a public no-arg one, and a
 * public one that assigns fields from its parameters. The per-table property
 * defaultConstructor.body gives the no-arg body line. The property customConstructor.fields names
 * which fields become parameters, and in what order. Without that property, every field is used
 * except those whose type name starts with the List, Set or Map name. The field-assigning
 * constructor is added only when it ends up with at least one parameter.
 */
package mybatis.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.Field;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.api.dom.java.TopLevelClass;

import util.MapUtils;
import util.StringUtils;

public class AddConstructorPlugin extends PluginAdapter {

	
	/**
	 * These are the full names of the collection types. Field type names are matched by prefix, so
	 * parameterized forms also match.
	 */
	private static final String LIST_INTERFACE_TOKEN = FullyQualifiedJavaType
			.getNewListInstance().getFullyQualifiedName();
	private static final String SET_INTERFACE_TOKEN = getNewSetInstance().getFullyQualifiedName();
	private static final String MAP_INTERFACE_TOKEN = new FullyQualifiedJavaType("java.util.Map")
			.getFullyQualifiedName();

	/**
	 * These are the table configuration property keys: one for the no-arg constructor's body line,
	 * one for the comma-separated field list of the custom constructor.
	 */
	private static final String DEFAULT_CONSTRUCTOR_BODY = "defaultConstructor.body";
	private static final String CUSTOM_CONSTRUCTOR_FIELDS = "customConstructor.fields";

	private static FullyQualifiedJavaType getNewSetInstance() {
		return new FullyQualifiedJavaType("java.util.Set");
	}
	
	public boolean validate(List<String> warnings) {
		return true;
	}

	public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass,
			IntrospectedTable introspectedTable) {

		Method defaultConstructor = this.getDefaultConstructor(topLevelClass,
				introspectedTable);
		// The no-arg constructor is always added, and before the custom one.
		topLevelClass.addMethod(defaultConstructor);

		Method customConstructor = this.getCustomConstructor(topLevelClass,
				introspectedTable);
		if (customConstructor != null) {
			topLevelClass.addMethod(customConstructor);
		}

		return true;
	}

	private Method getDefaultConstructor(TopLevelClass topLevelClass,
			IntrospectedTable introspectedTable) {

		String className = topLevelClass.getType().getShortName();
		Method constructor = new Method(className);
		constructor.setConstructor(true);
		constructor.setVisibility(JavaVisibility.PUBLIC);
		// the body line can be configured per table, otherwise a placeholder comment is generated
		String bodyLine = introspectedTable.getTableConfigurationProperty(DEFAULT_CONSTRUCTOR_BODY);
		// When no body is configured, a placeholder comment becomes the constructor's only line.
		bodyLine = bodyLine != null ? bodyLine : "// initialize all fields to their default values";
		constructor.addBodyLine(bodyLine);
		return constructor;
	}

	private Method getCustomConstructor(TopLevelClass topLevelClass,
			IntrospectedTable introspectedTable) {

		String className = topLevelClass.getType().getShortName();
		Method constructor = new Method(className);
		constructor.setConstructor(true);
		constructor.setVisibility(JavaVisibility.PUBLIC);

		List<Field> fields = new ArrayList<Field>();
		String fieldsString = introspectedTable
				.getTableConfigurationProperty(CUSTOM_CONSTRUCTOR_FIELDS);

		if (fieldsString != null) {
			Map<String, Field> fieldByName = MapUtils.createMap(
					topLevelClass.getFields(), (f) -> { return f.getName(); });
			// Configured names keep their order, which becomes the parameter order. A name with no
			// matching field is printed and skipped.
			List<String> fieldNames = StringUtils.parseAsList(fieldsString, ",");
			for (String fieldName : fieldNames) {
				if (fieldByName.containsKey(fieldName)) {
					fields.add(fieldByName.get(fieldName));
				} else {					
					System.out.println("Field not found " + fieldName);
				}
			}
		} else {
			fields.addAll(topLevelClass.getFields());
		}

		for (Field field : fields) {

			FullyQualifiedJavaType type = field.getType();
			String name = field.getName();

			// Collection-typed fields are left out only when no field list is configured. Named
			// fields are taken whatever their type.
			if (fieldsString == null) {

				boolean isList = field.getType().getFullyQualifiedName()
						.startsWith(LIST_INTERFACE_TOKEN);
				boolean isSet = field.getType().getFullyQualifiedName()
						.startsWith(SET_INTERFACE_TOKEN);
				boolean isMap = field.getType().getFullyQualifiedName()
						.startsWith(MAP_INTERFACE_TOKEN);
				if (isList || isSet || isMap) {
					continue;
				}
				this.addParameter(constructor, type, name);
			} else {
				this.addParameter(constructor, type, name);
			}
		}

		// With no parameters this constructor would repeat the no-arg one, so null tells the
		// caller to skip it.
		return constructor.getParameters().isEmpty() ? null : constructor;
	}

	public void addParameter(Method constructor, FullyQualifiedJavaType type,
			String name) {

		Parameter parameter = new Parameter(type, name);
		constructor.addParameter(parameter);

		// For a field named count this yields the body line this.count = count;.
		String line = "this." + name + " = " + name + ";";
		constructor.addBodyLine(line);
	}
	
	/**
	 * Prints the full name of the list type, which is the text LIST_INTERFACE_TOKEN is matched
	 * against.
	 */
	public static void main(String[] args) {
		FullyQualifiedJavaType newListInstance = FullyQualifiedJavaType.getNewListInstance();
		System.out.println(newListInstance.getFullyQualifiedName());
	}
}
