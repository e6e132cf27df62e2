package client.workspace.translation;

import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.RFC4180ParserBuilder;
import com.opencsv.exceptions.CsvException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the translation files shipped with the client (in this package on the classpath). Each file is a CSV file
 * (RFC 4180, UTF-8) with a header line and two columns: the legacy key and its replacement.
 * <ul>
 * <li>&lt;Type&gt;_translation.csv: legacy natural key -&gt; current natural key</li>
 * <li>&lt;Type&gt;_patterns.csv: regular expression -&gt; replacement (applied in file order)</li>
 * <li>&lt;Type&gt;_alternatives.csv: natural key -&gt; natural key of the alternative entity</li>
 * </ul>
 */
public class WorkspaceTranslationUtils {

	private WorkspaceTranslationUtils() {
	}

	public static Map<String, String> readTranslationFromFile(Class<?> clazz) throws IOException {
		return readMapFromFile(clazz.getSimpleName() + "_translation.csv");
	}

	public static Map<String, String> readPatternsFromFile(Class<?> clazz) throws IOException {
		return readMapFromFile(clazz.getSimpleName() + "_patterns.csv");
	}

	public static Map<String, String> readAlternativesFromFile(Class<?> clazz) throws IOException {
		return readMapFromFile(clazz.getSimpleName() + "_alternatives.csv");
	}

	/**
	 * @param fileName
	 *            the name of a translation file in this package
	 * @return the second column by the first column, in file order
	 */
	public static Map<String, String> readMapFromFile(String fileName) throws IOException {
		InputStream inputStream = WorkspaceTranslationUtils.class.getResourceAsStream(fileName);
		if (inputStream == null) {
			throw new FileNotFoundException("Translation file not found: " + fileName);
		}
		Map<String, String> map = new LinkedHashMap<>();
		try (CSVReader reader = new CSVReaderBuilder(new InputStreamReader(inputStream, StandardCharsets.UTF_8))
				.withCSVParser(new RFC4180ParserBuilder().build()).withSkipLines(1).build()) {
			String[] line;
			while ((line = reader.readNext()) != null) {
				if (line.length == 1 && line[0].isEmpty()) {
					continue;
				}
				if (line.length != 2) {
					throw new IOException("Translation file " + fileName + ": expected 2 columns, found " + line.length + " in line " + reader.getLinesRead());
				}
				map.put(line[0], line[1]);
			}
		} catch (CsvException e) {
			throw new IOException("Translation file " + fileName + " could not be read", e);
		}
		return map;
	}
}
