package client.util;

import client.dsl.DataServiceInterface;

import domain.experiment.Chip;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Factory class responsible for all chip names, with one instance per data service. Each chip name is composed of a
 * generated replica name and a chip sequence number within that replica. The latter must always be shown as it can
 * not be extracted from the replica name.
 */
public class NameFactory {
	/**
	 * One generator per factory, and through it one set of compiled rules per data service.
	 */
	private final NameGenerator generator;
	/**
	 * Caches replica names by chip id, so the generator runs once per chip for each factory.
	 */
	private final Map<Integer, String> replicaNameById = new HashMap<>();
	private static final Map<DataServiceInterface, NameFactory> INSTANCE_BY_DATASERVICE = new WeakHashMap<>();

	private NameFactory(DataServiceInterface dataService) {
		this.generator = new NameGenerator(dataService);
	}
	
	/**
	 * Returns the same factory for the same data service, so its name cache is shared by all
	 * callers of that service.
	 */
	public static NameFactory getInstance(DataServiceInterface dataService) {
		NameFactory factory = INSTANCE_BY_DATASERVICE.get(dataService);
		if ( factory == null ) {
			factory = new NameFactory(dataService);
			INSTANCE_BY_DATASERVICE.put(dataService, factory);
		}
		return factory;
	}
	
	
	/** Use this method for visual feedback of the chip's name */
	public String getChipName(Chip chip) {
		String replicaName = getReplicaName(chip);
		String enumeration =  chip.getRepnbr().toString();
		// Example: replica name "X_3" and repnbr 2 give "X_3-2".
		return (replicaName!=null) ? (replicaName+"-"+enumeration) : enumeration;
	}

	public String getReplicaName(Chip chip) {
		String replicaName = replicaNameById.get(chip.getId());
		if ( replicaName==null ) {
			replicaName=generator.createChipName(chip);
			String enumeration = chip.getReplica().getNbr().toString();
			// When the generator returns null, the replica number alone becomes the name. The
			// result is cached either way.
			replicaName=(replicaName!=null) ? (replicaName+"_"+enumeration) : enumeration;
			replicaNameById.put(chip.getId(), replicaName); // store name in cache
		}
		return replicaName;
	}
}
