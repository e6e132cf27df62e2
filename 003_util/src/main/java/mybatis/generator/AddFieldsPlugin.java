/*
 * Adds extra private fields to each generated base record class, configured by the table
 * properties addField.i.name and addField.i.type for slots 0 to 99. An optional
 * addField.i.accessMethods decides whether a getter and setter are generated. The work runs in two
 * passes. The first loop validates every slot and builds the Field objects; the second adds the
 * fields, accessors and imports. So a slot with only one of name and type returns false before any
 * field or method joins the class. Fields typed as List, Map or Set get an initializer that
 * creates an empty ArrayList, HashMap or HashSet with the same type arguments.
 */
package mybatis.generator;

import java.util.ArrayList;
import java.util.HashMap;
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
import org.mybatis.generator.internal.util.JavaBeansUtil;

/**
 * Add 
 * <property name="addField.0.name" value="addition" />
 * <property name="addField.0.type" value="java.util.List&lt;Addition&gt;" />...
 * to get the field
 */
public class AddFieldsPlugin extends PluginAdapter {
	private static final String PROPERTY_NAME = "addField";
	private static final int MAX_ADDITIONAL_FIELDS = 100;

	/**
	 * These full names of the collection interfaces are matched by prefix against field type names
	 * that carry type arguments.
	 */
	private static final String LIST_INTERFACE_TOKEN = FullyQualifiedJavaType.getNewListInstance().getFullyQualifiedName();	
	private static final String MAP_INTERFACE_TOKEN = new FullyQualifiedJavaType("java.util.Map").getFullyQualifiedName();	
	private static final String SET_INTERFACE_TOKEN = new FullyQualifiedJavaType("java.util.Set").getFullyQualifiedName();	
	
	@Override
	public boolean validate(List<String> warnings) {
		return true;
	}

	@Override
	public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {

		List<Field> additionalFields = new ArrayList<Field>();
		// Each built field maps to its accessMethods flag, which the second pass reads.
		Map<Field, Boolean> accessMethodsByField = new HashMap<>();
		for (int i = 0; i < MAX_ADDITIONAL_FIELDS; i++) {

			String nameKey = PROPERTY_NAME + "." + i + ".name";
			String typeKey = PROPERTY_NAME + "." + i + ".type";
			String accessMethodsKey = PROPERTY_NAME + "." + i + ".accessMethods";
						
			String name = introspectedTable.getTableConfigurationProperty(nameKey);
			String type = introspectedTable.getTableConfigurationProperty(typeKey);
			String accessMethods = introspectedTable.getTableConfigurationProperty(accessMethodsKey);

			if (name != null || type != null) {

				if (name == null || type == null) {
					String tableName = introspectedTable.getTableConfiguration().getTableName();
					System.out.println("Error parsing configuration for table " + tableName + ": Both " + nameKey + " and " + typeKey + " must be defined.");
					return false;
				}

				// The name passes through JavaBeansUtil.getValidPropertyName, so the field name
				// can differ from the configured text.
				Field field = new Field(JavaBeansUtil.getValidPropertyName(name), new FullyQualifiedJavaType(type));
				field.setVisibility(JavaVisibility.PRIVATE);
				this.addCollectionInitializer(topLevelClass, field);

				additionalFields.add(field);
				// An absent accessMethods means true. A present value is read with
				// Boolean.parseBoolean, so anything other than true, in any letter case, turns
				// accessors off.
				accessMethodsByField.put(field, accessMethods != null ? Boolean.parseBoolean(accessMethods) : Boolean.TRUE);
			}
		}

		for (Field field : additionalFields) {
			this.generateField(topLevelClass, introspectedTable, field);
			// Every field in the list was put into the map, so this unboxing never meets null.
			if (accessMethodsByField.get(field)) {
				this.generateGetter(topLevelClass, introspectedTable, field);
				this.generateSetter(topLevelClass, introspectedTable, field);
			}
			// Imports are added for every field, even when its accessors are off.
			this.addImports(topLevelClass, field.getType());
		}

		return true;
	}

