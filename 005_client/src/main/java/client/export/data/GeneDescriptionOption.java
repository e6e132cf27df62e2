/*
 * Single optional export option for including gene descriptions, which is unselected by default.
 */
package client.export.data;

/**
 * Void as the type argument means the option is not tied to any exported value type.
 */
public enum GeneDescriptionOption implements ExportOption<Void> {

	GENE_DESCRIPTION("gene descriptions", false, false);
	
	private final OptionProperties properties;
	
	private GeneDescriptionOption(String caption, boolean required, boolean selected) {
		this.properties = new OptionProperties(caption, required, selected);
	}
	
	@Override
	public OptionProperties getProperties() { return properties; }

}
