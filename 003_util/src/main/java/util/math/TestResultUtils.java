package util.math;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestResultUtils {
    /**
     * @param testResults
     * @return ids of test results from test results using the same ordering
     */
    public static List<Integer> extractIdList(List<? extends TestResult> testResults) {
        // The output order follows the list's iteration order; a null element throws.
        List<Integer> result = new ArrayList<>(testResults.size());
        for (TestResult testResult : testResults)
            result.add(testResult.getId());
        return result;
    }

    /**
     * @param testResults
     * @return ids of test results from test results using the same ordering
     */
    public static int[] extractIdArray(List<? extends TestResult> testResults) {
        int[] result = new int[testResults.size()];
        int i = 0;
        for (TestResult testResult : testResults)
            result[i++] = testResult.getId();
        return result;
    }

    /**
     * With duplicate ids, the later result replaces the earlier one.
     */
    public static <T extends TestResult> Map<Integer, T> createIdMap(List<T> testResults) {
        // The map is sized to the list length, which bounds the number of distinct ids.
        Map<Integer, T> map = new HashMap<>(testResults.size());
        for (T identifiable : testResults)
            map.put(identifiable.getId(), identifiable);
        return map;
    }
}
