/*
 * When a table's configuration sets AddEqualsHashCode to any non-empty value, adds equals and
 * hashCode overrides to the generated base record class, both built on getId(), and imports
 * Identifiable for the cast in equals. The method bodies are fixed source text. The generated
 * class must itself have getId() and implement Identifiable for that code to compile and for the
 * cast to succeed.
 */
package mybatis.generator;

import domain.Identifiable;

import java.util.Arrays;
import java.util.List;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.internal.util.StringUtility;

/**
 * Conditionally adds equals() and hashCode() based on getId()
 *
 */
public class EqualsHashCodePlugin extends PluginAdapter {

    private static final String KEY_ADDEQUALSHASHCODE = "AddEqualsHashCode";

    /**
     * Equality requires the exact same runtime class, so a subclass instance never equals a parent
     * instance, and two objects whose ids are both null count as equal.
     */
    private static final String EQUALS_BODY = "" +
            "if (this == that) {\n" +
            "    return true;\n" +
            "}\n" +
            "if (that == null) {\n" +
            "    return false;\n" +
            "}\n" +
            "if (getClass() != that.getClass()) {\n" +
            "    return false;\n" +
            "}\n" +
            "Identifiable other = (Identifiable) that;\n" +
            "return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()) );";

    /**
     * A null id hashes to 0, which matches equals, where any two null-id objects of the same class
     * are equal.
     */
    private static final String HASHCODE_BODY = "return ((getId() == null) ? 0 : getId().hashCode());";

    @Override
    public boolean validate(List<String> warnings) {
        return true;
    }

    @Override
    public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        if (StringUtility.stringHasValue(introspectedTable.getTableConfigurationProperty(KEY_ADDEQUALSHASHCODE))) {
            topLevelClass.addImportedType(new FullyQualifiedJavaType(Identifiable.class.getName()));
            generateEquals(topLevelClass);
            generateHashCode(topLevelClass);
        }
        return true;
    }

    private void generateEquals(TopLevelClass topLevelClass) {

        Method method = new Method("equals");
        method.addAnnotation("@Override");

        method.setVisibility(JavaVisibility.PUBLIC);

        Parameter that = new Parameter(FullyQualifiedJavaType.getObjectInstance(), "that");
        method.addParameter(that);

        method.setReturnType(FullyQualifiedJavaType.getBooleanPrimitiveInstance());
        // The body is split on newlines so that each statement becomes its own body line and the
        // generator indents each one.
        method.addBodyLines(Arrays.asList(EQUALS_BODY.split("\n")));

        topLevelClass.addMethod(method);
    }

    private void generateHashCode(TopLevelClass topLevelClass) {

        Method method = new Method("hashCode");
        method.addAnnotation("@Override");

        method.setVisibility(JavaVisibility.PUBLIC);
        method.setReturnType(FullyQualifiedJavaType.getIntInstance());
        method.addBodyLine(HASHCODE_BODY);

        topLevelClass.addMethod(method);
    }
}
