/*
 * Labelled combo box for choosing a naming scheme. The label column is 135 wide unless given, the
 * formatter receives the text for null, "(Any)" unless given, and false is passed to
 * LabelledComboBox's last flag.
 */
package client.component.dialog;

import client.component.LabelledComboBox;
import client.formatter.NamingSchemeFormatter;

import domain.mapping.NamingScheme;

import java.util.List;

public class NamingSchemePanel extends LabelledComboBox<NamingScheme> {

	public NamingSchemePanel(List<NamingScheme> namingSchemes) {
		this(namingSchemes, 135);
	}

	public NamingSchemePanel(List<NamingScheme> namingSchemes, int labelColumnWidth) {
		this(namingSchemes, labelColumnWidth, "(Any)");
	}

	public NamingSchemePanel(List<NamingScheme> namingSchemes, int labelColumnWidth, String nullString) {
		super("Naming scheme:", namingSchemes, new NamingSchemeFormatter(nullString), labelColumnWidth, false);
	}
}
