/*
 * Creates one export provider per supported profile when the factory is built and hands out the
 * matching instance on request. The same provider object is returned on every call for a profile,
 * so any state it holds is shared between those callers.
 */
package client.export.provider;

import client.dsl.DataService;
import client.export.absolutestatistics.AbsoluteStatisticsExportProvider;
import client.export.comparisonstatistics.ComparisonStatisticsExportProvider;
import client.export.signal.SignalExportProvider;
import client.model.ChipCount;
import client.preferences.Preferences;

import domain.category.Profile;
import domain.category.ProfileElement;

import java.util.HashMap;
import java.util.Map;

public class DataExportProviderFactory {


    /**
     * Wildcards are needed because each provider binds different element, data and chip count
     * types.
     */
    private Map<Profile, AbstractDataExportProvider<? extends ProfileElement, ?,?,?, ? extends ChipCount, ?>>
            dataExportProviderByProfile = new HashMap<Profile, AbstractDataExportProvider<? extends ProfileElement,
            ?,?, ?, ? extends ChipCount, ?>>();

    public DataExportProviderFactory(DataService dataService, Preferences preferences) {
        // SAMPLE gets the signal provider built with the two-argument constructor, so it has no
        // annotation table; PERTURBATION gets the comparison provider, and the remaining four
        // profiles each get their own absolute statistics instance.
        dataExportProviderByProfile.put(Profile.SAMPLE, new SignalExportProvider(dataService, preferences));
        dataExportProviderByProfile.put(Profile.ANATOMY, new AbsoluteStatisticsExportProvider(Profile.ANATOMY, dataService, preferences));
        dataExportProviderByProfile.put(Profile.CELL_TYPE, new AbsoluteStatisticsExportProvider(Profile.CELL_TYPE, dataService, preferences));
        dataExportProviderByProfile.put(Profile.PERTURBATION, new ComparisonStatisticsExportProvider(dataService, preferences));
        dataExportProviderByProfile.put(Profile.CELL_LINE, new AbsoluteStatisticsExportProvider(Profile.CELL_LINE, dataService, preferences));
        dataExportProviderByProfile.put(Profile.NEOPLASM, new AbsoluteStatisticsExportProvider(Profile.NEOPLASM, dataService, preferences));
        dataExportProviderByProfile.put(Profile.ANATOMY_NEOPLASM_CELL_LINE, new AbsoluteStatisticsExportProvider(Profile.ANATOMY_NEOPLASM_CELL_LINE, dataService, preferences));
    }

    /**
     * The caller picks P, T and C, and the cast does not check them at runtime; a mismatch, such
     * as asking for Chip elements from an anatomy provider, surfaces only later as a
     * ClassCastException where the values are used.
     */
    @SuppressWarnings("unchecked")
    public <P extends ProfileElement, T, C extends ChipCount> AbstractDataExportProvider<P, ?, T, ?, C, ?>
    getDataExportProvider(Profile profile) {
        if (dataExportProviderByProfile.containsKey(profile)) {
            return (AbstractDataExportProvider<P, ?, T, ?, C, ?>)
                    (AbstractDataExportProvider<? extends ProfileElement, ?,?,?,? extends ChipCount,?>)
                            dataExportProviderByProfile.get(profile);
        }
        // Any profile not registered in the constructor ends here with an exception naming its
        // caption.
        throw new IllegalArgumentException("No data export provider registered for profile:" + profile.getCaption());
    }
}
