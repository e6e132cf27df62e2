package client.component;

import client.component.list.SimpleListModel;
import client.component.list.WidthStrategy;
import client.component.search.HighlightListCellRenderer;
import client.component.search.Searchable;
import client.component.search.index.Index;
import client.component.search.index.SearchableIndex;
import client.component.search.indexableText.IndexableText;
import client.component.zebralook.ZebraLook;
import client.component.zebralook.ZebraLookProvider;
import client.formatter.Formatter;
import client.tooltip.GVToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * An enhanced JList that allows optional usage of a simple ZebraLook and implements Searchable
 */
public class GVList<T> extends JList<T> implements ZebraLook, Searchable {

    /**
     * version id for serialisation
     */
    private static final long serialVersionUID = 1L;

    /**
     * the ZebraLookProvider for this component
     */
    private ZebraLookProvider zebraLookProvider;

    /**
     * renderer used when zebralook is active
     */
    private ZebraLookRenderer zebraLookRenderer;

    /**
     * Strategy for width restriction in the case minimum, preferred or maximum size changes.
     * The strategy is asked to impose width restrictions on width related getters of JList.
     */
    private WidthStrategy widthStrategy;

    /**
     * the index for searching in this list
     */
    private Index listIndex;

    /**
     * Describes how to acquire the text from an object, for indexing
     */
    private IndexableText<T> indexableText;

    /**
     * Every constructor must call initialize: setModel refreshes listIndex, and the zebra renderer
     * reads zebraLookProvider, so both have to exist before the list is used.
     */
    public GVList() {
        super();
        initialize();
    }

    public GVList(List<T> list) {
        this(new SimpleListModel<>(list));
    }

    public GVList(ListModel<T> dataModel) {
        super(dataModel);
        initialize();
    }

    private void initialize() {
        zebraLookProvider = new ZebraLookProvider();
        listIndex = new SearchableIndex(this);
    }

    @Override
    public JToolTip createToolTip() {
        GVToolTip res = new GVToolTip();
        res.setComponent(this);
        return res;
    }

    /**
     * Asks the renderer component of the cell under the cursor for its own tooltip, so cells can
     * show per-item tips. Only when none is found does the list's own tooltip text apply. A null
     * event goes straight to the list tooltip.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        if (event != null) {
            // Find out if the cursor is over a list cell
            // that has a different tooltip from the list
            Point p = event.getPoint();
            String tip = null;
            int index = locationToIndex(p);
            ListCellRenderer<? super T> renderer = getCellRenderer();
            Rectangle cellBounds;
            // locationToIndex returns the nearest cell even for points below the last row, so the
            // point must also lie inside that cell's bounds before the cell is asked.
            if (index != -1 &&
                    renderer != null &&
                    (cellBounds = getCellBounds(index, index)) != null &&
                    cellBounds.contains(p.x, p.y)) {

                ListSelectionModel lsm = getSelectionModel();
                // The renderer here is the zebra wrapper from getCellRenderer, set up as for
                // painting, including selection and focus state.
                Component rComponent = renderer.getListCellRendererComponent(this, getModel().getElementAt(index), index, lsm.isSelectedIndex(
                        index), (hasFocus() && (lsm.getLeadSelectionIndex() == index)));

                if (rComponent instanceof JComponent) {
                    // Convert coordinate to component's own
                    p.translate(-cellBounds.x, -cellBounds.y);
                    // Gives the renderer component the cell's size, so a tooltip that depends on
                    // position sees the cell's layout.
                    rComponent.setBounds(cellBounds);

                    // A copy of the event aimed at the renderer component, with the translated
                    // point and the original screen position. The button is reported as NOBUTTON.
                    MouseEvent newEvent = new MouseEvent(
                            rComponent,
                            event.getID(),
                            event.getWhen(),
                            event.getModifiersEx(),
                            p.x,
                            p.y,
                            event.getXOnScreen(),
                            event.getYOnScreen(),
                            event.getClickCount(),
                            event.isPopupTrigger(),
                            MouseEvent.NOBUTTON);

                    tip = ((JComponent) rComponent).getToolTipText(newEvent);
                    if (tip != null) {
                        // Found a tooltip
                        return tip;
                    }
                }
            }
        }

        // no tooltip provided by list cells, use the one of the list
        return super.getToolTipText();
    }

    /**
     * set the selectedIndex, optional with scroll pane action
     *
     * @param index
     * @param shouldScroll
     */
    public void setSelectedIndex(int index, boolean shouldScroll) {
        // The selection is only set when it differs from the current one. Scrolling and the
        // repaint happen in either case.
        if (index != getSelectedIndex()) {
            setSelectedIndex(index);
        }
        if (shouldScroll) {
            ensureIndexIsVisible(index);
        }
        // Repaints only the visible part, so selected and highlighted cells are redrawn without
        // repainting the whole list.
        repaint(getVisibleRect());
    }

