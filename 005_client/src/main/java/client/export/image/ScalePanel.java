/*
 * Lets the user pick an export size for an image of known pixel dimensions, keeping the width
 * field, the height field, the percentage field and the slider in step. Every edit is turned into
 * a percentage and passed to updateScale, which clamps it, rewrites all four controls from it and
 * then notifies registered action listeners. An edit can be typed into a pixel field, typed into
 * the percentage field, made on the slider or made with the button. Callers read the chosen size
 * back with getImageSize. Both pixel values come from the same percentage, so the original
 * width-to-height ratio is kept, up to rounding.
 */
package client.export.image;

import client.base.GVResources;
import client.component.GVTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScalePanel extends JPanel {

    private static final long serialVersionUID = 1L;
    public static final int MAX_SCALE = 150;
    public static final int MIN_SCALE = 25;
    
    private final int originalWidth;
    private final int originalHeight;
    /**
     * Upper bound for every clamp and never above MAX_SCALE; when it is below 100 the default
     * scale becomes this value instead of 100.
     */
    private final int maxScale;
    private final int minScale = MIN_SCALE;
    private final GVTextField widthTextField;
    private final GVTextField heightTextField;
    private final GVTextField percentageTextField;
    private final JButton originalSizeButton;
    private final JSlider slider;
    private final JLabel linkLabel;
    /**
     * Notified after each scale change, in the order they were added.
     */
    private final List<ActionListener> listeners;
    /**
     * Kept as a field so updateDisplays can mute it while it sets the slider itself.
     */
    private final SliderListener sliderListener;

    public ScalePanel(final Dimension originalImageSize, final int maxScale) {
        originalWidth = originalImageSize.width;
        originalHeight = originalImageSize.height;
        // A requested maximum of 200 becomes 150, while 80 stays 80 and is the ceiling for all
        // later clamping.
        this.maxScale = Math.min(maxScale, MAX_SCALE);
        listeners = new ArrayList<ActionListener>();
        sliderListener = new SliderListener(true);
	
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns hold, left to right, the pixel labels, the pixel fields, the link icon, the
        // percentage field and the slider spanning the last two; the button sits under the slider
        // in row 2.
        gridBagLayout.columnWidths = new int[]{0, 75, 28, 75, 88, 304};
        gridBagLayout.rowHeights = new int[]{20, 20, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        
        setLayout(gridBagLayout);
        
        linkLabel = new JLabel(GVResources.getImageIcon("/client/resource/icon/linkIcon2.png"));
        GridBagConstraints gbc_linkLabel = new GridBagConstraints();
        gbc_linkLabel.gridheight = 2;
        gbc_linkLabel.insets = new Insets(0, 0, 5, 5);
        gbc_linkLabel.gridx = 2;
        gbc_linkLabel.gridy = 0;
        add(linkLabel, gbc_linkLabel);
        
        JLabel widthLabel = new JLabel("width (px):");
        GridBagConstraints gbc_widthLabel = new GridBagConstraints();
        gbc_widthLabel.insets = new Insets(0, 0, 5, 5);
        gbc_widthLabel.anchor = GridBagConstraints.EAST;
        gbc_widthLabel.gridx = 0;
        gbc_widthLabel.gridy = 0;
        add(widthLabel, gbc_widthLabel);
        
        // Initial width is the original width at the maximum scale, or the original if that is
        // smaller, in integer arithmetic: 800 px with a maximum of 60 gives 480, and with a
        // maximum of 150 it gives 800.
        widthTextField = new IntTextField(Integer.toString(Math.round(Math.min(originalWidth, originalWidth * maxScale / 100))));
        GridBagConstraints gbc_ntxtfldWidth = new GridBagConstraints();
        gbc_ntxtfldWidth.insets = new Insets(0, 0, 5, 5);
        gbc_ntxtfldWidth.fill = GridBagConstraints.HORIZONTAL;
        gbc_ntxtfldWidth.gridx = 1;
        gbc_ntxtfldWidth.gridy = 0;
        add(widthTextField, gbc_ntxtfldWidth);
        
        // Starts at 100%, or at the maximum if that is lower, matching the pixel fields, e.g.
        // "60.0%".
        percentageTextField = new PercentageTextField(Double.toString(Math.min(100.0, maxScale)) + "%");
        GridBagConstraints gbc_textField_2 = new GridBagConstraints();
        gbc_textField_2.gridheight = 2;
        gbc_textField_2.insets = new Insets(0, 0, 5, 5);
        gbc_textField_2.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField_2.gridx = 3;
        gbc_textField_2.gridy = 0;
        add(percentageTextField, gbc_textField_2);
        
        slider = new JSlider(25, maxScale, Math.min(100, maxScale));
        GridBagConstraints gbc_slider = new GridBagConstraints();
        gbc_slider.gridwidth = 2;
        gbc_slider.gridheight = 2;
        gbc_slider.insets = new Insets(0, 0, 5, 0);
        gbc_slider.fill = GridBagConstraints.HORIZONTAL;
        gbc_slider.gridx = 4;
        gbc_slider.gridy = 0;
        add(slider, gbc_slider);
        
        JLabel heightLabel = new JLabel("height (px):");
        GridBagConstraints gbc_heightLabel = new GridBagConstraints();
        gbc_heightLabel.anchor = GridBagConstraints.EAST;
        gbc_heightLabel.insets = new Insets(0, 0, 5, 5);
        gbc_heightLabel.gridx = 0;
        gbc_heightLabel.gridy = 1;
        add(heightLabel, gbc_heightLabel);
        
        heightTextField = new IntTextField(Integer.toString(Math.round(Math.min(originalHeight, originalHeight * maxScale / 100))));
        GridBagConstraints gbc_ntxtfldHeight = new GridBagConstraints();
        gbc_ntxtfldHeight.insets = new Insets(0, 0, 5, 5);
        gbc_ntxtfldHeight.fill = GridBagConstraints.HORIZONTAL;
        gbc_ntxtfldHeight.gridx = 1;
        gbc_ntxtfldHeight.gridy = 1;
        add(heightTextField, gbc_ntxtfldHeight);
        
        originalSizeButton = new JButton("original size");
        GridBagConstraints gbc_originalSizeButton = new GridBagConstraints();
        gbc_originalSizeButton.insets = new Insets(0, 0, 0, 5);
        gbc_originalSizeButton.anchor = GridBagConstraints.WEST;
        gbc_originalSizeButton.gridx = 4;
        gbc_originalSizeButton.gridy = 2;
        add(originalSizeButton, gbc_originalSizeButton);

        // Listeners are attached only after every control holds its initial value, so construction
        // itself triggers no scale update.
        formatComponents();
        addListenersToComponents();
    }

    private void formatComponents() {
       // When the maximum is below 100 the button resets to that maximum, so its label says so.
       if (maxScale < 100) {
	    originalSizeButton.setText("maximum size");
	}
	
	// Integer division gives five major intervals: a maximum of 150 yields 125/5 = 25, with ticks
	// at 25, 50, ... 150.
	slider.setMajorTickSpacing(Math.round((maxScale - 25) / 5));
	// Minor ticks fall every 1/25 of the range, at least 1: a maximum of 150 gives 5, and 40 gives
	// 15/25 = 0, raised to 1.
	slider.setMinorTickSpacing(Math.max(Math.round((maxScale - 25) / 25), 1));
	slider.setPaintTicks(true);
	slider.setPaintLabels(true);
    }

    private void addListenersToComponents() {
	PercentageSizeChangeListener percentageListener = new PercentageSizeChangeListener();

	// One listener per pixel field, each holding the original dimension its typed value is
	// measured against.
	PixelSizeChangedListener heightListener = new PixelSizeChangedListener(originalHeight);
	PixelSizeChangedListener widthListener = new PixelSizeChangedListener(originalWidth);

	percentageTextField.addActionListener(percentageListener);
	percentageTextField.addFocusListener(percentageListener);
	
	heightTextField.addFocusListener(heightListener);
	heightTextField.addActionListener(heightListener);

	widthTextField.addFocusListener(widthListener);
	widthTextField.addActionListener(widthListener);

	slider.addChangeListener(sliderListener);

	originalSizeButton.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// set default scale when button pressed (neq 100% if scaling
		// was due to too large image)
		setDefaultScale();
	    }

	});
    }

    /**
     * Handles the percentage field on Enter and on focus loss, applying the text only if it
     * differs from what the field held when focus arrived.
     */
    private class PercentageSizeChangeListener implements FocusListener, ActionListener {

	private String oldScaleString;

	public PercentageSizeChangeListener() {}

	@Override
	public void actionPerformed(ActionEvent e) {
	    // pressed enter on text field
	    updateSizeFromString(((JTextField)e.getSource()).getText());
	}

	@Override
	public void focusGained(FocusEvent e) {
	    // keep string to compare it when focus is lost
	    oldScaleString = ((JTextField)e.getSource()).getText();
	}

	@Override
	public void focusLost(FocusEvent e) {
	    updateSizeFromString(((JTextField)e.getSource()).getText());
	}

	private void updateSizeFromString(String newScaleString) {
	    // oldScaleString stays null until the field first gains focus, so an Enter before that
	    // always applies.
	    if (!newScaleString.equals(oldScaleString)) {
		// text changed, need to update
		double newScale = getNewScaleFromString(newScaleString);
		updateScale(newScale);
	    }
	}

	/**
	 * Parses "50" or "50%" to 50.0; unparsable text gives 0, which updateScale raises to the
	 * minimum of 25.
	 */
	private double getNewScaleFromString(String newScaleString) {
	    double newScale;
	    if (newScaleString.indexOf("%") == -1) {
		// no % sign
		try {
		    newScale = Double.parseDouble(newScaleString);
		}
		catch (NumberFormatException n) {
		    newScale = 0;
		}
	    }
	    // % at end of string
	    else {
		try {
		    // Any text containing a % has its last character dropped, so "50%" parses while "%50"
		    // becomes "%5", fails and yields 0.
		    newScale = Double.parseDouble(newScaleString.substring(0, newScaleString.length() - 1));
		}
		catch (NumberFormatException n) {
		    newScale = 0;
		}
	    }

	    return newScale;
	}

    }

    private class PixelSizeChangedListener implements FocusListener, ActionListener {
	private final int originalSize;
	private String oldSizeString;

	public PixelSizeChangedListener(int originalSize) {
	    this.originalSize = originalSize;
	}

	@Override
	public void focusGained(FocusEvent e) {
	    oldSizeString = ((JTextField)e.getSource()).getText();
	}

	@Override
	public void focusLost(FocusEvent e) {
	    updateScaleFromString(((JTextField)e.getSource()).getText());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    // text box return pressed
	    updateScaleFromString(((JTextField)e.getSource()).getText());
	}

	/**
	 * Uses the same unchanged-text check as the percentage field, so tabbing through without
	 * editing triggers nothing.
	 */
	private void updateScaleFromString(String newSizeString) {
	    if (!newSizeString.equals(oldSizeString)) {
		double newScale = getNewScaleFromString(newSizeString);
		updateScale(newScale);
	    }
	    
	}
	
	/**
	 * Turns a typed pixel count into a percentage of originalSize rounded to two decimals;
	 * non-integer text counts as 0 and ends at the minimum scale.
	 */
	private double getNewScaleFromString(String newSizeString) {
	    int size;
	    
	    try {
		size = Integer.parseInt(newSizeString);
	    }
	    catch (NumberFormatException n) {
		size = 0;
	    }
	    
	    // Example: 400 typed against an original of 800 gives 400/800*100 = 50.0, and 1 against 3
	    // gives 33.333...
	    double newScaleExact = 1. * size / originalSize * 100.;
	    // ...which becomes 33.33 by multiplying by 100, rounding to a whole number and dividing
	    // back.
	    double newScaleRounded = Math.round(100.0*newScaleExact) / 100.0;
	    
	    return newScaleRounded;
	}
    }

    /**
     * Passes slider moves on to updateScale unless firing has been switched off.
     */
    private class SliderListener implements ChangeListener {

	private boolean eventFiringEnabled;

	public SliderListener(boolean eventFiringEnabled) {
	    this.eventFiringEnabled = eventFiringEnabled;
	}

	public boolean isEventFiringEnabled() {
	    return eventFiringEnabled;
	}

	public void setEventFiringEnabled(boolean eventFiringEnabled) {
	    this.eventFiringEnabled = eventFiringEnabled;
	}
	
	@Override
        public void stateChanged(ChangeEvent e) {
	    if (isEventFiringEnabled()) {
		updateScale(((JSlider)e.getSource()).getValue());
	    }
        }

    }

    /*
     * updates all components and the image to the new scale
     */
    private void updateScale(double newScale) {

	// check bounds
	newScale = Math.max(minScale, newScale);
	// Clamps to the range [25, maxScale]: with maxScale 150, an input of 10 becomes 25 and 300
	// becomes 150.
	newScale = Math.min(maxScale, newScale);

	updateDisplays(newScale);
	
	// update larger display
	fireActionPerformed();
    }

    /**
     * Rewrites all controls from one percentage: 50 on an 800 x 600 original sets "50.0%", 400 and
     * 300, and moves the slider to 50.
     */
    private void updateDisplays(double scale) {
	percentageTextField.setText(Double.toString(scale) + "%");
	widthTextField.setText(Integer.toString((int)Math.round(scale * (double)originalWidth / 100)));
	heightTextField.setText(Integer.toString((int)Math.round(scale * (double)originalHeight / 100)));
	
	// Without muting, setValue would notify sliderListener and re-enter updateScale, notifying
	// listeners a second time with the slider's whole-number value.
	sliderListener.setEventFiringEnabled(false);
	slider.setValue((int)Math.round(scale));
	sliderListener.setEventFiringEnabled(true);
    }
    
    
    /**
     * Parses the pixel fields as they currently read, so it throws NumberFormatException if a
     * field holds non-integer text; each call returns a new Dimension.
     */
    public Dimension getImageSize() {
	return new Dimension(Integer.parseInt(widthTextField.getText()), Integer.parseInt(heightTextField.getText()));
    }

    public void addActionListener(ActionListener listener) {
	listeners.add(listener);
    }

    /**
     * Resets to 100%, or to maxScale when that is lower, and notifies listeners like any other
     * change.
     */
    public void setDefaultScale() {
	updateScale(Math.min(100.0, maxScale));
    }

    /**
     * Listeners run synchronously on the calling thread and receive this panel as source, with id
     * 0 and an empty command.
     */
    private void fireActionPerformed() {
	ActionEvent e = new ActionEvent(this, 0, "");

	for (ActionListener listener : listeners) {
	    listener.actionPerformed(e);
	}
    }

}
