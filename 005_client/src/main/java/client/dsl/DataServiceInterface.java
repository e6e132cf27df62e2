/*
 * Declares the client-side contract for reading configuration, experiments, factors and
 * ontologies, genes and gene sets, and chip signal values from a data service, plus session and
 * usage-logging calls. The methods are grouped by topic, ending with on-the-fly calculations over
 * chip signals and ortholog lookup. Many lookups are scoped by a Platform or an Organism, and many
 * return maps keyed by the entities passed in, so a caller gets each answer paired with its input.
 * Bulk signal data is either returned as a whole float matrix or handed block by block to the
 * nested DataBlockProcessor callback.
 */
package client.dsl;

import algo.hc.distance.CorrelationMeasure;

import client.transfer.SearchResult;

import constant.DataType;
import constant.OntologyClass;
import constant.SearchType;
import constant.Sign;
import constant.UsageDataKey;

import domain.Identifiable;
import domain.Trait;
import domain.category.OntologyElement;
import domain.experiment.Aggregate;
import domain.experiment.AggregateTO;
import domain.experiment.Chip;
import domain.experiment.DuplicateSet;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Comparison;
import domain.factor.Factor;
import domain.factor.Ontology;
import domain.genelset.GenelSet;
import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetTO;
import domain.knowledge.Repository;
import domain.management.User;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;
import domain.property.Property;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.ChipSelectionFilterParameters;
import transfer.ChipStatistics;
import transfer.ExperimentSearchResult;
import transfer.ExperimentSummary;
import transfer.MeasureStatistics;
import transfer.PlatformStatistics;
import transfer.ServerSessionStatus;
import transfer.UserAuthResult;
import transfer.category.AbsoluteCategoryForChipIdGroups;
import transfer.category.ComparisonCategoryForChipIdGroups;
import transfer.genelset.GSETestResult;
import transfer.measure.FloatArrayMeasureData;
import transfer.measure.FloatMeasureData;

import util.lang.Pair;
import util.lang.Triplet;
import util.lang.matrix.FloatMatrix;
import util.math.MultiPairedTestResult;

public interface DataServiceInterface {
    
    public URL getServiceUrl();

    /**
     * The Class argument both selects the entity kind and fixes the static return type, so callers
     * receive T without a cast; the key itself is an untyped Object.
     */
    public <T extends Identifiable> T getReference(Class<T> type, Object key);
    
    public void clear();
    
    public List<Organism> getOrganisms();
    
    public void loadGenevestigatorConfiguration();
    
    public Map<Organism, NamingScheme> getDefaultNamingSchemes();
    
    public OntologyElement<?> getWildType(Organism organism);
    
    public Property getCellState(Organism organism);
    
    public java.util.Set<Property> getPrimaryCells(Organism organism);
    
    public List<String> getAliasExamples(Organism organism);
    
    public Map<String, String> getBaselinkByName();
    
    public String getChipNameRules(Organism organism);
    
    public int getLimitGeneSelection();
    
    /**
     * Counts are keyed by whole filter-parameter objects, so a lookup in the returned map relies
     * on ChipSelectionFilterParameters equality.
     */
    public Map<ChipSelectionFilterParameters, Integer> getChipCounts();

    public void loadPlatformQuantiles();
    
    public PlatformStatistics getPlatformQuantiles(Platform platform);    
    
    public MeasureStatistics getMeasureStatistics(Measure measure);
    
    public List<ChipStatistics> getChipStatistics(Collection<Chip> chips);
    
    /**
     * Three separate thresholds are passed with the selected chips: two float cutoffs on call
     * values and an int minimum number of calls.
     */
    public List<FloatMeasureData> getRefGenes(Platform platform, GenelType genelType, Collection<Chip> selectedChips, float minAbsoluteCall, float minCallValue, int minNumberOfCalls);
    
