/*
 * Carries the name of a tool together with the source that raised the change; the name is stored
 * as given.
 */
package client.event;

import java.util.EventObject;

public class ToolChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private String toolName;

	public ToolChangeEvent(Object source, String toolName)
	{
		super(source);
		this.toolName = toolName;
	}

	public String getToolName()
	{
		return toolName;
	}
}
