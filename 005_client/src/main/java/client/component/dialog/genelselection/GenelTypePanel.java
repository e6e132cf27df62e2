/*
 * Shows one radio button for each genel type in GenelTypes.GENELTYPE_ORDER, labelled with its
 * count and disabled when the count is zero. It reports the chosen type to change listeners. A
 * click and a call to setGenelType both go through fireGenelTypeChanged, which stores the type
 * before notifying, so listeners can read it back with getGenelType.
 */
package client.component.dialog.genelselection;

import client.base.LookAndFeelProvider;
import client.component.ListenerManager;

import constant.GenelTypes;

import domain.mapping.GenelType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class GenelTypePanel extends JPanel {

	private GenelType genelType;
	/**
	 * Keyed by button instance, this map lets the shared action listener find the type of the
	 * clicked button.
	 */
	private Map<JRadioButton, GenelType> genelTypeByRadioButton = new IdentityHashMap<>();
	private ListenerManager<ChangeListener, ChangeEvent> listenerManager = new ListenerManager<>(this, true, ChangeListener::stateChanged);

	public GenelTypePanel(Map<GenelType, Integer> countByGenelType) {
		super(new MigLayout("insets 0, gap 5, fillx", "[l]", "[c]"));

		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JRadioButton radioButton = (JRadioButton) e.getSource();
				GenelType genelType = genelTypeByRadioButton.get(radioButton);
				fireGenelTypeChanged(genelType);
			}
		};

		ButtonGroup buttonGroup = new ButtonGroup();
		for (GenelType genelType : GenelTypes.GENELTYPE_ORDER) {
			// countByGenelType must hold a count for every type in the order list, because the
			// unboxing in count > 0 needs a non-null value; for example, caption "Gene" with 100
			// gives an enabled "Gene (100)" button, while a count of 0 gives a disabled one.
			Integer count = countByGenelType.get(genelType);
			JRadioButton radioButton = new JRadioButton(genelType.getCaption() + " (" + count + ")");
			radioButton.setEnabled(count > 0);
			radioButton.addActionListener(actionListener);
			// The ButtonGroup keeps at most one button selected.
			buttonGroup.add(radioButton);
			add(radioButton);

			genelTypeByRadioButton.put(radioButton, genelType);
		}
	}

	public GenelType getGenelType() {
		return genelType;
	}

	/**
	 * Calling setSelected on a radio button does not fire its action listeners, so the event is
	 * fired here directly, even when no button matches the type.
	 */
	public void setGenelType(GenelType genelType) {
		for (JRadioButton radioButton : genelTypeByRadioButton.keySet()) {
			if (genelTypeByRadioButton.get(radioButton).equals(genelType)) {
				radioButton.setSelected(true);
				break;
			}
		}
		fireGenelTypeChanged(genelType);
	}

	public void addChangeListener(ChangeListener listener) {
		listenerManager.addListener(listener);
	}

	private void fireGenelTypeChanged(GenelType genelType) {
		this.genelType = genelType;
		listenerManager.fireEvent(source -> new ChangeEvent(source));
	}

	/**
	 * Opens a standalone window with sample counts for trying the panel by hand, built on the
	 * event dispatch thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				LookAndFeelProvider.init("Nimbus");

				Map<GenelType, Integer> countByGenelType = new HashMap<>();
				countByGenelType.put(new GenelType(1, "Gene"), 100);
				countByGenelType.put(new GenelType(2, "Transcript"), 10);
				countByGenelType.put(new GenelType(0, "Probeset"), 0);
				countByGenelType.put(new GenelType(3, "Protein"), 1);

				GenelTypePanel panel = new GenelTypePanel(countByGenelType);

				JFrame frame = new JFrame("Test");
				frame.getContentPane().add(panel);
				frame.setSize(800, 300);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
			}
		});
	}
}
