/*
 * Builds and caches a search string per chip: experiment number, chip name and caption, each
 * followed by a space. When includeAnnotations is set, it then adds the chip's factors for each
 * ontology class in IndexableTextUtils.ONTOLOGY_ORDER and its traits. Results are memoised by chip
 * id for the life of the instance, so later changes to a chip are not reflected.
 */
package client.component.search.indexableText;

import client.dsl.DataService;
import client.formatter.FormatterUtils;
import client.util.NameFactory;

import constant.OntologyClass;

import domain.Trait;
import domain.experiment.Chip;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChipIndexableText implements IndexableText<Chip> {
    private final DataService dataService;
    private final boolean includeAnnotations;

    private final IndexableTextAppender<Trait> traitIndexableText = new TraitIndexableText();

    /**
     * Cache keyed by chip id. Nothing in this class removes entries, so it grows with every
     * distinct chip seen.
     */
    private final HashMap<Integer, String> textByChipId = new HashMap<>();

    private final NameFactory chipNameFactory;

    public ChipIndexableText(DataService dataService) {
        this(dataService, true);
    }

    public ChipIndexableText(DataService dataService, boolean includeAnnotations) {
        this.dataService = dataService;
        this.includeAnnotations = includeAnnotations;
        this.chipNameFactory = NameFactory.getInstance(dataService);
    }

    @Override
    public String getText(Chip chip) {

        String text = null;

        // A null chip returns null rather than an empty string.
        if (chip != null) {

            if (textByChipId.containsKey(chip.getId())) {
                text = textByChipId.get(chip.getId());
            } else {

                StringBuilder builder = new StringBuilder();

                Replica replica = chip.getReplica();

                // The single replica is wrapped as a list because FormatterUtils.getFactors takes
                // a list of replicas.
                List<Replica> replicas = Arrays.asList(replica);

                builder.append(replica.getExperiment().getNbr());
                builder.append(IndexableTextUtils.SPACE);
                builder.append(chipNameFactory.getChipName(chip));
                builder.append(IndexableTextUtils.SPACE);
                builder.append(chip.getCaption());
                builder.append(IndexableTextUtils.SPACE);

                if (includeAnnotations) {

                    Platform platform = replica.getExperiment().getPlatform();

                    List<OntologyClass> ontologyClasses = new ArrayList<>(Arrays.asList(IndexableTextUtils.ONTOLOGY_ORDER));

                    for (OntologyClass ontologyClass : ontologyClasses) {

                        List<Factor> factors = FormatterUtils.getFactors(dataService, platform, replicas, ontologyClass);

                        if (factors.size() > 0) {

                            builder.append(ontologyClass.getCaption());

                            // Each non-empty class contributes its caption, then every factor
                            // caption, then every factor's notes in a second pass, so all captions
                            // precede all notes.
                            IndexableTextUtils.appendFactors(builder, factors, true, false, dataService.getBaselinkByName());
                            IndexableTextUtils.appendFactors(builder, factors, false, true, dataService.getBaselinkByName());
                        }
                    }

                    List<Trait> traits = FormatterUtils.getTraits(dataService, platform, chip);

                    for (Trait trait : traits) {
                        traitIndexableText.append(builder, trait);
                    }
                }

                text = builder.toString();
                // The flag is fixed per instance, so a cached text always matches this instance's
                // includeAnnotations setting.
                textByChipId.put(chip.getId(), text);
            }
        }
        return text;
    }
}
