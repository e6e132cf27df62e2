package util;

import domain.organism.Organism;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class OrganismUtils {

	private OrganismUtils() {
	}

	/**
	 * @return the platforms of all given organisms, in organism order
	 */
	public static List<Platform> getPlatforms(Collection<Organism> organisms) {
		List<Platform> platforms = new ArrayList<>();
		for (Organism organism : organisms) {
			platforms.addAll(organism.getPlatforms());
		}
		return platforms;
	}

	/**
	 * @return a new list of the platforms in the order of the organism's platforms; other platforms go last
	 */
	public static List<Platform> sortPlatformsForOrganism(Organism organism, Collection<Platform> platforms) {
		return organism == null ? new ArrayList<>(platforms) : sort(organism.getPlatforms(), platforms);
	}

	/**
	 * @return a new list of the platforms in the order of the organisms and their platforms
	 */
	public static List<Platform> sortPlatforms(List<Organism> organisms, Collection<Platform> platforms) {
		return sort(getPlatforms(organisms), platforms);
	}

	private static List<Platform> sort(List<Platform> order, Collection<Platform> platforms) {
		List<Platform> sorted = new ArrayList<>(platforms);
		sorted.sort(Comparator.comparingInt(p -> order.contains(p) ? order.indexOf(p) : order.size()));
		return sorted;
	}
}
