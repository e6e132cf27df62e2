// Part of a stand-in for the Genevestigator server.
package server.data;

import constant.DataType;
import constant.LinkType;
import constant.OntologyClass;
import constant.PropertyType;
import constant.Technology;
import constant.TimeFormat;

import domain.NumberTrait;
import domain.Trait;
import domain.experiment.Aggregate;
import domain.experiment.Biosample;
import domain.experiment.Cell;
import domain.experiment.Chip;
import domain.experiment.Cluster;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.ComparisonTO;
import domain.factor.Factor;
import domain.factor.Ontology;
import domain.genelset.GenelSet;
import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetTO;
import domain.knowledge.Link;
import domain.knowledge.Repository;
import domain.knowledge.RepositoryLink;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;
import domain.property.ConstantTrait;
import domain.property.FloatTrait;
import domain.property.IntegerTrait;
import domain.property.Property;
import domain.property.StringTrait;
import domain.property.TimeTrait;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import util.lang.Triplet;

/**
 * The in-memory store of the server, loaded once from the data file server/genevestigator.txt (its comments describe
 * the lines). Expression values are generated at load from a fixed seed. The store is read only after loading: callers
 * must not change the objects or collections it returns (copy them first).
 * <pre>
 * ServerData.get()                         the shared store, loaded from the class path
 * getOrganisms(), getOrganism(id)          organisms, each with its platforms (Platform.getOrganism() is set) and
 *                                          the naming schemes of its aliases with their links
 * getPlatforms(), getPlatform(id)
 * getNamingSchemes(), getGenelTypes()      genes are of type GENE_TYPE_ID (1), the probe sets of arrays PROBESET_TYPE_ID (0)
 * getOntologies()                         organism ontologies and (organism ID null) experiment ontologies
 * getFactors(), getFactor(id)              factors with ontology, organism, parent and children set
 * getFactors(organismId)                   the factors of the organism's ontologies
 * getSubtree(factor)                       the factor and all factors below it
 * getProperties(organismId)
 * getRepositories()
 * getExperiments(), getExperiment(id), getExperiments(platformId)   with replicas and chips (back references set)
 * getExperimentFactorIds(experimentId)     its research area, study type and study design factors
 * getReplica(id), getReplicaFactorIds(replicaId)   the factors a replica is annotated with
 * getChip(id), getChipIds(platformId)      chip IDs ascending
 * getReplicaIds(factor, platformId)        replicas of the platform annotated with the factor or one below it
 * getDuplicateChipIds(chipId)              chips of the same sample (in other experiments), or null
 * getTraits(chipId)                        traits with property IDs (property not set)
 * getComparisons(platformId)               control replicas are rs1, treatment replicas rs2
 * getAggregates(experimentId)              single-cell aggregates with cells; aggregate ID = chip ID
 * getGenels(organismId), getGenel(id), getGenelBySymbol(organismId, symbol)
 * getAliasesOfOrganism(organismId), getAliases(genelId)
 * getMeasures(platformId), getMeasure(id), getMeasureIds(platformId)   measure IDs ascending
 * getMeasureId(genelId, platformId)        the one measure of a genel on a platform, or null
 * getGenelId(measureId)                    the gene of a measure; getGenelIds(measureId) with its probe set
 * getOrthologs()                           Triplet(genel ID, orthologous genel ID, score), both directions
 * getCollections(organismId)               root gene set collections; getCollectionDescription(id)
 * getGenelSet(id), getGenelSets(collectionId)
 * getLoadDate()                            the change date of all data
 * getAccounts()                            the accounts (sign-in, and grants by tests)
 * getConfiguration(organismId)             default naming scheme, wild type, cell state, primary cells, alias examples
 * expression (values of a platform's measures and chips):
 *   float getSignal(measureId, chipId)     the log2 value (LOG2_SIGNAL or LOG2_TPM)
 *   float getValue(dataType, measureId, chipId)
 *   float[][] getData(platformId, dataType, measureIds, chipIds)   rows are measures, columns chips
 *   float getLibrarySize(chipId)           total counts of the run (NGS); expected counts are TPM * size / 1e6
 * </pre>
 */
public class ServerData {
	public static final int GENE_TYPE_ID = 1;
	public static final int PROBESET_TYPE_ID = 0;
	private static final long SEED = 20240607L;
	private static final String RESOURCE = "/server/genevestigator.txt";
	private static ServerData instance;

