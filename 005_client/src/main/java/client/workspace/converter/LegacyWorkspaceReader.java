/*
 * Reads a legacy gzip-compressed workspace written with Java object-stream primitives and returns
 * two lists of selection descriptors, chip selections first and measure selections second. read
 * opens the stream and checks the fixed header. It then dispatches on section tags to
 * readChipSelections and readMeasureSelections, which descend through the experiment, annotation,
 * chip and measure node readers. Every value comes from one shared ObjectInputStream in strict
 * order, so each reader must consume exactly the fields of its record. Marker strings are checked
 * with expectUTF, so a misaligned read fails early with WorkspaceFormatException.
 */
package client.workspace.converter;

import client.workspace.ExternalizableIdentifier;
import client.workspace.ExternalizableItemDescriptor;
import client.workspace.ExternalizableMeasureItemDescriptor;
import client.workspace.SelectionDescriptor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.CollectionUtils;
import util.MapUtils;
import util.lang.Pair;

/**
 * A class for reading in a gzipped .gvw file.
 * 
 * Format:
 * 
%header
%format
gvw
1.0
%version
<float>
%cdate
<date>
%mdate
<date>
 *
 *
%configuration
%aselection -> %agitem                   -- chipSelection
%eitem -> %citem                         -- experimentNode, chipNode
%aitem -> %citem                         -- annotationNode
%pselection -> %pgitem -> %pitem         -- measureSelection, measureNode
%eof
 */
public class LegacyWorkspaceReader {
	private static Logger logger = LoggerFactory.getLogger(LegacyWorkspaceReader.class);
	
	private static final String HEADER_TAG = "%header";
	private static final String CONFIG_TAG = "%configuration";
	private static final String ASELECTION_TAG = "%aselection";
	private static final String PSELECTION_TAG = "%pselection";
	private static final String EOF_TAG = "%eof";
	
	/**
	 * The only format version accepted in the header. expectFloat compares it exactly, so a file
	 * carrying any other float here is rejected.
	 */
	private static final float FORMAT_VERSION = 1.0f;
	
	/**
	 * Chosen from the int read for each chip selection: 1 gives EXPERIMENT and any other value
	 * gives ANNOTATION. The type decides which node layout follows in the stream.
	 */
	private enum ChipSelectionType {
		EXPERIMENT, ANNOTATION	
	}
	
