/*
 * Writes the data table of a GEO series matrix: a quoted "ID_REF" corner cell, quoted chip and
 * measure captions, no genel column and no naming-scheme columns. Its own write overload exports
 * every measure of the platform.
 */
package client.export.geo.outputstream;

import client.dsl.DataServiceInterface;
import client.export.geo.GEOUtils;
import client.export.outputstream.MatrixOutputStream;

import constant.DataType;

import domain.experiment.Chip;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SeriesMatrixTableWriter extends AbstractSignalMatrixWriter {

    public SeriesMatrixTableWriter(MatrixOutputStream outputStream) {
        super(outputStream, GEOUtils.quote("ID_REF"), false, c -> GEOUtils.quote(c.getCaption()),
                m -> GEOUtils.quote(m.getCaption()));
    }

    public void write(DataServiceInterface dataService, Platform platform, DataType dataType,
            List<Chip> chips, GenelType genelType) throws IOException {
        // Every measure of the platform becomes a row; the empty naming-scheme list means no alias
        // columns, and genelType is still passed to fetch genels per block though no genel column
        // is written.
        List<Measure> measures = dataService.getMeasures(platform);
        write(dataService, platform, dataType, chips, measures, genelType, Collections.emptyList());
    }

}
