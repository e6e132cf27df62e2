/*
 * Renders export columns for a measure item: gene captions, the measure caption and the lower and
 * upper percentiles, plus alias captions and descriptions looked up through the data service. The
 * constructor fixes the log-scale flag and the float format once, so every get call formats
 * percentiles alike. getHeader, get and getClass switch over the same four options and must stay
 * in step; any other option throws IllegalArgumentException with the option caption.
 */
package client.export.data.extractor;

import client.dsl.DataService;
import client.export.data.DataFormatOption;
import client.export.data.MeasureItemOption;
import client.export.data.format.FloatFormat;
import client.export.data.format.FloatFormatFactory;
import client.model.measureitem.MeasureItem;
import client.util.AliasGenelUtils;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.List;

public class MeasureItemExtractor {

    private static final String DESCRIPTION_HEADER = "Description";

    private DataService dataService;
    /**
     * Handed to the percentile getters to choose the scale of the value they return.
     */
    private boolean logScale;
    /**
     * Scientific pattern when the data format option asks for it, otherwise Float.toString.
     */
    private FloatFormat floatFormat;

    public MeasureItemExtractor(DataService dataService, boolean logScale, DataFormatOption dataFormatOption) {
        this.dataService = dataService;
        this.logScale = logScale;
        this.floatFormat = FloatFormatFactory.createFormat(dataFormatOption);
    }

    public String getAliasCaptions(MeasureItem measureItem, NamingScheme namingScheme) {
        // Aliases are resolved in the organism of the measure's platform, for all genels of the
        // item at once, then joined with commas.
        Organism organism = measureItem.getMeasure().getPlatform().getOrganism();

        List<Genel> genels = measureItem.getGenels();
        List<Alias> aliases = AliasGenelUtils.getAliases(dataService, organism, namingScheme, genels);
        return AliasGenelUtils.getAliasCaptions(aliases, ",");
    }

    public String getGenelCaptions(MeasureItem measureItem) {
        List<Genel> genels = measureItem.getGenels();
        return AliasGenelUtils.getGenelCaptions(genels, ",");
    }

    public String getHeader(MeasureItem measureItem, MeasureItemOption option) {
        switch (option) {
            case GENE:
                // The header comes from the type of the first genel, so the item needs at least
                // one genel; with an empty list get(0) throws.
                GenelType genelType = measureItem.getGenels().get(0).getGenelType();
                return genelType.getCaption();
            case MEASURE:
                return option.getProperties().getCaption();
            case LOWER_PERCENTAGE:
                return option.getProperties().getCaption();
            case UPPER_PERCENTAGE:
                return option.getProperties().getCaption();
            default:
                throw new IllegalArgumentException(option.getProperties().getCaption());
        }
    }

    public String get(MeasureItem measureItem, MeasureItemOption option) {
        switch (option) {
            case GENE:
                return getGenelCaptions(measureItem);
            case MEASURE:
                return measureItem.getMeasure().getCaption();
            case LOWER_PERCENTAGE:
                // The percentile is taken at the scale chosen by logScale, then formatted; in
                // scientific mode 0.5 prints as "5E-01".
                return floatFormat.format(measureItem.getMeasureStatistics().getLowerPercentile(logScale));
            case UPPER_PERCENTAGE:
                return floatFormat.format(measureItem.getMeasureStatistics().getUpperPercentile(logScale));
            default:
                throw new IllegalArgumentException(option.getProperties().getCaption());
        }
    }

    /**
     * Float marks the two percentile columns as numeric, and String marks the text columns.
     */
    public Class<?> getClass(MeasureItem measureItem, MeasureItemOption option) {
        switch (option) {
            case GENE:
            case MEASURE:
                return String.class;
            case LOWER_PERCENTAGE:
            case UPPER_PERCENTAGE:
                return java.lang.Float.class;
            default:
                throw new IllegalArgumentException(option.getProperties().getCaption());
        }
    }

    public String getDescriptionHeader() {
        return DESCRIPTION_HEADER;
    }

    /**
     * Aliases for every naming scheme are collected in order without removing duplicates, then
     * their descriptions are joined with comma and space.
     */
    public String getDescription(MeasureItem measureItem, List<NamingScheme> namingSchemes) {
        Organism organism = measureItem.getMeasure().getPlatform().getOrganism();
        List<Alias> aliases = new ArrayList<>();

        List<Genel> genels = measureItem.getGenels();

        for (NamingScheme namingScheme: namingSchemes) {
            aliases.addAll(AliasGenelUtils.getAliases(dataService, organism, namingScheme, genels));
        }

        return AliasGenelUtils.getAliasDescriptions(aliases, ", ");
    }

}
