/*
 * Labelled combo box of organisms under "Organism:". The label column is 135 wide unless given,
 * and false is passed to LabelledComboBox's last flag.
 */
package client.component.dialog;

import client.component.LabelledComboBox;
import client.formatter.OrganismFormatter;

import domain.organism.Organism;

import java.util.List;

public class OrganismPanel extends LabelledComboBox<Organism> {

	public OrganismPanel(List<Organism> organisms) {
		this(organisms, 135);
	}

	public OrganismPanel(List<Organism> organisms, int labelColumnWidth) {
		super("Organism:", organisms, new OrganismFormatter(), labelColumnWidth, false);
	}
}
