/*
 * Converts between an Experiment and a UTF-8 properties file with the keys accession, title, chips
 * and comparisons. Reading gathers every problem into one message list and throws a single
 * ValidationException at the end, so a file with several faults reports them together. Writing
 * emits the same keys and list formats without an id, so an exported file can be read back in.
 */
package example.input;

import input.util.Serializer;
import input.validation.ValidationException;
import input.validation.ValidationUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import util.StringUtils;
import util.lang.Pair;

/**
 * Reads and writes an experiment as a properties file, e.g.
 * accession=GVX-0001
 * title=Drought time course
 * chips=11,12,13,14
 * comparisons=13/11,14/12 (treatment chip/control chip)
 */
public class ExperimentSerializer implements Serializer<Experiment> {
	private static final String ID = "id";
	private static final String ACCESSION = "accession";
	private static final String TITLE = "title";
	private static final String CHIPS = "chips";
	private static final String COMPARISONS = "comparisons";

	@Override
	public Experiment read(String filename) throws IOException, ValidationException {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(filename, StandardCharsets.UTF_8)) {
			properties.load(reader);
		}

		List<String> messages = new ArrayList<>();
		String prefix = filename + ": ";
		// the database assigns the ids
		ValidationUtils.requireNullOrEmpty(properties.getProperty(ID), prefix + ID, messages);
		Experiment experiment = new Experiment();
		experiment.setAccession(properties.getProperty(ACCESSION));
		experiment.setTitle(properties.getProperty(TITLE));
		// Both values are checked after being set, so a missing value does not stop the reading;
		// the file fails only at the end.
		ValidationUtils.requireNotNullNotEmpty(experiment.getAccession(), prefix + ACCESSION, messages);
		ValidationUtils.requireNotNullNotEmpty(experiment.getTitle(), prefix + TITLE, messages);
		try {
			// An absent key defaults to an empty string; each listed item must parse as an
			// integer.
			for (String chipId : StringUtils.parseAsList(properties.getProperty(CHIPS, ""), ",")) {
				experiment.getChipIds().add(Integer.valueOf(chipId));
			}
			for (String comparison : StringUtils.parseAsList(properties.getProperty(COMPARISONS, ""), ",")) {
				// Each comparison splits on "/" into treatment then control, e.g. 13/11 gives (13,
				// 11); a missing half indexes past the list and lands in the catch.
				List<String> chipIds = StringUtils.parseAsList(comparison, "/");
				experiment.getComparisons().add(new Pair<>(Integer.valueOf(chipIds.get(0)), Integer.valueOf(chipIds.get(1))));
			}
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			// The first malformed item stops the parsing of both lists and adds one message for
			// them.
			messages.add(prefix + "chips and comparisons must be lists like 11,12 and 12/11");
		}
		// Throws if any message was collected, so a partly filled experiment is never returned.
		ValidationUtils.throwExceptionIfNotEmpty(messages);
		return experiment;
	}

	@Override
	public void write(Experiment experiment, String filename) throws IOException {
		Properties properties = new Properties();
		// Properties rejects null values, so accession and title must be set before writing.
		properties.setProperty(ACCESSION, experiment.getAccession());
		properties.setProperty(TITLE, experiment.getTitle());
		// Lists are joined with commas, e.g. chips [11, 12] give 11,12, and comparisons are
		// written as treatment/control.
		properties.setProperty(CHIPS, experiment.getChipIds().stream().map(String::valueOf).collect(Collectors.joining(",")));
		properties.setProperty(COMPARISONS, experiment.getComparisons().stream()
				.map(c -> c.getFirst() + "/" + c.getSecond()).collect(Collectors.joining(",")));
		try (Writer writer = new FileWriter(filename, StandardCharsets.UTF_8)) {
			// With no comment given, store writes only its own timestamp comment line before the
			// entries, and load skips it.
			properties.store(writer, null);
		}
	}
}
