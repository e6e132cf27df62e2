/*
 * Shows a comparison count as "treatment/control", so 4 treatment and 2 control chips give "4/2".
 * `format` leaves the component unchanged, and there is no tooltip.
 */
package client.formatter;

import client.model.ComparisonChipCount;

public class ComparisonChipCountFormatter implements Formatter<ComparisonChipCount>
{
	public void format(TextComponent textComponent, ComparisonChipCount value, boolean isSelected)
	{
	}

	public String getText(ComparisonChipCount value)
	{
		if (value != null) {

			int treatment = 0;
			int control = 0;

			treatment = value.getTreatmentCount();
			control = value.getControlCount();

			return treatment + "/" + control;
		}

		return null;
	}

	public String getToolTipText(ComparisonChipCount value)
	{
		return null;
	}
}