    // ---------------------- ZebraLook Support --------------------

    /**
     * set the background color of the alternate rows
     *
     * @param alternateRowColor color to use for alternate rows
     */
    @Override
    public void setAlternateRowColor(Color alternateRowColor) {
        zebraLookProvider.setAlternateRowColor(alternateRowColor);
        // Revalidate and repaint so the new alternate color shows at once.
        revalidate();
        repaint();
    }

    @Override
    public int getRowCount() {
        // A list without a model counts as having no rows.
        return getModel() != null ?
                getModel().getSize() :
                0;
    }

    @Override
    public int getRowHeight() {
        // Returns -1 when no fixed cell height is set, since rows then take their height from the
        // renderer.
        return getFixedCellHeight();
    }

    /**
     * Sets the fixed width of each cell in the list. If width is -1,
     * cell widths are computed individually by applying the cell renderer
     * to each list element.
     *
     * @param width the width for all list cells in the list
     * @see JList#setFixedCellWidth(int)
     */
    public void setFixedWidth(int width) {
        setFixedCellWidth(width);
    }

    /**
     * Returns the fixed cell width value. This value is specified
     * by the fixedCellWidth property, which has a default value of -1.
     *
     * @return the fixed cell width, or -1 for cells of different widths
     * @see JList#getFixedCellWidth()
     */
    public int getFixedWidth() {
        return getFixedCellWidth();
    }

    /**
     * Returns true, if a fixed cell width value has been set for this list.
     * This value is specified by the fixedCellWidth property,
     * which has a default value of -1.
     *
     * @return true if the fixed cell width value set, or false different sized  cells are used
     * @see JList#getFixedCellWidth()
     */
    public boolean isFixedWidthSet() {
        // -1 is JList's marker for no fixed width. Any other value counts as set, 0 included.
        return getFixedCellWidth() != -1;
    }

    /**
     * null removes the strategy, and the size getters fall back to JList's own values. Nothing is
     * revalidated here, so a new strategy applies at the next layout.
     */
    public void setWidthStrategy(WidthStrategy widthStrategy) {
        this.widthStrategy = widthStrategy;
    }

    @Override
    public Rectangle getRowBounds(int row) {
        // Null when row is outside the model, as getCellBounds returns null then.
        return getCellBounds(row, row);
    }

    /**
     * The ZebraLookRenderer
     */
    private class ZebraLookRenderer implements ListCellRenderer<T> {
        /**
         * the list cellrenderer of whichs component we will modify
         */
        private ListCellRenderer<? super T> renderer;

        /**
         * set the renderer which will be decorated with changes to the background
         *
         * @param renderer the renderer to set
         */
        public void setRenderer(ListCellRenderer<? super T> renderer) {
            this.renderer = renderer;
        }

        /**
         * @return the renderer
         */
        public ListCellRenderer<? super T> getRenderer() {
            return renderer;
        }

        /**
         * Selected rows, and lists without zebra look, keep the wrapped renderer's colors
         * untouched. renderer must be set first; getCellRenderer always does so before handing
         * this wrapper out.
         */
        @Override
        public Component getListCellRendererComponent(JList<? extends T> list,
                T value, int index, boolean isSelected, boolean cellHasFocus) {
            // Get original renderer component...
            Component rendererComponent = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // ...set background for unselected rows (if enabled)...
            if (!isSelected && zebraLookProvider.hasZebraLook()) {

                // Row parity decides the color: rows 0, 2, 4 keep the list background, and rows 1,
                // 3, 5 get the alternate color.
                Color color;
                if (index % 2 == 0) {
                    color = list.getBackground();
                } else {
                    color = zebraLookProvider.getAlternateRowColor();
                }

                // ...but only if the renderer hasn't set any itself
                if (rendererComponent.getBackground().equals(list.getBackground())) {
                    // Only a background equal to the list's is replaced, so a renderer that picked
                    // its own color keeps it.
                    rendererComponent.setBackground(color);
                }

            }

            return rendererComponent;
        }

    }

