package client.model.profile.factory;

import client.dsl.DataService;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Factory for profiles in which the elements are independent from each other,
 * for example {@link ProfileElement} objects, in contrast to {@link ComparisonNode}
 * objects.
 * 
 *
 * @param <Y> {@link ProfileElement}
 */
public abstract class AbsoluteProfileFactory<Y extends ProfileElement> extends ProfileFactory<Y> {
	/**
	 * The profile stays fixed for the factory's lifetime; MultiFactorProfileFactory reads its
	 * caption for synthetic roots.
	 */
	private final Profile profile;
	/**
	 * Set once in the constructor; this class only exposes it through isSignalOnly.
	 */
	private final boolean signalOnly;

        /**
         *
         * @param dataService
         * @param comparator {@link Comparator}
         * @param profile {@link Profile}
         * @param signalOnly
         */
	public AbsoluteProfileFactory(DataService dataService, Comparator<Y> comparator, Profile profile, boolean signalOnly) {
		// The comparator passed here orders both list and tree views built from this factory.
		super(dataService, comparator);
		this.profile = profile;
		this.signalOnly = signalOnly;
	}

        /**
         *
         * @param platform {@link domain.organism.Platform}
         *
         * @return {@link List} of {@link ProfileElement}.
         */
	@Override
	public abstract List<Y> getElements(Platform platform);

        /**
         *
         * @param profileElements {@link List} of {@link ProfileElement}
         * @param platform {@link domain.organism.Platform}
         *
         * @return Map<Y,Set<{@link domain.experiment.Chip}>>
         */
	public abstract Map<Y, Set<Chip>> getChipsByElement(List<Y> profileElements, Platform platform);
	
	public Profile getProfile() { return profile; }
        
	public boolean isSignalOnly() { return signalOnly; }
}
