/*
 * Holds the per-profile state and logic behind a MultiProfileTool: a back-reference to the tool, a
 * name that tags log messages, a ToolTracker built from the usage keys, a dirty flag and its own
 * content listeners. refresh is the update path. When the flag is dirty it updates the selector
 * data, then, if there is content, updates the data, clears the flag and fires an UPDATE event.
 * Subclasses supply the two update steps and the content check.
 */
package client.tool.multiprofile;

import client.base.Genevestigator;
import client.event.ContentChangeEvent;
import client.event.ContentChangeEventType;
import client.event.ContentListener;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesListener;
import client.usage.ToolTracker;

import constant.UsageDataKey;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that has the actual functionality of a {@link MultiProfileTool}.
 */
public abstract class MultiProfileToolImplementation<A extends MultiProfileTool<A, B>, B extends MultiProfileToolImplementation<A, B>> implements PreferencesListener {

	private static Logger logger = LoggerFactory.getLogger(MultiProfileToolImplementation.class);

	protected A tool;
	protected String name;

	protected ToolTracker toolTracker;
	protected Genevestigator genevestigator;
	/**
	 * Set by setDirtyData. It is cleared only in refresh, after data has actually been updated.
	 */
	protected boolean dirtyData;

	/**
	 * A plain list, so a listener added twice is notified twice, and each remove call takes out
	 * one entry.
	 */
	private List<ContentListener> contentListeners;

	public MultiProfileToolImplementation(A tool, String name, UsageDataKey usageDataKey, UsageDataKey runtimeDataKey, Genevestigator genevestigator) {
		this.tool = tool;
		this.name = name;
		this.toolTracker = new ToolTracker(usageDataKey, null, runtimeDataKey);
		this.genevestigator = genevestigator;
		this.contentListeners = new ArrayList<>();
	}

	public void setDirtyData() {
		dirtyData = true;
	}

	public void refresh() {

		logger.trace(getTaggedMessage("refresh called, dirtyData=" + dirtyData));

		if (dirtyData) {
			// Selector data is updated whenever the flag is dirty, even with no content. Without
			// content the flag stays set, so the next refresh tries again. For example, dirty with
			// no content runs updateSelectorData, skips updateData and stays dirty.
			updateSelectorData();
			if (hasContentForCurrentSelection()) {
				updateData();
				dirtyData = false;
				fireContentChanged(ContentChangeEventType.UPDATE);
			}
		}
	}

	protected abstract void updateSelectorData();
	protected abstract void updateData();

	public void reset() {}
	public abstract void run();
	public abstract boolean hasResults();
	public abstract boolean hasContentForCurrentSelection();

	@Override
	public void preferencesChanged(PreferencesChangeEvent e) {
		// default empty implementation
	}

	public void addContentListener(ContentListener listener) {
		contentListeners.add(listener);
	}

	public void removeContentListener(ContentListener listener) {
		contentListeners.remove(listener);
	}

	protected void fireContentChanged(ContentChangeEventType type) {

		// The event's source is this implementation, not the owning tool.
		ContentChangeEvent e = new ContentChangeEvent(this, type);
		for (ContentListener listener : contentListeners) {
			listener.contentChanged(e);
		}
	}

	protected String getTaggedMessage(String message) {
		// For example, name "A" and message "m" give "Profile=A: m".
		return "Profile=" + name + ": " + message;
	}
}
