package client.tool;

import client.chart.controller.ControllerEvent;
import client.chart.controller.ControllerListener;
import client.component.MessagePanel;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.image.ImageConsumer;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for a view of a tool. A view provides the visual component shown for the tool,
 * consisting of a message panel and a content component, and supports data and image export.
 */
public abstract class View<T extends Tool> implements ControllerListener, SearchListener {

    private static Logger logger = LoggerFactory.getLogger(View.class);

    protected T tool;

    private ViewName name;

    /**
     * Starts false, so refresh() does nothing until setDirty() is called. Tool.update() marks
     * every listed view dirty.
     */
    private boolean dirty;

    private JPanel outerPanel;

    protected MessagePanel messagePanel;


    public View(T tool, String name) {
        this(tool, new ViewName(name));
    }

    public View(T tool, ViewName name) {
        this.tool = tool;
        this.name = name;
    }

    public ViewName getViewName() {
        return name;
    }

    public JComponent getComponent() {
        // Each call creates a new outer panel and message panel, replacing the previous ones. Tool
        // adds the returned component as its card once.
        outerPanel = new JPanel(new BorderLayout());

        messagePanel = new MessagePanel();
        outerPanel.add(messagePanel, BorderLayout.NORTH);

        outerPanel.add(getContentComponent(), BorderLayout.CENTER);

        return outerPanel;
    }


    public abstract JComponent getContentComponent();

    public void setDirty() {
        dirty = true;
    }

    /** Refresh the view. If the view is dirty, update() is called.
     *  (Views should call this method instead of update()).
     */
    public void refresh() {
        logTrace("refresh called, dirty=" + dirty);
        // The flag is cleared only after update() returns. If update() throws, the view stays
        // dirty and retries on the next refresh.
        if (dirty) {
            update();
            dirty = false;
        }
    }

    /** Updates the view.
     *  (Only Panels should call this method directly if they need to update a fixed view
     *  or PlaceHolderViews which are not reused).
     */
    public abstract void update();


    /** Resets the view.  The default implementation is empty.
     */
    public void reset() {
    }

    public abstract DataExportOptions getDataExportOptions(String optionsName);

    public abstract ExportMatrix getExportMatrix(DataExportOptions options);

    public abstract void exportImage(ImageConsumer consumer, String imageExportName) throws Exception;

    public List<String> getDataExportOptionsNames() {
        // By default there is one export entry, named after the tool's display name. Tool forwards
        // these names from the selected view.
        return Arrays.asList(tool.getDisplayName());
    }

    public List<String> getImageExportNames() {
        return Arrays.asList(tool.getDisplayName());
    }


    public abstract void controllerChanged(ControllerEvent e);

    public abstract void searchChanged(SearchChangeEvent e);

    protected static JScrollPane getScrollPane(JComponent component) {
        JScrollPane scrollPane = new JScrollPane(component);
        // Both scroll bars use the same fixed step of 14 per scroll unit.
        scrollPane.getVerticalScrollBar().setUnitIncrement(14);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(14);
        return scrollPane;
    }


    protected void logTrace(String message) {
        // Prefixes the view name so trace output from different views can be told apart.
        message = "View.name=\"" + name + "\": " + message;
        logger.trace(message);
    }
}
