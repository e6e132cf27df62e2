/*
 * Gives the client one object for all remote data requests. Domain objects are turned into numeric
 * IDs, sent through remote service proxies built by CommClient and wrapped by ServiceCache, and
 * the returned IDs or ID maps are turned back into shared references through the identity map and
 * the reference resolver. Several methods make follow-up calls whose results are thrown away
 * (loadDataForMeasures, loadMeasureStatistics, loadGenelsAndAliases, loadDataForPlatform). These
 * calls fill the service caches and the identity map, so later reference lookups find the objects.
 * Per-platform and per-ontology-class maps are filled lazily on first use, the user is set by
 * login, and clear() empties the signal cache, the identity map, the service caches and the local
 * maps it lists.
 */
package client.dsl;

import algo.hc.distance.CorrelationMeasure;

import client.dsl.cache.signal.SignalCache;
import client.genelsearch.GenelSearchUtils;
import client.tool.gse.UserDefinedGenelSetTO;
import client.transfer.SearchResult;
import client.util.AggregateTransferUtils;

import comm.CommClient;
import comm.exception.CommunicationException;

import constant.DataType;
import constant.LinkType;
import constant.OntologyClass;
import constant.OntologyClassSets;
import constant.SearchType;
import constant.Sign;
import constant.Technology;
import constant.UsageDataKey;

import domain.Identifiable;
import domain.Trait;
import domain.category.OntologyElement;
import domain.category.Profile;
import domain.experiment.Aggregate;
import domain.experiment.AggregateTO;
import domain.experiment.Chip;
import domain.experiment.DuplicateSet;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Comparison;
import domain.factor.ComparisonTO;
import domain.factor.Factor;
import domain.factor.Ontology;
import domain.genelset.GenelSet;
import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetGenelTO;
import domain.genelset.GenelSetTO;
import domain.key.IdentifiableKeyExtractor;
import domain.key.IdentityMap;
import domain.key.KeyExtractor;
import domain.key.resolver.ReferenceResolver;
import domain.key.resolver.TraitResolver;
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

import exception.InitializationException;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import service.BaseDataServiceInterface;
import service.CCEComputeServiceInterface;
import service.CCEDataServiceInterface;
import service.CachedDataServiceInterface;
import service.ExperimentServiceInterface;
import service.FactorServiceInterface;
import service.GeneSetServiceInterface;
import service.GenevestigatorConfiguration;
import service.MappingServiceInterface;
import service.OrthologServiceInterface;
import service.SessionServiceInterface;
import service.UserDataServiceInterface;

import transfer.ChipSelectionFilterParameters;
import transfer.ChipStatistics;
import transfer.ExperimentSearchResult;
import transfer.ExperimentSummary;
import transfer.MeasureStatistics;
import transfer.PlatformStatistics;
import transfer.ServerSessionStatus;
import transfer.UserAuthResult;
import transfer.category.AbsoluteCategoryForChipIdGroups;
import transfer.category.CategoryUtils;
import transfer.category.ComparisonCategoryForChipIdGroups;
import transfer.genelset.GSETestResult;
import transfer.measure.FloatArrayMeasureData;
import transfer.measure.FloatMeasureData;

import transformer.ComparisonTransformer;
import transformer.FactorExperimentSummaryTransformer;
import transformer.IdentifiableTransformer;
import transformer.OneToManyRelationTransformer;
import transformer.OneToOneRelationTransformer;

import util.AggregateUtils;
import util.ArrayUtils;
import util.CollectionUtils;
import util.ExperimentUtils;
import util.FloatMeasureDataUtils;
import util.IdentifiableUtils;
import util.MapUtils;
import util.OrganismUtils;
import util.cancellation.CancellationUtils;
import util.lang.Pair;
import util.lang.Triplet;
import util.lang.matrix.FloatMatrix;
import util.map.OntologyElementCache;
import util.map.ReplicaFactorCache;
import util.math.MathUtils;
import util.math.MultiPairedTestResult;
import util.math.MultiTestResult;
import util.math.TestResultUtils;

/**
 * Client-side facade over the remote data services.
 * <p>
 * Each remote service is wrapped in a ServiceCache that resolves returned objects via the shared IdentityMap,
 * so that identical data objects are represented by a single reference. Additional local caches are kept here
 * and are emptied by clear().
 */
public class DataService implements DataServiceInterface{
	/**
	 * Target number of matrix cells per remote request in processDataMatrix. It is divided by the
	 * chip count to get measures per block. For example, 1000000 / 400 chips gives blocks of 2500
	 * measures.
	 */
	private static final int PROCESS_SIGNAL_MATRIX_BLOCK_SIZE=1000000;
	/**
	 * Retry limit set on the CCE data CommClient only while processDataMatrix runs. The finally
	 * block there resets it to the default.
	 */
	private static final int PROCESS_SIGNAL_MATRIX_MAX_RETRY_COUNT=10;
	
	//Identity map instance
	private final URL serviceUrl;
	/**
	 * Shared by every ServiceCache, transformer and resolver built here, so one class and ID pair
	 * maps to one instance across all requests. clear() empties it, so references taken before a
	 * clear are no longer the ones later lookups return.
	 */
	private final IdentityMap<Object,Identifiable> identityMap;
	/**
	 * Built on the same identity map. It fills object fields from the IDs the objects carry. For
	 * example, Experiment::getPlatformId is looked up as a Platform and written back with
	 * Experiment::setPlatform.
	 */
	private final ReferenceResolver referenceResolver;
	
	//Resolving/caching data services (interface),  which return domain objects with IDs;
	// they defer actual referenced object resolution to the identityMap (which also ensures caching)
	private final BaseDataServiceInterface baseDataService;
	/**
	 * Each of these fields holds the ServiceCache wrapper returned by resolve(), not the raw
	 * CommClient proxy. Calls therefore go through the cache and the identity map.
	 */
	private final CachedDataServiceInterface cachedDataService;
	private final ExperimentServiceInterface experimentService;
	private final FactorServiceInterface factorService;
	private final MappingServiceInterface mappingService;
	private final SessionServiceInterface sessionService;
	private final UserDataServiceInterface userDataService;
	private final OrthologServiceInterface orthologService;
	private final GeneSetServiceInterface geneSetService;
	private final CCEComputeServiceInterface cceComputeService;
	/**
	 * Also used directly by signalCache and by processDataMatrix. processDataMatrix reaches the
	 * CommClient behind this wrapper to change its retry count.
	 */
	private final CCEDataServiceInterface cceDataService;
	//Registry of all data services (to be able to clear their caches)
	private final List<Object> services=new ArrayList<>();
	//Cache for signal data
	private final SignalCache signalCache;	
	
	//-------------------------------------------------///
	//EVERY *LOCAL* REFERENCE CACHE MAP GOES HERE
	//------------------------------------------------///
	//Transient variables for object collections (not cached by the ServiceCache)
	// # used for RO data
	private Map<OntologyClass, List<Factor>> experimentFactorsByOntologyClass=new HashMap<>();
	/**
	 * Keyed by ontology class. Each value maps an experiment ID to its factor IDs and is filled on
	 * the first getFactorsByExperiments call for that class. It is not refreshed until clear().
	 */
	private Map<OntologyClass, Map<Integer, List<Integer>>> factorIdsByExperimentIdCache=new HashMap<>();
	// # used for session caches (wrt. to a keyword object EACH)
	private final OntologyElementCache<Factor> ontologyFactorCache=new OntologyElementCache<>(this::getFactors);
	/**
	 * Like ontologyFactorCache above, which loads through the private getFactors(Organism), this
	 * cache loads through the private getFactorsByReplica(Platform, OntologyClass). That method
	 * combines the ontology factor cache with getReplicasByFactor.
	 */
	private final ReplicaFactorCache replicaFactorCache=new ReplicaFactorCache(this::getFactorsByReplica);
	/**
	 * Filled per platform by getTraitsByChip. It holds chip-keyed trait lists whose references are
	 * already resolved.
	 */
	private final Map<Platform, Map<Chip, List<Trait>>> traitsByChipByPlatformCache=new HashMap<>();
	/**
	 * Filled per platform by getDuplicateSetByChip with the service's map from chip ID to
	 * duplicate set, stored as returned.
	 */
	private final Map<Platform, Map<Integer, DuplicateSet>> duplicateSetByChipByPlatformCache=new HashMap<>();
	// # session caches specific to the user (user-data RW)
	private User user=null; //initialized after user login