	/**
	 * Returns a pair whose first list holds chip selections and whose second holds measure
	 * selections. A section absent from the file yields an empty list, not null. Stream, format
	 * and tag errors propagate to the caller after the stream is closed.
	 */
	public static Pair<List<SelectionDescriptor>, List<SelectionDescriptor>> read(File file) throws Exception {
		logger.info("Reading gvw file "+file.getAbsolutePath()+"...");

		List<SelectionDescriptor> chipSelectionDescriptors = new ArrayList<SelectionDescriptor>(0);
		List<SelectionDescriptor> measureSelectionDescriptors = new ArrayList<SelectionDescriptor>(0);
		
		ObjectInputStream in = null;
		try 
		{
			in = new ObjectInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))));
		
			// header
			readHeader(in);
			
			// config
			expectUTF(in, CONFIG_TAG);
			
			// Both sections are optional but must come in this order: this tag is checked for
			// %aselection, the next one for %pselection, and the last must be %eof. For example, a
			// file holding only measure selections reads %pselection here, skips the first branch,
			// and reads %eof after the measures. A file with %pselection before %aselection ends
			// with the missing-tag error.
			String tag = in.readUTF();
			if (ASELECTION_TAG.equals(tag)) {
				chipSelectionDescriptors = readChipSelections(in);
				tag = in.readUTF();
			} 
			if (PSELECTION_TAG.equals(tag)) {
				measureSelectionDescriptors = readMeasureSelections(in);
				tag = in.readUTF();
			} 
			if (!EOF_TAG.equals(tag)) {
				throw new WorkspaceFormatException("Missing tag "+EOF_TAG);
			}
		}
		finally
		{
			// Closing the outer stream also closes the gzip and file streams beneath it. The null
			// check covers a failure while the chain is being built.
			if (in != null)
				in.close();
		}
		
		return new Pair<List<SelectionDescriptor>, List<SelectionDescriptor>>(chipSelectionDescriptors, measureSelectionDescriptors);
	}

	/**
	 * Consumes the header in its fixed order and checks each marker. The version and the two dates
	 * are read only to advance the stream and are logged at trace level; none of them is returned.
	 */
	private static void readHeader(ObjectInputStream in) throws IOException, WorkspaceFormatException {
		logger.info("Reading header...");
		expectUTF(in, HEADER_TAG);
		expectUTF(in, "%format");
		expectUTF(in, "gvw");
		float formatVersion = expectFloat(in, FORMAT_VERSION);
		logger.trace("formatVersion={}", formatVersion);
		expectUTF(in, "%version");
		float version = in.readFloat();
		logger.trace("version={}", version);
		expectUTF(in, "%cdate");
		Date cDate = readDate(in);
		logger.trace("cDate={}", cDate);
		expectUTF(in, "%mdate");
		Date mDate = readDate(in);
		logger.trace("mDate={}", mDate);
	}

	/**
	 * Each selection record is %agitem, a name, an organism caption, a platform caption, a type
	 * int, a skipped boolean, an active flag, a node count, and then that many nodes. The layout
	 * of those nodes depends on the type. A zero or negative count simply gives an empty list.
	 */
	private static List<SelectionDescriptor> readChipSelections(ObjectInputStream in) throws IOException, WorkspaceFormatException {
		int numSelections = in.readInt();
		logger.info("Reading chipSelections, numSelections="+numSelections+"...");
		List<SelectionDescriptor> selectionDescriptors = new ArrayList<SelectionDescriptor>();
		for (int iSelection = 0; iSelection < numSelections; iSelection++) {
			expectUTF(in, "%agitem");

			String name = in.readUTF();
			String organismCaption = in.readUTF();
			String platformCaption = in.readUTF();
			ChipSelectionType chipSelectionType = in.readInt() == 1 ? ChipSelectionType.EXPERIMENT : ChipSelectionType.ANNOTATION;
			in.readBoolean(); // ignored
			boolean isActive = in.readBoolean();
			
			logger.info("Read chipSelection, name=\""+name+"\", organismCaption=\""+organismCaption+"\", platformCaption=\""+platformCaption+"\", chipSelectionType="+chipSelectionType+", isActive="+isActive);
			
			ExternalizableIdentifier platformIdentifier = LegacyIdentifierFactory.getPlatformIdentifier(organismCaption, platformCaption);
			// Children start as null and are set after the nodes are read, because the node count
			// and type follow the header fields in the stream.
			SelectionDescriptor selectionDescriptor = new SelectionDescriptor(platformIdentifier, name, isActive, null);

			int numNodes = in.readInt();
			logger.trace("numNodes={}", numNodes);
			
			List<ExternalizableItemDescriptor> experimentItemDescriptors = null;
			
			switch (chipSelectionType) {
				case EXPERIMENT:
					experimentItemDescriptors = readExperimentNodes(in, numNodes, organismCaption, platformCaption);
					break;
				case ANNOTATION:
					experimentItemDescriptors = readAnnotationNodes(in, numNodes, organismCaption, platformCaption);
					// Annotation selections are always marked active, overriding the flag read
					// from the file.
					selectionDescriptor.setActive(true);
					break;
				default:
					break;
			}

			selectionDescriptor.setChildren(experimentItemDescriptors);
			selectionDescriptors.add(selectionDescriptor);
		}
		return selectionDescriptors;
	}

	// experimentNodes
	// --------------------------------------------------------------------------------
	
	private static List<ExternalizableItemDescriptor> readExperimentNodes(ObjectInputStream in, int numExperiments, String organismCaption, String platformCaption) throws IOException, WorkspaceFormatException {
		// Reads numExperiments consecutive %eitem records and keeps them in file order.
		List<ExternalizableItemDescriptor> experimentItemDescriptors = new ArrayList<ExternalizableItemDescriptor>();
		
		for (int iExperiment = 0; iExperiment < numExperiments; iExperiment++) {
			ExternalizableItemDescriptor experimentItemDescriptor = readExperimentNode(in, organismCaption, platformCaption);
			experimentItemDescriptors.add(experimentItemDescriptor);
		}
		
		return experimentItemDescriptors;
	}
	

	/**
	 * An experiment record is %eitem, an experiment number string, an active flag, a chip count
	 * and that many %citem records. The experiment identifier combines the selection's captions
	 * with that number.
	 */
	private static ExternalizableItemDescriptor readExperimentNode(ObjectInputStream in, String organismCaption, String platformCaption) throws IOException, WorkspaceFormatException {
		expectUTF(in, "%eitem");
		
		// read experiment item descriptor
		String nbr = in.readUTF();
		boolean isActive = in.readBoolean();
		
		// read chips
		int numChips = in.readInt();
		
		logger.info("Read experimentNode, nbr=\""+nbr+", isActive="+isActive+", numChips="+numChips);

		ExternalizableIdentifier experimentIdentifier = LegacyIdentifierFactory.getExperimentIdentifier(organismCaption, platformCaption, nbr);
		
		ExternalizableItemDescriptor experimentItemDescriptor = new ExternalizableItemDescriptor(experimentIdentifier, isActive, null);
		
		List<ExternalizableItemDescriptor> chipItemDescriptors = new ArrayList<ExternalizableItemDescriptor>();
		// The list is attached before it is filled, so the descriptor ends up holding the chips
		// the loop below adds.
		experimentItemDescriptor.setChildren(chipItemDescriptors);
		
		for (int iChip = 0; iChip < numChips; iChip++) {
			ExternalizableItemDescriptor chipItemDescriptor = readChipNode(in, organismCaption, platformCaption);
			chipItemDescriptors.add(chipItemDescriptor);
		}

		return experimentItemDescriptor;
	}

	// annotationNodes
	// --------------------------------------------------------------------------------

	private static List<ExternalizableItemDescriptor> readAnnotationNodes(ObjectInputStream in, int numNodes, String organismCaption, String platformCaption) throws IOException, WorkspaceFormatException {
		// Annotation nodes are flattened: the chips of every node are collected into one list,
		// then regrouped under experiment descriptors built from each chip's experiment number.
		// The annotation names do not appear in the result.
		List<ExternalizableItemDescriptor> chipItemDescriptors = new ArrayList<ExternalizableItemDescriptor>();
		for (int iNode = 0; iNode < numNodes; iNode++) {
			List<ExternalizableItemDescriptor> currentchipItemDescriptors = readAnnotationNode(in, organismCaption, platformCaption);
			chipItemDescriptors.addAll(currentchipItemDescriptors);
		}
		
		// Grouping runs on the list returned by CollectionUtils.unique, not on the raw
		// concatenation gathered across all annotation nodes.
		chipItemDescriptors = CollectionUtils.unique(chipItemDescriptors);
		
		// LinkedHashMap keeps experiments in the order of the first chip seen for each. For
		// example, chips from experiments B, A, B give two descriptors: B first with two chips,
		// then A with one.
		Map<ExternalizableIdentifier, List<ExternalizableItemDescriptor>> chipItemDescriptorsByExperimentIdentifier = new LinkedHashMap<ExternalizableIdentifier, List<ExternalizableItemDescriptor>>();
		for (ExternalizableItemDescriptor chipItemDescriptor : chipItemDescriptors) {
			ExternalizableIdentifier chipIdentifier = chipItemDescriptor.getIdentifier();
			String experimentNbr = LegacyIdentifierFactory.getExperimentNbr(chipIdentifier);
			ExternalizableIdentifier experimentIdentifier = LegacyIdentifierFactory.getExperimentIdentifier(organismCaption, platformCaption, experimentNbr);
			MapUtils.addMultiMapValue(chipItemDescriptorsByExperimentIdentifier, experimentIdentifier, chipItemDescriptor);
		}
		
		List<ExternalizableItemDescriptor> experimentDescriptors = new ArrayList<ExternalizableItemDescriptor>();
		for (ExternalizableIdentifier experimentIdentifier : chipItemDescriptorsByExperimentIdentifier.keySet()) {
			List<ExternalizableItemDescriptor> currentItemDescriptors = chipItemDescriptorsByExperimentIdentifier.get(experimentIdentifier);
			// Grouped experiments are always created active, whatever flags the file held.
			ExternalizableItemDescriptor experimentDescriptor = new ExternalizableItemDescriptor(experimentIdentifier, true, currentItemDescriptors);
			experimentDescriptors.add(experimentDescriptor);
		}
		
		return experimentDescriptors;
	}

	/**
	 * The record is %aitem, a name, an active flag, a chip count and the chips. The name and flag
	 * are only logged, and every chip read here is forced active.
	 */
	private static List<ExternalizableItemDescriptor> readAnnotationNode(ObjectInputStream in, String organismCaption, String platformCaption) throws IOException, WorkspaceFormatException {
		expectUTF(in, "%aitem");
		
		// read annotation node
		String name = in.readUTF();
		boolean isActive = in.readBoolean();
		
		// read chips
		int numChips = in.readInt();
		
		logger.info("Read annotationNode, name=\""+name+", isActive="+isActive+", numChips="+numChips);

		List<ExternalizableItemDescriptor> chipItemDescriptors = new ArrayList<ExternalizableItemDescriptor>();

		for (int iChip = 0; iChip < numChips; iChip++) {
			ExternalizableItemDescriptor chipItemDescriptor = readChipNode(in, organismCaption, platformCaption);
			chipItemDescriptor.setActive(true);
			chipItemDescriptors.add(chipItemDescriptor);
		}
		
		return chipItemDescriptors;
	}

	// chipNodes
	// --------------------------------------------------------------------------------
	
	private static ExternalizableItemDescriptor readChipNode(ObjectInputStream in, String organismCaption, String platformCaption) throws IOException, WorkspaceFormatException {
		// A chip record is %citem, a chip number int, an experiment number string and an active
		// flag, in that order. The identifier combines both captions, the experiment number and
		// the chip number.
		expectUTF(in, "%citem");
		
		// read chip item descriptor
		int chipNbr = in.readInt();
		String experimentNbr = in.readUTF();
		boolean isActive = in.readBoolean();
		
		logger.trace("Read chipNode, experimentNbr=\""+experimentNbr+"\", chipNbr="+chipNbr+", isActive="+isActive);
		
		ExternalizableIdentifier chipIdentifier = LegacyIdentifierFactory.getChipIdentifier(organismCaption, platformCaption, experimentNbr, chipNbr);
		ExternalizableItemDescriptor chipItemDescriptor = new ExternalizableItemDescriptor(chipIdentifier, isActive, null);
		
		return chipItemDescriptor;
	}

	// measureNodes
	// --------------------------------------------------------------------------------
	
	private static List<SelectionDescriptor> readMeasureSelections(ObjectInputStream in) throws IOException, WorkspaceFormatException {
		// Each measure selection record mirrors a chip selection without the type int: %pgitem, a
		// name, two captions, a skipped boolean, an active flag, a measure count, then that many
		// %pitem records.
		int numSelections = in.readInt();
		logger.info("Reading measureSelections, numSelections="+numSelections+"...");
		
		List<SelectionDescriptor> selectionDescriptors = new ArrayList<SelectionDescriptor>();
		
		for (int iSelection = 0; iSelection < numSelections; iSelection++) {
			expectUTF(in, "%pgitem");

			String name = in.readUTF();
			String organismCaption = in.readUTF();
			String platformCaption = in.readUTF();
			in.readBoolean(); // ignored
			boolean isActive = in.readBoolean();
			
			int numMeasures = in.readInt();
			
			logger.info("Read measureSelection, name=\""+name+"\", organismCaption=\""+organismCaption+"\", platformCaption=\""+platformCaption+"\", isActive="+isActive+", numMeasures="+numMeasures);

			ExternalizableIdentifier platformIdentifier = LegacyIdentifierFactory.getPlatformIdentifier(organismCaption, platformCaption);
			SelectionDescriptor selectionDescriptor = new SelectionDescriptor(platformIdentifier, name, isActive, null);
			
			List<ExternalizableItemDescriptor> measureItemDescriptors = new ArrayList<ExternalizableItemDescriptor>();
			// Attached before the loop, so the measures added below end up as the selection's
			// children.
			selectionDescriptor.setChildren(measureItemDescriptors);
			
			for (int iMeasure = 0; iMeasure < numMeasures; iMeasure++) {
				ExternalizableMeasureItemDescriptor measureItemDescriptor = readMeasureNode(in, organismCaption, platformCaption);
				measureItemDescriptors.add(measureItemDescriptor);
			}
			
			selectionDescriptors.add(selectionDescriptor);
		}
		
		return selectionDescriptors;
	}
	
	/**
	 * A measure record is %pitem, a caption and an active flag. Its identifier combines the
	 * selection's captions with that caption. The color starts null; WorkspaceConverter later
	 * passes these descriptors to GenelColorizer.
	 */
	private static ExternalizableMeasureItemDescriptor readMeasureNode(ObjectInputStream in, String organismCaption, String platformCaption) throws IOException, WorkspaceFormatException {
		expectUTF(in, "%pitem");
		String caption = in.readUTF();
		boolean isActive = in.readBoolean();
		
		logger.trace("Read measureNode, caption=\""+caption+"\", isActive="+isActive);

		ExternalizableMeasureItemDescriptor measureItemDescriptor = new ExternalizableMeasureItemDescriptor();
		measureItemDescriptor.setActive(isActive);
		ExternalizableIdentifier measureIdentifier = LegacyIdentifierFactory.getMeasureIdentifier(organismCaption, platformCaption, caption);
		measureItemDescriptor.setIdentifier(measureIdentifier);
		measureItemDescriptor.setColor(null);
		
		return measureItemDescriptor;
	}

	// format util
	// --------------------------------------------------------------------------------
	
	private static String expectUTF(ObjectInputStream in, String expected) throws IOException, WorkspaceFormatException {
		// Reads one string and requires it to equal the expected marker exactly. On a mismatch the
		// message quotes both values, for example expected="%eitem", read="%citem" when a
		// preceding count was off by one.
		String read = in.readUTF();
		if (!expected.equals(read)) {
			throw new WorkspaceFormatException("expected=\""+expected+"\", read=\""+read+"\"");
		} 
		return read;		
	}

	private static float expectFloat(ObjectInputStream in, float expected) throws IOException, WorkspaceFormatException {
		float read = in.readFloat();
		// Compared with !=, so only an exactly equal value passes; a NaN read always fails.
		if (expected != read) {
			throw new WorkspaceFormatException("expected=\""+expected+"\", read=\""+read+"\"");
		} 
		return read;		
	}
	
	/**
	 * Reads five ints: year, month, day, minute and second. The month goes to GregorianCalendar as
	 * read, and that class counts months from zero (0 is January). The time is interpreted in the
	 * default time zone.
	 */
	private static Date readDate(ObjectInputStream in) throws IOException {
		int year = in.readInt();
		int month = in.readInt();
		int dayOfMonth = in.readInt();
		int hourOfDay = 0; // hour is not read
		int minute = in.readInt();
		int second = in.readInt();
		
		GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth, hourOfDay, minute, second);
		
		return calendar.getTime();
	}
}
