/*
 * Abstract base for an analysis tool in a Swing client. It builds a card-layout panel of views
 * under a toolbar, and listens to chip, genel and preference changes. Each change becomes an
 * update that marks data and views dirty, but refreshes only while this tool is the selected one.
 * A refresh recomputes tool data if it is dirty, then refreshes the selected view or a
 * placeholder, then notifies content listeners. Access depends on a ToolPermission annotation on
 * the concrete class; exports are forwarded to the selected view; helper methods read the current
 * selections through the shared application object.
 */
package client.tool;

import client.base.Genevestigator;
import client.base.ToolSet;
import client.base.ToolSetManager;
import client.dsl.DataService;
import client.event.ChipSelectionListener;
import client.event.ContentChangeEvent;
import client.event.ContentChangeEventType;
import client.event.ContentListener;
import client.event.GenelSelectionListener;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesListener;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.event.filter.EventFilter;
import client.event.filter.SelectionChangeEventFilter;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.ExportableDataProducer;
import client.export.image.ImageConsumer;
import client.export.image.ImageProducer;
import client.model.measureitem.MeasureItem;
import client.model.measureitem.MeasureItemFactory;
import client.model.profile.cache.AbsoluteProfileDataProvider;
import client.model.selection.ChipSelection;
import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.model.selection.SelectionItem;
import client.preferences.Preferences;
import client.toolbar.GVToolBar;
import client.usage.ToolTracker;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.management.User;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;
import domain.organism.Platform;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.UserUtils;

/**
 * The tool is itself the listener for selection and preference events and the export source, so
 * subclasses hook in by overriding the protected update steps rather than registering listeners.
 */
