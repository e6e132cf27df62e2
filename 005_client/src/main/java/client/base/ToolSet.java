package client.base;

import client.tool.Tool;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a set of grouped {@link Tool}s.
 */
public class ToolSet implements Serializable {

  /**
   * The serial version UID id.
   */
  private static final long serialVersionUID = 1L;

  private String displayName;
  private String description;
  private String name;
  private Color backgroundColor;
  private Color foregroundColor;

  /**
   * Keeps insertion order, so getTools lists tools in the order they were added.
   */
  private Map<String, Tool> toolsByName;
  /**
   * Used only for lookups, so order does not matter here.
   */
  private Map<String, Tool> toolsByDisplayName;

  private Tool selectedTool;

  /**
   * Create a new {@link ToolSet}.
   *
   * @param displayName diaply name
   * @param description description
   * @param name unique name of tool set
   * @param backgroundColor background color for top level section in menu tree
   * @param foregroundColor foreground color for top level section in menu tree
   */
  public ToolSet(String displayName, String description, String name, Color backgroundColor,
      Color foregroundColor) {
    this.displayName = displayName;
    this.description = description;
    this.name = name;
    this.backgroundColor = backgroundColor;
    this.foregroundColor = foregroundColor;

    toolsByName = new LinkedHashMap<>();
    toolsByDisplayName = new HashMap<>();
  }

  /**
   * Get the display name.
   *
   * @return display name
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Get the description.
   *
   * @return description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Get the name.
   *
   * @return name
   */
  public String getName() {
    return name;
  }

  /**
   * Get the background color.
   *
   * @return background color
   */
  public Color getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Get the foreground color.
   *
   * @return foreground color
   */
  public Color getForegroundColor() {
    return foregroundColor;
  }

  /**
   * Add a tool if the tool is not null.
   *
   * @param tool tool
   */
  public void addIfNotNull(Tool tool) {
    // Null tools are skipped rather than stored, so neither map ever holds a null value.
    if (tool != null) {
      add(tool);
    }
  }

  /**
   * Get a tool by name.
   *
   * @param name name
   * @return tool
   */
  public Tool getTool(String name) {
    return toolsByName.get(name);
  }

  /**
   * Get a tool by display name.
   *
   * @param displayName display name
   * @return tool
   */
  public Tool getToolByDisplayName(String displayName) {
    return toolsByDisplayName.get(displayName);
  }

  /**
   * Get the selected tool.
   *
   * @return selected tool
   */
  public Tool getSelectedTool() {
    return selectedTool;
  }

  /**
   * Set the selected tool.
   *
   * @param selectedTool selected tool
   */
  public void setSelectedTool(Tool selectedTool) {
    this.selectedTool = selectedTool;
  }

  /**
   * Get the tools.
   *
   * @return tools
   */
  public List<Tool> getTools() {
    // Returns a copy in insertion order; changing the list does not change this tool set.
    return new ArrayList<>(toolsByName.values());
  }

  /**
   * A tool whose name or display name is already present replaces the earlier entry in that map.
   * Also sets the tool's back-reference to this set.
   */
  private void add(Tool tool) {
    toolsByName.put(tool.getName(), tool);
    toolsByDisplayName.put(tool.getDisplayName(), tool);
    tool.setToolSet(this);

    // Only the first tool added becomes selected by default, so later additions never override it.
    if (toolsByName.size() == 1) {
      selectedTool = tool;
    }
  }
}
