/*
 * Packages the condition search tool's data for the detail export framework. The constructor
 * passes the superclass the tool's current profile, every AnnotationGroupNodeOption value, a null
 * third argument, the tool's data service and its preferences. During an export, configureExport
 * installs an extractor that turns annotation group nodes into export rows. That extractor uses
 * the tool's annotation group headers and the data service's baselink-by-name lookup.
 */
package client.tool.metaprofile.condition.dataprovider;

import client.export.DataExportOptions;
import client.export.data.DataFormatOption;
import client.export.detail.DetailDataExportProvider;
import client.export.detail.DetailExportConfiguration;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeExtractor;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeOption;

public class ConditionSearchDetailDataExportProvider extends DetailDataExportProvider<AnnotationGroupNode, AnnotationGroupNodeOption> {
    /**
     * Kept so that configureExport reads the tool's headers and baselinks when each export runs,
     * not when the provider is built.
     */
    private ConditionSearchTool tool;

    public ConditionSearchDetailDataExportProvider(ConditionSearchTool tool) {
        super(
            tool.getCurrentProfile(),
            AnnotationGroupNodeOption.values(),
            null,
            tool.getDataService(),
            tool.getPreferences()
        );
        this.tool = tool;
    }

    @Override
    protected void configureExport(
        DetailExportConfiguration<AnnotationGroupNode, AnnotationGroupNodeOption> configuration,
        DataExportOptions options,
        boolean isLogScale,
        DataFormatOption dataFormatOption
    ) {
        // Export options, log scale and data format are not used here; only the element extractor
        // changes for each export.
        configuration.setProfileElementExtractor(
            new AnnotationGroupNodeExtractor(
                tool.getAnnotationGroupHeaders(),
                tool.getDataService().getBaselinkByName()
            )
        );
    }
}
