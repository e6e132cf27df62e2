/*
 * Holds an export's option groups keyed by their titles and kept in insertion order. Groups are
 * read back one at a time by title, or all at once for display.
 */
package client.export;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All options registered for an export procedure.
 * 
 * @see ExportOptionGroup
 * 
 */
public class DataExportOptions {

    private String name;

    /**
     * A LinkedHashMap keeps the order in which titles were first added, so getOptionGroups and the
     * options panel layout follow it. Adding a group whose title is already present replaces the
     * group but keeps its original position.
     */
    private Map<String, ExportOptionGroup> optionGroupByTitle =
            new LinkedHashMap<String, ExportOptionGroup>();

    public DataExportOptions(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addOptionGroup(ExportOptionGroup optionGroup) {
        optionGroupByTitle.put(optionGroup.getTitle(), optionGroup);
    }

    /**
     * Merges groups from another options object; a group whose title already exists here replaces
     * the existing one.
     */
    public void addOptions(DataExportOptions options) {
        for (ExportOptionGroup group : options.getOptionGroups()) {
            addOptionGroup(group);
        }
    }

    /**
     * The cast is unchecked. An unknown title returns null, and a wrong T shows up only as a
     * ClassCastException where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends ExportOptionGroup> T getOptionGroup(String title) {
        return ((T) optionGroupByTitle.get(title));
    }

    /**
     * Returns a new list, so changes to it do not affect the stored groups.
     */
    public List<ExportOptionGroup> getOptionGroups() {
        return new ArrayList<ExportOptionGroup>(optionGroupByTitle.values());
    }

}
