/*
 * Common contract for export options: each one exposes its OptionProperties.
 */
package client.export.data;

public interface ExportOption<T> {

	public OptionProperties getProperties();

}
