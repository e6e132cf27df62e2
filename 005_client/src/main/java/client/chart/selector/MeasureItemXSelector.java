package client.chart.selector;

import client.dsl.DataService;
import client.formatter.MeasureItemFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

/**
 * Searchable selector showing a list of {@link MeasureItem}s.
 * 
 *
 */
public class MeasureItemXSelector extends SearchableXDecoratorSelector<MeasureItem> {

	/** serialVersionUID for serializable classes */
	private static final long serialVersionUID = 1L;

	/**
	 * @see #MeasureItemXSelector(DataService, Preferences, boolean, boolean,
	 *      SearchableXDecoratorSelectorLayout)
	 */
	public MeasureItemXSelector(final DataService dataService, final Preferences preferences) {
		this(dataService, preferences, false, false, SearchableXDecoratorSelectorLayout.HORIZONTAL_TWO_ROWS);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param dataService    Data service used by the formatter.
	 * @param preferences    Preferences used by the formatter.
	 * @param selectable     If <code>true</code> items in the list are selectable.
	 * @param multiSelection If <code>true</code> multiple items can be selected.
	 * @param layout         Layout for the list.
	 */
	public MeasureItemXSelector(final DataService dataService, final Preferences preferences, final boolean selectable, final boolean multiSelection, final SearchableXDecoratorSelectorLayout layout) {
		super(new MeasureItemFormatter(dataService, preferences, true,
				layout != SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED), selectable, multiSelection, layout);
	}
}
