package client.tool.metaprofile.samples;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Checkbox for toggling between compact and spaced columns. Note to
 * control event firing.
 */
public class CompactColumnsCheckBox extends JCheckBox
{
	/** The text displayed on the {@link CompactColumnsCheckBox}. */
	private static final String CHECKBOX_TEXT = "compact";
	
	/** Flag to disable event firing. */
	private boolean eventFiringEnabled;

	/**
	 * Constructs a new {@link CompactColumnsCheckBox} that
	 * interacts with the specified {@link SamplesTool}.
	 * 
	 * @param tool	the {@link SamplesTool} with which the checkbox  
	 * 				interacts
	 */
	public CompactColumnsCheckBox(final SamplesTool tool)
	{
		super(CHECKBOX_TEXT);
		this.eventFiringEnabled = true;
		// Selected before the listener is attached, so the initial state never reaches the tool.
		setSelected(true);

		addItemListener(
				new ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						// While disabled, programmatic setSelected calls change only the box and
						// leave the tool's compact-columns setting untouched.
						if(eventFiringEnabled)
						{
							tool.setCompactColumns(isSelected());
							tool.toolSettingsChanged(false);
						}
					}
				}
		);
	}

	
	/**
	 * @return the eventFiringEnabled
	 */
	public boolean isEventFiringEnabled()
	{
		return eventFiringEnabled;
	}

	/**
	 * @param eventFiringEnabled	the eventFiringEnabled to set
	 */
	public void setEventFiringEnabled(boolean eventFiringEnabled)
	{
		this.eventFiringEnabled = eventFiringEnabled;
	}
}
