/*
 * Panel that previews a component and limits how far it may be scaled for export. The constructor
 * first computes maxScale, a whole percentage bounded by a per-side pixel cap and by free memory,
 * and then lays out a warning label, the preview and a scale button. Above 25 percent the export
 * is feasible: a warning appears if the image must shrink, the consumer gets a default size, and
 * the button opens a ScalingFrame. Otherwise a dialog asks for fewer samples and the button does
 * nothing.
 */
package client.export.image;

import client.tool.MemoryUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PreviewSelectorAccessory extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String IMAGE_TOO_LARGE = "<html>Original image too large: Image was <br>scaled down to %d%% of its original size.</html>";

	/**
	 * Largest side, in pixels, before the scale percentage is lowered.
	 */
	private static final long MAX_PIXEL_DIMENSION = 65500;

	private static final int IMAGE_PREVIEW_MAX_DIMENSION = 300;

	private ScalingImageConsumer imageConsumer;

	private DisplayLabel previewLabel;

	/**
	 * Largest allowed export size, as a whole percentage of the original.
	 */
	private int maxScale;

	private JLabel warningLabel;

	private JButton scaleButton;

	private boolean imageFeasible;

	private ScalingFrame scalingFrame;

	public PreviewSelectorAccessory(ScalingImageConsumer imageConsumer) {
		this.imageConsumer = imageConsumer;

		maxScale = getMaxScale();

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 136, 0 };
		gridBagLayout.rowHeights = new int[] { 5, 213, 29, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, 0.0,
				Double.MIN_VALUE };
		setLayout(gridBagLayout);

		previewLabel = new DisplayLabel(imageConsumer.getComponent());
		GridBagConstraints gbc_displayLabel = new GridBagConstraints();
		gbc_displayLabel.insets = new Insets(10, 10, 10, 10);
		gbc_displayLabel.gridx = 1;
		gbc_displayLabel.gridy = 1;
		add(previewLabel, gbc_displayLabel);

		warningLabel = new JLabel();
		GridBagConstraints gbc_warningLabel = new GridBagConstraints();
		gbc_warningLabel.anchor = GridBagConstraints.SOUTH;
		gbc_warningLabel.insets = new Insets(0, 0, 0, 0);
		gbc_warningLabel.gridx = 1;
		gbc_warningLabel.gridy = 0;
		add(warningLabel, gbc_warningLabel);

		scaleButton = new JButton("Scale image");
		GridBagConstraints gbc_scaleButton = new GridBagConstraints();
		gbc_scaleButton.gridx = 1;
		gbc_scaleButton.gridy = 2;
		add(scaleButton, gbc_scaleButton);

		formatComponents();
	}

	private int getMaxScale() {
		int originalWidth = imageConsumer.getOriginalSize().width;
		int originalHeight = imageConsumer.getOriginalSize().height;
		double originalRatio = imageConsumer.getOriginalRatio();
		double maxScaleExact = 150;
		// A side over the cap sets the limit to cap over side times 100 and clamps both dimensions
		// by the ratio. For example, 131000x50000 gives a limit of 50 and clamped dimensions of
		// 65500x25000.
		if (Math.max(originalWidth, originalHeight) > MAX_PIXEL_DIMENSION) {
			if (originalWidth > originalHeight) {
				maxScaleExact = MAX_PIXEL_DIMENSION * 1.0 / originalWidth * 100;
				originalWidth = (int) MAX_PIXEL_DIMENSION;
				originalHeight = (int) Math.round(originalWidth / originalRatio);
			} else {
				maxScaleExact = MAX_PIXEL_DIMENSION * 1.0 / originalHeight * 100;
				originalHeight = (int) MAX_PIXEL_DIMENSION;
				originalWidth = (int) Math.round(originalHeight * originalRatio);
			}
		}
		// The memory bound is 100 times the square root of free memory divided by the pixel count;
		// for example, 20,000,000 free over 5000x4000 pixels gives 100. The smaller of the two
		// limits wins.
		maxScaleExact = Math.min(
				100
						* Math.sqrt(MemoryUtils.getAvailableFreeMemory()
								/ (originalWidth * originalHeight)), maxScaleExact);
		// Rounds to hundredths, then integer division drops the fraction: 57.836 becomes 57 and
		// 99.996 becomes 100.
		int maxScaleRound = (int) Math.round(100 * maxScaleExact) / 100;
		return maxScaleRound;
	}

	private void formatComponents() {

		if (maxScale > 25) {
			setImageFeasible();
		} else {
			setImageInfeasible();
		}

	}

	private void setImageFeasible() {
		imageFeasible = true;
		if (maxScale < 100) {
			warningLabel.setText(String.format(IMAGE_TOO_LARGE, maxScale));
		}

		// At 150 the consumer keeps its current size. Below 150 the default is min(100, maxScale)
		// percent of the original, so a maxScale of 57 turns 2000x1000 into 1140x570.
		if (maxScale < 150) {
			int defaultImageWidth = (int) Math.round(Math.min(100.0, maxScale)
					* imageConsumer.getOriginalSize().width / 100.0);
			int defaultImageHeight = (int) Math.round(Math.min(100.0, maxScale)
					* imageConsumer.getOriginalSize().height / 100.0);
			imageConsumer.setImageSize(defaultImageWidth, defaultImageHeight);
		}
		formatPreviewLabel();

		// Each click builds a new frame, and only the last one is kept for closeScalingFrame.
		scaleButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scalingFrame = new ScalingFrame(imageConsumer, maxScale);
			}
		});
	}

	private void formatPreviewLabel() {

		int imagePreviewWidth = IMAGE_PREVIEW_MAX_DIMENSION;
		int imagePreviewHeight = IMAGE_PREVIEW_MAX_DIMENSION;

		// Fits the preview into the 300 box, treating the ratio as width over height, as
		// getMaxScale does. For example, a 1000x2000 original with ratio 0.5 gets a 150x300
		// preview.
		if (imageConsumer.getOriginalSize().height > imageConsumer
				.getOriginalSize().width) {
			imagePreviewWidth = (int) Math.round(imagePreviewHeight
					* imageConsumer.getOriginalRatio());
		} else {
			imagePreviewHeight = (int) Math.round(imagePreviewWidth
					/ imageConsumer.getOriginalRatio());
		}
		previewLabel
				.setImageSize(new Dimension(imagePreviewWidth, imagePreviewHeight));
	}

	private void setImageInfeasible() {
		String warningMessage = "Image is too large. Please choose fewer samples.\n\nAlternatively, you can try to increase the memory reserved for Genevestigator (see FAQ).";
		// This runs from the constructor, so the dialog appears while the panel is being built,
		// and the scale button never gets a listener.
		JOptionPane.showMessageDialog(this, warningMessage, "Image too large",
				JOptionPane.WARNING_MESSAGE);
		imageFeasible = false;
	}

	public boolean isImageFeasible() {
		return imageFeasible;
	}

	public void closeScalingFrame() {
		// The field is null until the button is first clicked, so nothing is disposed before then.
		if (scalingFrame != null && scalingFrame.isVisible()) {
			scalingFrame.dispose();
		}
	}

}
