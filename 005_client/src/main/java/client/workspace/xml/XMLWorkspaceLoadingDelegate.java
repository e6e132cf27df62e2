/*
 * Restores a saved workspace from XMLEncoder output. The raw bytes are first scanned so that only
 * listed classes and methods appear, then decoded object by object into the inherited chip
 * selections, gene selections, preferences and user-facing messages. The first decoded object is a
 * WorkspaceDescriptor whose version decides which objects follow, so each readObject call must
 * match the order in which the file was written. Stored descriptors are resolved against the
 * identity map and the data service, and items that cannot be found are dropped and reported in
 * messages instead of failing the load. Files of version 4.0 and 4.1 hold platform-bound probeset
 * selections, which are first converted into alias-based descriptors through a legacy naming
 * scheme translation.
 */
package client.workspace.xml;

import client.component.searchtype.SearchTypes;
import client.dsl.DataService;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.model.selection.SelectionItem;
import client.model.selection.Signature;
import client.preferences.Preferences;
import client.transfer.SearchResult;
import client.workspace.ChipSelectionDescriptor;
import client.workspace.ExternalizableGenealiasItemDescriptor;
import client.workspace.ExternalizableIdentifier;
import client.workspace.ExternalizableItemDescriptor;
import client.workspace.ExternalizableMeasureItemDescriptor;
import client.workspace.ExternalizableProbesetItemDescriptor;
import client.workspace.ExternalizableSignatureItemDescriptor;
import client.workspace.GenealiasSelectionDescriptor;
import client.workspace.PreferencesDescriptor;
import client.workspace.SelectionDescriptor;
import client.workspace.SignatureDescriptor;
import client.workspace.WorkspaceDescriptor;
import client.workspace.factory.GenelSelectionFactory;
import client.workspace.translation.LegacyNamingSchemeFactory;
import client.workspace.translation.WorkspaceTranslationUtils;
import client.workspace.worker.AbstractWorkspaceLoadingDelegate;

import constant.GenelTypes;

import domain.NaturalKeyIdentifiable;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.key.IdentityMap;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.Color;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.MapUtils;
import util.lang.Pair;

public class XMLWorkspaceLoadingDelegate extends AbstractWorkspaceLoadingDelegate {

    /**
     * Translation table that is read again on every load call and handed, together with the
     * identity map, to LegacyNamingSchemeFactory.
     */
    private static final String NAMINGSCHEME_MAPPING_FILE = "PlatformProbesetNamingScheme_translation.csv";

    private static Logger logger = LoggerFactory.getLogger(XMLWorkspaceLoadingDelegate.class);

    /**
     * Format arguments for this message and the next one are the alias caption followed by the
     * naming scheme caption, both taken from the stored natural key.
     */
    private static final String ALIAS_NOT_FOUND = "Alias not found: %s namingScheme: %s";

    private static final String ALIAS_UNKNOWN_NAMINGSCHEME = "Alias not found - namingScheme not availabe: %s namingScheme: %s";

    /**
     * The arguments are the alias caption, the naming scheme caption, the active flag of the later
     * descriptor, and the flag already held by the GenelItem built from the first descriptor for
     * that genel.
     */
    private static final String ALIAS_DIFFERENT_ACTIVE_FLAG = "Alias available twice in selection but with different flag: %s namingScheme: %s flag: %b current flag: %b";

    /** The classes and methods that a workspace file names: the file may come from someone else, and decoding creates and calls what it names. */
    private static final Set<String> WORKSPACE_CLASSES = Stream.of(XMLDecoder.class, Enum.class, Date.class, Color.class, ArrayList.class,
            HashMap.class, LinkedHashMap.class, WorkspaceDescriptor.class, SelectionDescriptor.class, ChipSelectionDescriptor.class,
            GenealiasSelectionDescriptor.class, SignatureDescriptor.class, PreferencesDescriptor.class, ExternalizableIdentifier.class,
            ExternalizableItemDescriptor.class, ExternalizableMeasureItemDescriptor.class, ExternalizableProbesetItemDescriptor.class,
            ExternalizableGenealiasItemDescriptor.class, ExternalizableSignatureItemDescriptor.class, Signature.ValueType.class,
            Signature.ValueScale.class).map(Class::getName).collect(Collectors.toSet());

