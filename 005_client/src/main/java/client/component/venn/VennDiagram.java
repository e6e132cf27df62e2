package client.component.venn;

import client.base.LookAndFeelProvider;
import client.chart.plot.Plot;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;
import client.constant.FontConstants;

import domain.NamedSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import util.SubsetIterable;
import util.lang.Pair;

/**
 * A Venn Diagram.
 * */
public class VennDiagram<T> extends Plot {

	private static final int MINIMUM_SQUARE_SIDE_LENGTH = 400;
	
	// space between the confining square and the shape
	private static final double SHAPE_SHIFT = .02;
	
	private static final double CORNER_SIZE = .10;
	
	private static final float ALPHA = .3f;

	private static final Font FONT = FontConstants.ARIAL12_BOLD;
	
	/**
	 * Quarter turn counterclockwise, used for the vertical labels of sets 1 and 2.
	 */
	private static final Font ROTATED_FONT = FONT.deriveFont(
			AffineTransform.getRotateInstance(-Math.PI / 2, 0, 0)); 
	
	public static final int MAX_SETS = 4;
	
	/**
	 * Colors are matched to sets by position, so set i is painted with entry i. Only MAX_SETS
	 * entries exist, so the model must hold at most four sets or painting indexes past this array.
	 */
	public static final Color[] SET_COLORS = {
		new Color(1, 0, 0, ALPHA),
		new Color(0, 1, 0, ALPHA),
		new Color(0, 0, 1, ALPHA),
		new Color(.33f, .33f, .33f, ALPHA)};
	
	private List<NamedSet<T>> sets = Collections.emptyList();

	private ZoneToolTipRenderer<T> zoneToolTipRenderer;

	private LeftoverToolTipRenderer<T> leftoverToolTipRenderer;

	private List<Shape> shapes = new ArrayList<>();
	
	/**
	 * -1 means unbounded; in that case zone counts and the leftover are not drawn.
	 */
	private int totalNbElements = -1;

	/** Selected zones, represented as bitsets whose i-th bit defines membership
	 * in the i-th set. */
	private Set<BitSet> selected = new HashSet<>();
	
	private ListenerManager<SelectorListener<Set<T>>, SelectorEvent<Set<T>>> 
		selectorListenerManager = new ListenerManager<>(this, true,
		SelectorListener::selectorChanged);
	
	private ListenerManager<ChangeListener, ChangeEvent> 
		changListenerManager = new ListenerManager<>(this, true,
		ChangeListener::stateChanged);

