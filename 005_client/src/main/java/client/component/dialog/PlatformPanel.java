/*
 * Labelled combo box of platforms under "Platform:". The label column is 135 wide and
 * PlatformFormatter is used unless others are given, and true is passed to LabelledComboBox's last
 * flag.
 */
package client.component.dialog;

import client.component.LabelledComboBox;
import client.formatter.Formatter;
import client.formatter.PlatformFormatter;

import domain.organism.Platform;

import java.util.List;

public class PlatformPanel extends LabelledComboBox<Platform> {

	public PlatformPanel(List<Platform> platforms) {
		this(platforms, 135);
	}

	public PlatformPanel(List<Platform> platforms, int labelColumnWidth) {
		this(platforms, new PlatformFormatter(), labelColumnWidth);
	}

	public PlatformPanel(List<Platform> platforms, Formatter<Platform>formatter, int labelColumnWidth) {
		super("Platform:", platforms, formatter, labelColumnWidth, true);
	}
}