	private void generateField(TopLevelClass topLevelClass, IntrospectedTable introspectedTable, Field field) {

		// The context's comment generator adds its field comment before the field joins the class.
		this.context.getCommentGenerator().addFieldComment(field, introspectedTable);
		topLevelClass.addField(field);
	}

	private void generateGetter(TopLevelClass topLevelClass, IntrospectedTable introspectedTable, Field field) {

		// JavaBeansUtil derives the getter name from both the field's name and its type.
		String getterMethod = JavaBeansUtil.getGetterMethodName(field.getName(), field.getType());
		Method method = new Method(getterMethod);
		method.setVisibility(JavaVisibility.PUBLIC);
		method.setReturnType(field.getType());
		method.addBodyLine("return " + field.getName() + ";");
		topLevelClass.addMethod(method);
	}

	private void generateSetter(TopLevelClass topLevelClass, IntrospectedTable introspectedTable, Field field) {

		String setterMethod = JavaBeansUtil.getSetterMethodName(field.getName());
		Method method = new Method(setterMethod);
		method.setVisibility(JavaVisibility.PUBLIC);
		method.addParameter(new Parameter(field.getType(), field.getName()));
		method.addBodyLine("this." + field.getName() + " = " + field.getName() + ";");
		topLevelClass.addMethod(method);
	}

	private void addCollectionInitializer(TopLevelClass topLevelClass, Field field) {

		// List is checked first, then Map, then Set; a field of any other type gets no
		// initializer.
		if (field.getType().getFullyQualifiedName().startsWith(LIST_INTERFACE_TOKEN)) {
			this.addInitializer(topLevelClass, field, LIST_INTERFACE_TOKEN, FullyQualifiedJavaType.getNewArrayListInstance());
		} else if (field.getType().getFullyQualifiedName().startsWith(MAP_INTERFACE_TOKEN)) {
			this.addInitializer(topLevelClass, field, MAP_INTERFACE_TOKEN, FullyQualifiedJavaType.getNewHashMapInstance());
		} else if (field.getType().getFullyQualifiedName().startsWith(SET_INTERFACE_TOKEN)) {
			this.addInitializer(topLevelClass, field, SET_INTERFACE_TOKEN, getNewHashSetInstance());
		}
	}
	private static FullyQualifiedJavaType getNewHashSetInstance() {
		return new FullyQualifiedJavaType("java.util.HashSet");
	}
	private void addInitializer(TopLevelClass topLevelClass, Field field, String interfaceToken, FullyQualifiedJavaType collectionRawType) {

		String fqName = field.getType().getFullyQualifiedName();
		// The configured type must carry type arguments in angle brackets. For
		// java.util.List<Addition> the suffix is <Addition>. Dropping its first and last
		// characters leaves Addition, which is then split on commas.
		String typeArgumentToken = fqName.substring(interfaceToken.length(),fqName.length());
		String[] typeArgumentNames = typeArgumentToken.substring(1,typeArgumentToken.length()-1).split(",");

		FullyQualifiedJavaType collectionType = new FullyQualifiedJavaType(collectionRawType.getFullyQualifiedName());
		for (String typeArgumentName : typeArgumentNames) {			
			collectionType.addTypeArgument(new FullyQualifiedJavaType(typeArgumentName.trim()));	
		}
		
		// For a List of Addition this yields new ArrayList<Addition>(0), an empty collection with
		// initial capacity zero.
		String initializationString = "new " + collectionType.getShortName() + "(0)";				
		field.setInitializationString(initializationString);

		// Imports the concrete collection type and its arguments, since the initializer uses their
		// short names.
		this.addImports(topLevelClass, collectionType);
	}

	private void addImports(TopLevelClass topLevelClass, FullyQualifiedJavaType type) {

		for (String typeName : type.getImportList()) {
			topLevelClass.addImportedType(new FullyQualifiedJavaType(typeName));					
		}
	}
}
