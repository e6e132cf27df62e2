/*
 * Rebuilds a saved workspace from a JSON stream into sample selections, gene selections and
 * preferences, filling the chipSelections, genelSelections, preferences and messages state that
 * this class inherits from the base delegate. load reads a leading workspace header with Gson,
 * checks its version, and then reads the remaining members in a fixed order. Chip selections are
 * walked token by token down through experiments and chips, while gene selections and preferences
 * are bound to Json* objects by Gson. Each level resolves natural keys through the identity map or
 * the data service, keeps what it finds, and turns what it drops into user-facing messages,
 * writing a parent's summary line before its children's detail lines.
 */
package client.workspace.json;

import client.component.searchtype.SearchTypes;
import client.dsl.DataService;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.model.selection.SelectionItem;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.preferences.Preferences;
import client.transfer.SearchResult;
import client.workspace.worker.AbstractWorkspaceLoadingDelegate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import domain.NaturalKeyIdentifiable;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.key.IdentityMap;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;
import domain.relation.MapEntry;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.MapUtils;
import util.lang.Pair;

public class JsonWorkspaceLoadingDelegate extends AbstractWorkspaceLoadingDelegate {

	private static Logger logger = LoggerFactory.getLogger(JsonWorkspaceLoadingDelegate.class);

	/**
	 * Maps a platform short caption to the short caption of a second platform; a selection saved
	 * on the first may also take back experiments that now sit on the second.
	 */
	private final Map<String, String> alternativePlatformMap;

	public JsonWorkspaceLoadingDelegate(DataService dataService, IdentityMap<String, NaturalKeyIdentifiable> identityMap, Map<String, String> alternativePlatformMap) {
		super(dataService, identityMap);
		this.alternativePlatformMap = alternativePlatformMap;
	}

	/**
	 * Expects the stream to be one object whose first member is the workspace header, followed,
	 * for a supported version, by chipSelections, genelSelections and preferences in exactly that
	 * order, because each step reads one member name and does not search for it.
	 */
	@Override
	public void load(InputStream inputStream) throws Exception {
		try (JsonReader reader = new JsonReader(new InputStreamReader(inputStream))) {
			GsonBuilder builder = new GsonBuilder();
			// Lets Gson handle maps whose keys are objects rather than strings.
			builder.enableComplexMapKeySerialization();
			Gson gson = builder.create();
			reader.beginObject();
			JsonWorkspace jsonWorkspace = readWorkspace(gson, reader);
			if (jsonWorkspace != null) {
				logger.info(jsonWorkspace.toString());
				// Only versions 4.4 and 4.5 are parsed; any other version, like a missing header,
				// skips the rest so that endObject below still finds the closing brace.
				switch (jsonWorkspace.getVersion()) {
					case "4.4":
					case "4.5":
						loadChipSelections(reader);
						loadGenelSelections(gson, reader);
						loadPreferences(gson, reader);
						break;
					default:
						messages.add("Workspace file could not be loaded because of version incompatibilities. Please contact Genevestigator support.");
						skipRemainingMembers(reader);
				}
			} else {
				messages.add("Workspace file could not be loaded because of version incompatibilities. Please contact Genevestigator support.");
				skipRemainingMembers(reader);
			}
			reader.endObject();
		}
	}

	/**
	 * Consumes every remaining member of the current object, name and value alike, leaving the
	 * reader positioned just before its end.
	 */
	private void skipRemainingMembers(JsonReader reader) throws IOException {
		while (reader.hasNext()) {
			if (reader.peek() == JsonToken.NAME) {
				reader.nextName();
			}
			reader.skipValue();
		}
	}

	private JsonWorkspace readWorkspace(Gson gson, JsonReader reader) throws IOException {
		JsonWorkspace jsonWorkspace = null;
		// If the first member is not the workspace header, nothing is consumed and null is
		// returned, which load treats as an incompatible version.
		if (reader.nextName().equals(JsonWorkspaceNames.WORKSPACE)) {
			jsonWorkspace = gson.fromJson(reader, JsonWorkspace.class);
		}
		return jsonWorkspace;
	}

	/**
	 * The list is reset even when the member name does not match, so callers never see selections
	 * from an earlier load.
	 */
	private void loadChipSelections(JsonReader reader) throws IOException {
		chipSelections = new ArrayList<>();
		if (reader.nextName().equals(JsonWorkspaceNames.CHIP_SELECTIONS)) {
			reader.beginArray();
			while (reader.hasNext()) {
				chipSelections.addAll(readChipSelection(reader));
			}
			reader.endArray();
		}
	}