    /**
     * Wraps whatever renderer JList holds. The single wrapper is reused and its inner renderer
     * refreshed on every call, so a later setCellRenderer is picked up. A null renderer stays
     * null.
     */
    @Override
    public ListCellRenderer<? super T> getCellRenderer() {
        ListCellRenderer<? super T> renderer = super.getCellRenderer();
        if (renderer != null) {
            if (zebraLookRenderer == null) {
                zebraLookRenderer = new ZebraLookRenderer();
            }
            zebraLookRenderer.setRenderer(renderer);
            renderer = zebraLookRenderer;
        }
        return renderer;
    }

    /**
     * @return the ListCellRenderer of the concrete class. Same as calling getCellRenderer(), but no type cast is needed.
     */
    public ListCellRenderer<? super T> getListCellRenderer() {
        // Strips the zebra wrapper so callers get the renderer JList actually holds.
        ListCellRenderer<? super T> renderer = getCellRenderer();
        if (renderer instanceof GVList.ZebraLookRenderer) {
            final ZebraLookRenderer zLRenderer = (ZebraLookRenderer) renderer;
            renderer = zLRenderer.getRenderer();
        }
        return renderer;
    }

    @Override
    public Dimension getMinimumSize() {
        // With a strategy, the minimum width comes entirely from it and super's width is dropped.
        // The maximum width below works the same way, while the preferred width is only clamped.
        final Dimension minimumSize = super.getMinimumSize();
        if (widthStrategy != null) {
            minimumSize.width = widthStrategy.getMinWidth();
        }
        return minimumSize;
    }

    /**
     * Returns the preferred size with its width clamped by the width strategy, if one is set.
     *
     * @return the preferred size
     */
    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        if (widthStrategy != null) {
            preferredSize.width = widthStrategy.clamp(preferredSize.width);
        }
        return preferredSize;
    }

    @Override
    public Dimension getMaximumSize() {
        final Dimension maximumSize = super.getMaximumSize();
        if (widthStrategy != null) {
            maximumSize.width = widthStrategy.getMaxWidth();
        }
        return maximumSize;
    }

    /**
     * Calls {@code super.getPreferredSize()}, bypassing the width strategy.
     *
     * @return Dimension according to super.getPreferredSize().
     */
    public Dimension superGetPreferredSize() {
        // Returns the preferred size before any clamping by the width strategy.
        return super.getPreferredSize();
    }

    @Override
    public void setModel(ListModel<T> model) {
        super.setModel(model);
        // The search index is rebuilt after each model swap. listIndex must already exist, which
        // initialize ensures.
        listIndex.update();
    }

    //--- Searchable

    @Override
    public Index getIndex() {
        return listIndex;
    }

    @Override
    public int getTextCount() {
        // Unlike getRowCount, this expects a model to be present.
        return getModel().getSize();
    }

    @Override
    public String getText(int index) {
        // A configured indexableText takes priority. Without one, the unwrapped renderer must be a
        // HighlightListCellRenderer, or the cast in getHighlightCellRenderer throws
        // ClassCastException.
        if (indexableText != null) {
            return indexableText.getText(getModel().getElementAt(index));
        } else {
            HighlightListCellRenderer<T> highlightListCellRenderer = getHighlightCellRenderer();
            Formatter<T> formatter = highlightListCellRenderer.getRenderer().getFormatter();
            return formatter.getText(getModel().getElementAt(index));
        }
    }

    public void setIndexableText(IndexableText<T> indexableText) {
        this.indexableText = indexableText;
    }

    private HighlightListCellRenderer<T> getHighlightCellRenderer() {
        // Unchecked cast: only the renderer class can be checked at runtime, not its element type
        // T.
        HighlightListCellRenderer<T> highlightListCellRenderer =
                (HighlightListCellRenderer<T>) getListCellRenderer();
        return highlightListCellRenderer;
    }

    @Override
    public void setHighlightPattern(Pattern pattern) {
        HighlightListCellRenderer<T> renderer = getHighlightCellRenderer();
        renderer.setPattern(pattern);
        // Repaints the visible cells so the new pattern's highlights show at once.
        repaint(getVisibleRect());
    }

    @Override
    public int getSelectedPosition() {
        return this.getSelectedIndex();
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        // Selecting through search always scrolls the element into view.
        setSelectedIndex(selectedPosition, true);
    }
}