	private final Map<Integer, Organism> organisms = new LinkedHashMap<>();
	private final Map<Integer, Platform> platforms = new LinkedHashMap<>();
	private final Map<Integer, NamingScheme> namingSchemes = new LinkedHashMap<>();
	private final Map<Integer, GenelType> genelTypes = new LinkedHashMap<>();
	private final Map<Integer, Ontology> ontologies = new LinkedHashMap<>();
	private final Map<Integer, Factor> factors = new LinkedHashMap<>();
	private final Map<Integer, Property> properties = new LinkedHashMap<>();
	private final Map<Integer, Repository> repositories = new LinkedHashMap<>();
	private final Map<Integer, Experiment> experiments = new LinkedHashMap<>();
	private final Map<Integer, List<Integer>> experimentFactorIds = new HashMap<>();
	private final Map<Integer, Replica> replicas = new LinkedHashMap<>();
	private final Map<Integer, List<Integer>> replicaFactorIds = new HashMap<>();
	private final Map<Integer, Chip> chips = new LinkedHashMap<>();
	private final Map<Integer, List<Trait>> traitsByChip = new HashMap<>();
	private final Map<Integer, List<Integer>> duplicatesByChip = new HashMap<>();
	private final Map<Integer, ComparisonTO> comparisons = new LinkedHashMap<>();
	private final Map<Integer, List<Aggregate>> aggregatesByExperiment = new HashMap<>();
	private final Map<Integer, Genel> genels = new LinkedHashMap<>();
	private final Map<Integer, Float> levels = new HashMap<>();
	private final Map<Integer, List<Alias>> aliasesByGenel = new LinkedHashMap<>();
	private final Map<Integer, Measure> measures = new LinkedHashMap<>();
	private final Map<Integer, List<Integer>> genelIdsByMeasure = new HashMap<>();
	private final Map<Integer, NamingScheme> probesetNamingSchemes = new HashMap<>();
	private final List<Triplet<Integer, Integer, Float>> orthologs = new ArrayList<>();
	private final Map<Integer, GenelSetCollectionTO> collections = new LinkedHashMap<>();
	private final Map<Integer, Integer> collectionOrganism = new HashMap<>();
	private final Map<Integer, List<GenelSetCollectionTO>> rootCollectionsByOrganism = new HashMap<>();
	private final Map<Integer, String> collectionDescriptions = new HashMap<>();
	private final Map<Integer, GenelSet> genelSets = new LinkedHashMap<>();
	private final Map<Integer, String[]> configurations = new HashMap<>();
	private final Map<Integer, Map<Integer, Float>> effectsByFactor = new HashMap<>();
	private final Map<Integer, Expression> expressionByPlatform = new HashMap<>();
	private final Map<Integer, Float> librarySizes = new HashMap<>();
	private final Accounts accounts = new Accounts();
	private final Date loadDate = new Date();

	/** Expression of one platform: log2 values and (NGS) expected counts by measure and chip index. */
	private static class Expression {
		final int[] measureIds;
		final int[] chipIds;
		final Map<Integer, Integer> measureIndex = new HashMap<>();
		final Map<Integer, Integer> chipIndex = new HashMap<>();
		final float[][] logValues;
		float[][] counts;

		Expression(int[] measureIds, int[] chipIds) {
			this.measureIds = measureIds;
			this.chipIds = chipIds;
			for (int i = 0; i < measureIds.length; i++) {
				measureIndex.put(measureIds[i], i);
			}
			for (int j = 0; j < chipIds.length; j++) {
				chipIndex.put(chipIds[j], j);
			}
			logValues = new float[measureIds.length][chipIds.length];
		}
	}

	public static synchronized ServerData get() {
		if (instance == null) {
			try (InputStream in = ServerData.class.getResourceAsStream(RESOURCE)) {
				instance = new ServerData(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	public ServerData(InputStream in) throws IOException {
		Map<String, List<String[]>> records = new HashMap<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] fields = line.split("\\|", -1);
				records.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
			}
		}
		each(records, "organism", f -> organisms.put(i(f[1]), new Organism(i(f[1]), f[2], f[3], f[4])));
		each(records, "namingscheme", f -> namingSchemes.put(i(f[1]), named(new NamingScheme(), i(f[1]), f[2])));
		each(records, "platform", this::addPlatform);
		each(records, "geneltype", f -> genelTypes.put(i(f[1]), new GenelType(i(f[1]), f[2])));
		each(records, "gene", this::addGene);
		// an organism offers the naming schemes of its aliases, with their links
		for (List<Alias> aliases : aliasesByGenel.values()) {
			aliases.forEach(alias -> links(alias.getOrganismId(), alias.getNamingScheme().getId()));
		}
		each(records, "link", f -> {
			Link link = new Link();
			link.setCaption(f[3]);
			link.setUrl(f[4]);
			links(i(f[1]), i(f[2])).add(link);
		});
		each(records, "ortholog", this::addOrtholog);
		each(records, "ontology", f -> ontologies.put(i(f[1]),
				new Ontology(i(f[1]), f[4], f[5], OntologyClass.valueOf(f[3]), nullable(f[2]), null)));
		each(records, "factor", this::addFactor);
		each(records, "property", this::addProperty);
		numberTree(factors.values());
		numberTree(properties.values());
		each(records, "config", f -> configurations.put(i(f[1]), f));
		each(records, "effect", this::addEffects);
		addRandomEffects();
		each(records, "repository", f -> {
			Repository repository = new Repository();
			repository.setId(i(f[1]));
			repository.setCaption(f[2]);
			repositories.put(repository.getId(), repository);
		});
		each(records, "experiment", this::addExperiment);
		Map<Integer, Biosample> biosamples = new HashMap<>();
		each(records, "biosample", f -> {
			Biosample biosample = new Biosample();
			biosample.setId(i(f[1]));
			biosample.setCaption(f[3]);
			biosamples.put(biosample.getId(), biosample);
		});
		each(records, "replica", f -> addReplica(f, biosamples));
		each(records, "duplicate", this::addDuplicates);
		each(records, "comparison", this::addComparison);
		each(records, "collection", this::addCollection);
		each(records, "geneset", this::addGenelSet);
		each(records, "account", f -> accounts.add(i(f[1]), f[2], f[3]));
		for (Platform platform : platforms.values()) {
			generateExpression(platform);
		}
	}

	// ---- parsing ----

	private static void each(Map<String, List<String[]>> records, String type, Consumer<String[]> consumer) {
		records.getOrDefault(type, Collections.emptyList()).forEach(consumer);
	}

	private static int i(String field) {
		return Integer.parseInt(field.trim());
	}

	private static Integer nullable(String field) {
		return field.equals("-") ? null : i(field);
	}

	private static List<String> list(String field) {
		return field.equals("-") || field.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(field.split(",")));
	}