    /**
     * factors and factorsInScope are separate lists, and selectionByFactor supplies a chip set per
     * factor; the test is chosen by an int code with a float alpha, so which codes are valid is
     * settled by the implementation, not by the type system.
     */
    public List<FloatMeasureData> getBiomarkerMeasuresForFactors(Platform platform, GenelType genelType, List<Factor> factors, List<Factor> factorsInScope, Map<Factor, Set<Chip>> selectionByFactor, int testMethod, float alpha);
        
    /**
     * Comparisons arrive in three lists, plus two chip maps per comparison, one for chips fitted
     * to and one for chips fitted against; testOption is an int code, and there are three separate
     * float cutoffs named for FDR, fold and average.
     */
    public List<FloatMeasureData> getBiomarkerMeasuresForComparisonCategories(Platform platform, GenelType genelType, List<Comparison> comparisons, List<Comparison> foldIncreasedComparisons, List<Comparison> comparisonsInScope, Map<Comparison,Set<Chip>> chipsByFitTo, Map<Comparison,Set<Chip>> chipsByFitAgainst, int testOption, float fdrCutoff, float foldCutoff, float avgCutoff);
    
    // Datasets
    
    public List<Experiment> getExperiments(Platform platform);
    
    /**
     * This overload takes only terms and groups the matching experiments by platform; the overload
     * below adds a platform list, ontology classes and match flags, and returns one result object.
     */
    public Map<Platform,List<Experiment>> searchExperiments(List<String> terms);
    
    public ExperimentSearchResult searchExperiments(List<Platform> allowedPlatforms, String searchText, boolean includeAllWords, List<OntologyClass> searchClasses, boolean extendByOntology, boolean exactMatch);
    
    /**
     * Suggestions for a partial input are limited by the same kind of platform and ontology-class
     * lists as the search above.
     */
    public List<String> suggestExperimentSearch(List<Platform> platforms, String input, List<OntologyClass> ontologyClasses);
    
    public List<Repository> getRepositories();
    
    public List<ExperimentSummary> getExperimentSummaries(List<Platform> platforms);
    
    /**
     * The result is keyed by Integer rather than by Experiment, so callers must map keys back to
     * experiments themselves.
     */
    public Map<Integer,List<Aggregate>> getAggregatesForExperiments(Collection<Experiment> experiments);
    
    /**
     * Same map shape as the method above, but the values are AggregateTO transfer objects.
     */
    public Map<Integer,List<AggregateTO>> getAggregatesWithoutCellsForExperiments(Collection<Experiment> experiments);
    
    public List<Integer> getBiosampleIdsForChips(List<Chip> chips);
    
    public void loadDataForPlatform(Platform platform);
    
    // Descriptives / Ontologies / Factors
    
    public List<Factor> getFactors(Organism organism, OntologyClass ontologyClass);
    
    public Map<OntologyClass,List<Factor>> getFactorsByOntologyClass(Organism organism);
    
    public List<Factor> getExperimentFactors();

    public List<Factor> getExperimentFactors(OntologyClass ontologyClass);
    
    public Map<Factor,List<Replica>> getReplicasByFactor(Platform platform, List<Factor> factors);
    
    public Map<Factor,Set<ExperimentSummary>> getExperimentSummariesByFactor(List<Platform> platforms, List<Factor> factors);
    
    public Map<Factor,List<Experiment>> getExperimentsByFactor(List<Factor> factors);
    
    public Map<Replica,List<Factor>> getFactorsByReplica(Platform platform, List<Replica> replicas, OntologyClass ontologyClass);
    
    /**
     * Adds a per-ontology-class level above the replica-to-factors map of getFactorsByReplica, and
     * covers the whole platform rather than a given replica list.
     */
    public Map<OntologyClass,Map<Replica,List<Factor>>> getFactorsByReplicaByOntologyClass(Platform platform);
    
    public List<Property> getProperties(Organism organism);
    
    public List<Factor> getFactorsForExperiment(OntologyClass ontologyClass, Experiment experiment);
    
    public Map<Experiment,List<Factor>> getFactorsByExperiments(OntologyClass ontologyClass, List<Experiment> experiments);
    
    public Map<Chip,List<Trait>> getTraitsByChip(Platform platform);
    
