/*
 * Shows a UseCasePanel in a dialog that does not block other windows, hides rather than disposes
 * on close so it can be reopened, and offers only a Close button.
 */
package client.component;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;
import client.component.dialog.usecase.UseCasePanel;

import java.awt.Dialog;

import javax.swing.JComponent;
import javax.swing.WindowConstants;

public class UseCaseDialog extends ModalDialog {

	private UseCasePanel useCasePanel;

	public UseCaseDialog(JComponent owner, Genevestigator genevestigator) {
		super(owner, "Use Cases");

		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setModalityType(Dialog.ModalityType.MODELESS);

		useCasePanel = new UseCasePanel(genevestigator);
		addContentPanel(useCasePanel);

		okButton.setVisible(false);

		cancelButton.setText("Close");

		pack();
		// The packed preferred size becomes the minimum, so the panel cannot be shrunk below its
		// laid-out content.
		setMinimumSize(getPreferredSize());
	}

}
