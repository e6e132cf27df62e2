/*
 * Table of AnnotationGroupNode rows built on the shared annotation table base. The public
 * constructor supplies a new AnnotationGroupNodeTableModel. The private one then installs a
 * node-specific header over the column model and search text backed by the data service's base
 * links.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.component.table.annotationgroup.AbtractAnnotationTable;
import client.dsl.DataService;

import java.util.Map;

public class AnnotationGroupNodeTable extends AbtractAnnotationTable<AnnotationGroupNode> {

    private static final long serialVersionUID = 1L;

    public AnnotationGroupNodeTable(DataService dataService) {
        this(dataService, new AnnotationGroupNodeTableModel());
    }

    private AnnotationGroupNodeTable(DataService dataService,
            AnnotationGroupNodeTableModel annotationGroupTableModel) {
        super(dataService, annotationGroupTableModel, false, true);
        // The header wraps the column model created by the superclass constructor, so this has to
        // come after super.
        setTableHeader(new AnnotationGroupNodeTableHeader(getColumnModel()));
        Map<String, String> baselinkByName = dataService.getBaselinkByName();
        setIndexableText(new AnnotationGroupNodeIndexableText(baselinkByName));
    }

}
