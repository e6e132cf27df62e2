/*
 * Adds methods to each generated base record class from the table properties addMethod.i.signature
 * and addMethod.i.body, for slots 0 to 19. Optional .annotation and .visibility keys can also be
 * set. The signature text is parsed by hand into return type, name and parameters, and each
 * parameter type is imported. The body is split into lines at newline characters. Visibility
 * defaults to public, and a slot with only one of signature and body stops the plugin with false.
 */
package mybatis.generator;

import java.util.ArrayList;
import java.util.List;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.api.dom.java.TopLevelClass;

import util.StringUtils;

/**
 * Add custom methods to generated classes!
 * 
 * Example:
 * <property name="addMethod.0.signature" value="int getSomeMethod(String param1, int param2)" />
 * <property name="addMethod.0.body"
 * value="return TransientMapper.loadLandscapeValueCount(super.getId());" />
 * 
 */
public class AddMethodPlugin extends PluginAdapter {
	private static final String PREFIX_PROPERTY_NAME = "addMethod";
	private static final int MAX_ADDITIONAL_METHODS = 20;

	public boolean validate(List<String> warnings) {
		return true;
	}

	public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
		for (int i = 0; i < MAX_ADDITIONAL_METHODS; i++) {
			String annotationKey = PREFIX_PROPERTY_NAME + "." + i + ".annotation";
			String visibilityKey = PREFIX_PROPERTY_NAME + "." + i + ".visibility";
			String signatureKey = PREFIX_PROPERTY_NAME + "." + i + ".signature";
			String bodyKey = PREFIX_PROPERTY_NAME + "." + i + ".body";

			String annotation = introspectedTable.getTableConfigurationProperty(annotationKey);
			String visibility = introspectedTable.getTableConfigurationProperty(visibilityKey);
			String signature = introspectedTable.getTableConfigurationProperty(signatureKey);
			String body = introspectedTable.getTableConfigurationProperty(bodyKey);

			if (signature != null || body != null) {
				if (signature == null || body == null) {
					String tableName = introspectedTable.getTableConfiguration().getTableName();
					System.out.println(String.format("Error parsing configuration for table %s: All %s and %s must be defined.", tableName, signatureKey, bodyKey));
					return false;
				}
				generateMethod(topLevelClass, annotation, visibility, signature, body);
			}
		}

		return true;
	}

	private void generateMethod(TopLevelClass topLevelClass, String annotation, String visibility, String signature, String body) {

		System.out.print("Class " + topLevelClass.getType() + " generating method " + signature + " ...");

		signature = signature.trim();
		// The first space ends the return type, so the return type must contain no space. For
		// example, int getSomeMethod(String param1, int param2) gives return type int, name
		// getSomeMethod and parameter text String param1, int param2.
		int returnTypeEndIndex = signature.indexOf(" ");
		String returnType = signature.substring(0, returnTypeEndIndex).trim();
		int parameterBeginIndex = signature.indexOf("(");
		String name = signature.substring(returnTypeEndIndex, parameterBeginIndex).trim();
		// The parameter text runs from the first opening parenthesis to the first closing one.
		String parameterString = signature.substring(parameterBeginIndex + 1, signature.indexOf(")")).trim();

		// void maps to a null return type, which addImports skips.
		FullyQualifiedJavaType javaType = returnType.equals("void") ? null : new FullyQualifiedJavaType(returnType);
		addImports(topLevelClass, javaType);

		Method method = new Method(name);
		if (annotation != null) {
			method.addAnnotation(annotation);
		}
		// The value is upper-cased and looked up by enum name, so private gives PRIVATE. A name
		// that matches no constant makes valueOf throw IllegalArgumentException.
		JavaVisibility javaVisibilty = visibility != null ? JavaVisibility.valueOf(visibility.toUpperCase()) : JavaVisibility.PUBLIC;
		method.setVisibility(javaVisibilty);
		method.setReturnType(javaType);
		if (!parameterString.isEmpty()) {
			String[] parameterTypeNames = splitParameters(parameterString);
			for (String parameterTypeName : parameterTypeNames) {
				// The last space separates type from name, so a type containing spaces, such as
				// Map<String, Integer>, stays whole.
				int typeNameGapIndex = parameterTypeName.lastIndexOf(" ");
				String parameterType = parameterTypeName.substring(0, typeNameGapIndex);
				String parameterName = parameterTypeName.substring(typeNameGapIndex + 1);
				
				FullyQualifiedJavaType parameterJavaType = new FullyQualifiedJavaType(parameterType);
				Parameter parameter = new Parameter(parameterJavaType, parameterName);
				method.addParameter(parameter);
				addImports(topLevelClass, parameterJavaType);
			}
		}
		// Each newline-separated part of the body becomes its own body line.
		method.addBodyLines(StringUtils.parseAsList(body, "\n"));
		topLevelClass.addMethod(method);
		System.out.println("done.");		
	
	}


	/**
	 * Splits on commas only at angle-bracket depth zero. So Map<String, Integer> m, int n yields
	 * Map<String, Integer> m and int n, and the second part keeps its leading space.
	 */
	private String[] splitParameters(String parameterString) {
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < parameterString.length(); i++) {
			char c = parameterString.charAt(i);
			if (c == '<') {
				depth++;
			} else if (c == '>') {
				depth--;
			} else if (c == ',' && depth == 0) {
				parts.add(parameterString.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(parameterString.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	public void addImports(TopLevelClass topLevelClass, FullyQualifiedJavaType javaType) {
		// A null type here stands for a void return type.
		if (javaType == null){
			return;
		}
		for (String typeName : javaType.getImportList()) {
			topLevelClass.addImportedType(new FullyQualifiedJavaType(typeName));
		}
	}
}
