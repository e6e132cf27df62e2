package client.tool.metaprofile.condition.dataprovider;

import client.base.Genevestigator;

/**
 * Holds a computed result of type T which subclasses recompute when it is dirty.
 */
public abstract class Provider<T> {

	protected final Genevestigator genevestigator;
	protected T result;
	private boolean dirty = true;

	public Provider(Genevestigator genevestigator) {
		this.genevestigator = genevestigator;
	}

	public T get() {
		return result;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean isDirty) {
		this.dirty = isDirty;
	}
}
