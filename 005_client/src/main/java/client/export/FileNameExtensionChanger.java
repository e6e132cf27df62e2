/*
 * Listens to a JFileChooser and, when the new value of a changed property is an ExportFormat,
 * swaps the extension of the proposed file name for that format's extension. When no usable file
 * is selected, it builds one from the chooser's directory and either the typed name or the stored
 * default name.
 */
package client.export;

import client.export.file.format.ExportFormat;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class FileNameExtensionChanger implements PropertyChangeListener {
  private String defaultFileName;

  public FileNameExtensionChanger(String defaultFileName) {
    this.defaultFileName = defaultFileName;
  }

  public void setDefaultFileName(String defaultFileName) {
    this.defaultFileName = defaultFileName;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // The listener must be registered only on a JFileChooser, because the event source is cast
    // without a check.
    JFileChooser fileChooser = (JFileChooser) evt.getSource();
    if (evt.getNewValue() instanceof ExportFormat) {
      ExportFormat exportFormat = (ExportFormat) evt.getNewValue();
      File selectedFile = fileChooser.getSelectedFile();
      // With no selection the current directory is the parent; with a directory selected that
      // directory becomes the parent.
      if (selectedFile == null) {
        selectedFile = new File(fileChooser.getCurrentDirectory(), getFileName(fileChooser));
      } else if (selectedFile.isDirectory()) {
        selectedFile = new File(selectedFile, getFileName(fileChooser));
      }
      String name = selectedFile.getName();
      // The regex strips only the last dot and what follows it. Example: "data.txt" becomes "data"
      // plus the new extension, while "data" keeps its whole name before the new extension is
      // appended.
      name = name.replaceAll("\\.[^\\.]*$", "") + "." + exportFormat.getExtension();
      fileChooser.setSelectedFile(new File(selectedFile.getParentFile(), name));
    }
  }

  private String getFileName(JFileChooser fileChooser) {
    // This requires a BasicFileChooserUI. A null or blank name field falls back to the default
    // file name.
    String filename = ((BasicFileChooserUI) fileChooser.getUI()).getFileName();
    if (filename == null || "".equals(filename.trim())) {
      filename = defaultFileName;
    }
    return filename;
  }
}
