/*
 * Event that announces a tool set change and identifies the tool set only by its name string.
 */
package client.event;

import java.util.EventObject;

public class ToolSetChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private String toolSetName;
	
	public ToolSetChangeEvent(Object source, String toolSetName)
	{
		super(source);
		this.toolSetName = toolSetName;
	}

	public String getToolSetName()
	{
		return toolSetName;
	}
}