	private static List<Integer> ids(String field) {
		List<Integer> ids = new ArrayList<>();
		for (String id : list(field)) {
			ids.add(i(id));
		}
		return ids;
	}

	private static NamingScheme named(NamingScheme namingScheme, int id, String caption) {
		namingScheme.setId(id);
		namingScheme.setCaption(caption);
		return namingScheme;
	}

	private static Random random(long key) {
		return new Random(SEED * 1_000_003L + key);
	}

	private List<Link> links(int organismId, int namingSchemeId) {
		return organisms.get(organismId).getLinksByNamingScheme()
				.computeIfAbsent(namingSchemes.get(namingSchemeId), k -> new ArrayList<>());
	}

	private void addPlatform(String[] f) {
		Organism organism = organisms.get(i(f[2]));
		Platform platform = new Platform(i(f[1]), f[3], f[4], f[5], Technology.valueOf(f[6]), f[7], organism);
		organism.getPlatforms().add(platform);
		platforms.put(platform.getId(), platform);
		if (!f[8].equals("-")) {
			probesetNamingSchemes.put(platform.getId(), namingSchemes.get(i(f[8])));
		}
	}

	private void addGene(String[] f) {
		int organismId = i(f[2]);
		Genel genel = new Genel();
		genel.setId(i(f[1]));
		genel.setCaption(f[3]);
		genel.setOrganismId(organismId);
		genel.setOrganism(organisms.get(organismId));
		genel.setGenelType(genelTypes.get(GENE_TYPE_ID));
		genels.put(genel.getId(), genel);
		levels.put(genel.getId(), Float.parseFloat(f[5]));
		// aliases: the symbol (with its synonyms and the description) and the Entrez ID
		List<Alias> aliases = new ArrayList<>();
		Alias symbol = new Alias(genel.getId() * 10 + 1, f[3], organismId, f[6], organisms.get(organismId),
				namingSchemes.get(1));
		symbol.setSynonyms(list(f[7]));
		aliases.add(symbol);
		if (!f[4].equals("-")) {
			aliases.add(new Alias(genel.getId() * 10 + 2, f[4], organismId, f[6], organisms.get(organismId),
					namingSchemes.get(2)));
		}
		aliasesByGenel.put(genel.getId(), aliases);
		// one measure per platform of the organism: a probe set on arrays, the gene on sequencing platforms
		for (Platform platform : organisms.get(organismId).getPlatforms()) {
			Measure measure = new Measure();
			measure.setId(platform.getId() * 1000 + genel.getId() % 1000);
			boolean array = platform.getTechnology() == Technology.MICROARRAY;
			measure.setCaption(array ? (f[4].equals("-") ? f[3] : f[4]) + "_at" : f[3]);
			measure.setPlatformId(platform.getId());
			measure.setPlatform(platform);
			measures.put(measure.getId(), measure);
			genelIdsByMeasure.put(measure.getId(), new ArrayList<>(List.of(genel.getId())));
			if (array) {
				addProbeset(measure, f[6]);
			}
		}
	}

	/** The probe set genel of an array measure has the measure's ID and caption, and an alias of the same caption. */
	private void addProbeset(Measure measure, String description) {
		Organism organism = measure.getPlatform().getOrganism();
		Genel probeset = new Genel();
		probeset.setId(measure.getId());
		probeset.setCaption(measure.getCaption());
		probeset.setOrganismId(organism.getId());
		probeset.setOrganism(organism);
		probeset.setGenelType(genelTypes.get(PROBESET_TYPE_ID));
		genels.put(probeset.getId(), probeset);
		aliasesByGenel.put(probeset.getId(), new ArrayList<>(List.of(new Alias(probeset.getId() * 10 + 1,
				measure.getCaption(), organism.getId(), description, organism,
				probesetNamingSchemes.get(measure.getPlatformId())))));
		genelIdsByMeasure.get(measure.getId()).add(probeset.getId());
	}

