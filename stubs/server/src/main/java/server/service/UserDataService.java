// Part of a stand-in for the Genevestigator server.
package server.service;

import constant.UsageDataKey;

import domain.management.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import service.UserDataServiceInterface;

/**
 * Keeps the export counts and usage data the clients send, summed by user e-mail, for the life of the server.
 */
public class UserDataService implements UserDataServiceInterface {
	private static final Logger logger = LoggerFactory.getLogger(UserDataService.class);

	private final Map<String, Map<Integer, Integer>> exportCountsByUser = new HashMap<>();
	private final Map<String, Map<UsageDataKey, Integer>> countersByUser = new HashMap<>();
	private final Map<String, Map<UsageDataKey, List<Integer>>> metricsByUser = new HashMap<>();

	private static String getEmail() {
		User user = SessionService.getUser();
		return user == null ? "" : user.getEmail();
	}

	/**
	 * Adds the numbers of exported measures by platform ID.
	 */
	@Override
	public synchronized void updateExportCount(Map<Integer, Integer> exportCounts) {
		Map<Integer, Integer> counts = exportCountsByUser.computeIfAbsent(getEmail(), e -> new HashMap<>());
		exportCounts.forEach((platformId, count) -> counts.merge(platformId, count, Integer::sum));
		logger.info("Export counts of {}: {}", getEmail(), counts);
	}

	@Override
	public synchronized void logCounters(Map<UsageDataKey, Integer> counterMap) {
		Map<UsageDataKey, Integer> counters = countersByUser.computeIfAbsent(getEmail(), e -> new HashMap<>());
		counterMap.forEach((key, count) -> counters.merge(key, count, Integer::sum));
		logger.debug("Usage counters of {}: {}", getEmail(), counters);
	}

	@Override
	public synchronized void logMetrics(Map<UsageDataKey, List<Integer>> data) {
		Map<UsageDataKey, List<Integer>> metrics = metricsByUser.computeIfAbsent(getEmail(), e -> new HashMap<>());
		data.forEach((key, values) -> metrics.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values));
		logger.debug("Usage metrics of {}: {}", getEmail(), metrics);
	}
}
