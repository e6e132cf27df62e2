/*
 * Converts a legacy workspace file into a gzip-compressed XML workspace. LegacyWorkspaceReader
 * supplies the chip and measure selections, each identifier is passed through a
 * LegacyIdentifierConverter opened with the service login, and the results are written with
 * XMLEncoder. Pruning works bottom-up: an item whose identifier converts to null is dropped, a
 * parent whose children all vanish is dropped, and a selection with no platform or no remaining
 * children is dropped. Measure descriptors are colorized just before writing. The converter is
 * logged out only after a successful write.
 */
package client.workspace.converter;

import client.model.selection.GenelColorizer;
import client.workspace.ExternalizableIdentifier;
import client.workspace.ExternalizableItemDescriptor;
import client.workspace.ExternalizableMeasureItemDescriptor;
import client.workspace.SelectionDescriptor;
import client.workspace.WorkspaceDescriptor;

import comm.exception.CommunicationException;

import exception.InitializationException;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.lang.Pair;

public class WorkspaceConverter {
	private static Logger logger = LoggerFactory.getLogger(WorkspaceConverter.class);
	
	/**
	 * Created once in the constructor and used by every identifier conversion. convert(String,
	 * String) calls logout on it at the end.
	 */
	private LegacyIdentifierConverter converter;
	
	// main
	// --------------------------------------------------------------------------------
	
	public static void main(String[] args) throws Exception {
		// Expects four arguments: service URL, user name, password and input path. The output path
		// is the input path with ".gv4" appended, so "ws.gvw" becomes "ws.gvw.gv4".
		String serviceURL = args[0];
		String userName = args[1];
		String password = args[2];
		String inFileName = args[3];
		String outFileName = inFileName+".gv4";
		
		WorkspaceConverter converter = new WorkspaceConverter(serviceURL, userName, password);
		converter.convert(inFileName, outFileName);
	}
	
	public WorkspaceConverter(String serviceURL, String userName, String password) throws CommunicationException, InitializationException {
		converter = new LegacyIdentifierConverter(serviceURL, userName, password);
	}
	
	/**
	 * The steps run in a fixed order: read, convert, colorize, write, logout. An exception at any
	 * step skips the logout.
	 */
	public void convert(String inFileName, String outFileName) throws Exception {
		File inFile = new File(inFileName);
		
		Pair<List<SelectionDescriptor>,List<SelectionDescriptor>> descriptors = LegacyWorkspaceReader.read(inFile);
		List<SelectionDescriptor> chipSelectionDescriptors = descriptors.getFirst();
		List<SelectionDescriptor> measureSelectionDescriptors = descriptors.getSecond();
		
		logger.info("Converting chipSelectionDescriptors...");
		chipSelectionDescriptors = convertSelectionDescriptors(chipSelectionDescriptors);
		
		logger.info("Converting measureSelectionDescriptors...");
		measureSelectionDescriptors = convertSelectionDescriptors(measureSelectionDescriptors);
		
		for (SelectionDescriptor selectionDescriptor : measureSelectionDescriptors) {
			List<ExternalizableItemDescriptor> externalizableItemDescriptors = selectionDescriptor.getChildren();
			List<ExternalizableMeasureItemDescriptor> measureItemDescriptors = new ArrayList<ExternalizableMeasureItemDescriptor>();
			for (ExternalizableItemDescriptor externalizableItemDescriptor : externalizableItemDescriptors) {
				// The cast relies on measure selection children being
				// ExternalizableMeasureItemDescriptor instances, as
				// LegacyWorkspaceReader.readMeasureNode creates them.
				measureItemDescriptors.add((ExternalizableMeasureItemDescriptor) externalizableItemDescriptor);
			}
			GenelColorizer.colorizeDescriptors(measureItemDescriptors);
		}
		
		File outFile = new File(outFileName);
		write(outFile, chipSelectionDescriptors, measureSelectionDescriptors);
		
		converter.logout();
		logger.info("Done.");
	}
	
