/*
 * Declares three calls that send usage figures to the server and return nothing. Each is marked
 * CacheStrategy.NONE, and the P_SESSION permission on the interface applies to all three.
 */
package service;

import annotation.Cache;
import annotation.CacheStrategy;

import comm.auth.Permissions;

import constant.UsageDataKey;

import java.util.List;
import java.util.Map;

/**
 * Service interface for persisting user data on the server.
 */
@Permissions("P_SESSION")
public interface UserDataServiceInterface {

	@Cache(CacheStrategy.NONE)
	void updateExportCount(Map<Integer, Integer> exportCounts);

	@Cache(CacheStrategy.NONE)
	void logCounters(Map<UsageDataKey, Integer> counterMap);

	@Cache(CacheStrategy.NONE)
	void logMetrics(Map<UsageDataKey, List<Integer>> data);
}
