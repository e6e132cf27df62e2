/*
 * Writes a GEO signal matrix whose corner cell is the data type name, with a genel column, chip
 * headers made of experiment number and chip caption joined by " /// ", and plain measure
 * captions.
 */
package client.export.geo.outputstream;

import client.export.outputstream.MatrixOutputStream;

import constant.DataType;

import domain.experiment.Chip;
import domain.mapping.Measure;

public class GEOSignalMatrixWriter extends AbstractSignalMatrixWriter {

    /**
     * Defaults to genels of best measures only.
     */
    public GEOSignalMatrixWriter(MatrixOutputStream outputStream, DataType dataType) {
        this(outputStream, dataType, true);
    }

    public GEOSignalMatrixWriter(MatrixOutputStream outputStream, DataType dataType, boolean genelsForBestMeasuresOnly) {
        super(outputStream, dataType.name(), true,
                c -> c.getReplica().getExperiment().getNbr() + " /// " + c.getCaption(),
                m -> m.getCaption(), genelsForBestMeasuresOnly);
    }

}
