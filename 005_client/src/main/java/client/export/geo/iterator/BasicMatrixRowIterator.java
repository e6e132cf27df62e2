package client.export.geo.iterator;

import client.dsl.DataServiceInterface;
import client.export.geo.GEOExportOption;
import client.util.NameFactory;

import domain.experiment.Chip;
import domain.experiment.Duplicate;
import domain.experiment.DuplicateSet;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.knowledge.RepositoryLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.RepositoryLinkUtils;

/**
 * Iterate through a data structure, access and return the data as row of string
 * values.
 *
 * @param <T> the basic element used as source
 */
public abstract class BasicMatrixRowIterator<T> extends GEOMatrixRowIterator {

    /**
     * The inherited header list is mutable, and subclasses may prepend columns, as in the "Cell"
     * case.
     */
    protected final List<String> header;
    protected List<T> elements;
    private final NameFactory nameFactory;
    
    //repository link related binary flags according to annotation options
    private final boolean includeLinks, includeNotes, linkAndCaptionInsteadOfIds;
    /**
     * The publication and bibliography flags decide whether columns 13 and 14 exist.
     */
    private final boolean publicationLinks, biblioReferences;
    
    //write duplicate related information about chip duplicates
    private final boolean includeDuplicateInformation;
    
    //data access necessary to get information on duplicate relationships
    private final DataServiceInterface dataService;
    private Map<Integer, DuplicateSet> duplicateSetByChip; //lazy loaded and initialized
    
    /**
     * Create a matrix row iterator returning all information part of sample 
     * annotations in order of either upward (1st category is first row) or 
     * downward (1st category is last row) depending on specified orientation.
     * @param transposed upward or downward order
     * @param dataService to access data
     * @param elements to be used
     * @param annotationOptions export options including behaviour concerning property etc.
     * @param includeDuplicateInformation include names of duplicate chips
     */
    public BasicMatrixRowIterator(boolean transposed, DataServiceInterface dataService, 
            List<T> elements, Set<GEOExportOption> annotationOptions, boolean includeDuplicateInformation) {
        
        super(transposed);
        this.elements = elements;
        this.dataService = dataService;
        
        nameFactory = NameFactory.getInstance(dataService);
        includeLinks = annotationOptions.contains(GEOExportOption.REPOSITORY_LINKS);
        includeNotes = annotationOptions.contains(GEOExportOption.REPOSITORY_NOTES);
        linkAndCaptionInsteadOfIds = annotationOptions.contains(GEOExportOption.MAIN_REPOSITORY_ONLY);
        publicationLinks = annotationOptions.contains(GEOExportOption.PUBLICATION_LINKS);
        biblioReferences = annotationOptions.contains(GEOExportOption.BIBLIOGRAPHIC_REFERENCES);
        this.includeDuplicateInformation = includeDuplicateInformation;
        
        // Must run after the option flags are set, since createHeaders reads them.
        header = createHeaders();
    }
    
    /**
     * Never empty: the header row or column is always produced, even with no elements.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
    
    @Override
    public int getNumRows() {
        // Example: 5 chips without transposing give 6 rows. Transposed, the row count is the
        // header count.
        return transposed ? header.size() : 1 + elements.size();   //elements + header -> header size
    }

    @Override
    public int getNumColumns() {
        return transposed ? 1 + elements.size() : header.size();
    }
    
    /**
     * Maps a visible column position onto the full layout of 15 possible columns (0 to 14),
     * skipping absent optional columns. The switch order must match createHeaders. Example: with
     * no duplicates, links or notes, positions 7 and 8 become 9 (secondary ID) and 13
     * (publications).
     */
    protected String getValueByIndex(Chip chip, int index) {
        
        // first column contains the caption
        if (index == 0) {
            return chip.getCaption();
        }
        
        // map the column position onto the full column layout, skipping absent optional columns
        if (!includeDuplicateInformation) {
            // The full layout always counts the duplicate column as 1.
            index++;
        }
        
        // skip ID links if not explicitely requested by option
        if (!includeLinks) {
            // Both link columns are optional together, so at most two positions are skipped.
            if (index >= 9) { //past secondary ID
                index += 2; //skip primary ID link and secondary ID link column
            }
            else if (index == 8){ //secondary ID
                index++; //skip primary ID link column
            }
        }
        
        // skip ID notes if not explicitely requested by option
        if (!includeNotes && index >= 11) { //past link columns
            // Skips both note columns (11 and 12) at once.
            index += 2;
        }
        
        Replica replica = chip.getReplica();
        Experiment experiment = replica.getExperiment();
        
        // Columns 7 and 9 switch meaning with MAIN_REPOSITORY_ONLY, matching the header chosen in
        // createHeaders.
        switch (index) {
            case 1:
                return getDuplicateSetInfo(chip);   //Duplicates
            case 2:
                return nameFactory.getChipName(chip);   //Sample Name
            case 3:
                return nameFactory.getReplicaName(chip);   //Replica Caption
            case 4:
                return experiment.getNbr();   //Experiment Nbr
            case 5:
                return experiment.getCaption();   //Experiment Caption
            case 6:
                return experiment.getExperimenter();   //Submitter(s)
            case 7:
                if (linkAndCaptionInsteadOfIds) {
                    return RepositoryLinkUtils.getLinkOfMainRepositoryLink(
                            experiment.getRepositoryLinks());   //Experiment Link
                }
                else {
                    return RepositoryLinkUtils.concatCodesPrimary(
                        experiment.getRepositoryLinks(), true);   //Primary Repository Code
                }
            case 8:
                return RepositoryLinkUtils.concatLinksPrimary(
                        experiment.getRepositoryLinks());   //Primary ID Link
            case 9:
                if (linkAndCaptionInsteadOfIds) {
                    return RepositoryLinkUtils.getCaptionOfMainRepository(
                            experiment.getRepositoryLinks());   //Experiment Repository
                }
                else {
                    return RepositoryLinkUtils.concatCodesSecondary(
                        experiment.getRepositoryLinks(), true);   //Secondary Repository Code
                }
            case 10:
                return RepositoryLinkUtils.concatLinksSecondary(
                        experiment.getRepositoryLinks());   //Secondary ID Link
            case 11:
                return RepositoryLinkUtils.concatNotesPrimary(
                        experiment.getRepositoryLinks());   //Primary Repository Note
            case 12:
                return RepositoryLinkUtils.concatNotesSecondary(
                        experiment.getRepositoryLinks());   //Secondary Repository Note
            case 13:
                // Column 13 is the first extra column: publications if requested, otherwise
                // bibliography.
                if (publicationLinks) {
                    return RepositoryLinkUtils.concatLinksPublications(
                            experiment.getRepositoryLinks());   //Publications Links
                }
                else if (biblioReferences) {
                    return RepositoryLinkUtils.concatBibliographicRefs(
                            experiment.getRepositoryLinks());   //Bibliographic References
                }
                else {
                    throw new IndexOutOfBoundsException("Invalid index " + index);
                }
            case 14:
                // Column 14 exists only when both publication and bibliography columns are
                // requested.
                if (!publicationLinks) {
                    throw new IndexOutOfBoundsException("Invalid index " + index);
                }
                if (biblioReferences) {
                    return RepositoryLinkUtils.concatBibliographicRefs(
                            experiment.getRepositoryLinks());   //Bibliographic References
                }
                else {
                    throw new IndexOutOfBoundsException("Invalid index " + index);
                }
        }
        
        // Reached for a position past the last header column.
        throw new IndexOutOfBoundsException("Invalid index " + index);
    }
    
