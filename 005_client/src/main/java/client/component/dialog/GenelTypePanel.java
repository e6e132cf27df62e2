/*
 * Wraps LabelledComboBox with a "Type:" label to choose a GenelType; the shorter constructors
 * default to a 135 px label column and show "(Any)" for the null choice.
 */
package client.component.dialog;

import client.component.LabelledComboBox;
import client.formatter.GenelTypeFormatter;

import domain.mapping.GenelType;

import java.util.List;

public class GenelTypePanel extends LabelledComboBox<GenelType> {

	public GenelTypePanel(List<GenelType> genelTypes) {
		this(genelTypes, 135);
	}

	public GenelTypePanel(List<GenelType> genelTypes, int labelColumnWidth) {
		this(genelTypes, labelColumnWidth, "(Any)");
	}

	public GenelTypePanel(List<GenelType> genelTypes, int labelColumnWidth, String nullString) {
		super("Type:", genelTypes, new GenelTypeFormatter(nullString), labelColumnWidth, false);
	}

}