	/**
	 * Returns zero, one or two selections: the selection itself when some experiments resolved on
	 * its own platform, plus a "migrated_" copy when some resolved on the alternative platform.
	 */
	private List<ChipSelection> readChipSelection(JsonReader reader) throws IOException {
		List<ChipSelection> chipSelections = new ArrayList<>();
		String selectionName = null;
		boolean active = false;
		Platform platform = null;
		Platform alternativePlatform = null;
		Pair<List<ExperimentItem>, List<ExperimentItem>> experimentItems = null;
		List<String> experimentMessages = new ArrayList<>();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals(JsonWorkspaceNames.NAME)) {
				selectionName = reader.nextString();
			} else if (name.equals(JsonWorkspaceNames.ACTIVE)) {
				active = reader.nextBoolean();
			} else if (name.equals(JsonWorkspaceNames.PLATFORM)) {
				String platformShortCaption = reader.nextString();
				platform = loadExperimentsForPlatform(platformShortCaption);
				if (platform == null) {
					messages.add(String.format("Sample selection could not be loaded - platform not found: %s (%s)", selectionName, platformShortCaption));
				}
				// Looks up the alternative platform even when the saved platform itself is
				// missing, so a selection can still be restored entirely as a migrated one.
				if (alternativePlatformMap.containsKey(platformShortCaption)) {
					String alternativePlatformShortCaption = alternativePlatformMap.get(platformShortCaption);
					alternativePlatform = loadExperimentsForPlatform(alternativePlatformShortCaption);
				}
			} else if (name.equals(JsonWorkspaceNames.EXPERIMENTS)) {
				// The platform member must come before experiments in the object; otherwise both
				// platforms are still null here and the experiments are skipped.
				if (platform == null && alternativePlatform == null) {
					reader.skipValue(); // don't read experiments without platform
				} else {
					experimentItems = readExperiments(reader, platform, alternativePlatform, experimentMessages);
				}
			} else {
				logger.debug("Unknown name in {}-object: {}", JsonWorkspaceNames.CHIP_SELECTIONS, name);
			}
		}
		reader.endObject();
		// experimentItems stays null when the experiments were skipped or never present, in which
		// case no selection and no experiment messages are produced.
		if (experimentItems != null) {
			List<ExperimentItem> retainedItems = experimentItems.getFirst();
			if (retainedItems.isEmpty()) {
				// When the platform was not found, a "platform not found" message was already
				// written while reading it, so no second summary is added.
				if (platform != null) { // message already created in case of missing platform
					messages.add(String.format("Sample selection could not be loaded - no experiments found: %s", selectionName));
				}
				messages.addAll(experimentMessages);
			} else {
				if (!experimentMessages.isEmpty()) {
					messages.add(String.format("Sample selection could not be loaded completely: %s", selectionName));
					messages.addAll(experimentMessages);
				}
				chipSelections.add(new ChipSelection(selectionName, active, retainedItems));
			}
			// Example: selection "A" saved on platform P, with P mapped to Q; experiments
			// resolving to P stay in "A", those resolving to Q form "migrated_A".
			List<ExperimentItem> migratedItems = experimentItems.getSecond();
			if (!migratedItems.isEmpty()) {
				String alternativeName = "migrated_" + selectionName;
				messages.add(String.format("Sample selection contained samples(s) restored as new selection on different platform: %s -> %s", selectionName, alternativeName));
				chipSelections.add(new ChipSelection(alternativeName, active, migratedItems));
			}
		}
		return chipSelections;
	}

	/**
	 * Sorts each resolved experiment by the platform it has now: the first list holds those on the
	 * selection's platform, the second those on the alternative platform, and any other platform
	 * only adds a message. Either platform may be null, and equals against null never matches.
	 */
	private Pair<List<ExperimentItem>, List<ExperimentItem>> readExperiments(JsonReader reader, Platform platform, Platform alternativePlatform, List<String> experimentMessages) throws IOException {
		List<ExperimentItem> experimentItems = new ArrayList<>();
		List<ExperimentItem> migratedExperimentItems = new ArrayList<>();
		reader.beginArray();
		while (reader.hasNext()) {
			ExperimentItem experimentItem = readExperiment(reader, experimentMessages);
			if (experimentItem != null) {
				Platform actualPlatform = experimentItem.getExperiment().getPlatform();
				if (actualPlatform.equals(platform)) {
					experimentItems.add(experimentItem);
				} else if (actualPlatform.equals(alternativePlatform)) {
					migratedExperimentItems.add(experimentItem);
				} else {
					experimentMessages.add(String.format("Experiment platform inconsistent with selection platform: %s (%s)", experimentItem.getExperiment().getNbr(), actualPlatform.getShortCaption()));
				}
			}
		}
		reader.endArray();
		return new Pair<>(experimentItems, migratedExperimentItems);
	}

	/**
	 * Returns null when the experiment is unknown or none of its chips resolved; partial chip
	 * failures still yield an item and add a summary plus the per-chip messages.
	 */
	private ExperimentItem readExperiment(JsonReader reader, List<String> experimentMessages) throws IOException {
		ExperimentItem experimentItem = null;
		String experimentNbr = null;
		Experiment experiment = null;
		boolean active = false;
		List<SelectionItem<Chip>> chipItems = new ArrayList<>();
		List<String> chipMessages = new ArrayList<>();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals(JsonWorkspaceNames.EXPERIMENT)) {
				experimentNbr = reader.nextString();
				experiment = identityMap.get(Experiment.class, experimentNbr);
			} else if (name.equals(JsonWorkspaceNames.ACTIVE)) {
				active = reader.nextBoolean();
			} else if (name.equals(JsonWorkspaceNames.CHIPS)) {
				// The experiment member must come before chips, since chips are resolved against
				// the experiment number read earlier.
				if (experiment != null) {
					chipItems = readChips(reader, experimentNbr, chipMessages);
				} else {
					reader.skipValue(); // don't read chips without experiment
				}
			} else {
				logger.debug("Unknown name in {}-object: {}", JsonWorkspaceNames.EXPERIMENTS, name);
			}
		}
		reader.endObject();
		if (experiment != null) {
			if (chipItems.isEmpty()) {
				experimentMessages.add(String.format("Experiment could not be loaded - no samples found: %s", experimentNbr));
				experimentMessages.addAll(chipMessages);
			} else {
				if (!chipMessages.isEmpty()) {
					experimentMessages.add(String.format("Experiment could not be loaded completely: %s", experimentNbr));
					experimentMessages.addAll(chipMessages);
				}
				experimentItem = new ExperimentItem(experiment, chipItems, active);
			}
		} else {
			experimentMessages.add(String.format("Experiment not found: %s", experimentNbr));
		}
		return experimentItem;
	}

	/**
	 * Unresolved chips are left out of the result; their reasons are collected in chipMessages.
	 */
	private List<SelectionItem<Chip>> readChips(JsonReader reader, String experimentNbr, List<String> chipMessages) throws IOException {
		List<SelectionItem<Chip>> chipItems = new ArrayList<>();
		reader.beginArray();
		while (reader.hasNext()) {
			SelectionItem<Chip> chipItem = readChip(reader, experimentNbr, chipMessages);
			if (chipItem != null) {
				chipItems.add(chipItem);
			}
		}
		reader.endArray();
		return chipItems;
	}

	/**
	 * Reads the caption and active flag in any order, and only after the object is closed resolves
	 * the chip, so an unknown chip still leaves the reader at a consistent position.
	 */
	private SelectionItem<Chip> readChip(JsonReader reader, String experimentNbr, List<String> chipMessages) throws IOException {
		SelectionItem<Chip> chipItem = null;
		String chipCaption = null;
		boolean active = false;
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals(JsonWorkspaceNames.CHIP)) {
				chipCaption = reader.nextString();
			} else if (name.equals(JsonWorkspaceNames.ACTIVE)) {
				active = reader.nextBoolean();
			} else {
				logger.debug("Unknown name in {}-object: {}", JsonWorkspaceNames.EXPERIMENTS, name);
			}
		}
		reader.endObject();
		// Chips are keyed by experiment number and caption joined with a semicolon, for example
		// experiment E1 and chip C2 give "E1;C2".
		String chipNaturalKey = experimentNbr + ";" + chipCaption;
		Chip chip = identityMap.get(Chip.class, chipNaturalKey);
		if (chip != null) {
			chipItem = new SelectionItem<>(chip, active);
		} else {
			chipMessages.add(String.format("Sample not found: %s", chipCaption));
		}
		return chipItem;
	}

	/**
	 * Resolves a platform by short caption and, when found, calls addExperimentsForPlatform with
	 * it before returning it; returns null for an unknown caption.
	 */
	private Platform loadExperimentsForPlatform(String platformShortCaption) {
		Platform platform = identityMap.get(Platform.class, platformShortCaption);
		if (platform != null) {
			addExperimentsForPlatform(platform);
		}
		return platform;
	}

	/**
	 * Like the chip selections, the list is reset first; each array element is bound by Gson and
	 * converted, and a null result means the selection was dropped with a message.
	 */
	private void loadGenelSelections(Gson gson, JsonReader reader) throws IOException {
		genelSelections = new ArrayList<>();
		if (reader.nextName().equals(JsonWorkspaceNames.GENEL_SELECTIONS)) {
			reader.beginArray();
			while (reader.hasNext()) {
				JsonGenelSelection jsonGenelSelection = gson.fromJson(reader, JsonGenelSelection.class);
				GenelSelection genelSelection = createGenelSelection(jsonGenelSelection);
				if (genelSelection != null) {
					genelSelections.add(genelSelection);
				}
			}
			reader.endArray();
		}
	}

	/**
	 * Returns null when the genel type is unknown, when the data service rejects the gene lookup,
	 * when no genes resolve, or when the selection type is neither SELECTION nor SIGNATURE; each
	 * case adds a message.
	 */
	private GenelSelection createGenelSelection(JsonGenelSelection jsonGenelSelection) throws IOException {
		Organism organism = identityMap.get(Organism.class, jsonGenelSelection.getOrganism());
		if (organism == null) {
			messages.add(String.format("Gene selection could not be loaded - organism not found: %s organism: %s", jsonGenelSelection.getName(), jsonGenelSelection.getOrganism()));
		}
		GenelType genelType = identityMap.get(GenelType.class, jsonGenelSelection.getGenelType());
		if (genelType == null) {
			messages.add(String.format("Gene selection could not be loaded - type not found: %s type: %s", jsonGenelSelection.getName(), jsonGenelSelection.getGenelType()));
			return null;
		}
		List<String> genelMessages = new ArrayList<>();
		// Keyed by gene caption, so a caption listed twice keeps only its last entry, and the
		// lookup below asks for each caption once.
		Map<String, JsonGenelItem> jsonGenelItemByCaption = createJsonGenelItemByCaptionMap(jsonGenelSelection.getGenels());
		List<GenelItem> genelItems = createGenelItems(organism, genelType, jsonGenelItemByCaption, genelMessages);
		GenelSelection genelSelection = null;
		// A null list means the data service returned no search result at all, which is reported
		// as the gene limit being exceeded.
		if (genelItems != null) {
			if (genelItems.isEmpty()) {
				messages.add(String.format("Gene selection could not be loaded - no genes found: %s", jsonGenelSelection.getName()));
				messages.addAll(genelMessages);
			} else {
				if (!genelMessages.isEmpty()) {
					messages.add(String.format("Gene selection could not be loaded completely: %s", jsonGenelSelection.getName()));
					messages.addAll(genelMessages);
				}
				// A signature additionally carries the value type, value scale and a value per
				// resolved gene taken from the saved items.
				if (JsonWorkspaceNames.SelectionType.SELECTION.equals(jsonGenelSelection.getSelectionType())) {
					genelSelection = new GenelSelection(jsonGenelSelection.getName(), jsonGenelSelection.isActive(), genelItems);
				} else if (JsonWorkspaceNames.SelectionType.SIGNATURE.equals(jsonGenelSelection.getSelectionType())) {
					Map<Genel, Float> valueByGenel = createValueByGenelMap(genelItems, jsonGenelItemByCaption);
					SignatureData signatureData = new SignatureData(jsonGenelSelection.getValueType(), jsonGenelSelection.getValueScale(), valueByGenel);
					genelSelection = new Signature(jsonGenelSelection.getName(), jsonGenelSelection.isActive(), genelItems, signatureData);
				} else {
					messages.add(String.format("Gene selection could not be loaded - type not found: %s type: %s", jsonGenelSelection.getName(), jsonGenelSelection.getSelectionType()));
				}
			}
		} else {
			messages.add(String.format("Gene selection could not be loaded - number of genes exceeds limit: %s", jsonGenelSelection.getName()));
		}
		return genelSelection;
	}

	/**
	 * Looks up all captions in one exact-caption search, then walks the captions in their saved
	 * order so the resulting items keep the file's order. Returns null when the search returns
	 * nothing.
	 */
	private List<GenelItem> createGenelItems(Organism organism, GenelType genelType, Map<String, JsonGenelItem> jsonGenelItemByCaption, List<String> genelMessages) {
		List<String> genelCaptions = new ArrayList<>(jsonGenelItemByCaption.keySet());
		SearchResult searchResult = dataService.getSearchResults(organism, null, genelType, genelCaptions, SearchTypes.CAPTION_EXACT);
		if (searchResult == null) { // invalid (too many genels)
			return null;
		}
		List<GenelItem> genelItems = new ArrayList<>();
		List<Genel> genels = new ArrayList<>();
		// Indexes the genes found by the search by their caption, so each saved caption can be
		// matched back to its gene.
		Map<String, Genel> genelByCaption = MapUtils.createMap(searchResult.getAliasesByGenel().keySet(), genel -> genel.getCaption());
		for (String genelCaption : genelCaptions) {
			Genel genel = genelByCaption.get(genelCaption);
			if (genel != null) {
				JsonGenelItem jsonGenelItem = jsonGenelItemByCaption.get(genelCaption);
				// The colour is a hexadecimal ARGB string; parsing it unsigned lets alpha values
				// of 0x80 and above fit an int, for example "80FF0000" gives alpha 128, red 255,
				// green 0, blue 0.
				Color color = (jsonGenelItem.getColor() != null) ? new Color(Integer.parseUnsignedInt(jsonGenelItem.getColor(), 16), true) : null;
				genelItems.add(new GenelItem(genel, jsonGenelItem.isActive(), color));
				genels.add(genel);
			} else {
				genelMessages.add(String.format("%s not found: %s", genelType.getCaption(), genelCaption));
			}
		}
		// Calls getAliasesByGenel for the resolved genes, and only when at least one gene was
		// found.
		if (genels.size() > 0) {
			dataService.getAliasesByGenel(organism, null, genels);
		}
		return genelItems;
	}

	/**
	 * Insertion-ordered, so iterating the keys reproduces the order of the genes in the file.
	 */
	private Map<String, JsonGenelItem> createJsonGenelItemByCaptionMap(List<JsonGenelItem> jsonGenelItems) {
		Map<String, JsonGenelItem> jsonGenelItemByCaption = new LinkedHashMap<>(jsonGenelItems.size());
		for (JsonGenelItem jsonGenelItem : jsonGenelItems) {
			jsonGenelItemByCaption.put(jsonGenelItem.getGenel(), jsonGenelItem);
		}
		return jsonGenelItemByCaption;
	}

	/**
	 * Every gene here came from a caption in the map, so each lookup finds its saved item; the map
	 * keeps the order of genelItems.
	 */
	private Map<Genel, Float> createValueByGenelMap(List<GenelItem> genelItems, Map<String, JsonGenelItem> jsonGenelItemByCaption) {
		Map<Genel, Float> valueByGenel = new LinkedHashMap<>(genelItems.size());
		for (GenelItem genelItem : genelItems) {
			Genel genel = genelItem.getElement();
			JsonGenelItem jsonGenelItem = jsonGenelItemByCaption.get(genel.getCaption());
			valueByGenel.put(genel, jsonGenelItem.getValue());
		}
		return valueByGenel;
	}

	/**
	 * Leaves preferences untouched when the member is not named preferences. An unknown genel type
	 * is only logged, and the preferences are still built with a null type.
	 */
	private void loadPreferences(Gson gson, JsonReader reader) throws IOException {
		if (reader.nextName().equals(JsonWorkspaceNames.PREFERENCES)) {
			JsonPreferences jsonPreferences = gson.fromJson(reader, JsonPreferences.class);
			Map<Organism, NamingScheme> namingSchemeByOrganism = createNamingSchemeByOrganismMap(jsonPreferences.getNamingSchemeByOrganism());
			GenelType genelType = identityMap.get(GenelType.class, jsonPreferences.getGenelType());
			if (genelType == null) {
				logger.info("Preferences: Type not found: {}", jsonPreferences.getGenelType());
			}
			preferences = new Preferences(namingSchemeByOrganism, jsonPreferences.isColorSchemeGreenBlackRed(), jsonPreferences.getShowGenel(), genelType);
		}
	}

	/**
	 * Each saved entry pairs an organism key with a naming scheme key; pairs are passed to
	 * addIfValidNamingSchemeForOrganism one by one in file order.
	 */
	private Map<Organism, NamingScheme> createNamingSchemeByOrganismMap(List<MapEntry<String, String>> map) {
		Map<Organism, NamingScheme> namingSchemeByOrganism = new LinkedHashMap<>();
		for (MapEntry<String, String> entry : map) {
			String organismNaturalKey = entry.getKey();
			String namingSchemeNaturalKey = entry.getValue();
			addIfValidNamingSchemeForOrganism(namingSchemeByOrganism, organismNaturalKey, namingSchemeNaturalKey);
		}
		// Runs once after all saved entries have been added, handing the assembled map to
		// completeNamingSchemeByOrganism.
		completeNamingSchemeByOrganism(namingSchemeByOrganism);
		return namingSchemeByOrganism;
	}

}