	public VennDiagram() {
		super(Color.WHITE);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				// Hit testing uses the pixel shapes from the last paint. Before the first paint no
				// shapes exist, so every click counts as outside and clears the selection.
				BitSet b = getMemberships(e.getPoint());
				if (!b.isEmpty()) {
					// Zone clicked, selection must change somehow
					
					// Control-click : modifies the selection
					if (e.isControlDown()) {
						// Add or remove zone to selections
						if (selected.contains(b)) {
							selected.remove(b);
						}
						else {
							selected.add(b);
						}
						
					}
					else {
						// A plain click replaces the whole selection with this zone.
						selected.clear();
						selected.add(b);
					}
					// Listeners receive the elements of all selected zones merged together.
					selectorListenerManager.fireEvent(source -> 
						new SelectorEvent<Set<T>>(source, computeZones(selected)));
				}
				else {
					// No zone, selection is cleared
					clearSelection();
					selectorListenerManager.fireEvent(source -> 
					new SelectorEvent<Set<T>>(source, Collections.emptySet()));
				}
				repaint();
			}
		});
	
		// Enable tooltip text
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	/** Returns the total number of elements on which the diagram is supposed
	 * to be defined, or -1 if not bounded. */
	public int getTotalNbElements() {
		return totalNbElements;
	}
	
	/** Returns the sets that define this venn diagram. */
	public List<NamedSet<T>> getSets() {
		return sets;
	}
	
	/** Updates the diagram with a new list of sets and total size. */
	public void updateModel(List<NamedSet<T>> sets, int totalNbElements) {
		this.totalNbElements = totalNbElements;
		this.sets = sets;
		// Selected zones index sets by position, so they become meaningless once the sets change.
		clearSelection();
		repaint();
		changListenerManager.fireEvent(source -> new ChangeEvent(source));
	}
	
	/** Adds a listener to changes in the set of selected zones. */
	public void addSelectorListener(SelectorListener<Set<T>> listener) {
		selectorListenerManager.addListener(listener);
	}

	/** Adds a listener to changes in the venn diagram sets composition. */
	public void addChangeListener(ChangeListener listener) {
		changListenerManager.addListener(listener);
	}
	
	public void clearSelection() {
		selected.clear();
		repaint();
	}
	
	public Set<T> union() {
		Set<T> union = new HashSet<>();
		for (NamedSet<T> p : sets)
			union.addAll(p);
		return union;
	}
	
	public BitSet memberships(T element) {
		BitSet b = new BitSet();
		for (int i=0; i<sets.size(); i++) {
			// Bit i is set exactly when set i contains the element.
			b.set(i, sets.get(i).contains(element));
		}
		return b;
	}
	
	public int getNumberOfSets() {
		return sets.size();
	}
	
	/** Returns the color of the given set, or {@code null} if no such set in
	 * the model. */
	public Color getColorOfSet(Set<T> set) {
		// The first set equal to the argument decides the color, by its position.
		for (int i=0; i<sets.size(); i++)
			if (sets.get(i).equals(set))
				return SET_COLORS[i];
		return null;
	}
	
	@Override
	public Dimension getMinimumSize() {
		return new Dimension(MINIMUM_SQUARE_SIDE_LENGTH, MINIMUM_SQUARE_SIDE_LENGTH);
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Only the width is used, and it never goes below the minimum side.
		Dimension preferredSize = super.getPreferredSize();
		
		// We want a square component
		int squareSideLength = Math.max(MINIMUM_SQUARE_SIDE_LENGTH, preferredSize.width);		
		return new Dimension(squareSideLength, squareSideLength);
	}
	
	@Override
	public void reshape(int x, int y, int width, int height) {
		// We want a square component
		super.reshape(x, y, width, width);
	}
	
	/** Sets the renderer for tooltips on zones. */
	public void setZoneToolTipRenderer(ZoneToolTipRenderer<T> zoneToolTipRenderer) {
		this.zoneToolTipRenderer = zoneToolTipRenderer;
	}
	
	/** Sets the renderer for tooltips on leftover. */
	public void setLeftoverToolTipRenderer(LeftoverToolTipRenderer<T> leftoverToolTipRenderer) {
		this.leftoverToolTipRenderer = leftoverToolTipRenderer;
	}
	
	@Override
	public String getToolTipText(MouseEvent e) {
		BitSet memberships = getMemberships(e.getPoint());
		if (memberships.isEmpty()) {
			if (leftoverToolTipRenderer != null)
				return leftoverToolTipRenderer.getToolTipText(sets, union().size(), totalNbElements);
			return super.getToolTipText(e);
		}
		
		if (zoneToolTipRenderer != null) {
			Set<T> zone = computeZone(memberships);
			// Only the sets whose bits are set, in model order.
			List<NamedSet<T>> namedSets = getSets(memberships);
			return zoneToolTipRenderer.getToolTipText(namedSets, zone);
		}
		
		return super.getToolTipText(e);
	}
	
	@Override
	protected boolean hasContent() {
		return true;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		
		super.paintComponent(g);		
		
		Object previousHint = LookAndFeelProvider.enableAntialiasing(g);
		Object previousHintText = LookAndFeelProvider.enableTextAntialiasing(g);
		
		Graphics2D g2d = (Graphics2D) g;
		g2d.setFont(FONT);
		FontMetrics fontMetrics = g2d.getFontMetrics();
		
		// We make room for labels
		float labelSize = 2*fontMetrics.getHeight();
		
		// actual size of the container square
		int squareSideLength = getWidth();
		float innerWidth = squareSideLength - 2f*labelSize;
		float innerHeight = squareSideLength - 2f*labelSize;
		// Example: innerWidth 400 gives 400*.10/1.6 = 25 pixels.
		float cornerWidth = innerWidth*(float) CORNER_SIZE/1.6f;

		// Maps the unit square onto the area inside the label margins. With side 400 and labelSize
		// 30, inner is 340, so (.5, .5) lands at .5*340 + 30 = 200.
		AffineTransform transform = AffineTransform.getScaleInstance(innerWidth, innerHeight);
		transform.preConcatenate(AffineTransform.getTranslateInstance(labelSize, labelSize));

		// Prepare the clickable areas
		shapes = new ArrayList<>();
		
		// Paint each set
		for (int i=0; i<sets.size(); i++) {
			g2d.setColor(SET_COLORS[i]);
			Shape s = transform.createTransformedShape(getSetShape(i));
			shapes.add(s);
			g2d.fill(s);
		}
		
		// Paint selections
		for (BitSet zone : selected) {
			g2d.setColor(new Color(.3f, .3f, .3f));
			g2d.fill(getZoneShape(zone));
		}
		
		g2d.setColor(Color.BLACK);
		// paint numbers in each zone
		if (totalNbElements > -1) {
			for (Map.Entry<BitSet, Pair<Double, Double>> e : generateZones().entrySet()) {
				// An empty bitset is the region outside every set. Its count is the bounded total
				// minus the elements in any set.
				String str = e.getKey().isEmpty() ? "Leftover " + (totalNbElements - union().size()) :
					"" + computeZone(e.getKey()).size();
				// x is centred on the zone point and y is the text baseline.
				g2d.drawString(str, 
						e.getValue().getFirst().floatValue() * innerWidth + labelSize -
								fontMetrics.stringWidth(str)/2,
						e.getValue().getSecond().floatValue() * innerHeight + labelSize);
			}
		}

		// place set labels
		// requires a clipped draw string because size can be variable
		// places mostly run by little magic numbers...
		if (sets.size() > 0) {
			String str = sets.get(0).getName();
			g2d.setFont(FONT);
			Rectangle viewR = new Rectangle();
			viewR.x = 0;
			viewR.y = (int) (squareSideLength-labelSize/2);
			viewR.width = (int) (innerWidth - cornerWidth);
			viewR.height = (int) labelSize;
			Rectangle textR = new Rectangle();
			// The name is clipped to fit viewR, with an ellipsis when it is too long. textR
			// receives the position of the laid-out text.
			String clippedString = SwingUtilities.layoutCompoundLabel(fontMetrics, str,
					null, SwingConstants.TOP, SwingConstants.RIGHT,
					SwingConstants.CENTER, SwingConstants.RIGHT, 
					viewR, new Rectangle(), textR, 0);
			g2d.drawString(clippedString, labelSize + cornerWidth/2 + textR.x, textR.y);
		}

		if (sets.size() > 1) {
			String str = sets.get(1).getName();
			Rectangle viewR = new Rectangle();
			viewR.x = 0;
			viewR.y = (int) (innerHeight - cornerWidth);
			viewR.width = (int) (innerHeight - cornerWidth);
			viewR.height = (int) labelSize;
			g2d.setFont(FONT);
			Rectangle textR = new Rectangle();
			String clippedString = SwingUtilities.layoutCompoundLabel(fontMetrics, str,
					null, SwingConstants.TOP, SwingConstants.RIGHT,
					SwingConstants.CENTER, SwingConstants.RIGHT, 
					viewR, new Rectangle(), textR, 0);
			// Draws the clipped name vertically, reading bottom to top.
			g2d.setFont(ROTATED_FONT);
			g2d.drawString(clippedString, labelSize/2, innerHeight + cornerWidth/2 -textR.x);
		}

		if (sets.size() > 2) {
			String str = sets.get(2).getName();
			Rectangle viewR = new Rectangle();
			viewR.x = 0;
			viewR.y = (int) (innerHeight - cornerWidth);
			viewR.width = (int) (innerHeight/2 - cornerWidth);
			viewR.height = (int) labelSize;
			g2d.setFont(FONT);
			Rectangle textR = new Rectangle();
			String clippedString = SwingUtilities.layoutCompoundLabel(fontMetrics, str,
					null, SwingConstants.TOP, SwingConstants.RIGHT,
					SwingConstants.CENTER, SwingConstants.RIGHT, 
					viewR, new Rectangle(), textR, 0);
			g2d.setFont(ROTATED_FONT);
			g2d.drawString(clippedString, innerWidth + labelSize + labelSize/2, innerHeight/4*3 + cornerWidth/2 - textR.x);
		}

		if (sets.size() > 3) {
			String str = sets.get(3).getName();
			Rectangle viewR = new Rectangle();
			viewR.x = 0;
			viewR.y = (int) (labelSize/2);
			viewR.width = (int) (innerWidth/2 - cornerWidth);
			viewR.height = (int) labelSize;
			g2d.setFont(FONT);
			Rectangle textR = new Rectangle();
			String clippedString = SwingUtilities.layoutCompoundLabel(fontMetrics, str,
					null, SwingConstants.TOP, SwingConstants.RIGHT,
					SwingConstants.CENTER, SwingConstants.RIGHT, 
					viewR, new Rectangle(), textR, 0);
			g2d.drawString(clippedString, labelSize + innerWidth/4 + cornerWidth/2 + textR.x, labelSize/4*3);
		}
		
		LookAndFeelProvider.restoreAntialiasingHint(g, previousHint);
		LookAndFeelProvider.restoreTextAntialiasingHint(g, previousHintText);
		
	}
	
	private BitSet getMemberships(Point p) {
		BitSet b = new BitSet();
		for (int i=0; i<shapes.size(); i++)
			b.set(i, shapes.get(i).contains(p));
		return b;
	}
	
	private Set<T> computeZones(Set<BitSet> selectedZones) {
		Set<T> result = new HashSet<>();
		for (BitSet zone : selectedZones)
			result.addAll(computeZone(zone));
		return result;
	}

	/** Compute the elements in a given zones (as a combination of sets). */
	private Set<T> computeZone(BitSet subset) {
		assert !subset.isEmpty();
		Set<T> filtered = new HashSet<>();
		Set<T> union = union();

		// An element belongs to the zone only when its membership matches every bit. An element in
		// more sets than the zone names is excluded.
		l: for (T t : union) {
			for (int i=0; i<sets.size(); i++) {
				if (sets.get(i).contains(t) != subset.get(i))
					continue l; // exclude, do not add
			}
			filtered.add(t);
		}

		return filtered;
	}
	
	/** Returns all the zones in the diagram and their relative
	 * coordinates. */
	private Map<BitSet, Pair<Double, Double>> generateZones() {
		Map<BitSet, Pair<Double, Double>> result = new HashMap<>();
		
		for (BitSet b : new SubsetIterable(sets.size()))
			result.put(b, zoneToCoordinate(b));
			
		return result;
	}
	
	/** Translates a zone in a venn diagram into its coordinates. */
	private Pair<Double, Double> zoneToCoordinate(BitSet b) {
		// The cell centre starts at (.5, .5). Set 0 covers the bottom half and set 1 the left
		// half, so two bits choose a quadrant. With two sets and only bit 0 set, this gives (.75,
		// .75), the bottom-right quadrant.
		double x = .5;
		double y = .5;

		if (sets.size() > 0)
			y += b.get(0) ? .25 : -.25;
		
		if (sets.size() > 1)
			x += b.get(1) ? -.25 : .25;
				
		if (sets.size() > 2)
			y += (b.get(2) ^ b.get(0)) ? .125 : -.125;
			
		if (sets.size() > 3)
			x += (b.get(3) ^ b.get(1)) ? -.125 : .125;
		
		return new Pair<>(x, y);
	}

	/** Creates the rounded rectangle shape of a set. */
	private RoundRectangle2D getSetShape(int n) {
		assert 0 <= n && n < sets.size();
		
		// Indexes other than 0 to 3 leave a NaN rectangle.
		double x = Double.NaN, y = Double.NaN, w = Double.NaN, h = Double.NaN;
		
		if (n == 0) {
			x = SHAPE_SHIFT;
			y = .5;
			w = 1-2*SHAPE_SHIFT;
			h = .5;
		}

		if (n == 1) {
			x = 0;
			y = SHAPE_SHIFT;
			w = .5;
			h = 1-2*SHAPE_SHIFT;
		}

		if (n == 2) {
			x = SHAPE_SHIFT+.02;
			y = .25;
			w = 1-2*SHAPE_SHIFT;
			h = .5;
		}

		if (n == 3) {
			x = .25;
			y = 0;
			w = .5;
			h = 1-2*SHAPE_SHIFT;
		}
		
		// Corner arcs are in unit coordinates and scale with the transform.
		return new RoundRectangle2D.Double(x, y, w, h, CORNER_SIZE, CORNER_SIZE);
	}

	/** Returns the shape of a given zone. */
	private Area getZoneShape(BitSet subset) {
		assert !subset.isEmpty();

		// actual size of the container square
		int squareSideLength = getWidth();
		
		// Starts from the whole component, keeps what lies inside each member set and removes each
		// non-member set. This leaves exactly the pixels of that zone. It relies on shapes built
		// earlier in the same paint.
		Area a = new Area(new Rectangle2D.Double(0, 0, squareSideLength, squareSideLength));

		for (int i=0; i<sets.size(); i++) {
			if (subset.get(i))
				a.intersect(new Area(shapes.get(i)));
			else
				a.subtract(new Area(shapes.get(i)));
		}
		
		return a;
	}

	/** Returns the sets defined by a subset of sets. */
	private List<NamedSet<T>> getSets(BitSet subset) {
		List<NamedSet<T>> result = new ArrayList<>();
		for (int i=0; i<sets.size(); i++)
			if (subset.get(i))
				result.add(sets.get(i));
		return result;
	}
	
}