    /**
     * Keyed by Integer rather than by Chip, unlike getTraitsByChip just above.
     */
    public Map<Integer, DuplicateSet> getDuplicateSetByChip(Platform platform);
    
    public List<Comparison> getComparisons(Platform platform);
    
    public Map<Factor,List<Comparison>> getComparisonsByFactor(Platform platform);

    /**
     * Overload of the method above, restricted to the given factors.
     */
    public Map<Factor,List<Comparison>> getComparisonsByFactor(Platform platform, List<Factor> factors);
    
    public Map<Replica,List<Comparison>> getComparisonsByReplica(Platform platform, List<Replica> replicas);
    
    /**
     * Flat-list counterpart of getComparisonsByReplica for the same replicas.
     */
    public List<Comparison> getComparisons(Platform platform, List<Replica> replicas);

    public List<Ontology> getExperimentOntologies();

    public List<Ontology> getOntologies(Organism organism);
    
    public List<Ontology> getClusterOntologies(Organism organism);
    
    // Genes / Annotations / Normalization
    
    public List<NamingScheme> getNamingSchemes();
    
    public List<GenelType> getGenelTypes();
    
    /**
     * Narrows the parameterless overload above to one platform and one genel type.
     */
    public List<NamingScheme> getNamingSchemes(Platform platform, GenelType genelType);
    
    public Map<Platform,List<GenelType>> getGenelTypesByPlatform();
    
    public List<Measure> getMeasures(Platform platform);

    public List<Measure> getMeasures(List<Integer> measureIds);
    
    public List<Genel> getGenels(Organism organism, GenelType genelType);
    
    public List<Genel> getRandomGenels(Organism organism, GenelType genelType, int size, Platform platform);
    
    /**
     * A four-argument overload further down also takes a genel list and a gene-set list.
     */
    public int getNumberOfGenels(Organism organism, GenelType genelType);
    
    /**
     * searchType selects the matching mode, and the terms come as a list so several identifiers
     * can be looked up in one call.
     */
    public SearchResult getSearchResults(Organism organism, NamingScheme namingScheme, GenelType genelType, List<String> searchTerms, SearchType searchType);
    
    public Map<Genel,List<Alias>> getAliasesByGenel(Organism organism, NamingScheme namingScheme, Collection<Genel> genels);
    
    /**
     * Maps each genel to a single Measure, whereas getAllMeasuresByGenel below maps each genel to
     * a list of measures.
     */
    public Map<Genel,Measure> getMeasureByGenels(Platform platform, List<Genel> genels);
    
    public Map<Genel,List<Measure>> getAllMeasuresByGenel(Platform platform, List<Genel> genels);
    
    /**
     * Measures are requested by integer id, but the result is keyed by Measure objects.
     */
    public Map<Measure,List<Genel>> getGenelsByMeasure(GenelType genelType, List<Integer> measureIds);
    
    public Map<Measure,List<Genel>> getAllGenelsByMeasure(GenelType genelType, List<Integer> measureIds);
    
    public Map<Measure,List<Genel>> getAllGenelsByMeasure(List<Integer> measureIds);
    
    public Platform getPreferredPlatform(List<Genel> genels);
    
    public Map<Organism,List<GenelType>> getGenelSetCollectionGenelTypesByOrganism();
    
    public List<GenelSetCollectionTO> getGenelSetCollections(Organism organism, GenelType genelType);
    
    public String getGenelSetCollectionDescription(GenelSetCollectionTO genelSetCollection);
    
    public String getGenelSetDescription(GenelSetTO geneSet);
    
    /**
     * correctionOption is an int code, so its valid values are set by the implementation.
     */
    public List<GSETestResult> getGeneSetEnrichment(Organism organism, GenelType genelType, List<Genel> genels, List<GenelSetTO> geneSets, int correctionOption);

    public List<GenelSet> getGenelSets(Organism organism, List<GenelSetTO> genelSetTOs);
    
