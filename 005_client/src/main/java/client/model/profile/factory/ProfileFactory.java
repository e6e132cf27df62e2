package client.model.profile.factory;

import client.dsl.DataService;

import domain.category.ProfileElement;
import domain.organism.Platform;

import java.util.Comparator;
import java.util.List;

/**
 * Factory for generalized profile elements.
 * 
 * 
 */
abstract public class ProfileFactory<Y extends ProfileElement> {
	/**
	 * Protected so subclasses can query the data service directly.
	 */
	protected DataService dataService;
        protected Comparator<Y> comparator;

	public ProfileFactory(DataService dataService, Comparator<Y> comparator) {
		this.dataService = dataService;
                this.comparator = comparator;
	}

        /**
         * @return {@link Comparator} object.
         */
	public Comparator<Y> getComparator() {
		// The same comparator instance is returned every time and serves both list and tree
		// sorting.
		return comparator;
	}

        /**
         *
         * @param platform Platform of view.
         *
         *@return {@link List} of ordered {@link ProfileElement} objects.
         */
	abstract public List<Y> getElements(Platform platform);

        /**
         *
         * @param profileElements {@link List} of {@link ProfileElement}
         *
         * @return {@link List} of root {@link ProfileElement}s
         */
        abstract public List<Y> getRootElements(List<Y> profileElements);

}