	//--------------//
	// CONSTRUCTORS //
	//--------------//
	public DataService(URL serviceUrl) throws InitializationException{
		// Builds a fresh identity map keyed by IdentifiableKeyExtractor, together with
		// CommClient's default timeouts. The raw KeyExtractor cast lets the extractor fit the
		// map's generic parameters.
		this(serviceUrl, new IdentityMap<Object,Identifiable>((KeyExtractor)new IdentifiableKeyExtractor()), CommClient.getDefaultConnectTimeout(), CommClient.getDefaultReadTimeout());
	}
	/**
	 * The identity map can come from the caller, so several objects can share one map. Timeouts
	 * given here are fallbacks that per-interface settings in resolve() can override.
	 */
	public DataService(URL serviceUrl, IdentityMap<Object,Identifiable> identityMap, int defaultConnectTimeout, int defaultReadTimeout) throws InitializationException{
		this.serviceUrl=serviceUrl;
		this.identityMap=identityMap;
		this.referenceResolver=new ReferenceResolver(identityMap);
		try{
			// Each resolve call also appends its service to the services list, so clear() visits
			// the services in this order. A CommunicationException from any of these calls ends
			// construction with an InitializationException.
			baseDataService=resolve(BaseDataServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			cachedDataService=resolve(CachedDataServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			experimentService=resolve(ExperimentServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			factorService=resolve(FactorServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			mappingService=resolve(MappingServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			sessionService=resolve(SessionServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			userDataService=resolve(UserDataServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			orthologService=resolve(OrthologServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			geneSetService=resolve(GeneSetServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			cceComputeService=resolve(CCEComputeServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
			cceDataService=resolve(CCEDataServiceInterface.class, defaultConnectTimeout, defaultReadTimeout);
		}
		catch(CommunicationException e){
			throw new InitializationException("Error initializing dataService",e);
		}
		// Created after the services because it needs the caching CCE data service, which is only
		// assigned inside the try block above.
		this.signalCache=new SignalCache(cceDataService);
	}

	//-------------------//
	// ACCESSOR MEHTODS  //
	//-------------------//
	@Override
	public URL getServiceUrl(){
		return serviceUrl;
	}

	//------------------//
	// PRIVATE HELPERS //
	//-----------------//
	/**
	 * Creates the remote service proxy for the given interface and wraps it in a caching service
	 * that resolves returned objects via the identity map
	 */
	private <T> T resolve(Class<T> interfaceClass, int defaultConnectTimeout, int defaultReadTimeout) throws CommunicationException{
		// Per-interface connect and read timeouts. Each falls back to the given default when no
		// specific value applies.
		int connectTimeout=CommClient.getServiceConnectTimeout(interfaceClass, defaultConnectTimeout);
		int readTimeout=CommClient.getServiceReadTimeout(interfaceClass, defaultReadTimeout);
		int maxRetryCount=CommClient.getDefaultMaxRetryCount();
		// The returned object is the bare remote proxy. It is wrapped next so that its results
		// pass through the identity map.
		T serviceProxy=CommClient.getRemoteService(serviceUrl, interfaceClass, connectTimeout, readTimeout, maxRetryCount);
		//Instantiate the cache/resolver service. The proxy instance passed is the requestor service of the cache/resolver instance
		T service=ServiceCache.getServiceCache(serviceProxy, identityMap);
		// The registration is needed because clear() and getCommClient reach each service's
		// ServiceCache only through this proxy handler.
		services.add(service); //register for later clearing
		return service;
	}

	private CommClient getCommClient(Object service){
		// Unwraps two dynamic proxies. The outer handler is the ServiceCache, and the object it
		// wraps is the CommClient proxy, whose handler is the CommClient. Any object not built by
		// resolve() makes one of these casts fail.
		ServiceCache serviceCache=(ServiceCache)Proxy.getInvocationHandler(service);
		CommClient commClient=(CommClient)Proxy.getInvocationHandler(serviceCache.getService());
		return commClient;
	}
	
	//------------//
	// GENERIC	  //
	//-----------//
	@Override
	public <T extends Identifiable> T getReference(Class<T> clazz, Object id){
		// Reads the identity map only, with no remote call. The unchecked cast relies on the map
		// storing instances of the class they are keyed under.
		return (T)identityMap.get(clazz, id);
	}
	
	//----------------//
	// BASE DATA	 //
	//---------------//
	//NOTE that referenced objects are resolved via the IdentityMap passed through the service instance;
	//		it uses a caching resolver (eg ServiceCache) so that data objects are resolved in the identity
	//		map AND are also referenced within the client program (data caching)
	@Override
	public List<Organism> getOrganisms(){
		// The returned organisms also serve as the subscription filter in several methods here,
		// through their IDs and the platforms they hold.
		return baseDataService.getOrganisms();
	}

	@Override
	public void loadGenevestigatorConfiguration(){
		// The configuration is fetched and thrown away. The call only makes the caching service
		// hold it, so the configuration getters below reuse it.
		baseDataService.getGenevestigatorConfiguration();
	}

	@Override
	public Map<Organism, NamingScheme> getDefaultNamingSchemes(){
		GenevestigatorConfiguration configuration=baseDataService.getGenevestigatorConfiguration();
		Map<Integer, Integer> defaultNamingSchemeIdByOrganismId=configuration.getDefaultNamingSchemeIdByOrganismId();
		// Drops entries for organisms the client does not have before turning IDs into references.
		return getFilteredDefaultNamingSchemes(defaultNamingSchemeIdByOrganismId);
	}

	/**
	 * Keeps only the default naming schemes of the organisms available to the client
	 * and resolves the IDs into references
	 */
	private Map<Organism, NamingScheme> getFilteredDefaultNamingSchemes(Map<Integer, Integer> defaultNamingSchemeIdByOrganismId){
		// The organisms known to the client define which configuration entries are kept. For
		// example, a config of {1:10, 2:20, 3:30} with client organisms 1 and 3 is restricted to
		// IDs 1 and 3.
		List<Integer> organismIds=IdentifiableUtils.extractIdList(getOrganisms());
		Map<Integer,Integer> subscribedNamingSchemeIdByOrganismId=MapUtils.getMap(defaultNamingSchemeIdByOrganismId, organismIds); //filter
		//Convert IDs into references
		OneToOneRelationTransformer<Organism,NamingScheme> transformer=new OneToOneRelationTransformer<>(new IdentifiableTransformer<>(Organism.class, identityMap), 
																												new IdentifiableTransformer<>(NamingScheme.class, identityMap));
		// Keys become Organism references and values become NamingScheme references, both looked
		// up in the identity map.
		Map<Organism,NamingScheme> defaultNamingSchemeByOrganism=transformer.transform(subscribedNamingSchemeIdByOrganismId);
		return defaultNamingSchemeByOrganism;
	}

	//Utility method for building and filtering associations between organisms, platforms and genel types that are returned via the request DTO
	private Map<Organism, List<GenelType>> getFilteredGenelTypesByOrganism(Map<Integer, List<Integer>> genelTypeIdsByOrganismId){
		List<Integer> organismIds=IdentifiableUtils.extractIdList(getOrganisms());
		// Restricts the service's map to the subscribed organism IDs before conversion.
		Map<Integer,List<Integer>> genelTypeIdsByFilteredOrganismId=MapUtils.getMultiMap(genelTypeIdsByOrganismId, organismIds); //filter
		//Convert IDs into references
		OneToManyRelationTransformer<Organism,GenelType> transformer=new OneToManyRelationTransformer<>(identityMap, Organism.class, GenelType.class);
		Map<Organism,List<GenelType>> genelTypesByOrganism=transformer.transform(genelTypeIdsByFilteredOrganismId);
		return genelTypesByOrganism;
	}
	private Map<Platform, List<GenelType>> getFilteredGenelTypesByPlatform(Map<Integer, List<Integer>> genelTypeIdsByPlatformId){
		//Filter requested association items among subscription data
		List<Integer> platformIds=IdentifiableUtils.extractIdList(OrganismUtils.getPlatforms(getOrganisms()));
		Map<Integer,List<Integer>> genelTypeIdsByFilteredPlatformId=MapUtils.getMultiMap(genelTypeIdsByPlatformId, platformIds);
		//Convert IDs into references
		OneToManyRelationTransformer<Platform,GenelType> transformer=new OneToManyRelationTransformer<>(identityMap, Platform.class, GenelType.class);
		Map<Platform,List<GenelType>> genelTypesByPlatform=transformer.transform(genelTypeIdsByFilteredPlatformId);
		return genelTypesByPlatform;
	}
	/**
	 * The configuration maps each organism ID to an ontology class and ID pair. An organism with
	 * no entry gives a null pair, and getOntologyElement then returns null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public OntologyElement<?> getWildType(Organism organism){
		GenevestigatorConfiguration configuration=baseDataService.getGenevestigatorConfiguration();
		Map<Integer,Pair<OntologyClass,Integer>> wildtypeByOrganismId=configuration.getWildTypeByOrganismId();
		//NOTE wild type may be a property or a factor, depending on the organism
		return (OntologyElement<?>)getOntologyElement(wildtypeByOrganismId.get(organism.getId()));
	}
	

	@Override
	public Property getCellState(Organism organism){
		GenevestigatorConfiguration configuration=baseDataService.getGenevestigatorConfiguration();
		Map<Integer,Pair<OntologyClass,Integer>> cellStateByOrganismId=configuration.getCellStateByOrganismId();
		// Expects the configured pair to have class PROPERTY. Any other class resolves to a Factor
		// in getOntologyElement, and this cast then fails. An organism without an entry gives
		// null.
		return (Property)getOntologyElement(cellStateByOrganismId.get(organism.getId()));
	}
	
	@Override
	public Set<Property> getPrimaryCells(Organism organism){
		GenevestigatorConfiguration configuration=baseDataService.getGenevestigatorConfiguration();
		Map<Integer, List<Pair<OntologyClass,Integer>>> primaryCellsByOrganismId=configuration.getPrimaryCellsByOrganismId();
		//Resolve references
		Set<Property> primaryCells=new HashSet<>();
		// An organism with no configured primary cells leaves the set empty instead of returning
		// null.
		List<Pair<OntologyClass,Integer>> classIdPairs=primaryCellsByOrganismId.get(organism.getId());
		if(classIdPairs!=null){
			for(Pair<OntologyClass,Integer> classIdPair:classIdPairs){
				primaryCells.add((Property)getOntologyElement(classIdPair));
			}
		}
		return primaryCells;
	}

	/**
	 * Delegates to the identity map in order to return the instance shared by all
	 * data objects that refer to the same key
	 * 
	 * @param classIdPair -> a typed key (ontology class and ID)
	 * @return the property or factor with this key, or null if no key is given
	 */
	private OntologyElement<?> getOntologyElement(Pair<OntologyClass,Integer> classIdPair){
		OntologyElement<?> ontologyElement=null;
		if(classIdPair!=null){
			OntologyClass ontologyClass=classIdPair.getFirst();
			Integer id=classIdPair.getSecond();
			// Only PROPERTY selects the Property type. Every other ontology class is looked up as
			// a Factor. For example, (PROPERTY, 12) gives Property 12, and any other class with 12
			// gives Factor 12.
			ontologyElement=(ontologyClass!=OntologyClass.PROPERTY)?getReference(Factor.class, id):getReference(Property.class, id);
		}
		return ontologyElement;
	}

	@Override
	public List<String> getAliasExamples(Organism organism){
		GenevestigatorConfiguration configuration=baseDataService.getGenevestigatorConfiguration();
		Map<Integer, List<String>> aliassExamplesByOrganismId=configuration.getAliasExamplesByOrganismId();
		// Returns null when the configuration has no examples for this organism's ID.
		return aliassExamplesByOrganismId.get(organism.getId());
	}
	
	@Override
	public Map<String, String> getBaselinkByName(){
		GenevestigatorConfiguration configuration=baseDataService.getGenevestigatorConfiguration();
		return configuration.getBaselinkByName();
	}
	

	@Override
	public String getChipNameRules(Organism organism){
		GenevestigatorConfiguration configuration=baseDataService.getGenevestigatorConfiguration();
		Map<Integer, String> replicaCaptionRulesByOrganismId=configuration.getChipNameRulesByOrganismId();
		// Returns null when no rules are configured for the organism's ID.
		return replicaCaptionRulesByOrganismId.get(organism.getId());
	}
	@Override
	public int getLimitGeneSelection(){
		GenevestigatorConfiguration configuration=baseDataService.getGenevestigatorConfiguration();
		// Read from the cached configuration, so repeated calls do not contact the server again
		// while the cache holds it.
		return configuration.getLimitGeneSelection();
	}
	//--------//
	//  HOME  //
	//--------//
	@Override
	public Map<ChipSelectionFilterParameters,Integer> getChipCounts(){
		// Served by the caching data service, so the counts are fetched once until clear() empties
		// the service caches.
		return cachedDataService.getChipCounts();
	}

	@Override
	public void loadPlatformQuantiles(){
		// The statistics are fetched only to fill the service cache. getPlatformQuantiles then
		// reads the same cached map.
		cachedDataService.getPlatformStatistics();
	}
	@Override
	public PlatformStatistics getPlatformQuantiles(Platform platform){
		Map<Integer, PlatformStatistics> platformQuantilesById=cachedDataService.getPlatformStatistics();
		// Returns null for a platform whose ID is not in the statistics map.
		return platformQuantilesById.get(platform.getId());
	}

	//----------------//
	//    MEASURES    //
	//----------------//
	//-- Automatically load measure statistics for other requests --/
	private void loadMeasureStatistics(int platformId, List<Integer> measureIds){
		// Avoids a remote call for an empty list.
		if(measureIds.isEmpty()){
			return;
		}
		// The result is discarded. The statistics land in the identity map, where
		// getMeasureStatistics later finds them by measure ID.
		cachedDataService.getMeasureStatistics(platformId, measureIds);
	}
	private void loadMeasureStatistics(Collection<Measure> measures){
		//Build list of entities by parent ID
		Map<Integer, List<Integer>> measureIdsByPlatformId=new HashMap<Integer, List<Integer>>();
		for(Measure measure:measures){
			MapUtils.addMultiMapValue(measureIdsByPlatformId, measure.getPlatformId(), measure.getId());
		}
		for(Map.Entry<Integer, List<Integer>> entry:measureIdsByPlatformId.entrySet()){
			loadMeasureStatistics(entry.getKey(), entry.getValue());
		}
	}
	@Override
	public MeasureStatistics getMeasureStatistics(Measure measure){
		// Makes no remote call. It finds only statistics already loaded by loadMeasureStatistics,
		// which several measure-returning methods here call.
		return getReference(MeasureStatistics.class, measure.getId());
	}

	@Override
	public List<ChipStatistics> getChipStatistics(Collection<Chip> chips){
		// The platform is read from one arbitrary chip, so every chip passed in is expected to
		// belong to the same platform.
		Chip chip=CollectionUtils.getArbitraryElement(chips);
		int platformId=chip.getReplica().getExperiment().getPlatformId();
		List<Integer> chipIds=IdentifiableUtils.extractIdList(chips);
		return cachedDataService.getChipStatistics(platformId, chipIds);
	}


	//----------------//
	// ANALYSE REF    //
	//----------------//
	@Override
	public List<FloatMeasureData> getRefGenes(Platform platform, GenelType genelType, Collection<Chip> chips, float min, float max, int numResults){
		//Compute
		int platformId=platform.getId();
		int genelTypeId=genelType.getId();
		List<Integer> chipIds=IdentifiableUtils.extractIdList(chips);
		// The compute service returns only measure IDs with values. The measures themselves are
		// loaded next.
		List<FloatMeasureData> result=cceComputeService.getRefGenes(platformId, genelTypeId, chipIds, min, max, numResults);
		//Load associated data
		List<Integer> measureIds=FloatMeasureDataUtils.extractIdList(result);
		// Loads the measures, genels, aliases and statistics behind the returned IDs, so callers
		// can resolve them as references without further requests.
		loadDataForMeasures(platform, genelType, measureIds);
		return result;
	}

	//----------------//
	//   BIOMARKER    //
	//----------------//
	@Override
	public List<FloatMeasureData> getBiomarkerMeasuresForFactors(Platform platform, GenelType genelType, 
																							List<Factor> targetFactors, List<Factor> baseFactors, 
																							Map<Factor, Set<Chip>> chipsByFactor, int numResults, float minAvgThreshold){
		//Build association map between chips and categories (factors) for typing sample groups
		List<Chip> chips=MapUtils.getMapOfSetValues(chipsByFactor);
		// The chips of all factors are merged into one list to look up their biosamples. A null
		// map means the platform has no biosamples and is passed on unchanged.
		Map<Integer, Integer> biosampleIdByChipId=AggregateTransferUtils.getBiosampleIdByChipIdOrNull(this, platform, chips); //can be null: no biosample
		//Build factor categories
		List<AbsoluteCategoryForChipIdGroups> targetCategories=CategoryUtils.getAbsoluteCategoriesForChipIdGroups(targetFactors, chipsByFactor, biosampleIdByChipId);
		List<AbsoluteCategoryForChipIdGroups> baseCategories=CategoryUtils.getAbsoluteCategoriesForChipIdGroups(baseFactors, chipsByFactor, biosampleIdByChipId);
		// Target and base categories are built with the same biosample map, so both sides group
		// chips the same way.
		return getBiomarkerMeasuresForAbsoluteCategories(platform, genelType, targetCategories, baseCategories, numResults, minAvgThreshold);
	}
	public List<FloatMeasureData> getBiomarkerMeasuresForAbsoluteCategories(Platform platform, GenelType genelType, 
																						   List<AbsoluteCategoryForChipIdGroups> targetCategories, List<AbsoluteCategoryForChipIdGroups> baseCategories,
																						   int numResults, float minAvgThreshold){
		//Compute
		List<FloatMeasureData> result=cceComputeService.getBiomarkerMeasuresForAbsoluteCategories(platform.getId(), genelType.getId(), 
																																			 targetCategories, baseCategories, 
																																			 numResults, minAvgThreshold);
		//Load associated data
		List<Integer> measureIds = FloatMeasureDataUtils.extractIdList(result);
		// Same loading step as the other compute methods. It is skipped inside loadDataForMeasures
		// when the result is empty.
		loadDataForMeasures(platform, genelType, measureIds);
		return result;
	}

	@Override
	public List<FloatMeasureData> getBiomarkerMeasuresForComparisonCategories(Platform platform, GenelType genelType, 
																								 List<Comparison> upTargets, List<Comparison> downTargets, List<Comparison> bases, 
																								 Map<Comparison, Set<Chip>> treatmentChipsByComparison, Map<Comparison, Set<Chip>> controlChipsByComparison, 
																								 int numResults, float minTargetRatio, float maxTargetPValue, float tolerance){
		//Compute
		int platformId=platform.getId();
		int genelTypeId=genelType.getId();
		//Build association map between chips and comparisons for typing sample groups
		List<Chip> chips=new ArrayList<>();
		for(Set<Chip> chipSet:treatmentChipsByComparison.values()){
			chips.addAll(chipSet);
		}
		for(Set<Chip> chipSet:controlChipsByComparison.values()){
			chips.addAll(chipSet);
		}
		List<Experiment> experiments=ExperimentUtils.getExperimentsForChips(chips);
		//Biosample ID is null if no biosample
		Map<Integer, Integer> biosampleIdByChipId=AggregateTransferUtils.getBiosampleIdByChipId(this, experiments);
		//Build comparison categories
		List<ComparisonCategoryForChipIdGroups> upCategories=CategoryUtils.getComparisonCategoriesForChipIdGroups(upTargets, treatmentChipsByComparison, controlChipsByComparison, biosampleIdByChipId);
		List<ComparisonCategoryForChipIdGroups> downCategories=CategoryUtils.getComparisonCategoriesForChipIdGroups(downTargets, treatmentChipsByComparison, controlChipsByComparison, biosampleIdByChipId);
		List<ComparisonCategoryForChipIdGroups> baseCategories=CategoryUtils.getComparisonCategoriesForChipIdGroups(bases, treatmentChipsByComparison, controlChipsByComparison, biosampleIdByChipId);
		// The argument order here differs from this method's own parameters: numResults goes last,
		// after tolerance. It must match the service signature.
		List<FloatMeasureData> result=cceComputeService.getBiomarkerMeasuresForComparisonCategories(platformId, genelTypeId, 
																																								upCategories, downCategories, baseCategories, 
																																								minTargetRatio, maxTargetPValue, 
																																								tolerance, numResults);
		//Load associated data
		List<Integer> measureIds=FloatMeasureDataUtils.extractIdList(result);
		loadDataForMeasures(platform, genelType, measureIds);
		return result;
	}

	//----------//
	// READ EXP //
	//----------//
	@Override
	public List<Experiment> getExperiments(Platform platform){
		List<Experiment> experiments=cachedDataService.getExperiments(platform.getId());
		// Sets each experiment's platform reference from its platform ID. getExperimentsByPlatform
		// and getSignalData rely on that reference.
		referenceResolver.resolve(experiments, Experiment::getPlatformId, Platform.class, Experiment::setPlatform);
		return experiments;
	}

	@Override
	public Map<Platform, List<Experiment>> searchExperiments(List<String> experimentNbrs){
		//Make sure organisms are loaded before experiments => they're used to resolve experiments platformId
		getOrganisms();
		// The getOrganisms call above comes first so the platforms are already in the identity map
		// when the experiments' platform IDs are resolved.
		List<Experiment> experiments=experimentService.searchExperiments(experimentNbrs);
		referenceResolver.resolve(experiments, Experiment::getPlatformId, Platform.class, Experiment::setPlatform);
		return getExperimentsByPlatform(experiments);
	}
	public Map<String, Map<Platform, List<Experiment>>> searchExperiments(List<String> codes, Set<LinkType> linkTypes){
		//Make sure organisms are loaded before experiments => they're used to resolve experiments platformId
		getOrganisms();
		Map<String,List<Experiment>> experimentsByCode=experimentService.searchExperiments(codes,linkTypes);
		// Resolves the platform of every experiment in every code's list in one pass.
		referenceResolver.resolveMultiMapValues(experimentsByCode, Experiment::getPlatformId, Platform.class, Experiment::setPlatform);
		Map<String, Map<Platform, List<Experiment>>> experimentsByPlatformByCode=new HashMap<>();
		// Each search code gets its own map from platform to experiments, built from the already
		// resolved experiments.
		for(String code:experimentsByCode.keySet()){
			List<Experiment> experiments=experimentsByCode.get(code);
			Map<Platform, List<Experiment>> experimentsByPlatform=getExperimentsByPlatform(experiments); 
			experimentsByPlatformByCode.put(code, experimentsByPlatform);
		}
		return experimentsByPlatformByCode;
	}
	
	@Override
	public ExperimentSearchResult searchExperiments(List<Platform> platforms, String searchTerm, boolean includeCategoryId, 
																	List<OntologyClass> ontologyClasses, boolean isConjSearch, boolean isIDsSearch){
		List<Integer> platformIds=IdentifiableUtils.extractIdList(platforms);
		// Returns the service's search result unchanged, with no reference resolution.
		return experimentService.searchExperiments(platformIds, searchTerm, includeCategoryId, ontologyClasses, isConjSearch, isIDsSearch);
	}

	@Override
	public List<String> suggestExperimentSearch(List<Platform> platforms, String searchTerm, List<OntologyClass> ontologyClasses){
		List<Integer> platformIds=IdentifiableUtils.extractIdList(platforms);
		return experimentService.suggestExperimentSearch(platformIds, searchTerm, ontologyClasses);
	}
	private Map<Platform, List<Experiment>> getExperimentsByPlatform(List<Experiment> experiments){
		Map<Platform,List<Experiment>> experimentsByPlatform=new HashMap<>();
		for(Experiment experiment:experiments){
			// Groups by the platform reference set during resolution. Unresolved experiments would
			// all group under the same null key.
			MapUtils.addMultiMapValue(experimentsByPlatform, experiment.getPlatform(), experiment);
		}
		return experimentsByPlatform;
	}

	@Override
	public List<Repository> getRepositories(){
		return experimentService.getRepositories();
	}
		
	@Override
	public List<ExperimentSummary> getExperimentSummaries(List<Platform> platforms){
		List<Integer> platformIds=IdentifiableUtils.extractIdList(platforms);
		return experimentService.getExperimentSummaries(platformIds);
	}
	
	@Override
	public Map<Integer, List<Aggregate>> getAggregatesForExperiments(Collection<Experiment> experiments){
		List<Integer> experimentIds=IdentifiableUtils.extractIdList(experiments);
		// Keys of the returned map are experiment IDs, not references.
		return experimentService.getAggregatesForExperiments(experimentIds);
	}
	@Override
	public Map<Integer, List<AggregateTO>> getAggregatesWithoutCellsForExperiments(Collection<Experiment> experiments){
		List<Integer> experimentIds=IdentifiableUtils.extractIdList(experiments);
		// Used by getBiosampleIdsForChips and by loadDataForPlatform for aggregated platforms.
		return experimentService.getAggregatesWithoutCellsForExperiments(experimentIds);
	}

	@Override
	public List<Integer> getBiosampleIdsForChips(List<Chip> chips){
		// Fetches the aggregates of the chips' experiments, then picks the biosample IDs of the
		// given chip IDs from them.
		List<Experiment> experiments=ExperimentUtils.getExperimentsForChips(chips);
		Map<Integer, List<AggregateTO>> aggregatesByExperimentId=getAggregatesWithoutCellsForExperiments(experiments);
		List<Integer> chipIds=IdentifiableUtils.extractIdList(chips);
		return AggregateUtils.getBiosampleIds(aggregatesByExperimentId, chipIds);
	}

	//----------------------//
	//   LOAD PLATFORM DATA //
	//----------------------//
	@Override
	public void loadDataForPlatform(Platform platform){
		// Fills caches for a platform in sequence. Experiments and factors are needed as inputs by
		// later steps, and the other results are discarded.
		List<Experiment> experiments=getExperiments(platform);
		List<Factor> factors=getFactors(platform.getOrganism());
		getProperties(platform.getOrganism());
		getComparisons(platform);
		getReplicasByFactor(platform, factors);
		getTraitsByChip(platform);
		// Aggregates are fetched only for NGS_AGGR platforms, which use them to aggregate signal
		// by biosample.
		if(platform.getTechnology().equals(Technology.NGS_AGGR)){
			getAggregatesWithoutCellsForExperiments(experiments);
		}
	}
	
	//--------------//
	//  EXP FACTORS //
	//--------------//
	@Override
	public Map<OntologyClass,List<Factor>> getFactorsByOntologyClass(Organism organism){
		// Served from the session cache, which loads the organism's factors through the private
		// getFactors on first use.
		return ontologyFactorCache.getElementsByOntologyClass(organism);
	}

	@Override
	public List<Factor> getFactors(Organism organism, OntologyClass ontologyClass){
		// Same cache as above, reading one ontology class of the organism.
		return ontologyFactorCache.get(organism, ontologyClass);
	}
	
	@Override
	public List<Factor> getExperimentFactors(){
		// Fetches all experiment factors from the factor service. Grouping by class happens in the
		// overload below.
		return factorService.getExperimentFactors();
	}

	@Override
	public List<Factor> getExperimentFactors(OntologyClass ontologyClass){
		// On the first call for a class missing from the map, all experiment factors are fetched
		// and grouped by their ontology class. completeMultiMap then gives every experiment
		// ontology class an entry, so later calls for those classes skip the fetch.
		if(!experimentFactorsByOntologyClass.containsKey(ontologyClass)){
			List<Factor> factors=getExperimentFactors();
			for(Factor factor:factors){
				OntologyClass class_=factor.getOntology().getClass_();
				MapUtils.addMultiMapValue(experimentFactorsByOntologyClass, class_, factor);
			}
			MapUtils.completeMultiMap(experimentFactorsByOntologyClass, OntologyClassSets.EXPERIMENT_ONTOLOGIES);
		}
		return experimentFactorsByOntologyClass.get(ontologyClass);
	}
	
	@Override
	public Map<Factor, List<Replica>> getReplicasByFactor(Platform platform, List<Factor> factors){
		//Get association map by ID
		List<Integer> factorIds=IdentifiableUtils.extractIdList(factors);
		// The service answers with factor IDs mapped to replica IDs for the one platform.
		Map<Integer,List<Integer>> replicasByFactor=factorService.getReplicasByFactor(platform.getId(), factorIds);
		//Transform IDs into references
		OneToManyRelationTransformer<Factor, Replica> transformer=new OneToManyRelationTransformer<>(identityMap, Factor.class, Replica.class);
		// Both sides of the map are converted to references from the identity map.
		return transformer.transform(replicasByFactor);
	}

	@Override
	public Map<Factor, Set<ExperimentSummary>> getExperimentSummariesByFactor(List<Platform> platforms, List<Factor> factors){
		List<Integer> platformIds=IdentifiableUtils.extractIdList(platforms);
		List<Integer> factorIds=IdentifiableUtils.extractIdList(factors);
		// Returns factor IDs mapped to experiment IDs over all given platforms.
		Map<Integer,List<Integer>> experimentsByFactor=factorService.getExperimentsByFactor(platformIds, factorIds);
		//Transform IDs into references
		FactorExperimentSummaryTransformer transformer=new FactorExperimentSummaryTransformer(identityMap);
		// Converts the ID map into factor references mapped to experiment summary sets.
		return transformer.transform(experimentsByFactor);
	}

	@Override
	public Map<Factor, List<Experiment>> getExperimentsByFactor(List<Factor> factors){
		//Get association map by ID
		List<Platform> platforms=OrganismUtils.getPlatforms(getOrganisms());
		List<Integer> platformIds=IdentifiableUtils.extractIdList(platforms);
		List<Integer> factorIds=IdentifiableUtils.extractIdList(factors);
		Map<Integer,List<Integer>> experimentsByFactor=factorService.getExperimentsByFactor(platformIds, factorIds);
		//Transform IDs into lists of references (experiments are loaded first so that they can be resolved)
		List<Integer> experimentIds=CollectionUtils.unique(MapUtils.getMultiMapValues(experimentsByFactor));
		// The experiments are fetched and discarded before the transform, so their IDs can be
		// turned into references from the identity map.
		experimentService.getExperiments(experimentIds);
		OneToManyRelationTransformer<Factor,Experiment> transfomer=new OneToManyRelationTransformer<>(identityMap, Factor.class, Experiment.class);
		return transfomer.transform(experimentsByFactor);
	}
	
	//-------------------//
	//  REPLICA FACTORS  //
	//-------------------//
	@Override
	public Map<Replica, List<Factor>> getFactorsByReplica(Platform platform, List<Replica> replicas, OntologyClass ontologyClass){
		// Delegates to the replica factor cache, which loads missing entries through the private
		// getFactorsByReplica.
		return replicaFactorCache.getFactorsByReplica(platform, replicas, ontologyClass);
	}
	@Override
	public Map<OntologyClass, Map<Replica, List<Factor>>> getFactorsByReplicaByOntologyClass(Platform platform){
		// Returns the cache's factors by replica for the platform, grouped by ontology class.
		return replicaFactorCache.getFactorsByReplicaOntologyClass(platform);
	}
	
	//-----------//
	// PROPERTY  //
	//-----------//
	@Override
	public List<Property> getProperties(Organism organism){
		// Served by the caching data service. loadDataForPlatform calls this only to fill that
		// cache.
		return cachedDataService.getProperties(organism.getId());
	}
	
	//----------//
	// FACTORS  //
	//----------//
	private List<Factor> getFactors(Organism organism){
		List<Factor> factors=cachedDataService.getFactors(organism.getId());
		// Fills each factor's organism reference from its organism ID.
		referenceResolver.resolve(factors, Factor::getOrganismId, Organism.class, Factor::setOrganism);
		return factors;
	}
	
	private Map<Replica, List<Factor>> getFactorsByReplica(Platform platform, OntologyClass ontologyClass){
		List<Factor> factors=getFactors(platform.getOrganism(), ontologyClass);
		Map<Factor, List<Replica>> replicasByFactor=getReplicasByFactor(platform, factors);
		// Inverts the factor-to-replicas map. For example, {F1:[R1,R2], F2:[R2]} becomes {R1:[F1],
		// R2:[F1,F2]}.
		Map<Replica,List<Factor>> factorsByReplica=MapUtils.getInverseMultiMap(replicasByFactor);
		return factorsByReplica;
	}

	//-----------//
	// TRAITS	//
	//----------//
	@Override
	public Map<Chip, List<Trait>> getTraitsByChip(Platform platform){
		// A null entry means the platform has not been loaded since construction or the last
		// clear().
		Map<Chip, List<Trait>> traitsByChip=traitsByChipByPlatformCache.get(platform);
		if(traitsByChip==null){
			Map<Integer, List<Trait>> traitsByChipId=cachedDataService.getTraitsByChip(platform.getId());
			//Resolve identifiables
			IdentifiableTransformer<Chip> transformer=new IdentifiableTransformer<>(Chip.class, identityMap);
			// Turns chip ID keys into Chip references. The traits are resolved next through
			// TraitResolver.
			traitsByChip=transformer.transformMultiMapKeys(traitsByChipId);
			TraitResolver traitResolver=new TraitResolver(referenceResolver);
			traitResolver.resolve(traitsByChip);
			// Cached only after resolution, so later callers get fully resolved traits.
			traitsByChipByPlatformCache.put(platform, traitsByChip);
		}
		return traitsByChip;
	}

	//------------//
	// REPLICAS	 //
	//-----------//
	@Override
	public Map<Integer, DuplicateSet> getDuplicateSetByChip(Platform platform){
		Map<Integer, DuplicateSet> duplicateSetByChipId=duplicateSetByChipByPlatformCache.get(platform);
		if(duplicateSetByChipId==null){
			// The service result is stored as returned, keyed by chip ID, without reference
			// resolution.
			duplicateSetByChipId=factorService.getDuplicateSetByChip(platform.getId());
			duplicateSetByChipByPlatformCache.put(platform, duplicateSetByChipId);
		}
		return duplicateSetByChipId;
	}

	//--------------------------------//
	//  NON-PERSISTENT ASSOCIATIONS   //
	//--------------------------------//
	@Override 
	public List<Factor> getFactorsForExperiment(OntologyClass ontologyClass, Experiment experiment){
		// Convenience form of getFactorsByExperiments for one experiment.
		Map<Experiment,List<Factor>> factorsByExperiment=getFactorsByExperiments(ontologyClass, Arrays.asList(experiment));
		return factorsByExperiment.get(experiment);
	}

	@Override 
	public Map<Experiment,List<Factor>> getFactorsByExperiments(OntologyClass ontologyClass, List<Experiment> experiments){
		//Factor IDs by experiment ID are cached per ontology class
		Map<Integer,List<Integer>> factorIdsByExperimentId=factorIdsByExperimentIdCache.get(ontologyClass);
		// On a cache miss, the experiment factors of the class are searched on all subscribed
		// platforms, and the factor-to-experiments map is inverted. For example, {F1:[E1,E2],
		// F2:[E2]} becomes {E1:[F1], E2:[F1,F2]}.
		if(factorIdsByExperimentId==null){ //->request model => fill cache
			List<Platform> platforms=OrganismUtils.getPlatforms(getOrganisms());
			List<Integer> platformIds=IdentifiableUtils.extractIdList(platforms);
			List<Factor> factors=getExperimentFactors(ontologyClass);
			List<Integer> factorIds=IdentifiableUtils.extractIdList(factors);
			Map<Integer,List<Integer>> experimentsByFactor=factorService.getExperimentsByFactor(platformIds, factorIds);
			factorIdsByExperimentId=MapUtils.getInverseMultiMap(experimentsByFactor); //-> reverse experiment-factor association
			factorIdsByExperimentIdCache.put(ontologyClass, factorIdsByExperimentId);
		}
		//Build a partial map with only the requested experiments AND transform IDs into references
		List<Integer> experimentIds=IdentifiableUtils.extractIdList(experiments);
		// Only the requested experiments are taken from the cached map before the IDs are turned
		// into references.
		Map<Integer,List<Integer>> subMap=MapUtils.getMultiMap(factorIdsByExperimentId, experimentIds);
		OneToManyRelationTransformer<Experiment,Factor> transformer=new OneToManyRelationTransformer<>(identityMap, Experiment.class, Factor.class);
		return transformer.transform(subMap);
	}

	//--------//
	// COMPS  //
	//--------//
	@Override
	public List<Comparison> getComparisons(Platform platform){
		List<ComparisonTO> comparisonTOs=cachedDataService.getComparisons(platform.getId());
		//Resolve IDs
 		ComparisonTransformer t=new ComparisonTransformer(identityMap);
		return t.transformList(comparisonTOs);
	}
	
	@Override
	public Map<Factor, List<Comparison>> getComparisonsByFactor(Platform platform){
		//Collect the perturbation factors of the platform's organism
		Organism organism=platform.getOrganism();
		List<Factor> factors=new ArrayList<>();
		// Combines the organism's factors over every ontology class of the PERTURBATION profile.
		for(OntologyClass ontologyClass:Profile.PERTURBATION.getOntologyClasses()){
			factors.addAll(getFactors(organism, ontologyClass));
		}
		return getComparisonsByFactor(platform, factors);
	}

	@Override
	public Map<Factor, List<Comparison>> getComparisonsByFactor(Platform platform, List<Factor> factors){
		//Compute FACTOR => COMPS association map, taking the first rs2 factor as the comparison's primary factor
		Map<Factor, List<Comparison>> comparisonsByFactor=new HashMap<>(factors.size());
		// Each comparison is filed under its first rs2 factor only. A comparison with rs2 factors
		// F1 and F2 appears under F1 alone. Each comparison must have at least one rs2 factor for
		// get(0).
		List<Comparison> comparisons=getComparisons(platform);
		for(Comparison comparison:comparisons){
			Factor rs2PrimaryFactor=comparison.getRs2Factors().get(0);
			MapUtils.addMultiMapValue(comparisonsByFactor, rs2PrimaryFactor, comparison);
		}
		//Complete map with factors that have no comp (avoid null entries and return a value for each factor-id in the association map),
		//then return the selection in the order specified by the factors list
		MapUtils.completeMultiMap(comparisonsByFactor, factors);
		// Returns entries in the order of the factors list. Comparisons whose primary factor is
		// not in that list are left out.
		return MapUtils.getMultiMap(comparisonsByFactor, factors);
	}
	@Override
	public Map<Replica, List<Comparison>> getComparisonsByReplica(Platform platform, List<Replica> replicas){
		//Compute REPLICA => COMPS association map
		Map<Replica, List<Comparison>> comparisonsByReplica=new HashMap<>(replicas.size());
		// A comparison is filed under every replica of both its rs1 and rs2 lists.
		List<Comparison> comparisons=getComparisons(platform);
		for(Comparison comparison:comparisons){
			List<Replica> rs1Replicas=comparison.getRs1Replicas();
			for(Replica replica:rs1Replicas){
				MapUtils.addMultiMapValue(comparisonsByReplica, replica, comparison);
			}
			List<Replica> rs2Replicas=comparison.getRs2Replicas();
			for(Replica replica:rs2Replicas){
				MapUtils.addMultiMapValue(comparisonsByReplica, replica, comparison);
			}
		}
		//Complete map with reps that have no comp (avoid null entries and return a value for each rep-id in the association map),
		//then return the selection in the order specified by the replicas list
		MapUtils.completeMultiMap(comparisonsByReplica, replicas);
		return MapUtils.getMultiMap(comparisonsByReplica, replicas);
	}

	@Override
	public List<Comparison> getComparisons(Platform platform, List<Replica> replicas){
		Map<Replica, List<Comparison>> comparisonsByReplica=getComparisonsByReplica(platform, replicas);
		// A comparison reached through several replicas would repeat, so unique keeps one copy of
		// each.
		return CollectionUtils.unique(MapUtils.getMultiMapValues(comparisonsByReplica));
	}

	//----------------//
	//    MAPPING	  //
	//---------------//
	@Override
	public List<Ontology> getExperimentOntologies(){
		return factorService.getExperimentOntologies();
	}
	@Override
	public List<Ontology> getOntologies(Organism organism){
		// Fetched by organism ID and returned as the service provides them.
		return factorService.getOntologies(organism.getId());
	}
	@Override
	public List<Ontology> getClusterOntologies(Organism organism){
		return factorService.getClusterOntologies(organism.getId());
	}

	@Override
	public List<NamingScheme> getNamingSchemes(){
		return mappingService.getNamingSchemes();
	}

	/**
	 * Delegates to the cached data service
	 */
	@Override
	public List<NamingScheme> getNamingSchemes(Platform platform, GenelType genelType){
		// The caching service returns only IDs, which are converted to NamingScheme references in
		// the same order.
		List<Integer> namingSchemeIds=cachedDataService.getNamingSchemes(platform.getId(), genelType.getId());
		//Resolve IDs
		IdentifiableTransformer<NamingScheme> transformer=new IdentifiableTransformer<>(NamingScheme.class, identityMap);
		return transformer.transformList(namingSchemeIds);
	}

	@Override
	public List<GenelType> getGenelTypes(){
		return mappingService.getGenelTypes();
	}
	
	/**
	 * Delegates to the cached data service
	 */
	@Override
	public Map<Platform, List<GenelType>> getGenelTypesByPlatform(){
		// The service map covers every platform. The helper keeps only subscribed platforms.
		Map<Integer,List<Integer>> genelTypeIdsByPlatformId=cachedDataService.getGenelTypesByPlatform(); 
		return getFilteredGenelTypesByPlatform(genelTypeIdsByPlatformId);
	}

	@Override
	public List<Measure> getMeasures(Platform platform){
		List<Measure> measures = mappingService.getMeasures(platform.getId().intValue());
		// Sets each measure's platform reference from its platform ID.
		referenceResolver.resolve(measures, Measure::getPlatformId, Platform.class, Measure::setPlatform);
		return measures;
	}

	@Override
	public List<Measure> getMeasures(List<Integer> measureIds){
		// Returns early on an empty list, so no remote call is made for nothing.
		if(measureIds.isEmpty()){
			return Collections.emptyList();
		}
		List<Measure> measures=mappingService.getMeasures(measureIds);
		referenceResolver.resolve(measures, Measure::getPlatformId, Platform.class, Measure::setPlatform);
		return measures;
	}

	@Override
	public List<Genel> getGenels(Organism organism, GenelType genelType){
		List<Genel> genels=mappingService.getGenels(organism.getId(), genelType.getId());
		//Resolve IDs
		referenceResolver.resolve(genels, Genel::getOrganismId, Organism.class, Genel::setOrganism);
		return genels;
	}

	@Override
	public List<Genel> getRandomGenels(Organism organism,GenelType genelType,int numberOfGenels, Platform platform){
		// The platform is optional. A null platform is passed to the service as a null ID.
		List<Genel> genels=mappingService.getRandomGenels(organism.getId(), genelType.getId(), numberOfGenels, platform!=null?platform.getId(): null);
		//Resolve IDs
		referenceResolver.resolve(genels, Genel::getOrganismId, Organism.class, Genel::setOrganism);
		return genels;
	}

	//Used to check whether genels should be loaded
	@Override
	public int getNumberOfGenels(Organism organism,GenelType genelType){
		// Only counts genels, without loading them.
		return mappingService.getNumberOfGenels(organism.getId(), genelType.getId());
	}

	@Override
	public SearchResult getSearchResults(Organism organism, NamingScheme namingScheme, GenelType genelType, List<String> searchTerms, SearchType searchType){
		// A null organism widens the search to every organism known to the client. That organism
		// list is also used later to pick platforms.
		List<Organism> organisms=organism!=null?Arrays.asList(organism):getOrganisms();
		List<Integer> organismIds=IdentifiableUtils.extractIdList(organisms);
		Integer namingSchemeId=(namingScheme!=null)?namingScheme.getId():null; //null Integer, not int (=> check for null afterwards, not 0)
		Integer genelTypeId=(genelType!=null)?genelType.getId():null;
		//Retrieve aliases matching search terms
		List<Alias> allAliases=mappingService.getAliases(organismIds, namingSchemeId, searchTerms, searchType); //don't load genels and platforms
		if(allAliases==null){ //search aborted
			return null;
		}
		referenceResolver.resolve(allAliases, Alias::getOrganismId, Organism.class, Alias::setOrganism);
		//Extract captions and matched aliases from fetched aliases
		Pair<Map<String,List<Alias>>,List<String>> pair=GenelSearchUtils.getMatchedAndUnmatchedAliases(allAliases, searchTerms, searchType);
		Map<String,List<Alias>> aliasesBySearchTerm=pair.getFirst();
		List<String> unmatchedSearchTerms=pair.getSecond();
		Map<Genel,List<Alias>> aliasesByGenel=new LinkedHashMap<>();
		List<String> orphanedAliasCaptions=new ArrayList<>();
		//Load genels and platforms associated to returned aliases
		Map<Genel,List<Platform>> platformsByGenel=Collections.emptyMap();
		// An alias matched by two search terms is kept once, so its genels are fetched once.
		List<Alias> aliases=CollectionUtils.unique(MapUtils.getMultiMapValues(aliasesBySearchTerm));
		if(aliases.size()>0){
			List<Integer> aliasIds=IdentifiableUtils.extractIdList(aliases);
			Map<Integer,List<Genel>> genelsByAliasId=mappingService.getGenelsByAliasId(organismIds, genelTypeId, aliasIds);
			//Build genel-alias association map
			for(Alias alias:aliases){
				// The service's map is expected to hold a list for every requested alias ID. An
				// empty list marks the alias caption as orphaned instead of adding genels.
				List<Genel> genels=genelsByAliasId.get(alias.getId());
				if(genels.isEmpty()){
					orphanedAliasCaptions.add(alias.getCaption());
					continue;
				}
				//Resolve IDs
				referenceResolver.resolve(genels, Genel::getOrganismId, Organism.class, Genel::setOrganism);
				for(Genel genel:genels){
					// A genel reached by several aliases collects all of them. An alias with
					// several genels is filed under each one.
					MapUtils.addMultiMapValue(aliasesByGenel, genel, alias); //multi-map to handle multiple-to-many relations between genel and alias
				}
			}
			//Not required if no genel has been found
			if(aliasesByGenel.size()>0){ 
				// Platforms are looked up only for genels that were found. Otherwise
				// platformsByGenel stays an empty map.
				List<Integer> genelIds=IdentifiableUtils.extractIdList(aliasesByGenel.keySet());
				//Look for platforms with the above genels as member of
				List<Platform> platforms=OrganismUtils.getPlatforms(organisms);	
				List<Integer> platformIds=IdentifiableUtils.extractIdList(platforms);
				Map<Integer,List<Integer>> platformIdsByGenelId=mappingService.getPlatformIdsByGenelId(platformIds, genelIds);
				//Resolve IDs
				OneToManyRelationTransformer<Genel, Platform> transformer=new OneToManyRelationTransformer<>(identityMap, Genel.class, Platform.class);
				platformsByGenel=transformer.transform(platformIdsByGenelId);
			}
		}
		// When no aliases match, the result holds the empty genel map and empty platform map
		// initialised above.
		return new SearchResult(aliasesBySearchTerm, aliasesByGenel, platformsByGenel, orphanedAliasCaptions, unmatchedSearchTerms);
	}

	@Override
	public Map<Genel, List<Alias>> getAliasesByGenel(Organism organism, NamingScheme namingScheme, Collection<Genel> genels){
		List<Integer> genelIds=IdentifiableUtils.extractIdList(genels);
		//Fetch aliases
		Map<Integer,List<Alias>> aliasesByGenelId=mappingService.getAliasesByGenelId(organism.getId(), genelIds);
		//Keep only the aliases of the given naming scheme, if any
		Map<Integer,List<Alias>> result=null;
		// A null naming scheme keeps every alias. loadDataForMeasures relies on this to load
		// aliases of all naming schemes.
		if(namingScheme!=null){
			result=new HashMap<>(genelIds.size());
			Set<Integer> resultGenelIds=aliasesByGenelId.keySet();
			for(Integer genelId:resultGenelIds){
				List<Alias> aliases=aliasesByGenelId.get(genelId);
				// Aliases are kept when their naming scheme equals the given one. Genels without
				// matching aliases still get an empty list.
				List<Alias> aliasesForNamingScheme=aliases.stream().filter(a->a.getNamingScheme().equals(namingScheme)).collect(Collectors.toList());
				result.put(genelId, aliasesForNamingScheme);
			}
		}else{
			result=aliasesByGenelId;
		}
		//Resolve IDs
		Collection<Alias> aliases=MapUtils.getMultiMapValues(result);
		// Sets each alias's organism reference before the genel ID keys are turned into
		// references.
		referenceResolver.resolve(aliases, Alias::getOrganismId, Organism.class, Alias::setOrganism);
		//Resolve keys
		IdentifiableTransformer<Genel> transformer=new IdentifiableTransformer<>(Genel.class, identityMap);
		return transformer.transformMapKeys(result);
	}

	@Override
	public Map<Genel, Measure> getMeasureByGenels(Platform platform, List<Genel> genels){
		// An empty genel list returns an empty map without a remote call.
		if(genels.isEmpty()){
			return Collections.emptyMap();
		}
		List<Integer> genelIds=IdentifiableUtils.extractIdList(genels);
		//Fetch measures
		Map<Integer,Measure> measureByGenelIds=mappingService.getMeasureByGenelId(platform.getId(), genelIds);
		//Resolve keys
		IdentifiableTransformer<Genel> transformer=new IdentifiableTransformer<>(Genel.class, identityMap);
		// Genel ID keys become Genel references. The measure values are used as the service
		// returned them.
		Map<Genel,Measure> measureByGenels=transformer.transformMapKeys(measureByGenelIds);
		//Resolve IDs
		List<Measure> measures=new ArrayList<>(measureByGenels.values());
		//Filter out (possible) null values
		measures.removeIf(measure->measure==null);
		// The nulls were dropped only from this working list. The returned map still holds any
		// null values for genels that have them.
		referenceResolver.resolve(measures, Measure::getPlatformId, Platform.class, Measure::setPlatform);
		//Load associated data: measure statistics
		loadMeasureStatistics(measures);
		// Statistics for the non-null measures have been loaded, so getMeasureStatistics can find
		// them.
		return measureByGenels;
	}
	
	@Override
	public Map<Genel, List<Measure>> getAllMeasuresByGenel(Platform platform, List<Genel> genels){
		if(genels.isEmpty()){
			return Collections.emptyMap();
		}
		List<Integer> genelIds=IdentifiableUtils.extractIdList(genels);
		//Fetch all measures
		Map<Integer,List<Measure>> measuresByGenelId=mappingService.getAllMeasuresByGenelId(platform.getId(),genelIds);
		//Resolve keys
		IdentifiableTransformer<Genel> transformer=new IdentifiableTransformer<>(Genel.class, identityMap);
		Map<Genel,List<Measure>> measuresByGenel=transformer.transformMapKeys(measuresByGenelId);
		//Resolve IDs and load associated data (statistics)
		List<Measure> measures=MapUtils.getMultiMapValues(measuresByGenel);
		// Same null filtering as in getMeasureByGenels, applied before platform resolution and
		// statistics loading.
		measures.removeIf(measure->measure==null);
		referenceResolver.resolve(measures, Measure::getPlatformId, Platform.class, Measure::setPlatform);
		loadMeasureStatistics(measures);
		return measuresByGenel;
	}

	@Override
	public Map<Measure, List<Genel>> getGenelsByMeasure(GenelType genelType, List<Integer> measureIds){
		// An empty ID list returns an empty map without a remote call.
		if(measureIds.isEmpty()){
			return Collections.emptyMap();
		}
		//Fetch the genels of the given genel type by measure
		Map<Integer,List<Genel>> genelByMeasureId=mappingService.getGenelsByMeasureId(genelType.getId(), measureIds);
		//Resolve and build the measure-keyed map
		return createGenelsByMeasure(measureIds, genelByMeasureId);
	}

	@Override
	public Map<Measure, List<Genel>> getAllGenelsByMeasure(List<Integer> measureIds){
		if(measureIds.isEmpty()){
			return Collections.emptyMap();
		}
		//Fetch all genels by measure
		Map<Integer,List<Genel>> allGenelsByMeasureId=mappingService.getAllGenelsByMeasureId(measureIds);
		//Resolve and build the measure-keyed map
		return createGenelsByMeasure(measureIds, allGenelsByMeasureId);
	}
	
	@Override
	public Map<Measure, List<Genel>> getAllGenelsByMeasure(GenelType genelType, List<Integer> measureIds){
		if(measureIds.isEmpty()){
			return Collections.emptyMap();
		}
		//Fetch all genels of the given genel type by measure
		Map<Integer,List<Genel>> genelByMeasureId=mappingService.getAllGenelsByMeasureId(genelType.getId(), measureIds);
		//Resolve and build the measure-keyed map
		return createGenelsByMeasure(measureIds, genelByMeasureId);
	}
	
	/**
	 * The assert checks that the service returned one entry per requested measure ID, and only
	 * runs with assertions enabled. The measures are fetched before the keys are transformed, so
	 * the identity map already holds them.
	 */
	private Map<Measure, List<Genel>> createGenelsByMeasure(List<Integer> measureIds, Map<Integer,List<Genel>> genelsByMeasureId){
		//check for outer consistency
		assert genelsByMeasureId.size()==measureIds.size();
		//Resolve IDs
		Collection<Genel> genels=MapUtils.getMultiMapValues(genelsByMeasureId);
		// Sets the organism reference of every genel in all the lists.
		referenceResolver.resolve(genels, Genel::getOrganismId, Organism.class, Genel::setOrganism);
		//Load and return the REFERENCE-keyed map
		List<Measure> measures=mappingService.getMeasures(measureIds);
		referenceResolver.resolve(measures, Measure::getPlatformId, Platform.class, Measure::setPlatform);
		IdentifiableTransformer<Measure> transformer=new IdentifiableTransformer<>(Measure.class, identityMap);
		Map<Measure,List<Genel>> genelsByMeasure=transformer.transformMultiMapKeys(genelsByMeasureId);
		// Loads statistics for the fetched measures, grouped by their platforms.
		loadMeasureStatistics(measures);
		return genelsByMeasure;
	}

	@Override
	public Platform getPreferredPlatform(List<Genel> genels){
		// Requires at least one genel. The organism, and so the candidate platforms, come from the
		// first genel only.
		assert(!genels.isEmpty());
		Organism organism=genels.get(0).getOrganism();
		List<Platform> platforms=organism.getPlatforms();
		List<Integer> genelIds=IdentifiableUtils.extractIdList(genels);
		List<Integer> platformIds=IdentifiableUtils.extractIdList(platforms);
		Integer platformId=mappingService.getPreferredPlatformId(platformIds, genelIds);
		// The service returns an ID, which is looked up in the identity map. The platform must
		// already be loaded through the organisms.
		return (Platform)identityMap.get(Platform.class, platformId);
	}
	
	/**
	 * Utility method for loading measures, genels, aliases and measure statistics for API methods returning gene-based results
	 */
	private void loadDataForMeasures(Platform platform, GenelType genelType, List<Integer> measureIds){
		// Called after compute requests. Empty results make no follow-up calls.
		if(measureIds.isEmpty()){
			return;
		}
		//Load measures and genels
		Map<Measure,List<Genel>>genelsByMeasure=this.getGenelsByMeasure(genelType, measureIds);
		//Load aliases of all naming schemes
		Collection<Genel> genels=new HashSet<>(MapUtils.getMultiMapValues(genelsByMeasure));
		// The HashSet removes genels shared by several measures. A null naming scheme loads
		// aliases of every scheme, and the result is discarded because the call only fills the
		// caches.
		this.getAliasesByGenel(platform.getOrganism(), null, genels);
		//Load measure statistics
		loadMeasureStatistics(platform.getId(), measureIds);
	}

	//------------//
	// GENE SETS  //
	//------------//
	@Override
	public Map<Organism, List<GenelType>> getGenelSetCollectionGenelTypesByOrganism(){
		Map<Integer,List<Integer>> genelTypeIdsByOrganismId=geneSetService.getGenelTypesByOrganism();
		// Keeps only the subscribed organisms and converts IDs into Organism and GenelType
		// references.
		return getFilteredGenelTypesByOrganism(genelTypeIdsByOrganismId);
	}
	
	@Override
	public List<GenelSetCollectionTO> getGenelSetCollections(Organism organism, GenelType genelType){
		// Served by the caching data service, so each organism and genel type pair is fetched once
		// until clear().
		return cachedDataService.getCollections(organism.getId(), genelType.getId());
	}
	
	@Override
	public String getGenelSetCollectionDescription(GenelSetCollectionTO collection){
		return geneSetService.getCollectionDescription(collection.getId());
	}

	@Override
	public String getGenelSetDescription(GenelSetTO genelSet){
		return geneSetService.getGenelSetDescription(genelSet.getId());
	}
	
	@Override
	public List<GSETestResult> getGeneSetEnrichment(Organism organism, GenelType genelType, List<Genel> genels, List<GenelSetTO> genelSets, int numTotalGenelIds){
		List<Integer> genelIds=IdentifiableUtils.extractIdList(genels);
		//Split gene sets into predefined ones (sent by ID) and user-defined ones (sent with their genel IDs)
		List<Integer> predefinedGeneSetIds=new ArrayList<>();
		List<GenelSetGenelTO> userdefinedGeneSets=new ArrayList<>();
		for(GenelSetTO genelSet:genelSets){
			// User-defined sets exist only on the client, so they are sent with their genel IDs.
			// Other sets go by ID. For example, one user-defined set with genels 4 and 7 is sent
			// as (its ID, {4,7}), and the rest as a list of IDs.
			if(genelSet instanceof UserDefinedGenelSetTO){
				UserDefinedGenelSetTO userDefiniiedGenelSetTO=(UserDefinedGenelSetTO)genelSet;
				List<Integer> userdefinedGenelIds=IdentifiableUtils.extractIdList(userDefiniiedGenelSetTO.getGenels());
				userdefinedGeneSets.add(new GenelSetGenelTO(userDefiniiedGenelSetTO.getId(), new HashSet<>(userdefinedGenelIds)));
			}else{
				predefinedGeneSetIds.add(genelSet.getId());
			}
		}
		return geneSetService.getGenelSetEnrichment(organism.getId(), genelType.getId(), genelIds, userdefinedGeneSets, predefinedGeneSetIds, numTotalGenelIds);
	}

	@Override
	public List<GenelSet> getGenelSets(Organism organism, List<GenelSetTO> genelSetTOs){
		List<Integer> genelSetIds=IdentifiableUtils.extractIdList(genelSetTOs);
		// Sets are requested by the IDs of the transfer objects.
		List<GenelSet> genelSets=geneSetService.getGenelSets(organism.getId(), genelSetIds);
		//Resolve IDs
		for(GenelSet genelSet:genelSets){
			// Resolves the organism of the genels in each returned set.
			referenceResolver.resolve(genelSet, Genel::getOrganismId, Organism.class, Genel::setOrganism);
		}
		return genelSets;
	}

	@Override
	public int getNumberOfGenels(Organism organism, GenelType genelType, List<Genel> genels, List<GenelSetTO> genelSets){
		List<Integer> genelIds=IdentifiableUtils.extractIdList(genels);
		List<Integer> geneSetIds=IdentifiableUtils.extractIdList(genelSets);
		// Only IDs are sent, with no reference resolution needed.
		return geneSetService.getNumberOfGenels(organism.getId(), genelType.getId(), genelIds, geneSetIds);
	}
	
	//-----------//
	//  SESSION  //
	//-----------//
	@Override
	public UserAuthResult login(String userName, String password, String javaVersion){
		// The user is read from the session attribute only on authorized login. A failed login
		// leaves any earlier user unchanged.
		UserAuthResult result=sessionService.login(userName,password,javaVersion);
		if(result.isAuthorized()){
			this.user=(User)sessionService.getSessionAttribute("user");
		}
		return result;
	}
	@Override
	public void logout(){
		// The local user is cleared before the remote logout, so it is gone even if that call
		// fails.
		user=null;
		sessionService.logout();
	}
	@Override
	public boolean isValidSession(){
		// Asks the server each time, with no local caching.
		return sessionService.isValidSession();
	}
	
	@Override
	public UserAuthResult validateCredentials(String username, String password){
		return sessionService.validateCredentials(username, password);
	}

	@Override
	public User getUser(){
		return user;
	}

	@Override
	public boolean isValidUser(){
		// True after an authorized login and until logout.
		return user!=null;
	}
	
	//----------------//
	// AREA DATA RO	//
	//----------------//
	/**
	 * Returns the log signal data of the given measures and chips,
	 * using the log DataType of the chips' platform technology
	 */
	@Override
	public float[][] getSignalData(List<Measure> measures, Collection<Chip> chips){
		// The platform is read from one arbitrary chip, so all chips are expected to share one
		// platform.
		Chip chip=CollectionUtils.getArbitraryElement(chips);
		Platform platform=chip.getReplica().getExperiment().getPlatform();
		DataType dataType=platform.getTechnology().getLogDataType();
		return getSignalData(platform, dataType, measures, chips);
	}
	/**
	 * Returns the signal matrix for the given platform, data type, measures and chips
	 * <p>
	 * If the technology's linear data type is requested, the log values are fetched
	 * and back-transformed into linear values
	 */
	@Override
	public float[][] getSignalData(Platform platform, DataType dataType, List<Measure> measures, Collection<Chip> chips){
		// The matrix has one row per measure and one column per chip, in the order of the given
		// lists.
		int platformId=platform.getId();
		//NOTE signal data only retrieved as a rectangular subarea in the signal matrix (here all measures and all selected chips)
		int[] measureIds=IdentifiableUtils.extractIdArray(measures);
		int[] chipIds=IdentifiableUtils.extractIdArray(chips);
		DataType linearDataType=platform.getTechnology().getLinearDataType();
		DataType logDataType=platform.getTechnology().getLogDataType();
		// Only a request for the technology's linear type fetches the log type instead. Every
		// other data type is fetched as requested.
		DataType dataTypeToFetch=dataType.equals(linearDataType)?logDataType:dataType;
		float[][] signalData=signalCache.getSignalData(platformId, dataTypeToFetch, measureIds, chipIds);
		// When the log type was fetched for a linear request, each row is converted back by
		// exp2fm1.
		return dataTypeToFetch.equals(dataType)?signalData:exp2fm1(signalData);
	}

	public Map<Integer,Date> getRequestDateByPlatformIds(){
		// Returns the signal cache's map from platform ID to request date.
		return signalCache.getRequestDateByPlatformId();
	}
	/**
	 * Returns signal data, aggregated by biosample for NGS_AGGR platforms:
	 * 	- NGS_AGGR: expected counts are fetched, aggregated by biosample and optionally regLog2-transformed
	 * 	- other technologies: the log or linear DataType of the technology is returned unchanged
	 */
	@Override
	public float[][] getSignalDataAggregated(List<Measure> measures, Collection<Chip> chips, boolean returnLogValues){
		// Uses one arbitrary chip to choose the platform and technology for the whole call.
		Chip chip=CollectionUtils.getArbitraryElement(chips);
		Platform platform=chip.getReplica().getExperiment().getPlatform();
		Technology technology=platform.getTechnology();
		if(Technology.NGS_AGGR.equals(technology)){
			//Aggregate expected counts by biosample
			List<Chip> chipsList=new ArrayList<Chip>(chips);
			// NGS_AGGR works from expected counts. The chips are copied into a list so the
			// biosample IDs and statistics line up with the same chip order.
			float[][] expectedCounts = getSignalData(platform, DataType.EXPECTED_COUNT, measures, chipsList);
			if(expectedCounts.length==0){ 
				// No measures means no rows, so a zero-row matrix is returned before any aggregate
				// or statistics request.
				return new float[0][chips.size()]; //measures.size() should be equal to expectedCounts.length, if 0 it will derive an empty float matrix
			}
			List<Integer> biosampleIds=getBiosampleIdsForChips(chipsList); //ordered by chipIds
			List<ChipStatistics> chipsStatistics=getChipStatistics(chipsList);
			// Combines the expected counts with the chip statistics and biosample IDs, which all
			// follow chipsList order.
			float[][] linearSignalData = AggregateUtils.aggregateLinearSignalData(chipsList,chipsStatistics,expectedCounts,biosampleIds);
			// The regLog2 conversion runs only when log values are asked for. The linear aggregate
			// is returned otherwise.
			return (returnLogValues)?regLog2(linearSignalData):linearSignalData;
		}else{
			//In all other cases we just return the requested DataType without any modifications
			DataType dataType = returnLogValues?technology.getLogDataType():technology.getLinearDataType();
			return getSignalData(platform, dataType, measures, chips);
		}
	}

	/**
	 * Builds a new outer array. Each row is the result of MathUtils.regLog2 on the matching input
	 * row.
	 */
	private float[][] regLog2(float[][] linearSignalData){
		float[][] logSignalData=new float[linearSignalData.length][];
		for(int i=0;i<linearSignalData.length;i++){
			logSignalData[i]=MathUtils.regLog2(linearSignalData[i]);
		}
		return logSignalData;
	}
	/**
	 * Row-wise counterpart used by getSignalData for linear requests. It fills a new outer array
	 * with MathUtils.exp2fm1 of each row.
	 */
	private float[][] exp2fm1(float[][] logSignalData){
		float[][] linearSignalData=new float[logSignalData.length][];
		for(int i=0;i<logSignalData.length;i++){
			linearSignalData[i]=MathUtils.exp2fm1(logSignalData[i]);
		}
		return linearSignalData;
	}

	/**
	 * Iterates over the signal data matrix for a big dataset (= too big to fit into a single array) in order to process it by blocks
	 */
	@Override
	public void processDataMatrix(List<Measure> measures, Collection<Chip> chips, DataType dataType, DataBlockProcessor blockProcessor) throws IOException{
		// The platform is read from one arbitrary chip. The data type is then checked against that
		// platform's technology.
		Chip chip=CollectionUtils.getArbitraryElement(chips);
		Platform platform=chip.getReplica().getExperiment().getPlatform();
		if(!platform.getTechnology().getDataTypes().contains(dataType)){
			throw new IllegalArgumentException("DataType "+dataType+" not available for technology "+platform.getTechnology());
		}
		int platformId=platform.getId();
		int[] measureIds=IdentifiableUtils.extractIdArray(measures);
		int[] chipIds=IdentifiableUtils.extractIdArray(chips);
		//Get signal by blocks of measures
		int measureBlockSize=PROCESS_SIGNAL_MATRIX_BLOCK_SIZE/chipIds.length;
		try{
			// The raised retry count is set on the CommClient shared by every use of the CCE data
			// service, including signalCache, until the finally block resets it.
			getCommClient(cceDataService).setMaxRetryCount(PROCESS_SIGNAL_MATRIX_MAX_RETRY_COUNT); //increase number of allowed retries
			int measuresCopied=0;
			while(measuresCopied<measureIds.length){
				//Check for canceling at the beginning of each block
				CancellationUtils.cancelIfInterrupted();
				int startIndex=measuresCopied;
				// The last block is cut at the end of the measure list.
				int endIndex=Math.min(startIndex+measureBlockSize,measureIds.length);
				int[] measureIdChunk=Arrays.copyOfRange(measureIds, startIndex, endIndex);
				// Bypasses signalCache, so these blocks are not kept in the signal cache.
				float[][] block=cceDataService.getData(platformId, dataType, measureIdChunk, chipIds);
				// The processor gets the positions of this block's measures within the measures
				// list, not their IDs, together with the block's rows.
				blockProcessor.process(ArrayUtils.getSequence(startIndex, endIndex-1), block);
				measuresCopied+=endIndex-startIndex;
			}
		}finally{
			//Reset max retry count
			getCommClient(cceDataService).setDefaultMaxRetryCount();
		}
	}
	
	//-----------------//
	//    USER-DATA    //
	//-----------------//
	@Override
	public void updateExportCount(Map<Integer, Integer> platformMeasureCount){
		//Call with map of the platformId -> number of measures exported
		userDataService.updateExportCount(platformMeasureCount);
	}
	
	//-------------//
	// USAGE DATA  //
	//-------------//
	@Override
	public void logCounters(Map<UsageDataKey, Integer> countsByKey){
		// Sent as given, with no local handling.
		userDataService.logCounters(countsByKey);
	}
	@Override
	public void logMetrics(Map<UsageDataKey,List<Integer>> countsByKey){
		userDataService.logMetrics(countsByKey);
	}

	//--------------------//
	//   SERVER STATUS    //
	//--------------------//	
	@Override
	public ServerSessionStatus getServerSessionStatus(){
		return sessionService.getServerSessionStatus();
	}

	//---------------//
	// CACHE CLEARER //
	//---------------//
	@Override
	public void clear(){
		// Empties the signal cache, then the identity map, the local maps listed below, and
		// finally each registered service cache.
		signalCache.clear();
		//Clear the identity map
		identityMap.clear();
		//Clear transient caches
		experimentFactorsByOntologyClass.clear();
		factorIdsByExperimentIdCache.clear();
		// The session caches are cleared too, so they reload through the private loaders on next
		// use.
		ontologyFactorCache.clear();
		replicaFactorCache.clear();
		traitsByChipByPlatformCache.clear();
		//Clear cache of each data service (ie cache of each data service gateway instance)
		for(Object service:services){
			// Each registered service's proxy handler is its ServiceCache, as set up in resolve().
			ServiceCache serviceGateway=(ServiceCache)Proxy.getInvocationHandler(service);
			serviceGateway.clear();
		}
		//TODO user-data caches
	}
	
	//---------------------//
	// ANALYSE CORRELATION //
	//---------------------//

	@Override
	public List<FloatMeasureData> getCorrelationForSamples(Platform platform, GenelType genelType, Measure targetMeasure, Collection<Chip> chips, Sign sign, CorrelationMeasure method, int numResults){
		//Compute
		int platformId=platform.getId();
		int genelTypeId=genelType.getId();
		List<Integer> chipIds=IdentifiableUtils.extractIdList(chips);
		// The correlation measure is sent by its enum name. The server receives a string, not the
		// enum.
		List<FloatMeasureData> result=cceComputeService.getCorrelatedMeasuresForChips(platformId,genelTypeId,targetMeasure.getId(), chipIds, sign, method.name(), numResults);
		//Load associated data
		List<Integer> measureIds=FloatMeasureDataUtils.extractIdList(result);
		loadDataForMeasures(platform, genelType, measureIds);
		return result;
	}

	@Override
	public List<FloatMeasureData> getCorrelationForAbsoluteValues(Platform platform, GenelType genelType, Measure targetMeasure, List<AbsoluteCategoryForChipIdGroups> categories, Sign sign, CorrelationMeasure method, int numResults){
		//Compute
		int platformId=platform.getId();
		int genelTypeId=genelType.getId();
		// Like the sample variant, but the chips come grouped as absolute categories.
		List<FloatMeasureData> result=cceComputeService.getCorrelatedMeasuresForAbsoluteCategories(platformId,genelTypeId,targetMeasure.getId(), categories, sign, method.name(), numResults);
		//Load associated data
		List<Integer> measureIds=FloatMeasureDataUtils.extractIdList(result);
		loadDataForMeasures(platform, genelType, measureIds);
		return result;
	}
	@Override
	public List<FloatMeasureData> getCorrelationForComparisons(Platform platform, GenelType genelType, Measure targetMeasure, List<ComparisonCategoryForChipIdGroups> categories, Sign sign, CorrelationMeasure method, int numResults){
		//Compute
		int platformId=platform.getId();
		int genelTypeId=genelType.getId();
		// Same flow, with comparison categories as the groups.
		List<FloatMeasureData> result=cceComputeService.getCorrelatedMeasuresForComparisonCategories(platformId,genelTypeId,targetMeasure.getId(), categories, sign, method.name(), numResults);
		//Load associated data
		List<Integer> measureIds = FloatMeasureDataUtils.extractIdList(result);
		loadDataForMeasures(platform, genelType, measureIds);
		return result;
	}
	
	//-------------------------//
	// ANALYSE DIFF EXPRESSION //
	//------------------------//
	@Override
	public List<MultiPairedTestResult> getDifferentialExpression(Platform platform, GenelType genelType, List<List<Chip>> chipGroups,
			FloatMatrix designMatrix, int testColumn, boolean lowCountRefinement, int numTreatments, float maxFDR,
			float minLogRatio, float maxLogRatio){
		int platformId=platform.getId();
		int genelTypeId=genelType.getId();
		// Each chip group becomes an ID array, keeping the group order that the design matrix
		// refers to.
		int[][] chipIdGroups=new int[chipGroups.size()][];
		for(int i=0;i<chipGroups.size();i++){
			chipIdGroups[i]=IdentifiableUtils.extractIdArray(chipGroups.get(i));
		}
		List<MultiTestResult> multiTestResults=cceComputeService.getDifferentialExpression(platformId, genelTypeId,chipIdGroups, designMatrix, testColumn,
				lowCountRefinement, numTreatments, maxFDR, minLogRatio, maxLogRatio);
		//Load associated data
		List<Integer> measureIds=TestResultUtils.extractIdList(multiTestResults);
		// Loaded before the conversion, so the measures behind the result IDs are in the caches
		// when callers get the results.
		loadDataForMeasures(platform, genelType, measureIds);
		
		//Convert into paired test results using the first two group means
		List<MultiPairedTestResult> results=new ArrayList<>(multiTestResults.size());
		for(MultiTestResult multiTestResult:multiTestResults){
			double[] groupMeanLogs=multiTestResult.getGroupMeanLogs();
			// Only the first two group means are used. Each result must have at least two groups,
			// and any further group means are left out of the paired result.
			results.add(new MultiPairedTestResult(multiTestResult.getId(),groupMeanLogs[0],groupMeanLogs[1],multiTestResult.getpValue(),multiTestResult.getMinFDR(),multiTestResult.gettValue()));
		}
		return results;
	}

	@Override
	public List<FloatArrayMeasureData> getTSNEembedding(Platform platform, GenelType genelType, Collection<Chip> chips, float perplexity){
		// The embedding is requested in two dimensions.
		int TARGET_DIM=2;
		//Compute
		int platformId=platform.getId();
		int genelTypeId=genelType.getId();
		int[] chipIds=IdentifiableUtils.extractIdArray(chips);
		// Returned as the service provides it, with no follow-up loading.
		return(cceComputeService.getTSNEmbeddingForChips(platformId, genelTypeId, chipIds, TARGET_DIM, perplexity));
	}

	//---------//
	//ORTHOLOG //
	//---------//
	//Returns organisms pairs <fromOrganism, toOrganism>
	@Override
	public List<Pair<Organism,Organism>> getOrthologSupportedOrganismPairs(){
		List<Pair<Integer, Integer>> supportedOrganismIdPairs=orthologService.getSupportedOrganismIdPairs();
		//Transform into references
		List<Pair<Organism,Organism>> supportedOrganismPairs=new ArrayList<>();
		for(Pair<Integer, Integer> organismIdPair:supportedOrganismIdPairs){
			// Both organisms of each pair are looked up in the identity map. Each ID must belong
			// to an organism already loaded.
			supportedOrganismPairs.add(new Pair<>(getReference(Organism.class, organismIdPair.getFirst()), getReference(Organism.class, organismIdPair.getSecond())));
		}
		return supportedOrganismPairs;
	}
	@Override
	public Map<Genel, Set<Genel>> getOrthologsByGenels(Organism organism1, List<Genel> genels, Organism organism2){
		List<Integer> genelIds=IdentifiableUtils.extractIdList(genels);
		// Returns genel IDs of the first organism mapped to ortholog genel IDs of the second.
		Map<Integer,List<Integer>> orthologousGenelIdsByGenelId=orthologService.getOrthologByGenels(organism1.getId(), genelIds, organism2.getId());
		//Load orthologous genels and aliases in one request
		List<Integer> orthologousGenelIds=CollectionUtils.unique(MapUtils.getMultiMapValues(orthologousGenelIdsByGenelId));
		// Loaded before the transform below, so the ortholog IDs resolve to genels with their
		// organisms set.
		loadGenelsAndAliases(organism2, orthologousGenelIds);
		//Transform into references
		Map<Genel,Set<Genel>> orthologousGenelsByGenel=new LinkedHashMap<>(orthologousGenelIdsByGenelId.size());
		IdentifiableTransformer<Genel> transformer=new IdentifiableTransformer<>(Genel.class, identityMap);
		// Iterates the input list, so the result follows its order. The service map must hold an
		// entry for every input genel ID.
		for(Genel genel:genels){
			Set<Genel> orthologousGenelsForGenel=new LinkedHashSet<>();
			for(Integer genelId:orthologousGenelIdsByGenelId.get(genel.getId())){
				orthologousGenelsForGenel.add(transformer.transform(genelId));
			}
			orthologousGenelsByGenel.put(genel, orthologousGenelsForGenel);
		}
		return orthologousGenelsByGenel;
	}
	@Override
	public List<Triplet<Genel,Genel,Float>> getOrthologsWithScoreByGenels(Organism organism1, List<Genel> genels, Organism organism2){
		List<Triplet<Integer,Integer,Float>> triplets=orthologService.getOrthologWithScoreByGenels(organism1.getId(), IdentifiableUtils.extractIdList(genels), organism2.getId());
		//Load orthologous genels and aliases in one request
		List<Integer> orthologousGenelIds=CollectionUtils.unique(triplets.stream().map(t->t.getSecond()).collect(Collectors.toList()));
		loadGenelsAndAliases(organism2, orthologousGenelIds);
		//Transform into references
		List<Triplet<Genel,Genel,Float>> results=new ArrayList<>();
		IdentifiableTransformer<Genel> transformer=new IdentifiableTransformer<>(Genel.class, identityMap);
		for(Triplet<Integer,Integer,Float> triplet:triplets){
			Genel genel1=transformer.transform(triplet.getFirst());
			// The first genel comes from the caller's list of the first organism, and the second
			// was loaded just above.
			Genel genel2=transformer.transform(triplet.getSecond());
			results.add(new Triplet<>(genel1,genel2,triplet.getThird()));
		}
		return results;
	}
	
	private void loadGenelsAndAliases(Organism organism, List<Integer> genelIds){
		// An empty ID list makes no request.
		if(genelIds.size()>0){
			List<Genel> orthologousGenels=mappingService.getGenels(genelIds);
			referenceResolver.resolve(orthologousGenels, Genel::getOrganismId, Organism.class, Genel::setOrganism);
			// The aliases are fetched only to fill the caches, and the result is discarded.
			mappingService.getAliasesByGenelId(organism.getId(), genelIds);
		}
	}
}
