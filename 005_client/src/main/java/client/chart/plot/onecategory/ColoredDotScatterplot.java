/*
 * Scatterplot that draws each point as a small pre-rendered dot image colored by a pluggable
 * DotColorProvider. On each model or provider change, computeColorDrawingOrder groups point
 * coordinates by color and orders the colors by point count, largest group first. paintPoints
 * rebuilds the per-color image cache when the provider's palette changes, then draws the groups in
 * that order, so smaller groups end up on top.
 */
package client.chart.plot.onecategory;

import client.base.LookAndFeelProvider;
import client.constant.ColorConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import util.DataUtils;
import util.MapUtils;
import util.lang.Pair;

/**
 * XYScatterplot, where color of the point depends on data.<br>
 * Handled point coordinates correspond to the center of the point-image.
 */
public class ColoredDotScatterplot<X,T> extends XYScatterPlot<X, T> {
    private static final long serialVersionUID = 1L;
    private DotColorProvider<X, T> dotColorProvider = new DefaultDotColorProvider<>(ColorConstants.COLOR_OCEANBLUE);
    private Map<Color, BufferedImage> dotImageByColor; // lazily initalized in paintPoints(..)
    private List<Color> colorDrawingOrder; // colors are ordered: first are drawn the colors that are used by the highest number of points (these colors would suppress the other colors)
    private Map<Color,List<Point>> pointsByColor; // Couple points with color using this point. 
    /**
     * Palette the dot images were last built from, compared entry by entry with the provider's
     * current palette before each paint.
     */
    private Color[] colorSet;
    
    
    
    public DotColorProvider<X, T> getDotColorProvider() {
        return dotColorProvider;
    }
    
    public void setDotColorProvider(DotColorProvider<X, T> dotColorProvider) {
        this.dotColorProvider = dotColorProvider;
        computeColorDrawingOrder();
        repaint();
    }
    
    public void repaintColors() {
        computeColorDrawingOrder();
        repaint();
    }

    @Override
    public void setDataValueRenderer(DataValueRenderer<X, T> dataValueRenderer) {
        // Points here are always painted as colored dot images, so a custom value renderer is
        // refused.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void updateModel(List<X> xCategories, List<T> data) {
        this.dataByXCategory = createDataByXCategoryMap(xCategories, data);
        selected.clear();
        computeCoordinates();
        // Must run after computeCoordinates, because it looks up each category's point in
        // coordinatesByCategory.
        computeColorDrawingOrder();
        revalidate();
        repaint();
    }
    
    @Override
    protected void paintPoints(Graphics2D g2) {
        // The image cache is built lazily on the first paint and rebuilt whenever the provider now
        // reports a different palette.
        if (dotImageByColor == null || isDifferentColorSetUsed()) {
            prepareDotImages();
        }
        Object previousHint = LookAndFeelProvider.enableAntialiasing(g2);
        for (Color color : colorDrawingOrder) {
            List<Point> points = pointsByColor.get(color);
            // Each 7x7 image is shifted by 3 pixels on both axes so that the point coordinate
            // lands on the dot's centre.
            for (Point point : points) {
                BufferedImage dotImage = dotImageByColor.get(color);
                // TODO don't draw invisible points (this is important for large datasets)
                g2.drawImage(dotImage, point.x - 3, point.y - 3, null);
            }
        }
        LookAndFeelProvider.restoreAntialiasingHint(g2, previousHint);
    }
    
    private boolean isDifferentColorSetUsed() {
        Color[] currentColors = dotColorProvider.getColors();
        // A palette that differs in length or at any position counts as changed, so merely
        // reordering colors also forces a rebuild.
        if (currentColors.length != colorSet.length) {
            return true;
        }
        for (int i = 0; i < currentColors.length; i++) {
            if (!currentColors[i].equals(colorSet[i])) {
                return true;
            }
        }
        return false;
    }

    private void prepareDotImages() {
        dotImageByColor = new HashMap<>();
        GraphicsConfiguration gc = getGraphicsConfiguration();
        colorSet = dotColorProvider.getColors();
        for (Color color : colorSet) {
            // Each palette color gets one translucent 7x7 image holding a filled 6-pixel oval,
            // drawn once here and reused for every point of that color.
            BufferedImage dotImage = gc.createCompatibleImage(7, 7, Transparency.TRANSLUCENT);
            Graphics g = dotImage.getGraphics();
            LookAndFeelProvider.enableAntialiasing(g);
            g.setColor(color);
            g.fillOval(0, 0, 6, 6);
            g.dispose();
            dotImageByColor.put(color, dotImage);
        }
    }
    
    
    /**
     * Negating the ascending comparison sorts by descending count, e.g. counts 5 and 12 come out
     * as 12, then 5.
     */
    private static final Comparator<Pair<Color, Integer>> COLORCOUNT_COMPARATOR = (Pair<Color, Integer> p1, Pair<Color, Integer> p2) -> - p1.getSecond().compareTo(p2.getSecond());
    
    private void computeColorDrawingOrder() {
        pointsByColor = new HashMap<>();
        Set<Map.Entry<X, T>> entries = dataByXCategory.entrySet();
        for (Map.Entry<X, T> entry : entries) {
            X category = entry.getKey();
            Point point = coordinatesByCategory.get(category);
            Color color = dotColorProvider.getColor(category, entry.getValue());
            MapUtils.addMultiMapValue(pointsByColor, color, point);
        }
        // sort colors according number of points (DESC) having that color:
        List<Pair<Color, Integer>> colorCounts = pointsByColor.entrySet().stream()
                .map(e -> new Pair<Color, Integer>(e.getKey(), e.getValue().size())).collect(Collectors.toList());
        // Example: 100 blue points and 3 red ones give the order blue, red, so the 3 red dots are
        // painted last and stay visible over the blue ones.
        colorCounts.sort(COLORCOUNT_COMPARATOR);
        colorDrawingOrder = DataUtils.extractField(colorCounts, p -> p.getFirst());
    }
}