public abstract class Tool
    implements Serializable, ChipSelectionListener, GenelSelectionListener, PreferencesListener,
    ExportableDataProducer, ImageProducer {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    private static Logger logger = LoggerFactory.getLogger(Tool.class);

    /**
     * Default event types that may trigger update(); events of any other type still reach the
     * toolbar but never mark data or views dirty.
     */
    private static final SelectionEventType[] ACCEPTED_SELECTION_CHANGE_EVENT_TYPES =
        new SelectionEventType[] { SelectionEventType.CUR_ELEMENTS_CHANGED, 
                                   SelectionEventType.CUR_RENAMED,
                                   SelectionEventType.SELECTION_DELETED,
                                   SelectionEventType.CUR_SELECTION_CHANGED,
                                   SelectionEventType.CUR_ACTIVE_STATE_CHANGED };

    /**
     * Built once in the constructor; decides which chip events reach chipSelectionChangedFiltered.
     */
    private EventFilter<SelectionEvent<Chip>> chipEventFilter;

    private EventFilter<SelectionEvent<Genel>> genelEventFilter;

    /**
     * Assigned through setToolSet and compared by identity in isSelected, so a tool that was never
     * assigned a tool set counts as selected only while the manager's selected tool set is also
     * null.
     */
    private ToolSet toolSet;

    private final String name;

    private final String displayName;

    private final Icon icon;

    private final String description;

    private final String helpPath;
    
    private final String detailTeaserPath;
    
    private final String detailHelpPath;

    /**
     * Built from the three data keys held in the ToolProperties passed to the constructor.
     */
    protected ToolTracker toolTracker;

    protected Genevestigator genevestigator;

    protected MeasureItemFactory measureItemFactory;


    /**
     * Stays null until createToolComponent runs, which is why both selection listeners check it
     * before forwarding events.
     */
    protected GVToolBar toolBar;

    /**
     * Also null until createToolComponent; refreshSelectedView casts its layout to CardLayout and
     * shows cards by view name.
     */
    protected JPanel viewPanel;

    /**
     * Filled by createViews; element 0 becomes the initial view, and update() marks every entry
     * dirty.
     */
    private final List<View<? extends Tool>> views = new ArrayList<View<? extends Tool>>();

    private View<? extends Tool> selectedView;

    /**
     * Added as a card but kept out of views, so update() never marks it dirty and getViewByName
     * never returns it; instead it is updated each time it is shown.
     */
    private View<? extends Tool> placeHolderView;

    /**
     * Set by setDirtyData and cleared only in updateTool after updateData returns normally, so a
     * failed or skipped recomputation is retried on the next refresh.
     */
    protected boolean dirtyData;

    protected List<ContentListener> contentListeners = new ArrayList<ContentListener>();

    private final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    
    private final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);


    public Tool(String name, ToolProperties properties, Genevestigator genevestigator) {
        // A null name falls back to the runtime class name, so every tool has a non-null
        // identifier.
        this.name = name != null ? name : this.getClass().getName();
        displayName = properties.getDisplayName();
        icon = properties.getIcon();
        description = properties.getDescription();
        helpPath = properties.getHelpPath();
        detailTeaserPath = properties.getDetailTeaserPath();
        detailHelpPath = properties.getDetailHelpPath();

        toolTracker = new ToolTracker(properties.getUsageDataKey(), properties.getLimitDataKey(),
            properties.getRuntimeDataKey());
        this.genevestigator = genevestigator;

        measureItemFactory = new MeasureItemFactory(genevestigator);

        // These overridable methods run during the base constructor, before any subclass field is
        // assigned, so overrides must not depend on subclass state.
        chipEventFilter = getChipSelectionChangeEventFilter();
        genelEventFilter = getGenelSelectionChangeEventFilter();
    }

    /** Creates the tool component (call once). */
    public Component createToolComponent() {
        JComponent toolComponent = new JPanel(new BorderLayout());
        viewPanel = new JPanel(new CardLayout());
        viewPanel.setBackground(Color.WHITE);
        toolComponent.add(viewPanel, BorderLayout.CENTER);

        // createViews must add at least one view, because views.get(0) below becomes the initial
        // selection.
        createViews(views);
        for (View<? extends Tool> view : views) {
            addView(view);
        }

        // The placeholder is created after the real views, so its card follows theirs in the
        // panel.
        placeHolderView = createPlaceHolderView();
        addView(placeHolderView);

        // The toolbar is built last, after all cards exist; the initial setSelectedView call that
        // follows needs viewPanel and the placeholder to be set already.
        toolBar = createToolBar();
        toolComponent.add(toolBar, BorderLayout.NORTH);

        // Initial selected view.
        setSelectedView(views.get(0));
        
        return toolComponent;
    }

    private void addView(View<? extends Tool> view) {
        // The card key is the view name's string, the same key refreshSelectedView passes to
        // CardLayout.show, so view names must differ for each card to be reachable.
        viewPanel.add(view.getComponent(), view.getViewName().getName());
    }

    /** Returns the <code>GVToolBar</code> of this tool. The default implementation creates a
     *  <code>GVToolBar</code> with the tool help action as returned by
     *  <code>getHelpAction()</code>.
     *  @return the tool bar of this tool.
     */
    protected GVToolBar createToolBar() {
        return new GVToolBar(this, getHelpAction());
    }

    /** Returns the tool help action. The default implementation returns the shared "HelpAction".
     *
     *  @return tool help action
     */
    protected Action getHelpAction() {
        // Looked up by key in the shared action manager, so every tool gets the same action object
        // unless a subclass overrides this.
        return genevestigator.getActionManager().get("HelpAction");
    }
    
    /**
     * Returns the Tutorial Video action.<br />
     * 
     * @return Action to open tutorial video
     */
    public Action getTutorialVideoAction() {
        return genevestigator.getActionManager().get("TutorialVideoAction");
    }

    /**
     * Fills the given list with instances of the {@link client.tool.View} subclasses this tool uses.
     * @see #createToolComponent()
     */
    protected abstract void createViews(List<View<? extends Tool>> views);

    protected View<? extends Tool> createPlaceHolderView() {
        return new PlaceHolderView<Tool>(this);
    }

    public void setToolSet(ToolSet toolSet) {
        this.toolSet = toolSet;
    }

    public ToolSet getToolSet() {
        return toolSet;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Returns the internal name of the tool (used for identification purposes).
     *  @return the internal name of this tool.
     */
    public String getName() {
        return name;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getHelpPath() {
        return helpPath;
    }

    /**
     * Returns the tutorial video path of the this tool.<br />
     * Default implementation returns <tt>null</tt>.<br />
     * Override to provide a path to the video.
     * 
     * @return Path to tutorial video or <tt>null</tt> if no video tutorial is available 
     */
    public String getTutorialVideoPath() {
        return null;
    }
    
    
    public String getDetailTeaserPath() {
        return detailTeaserPath;
    }

    
    public String getDetailHelpPath() {
        return detailHelpPath;
    }

    /** Return true, if the current user is permitted to use this tool. */
    public boolean isPermittedForCurrentUser() {
        // Uses the runtime class, so the annotation is read from the concrete subclass.
        return isPermittedForUser(this.getClass(), genevestigator.getDataService().getUser());
    }

    public String getRequiredPermission() {
        return getRequiredPermission(this.getClass());
    }

    /**
     * Example: a class without the annotation yields null and is refused; a class annotated with
     * ToolPermission.EVERYONE is allowed for any user without a user check; any other value is
     * passed to UserUtils.hasPermission.
     */
    public static <T extends Tool> boolean isPermittedForUser(Class<T> clazz, User user) {
        String permission = getRequiredPermission(clazz);
        if (permission == null) {
            return false;
        }
        else if (permission.equals(ToolPermission.EVERYONE)) {
            return true;
        }
        else {
            return UserUtils.hasPermission(user, permission);
        }

    }

    private static <T extends Tool> String getRequiredPermission(Class<T> clazz) {
        String permission = null;
        // ToolPermission has runtime retention but is not marked @Inherited, so getAnnotation
        // finds it only on the class itself, and each concrete tool class needs its own
        // annotation.
        ToolPermission toolPermission = clazz.getAnnotation(ToolPermission.class);
        if (toolPermission != null) {
            permission = toolPermission.value();
        }
        return permission;
    }


    /** Return true, if the content of the tool suits to the selected subset(s). */
    public abstract boolean isDisplayedForCurrentSelection();

    public abstract boolean hasContentForCurrentSelection();


    /** Return true, if the chip- and genelselection are compatible and the selected data is
     *  valid. The default implementation requires at least one selected chip and at least one
     *  measure item for the selected genels on the current platform.
     */
    public boolean hasValidSelections() {
        // Compatibility is checked first; it guarantees a non-null chip selection before
        // getPlatform is called on it below.
        if (!hasCompatibleSelections()) {
            return false;
        }

        Platform platform = getChipSelection().getPlatform();
        GenelSelection genelSelection = getGenelSelection();

        // Fails when there are no selected chips or when the genel items from getGenelItems(true)
        // map to no measure items on this platform.
        if (getSelectedChips().isEmpty() || getMeasureItems(platform, genelSelection.getGenelItems(
            true)).isEmpty()) {
            return false;
        }

        return true;
    }
    
    
    public boolean hasCompatibleSelections() {
        ChipSelection chipSelection =
            (ChipSelection)genevestigator.getChipSelectionManager().getSelection();
        GenelSelection genelSelection =
            (GenelSelection)genevestigator.getGenelSelectionManager().getSelection();

        // Check for compatible selections.
        if (chipSelection == null || genelSelection == null || genelSelection.getOrganism() !=
            chipSelection.getPlatform().getOrganism()) {
            return false;
        }

        return true;
    }


    public abstract Profile getCurrentProfile();


    ///////////////////////////////
    // Listener handling         //
    ///////////////////////////////

    public final void chipSelectionChanged(SelectionEvent<Chip> e) {
        // The filter only decides whether data and views are updated; the toolbar still sees every
        // event, but only while the tool is built and selected.
        if (chipEventFilter.accept(e)) {
            chipSelectionChangedFiltered(e);
        }
        // Update toolbar for any message given an active selection.

        if (toolBar != null && isSelected()) {
            toolBar.chipSelectionChanged(e);
        }
    }

    public final void genelSelectionChanged(SelectionEvent<Genel> e) {
        // Same pattern as the chip listener, using the genel filter.
        if (genelEventFilter.accept(e)) {
            genelSelectionChangedFiltered(e);
        }
        // Update toolbar for any message given an active selection.
        if (toolBar != null && isSelected()) {
            toolBar.genelSelectionChanged(e);
        }
    }

    /** Returns a chip filter accepting the default selection change event types (overridable). */
    protected EventFilter<SelectionEvent<Chip>> getChipSelectionChangeEventFilter() {
        // Subclasses may override this to accept other event types; it is called from the
        // constructor.
        return new SelectionChangeEventFilter<Chip>(ACCEPTED_SELECTION_CHANGE_EVENT_TYPES);
    }

    /** Returns a genel filter accepting the default selection change event types (overridable). */
    protected EventFilter<SelectionEvent<Genel>> getGenelSelectionChangeEventFilter() {
        return new SelectionChangeEventFilter<Genel>(ACCEPTED_SELECTION_CHANGE_EVENT_TYPES);
    }

    protected void chipSelectionChangedFiltered(SelectionEvent<Chip> e) {
        logger.trace("chipSelectionChangedFiltered, SelectionEventType=" + e.getType());
        // A rename changes only labels, so data is not recomputed. Example: CUR_RENAMED gives
        // update(false, true), while CUR_ACTIVE_STATE_CHANGED gives update(true, true) here.
        boolean updateData = e.getType() != SelectionEventType.CUR_RENAMED;
        update(updateData, true);
    }

    protected void genelSelectionChangedFiltered(SelectionEvent<Genel> e) {
        logger.trace(getName() + " - genelSelectionChangedFiltered, SelectionEventType=" +
                     e.getType());
        // Unlike chip events, a change of the active state of genels also skips data
        // recalculation; both it and a rename only mark the views dirty.
        boolean updateData = (e.getType() != SelectionEventType.CUR_ACTIVE_STATE_CHANGED) &&
                             (e.getType() != SelectionEventType.CUR_RENAMED);
        update(updateData, true);
    }

    public void preferencesChanged(PreferencesChangeEvent e) {
        logger.trace("preferencesChanged");
        // Preference changes only mark views dirty and never force a data recalculation.
        update(false, true);
    }

    /**
     * This method is called from a ToolBar if a setting in the tool bar has changed which
     * requires data- or view-updates in the tool.
     * @param updateData If true, do tool data calculations.
     */
    public void toolSettingsChanged(boolean updateData) {
        logger.trace("toolSettingsChanged");
        update(updateData, true);
    }

    /** Returns true if this is the currently selected tool. */
    public boolean isSelected() {
        ToolSetManager toolSetManager = genevestigator.getToolSetManager();
        // Both the selected tool set and the selected tool must match this instance.
        return toolSetManager.getSelectedToolSet() == toolSet &&
               toolSetManager.getSelectedTool() == this;
    }

    /** 
     * Called whenever the tool shall be updated. 
     * @param updateData If true, do tool data calculations.
     * @param updateView If true, mark all tool views as dirty.
     */
    protected void update(boolean updateData, boolean updateView) {
        logger.trace(getName() + " - update called, updateData=" + updateData + ", updateViews=" +
                     updateView);
        // A tool the current user may not use ignores every update, and its dirty flags stay as
        // they were.
        if (! isPermittedForCurrentUser()) {
            return;
        }

        // Flags accumulate while the tool is not selected; the work is done later, when refresh
        // runs for the selected tool.
        if (updateData) {
            logger.trace("setting dirty flag for tool...");
            setDirtyData();
        }
        if (updateView) {
            logger.trace("setting dirty flag for views...");
            for (View<?> view: views) {
                view.setDirty();
            }
        }

        if (this.isSelected()) {
            logger.trace("tool is selected, calling refresh()...");
            refresh();
        }
    }
    
    public void refresh() {
        logger.trace(getName() + " - refresh called. dirtydata = " + dirtyData);
        // Captured before refreshTool may clear the flag, so listeners learn whether this refresh
        // began with stale data.
        boolean wasDirtyData = dirtyData;
        // The wait cursor is set on the root pane of the main panel for the whole data and view
        // refresh.
        genevestigator.getMainPanel().getRootPane().setCursor(waitCursor);
        refreshTool();
        refreshSelectedView();
        // UPDATE is fired whenever data was dirty at the start, even if updateTool skipped
        // updateData for lack of content; otherwise DONE is fired.
        if (wasDirtyData) {
            fireContentChanged(ContentChangeEventType.UPDATE);
        }
        else {
            fireContentChanged(ContentChangeEventType.DONE);
        }
        genevestigator.getMainPanel().getRootPane().setCursor(defaultCursor);
    }

    protected void refreshTool() {
        logger.trace(getName() + " - refreshTool called, dirtyData=" + dirtyData);
        // Clean data makes this a no-op, so repeated refreshes do not recompute.
        if (dirtyData) {
            updateTool();
        }
    }

    protected void refreshSelectedView() {
        CardLayout layout = (CardLayout)viewPanel.getLayout();
        // The selected view refreshes only if it is dirty, whereas the placeholder is updated on
        // every call in which it is shown.
        if (hasContentForCurrentSelection()) {
            logger.trace("refreshSelectedView called, selectedView=" + selectedView.getViewName());
            selectedView.refresh();
            layout.show(viewPanel, getSelectedView().getViewName().getName());
        }
        else {
            logger.trace("refreshSelectedView called, showing PlaceHolderView");
            placeHolderView.update();
            layout.show(viewPanel, placeHolderView.getViewName().getName());
        }
    }

    protected void updateTool() {
        logger.trace(getName() + " - updateTool called()...");
        // Selector data is refreshed even without content, while updateData runs only when there
        // is content; without content dirtyData stays true.
        updateSelectorData();
        if (hasContentForCurrentSelection()) {
            updateData();
            dirtyData = false; // set false only if updateData() didn't throw Exception.
        }
    }

    /**
     * Overridable hook; update() calls it when data must be recomputed.
     */
    protected void setDirtyData() {
        dirtyData = true;
    }

    /** 
     * Updates data of all tool selectors.
     */
    protected void updateSelectorData() {}

    /** 
     * Updates the tool data. The default implementation is empty.
     */
    protected void updateData() {
    }

    /**
     * Subclass data is cleared first, then listeners receive RESET; dirty flags are left
     * unchanged.
     */
    public void reset() {
        logger.trace(getName() + " - reset called()...");

        doReset();
        fireContentChanged(ContentChangeEventType.RESET);
    }

    /**
     * Resets all data specific to this tool.<br />
     */
    protected abstract void doReset();

    /**
     * Runs any user initiated action for this tool.<br />
     */
    public abstract void run();

    /**
     * Lets callers signal completion to listeners without running a refresh.
     */
    public void done() {
        fireContentChanged(ContentChangeEventType.DONE);
    }

    /**
     * Indicates if results from calls to {@link #run()} are present.<br />
     *
     * @return <tt>true</tt> if results are present else <tt>false</tt>
     */
    public abstract boolean hasResults();


    /**
     * Refreshes at once, so viewPanel must already exist. The new view is redrawn only if an
     * earlier update marked it dirty.
     */
    public void setSelectedView(View<? extends Tool> selectedView) {
        logger.trace("setSelectedView called, selectedView=" + selectedView.getViewName());
        this.selectedView = selectedView;
        refreshSelectedView();
    }

    public View<? extends Tool> getSelectedView() {
        return selectedView;
    }

    public List<View<? extends Tool>> getViews() {
        return views;
    }

    /**
     * Compared with ViewName.equals; returns null when no view in the list matches, and the
     * placeholder is never searched.
     */
    public View<? extends Tool> getViewByName(ViewName name) {
        for (View<? extends Tool> view : views) {
            if (view.getViewName().equals(name)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Empty hook; subclasses that track a profile selection override it.
     */
    public void setSelectedProfile(Profile profile) {
    }

    public void addContentListener(ContentListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice; removal drops only the
        // first occurrence.
        contentListeners.add(listener);
    }

    public void removeContentListener(ContentListener listener) {
        contentListeners.remove(listener);
    }

    protected void fireContentChanged(ContentChangeEventType type) {
        // Listeners are called synchronously in registration order, on the caller's thread, with
        // this tool as the source.
        ContentChangeEvent e = new ContentChangeEvent(this, type);
        for (ContentListener listener : contentListeners) {
            listener.contentChanged(e);
        }
    }

    // ExportableDataProducer implementation

    public boolean isDataExportPermittedForCurrentUser() {
        User user = genevestigator.getDataService().getUser();
        // Data export needs the fixed permission string checked here plus results, whereas image
        // export below depends on the tool's own permission.
        return UserUtils.hasPermission(user, "T_EX_RESD") && hasResults();
    }

    public List<String> getDataExportOptionsNames() {
        return getSelectedView().getDataExportOptionsNames();
    }

    // ImageProducer implementation

    public boolean isImageExportPermittedForCurrentUser() {
        // Requires both tool access and present results from run().
        return isPermittedForCurrentUser() && this.hasResults();
    }

    public List<String> getImageExportNames() {
        return getSelectedView().getImageExportNames();
    }

    // ExportableDataProducer / ImageProducer implementation

    /** Returns the data export options of the selected view for the given name. */
    public DataExportOptions getDataExportOptions(String name) {
        // Every export call goes to the view selected now, so switching views changes what is
        // exported.
        return getSelectedView().getDataExportOptions(name);
    }

    public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
        getSelectedView().exportImage(consumer, imageExportName);
    }

    public ExportMatrix getExportMatrix(DataExportOptions options) {
        return getSelectedView().getExportMatrix(options);
    }


    //////////////////////////////////////////////
    // Convenience methods                      //
    //////////////////////////////////////////////

    public final ChipSelection getChipSelection() {
        // Cast from the generic selection manager; may be null when no chip selection exists.
        return (ChipSelection)genevestigator.getChipSelectionManager().getSelection();
    }

    public final Platform getPlatform() {
        ChipSelection chipSelection = getChipSelection();
        return chipSelection != null ? chipSelection.getPlatform() : null;
    }

    public final Set<Chip> getSelectedChips() {
        ChipSelection chipSelection = getChipSelection();
        AbsoluteProfileDataProvider profileDataProvider =
            genevestigator.getAbsoluteProfileDataProvider();
        // Returns null, not an empty set, when there is no chip selection; otherwise the profile
        // data provider decides which chips count as selected.
        return chipSelection != null ? profileDataProvider.getSelectedChips(chipSelection) : null;
    }
    
    public final Set<Chip> getAllSelectedChips() {
        ChipSelection chipSelection = getChipSelection();
        AbsoluteProfileDataProvider profileDataProvider =
            genevestigator.getAbsoluteProfileDataProvider();
        return chipSelection != null ? profileDataProvider.getAllSelectedChips(chipSelection) 
                                     : null;
    }    

    public final GenelSelection getGenelSelection() {
        return (GenelSelection)genevestigator.getGenelSelectionManager().getSelection();
    }

    public final List<MeasureItem> getMeasureItems() {
        // Returns null when the selections are incompatible, so callers must tell that case apart
        // from an empty list.
        return hasCompatibleSelections() ? getMeasureItems(getChipSelection().getPlatform(),
            getGenelSelection().getGenelItems()) : null;
    }

    public final List<MeasureItem> getSelectedMeasureItems() {
        return hasCompatibleSelections() ? getMeasureItems(getChipSelection().getPlatform(),
            getGenelSelection().getGenelItems(true)) : null;
    }

    public List<MeasureItem> getColoredMeasureItems() {
        return hasCompatibleSelections() ? getMeasureItems(getChipSelection().getPlatform(),
            getGenelSelection().getColoredGenelItems(true)) : null;
    }


    protected final List<MeasureItem> getMeasureItems(Platform platform, List<GenelItem> genelItems) {
        // Genel items are reduced to their genels, the measures for the platform are fetched in
        // one call, and the factory pairs each item with its measure.
        List<Genel> genels = SelectionItem.getElements(genelItems);
        Map<Genel, Measure> measureByGenel = getDataService().getMeasureByGenels(platform, genels);
        return measureItemFactory.createMeasureItems(genelItems, measureByGenel);
    }

    /**
     * Returns the naming scheme that should be used to display probe/genel names for the current
     * selections.
     *
     * @return a valid {@link NamingScheme} or <tt>null</tt>.<br>
     */
    public NamingScheme getPreferredNamingScheme() {
        Platform platform = getPlatform();
        // Null when no platform is selected or when the preferences have no scheme for that
        // organism.
        return platform != null ? getPreferences().getNamingSchemeByOrganism().get(platform
            .getOrganism()) : null;
    }

    public GenelType getPreferredGenelType() {
        return getPreferences().getGenelType();
    }

    
    public GenelType getGenelType() {
        GenelSelection genelSelection = getGenelSelection();
        return genelSelection != null ? genelSelection.getGenelType() : null;
    }


    public boolean isSupportedGenelType(Platform platform, GenelType genelType) {
        // Either argument being null gives false; otherwise the answer comes from the set of genel
        // types the data service lists for that platform.
        return platform != null && genelType != null ? 
            getDataService().getGenelTypesByPlatform().get(platform).contains(genelType) : false;
    }

    public DataService getDataService() {
        return genevestigator.getDataService();
    }

    public Preferences getPreferences() {
        return genevestigator.getPreferencesManager().getPreferences();
    }
}