    /**
     * Only these names may appear as a method attribute or as the name of a method element. add
     * and put fill the decoded lists and maps, and valueOf rebuilds enum constants through Enum.
     */
    private static final Set<String> WORKSPACE_METHODS = Set.of("add", "put", "valueOf");

    public XMLWorkspaceLoadingDelegate(DataService dataService, IdentityMap<String, NaturalKeyIdentifiable> identityMap) {
        super(dataService, identityMap);
    }

    /**
     * The order of steps matters here. The whole stream is read into memory so that
     * checkNamedClassesAndMethods scans exactly the bytes that XMLDecoder will decode, and it does
     * so before the decoder creates anything. If the scan throws, nothing is decoded and none of
     * the workspace fields are set.
     */
    @Override
    public void load(InputStream inputStream) throws Exception {

        Map<String, String> mapping = WorkspaceTranslationUtils.readMapFromFile(NAMINGSCHEME_MAPPING_FILE);
        LegacyNamingSchemeFactory legacyNamingSchemeFactory = new LegacyNamingSchemeFactory(identityMap, mapping);
        GenelSelectionFactory genelSelectionFactory = new GenelSelectionFactory();

        byte[] xml = inputStream.readAllBytes();
        checkNamedClassesAndMethods(xml);
        @SuppressWarnings("resource")
        XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml));
        // The decoder keeps its position between readObject calls. The loaders below therefore
        // share it and must be called in the file's write order.
        WorkspaceDescriptor workspaceDescriptor = (WorkspaceDescriptor) decoder.readObject();
        logger.info(workspaceDescriptor.toString());

        // Files of version 4.0 and 4.1 store selections as plain SelectionDescriptor lists that
        // need conversion, and 4.1 adds a trailing preferences object. Versions 4.2 and 4.3 store
        // the typed descriptors directly. Any other version, such as "5.0", only adds a message
        // and loads nothing, and a null version throws NullPointerException from the string
        // switch.
        switch (workspaceDescriptor.getVersion()) {
            case "4.0":
                loadChipSelectionsV4(decoder);
                loadGenelSelectionsV4(decoder, legacyNamingSchemeFactory, genelSelectionFactory);
                break;
            case "4.1":
                loadChipSelectionsV4(decoder);
                loadGenelSelectionsV4(decoder, legacyNamingSchemeFactory, genelSelectionFactory);
                loadPreferences(decoder);
                break;
            case "4.2":
            case "4.3":
                loadChipSelections(decoder);
                loadGenelSelections(decoder, legacyNamingSchemeFactory, genelSelectionFactory);
                loadPreferences(decoder);
                break;
            default:
                messages.add("Workspace file could not be loaded because of version incompatibilities. Please contact Genevestigator support.");
        }

        decoder.close();

    }

    /**
     * Walks every start element with StAX and throws IOException at the first class or method name
     * outside the two sets. The method name comes from the name attribute of a method element, or
     * from the method attribute of any other element. The class name comes from the trimmed text
     * of a class element, or from the class attribute elsewhere. For example, <object
     * class="java.util.ArrayList"> and <void method="add"> pass, while method="remove" throws, and
     * elements with neither attribute, such as <string>, are not checked.
     */
    private static void checkNamedClassesAndMethods(byte[] xml) throws IOException, XMLStreamException {
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(xml));
        while (reader.hasNext()) {
            if (reader.next() == XMLStreamConstants.START_ELEMENT) {
                String element = reader.getLocalName();
                String method = reader.getAttributeValue(null, element.equals("method") ? "name" : "method");
                // getElementText moves the reader to the end tag of the class element and throws
                // XMLStreamException if that element contains child elements.
                String className = element.equals("class") ? reader.getElementText().trim() : reader.getAttributeValue(null, "class");
                if (className != null && !WORKSPACE_CLASSES.contains(className)) {
                    throw new IOException("The workspace file names a class that no workspace holds: " + className);
                }
                if (method != null && !WORKSPACE_METHODS.contains(method)) {
                    throw new IOException("The workspace file names a method that no workspace calls: " + method);
                }
            }
        }
    }



    /*** Chip Selections ***/

    @SuppressWarnings("unchecked")
    private void loadChipSelectionsV4(XMLDecoder decoder) {
        // In 4.0 and 4.1 files each chip selection is a plain SelectionDescriptor. It is rewrapped
        // field by field into a ChipSelectionDescriptor, with the platform identifier as the chip
        // type identifier, so that both formats share createChipSelection.
        List<SelectionDescriptor> descriptors  = (List<SelectionDescriptor>) decoder.readObject();
        // Replaces any earlier list. Selections for which createChipSelection returns null are
        // left out, and the reasons are already in messages.
        chipSelections = new ArrayList<>();
        for(SelectionDescriptor descriptor : descriptors) {
            ChipSelectionDescriptor chipSelectionDescriptor = new ChipSelectionDescriptor(descriptor.getName(), descriptor.isActive(), descriptor.getChildren(), descriptor.getPlatformIdentifier());
            ChipSelection chipSelection = createChipSelection(chipSelectionDescriptor, messages);
            if(chipSelection != null) {
                chipSelections.add(chipSelection);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadChipSelections(XMLDecoder decoder) {
        // Works the same way as the V4 variant, but 4.2 and 4.3 files already hold
        // ChipSelectionDescriptors, so no rewrapping is needed.
        List<ChipSelectionDescriptor> descriptors  = (List<ChipSelectionDescriptor>) decoder.readObject();
        chipSelections = new ArrayList<>();
        for(ChipSelectionDescriptor descriptor : descriptors) {
            ChipSelection chipSelection = createChipSelection(descriptor, messages);
            if(chipSelection != null) {
                chipSelections.add(chipSelection);
            }
        }
    }




    /**
     * Resolves one stored sample selection on three levels (platform, experiment, chip) against
     * the identity map, and returns null when the platform or every experiment is missing.
     * Messages are gathered per level and passed upward only under a heading line from the level
     * above. For example, the caller sees "could not be loaded completely" followed by the
     * experiment and sample lines behind it. The selection, each kept experiment and each kept
     * chip retain their own stored active flags.
     */
    private ChipSelection createChipSelection(ChipSelectionDescriptor selectionDescriptor, List<String> selectionMessages) {

        ExternalizableIdentifier platformIdentifier = selectionDescriptor.getChiptypeIdentifier();
        Platform platform = (Platform)identityMap.get(Platform.class, platformIdentifier.getNaturalKey());

        if(platform == null) {
            selectionMessages.add("Sample selection could not be loaded - platform not found: "+selectionDescriptor.getName()+" platform: "+platformIdentifier.getNaturalKey());
            return null;
        }

        // Request the experiments of the platform
        addExperimentsForPlatform(platform);

        List<String> experimentMessages = new ArrayList<>();
        List<String> chipMessages = new ArrayList<>();
        List<ExperimentItem> experimentItems = new ArrayList<>();

        List<ExternalizableItemDescriptor> experimentItemDescriptors = selectionDescriptor.getChildren();
        for(ExternalizableItemDescriptor experimentItemDescriptor : experimentItemDescriptors) {

            String experimentNaturalKey = experimentItemDescriptor.getIdentifier().getNaturalKey();
            Experiment experiment = (Experiment)identityMap.get(Experiment.class, experimentNaturalKey);
            if(experiment == null) {
                experimentMessages.add("Experiment not found: "+experimentNaturalKey);
                continue;
            }

            // One list is reused for all experiments and cleared at the start of each, so the
            // sample reasons of one experiment never appear in the next experiment's report.
            chipMessages.clear();
            List<SelectionItem<Chip>> chipItems = new ArrayList<>();
            for(ExternalizableItemDescriptor chipItemDescriptor : experimentItemDescriptor.getChildren()) {
                String chipNaturalKey = chipItemDescriptor.getIdentifier().getNaturalKey();

                Chip chip = (Chip)identityMap.get(Chip.class, chipNaturalKey);
                if(chip == null) {
                    // The caption shown in the message is the second ';'-separated field of the
                    // chip's natural key; for example, the key "x;y;z" reports "y".
                    String[] split = chipNaturalKey.split(";");
                    String chipCaption = split[1];
                    chipMessages.add("Sample not found: "+chipCaption);
                    continue;
                }

                SelectionItem<Chip> chipItem = new SelectionItem<Chip>(chip, chipItemDescriptor.isActive());
                chipItems.add(chipItem);
            }

            // An experiment without any found samples is dropped entirely, and its sample reasons
            // are listed under the "no samples found" line.
            if(chipItems.isEmpty()) {
                experimentMessages.add("Experiment could not be loaded - no samples found: "+experimentItemDescriptor.getIdentifier().getNaturalKey());
                experimentMessages.addAll(chipMessages);
                continue;
            }

            // An experiment that was only partly found is still kept, holding just the samples
            // that were found, and its missing ones are reported.
            if(!chipMessages.isEmpty()) {
                experimentMessages.add("Experiment could not be loaded completely: "+experimentItemDescriptor.getIdentifier().getNaturalKey());
                experimentMessages.addAll(chipMessages);
            }

            ExperimentItem experimentItem = new ExperimentItem(experiment, chipItems, experimentItemDescriptor.isActive());
            experimentItems.add(experimentItem);
        }


        // A selection needs at least one resolved experiment; otherwise null tells the caller to
        // skip it.
        if(experimentItems.isEmpty()) {
            selectionMessages.add("Sample selection could not be loaded - no experiments found: "+selectionDescriptor.getName());
            selectionMessages.addAll(experimentMessages);
            return null;
        }

        if(!experimentMessages.isEmpty()) {
            selectionMessages.add("Sample selection could not be loaded completely: "+selectionDescriptor.getName());
            selectionMessages.addAll(experimentMessages);
        }

        ChipSelection chipSelection = new ChipSelection(selectionDescriptor.getName(), selectionDescriptor.isActive(), experimentItems);

        return chipSelection;
    }




    /*** Gene Aliases Selections  ***/

    @SuppressWarnings("unchecked")
    private void loadGenelSelectionsV4(XMLDecoder decoder, LegacyNamingSchemeFactory legacyNamingSchemeFactory, GenelSelectionFactory genelSelectionFactory) {
        // Gene selections in older files are bound to a platform, so each one is converted into an
        // organism-level alias descriptor first. When the platform is unknown, a warning is logged
        // and the user message reports a failed conversion.
        List<SelectionDescriptor> descriptors = (List<SelectionDescriptor>) decoder.readObject();
        genelSelections = new ArrayList<>();
        for (SelectionDescriptor descriptor : descriptors) {

            GenealiasSelectionDescriptor genelSelectionDescriptor = null;
            String platformNaturalKey = descriptor.getPlatformIdentifier().getNaturalKey();
            Platform platform = (Platform) identityMap.get(Platform.class, platformNaturalKey);

            if (platform != null) {
                genelSelectionDescriptor = getGenealiasSelectionDescriptor(platform, legacyNamingSchemeFactory, descriptor);
            } else {
                logger.warn("Platform could not be loaded: " + platformNaturalKey);
            }

            if(genelSelectionDescriptor != null) {
                // addAll is used because one stored selection can yield one GenelSelection per
                // genel type found, or none at all.
                genelSelections.addAll(createGenelSelections(legacyNamingSchemeFactory, genelSelectionFactory, genelSelectionDescriptor, messages));
            }
            else {
                messages.add("Gene selection could not be loaded - conversion failed: "+descriptor.getName());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadGenelSelections(XMLDecoder decoder, LegacyNamingSchemeFactory legacyNamingSchemeFactory, GenelSelectionFactory genelSelectionFactory) {
        // Files of version 4.2 and 4.3 already store alias-based descriptors, so they go straight
        // to createGenelSelections.
        List<GenealiasSelectionDescriptor> descriptors  = (List<GenealiasSelectionDescriptor>) decoder.readObject();
        genelSelections = new ArrayList<>();
        for (GenealiasSelectionDescriptor descriptor : descriptors) {
            genelSelections.addAll(createGenelSelections(legacyNamingSchemeFactory, genelSelectionFactory, descriptor, messages));
        }
    }

    /**
     * Builds an alias descriptor in memory from a probeset descriptor, without any lookup. Each
     * child must be an ExternalizableMeasureItemDescriptor, or the cast throws ClassCastException.
     * The child's caption, the second ';' field of its natural key, becomes a pseudo alias under
     * the platform's probeset naming scheme and keeps the item's active flag and color. The result
     * is bound to the platform's organism, which createGenelSelections looks up again by natural
     * key.
     */
    private GenealiasSelectionDescriptor getGenealiasSelectionDescriptor(Platform platform, LegacyNamingSchemeFactory legacyNamingSchemeFactory, SelectionDescriptor descriptor) {

        Organism organism = platform.getOrganism();
        ExternalizableIdentifier organismIdentifier = ExternalizableIdentifier.get(organism);

        // convert probeset item descriptors to alias item descriptors
        List<ExternalizableItemDescriptor> genelItemDescriptors = new ArrayList<>();
        for(ExternalizableItemDescriptor itemDescriptor : descriptor.getChildren()) {

            ExternalizableMeasureItemDescriptor measureItemDescriptor = (ExternalizableMeasureItemDescriptor)itemDescriptor;
            String measureNaturalKey = itemDescriptor.getIdentifier().getNaturalKey();
            String measureCaption = measureNaturalKey.split(";")[1];

            // create pseudo-alias from probeset caption
            NamingScheme probesetNamingScheme = legacyNamingSchemeFactory.getProbesetNamingScheme(platform);
            // The alias carries null identifiers and is not looked up here. It serves only to
            // build the stored identifier for the new item descriptor.
            Alias alias = new Alias(null, measureCaption, organism.getId(), null, organism, probesetNamingScheme);
            ExternalizableIdentifier genelIdentifier = ExternalizableIdentifier.get(alias);

            genelItemDescriptors.add(new ExternalizableGenealiasItemDescriptor(genelIdentifier, itemDescriptor.isActive(), measureItemDescriptor.getColor()));
        }

        return new GenealiasSelectionDescriptor(descriptor.getName(), descriptor.isActive(), genelItemDescriptors, organismIdentifier);
    }

    /**
     * Resolves one alias-based selection in four steps: it looks up the organism, groups the
     * stored alias captions by naming scheme and genel type, runs one exact-caption search per
     * group, then turns the hits into GenelItems and one GenelSelection per genel type. An unknown
     * organism, a null search result, or no genel found at all returns an empty list with a
     * heading message, while partial results are kept under a "could not be loaded completely"
     * heading.
     */
    private List<GenelSelection> createGenelSelections(
            LegacyNamingSchemeFactory legacyNamingSchemeFactory, GenelSelectionFactory genelSelectionFactory, GenealiasSelectionDescriptor selectionDescriptor, List<String> selectionMessages) {


        // get organism
        ExternalizableIdentifier organismIdentifier = selectionDescriptor.getOrganismIdentifier();
        Organism organism = (Organism)identityMap.get(Organism.class, organismIdentifier.getNaturalKey());

        if(organism == null) {
            selectionMessages.add("Gene selection could not be loaded - organism not found: "+selectionDescriptor.getName()+" organism: "+organismIdentifier.getNaturalKey());
            return Collections.emptyList();
        }

        // group alias captions by naming scheme and genel type
        Map<Pair<NamingScheme, GenelType>, List<String>> aliasCaptionsByNamingSchemeGenelType = new HashMap<Pair<NamingScheme, GenelType>, List<String>>();

        for(ExternalizableItemDescriptor itemDescriptor : selectionDescriptor.getChildren()) {

            String naturalKey = itemDescriptor.getIdentifier().getNaturalKey();
            // Item natural keys are read as ';'-separated fields: the second is the naming scheme
            // caption and the third is the alias caption. createGenelItems splits them the same
            // way.
            String[] split = naturalKey.split(";");
            String namingSchemeCaption = split[1];
            String aliasCaption = split[2];

            Pair<NamingScheme, GenelType> namingSchemeGenelType = legacyNamingSchemeFactory.getNamingSchemeGenelType(namingSchemeCaption);

            // A pair with no naming scheme and type GENE marks a caption that the legacy factory
            // cannot resolve. Such items are kept out of the searches here and are reported as
            // unknown in createGenelItems.
            if(namingSchemeGenelType.getFirst() == null && namingSchemeGenelType.getSecond().equals(GenelTypes.GENE))
                continue;

            // Captions that share a pair go into one list, so three aliases under one naming
            // scheme and type cost a single search.
            MapUtils.addMultiMapValue(aliasCaptionsByNamingSchemeGenelType, namingSchemeGenelType, aliasCaption);
        }

        // search for aliases/genes
        Map<Alias, List<Genel>> genelsByAlias = new HashMap<Alias, List<Genel>>();
        Map<Pair<NamingScheme, GenelType>, Map<String, List<Alias>>> aliasesByAliasCaption = new HashMap<Pair<NamingScheme, GenelType>, Map<String, List<Alias>>>();

        for(Pair<NamingScheme, GenelType> namingSchemeGenelType : aliasCaptionsByNamingSchemeGenelType.keySet()) {

            NamingScheme namingScheme = namingSchemeGenelType.getFirst();
            GenelType genelType = namingSchemeGenelType.getSecond();
            List<String> aliasCaptions = aliasCaptionsByNamingSchemeGenelType.get(namingSchemeGenelType);

            // A null result drops the whole selection with the limit message, even when earlier
            // groups have already been searched.
            SearchResult searchResult = dataService.getSearchResults(organism, namingScheme, genelType, aliasCaptions, SearchTypes.CAPTION_EXACT);
            if(searchResult == null) {
                selectionMessages.add("Gene selection could not be loaded - number of genes exceeds limit: "+selectionDescriptor.getName());
                return Collections.emptyList();
            }
            // The hits are kept per group and keyed by search term. createGenelItems reads them
            // back using the same pair and the alias caption.
            aliasesByAliasCaption.put(namingSchemeGenelType, searchResult.getAliasesBySearchTerm());
            Map<Genel, List<Alias>> aliasesByGenel = searchResult.getAliasesByGenel();
            identityMap.add(aliasesByGenel);

            // Inverts the genel-to-aliases map into an alias-to-genels map, so an alias shared by
            // several genels maps to all of them.
            for(Genel genel : aliasesByGenel.keySet()) {
                List<Alias> aliases = aliasesByGenel.get(genel);
                for(Alias alias : aliases) {
                    MapUtils.addMultiMapValue(genelsByAlias, alias, genel);
                }
            }
        }

        // create GenelItems - convert descriptors
        List<String> genelMessages = new ArrayList<String>(); // local genel messages
        // Item reasons are collected in a local list so that they can be placed under one heading
        // line for this selection.
        Map<GenelType, Map<GenelItem, List<ExternalizableItemDescriptor>>> genelItemsByGenelType = createGenelItems(legacyNamingSchemeFactory, aliasesByAliasCaption, genelsByAlias, selectionDescriptor, genelMessages);

        if(genelItemsByGenelType.isEmpty()) {
            selectionMessages.add("Gene selection could not be loaded - no genes found: "+selectionDescriptor.getName());
            selectionMessages.addAll(genelMessages);
            return Collections.emptyList();
        }

        if(!genelMessages.isEmpty()) {
            selectionMessages.add("Gene selection could not be loaded completely: "+selectionDescriptor.getName());
            selectionMessages.addAll(genelMessages);
        }

        List<GenelSelection> genelSelections = new ArrayList<>();

        for(GenelType genelType : genelItemsByGenelType.keySet()) {
            Map<GenelItem, List<ExternalizableItemDescriptor>> descriptorsByGenelItem = genelItemsByGenelType.get(genelType);
            // The factory receives selectionMessages itself and builds a separate selection from
            // each genel type's items, using the stored selection descriptor.
            genelSelections.add(genelSelectionFactory.create(organism, descriptorsByGenelItem, selectionDescriptor, selectionMessages));
        }

        return genelSelections;
    }

    /**
     * Maps each stored alias descriptor onto the genels its caption found, and merges descriptors
     * that reach the same genel into one GenelItem. The first descriptor to reach a genel sets the
     * item's active flag and color; later ones are appended to its descriptor list, with a message
     * when their flag differs. For example, captions A (active) and B (inactive) that both resolve
     * to genel G give one active GenelItem for G holding descriptors [A, B], plus one flag
     * message.
     */
    private static Map<GenelType, Map<GenelItem, List<ExternalizableItemDescriptor>>> createGenelItems(
            LegacyNamingSchemeFactory legacyNamingSchemeFactory,
            Map<Pair<NamingScheme, GenelType>, Map<String, List<Alias>>> aliasesByAliasCaption,
            Map<Alias, List<Genel>> genelsByAlias,
            GenealiasSelectionDescriptor selectionDescriptor,
            List<String> messages) {

        // Records which genels already have an item, per genel type. The LinkedHashMap keeps the
        // types in the order they first appear.
        Map<GenelType, Set<Genel>> genelsByGenelType = new LinkedHashMap<GenelType, Set<Genel>>();
        // Holds, for each genel, its item together with every descriptor that reached it.
        Map<Genel, Pair<GenelItem, List<ExternalizableItemDescriptor>>> genelItemDescriptorsPairByGenel = new HashMap<Genel, Pair<GenelItem, List<ExternalizableItemDescriptor>>>();

        for (ExternalizableItemDescriptor itemDescriptor : selectionDescriptor.getChildren()) {

            // Every child must be an ExternalizableGenealiasItemDescriptor; otherwise the cast
            // throws ClassCastException.
            ExternalizableGenealiasItemDescriptor aliasItemDescriptor = (ExternalizableGenealiasItemDescriptor) itemDescriptor;
            String aliasNaturalKey = aliasItemDescriptor.getIdentifier().getNaturalKey();
            String[] split = aliasNaturalKey.split(";");
            String namingSchemeCaption = split[1];
            String aliasCaption = split[2];

            Pair<NamingScheme, GenelType> namingSchemeGenelType = legacyNamingSchemeFactory.getNamingSchemeGenelType(namingSchemeCaption);
            if(namingSchemeGenelType.getFirst() == null && namingSchemeGenelType.getSecond().equals(GenelTypes.GENE)) {
                messages.add(String.format(ALIAS_UNKNOWN_NAMINGSCHEME, aliasCaption, namingSchemeCaption));
                continue;
            }

            // The group map was filled from the same captions in createGenelSelections, so this
            // lookup relies on getNamingSchemeGenelType returning an equal pair for the same
            // caption. A caption without hits gives null or an empty list.
            List<Alias> aliases = aliasesByAliasCaption.get(namingSchemeGenelType).get(aliasCaption);
            if (aliases == null || aliases.isEmpty()) {
                messages.add(String.format(ALIAS_NOT_FOUND, aliasCaption, namingSchemeCaption));
                continue;
            }

            List<Genel> genels = new ArrayList<>();
            // The genels of every alias matching this caption are gathered, and an alias without
            // genels contributes nothing.
            for (Alias alias : aliases) {
                if (genelsByAlias.containsKey(alias)) {
                    genels.addAll(genelsByAlias.get(alias));
                }
            }
            if (genels.isEmpty()) {
                messages.add(String.format(ALIAS_NOT_FOUND, aliasCaption, namingSchemeCaption));
                continue;
            }

            for (Genel genel : genels) {

                // Items are grouped by the genel's own type, not by the type in the search pair.
                GenelType genelType = genel.getGenelType();

                Set<Genel> mappedGenels = genelsByGenelType.get(genelType);

                if (mappedGenels != null && mappedGenels.contains(genel)) {
                    Pair<GenelItem, List<ExternalizableItemDescriptor>> pair = genelItemDescriptorsPairByGenel.get(genel);
                    GenelItem genelItem = pair.getFirst();
                    List<ExternalizableItemDescriptor> itemDescriptors = pair.getSecond();

                    if (genelItem.isActive() != aliasItemDescriptor.isActive()) {
                        messages.add(String.format(ALIAS_DIFFERENT_ACTIVE_FLAG, aliasCaption, namingSchemeCaption, aliasItemDescriptor.isActive(), genelItem.isActive()));
                    }

                    itemDescriptors.add(aliasItemDescriptor);

                } else {
                    MapUtils.addMapOfSetValue(genelsByGenelType, genelType, genel);

                    GenelItem genelItem = new GenelItem(genel, aliasItemDescriptor.isActive(), aliasItemDescriptor.getColor());

                    List<ExternalizableItemDescriptor> itemDescriptors = new ArrayList<>();
                    itemDescriptors.add(aliasItemDescriptor);

                    genelItemDescriptorsPairByGenel.put(genel, new Pair<GenelItem, List<ExternalizableItemDescriptor>>(genelItem, itemDescriptors));
                }
            }
        }


        // return genelitems grouped by genel type
        Map<GenelType, Map<GenelItem, List<ExternalizableItemDescriptor>>> itemDescriptorsByGenelType = new LinkedHashMap<GenelType, Map<GenelItem, List<ExternalizableItemDescriptor>>>();

        // Builds the result from the per-type sets. Each inner LinkedHashMap follows the iteration
        // order of its set and maps each GenelItem to its descriptors.
        for (GenelType genelType : genelsByGenelType.keySet()) {
            Set<Genel> genels = genelsByGenelType.get(genelType);
            Map<GenelItem, List<ExternalizableItemDescriptor>> itemDescriptorsByGenelItem = new LinkedHashMap<GenelItem, List<ExternalizableItemDescriptor>>();
            for (Genel genel : genels) {
                Pair<GenelItem, List<ExternalizableItemDescriptor>> pair = genelItemDescriptorsPairByGenel.get(genel);
                itemDescriptorsByGenelItem.put(pair.getFirst(), pair.getSecond());
            }
            itemDescriptorsByGenelType.put(genelType, itemDescriptorsByGenelItem);
        }

        return itemDescriptorsByGenelType;
    }


    /*** Preferences ***/

    private void loadPreferences(XMLDecoder decoder) {
        // Reads the final object of 4.1 to 4.3 files and assigns the inherited preferences field.
        PreferencesDescriptor preferencesDescriptor = (PreferencesDescriptor) decoder.readObject();
        preferences = createPreferences(preferencesDescriptor);
        if(preferences == null) {
            messages.add("Preferences could not be loaded.");
        }
    }


    /**
     * Translates the stored identifier pairs into live Organism and NamingScheme objects through
     * the inherited addIfValidNamingSchemeForOrganism, which receives natural keys.
     * completeNamingSchemeByOrganism then works on the same map. The color flag comes from the
     * file, while the false argument and the GENE type are fixed here.
     */
    private Preferences createPreferences(PreferencesDescriptor preferencesDescriptor) {

        // Build naming scheme map by organism
        Map<ExternalizableIdentifier, ExternalizableIdentifier> namingSchemeByOrganismDescriptor = preferencesDescriptor.getNamingSchemeByOrganism();
        // The LinkedHashMap keeps accepted entries in the iteration order of the stored map.
        Map<Organism, NamingScheme> namingSchemeByOrganism = new LinkedHashMap<Organism, NamingScheme>();

        for(Map.Entry<ExternalizableIdentifier, ExternalizableIdentifier> mapEntry : namingSchemeByOrganismDescriptor.entrySet()) {
            String organismNaturalKey = mapEntry.getKey().getNaturalKey();
            String namingSchemeNaturalKey = mapEntry.getValue().getNaturalKey();

            addIfValidNamingSchemeForOrganism(namingSchemeByOrganism, organismNaturalKey, namingSchemeNaturalKey);
        }

        completeNamingSchemeByOrganism(namingSchemeByOrganism);

        return new Preferences(namingSchemeByOrganism, preferencesDescriptor.isColorSchemeGreenBlackRed(), false, GenelTypes.GENE);
    }
}
