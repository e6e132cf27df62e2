package constant;

/**
 * Kinds of links from an experiment to repositories and publications.
 */
public enum LinkType {
	REPOSITORY_PRIMARY(true),
	REPOSITORY_SECONDARY(true),
	PUBLICATION(false);

	private final boolean repository;

	private LinkType(boolean repository) {
		this.repository = repository;
	}

	public boolean isRepository() {
		return repository;
	}
}