	private void addOrtholog(String[] f) {
		Genel human = getGenelBySymbol(1, f[1]);
		Genel mouse = getGenelBySymbol(2, f[2]);
		float score = Float.parseFloat(f[3]);
		orthologs.add(new Triplet<>(human.getId(), mouse.getId(), score));
		orthologs.add(new Triplet<>(mouse.getId(), human.getId(), score));
	}

	private void addFactor(String[] f) {
		Ontology ontology = ontologies.get(i(f[2]));
		Factor factor = new Factor();
		factor.setId(i(f[1]));
		factor.setCategoryId(factor.getId());
		factor.setCaption(f[4]);
		factor.setShortCaption(f[4]);
		factor.setOntology(ontology);
		factor.setOrganismId(ontology.getOrganismId());
		factor.setOrganism(ontology.getOrganismId() == null ? null : organisms.get(ontology.getOrganismId()));
		Integer parentId = nullable(f[3]);
		if (parentId != null) {
			Factor parent = factors.get(parentId);
			factor.setParent(parent);
			parent.getChildren().add(factor);
		}
		factors.put(factor.getId(), factor);
	}

	private void addProperty(String[] f) {
		Ontology ontology = ontologies.get(i(f[2]));
		Property property = new Property();
		property.setId(i(f[1]));
		property.setCategoryId(property.getId());
		property.setCaption(f[5]);
		property.setShortCaption(f[5]);
		property.setType(PropertyType.valueOf(f[4]));
		property.setOntology(ontology);
		property.setOrganismId(ontology.getOrganismId());
		property.setOrganism(organisms.get(ontology.getOrganismId()));
		if (!f[6].equals("-")) {
			property.setDefaultUnit(f[6]);
			if (property.getType() == PropertyType.TIME) {
				property.setTimeFormat(getTimeFormat(f[6]));
			}
		}
		Integer parentId = nullable(f[3]);
		if (parentId != null) {
			Property parent = properties.get(parentId);
			property.setParent(parent);
			parent.getChildren().add(property);
		}
		properties.put(property.getId(), property);
	}

	private static TimeFormat getTimeFormat(String unit) {
		for (TimeFormat timeFormat : TimeFormat.values()) {
			if (timeFormat.getShortUnit().equals(unit)) {
				return timeFormat;
			}
		}
		throw new IllegalArgumentException("Unknown time unit: " + unit);
	}

	/** Sets the position among siblings and the hierarchy number ("2.1") of the factors or properties. */
	private static <T extends domain.category.OntologyElement<T>> void numberTree(Collection<T> elements) {
		Map<Integer, Integer> rootCountByOntology = new HashMap<>();
		for (T element : elements) {
			if (element.getParent() == null) {
				int position = rootCountByOntology.merge(element.getOntology().getId(), 1, Integer::sum);
				numberSubtree(element, position, String.valueOf(position));
			}
		}
	}

	private static <T extends domain.category.OntologyElement<T>> void numberSubtree(T element, int position,
			String hierarchyNbr) {
		element.setPosition(position);
		element.setHierarchyNbr(hierarchyNbr);
		int childPosition = 0;
		for (T child : element.getChildren()) {
			childPosition++;
			numberSubtree(child, childPosition, hierarchyNbr + "." + childPosition);
		}
	}

	private void addEffects(String[] f) {
		Factor factor = factors.get(i(f[1]));
		Map<Integer, Float> effects = effectsByFactor.computeIfAbsent(factor.getId(), k -> new HashMap<>());
		for (String effect : list(f[2])) {
			String[] parts = effect.split(":");
			effects.put(getGenelBySymbol(factor.getOrganismId(), parts[0]).getId(), Float.parseFloat(parts[1]));
		}
	}

	/** Besides the effects of the data file, each factor of an organism shifts two random genels a little. */
	private void addRandomEffects() {
		for (Factor factor : factors.values()) {
			if (factor.getOrganismId() != null) {
				List<Genel> organismGenels = getGenels(factor.getOrganismId());
				organismGenels.removeIf(genel -> genel.getGenelType().getId() != GENE_TYPE_ID);
				Map<Integer, Float> effects = effectsByFactor.computeIfAbsent(factor.getId(), k -> new HashMap<>());
				Random random = random(factor.getId());
				for (int n = 0; n < 2; n++) {
					Genel genel = organismGenels.get(random.nextInt(organismGenels.size()));
					float shift = (random.nextBoolean() ? 1 : -1) * (0.3f + 0.7f * random.nextFloat());
					if (levels.get(genel.getId()) < 10) { // housekeeping genes stay stable
						effects.merge(genel.getId(), shift, Float::sum);
					}
				}
			}
		}
	}