    private String getDuplicateSetInfo(Chip chip) {

        if (chip != null) {

            // Loaded once, from the platform of the first non-null chip. Later chips are looked up
            // in that same map.
            if (duplicateSetByChip == null) {
                //lazy loading
                duplicateSetByChip = dataService.getDuplicateSetByChip(
                        chip.getReplica().getExperiment().getPlatform());
            }

            DuplicateSet duplicateSet = duplicateSetByChip.get(chip.getId());
            if (duplicateSet != null) {
                StringBuilder sb = new StringBuilder();
                boolean firstDuplicate = true;
                for (Duplicate duplicate : duplicateSet.getDuplicates()) {
                    // chip is part of these duplicates, too, so ignore it in the list
                    if (!duplicate.getChipId().equals(chip.getId())) {
                        if (!firstDuplicate) {
                            sb.append(", ");
                        }
                        sb.append(duplicate.getChipName());

                        firstDuplicate = false;
                    }
                }
                return sb.toString();
            }
        }

        // A null chip, or a chip in no duplicate set, yields null rather than an empty string.
        return null;
    }
    
    /**
     * Return the link (true) or the repository caption (false) of the main 
     * repository link, or an empty string if there is no main repository link.
     * @param repositoryLinks containing the main repository link
     * @param returnLink return link of main repository link instead of caption
     * @return link or repository caption of the main repository link
     */
    public static String getMainRepositoryLinkInfo(List<RepositoryLink> repositoryLinks, 
            boolean returnLink) {
        RepositoryLink mainRepositoryLink = RepositoryLinkUtils.getMainRepositoryLink(repositoryLinks);
        // The result is an empty string, never null, when there is no main repository link.
        String info = "";
        if (mainRepositoryLink != null) {
            info = returnLink ? 
                    mainRepositoryLink.getLink() : mainRepositoryLink.getRepository().getCaption();
        }
        return info;
    }
    
    private List<String> createHeaders() {
        // With every option set there are 15 headers. 12 is only the starting capacity.
        ArrayList<String> headers = new ArrayList<>(12);
        
        headers.add("Original sample ID");
        // This conditional column is why getValueByIndex shifts positions when duplicates are off.
        if (includeDuplicateInformation) {
            headers.add("Duplicate of");
        }
        
        headers.add("Sample Name");
        headers.add("Replica Caption");
        headers.add("Experiment Number");
        headers.add("Experiment Caption");
        headers.add("Submitter(s)");
        if (linkAndCaptionInsteadOfIds) {
            headers.add("Experiment Link");
        }
        else {
            headers.add("Primary ID(s)");
        }
        
        if (includeLinks) {
            headers.add("Primary ID Link(s)");
        }
        
        if (linkAndCaptionInsteadOfIds) {
            headers.add("Experiment Repository");
        }
        else {
            headers.add("Secondary ID(s)");
        }
        
        if (includeLinks) {
            headers.add("Secondary ID Link(s)");
        }
        
        if (includeNotes) {
            headers.add("Primary ID Note(s)");
            headers.add("Secondary ID Note(s)");
        }
        
        if (publicationLinks) {
            headers.add("Publication Link(s)");
        }
        if (biblioReferences) {
            headers.add("Bibliographic Reference(s))");
        }
        
        return headers;
    }
}
