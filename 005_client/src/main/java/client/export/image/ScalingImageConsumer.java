/*
 * Keeps a component and a target size for it, and paints the component scaled to that size.
 * consume must run first, because every other method reads the stored component.
 */
package client.export.image;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class ScalingImageConsumer implements ImageConsumer {

    private JComponent component;
    private Dimension imageSize;

    @Override
    public void consume(JComponent component) throws Exception {
        this.component = component;
        // The target size starts at the component's own size, so output is unscaled until
        // setImageSize changes it.
        imageSize = component.getSize();
    }

    public JComponent getComponent() {
        return component;
    }

    public double getOriginalRatio() {
        return 1. * component.getWidth() / component.getHeight();
    }

    public Dimension getOriginalSize() {
        return component.getSize();
    }

    public void paintScaledImage(Graphics2D graphics) {
        // A target of 400 x 300 from an 800 x 600 component gives sx = sy = 0.5.
        double sx = 1. * imageSize.width / component.getWidth();
        double sy = 1. * imageSize.height / component.getHeight();
        
        paintScaledImage(graphics, sx, sy);
    }
    
    public void paintScaledImage(Graphics2D graphics, double sx, double sy) {
        graphics.scale(sx, sy);
        component.printAll(graphics);
        graphics.drawString("created with GENEVESTIGATOR", component.getWidth() - 200, component.getHeight() - 2);
        // Disposes the graphics it was given, so the caller must not draw with it afterwards.
        graphics.dispose();
    }
    
    public void setImageSize(int width, int height) {
        imageSize.setSize(width, height);
    }
    
    public Dimension getImageSize() {
        return imageSize;
    }
}