	private void addExperiment(String[] f) {
		Experiment experiment = new Experiment();
		experiment.setId(i(f[1]));
		experiment.setPlatformId(i(f[2]));
		experiment.setPlatform(platforms.get(experiment.getPlatformId()));
		experiment.setNbr(f[3]);
		experiment.setCaption(f[4]);
		experiment.setExperimenter(f[5]);
		experiment.setHasSignal(true);
		experimentFactorIds.put(experiment.getId(), ids(f[6]));
		for (String link : list(f[7])) {
			String[] parts = link.split(":");
			RepositoryLink repositoryLink = new RepositoryLink();
			repositoryLink.setRepository(repositories.get(i(parts[0])));
			repositoryLink.setCode(parts[1]);
			repositoryLink.setLink("");
			repositoryLink.setLinkType(LinkType.valueOf(parts[2]));
			experiment.getRepositoryLinks().add(repositoryLink);
		}
		experiments.put(experiment.getId(), experiment);
	}

	private void addReplica(String[] f, Map<Integer, Biosample> biosamples) {
		Experiment experiment = experiments.get(i(f[2]));
		Replica replica = new Replica();
		replica.setId(i(f[1]));
		replica.setNbr(experiment.getReplicas().size() + 1);
		replica.setExperiment(experiment);
		experiment.getReplicas().add(replica);
		replicas.put(replica.getId(), replica);
		List<Integer> factorIds = ids(f[3]);
		replicaFactorIds.put(replica.getId(), factorIds);
		List<Trait> traits = parseTraits(f[5]);
		List<Integer> biosampleIds = ids(f[6]);
		Random random = random(replica.getId());
		int numChips = i(f[4]);
		// chips are numbered within the experiment
		int previousChips = experiment.getReplicas().stream().mapToInt(r -> r.getChips().size()).sum();
		for (int k = 1; k <= numChips; k++) {
			Chip chip = new Chip();
			chip.setId(replica.getId() * 10 + k);
			chip.setNbr(previousChips + k);
			chip.setRepnbr(k);
			chip.setReplica(replica);
			chip.setCaption("GSM" + (900000 + chip.getId()));
			replica.getChips().add(chip);
			chips.put(chip.getId(), chip);
			traitsByChip.put(chip.getId(), traits);
			float readsInMillions = 8 + 12 * random.nextFloat();
			if (!biosampleIds.isEmpty()) {
				// single-cell: the chip is the aggregate of the cluster's cells of one biosample
				Aggregate aggregate = createAggregate(chip, biosamples.get(biosampleIds.get(k - 1)), factorIds, random);
				aggregatesByExperiment.computeIfAbsent(experiment.getId(), id -> new ArrayList<>()).add(aggregate);
				chip.setCaption(aggregate.getBiosample().getCaption() + " " + aggregate.getCluster().getCaption());
				readsInMillions = aggregate.getSize() / 20f;
			}
			librarySizes.put(chip.getId(), readsInMillions * 1e6f);
		}
	}

	private Aggregate createAggregate(Chip chip, Biosample biosample, List<Integer> factorIds, Random random) {
		Replica replica = chip.getReplica();
		Cluster cluster = new Cluster();
		cluster.setId(replica.getId());
		cluster.setCaption("cluster " + replica.getNbr());
		for (Integer factorId : factorIds) {
			if (factors.get(factorId).getOntology().getClass_() == OntologyClass.CELL_TYPE) {
				cluster.setCaption(factors.get(factorId).getCaption());
			}
		}
		Aggregate aggregate = new Aggregate();
		aggregate.setId(chip.getId());
		aggregate.setBiosample(biosample);
		aggregate.setCluster(cluster);
		aggregate.setSize(30 + random.nextInt(370));
		String bases = "ACGT";
		for (int c = 0; c < aggregate.getSize(); c++) {
			StringBuilder barcode = new StringBuilder();
			for (int b = 0; b < 16; b++) {
				barcode.append(bases.charAt(random.nextInt(4)));
			}
			Cell cell = new Cell();
			cell.setId(chip.getId() * 1000 + c);
			cell.setCaption(barcode.append("-").append(biosample.getId()).toString());
			cell.setAggregateId(aggregate.getId());
			aggregate.getCells().add(cell);
		}
		return aggregate;
	}

