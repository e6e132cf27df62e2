/*
 * Runs MyBatis Generator on a one-table H2 database with the generatorConfig.xml resource, then
 * searches the generated Species source for the code each custom plugin is expected to add. Last,
 * it compiles that source against the test classpath, so the added imports, annotations and
 * interfaces must all resolve.
 */
package mybatis.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mybatis.generator.api.MyBatisGenerator;
import org.mybatis.generator.config.Configuration;
import org.mybatis.generator.config.xml.ConfigurationParser;
import org.mybatis.generator.internal.DefaultShellCallback;

public class GeneratorPluginsTest {
	private static final String URL = "jdbc:h2:mem:generator";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void generatedModelHoldsWhatEachPluginAdds() throws Exception {
		String code;
		File target = folder.getRoot();
		// the in-memory database lives while this connection is open
		try (Connection connection = DriverManager.getConnection(URL)) {
			// Columns id, name and taxonomy_id become the fields id, name and taxonomyId that the
			// assertions look for.
			connection.createStatement().execute("CREATE TABLE species (id INTEGER PRIMARY KEY, name VARCHAR(64), taxonomy_id INTEGER)");

			// The parser resolves property placeholders in the XML against these, pointing the
			// generator at this database and at the temporary folder.
			Properties properties = new Properties();
			properties.setProperty("url", URL);
			properties.setProperty("targetProject", target.getPath());
			List<String> warnings = new ArrayList<>();
			Configuration configuration;
			// The resource is resolved relative to the mybatis.generator package of this class.
			try (InputStream inputStream = getClass().getResourceAsStream("generatorConfig.xml")) {
				configuration = new ConfigurationParser(properties, warnings).parseConfiguration(inputStream);
			}
			// DefaultShellCallback(true) lets the generator overwrite existing files; the
			// collected warnings are not checked.
			new MyBatisGenerator(configuration, new DefaultShellCallback(true), warnings).generate(null);
		}
		// The output lands under a generated package folder inside the temporary root.
		File file = new File(target, "generated/Species.java");
		code = new String(Files.readAllBytes(file.toPath()));

		// AbstractClassPlugin
		assertTrue(code, code.contains("public abstract class Species"));
		// MarkerInterfacePlugin: the common and the table's marker interface
		assertTrue(code.contains("implements Serializable, NaturalKeyIdentifiable"));
		assertTrue(code.contains("import domain.NaturalKeyIdentifiable;"));
		// AddMyBatisWrapperPlugin
		assertTrue(code.contains("@MyBatisMapping(MyBatisWrapper.BEAN)"));
		assertTrue(code.contains("import mybatis.objectwrapper.MyBatisWrapper;"));
		// AddConstructorPlugin
		assertTrue(code.contains("public Species() {"));
		// The no-argument constructor must also give name a default value.
		assertTrue(code.contains("this.name = \"unnamed\";"));
		assertTrue(code.contains("public Species(Integer id, String name) {"));
		// AddCustomGetterPlugin
		assertTrue(code.contains("public String getLabel() {"));
		assertTrue(code.contains("return name + \" (\" + taxonomyId + \")\";"));
		// AddFieldsPlugin: a list initialized with its accessors, a field without them
		assertTrue(code.contains("private List<String> synonyms = new ArrayList<String>(0);"));
		assertTrue(code.contains("public void setSynonyms(List<String> synonyms) {"));
		assertTrue(code.contains("private String cachedLabel;"));
		// The second added field must come without accessors.
		assertFalse(code.contains("getCachedLabel"));
		// AddMethodPlugin
		assertTrue(code.contains("@Deprecated"));
		assertTrue(code.contains("protected boolean isBelow(int taxonomyLimit, Set<Integer> excluded) {"));
		assertTrue(code.contains("import java.util.Set;"));
		assertTrue(code.contains("public int count(Map<String, Integer> counts, int offset) {"));
		// AddNaturalKeyGetterPlugin
		assertTrue(code.contains("public String getNaturalKey() {"));
		// EqualsHashCodePlugin
		assertTrue(code.contains("public boolean equals(Object that) {"));
		// equals casts to Identifiable rather than to Species.
		assertTrue(code.contains("Identifiable other = (Identifiable) that;"));
		assertTrue(code.contains("public int hashCode() {"));

		// and the whole compiles against this module
		int result = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.newFolder().getPath(),
				"-cp", System.getProperty("java.class.path"), file.getPath());
		// The compiler returns 0 only when the file compiled without errors.
		assertEquals(0, result);
	}
}
