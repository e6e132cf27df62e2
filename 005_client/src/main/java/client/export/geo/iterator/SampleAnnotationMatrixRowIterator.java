/*
 * Writes the GEO Sample block for one experiment as attribute/value rows, each carrying one quoted
 * value per chip. The rows appear in a fixed order: title, accession, one characteristics row per
 * row of a nested transposed annotation iterator, platform id, an optional supplementary-file row
 * and the data row count. getNextRow picks the row kind from the `row` index alone and pulls the
 * nested iterator's next row in step. Rows must therefore be requested strictly in order from the
 * first.
 */
package client.export.geo.iterator;

import client.dsl.DataServiceInterface;
import client.export.geo.GEOExportOption;
import client.util.NameFactory;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.knowledge.RepositoryLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.DataUtils;

/**
 * Creates a GEO Sample annotation table (chips as rows) and divides it by lines into associated blocks
 * (Sample attribute and value).
 * 
 *
 */
public class SampleAnnotationMatrixRowIterator extends GEOAnnotationMatrixRowIterator {
	
	private static final String GEO_REPOSITORY_CAPTION = "GEO";
	
	private static final String GEO_SUPPL_BASEURL = "ftp://ftp.ncbi.nlm.nih.gov/pub/geo/DATA/supplementary/samples/";
	private static final String GEO_SUPPL_FILE_EXT = ".CEL.gz";
	
	/**
	 * Matches captions made of GSM and at least three digits, optionally followed by an underscore
	 * and any suffix.
	 */
	private static final Pattern PATTERN_GSM = Pattern.compile("^GSM[0-9][0-9][0-9][0-9]*(_.*)?");
	
	private DataServiceInterface dataService;
	
	private Experiment experiment;	
	private List<Chip> chips;

	private AnnotationMatrixRowIterator annotationMatrixRowIterator;
	
	private boolean hasSupplementary;
	
	private int numRows;
	private final NameFactory chipNameFactory;
	
	public SampleAnnotationMatrixRowIterator(DataServiceInterface dataService, Experiment experiment, List<Chip> chips, boolean includeCategoryId) {
		this.dataService = dataService;
		this.experiment = experiment;		
		this.chips = chips;
		this.chipNameFactory = NameFactory.getInstance(dataService);
		
		Set<GEOExportOption> options = null;
		if (includeCategoryId) {
			// Comparisons and main-repository-only are always requested; the category id is added
			// only when includeCategoryId is set.
			options = EnumSet.of(GEOExportOption.COMPARISONS, GEOExportOption.CATEGORY_ID, GEOExportOption.MAIN_REPOSITORY_ONLY);			
		} else {
			options = EnumSet.of(GEOExportOption.COMPARISONS, GEOExportOption.MAIN_REPOSITORY_ONLY);
		}
		// Built transposed so that each of its rows is one annotation field across all chips,
		// which fits the one-line-per-attribute form.
		this.annotationMatrixRowIterator = new AnnotationMatrixRowIterator(true, dataService, experiment.getPlatform(), chips, options, false);
		
		// The supplementary row is written only when the experiment's first repository-type link
		// is captioned GEO. With no such link, the row is left out.
		this.hasSupplementary = getMainRepositoryCaption(experiment.getRepositoryLinks()).equals(GEO_REPOSITORY_CAPTION);
		
		// For example, 5 annotation rows with a supplementary file give 2+5+1+1+1 = 10 rows:
		// characteristics at rows 2 to 6, platform at 7, supplementary at 8, count at 9.
		this.numRows = 2/* title records */+ annotationMatrixRowIterator.getNumRows() 
				+ 1/* platform */ + (hasSupplementary ? 1 : 0)/* supplementary */
				+ 1/* data row count */;		
	}
	
	@Override
	public int getNumRows() {
		return numRows;
	}
	
	@Override
	protected List<String> getNextRow() {
		// !Sample_title
		if (this.row == 0) {
			List<String> sampleTitles = DataUtils.extractField(chips, chip -> chipNameFactory.getChipName(chip));
			return toRow("!Sample_title", sampleTitles);
			
		// !Sample_geo_accession
		} else if (this.row == 1) {
			List<String> sampleGEOs = DataUtils.extractField(chips, chip -> chip.getCaption());
			return toRow("!Sample_geo_accession", sampleGEOs);
			
		// !Sample_characteristics_ch1 
		} else if (this.row >= 2 && this.row < 2 + annotationMatrixRowIterator.getNumRows()) {
			List<String> row = annotationMatrixRowIterator.next();
			String rowHeader = row.get(0);
			List<String> sampleCharacteristic = new ArrayList<>();
			// The first cell is the field name. Each chip's value becomes "name: value", and a
			// null value becomes an empty value after the colon.
			for (int iCol = 1; iCol < row.size(); iCol++) {
				String value = row.get(iCol);
				sampleCharacteristic.add(rowHeader + ": " + (value != null ? value : ""));
			}					
			return toRow("!Sample_characteristics_ch1", sampleCharacteristic);
			
		// !Sample_platform_id
		} else if (this.row == 2 + annotationMatrixRowIterator.getNumRows()) {
			List<String> samplePlatformIds = Collections.nCopies(chips.size(), experiment.getPlatform().getShortCaption());
			return toRow("!Sample_platform_id", samplePlatformIds);
						
		// !Sample_supplementary_file
		} else if (hasSupplementary && this.row == numRows - 2) {
			List<String> sampleSupplementary = DataUtils.extractField(chips, chip -> supplementaryLink(chip));
			return toRow("!Sample_supplementary_file", sampleSupplementary);
						
		// !Sample_data_row_count
		} else {
			// Every chip gets the same count, the number of measures on the experiment's platform.
			int measureCount = dataService.getMeasures(experiment.getPlatform()).size();
			List<String> sampleDataRowCounts = Collections.nCopies(chips.size(), String.valueOf(measureCount));
			return toRow("!Sample_data_row_count", sampleDataRowCounts);
			
		}
	}
	
	/**
	 * Constructs supplementary URL for GEO, but only if source chip
	 * filename already conforms to repository submission requirements.
	 */
	private static String supplementaryLink(Chip chip) {
		// Captions that do not match the pattern get the text N/A instead of a link.
		String link = "N/A";
		String chipCaption = chip.getCaption();
		Matcher matcher = PATTERN_GSM.matcher(chipCaption);
		if (matcher.matches()) {			
			// Only the first underscore splits, so the accession stays apart from the full suffix.
			String[] splitCaption = chipCaption.split("_", 2);			
			String gsm = splitCaption[0];
			
			// Folder name is supplied by first chars of GSM, but with last three digits cut off and replaced by 'nnn'.
			if (gsm.length() >= 6) {
				// For example, caption GSM123456_x gives accession GSM123456 and folder GSM123nnn,
				// then the path GSM123nnn/GSM123456/GSM123456_x.CEL.gz under the base URL.
				link = GEO_SUPPL_BASEURL + gsm.substring(0, gsm.length() - 3) + "nnn/" + gsm + "/" + chipCaption + GEO_SUPPL_FILE_EXT;
			}
		}
		return link;
	}

	private String getMainRepositoryCaption(List<RepositoryLink> repositoryLinks) {
		// Filters a copy so the experiment's own link list is not changed by removeIf.
		List<RepositoryLink> linkCopies = new ArrayList<>(repositoryLinks);
		linkCopies.removeIf(l -> !l.getLinkType().isRepository());

		if (!linkCopies.isEmpty()) {
			return linkCopies.get(0).getRepository().getCaption();
		}
		return "";
	}
}