	private List<Trait> parseTraits(String field) {
		List<Trait> traits = new ArrayList<>();
		for (String item : field.equals("-") ? new String[0] : field.split(";")) {
			String[] parts = item.split("=", 2);
			Property property = properties.get(i(parts[0]));
			Trait trait;
			switch (property.getType()) {
				case STRING:
					trait = new StringTrait(parts[1]);
					break;
				case INTEGER:
					IntegerTrait integerTrait = new IntegerTrait();
					integerTrait.setValue(i(parts[1]));
					trait = integerTrait;
					break;
				case FLOAT:
					trait = numberTrait(new FloatTrait(), Float.parseFloat(parts[1]), property);
					break;
				case TIME:
					// time values are kept in hours
					float hours = Float.parseFloat(parts[1]) / property.getTimeFormat().fromHours(1f);
					trait = numberTrait(new TimeTrait(), hours, property);
					break;
				default:
					trait = new ConstantTrait();
			}
			trait.setPropertyId(property.getId());
			traits.add(trait);
		}
		return traits;
	}

	private static Trait numberTrait(NumberTrait<Float> trait, float value, Property property) {
		trait.setValue(value);
		trait.setUnit(property.getDefaultUnit());
		return trait;
	}

	private void addDuplicates(String[] f) {
		List<Integer> chipIds = ids(f[1]);
		Chip first = chips.get(chipIds.get(0));
		for (Integer chipId : chipIds) {
			duplicatesByChip.put(chipId, chipIds);
			chips.get(chipId).setCaption(first.getCaption());
			librarySizes.put(chipId, librarySizes.get(first.getId()));
		}
	}

	private void addComparison(String[] f) {
		ComparisonTO comparison = new ComparisonTO();
		comparison.setId(i(f[1]));
		comparison.setRs1ReplicaIds(ids(f[2]));
		comparison.setRs2ReplicaIds(ids(f[3]));
		comparison.setRs1FactorIds(ids(f[4]));
		comparison.setRs2FactorIds(ids(f[5]));
		comparisons.put(comparison.getId(), comparison);
	}

	private void addCollection(String[] f) {
		GenelSetCollectionTO collection = new GenelSetCollectionTO();
		collection.setId(i(f[1]));
		collection.setName(f[4]);
		Integer parentId = nullable(f[3]);
		if (parentId != null) {
			collections.get(parentId).getChildren().add(collection);
		} else {
			rootCollectionsByOrganism.computeIfAbsent(i(f[2]), k -> new ArrayList<>()).add(collection);
		}
		collections.put(collection.getId(), collection);
		collectionOrganism.put(collection.getId(), i(f[2]));
		collectionDescriptions.put(collection.getId(), f[5]);
	}

	private void addGenelSet(String[] f) {
		int collectionId = i(f[2]);
		int organismId = collectionOrganism.get(collectionId);
		List<Genel> members = new ArrayList<>();
		for (String symbol : list(f[5])) {
			members.add(getGenelBySymbol(organismId, symbol));
		}
		GenelSet genelSet = new GenelSet(i(f[1]), f[3], f[4], members, collectionId);
		genelSets.put(genelSet.getId(), genelSet);
		collections.get(collectionId).getGenelSets().add(new GenelSetTO(genelSet.getId(), f[3], members.size()));
	}

	// ---- expression ----

	/**
	 * The log2 level of a genel in a chip is the genel's level, plus the effects of the replica's factors, plus
	 * replica and chip noise.
	 */
	private void generateExpression(Platform platform) {
		int[] measureIds = measures.values().stream().filter(m -> m.getPlatformId().equals(platform.getId()))
				.mapToInt(Measure::getId).sorted().toArray();
		int[] chipIds = chips.values().stream()
				.filter(c -> c.getReplica().getExperiment().getPlatformId().equals(platform.getId()))
				.mapToInt(Chip::getId).sorted().toArray();
		Expression expression = new Expression(measureIds, chipIds);
		boolean array = platform.getTechnology() == Technology.MICROARRAY;
		Map<Integer, float[]> replicaNoise = new HashMap<>();
		for (int j = 0; j < chipIds.length; j++) {
			Replica replica = chips.get(chipIds[j]).getReplica();
			float[] noise = replicaNoise.computeIfAbsent(replica.getId(), id -> gaussians(random(-id), measureIds.length, 0.2f));
			float[] chipNoise = gaussians(random(-1_000_000L - chipIds[j]), measureIds.length, 0.25f);
			for (int m = 0; m < measureIds.length; m++) {
				int genelId = getGenelId(measureIds[m]);
				float value = levels.get(genelId) + noise[m] + chipNoise[m];
				for (Integer factorId : replicaFactorIds.get(replica.getId())) {
					value += effectsByFactor.getOrDefault(factorId, Collections.emptyMap()).getOrDefault(genelId, 0f);
				}
				value = Math.max(0f, value);
				// arrays compress the dynamic range above a background
				expression.logValues[m][j] = array ? 2f + 0.85f * value : value;
			}
		}
		// duplicates are the same sample: they share the values of the first
		for (int j = 0; j < chipIds.length; j++) {
			List<Integer> duplicates = duplicatesByChip.get(chipIds[j]);
			if (duplicates != null && duplicates.get(0) != chipIds[j]) {
				int first = expression.chipIndex.get(duplicates.get(0));
				for (int m = 0; m < measureIds.length; m++) {
					expression.logValues[m][j] = expression.logValues[m][first];
				}
			}
		}
		if (!array) {
			expression.counts = new float[measureIds.length][chipIds.length];
			for (int j = 0; j < chipIds.length; j++) {
				float perMillion = librarySizes.get(chipIds[j]) / 1e6f;
				for (int m = 0; m < measureIds.length; m++) {
					float tpm = (float) Math.pow(2, expression.logValues[m][j]) - 1;
					expression.counts[m][j] = Math.round(tpm * perMillion);
				}
			}
		}
		expressionByPlatform.put(platform.getId(), expression);
	}