    public int getNumberOfGenels(Organism organism, GenelType genelType, List<Genel> genels, List<GenelSetTO> genelSets);
    
    // User management / Session
    
    public UserAuthResult login(String username, String password, String locale);
    
    public void logout();
    
    public boolean isValidSession();
    
    public UserAuthResult validateCredentials(String username, String password);
    
    public User getUser();
    
    public boolean isValidUser();
    
    public ServerSessionStatus getServerSessionStatus();
    
    // on-the-fly probe-level calculations
    
    public float[][] getSignalData(List<Measure> measures, Collection<Chip> selectedChips);

    public float[][] getSignalData(Platform platform, DataType dataType, List<Measure> measures, Collection<Chip> selectedChips);

    /**
     * The boolean chooses whether the values are log2-transformed before they are returned.
     */
    public float[][] getSignalDataAggregated(List<Measure> measures, Collection<Chip> selectedChips, boolean log2transform);

    /**
     * Instead of returning one matrix, this hands data to the processor in blocks; the IOException
     * declared here is the same one a processor may throw.
     */
    public void processDataMatrix(List<Measure> measures, Collection<Chip> selectedChips, DataType dataType, DataBlockProcessor processor) throws IOException;
    
    /**
     * Counters here are keyed by Integer; logCounters and logMetrics below key by UsageDataKey
     * instead, with one count or a list of values per key.
     */
    public void updateExportCount(Map<Integer,Integer> counters);
    
    public void logCounters(Map<UsageDataKey, Integer> counters);
    
    public void logMetrics(Map<UsageDataKey, List<Integer>> metrics);
    
    /**
     * The three correlation methods share the probe, sign, correlation measure and int cutoff, and
     * differ only in how the samples are grouped: a flat chip collection here, then
     * absolute-category groups, then comparison-category groups.
     */
    public List<FloatMeasureData> getCorrelationForSamples(Platform platform, GenelType genelType, Measure probe,
            Collection<Chip> selectedChips, Sign correlationSign, CorrelationMeasure correlationMeasure, int correlationCutoff);

    public List<FloatMeasureData> getCorrelationForAbsoluteValues(Platform platform, GenelType genelType, Measure probe,
            List<AbsoluteCategoryForChipIdGroups> groups, Sign correlationSign, CorrelationMeasure correlationMeasure, int correlationCutoff);

    public List<FloatMeasureData> getCorrelationForComparisons(Platform platform, GenelType genelType, Measure probe,
            List<ComparisonCategoryForChipIdGroups> groups, Sign correlationSign, CorrelationMeasure correlationMeasure, int correlationCutoff);

    /**
     * chips is a list of chip lists, one per group; the test and the correction method are int
     * codes, alongside a Welch flag and a float correction value.
     */
    public List<MultiPairedTestResult> getDifferentialExpression(Platform platform, GenelType genelType,
            List<List<Chip>> chips, FloatMatrix selectionMap, int usedTest, boolean useWelchCorrection,
            int correctionMethod, float correctionValue, float minAbsoluteCall, float minCallValue);
    
    public List<FloatArrayMeasureData> getTSNEembedding(Platform platform, GenelType genelType, Collection<Chip> selectedChips, float perplexity);
    
    /* ortholog support */
    
    public List<Pair<Organism,Organism>> getOrthologSupportedOrganismPairs();
    
    /**
     * A set is returned per genel, so one genel can have several orthologs; the triplet variant
     * below adds a float score to each pair.
     */
    public Map<Genel,Set<Genel>> getOrthologsByGenels(Organism organism, List<Genel> genels, Organism otherOrganism);
    
    public List<Triplet<Genel,Genel,Float>> getOrthologsWithScoreByGenels(Organism organism, List<Genel> genels, Organism otherOrganism);
    
    /**
     * Callback for processDataMatrix, receiving chip ids with a float block; because
     * processDataMatrix declares the same IOException, a processor failure needs no wrapping.
     */
    public static interface DataBlockProcessor {
        
        public void process(int[] chipIds, float[][] data) throws IOException;
        
    }
    
}
