/*
 * Writes a signal matrix: one header row, then one row per measure holding the measure label, an
 * optional genel column, one alias column per naming scheme and one value per chip. Subclasses fix
 * the corner text, whether the genel column appears and how chips and measures are labelled. write
 * sorts the chips, sizes the output stream, writes the header, then lets the data service stream
 * value blocks into a callback that looks up genels and aliases per block and writes the rows. The
 * header and every data row must keep the same column order for cells to line up.
 */
package client.export.geo.outputstream;

import client.dsl.DataServiceInterface;
import client.export.outputstream.MatrixOutputStream;
import client.util.AliasGenelUtils;

import constant.DataType;

import domain.category.comparator.ChipComparator;
import domain.experiment.Chip;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.CollectionUtils;
import util.MapUtils;
import util.cancellation.CancellationUtils;

public abstract class AbstractSignalMatrixWriter {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSignalMatrixWriter.class);

    /**
     * Both comparators order by caption, giving multi-valued cells a repeatable order.
     */
    private static final Comparator<Alias> ALIAS_COMPARATOR =
            (alias1, alias2) -> alias1.getCaption().compareTo(alias2.getCaption());
    private static final Comparator<Genel> GENEL_COMPARATOR =
            (genel1, genel2) -> genel1.getCaption().compareTo(genel2.getCaption());

    private MatrixOutputStream outputStream;

    /**
     * Text of the top-left header cell.
     */
    private String corner;
    private boolean hasGenelColumn;
    /**
     * Label functions for the chip header cells and for the first cell of each measure row.
     */
    private Function<Chip, String> chipHeader;
    private Function<Measure, String> measureHeader;
    /**
     * Selects getGenelsByMeasure when true and getAllGenelsByMeasure when false; the five-argument
     * constructor passes true.
     */
    private boolean genelsForBestMeasuresOnly;

    public AbstractSignalMatrixWriter(MatrixOutputStream outputStream, String corner, boolean hasGenelColumn,
            Function<Chip, String> chipHeader, Function<Measure, String> measureHeader) {
        this(outputStream, corner, hasGenelColumn, chipHeader, measureHeader, true);
    }

    public AbstractSignalMatrixWriter(MatrixOutputStream outputStream, String corner, boolean hasGenelColumn,
            Function<Chip, String> chipHeader, Function<Measure, String> measureHeader, boolean genelsForBestMeasuresOnly) {
        this.outputStream = outputStream;
        this.corner = corner;
        this.hasGenelColumn = hasGenelColumn;
        this.chipHeader = chipHeader;
        this.measureHeader = measureHeader;
        this.genelsForBestMeasuresOnly = genelsForBestMeasuresOnly;
    }

    public void write(DataServiceInterface dataService, Platform platform, DataType dataType, List<Chip> chips, List<Measure> measures,
            GenelType genelType, List<NamingScheme> namingSchemes) throws IOException {
        LOGGER.debug("Exporting signal matrix: {} chips, {} measures.", chips.size(), measures.size());

        CancellationUtils.cancelIfInterrupted();

        // Sorts the caller's list in place, so it must be mutable; the same sorted list feeds both
        // the header and processDataMatrix, keeping chip columns aligned.
        chips.sort(new ChipComparator());

        // With 100 measures, 2 naming schemes, 6 chips and a genel column this gives 101 rows and
        // 1 + 1 + 2 + 6 = 10 columns.
        outputStream.setNumRows(1 + measures.size());
        outputStream.setNumColumns(1 + (hasGenelColumn ? 1 : 0) + namingSchemes.size() + chips.size());

        writeHeader(namingSchemes, chips, genelType);

        CancellationUtils.cancelIfInterrupted();

        // The platform's organism scopes the alias lookups made for each block.
        writeData(dataService, platform.getOrganism(), dataType, chips, measures, genelType, namingSchemes);

        // Runs only after every block has been written by the callback.
        outputStream.flush();
        LOGGER.debug("Finished exporting signal matrix.");
    }

    private void writeHeader(List<NamingScheme> namingSchemes,
            List<Chip> chips, GenelType genelType) throws IOException {

        outputStream.write(corner);
        if (hasGenelColumn) {
            outputStream.write(genelType.getCaption());
        }
        for (NamingScheme namingScheme : namingSchemes) {
            outputStream.write(namingScheme.getCaption());
        }
        for (Chip chip : chips) {
            outputStream.write(chipHeader.apply(chip));
        }
    }

    private void writeData(DataServiceInterface dataService, Organism organism,
            DataType dataType, List<Chip> chips, List<Measure> measures, GenelType genelType,
            List<NamingScheme> namingSchemes) throws IOException {

        // Each block gives indices into measures and one float array per index, in the same order,
        // so chunk[i] belongs to measureIndices[i].
        dataService.processDataMatrix(measures, chips, dataType,
                new DataServiceInterface.DataBlockProcessor() {

            @Override
            public void process(int[] measureIndices, float[][] chunk) throws IOException {
                // Genels and aliases are fetched per block, limiting each lookup to that block's
                // measures.
                Map<Measure, List<Genel>> genelsByMeasure = getGenelsByMeasure(dataService, genelType, measures, measureIndices);
                List<Genel> collectedGenels = MapUtils.getMultiMapValues(genelsByMeasure);
                // Duplicates are dropped so a genel shared by several measures is requested once
                // per naming scheme.
                List<Genel> uniqueGenels = CollectionUtils.unique(collectedGenels);
                Map<NamingScheme, Map<Genel, List<Alias>>> genelAliasesMapByNamingScheme = getGenelAliasesMapByNamingScheme(dataService, organism,
                        uniqueGenels, namingSchemes);

                for (int i = 0; i < measureIndices.length; i++) {
                    int measureIndex = measureIndices[i];
                    Measure measure = measures.get(measureIndex);
                    // Sorting below reorders this list in place inside the map.
                    List<Genel> genels = genelsByMeasure.get(measure);

                    outputStream.write(measureHeader.apply(measure));
                    if (hasGenelColumn) {
                        // Captions are sorted before being joined with the "///" separator; a
                        // single genel skips the sort.
                        if (genels.size() > 1) {
                            genels.sort(GENEL_COMPARATOR);
                        }
                        String genelCaptions = AliasGenelUtils.getGenelCaptions(genels, "///");
                        outputStream.write(genelCaptions);
                    }
                    for (NamingScheme namingScheme: namingSchemes) {
                        Map<Genel, List<Alias>> aliasesByGenel = genelAliasesMapByNamingScheme.get(namingScheme);
                        // Collects the aliases of all of this measure's genels for the scheme into
                        // one list, written as a single cell.
                        List<Alias> aliases = MapUtils.getMultiMapValues(aliasesByGenel, genels);
                        if (aliases.size() > 1) {
                            aliases.sort(ALIAS_COMPARATOR);
                        }
                        String aliasCaptions = AliasGenelUtils.getAliasCaptions(aliases, "///");
                        outputStream.write(aliasCaptions);
                    }

                    // The chip values come last, after the label, genel and alias cells, matching
                    // the header order.
                    outputStream.write(chunk[i]);
                }
            }

        });
    }

    private Map<Measure, List<Genel>> getGenelsByMeasure(DataServiceInterface dataService, GenelType genelType,
            List<Measure> measures, int[] measureIndices) {
        // Turns block positions into measure ids for the data service lookup.
        List<Integer> measureIds = new ArrayList<>(measureIndices.length);
        for (int i = 0; i < measureIndices.length; i++) {
            int measureIndex = measureIndices[i];
            Measure measure = measures.get(measureIndex);
            measureIds.add(measure.getId());
        }
        Map<Measure, List<Genel>> genelsByMeasure;
        if (genelsForBestMeasuresOnly) {
            genelsByMeasure = dataService.getGenelsByMeasure(genelType, measureIds);
        } else {
            genelsByMeasure = dataService.getAllGenelsByMeasure(genelType, measureIds);
        }
        return genelsByMeasure;
    }

    private Map<NamingScheme, Map<Genel, List<Alias>>> getGenelAliasesMapByNamingScheme(DataServiceInterface dataService,
            Organism organism, List<Genel> genels, List<NamingScheme> namingSchemes) {
        // One data service call per naming scheme, each returning aliases keyed by genel.
        Map<NamingScheme, Map<Genel, List<Alias>>> genelAliasesMapByNamingScheme =
                new HashMap<>();
        for (NamingScheme namingScheme: namingSchemes) {
            Map<Genel, List<Alias>> aliasesByGenel = dataService.getAliasesByGenel(
                    organism, namingScheme, genels);
            genelAliasesMapByNamingScheme.put(namingScheme, aliasesByGenel);
        }
        return genelAliasesMapByNamingScheme;
    }

}
