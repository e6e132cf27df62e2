/*
 * Holds workspace preferences for the JSON format as bean properties, each getter returning its
 * field and each setter replacing it unchanged.
 */
package client.workspace.json;

import domain.relation.MapEntry;

import java.util.List;

public class JsonPreferences {
    /**
     * Kept as a list of key-value entries rather than a Map, one entry per organism.
     */
    private List<MapEntry<String, String>> namingSchemeByOrganism;
    private boolean showGenel;
    private boolean colorSchemeGreenBlackRed;
    private String genelType;

    public List<MapEntry<String, String>> getNamingSchemeByOrganism() {
	return namingSchemeByOrganism;
    }

    public void setNamingSchemeByOrganism(List<MapEntry<String, String>> namingSchemeByOrganism) {
	this.namingSchemeByOrganism = namingSchemeByOrganism;
    }

    public boolean getShowGenel() {
	return showGenel;
    }

    public void setShowGenel(boolean showGenel) {
	this.showGenel = showGenel;
    }

    public boolean isColorSchemeGreenBlackRed() {
	return colorSchemeGreenBlackRed;
    }

    public void setColorSchemeGreenBlackRed(boolean colorSchemeGreenBlackRed) {
	this.colorSchemeGreenBlackRed = colorSchemeGreenBlackRed;
    }

    public String getGenelType() {
	return genelType;
    }

    public void setGenelType(String genelType) {
	this.genelType = genelType;
    }
}