	private static float[] gaussians(Random random, int n, float sd) {
		float[] values = new float[n];
		for (int k = 0; k < n; k++) {
			values[k] = (float) random.nextGaussian() * sd;
		}
		return values;
	}

	private Expression getExpression(int measureId) {
		return expressionByPlatform.get(measures.get(measureId).getPlatformId());
	}

	public float getSignal(int measureId, int chipId) {
		Expression expression = getExpression(measureId);
		return expression.logValues[expression.measureIndex.get(measureId)][expression.chipIndex.get(chipId)];
	}

	public float getValue(DataType dataType, int measureId, int chipId) {
		Measure measure = measures.get(measureId);
		Technology technology = platforms.get(measure.getPlatformId()).getTechnology();
		if (!technology.getDataTypes().contains(dataType)) {
			throw new IllegalArgumentException("DataType " + dataType + " not available for technology " + technology);
		}
		Expression expression = getExpression(measureId);
		int m = expression.measureIndex.get(measureId);
		int j = expression.chipIndex.get(chipId);
		if (dataType == DataType.EXPECTED_COUNT) {
			return expression.counts[m][j];
		}
		float log = expression.logValues[m][j];
		return dataType == technology.getLogDataType() ? log : (float) Math.pow(2, log) - 1;
	}

	public float[][] getData(int platformId, DataType dataType, int[] measureIds, int[] chipIds) {
		float[][] data = new float[measureIds.length][chipIds.length];
		for (int m = 0; m < measureIds.length; m++) {
			for (int j = 0; j < chipIds.length; j++) {
				data[m][j] = getValue(dataType, measureIds[m], chipIds[j]);
			}
		}
		return data;
	}

	public float getLibrarySize(int chipId) {
		return librarySizes.get(chipId);
	}

	// ---- getters ----

	public List<Organism> getOrganisms() {
		return new ArrayList<>(organisms.values());
	}

	public Organism getOrganism(int id) {
		return organisms.get(id);
	}

	public List<Platform> getPlatforms() {
		return new ArrayList<>(platforms.values());
	}

	public Platform getPlatform(int id) {
		return platforms.get(id);
	}

	public List<NamingScheme> getNamingSchemes() {
		return new ArrayList<>(namingSchemes.values());
	}

	public List<GenelType> getGenelTypes() {
		return new ArrayList<>(genelTypes.values());
	}

	public List<Ontology> getOntologies() {
		return new ArrayList<>(ontologies.values());
	}

	public List<Factor> getFactors() {
		return new ArrayList<>(factors.values());
	}

	public Factor getFactor(int id) {
		return factors.get(id);
	}

	public List<Factor> getFactors(int organismId) {
		List<Factor> result = new ArrayList<>();
		for (Factor factor : factors.values()) {
			if (Integer.valueOf(organismId).equals(factor.getOrganismId())) {
				result.add(factor);
			}
		}
		return result;
	}

	public List<Factor> getSubtree(Factor factor) {
		List<Factor> subtree = new ArrayList<>();
		subtree.add(factor);
		for (Factor child : factor.getChildren()) {
			subtree.addAll(getSubtree(child));
		}
		return subtree;
	}

	public List<Property> getProperties(int organismId) {
		List<Property> result = new ArrayList<>();
		for (Property property : properties.values()) {
			if (Integer.valueOf(organismId).equals(property.getOrganismId())) {
				result.add(property);
			}
		}
		return result;
	}

	public List<Repository> getRepositories() {
		return new ArrayList<>(repositories.values());
	}

	public List<Experiment> getExperiments() {
		return new ArrayList<>(experiments.values());
	}

	public Experiment getExperiment(int id) {
		return experiments.get(id);
	}

	public List<Experiment> getExperiments(int platformId) {
		List<Experiment> result = new ArrayList<>();
		for (Experiment experiment : experiments.values()) {
			if (experiment.getPlatformId() == platformId) {
				result.add(experiment);
			}
		}
		return result;
	}

	public List<Integer> getExperimentFactorIds(int experimentId) {
		return experimentFactorIds.get(experimentId);
	}

	public Replica getReplica(int id) {
		return replicas.get(id);
	}

	public List<Integer> getReplicaFactorIds(int replicaId) {
		return replicaFactorIds.get(replicaId);
	}

	public Chip getChip(int id) {
		return chips.get(id);
	}

