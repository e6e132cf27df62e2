/*
 * Shows a scaling window for an image consumer, with a ScalePanel on top, a scrollable preview in
 * the middle and OK and Cancel below. Every scale change reported by the panel resizes the
 * preview. OK hands the chosen pixel size to the consumer and closes the window, while Cancel
 * closes it without touching the consumer.
 */
package client.export.image;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ScalingFrame extends JFrame implements ActionListener {

    private static final long serialVersionUID = 1L;
    private static final int PREFERRED_FRAME_HEIGHT = 800;
    private static final int PREFERRED_FRAME_WIDTH = 700;
    private DisplayLabel displayLabel;
    private ScalingImageConsumer imageConsumer;
    private ScalePanel scalePanel;
    private JScrollPane scrollPane;
    private JPanel panel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Create the frame.
     */
    public ScalingFrame(ScalingImageConsumer imageConsumer, int maxScale) {
        this.imageConsumer = imageConsumer;
        JPanel contentPanel = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0, 0};
        gridBagLayout.rowHeights = new int[]{67, 31, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 1.0, 1.0};
        gridBagLayout.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0};

        contentPanel.setLayout(gridBagLayout);
        getContentPane().add(contentPanel);

        // The panel's pixel and percentage values are measured against the consumer's component
        // size at this moment.
        scalePanel = new ScalePanel(imageConsumer.getOriginalSize(), maxScale);
        GridBagConstraints gbc_scalePanel = new GridBagConstraints();
        gbc_scalePanel.gridwidth = 3;
        gbc_scalePanel.insets = new Insets(5, 0, 5, 0);
        gbc_scalePanel.anchor = GridBagConstraints.CENTER;
        gbc_scalePanel.gridx = 0;
        gbc_scalePanel.gridy = 0;
        contentPanel.add(scalePanel, gbc_scalePanel);

        // The scroll pane takes the only weighted row, so it absorbs all extra height while the
        // panel and buttons keep their natural size.
        scrollPane = new JScrollPane();
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.gridwidth = 3;
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 1;

        contentPanel.add(scrollPane, gbc_scrollPane);

        okButton = new JButton("OK");
        GridBagConstraints gbc_okButton = new GridBagConstraints();
        gbc_okButton.anchor = GridBagConstraints.EAST;
        gbc_okButton.insets = new Insets(0, 0, 0, 5);
        gbc_okButton.gridx = 1;
        gbc_okButton.gridy = 2;
        contentPanel.add(okButton, gbc_okButton);

        cancelButton = new JButton("Cancel");
        GridBagConstraints gbc_cancelButton = new GridBagConstraints();
        gbc_cancelButton.anchor = GridBagConstraints.WEST;
        gbc_cancelButton.gridx = 2;
        gbc_cancelButton.gridy = 2;
        contentPanel.add(cancelButton, gbc_cancelButton);

        // A GridBagLayout panel with default constraints keeps the preview centered in the
        // viewport whenever it is smaller than the viewport.
        panel = new JPanel(new GridBagLayout());
        scrollPane.setViewportView(panel);
        displayLabel = new DisplayLabel(imageConsumer.getComponent());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        panel.add(displayLabel, constraints);
        
    	// formatFrame makes the frame visible, so it appears before the button and panel listeners
    	// below are attached.
    	formatFrame();
		addListenersToComponents();
    }

    
    private void formatFrame() {
        setTitle("Scale image");
        // Keeps this frame usable while an application-modal dialog is open.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        // 700 x 800 is only a floor, since the frame is maximized right after it is shown.
        setMinimumSize(new Dimension(PREFERRED_FRAME_WIDTH, PREFERRED_FRAME_HEIGHT));
        setVisible(true);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setAlwaysOnTop(true);
    }

    
    private void addListenersToComponents() {
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The consumer's size changes only here, so Cancel or closing the window leaves
                // its earlier size in place.
                imageConsumer.setImageSize(scalePanel.getImageSize().width, scalePanel.getImageSize().height);
                dispose();
            }
        });
        // Registers this frame so each scale change in the panel reaches actionPerformed below.
        scalePanel.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        displayLabel.setImageSize(new Dimension(scalePanel.getImageSize().width, scalePanel.getImageSize().height));
        // Giving the panel the label's preferred size lets the scroll pane pick up the new extent
        // on revalidate and show scroll bars when the preview outgrows the viewport.
        panel.setPreferredSize(displayLabel.getPreferredSize());
        panel.revalidate();
        panel.repaint();
    }
}
