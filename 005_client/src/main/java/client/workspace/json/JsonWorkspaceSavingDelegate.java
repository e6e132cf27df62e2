/*
 * Saves the current workspace as gzip-compressed UTF-8 JSON in a background worker. doInBackground
 * builds one root object whose members are written in a fixed sequence: workspace metadata, chip
 * selections, genel selections, then preferences, each by its own write method that emits a name
 * and its value. Before reading each selection manager it polls until that manager reports no
 * pending operations. Output goes to a temporary file next to the target, which is then renamed
 * onto the target; deleteTmpFile lets the owner remove that temporary file when the save does not
 * complete.
 */
package client.workspace.json;

import client.base.Genevestigator;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;
import client.model.selection.SelectionItem;
import client.model.selection.Signature;
import client.model.selection.manager.GenelSelectionManager;
import client.model.selection.manager.SelectionManager;
import client.preferences.Preferences;
import client.worker.MonitoredWorker;
import client.worker.WorkerType;
import client.worker.delegate.WorkerDelegate;

import com.google.gson.stream.JsonWriter;

import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class JsonWorkspaceSavingDelegate extends WorkerDelegate<Void> {

	private final Genevestigator genevestigator;

	private final File file;
	/**
	 * Created in doInBackground and read by deleteTmpFile; null until the save has started.
	 */
	private File tmpFile;

	/**
	 * Polling interval used while a selection manager has pending operations; it is multiplied by
	 * 1000 because Thread.sleep takes milliseconds.
	 */
	private final long SLEEP_SECONDS = 1L;

	public JsonWorkspaceSavingDelegate(MonitoredWorker<?> owner,Genevestigator genevestigator,File file)
	{
		super(owner,WorkerType.FILE_OUTPUT);
		this.genevestigator=genevestigator;
		this.file=file;
	}
	
	@Override
	public Void doInBackground() throws Exception 
	{
		// Created in the target's own directory so the final renameTo stays within it; if the
		// target has no parent directory, createTempFile falls back to the default temporary
		// directory.
		tmpFile=File.createTempFile("gv-", ".part",file.getParentFile());

		// Closing the JsonWriter at the end of the try block closes the whole stream chain, which
		// writes the gzip trailer and flushes the buffers before the rename below; JsonWriter also
		// throws IOException on close if the document is incomplete.
		try(JsonWriter writer=new JsonWriter(
				new OutputStreamWriter(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(tmpFile)))
				,"UTF-8")))
		{
			// Root object; every write method below emits a name followed by its value, so each
			// must be called while this object is open.
			writer.beginObject();

			String userName=genevestigator.getDataService().getUser().getEmail();
			JsonWorkspace jsonWorkspace=new JsonWorkspace(userName);
			writeWorkspace(writer, jsonWorkspace);

			@SuppressWarnings("unchecked")
			SelectionManager<Chip> chipSelectionManager=genevestigator.getChipSelectionManager();
			// Waits with no timeout until the manager has finished its pending operations, so the
			// list read next reflects them; an interrupt during sleep propagates out and aborts
			// the save, leaving the temporary file for deleteTmpFile.
			while (chipSelectionManager.operationsPending())
			{
				Thread.sleep(SLEEP_SECONDS*1000);
			}
			List<Selection<Chip>> chipSelections=chipSelectionManager.getSelections();
			writeChipSelections(writer,chipSelections);

			GenelSelectionManager genelSelectionManager=genevestigator.getGenelSelectionManager();
			while (genelSelectionManager.operationsPending())
			{
				Thread.sleep(SLEEP_SECONDS*1000);
			}
			List<Selection<Genel>> genelSelections=genelSelectionManager.getSelections();
			writeGenelSelections(writer,genelSelections);

			Preferences preferences=genevestigator.getPreferencesManager().getPreferences();
			writePreferences(writer,preferences);

			writer.endObject();
		}

		// The existing target is deleted first because File.renameTo onto an existing file is
		// platform-dependent and may fail.
		if (file!=null && file.exists())
		{
			file.delete();
		}
		// A failed rename leaves the complete data in tmpFile, which deleteTmpFile can still
		// remove.
		boolean renamed=tmpFile.renameTo(file);
		if (!renamed)
		{
			throw new IOException("Could not rename temporary workspace file to requested name.");
		}
		
		return null;
	}
	
	/**
	 * Does nothing before doInBackground has created the temporary file or after a successful
	 * rename, since the temporary path then no longer exists.
	 */
	public void deleteTmpFile()
	{
		if (tmpFile!=null && tmpFile.exists())
		{
			tmpFile.delete();
		}
	}

	private void writeWorkspace(JsonWriter writer,JsonWorkspace jsonWorkspace) throws IOException
	{
		// Name
		writer.name("workspace");

		// Object
		writer.beginObject();

		// Attributes
		writer.name("version").value(jsonWorkspace.getVersion());
		writer.name("date").value(jsonWorkspace.getDate());
		writer.name("userName").value(jsonWorkspace.getUserName());

		writer.endObject();
	}

	private void writeChipSelections(JsonWriter writer,List<Selection<Chip>> chipSelections) throws IOException
	{
		// Name
		writer.name("chipSelections");

		// List
		writer.beginArray();

		// Each selection is cast to ChipSelection, so a selection of any other class throws
		// ClassCastException and aborts the save.
		for (Selection<Chip> chipSelection:chipSelections)
		{
			writeChipSelection(writer,(ChipSelection)chipSelection);
		}

		writer.endArray();
	}
	
	/**
	 * Writes one nested object: selection name, active flag and platform short caption, then its
	 * experiments by number, each with its chips by caption, every level carrying its own active
	 * flag.
	 */
	@SuppressWarnings("deprecation")
	private void writeChipSelection(JsonWriter writer,ChipSelection chipSelection) throws IOException
	{
		// Object
		writer.beginObject();

		// Attributes
		writer.name("name").value(chipSelection.getName());
		writer.name("active").value(chipSelection.getActiveState().isActive());
		writer.name("platform").value(chipSelection.getPlatform().getShortCaption());
		
		// List of experiments
		{
			// Name
			writer.name("experiments");

			// List
			writer.beginArray();

			for (ExperimentItem experimentItem:chipSelection.getExperimentItems())
			{
				// Object
				writer.beginObject();

				// Attributes
				writer.name("experiment").value(experimentItem.getExperiment().getNbr());
				writer.name("active").value(experimentItem.getActiveState().isActive());
				
				// List of samples
				{
					// Name
					writer.name("chips");

					// List
					writer.beginArray();

					for (SelectionItem<Chip> chipItem:experimentItem.getChipItems())
					{
						// Object
						writer.beginObject();

						// Attributes
						writer.name("chip").value(chipItem.getElement().getCaption());
						writer.name("active").value(chipItem.isActive());

						// End sample
						writer.endObject();
					}

					writer.endArray();
				}

				writer.endObject();
			}

			writer.endArray();
		}

		writer.endObject();
	}

	private void writeGenelSelections(JsonWriter writer,List<Selection<Genel>> genelSelections) throws IOException
	{
		// Name
		writer.name("genelSelections");

		// List
		writer.beginArray();

		for (Selection<Genel> genelSelection:genelSelections)
		{
			writeGenelSelection(writer,(GenelSelection)genelSelection);
		}

		writer.endArray();
	}

	/**
	 * Signatures are told apart by instanceof; only they add the valueType and valueScale enum
	 * names and a value per genel, taken from getValueByGenel keyed by the genel element.
	 */
	private void writeGenelSelection(JsonWriter writer,GenelSelection genelSelection) throws IOException
	{
		// Object
		writer.beginObject();

		// Selection type determines additional attributes
		JsonWorkspaceNames.SelectionType selectionType=null;
		Signature signature=null;
		if (genelSelection instanceof Signature)
		{
			signature=(Signature)genelSelection;
			selectionType=JsonWorkspaceNames.SelectionType.SIGNATURE;
		}else
		{
			selectionType=JsonWorkspaceNames.SelectionType.SELECTION;
		}

		// Attributes
		writer.name("selectionType").value(selectionType.name());
		writer.name("name").value(genelSelection.getName());
		writer.name("active").value(genelSelection.getActiveState().isActive());
		writer.name("organism").value(genelSelection.getOrganism().getShortCaption());
		writer.name("genelType").value(genelSelection.getGenelType().getCaption());

		if (selectionType.equals(JsonWorkspaceNames.SelectionType.SIGNATURE))
		{
			writer.name("valueType").value(signature.getValueType().name());
			writer.name("valueScale").value(signature.getValueScale().name());
		}

		// List
		{
			// Name
			writer.name("genels");

			// List
			writer.beginArray();

			for (GenelItem genelItem:genelSelection.getGenelItems())
			{
				// Object
				writer.beginObject();

				// Attributes
				writer.name("genel").value(genelItem.getElement().getCaption());
				writer.name("active").value(genelItem.isActive());
				if (genelItem.getColor()!=null)
				{
					// Written only when a colour is set, as the unsigned hex of the RGB int, so
					// all 32 bits are kept; for example 0xFFFF0000 becomes ffff0000.
					writer.name("color").value(Integer.toHexString(genelItem.getColor().getRGB()));
				}

				if (selectionType.equals(JsonWorkspaceNames.SelectionType.SIGNATURE))
				{
					writer.name("value").value(signature.getValueByGenel().get(genelItem.getElement()));
				}

				// End gene
				writer.endObject();
			}

			writer.endArray();
		}

		writer.endObject();
	}


	private void writePreferences(JsonWriter writer,Preferences preferences) throws IOException
	{
		// Name
		writer.name("preferences");

		// Object
		writer.beginObject();

		// List
		{
			// Name
			writer.name("namingSchemeByOrganism");

			// List
			writer.beginArray();

			// The organism-keyed map is written as an array of key/value objects holding short
			// captions, in the map's key iteration order.
			for (Organism organism:preferences.getNamingSchemeByOrganism().keySet())
			{
				// Object
				writer.beginObject();

				NamingScheme namingScheme=preferences.getNamingSchemeByOrganism().get(organism);
				
				// Attributes
				writer.name("key").value(organism.getShortCaption());
				writer.name("value").value(namingScheme.getCaption());

				writer.endObject();
			}

			writer.endArray();
		}

		// Attributes
		writer.name("colorSchemeGreenBlackRed").value(preferences.isColorSchemeGreenBlackRed());
		writer.name("genelType").value(preferences.getGenelType().getCaption());
		writer.name("showGenel").value(preferences.getShowGenel());

		writer.endObject();
	}

}
