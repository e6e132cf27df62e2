/*
 * Stacks an organism combo above a platform combo whose entries are the platforms of the selected
 * organism. The platform list is rebuilt whenever the organism changes. Either change is forwarded
 * as one ActionEvent, with this panel as source, to the listeners added through addActionListener.
 * setPlatform selects the platform's organism first so the platform is in the list before it is
 * selected.
 */
package client.component.dialog;

import client.base.LookAndFeelProvider;

import constant.Technology;

import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class OrganismPlatformPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Maximum width of the combo part; it is added to the label width to cap the column, for
	 * example 135 + 480 = 615.
	 */
	private static final int COMBOBOX_WIDTH = 480;
	
	private OrganismPanel organismPanel;
	private PlatformPanel platformPanel;
	
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	private List<ActionListener> listeners = new ArrayList<>();

	public OrganismPlatformPanel(List<Organism> organisms) {
		this(organisms, 135);
	}

	public OrganismPlatformPanel(List<Organism> organisms, int labelColumnWidth) {
		organismPanel = new OrganismPanel(organisms, labelColumnWidth);
		// The organism combo must yield a non-null initial selection, since its platforms are read
		// immediately.
		platformPanel = new PlatformPanel(organismPanel.getSelected().getPlatforms(), labelColumnWidth);
		
		// One column with a wrap after every component and a 5-pixel gap between the two rows.
		setLayout(new MigLayout("insets 0 0 0 0, wrap 1, gap 0 0 5 0, fill",
				"[l,::" + (labelColumnWidth + COMBOBOX_WIDTH) + "]",
				"[c]"));

		add(organismPanel, "growx");
		add(platformPanel, "growx");
		
		organismPanel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The platform list is replaced before listeners are notified, so they see the
				// platforms of the new organism.
				platformPanel.updateModel(organismPanel.getSelected().getPlatforms());
				fireActionPerformed();
			}
		});
		
		platformPanel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				fireActionPerformed();
			}
		});
	}

	public Organism getOrganism() {
		return organismPanel.getSelected();
	}

	public void setOrganism(Organism organism) {
		organismPanel.setSelected(organism);
	}

	public Platform getPlatform() {
		return platformPanel.getSelected();
	}

	public void setPlatform(Platform platform) {
		// Selecting the organism first rebuilds the platform list through the listener above, so
		// the platform can then be found in it.
		organismPanel.setSelected(platform.getOrganism());
		platformPanel.setSelected(platform);
	}
	
	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Enables or disables the two combos only.
		organismPanel.setEnabled(enabled);
		platformPanel.setEnabled(enabled);
	}

	private void fireActionPerformed() {
		// The event has no command string; listeners identify it by its source.
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
		for(ActionListener listener : listeners)
			listener.actionPerformed(event);
	}
	
	public static void main(String[] args) throws InvocationTargetException, InterruptedException {
		LookAndFeelProvider.init("Nimbus");
		
		SwingUtilities.invokeAndWait(new Runnable() {
			
			@Override
			public void run() {
				// Sample organism with three platforms of different technologies for the demo
				// window.
				Organism organism1 = new Organism(1, "ME", "Organism1", "AA");
				
				Platform platform1 = new Platform(11, "ME", "AA_platform1", "Dummy1", Technology.MICROARRAY, "", organism1);
				Platform platform2 = new Platform(11, "ME", "AA_platform2", "Dummy2", Technology.NGS, "", organism1);
				Platform platform3 = new Platform(11, "ME", "AA_platform3", "Dummy3", Technology.NGS_AGGR, "", organism1);
				organism1.setPlatforms(Arrays.asList(
						platform1, platform2, platform3
				));
				
				JFrame frame = new JFrame();
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				
				OrganismPlatformPanel panel = new OrganismPlatformPanel(Arrays.asList(organism1), 121);
				
				Container contentPane = frame.getContentPane();
				contentPane.add(panel);

				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