	private void write(File file, List<SelectionDescriptor> chipSelectionDescriptors, List<SelectionDescriptor> measureSelectionDescriptors) throws FileNotFoundException, IOException {
		logger.info("Writing gv4 file "+file.getAbsolutePath()+"...");
		
		WorkspaceDescriptor workspaceDescriptor = new WorkspaceDescriptor("4.0", new Date(), "WORKSPACE_CONVERTER");
		
		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))));
		
		// Registered before any writeObject call, so the WorkspaceDescriptor is encoded through
		// this delegate.
		encoder.setPersistenceDelegate(WorkspaceDescriptor.class, WorkspaceDescriptor.getPersistenceDelegate());
		
		// Objects are written in a fixed order: workspace descriptor, then chip selections, then
		// measure selections. A reader must decode them in that same order. close flushes the XML
		// and finishes the gzip stream.
		encoder.writeObject(workspaceDescriptor);
		
		encoder.writeObject(chipSelectionDescriptors);
		encoder.writeObject(measureSelectionDescriptors);
		
		encoder.close();
	}

	// selectionDescriptors
	// --------------------------------------------------------------------------------
	
	private List<SelectionDescriptor> convertSelectionDescriptors(List<SelectionDescriptor> selectionDescriptors) {
		// Keeps the input order and leaves out every selection for which convert returns null.
		List<SelectionDescriptor> converted = new ArrayList<SelectionDescriptor>();
		for (SelectionDescriptor selectionDescriptor : selectionDescriptors) {
			selectionDescriptor = convert(selectionDescriptor);
			if (selectionDescriptor != null)
				converted.add(selectionDescriptor);
		}
		return converted;
	}
	
	/**
	 * Returns null when the platform identifier converts to null or no child survives. For
	 * example, a chip selection whose experiments all lose their chips ends up empty and is
	 * dropped.
	 */
	private SelectionDescriptor convert(SelectionDescriptor selectionDescriptor) {
		ExternalizableIdentifier platformIdentifier = selectionDescriptor.getPlatformIdentifier();
		platformIdentifier = converter.convert(platformIdentifier);

		List<ExternalizableItemDescriptor> children = selectionDescriptor.getChildren();
		children = convert(children);
		
		SelectionDescriptor converted = null;
		if (platformIdentifier != null && !children.isEmpty()) {
			String name = selectionDescriptor.getName();
			boolean active = selectionDescriptor.isActive();
			converted = new SelectionDescriptor(platformIdentifier, name, active, children);
		}
		
		return converted;
	}
	
	// itemDescriptors
	// --------------------------------------------------------------------------------
	
	private List<ExternalizableItemDescriptor> convert(List<ExternalizableItemDescriptor> descriptors) {
		List<ExternalizableItemDescriptor> converted = new ArrayList<ExternalizableItemDescriptor>();
		for (ExternalizableItemDescriptor descriptor : descriptors) {
			descriptor = convert(descriptor);
			if (descriptor != null)
				converted.add(descriptor);
		}
		return converted;
	}	

	/**
	 * A leaf (children null) survives whenever its identifier converts. A parent survives only if
	 * at least one converted child remains. The result is a clone given the converted identifier
	 * and children.
	 */
	private ExternalizableItemDescriptor convert(ExternalizableItemDescriptor descriptor) {
		ExternalizableIdentifier identifier = descriptor.getIdentifier();
		identifier = converter.convert(identifier);
		
		List<ExternalizableItemDescriptor> children = descriptor.getChildren();
		if (children != null)
			children = convert(children);

		ExternalizableItemDescriptor converted = null;
		if (identifier != null && (children == null || !children.isEmpty())) {
			try {
				converted = (ExternalizableItemDescriptor) descriptor.clone();
			} catch (CloneNotSupportedException e) {
				// shouldn't happen
			}
			converted.setIdentifier(identifier);
			converted.setChildren(children);
		}
		return converted;
	}
}
