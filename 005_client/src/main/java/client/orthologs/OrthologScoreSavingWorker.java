/*
 * Writes scored ortholog pairs to a comma-separated file, one row per triplet under a header of
 * the two organism captions and "PAM score". Before writing, it fetches aliases for all first
 * genels and all second genels in two batched calls. Each uses the naming scheme the user prefers
 * for that organism. Each cell then shows the genel's aliases or, when it has none, its own
 * caption.
 */
package client.orthologs;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.preferences.Preferences;
import client.worker.FileSavingWorker;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import util.DataUtils;
import util.csv.CSVWriterImpl;
import util.csv.CSVWriterInterface;
import util.lang.Triplet;

/**
 * Saves CSV-formatted triplets of an ortholog relation between two genels and their score. 
 */
public class OrthologScoreSavingWorker extends FileSavingWorker<Void> {

    private final DataService dataService;
    private final Preferences preferences;
    private final List<Triplet<Genel, Genel, Float>> results;
    private final Organism organism1;
    private final Organism organism2;

    public OrthologScoreSavingWorker(
            Genevestigator genevestigator,
            Organism organism1,
            Organism organism2,
            List<Triplet<Genel, Genel, Float>> results,
            File outputFile) {
        // The file comes from the base class through `getFile()`.
        super(genevestigator.getMainPanel(), true, outputFile, null);
        this.dataService = genevestigator.getDataService();
        this.preferences = genevestigator.getPreferencesManager().getPreferences();
        this.results = results;
        this.organism1 = organism1;
        this.organism2 = organism2;
    }

    @Override
    protected Void doInBackground() throws Exception {
        // Try-with-resources closes the writer and then the buffered file stream, even when alias
        // lookup or writing throws.
        try (
                OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(getFile()));
                CSVWriterInterface writer = new CSVWriterImpl(outputStream, ',', false, Character.MIN_VALUE, Character.MIN_VALUE)) {
            // Aliases are fetched once per organism for all genels, instead of one call per row.
            List<Genel> genels1 = results.stream().map(t -> t.getFirst()).collect(Collectors.toList());
            // Preferred scheme per organism. An organism with no entry yields null here.
            NamingScheme namingScheme1 = preferences.getNamingSchemeByOrganism().get(organism1);
            Map<Genel, List<Alias>> aliasesByGenel1 = dataService.getAliasesByGenel(organism1, namingScheme1, genels1);

            List<Genel> genels2 = results.stream().map(t -> t.getSecond()).collect(Collectors.toList());
            NamingScheme namingScheme2 = preferences.getNamingSchemeByOrganism().get(organism2);
            Map<Genel, List<Alias>> aliasesByGenel2 = dataService.getAliasesByGenel(organism2, namingScheme2, genels2);

            // write header
            List<String> header = Arrays.asList(organism1.getCaption(), organism2.getCaption(), "PAM score");
            writer.writeNext(header);

            // write results
            for (Triplet<Genel, Genel, Float> result : results) {
                // The score is written with Float's own string form, so a score of 0.85 becomes
                // "0.85".
                String formattedScore = result.getThird().toString();

                // genes
                List<Alias> aliases1 = aliasesByGenel1.get(result.getFirst());
                List<Alias> aliases2 = aliasesByGenel2.get(result.getSecond());
                DataUtils.extractField(aliases1, a -> a.getCaption());
                // With aliases "AT1G01010" and "NAC001", the cell reads "AT1G01010 NAC001". If the
                // map has no entry or an empty list for the genel, its caption is used instead.
                String caption1 = (aliases1 == null || aliases1.isEmpty()) ? result.getFirst().getCaption()
                        : String.join(" ", DataUtils.extractField(aliases1, a -> a.getCaption()));
                String caption2 = (aliases2 == null || aliases2.isEmpty()) ? result.getSecond().getCaption()
                        : String.join(" ", DataUtils.extractField(aliases2, a -> a.getCaption()));

                List<String> line = Arrays.asList(caption1, caption2, formattedScore);
                writer.writeNext(line);
            }
        }
        // The task has no result value, as required by the Void type.
        return null;
    }
}