	public int[] getChipIds(int platformId) {
		return expressionByPlatform.get(platformId).chipIds.clone();
	}

	/**
	 * @return the IDs of the chips of the same sample as the given chip (itself included), or null
	 */
	public List<Integer> getDuplicateChipIds(int chipId) {
		return duplicatesByChip.get(chipId);
	}

	/**
	 * @return the IDs of the replicas of the platform annotated with the factor or a factor below it
	 */
	public List<Integer> getReplicaIds(Factor factor, int platformId) {
		List<Factor> subtree = getSubtree(factor);
		List<Integer> replicaIds = new ArrayList<>();
		for (Replica replica : replicas.values()) {
			if (replica.getExperiment().getPlatformId() == platformId) {
				for (Integer factorId : replicaFactorIds.get(replica.getId())) {
					if (subtree.contains(factors.get(factorId))) {
						replicaIds.add(replica.getId());
						break;
					}
				}
			}
		}
		return replicaIds;
	}

	public List<Trait> getTraits(int chipId) {
		return traitsByChip.get(chipId);
	}

	public List<ComparisonTO> getComparisons(int platformId) {
		List<ComparisonTO> result = new ArrayList<>();
		for (ComparisonTO comparison : comparisons.values()) {
			if (replicas.get(comparison.getRs2ReplicaIds().get(0)).getExperiment().getPlatformId() == platformId) {
				result.add(comparison);
			}
		}
		return result;
	}

	public List<Aggregate> getAggregates(int experimentId) {
		return aggregatesByExperiment.getOrDefault(experimentId, Collections.emptyList());
	}

	public List<Genel> getGenels(int organismId) {
		List<Genel> result = new ArrayList<>();
		for (Genel genel : genels.values()) {
			if (genel.getOrganismId() == organismId) {
				result.add(genel);
			}
		}
		return result;
	}

	public Genel getGenel(int id) {
		return genels.get(id);
	}

	public Genel getGenelBySymbol(int organismId, String symbol) {
		for (Genel genel : genels.values()) {
			if (genel.getOrganismId() == organismId && genel.getCaption().equals(symbol)) {
				return genel;
			}
		}
		throw new IllegalArgumentException("Unknown gene " + symbol + " of organism " + organismId);
	}

	public List<Alias> getAliases(int genelId) {
		return aliasesByGenel.getOrDefault(genelId, Collections.emptyList());
	}

	public List<Alias> getAliasesOfOrganism(int organismId) {
		List<Alias> result = new ArrayList<>();
		for (Genel genel : getGenels(organismId)) {
			result.addAll(getAliases(genel.getId()));
		}
		return result;
	}

	public List<Measure> getMeasures(int platformId) {
		List<Measure> result = new ArrayList<>();
		for (int measureId : getMeasureIds(platformId)) {
			result.add(measures.get(measureId));
		}
		return result;
	}

	public Measure getMeasure(int id) {
		return measures.get(id);
	}

	public int[] getMeasureIds(int platformId) {
		return expressionByPlatform.get(platformId).measureIds.clone();
	}

	public Integer getMeasureId(int genelId, int platformId) {
		Integer measureId = platformId * 1000 + genelId % 1000;
		return genelIdsByMeasure.getOrDefault(measureId, Collections.emptyList()).contains(genelId) ? measureId : null;
	}

	/**
	 * @return the gene of a measure
	 */
	public int getGenelId(int measureId) {
		return genelIdsByMeasure.get(measureId).get(0);
	}

	/**
	 * @return the genels of a measure: its gene, and its probe set on arrays
	 */
	public List<Integer> getGenelIds(int measureId) {
		return genelIdsByMeasure.get(measureId);
	}

	public List<Triplet<Integer, Integer, Float>> getOrthologs() {
		return orthologs;
	}

	public List<GenelSetCollectionTO> getCollections(int organismId) {
		return rootCollectionsByOrganism.getOrDefault(organismId, Collections.emptyList());
	}

	public String getCollectionDescription(int id) {
		return collectionDescriptions.get(id);
	}

	public GenelSet getGenelSet(int id) {
		return genelSets.get(id);
	}

	public List<GenelSet> getGenelSets(int collectionId) {
		List<GenelSet> result = new ArrayList<>();
		for (GenelSet genelSet : genelSets.values()) {
			if (genelSet.getCollectionId() == collectionId) {
				result.add(genelSet);
			}
		}
		return result;
	}

	/**
	 * @return the configuration fields of the organism: [config, organism ID, default naming scheme ID, wild type
	 *         factor ID, cell state property ID, primary cell property IDs, alias examples]
	 */
	public String[] getConfiguration(int organismId) {
		return configurations.get(organismId);
	}

	/**
	 * @return when the data were loaded: the change date of every platform
	 */
	public Date getLoadDate() {
		return loadDate;
	}

	public Accounts getAccounts() {
		return accounts;
	}
}
