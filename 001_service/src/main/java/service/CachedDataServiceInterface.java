package service;

import annotation.Cache;
import annotation.CacheStrategy;
import annotation.Discriminator;

import comm.auth.Permissions;

import domain.Trait;
import domain.experiment.Experiment;
import domain.factor.ComparisonTO;
import domain.factor.Factor;
import domain.genelset.GenelSetCollectionTO;
import domain.property.Property;

import gnu.trove.set.TIntSet;

import java.util.Date;
import java.util.List;
import java.util.Map;

import transfer.CacheStatus;
import transfer.ChipSelectionFilterParameters;
import transfer.ChipStatistics;
import transfer.MeasureStatistics;
import transfer.PlatformStatistics;

/**
 * Service interface for retrieving data of which most would be sufficient if
 * the server sends them once or if updates are made
 * asynchronously/occasionally.
 */
@Permissions("P_SESSION")
public interface CachedDataServiceInterface {
	/**
	 * 60 * 1000L = 60000, one minute if read as milliseconds; the L makes the product a long. As
	 * an interface field it is implicitly public static final.
	 */
	long DEFAULT_UPDATE_PERIOD = 60 * 1000L;

    /**
     * This method can be called by the client to get an update on
     * whether server-side data may have changed since its creation.
     * Only after receiving this in a negative way, a refresh of the
     * cached data is necessary.
     *
     * @return the {@link CacheStatus status} of the server-side cache
     */
    @Permissions("P_EVERYONE")
    @Cache(CacheStrategy.NONE)
    CacheStatus getCacheStatus();

    /**
     * @return a Map linking ChipSelectionFilterParameters to the number of {@link Chip}
     * matches.
     */
    @Cache(CacheStrategy.COLLECTIVE)
    Map<ChipSelectionFilterParameters, Integer> getChipCounts();


    /**
     * Keyed by Integer; COLLECTIVE and argument-free, like getChipCounts above.
     */
    @Cache(CacheStrategy.COLLECTIVE)
    Map<Integer, PlatformStatistics> getPlatformStatistics();

    /**
     * @return the {@link Genel} genel-type IDs by {@link Platform} ID.
     */
    @Cache(CacheStrategy.COLLECTIVE)
    Map<Integer, List<Integer>> getGenelTypesByPlatform();

    /**
     * @return the {@link NamingScheme} IDs for the given organism ID and platform ID
     */
    @Cache(CacheStrategy.COLLECTIVE)
    List<Integer> getNamingSchemes(int organismId, int platformId);

    @Cache(CacheStrategy.DISCRIMINATING_LIST)
    List<MeasureStatistics> getMeasureStatistics(int platformId, @Discriminator List<Integer> measureIds);

    @Cache(CacheStrategy.DISCRIMINATING_LIST)
    List<ChipStatistics> getChipStatistics(int platformId, @Discriminator List<Integer> chipIds);

    /**
     * @return a {@link List} of the {@link GenelSetCollectionTO GenelSetCollections} for the given
     * organism ID and platform ID.
     */
    @Cache(CacheStrategy.COLLECTIVE)
    List<GenelSetCollectionTO> getCollections(int organismId, int platformId);

    /**
     * @return a {@link Map} containing the {@link TIntSet TIntSets} of {@link Genel} IDs by
     * {@link GenelSet} ID.
     */
    @Cache(CacheStrategy.DISCRIMINATING_MAP)
    Map<Integer, TIntSet> getGenelsByGenelSet(int organismId, int platformId, @Discriminator List<Integer> genelsetIds);

    /**
     * @return a {@link List} of all available {@link Experiment experiments}
     */
    @Cache(CacheStrategy.COLLECTIVE)
    List<Experiment> getExperiments(int organismId);

    /**
     * @return a {@link List} of all available {@link Factor factors}
     */
    @Cache(CacheStrategy.COLLECTIVE)
    List<Factor> getFactors(int organismId);

    /**
     * @return a {@link List} of all available {@link Property properties}
     */
    @Cache(CacheStrategy.COLLECTIVE)
    List<Property> getProperties(int organismId);

    /**
     * @return a {@link List} of all available {@link ComparisonTO comparisons}
     */
    @Cache(CacheStrategy.COLLECTIVE)
    List<ComparisonTO> getComparisons(int organismId);

    /**
     * @return a {@link Map} containing the {@link Trait traits} by {@link Chip}
     * ID.
     */
    @Cache(CacheStrategy.COLLECTIVE)
    Map<Integer, List<Trait>> getTraitsByChip(int organismId);

    /**
     * @return a {@link Map} containing the {@link Date Dates} of last changes by
     * {@link Platform} ID.
     */
    @Cache(CacheStrategy.NONE)
    Map<Integer, Date> getChangeDateByPlatformId(Date since);
}
