/*
 * Base for a view of a multi-profile tool that redraws lazily. Callers mark it with setDirty and
 * later call refresh, which runs the subclass's update only if something was marked since the last
 * redraw. Subclasses also supply export options, an export matrix, a reset and a message.
 */
package client.tool.multiprofile;

import client.export.DataExportOptions;
import client.export.ExportMatrix;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MultiProfileViewImplementation<A extends MultiProfileTool<A, B>, B extends MultiProfileToolImplementation<A, B>, C extends MultiProfileView<A, B, C, D>, D extends MultiProfileViewImplementation<A, B, C, D>> {

    private static Logger logger = LoggerFactory.getLogger(MultiProfileViewImplementation.class);

    protected A tool;
    protected String name;
    /**
     * Starts false, so refresh does nothing until setDirty is first called. refresh clears it
     * after update returns, so if update throws, the flag stays set and the next refresh tries
     * again.
     */
    protected boolean dirty;

    public MultiProfileViewImplementation(A tool, String name) {
        this.tool = tool;
        this.name = name;
    }

    public void setDirty() {
        this.dirty = true;
    }

    public void refresh() {
        logger.trace(getTaggedMessage("refresh called, dirty=" + dirty));
        if (dirty) {
            update();
            dirty = false;
        }
    }

    public abstract DataExportOptions getDataExportOptions(String id);
    public abstract ExportMatrix getExportMatrix(DataExportOptions options);


    protected abstract void update();
    protected abstract void reset();

    protected abstract String getMessage();

    /**
     * Prefixes log text with the view name. For example, name "A" and message "x" give "Profile=A:
     * x".
     */
    protected String getTaggedMessage(String message) {
        return "Profile=" + name + ": " + message;
    }

}
