package client.component.dialog.usecase;

import client.base.GVResources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the use cases shown by the use case dialog from the classpath resource {@value #RESOURCE}, a UTF-8 text
 * file with one entry per line:
 * <pre>
 * # comment (lines starting with # and empty lines are ignored)
 * [GENERIC]                               starts the use case set GENERIC
 * = Find genes expressed in a tissue      starts a group of use cases in the current set
 * Which genes are specific? | page.html   a use case of the current group: caption | page
 * </pre>
 * Pages are looked up under /client/resource/usecases/.
 */
class UseCaseGroupIO {

	static final String RESOURCE = "/client/resource/usecases/usecases.txt";

	private UseCaseGroupIO() {
	}

	public static Map<String, List<UseCaseGroup>> readUseCaseGroupsBySetName() {
		try (InputStream stream = GVResources.getLocalResourceAsStream(RESOURCE)) {
			if (stream == null) {
				throw new IllegalStateException("Missing resource " + RESOURCE);
			}
			return read(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static Map<String, List<UseCaseGroup>> read(BufferedReader reader) throws IOException {
		Map<String, List<UseCaseGroup>> groupsBySetName = new LinkedHashMap<>();
		List<UseCaseGroup> groups = null;
		UseCaseGroup group = null;
		int lineNumber = 0;
		String line;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				groups = groupsBySetName.computeIfAbsent(line.substring(1, line.length() - 1).trim(),
						name -> new ArrayList<>());
				group = null;
			} else if (line.startsWith("=") && groups != null) {
				group = new UseCaseGroup(line.substring(1).trim());
				groups.add(group);
			} else if (line.contains("|") && group != null) {
				int separator = line.lastIndexOf('|');
				group.addUseCase(new UseCase(line.substring(0, separator).trim(), line.substring(separator + 1).trim()));
			} else {
				throw new IOException("Unexpected line " + lineNumber + " in " + RESOURCE + ": " + line);
			}
		}
		return groupsBySetName;
	}
}
