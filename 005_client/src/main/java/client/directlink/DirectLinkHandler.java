/*
 * Parses direct-link text and starts the work it asks for. The organism, platform and naming
 * scheme named in the link are resolved by natural key through an identity map filled with the
 * data service's organisms and naming schemes. A resolved naming scheme starts a gene search,
 * otherwise a chip selection by caption runs; both end on the tool registered for the link's tool
 * caption. Format, encoding and argument errors are logged and rethrown, while an unresolved
 * organism or platform is shown in an error dialog.
 */
package client.directlink;

import client.base.Genevestigator;
import client.base.ToolSet;
import client.component.searchtype.SearchTypes;
import client.dsl.DataService;
import client.genelsearch.GenelSearch;
import client.genelsearch.GenelSearchParameters;
import client.tool.Tool;
import client.tool.overview.ToolLink;

import domain.NaturalKeyIdentifiable;
import domain.directlink.DirectLink;
import domain.key.IdentityMap;
import domain.key.KeyExtractor;
import domain.key.NaturalKeyExtractor;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirectLinkHandler {
	private static Logger logger = LoggerFactory.getLogger(DirectLinkHandler.class);

	/**
	 * Maps a tool's permission caption to its tool set and tool names; registering the same
	 * caption again replaces the entry. A link naming an unregistered caption gets a null
	 * ToolLink, which later selects no tool.
	 */
	private static Map<String, ToolLink> toolLinkByToolPermissionCaption = new HashMap<>();

	public static void registerTool(String permissionCaption, ToolSet toolSet, Tool tool) {
		toolLinkByToolPermissionCaption.put(permissionCaption, new ToolLink(toolSet.getName(), tool.getName()));
	}

	public static void handle(Genevestigator genevestigator, String linkText)
			throws MalformedURLException, UnsupportedEncodingException, IllegalArgumentException {
		logger.info("Parsing direct link \"{}\"...", linkText);

		try {
			DirectLink link = new DirectLink(linkText);

			logger.info("Valid direct link format.");

			DataService dataService = genevestigator.getDataService();

			List<Organism> organisms = dataService.getOrganisms();
			List<NamingScheme> namingSchemes = dataService.getNamingSchemes();

			KeyExtractor<String, NaturalKeyIdentifiable> naturalKeyExtractor = (KeyExtractor) new NaturalKeyExtractor();
			IdentityMap<String, NaturalKeyIdentifiable> identityMap = new IdentityMap<>(naturalKeyExtractor);

			identityMap.add(organisms);
			identityMap.add(namingSchemes);

			// Null when the link's organism key matches no loaded organism; the check below then
			// reports it.
			Organism organism = (Organism) identityMap.get(Organism.class, link.getOrganism());

			// The organism's first platform is the fallback, used when the link names no platform
			// or gives DEFAULT.
			Platform defaultPlatform = (organism != null) ? organism.getPlatforms().get(0) : null;
			Platform platform = (link.getPlatform() != null) ? getValue(identityMap, Platform.class, link.getPlatform(), defaultPlatform) : defaultPlatform;

			// The organism's default naming scheme is used only when the link gives DEFAULT. A
			// link without a naming scheme gets null and so takes the chip-selection path.
			NamingScheme defaultNamingScheme = dataService.getDefaultNamingSchemes().get(organism);
			NamingScheme namingScheme = (link.getNamingScheme() != null) ? getValue(identityMap, NamingScheme.class, link.getNamingScheme(), defaultNamingScheme) : null;

			// A missing naming scheme is not an error here; it only selects the chip-selection
			// branch.
			if ((organism != null) && (platform != null)) {
				logger.info("Valid direct link parameters.");

				ToolLink toolLink = toolLinkByToolPermissionCaption.get(link.getTool());

				if (namingScheme != null) {
					logger.info("Starting gene search...");

					List<String> identifiers = link.getGeneIdentifiers();
					String caption = link.getCaption();
					GenelSearchParameters parameters = new GenelSearchParameters(organism, namingScheme, identifiers, SearchTypes.CAPTION_EXACT, caption);
					GenelSearch search = new DirectLinkGenelSearch(genevestigator, parameters, platform, toolLink);

					search.execute();
				} else {
					logger.info("Creating chip selection...");

					DirectLinkChipSelection selection = new DirectLinkChipSelection(genevestigator, link.getCaption(), platform, toolLink);

					selection.execute();
				}
			} else {
				String message = "Invalid direct link parameters: ";

				// Every unresolved parameter is listed. For example, if both are missing the
				// message reads "Invalid direct link parameters: Organism, Platform".
				List<String> invalidParams = new ArrayList<>();

				if (organism == null) {
					invalidParams.add("Organism");
				}

				if (platform == null) {
					invalidParams.add("Platform");
				}

				message += String.join(", ", invalidParams);

				logger.error(message);
				JOptionPane.showMessageDialog(genevestigator.getMainPanel(), message, "Invalid direct link", JOptionPane.ERROR_MESSAGE);
			}
		} catch (MalformedURLException e) {
			String message = "Invalid direct link format.";

			logger.error(message);

			throw e;
		} catch (UnsupportedEncodingException e) {
			String message = "UTF-8 not supported on system. Unable to decode direct links.";

			logger.error(message);

			throw e;
		} catch (IllegalArgumentException e) {
			String message = "Illegal argument: " + e.getMessage();

			logger.error(message);

			throw e;
		}
	}

	/**
	 * A key equal to DEFAULT in any letter case returns the given default; any other key is looked
	 * up by class and natural key.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends NaturalKeyIdentifiable> T getValue(IdentityMap<String, NaturalKeyIdentifiable> identityMap,
			Class<T> clazz, String naturalKey, T defaultValue) {
		if (naturalKey.toUpperCase().equals("DEFAULT")) {
			return defaultValue;
		}

		return (T) identityMap.get(clazz, naturalKey);
	}
}
