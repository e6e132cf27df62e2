/*
 * Holds the fields of one stored selection for the JSON workspace format as plain bean properties.
 * Each getter returns its field and each setter replaces it, with no checks or conversion. The
 * organism and genel type are kept as strings, while value type and scale use Signature's nested
 * types.
 */
package client.workspace.json;

import client.model.selection.Signature;

import java.util.List;

public class JsonGenelSelection {
    private JsonWorkspaceNames.SelectionType selectionType;
    private String name;
    /**
     * Stays false unless setActive is called, so a selection without this property is restored
     * inactive.
     */
    private boolean active = false;
    private String organism;
    private String genelType;
    private Signature.ValueType valueType;
    private Signature.ValueScale valueScale;
    /**
     * The list is stored and returned as the same reference, so changes made through either side
     * are shared.
     */
    private List<JsonGenelItem> genels;

    public JsonWorkspaceNames.SelectionType getSelectionType() {
	return selectionType;
    }

    public void setSelectionType(JsonWorkspaceNames.SelectionType selectionType) {
	this.selectionType = selectionType;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public boolean isActive() {
	return active;
    }

    public void setActive(boolean active) {
	this.active = active;
    }

    public String getOrganism() {
	return organism;
    }

    public void setOrganism(String organism) {
	this.organism = organism;
    }

    /**
     * @return The caption of the genel type.
     */
    public String getGenelType() {
	return genelType;
    }

    /**
     * @param genelType The caption of the genel type.
     */
    public void setGenelType(String genelType) {
	this.genelType = genelType;
    }

    public Signature.ValueType getValueType() {
	return valueType;
    }

    public void setValueType(Signature.ValueType valueType) {
	this.valueType = valueType;
    }

    public Signature.ValueScale getValueScale() {
	return valueScale;
    }

    public void setValueScale(Signature.ValueScale valueScale) {
	this.valueScale = valueScale;
    }

    public List<JsonGenelItem> getGenels() {
	return genels;
    }

    public void setGenels(List<JsonGenelItem> genels) {
	this.genels = genels;
    }

}
