package client.export.geo;

import client.dsl.DataServiceInterface;
import client.export.geo.iterator.AnnotationMatrixRowIterator;
import client.export.geo.iterator.ComparisonMatrixRowIterator;
import client.export.geo.iterator.SampleAnnotationMatrixRowIterator;
import client.export.geo.iterator.SeriesAnnotationMatrixRowIterator;
import client.export.geo.iterator.UserDefinedComparisonMatrixRowIterator;
import client.export.geo.outputstream.GEOSignalMatrixWriter;
import client.export.geo.outputstream.SeriesMatrixTableWriter;
import client.export.outputstream.MatrixOutputStream;
import client.export.outputstream.MatrixRowIteratorOutputStream;
import client.export.outputstream.OneOneMatrixRowIterator;
import client.tool.dx.UserDefinedComparison;

import constant.DataType;

import domain.category.comparator.ChipComparator;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;
import domain.organism.Platform;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import util.ExperimentUtils;

/**
 * Static entry points that wrap each GEO section in its row iterator or writer and stream it to a
 * MatrixOutputStream.
 */
public class GEOMatrixUtils {
    
    /**
     * Write series matrix of GEO into given output stream.
     * Consists of sample/feature annotation and signal data.
     * @param dataService used for data access
     * @param experiment exported experiment to export
     * @param dataType data type to export
     * @param genelType genel type to identify features
     * @param includeCategoryId include category ID in exported names
     * @param outputStream output stream to write to
     * @throws IOException if writing to stream fails
     */
    public static void writeGSEMatrix(DataServiceInterface dataService, Experiment experiment,
            DataType dataType, GenelType genelType,  boolean includeCategoryId, 
            MatrixOutputStream outputStream) throws IOException {
        
        
        // Every chip of the experiment is exported, so the overload's membership check always
        // passes.
        List<Chip> chips = ExperimentUtils.getChipsForExperiment(experiment);
        
        writeGSEMatrix(dataService, experiment, chips, dataType, 
                genelType, includeCategoryId, outputStream);
    }
    
    /**
     * Write series matrix of GEO into given output stream.
     * Consists of sample/feature annotation and signal data.
     * @param dataService used for data access
     * @param experiment exported experiment to export
     * @param chips chips to export
     * @param dataType data type to export
     * @param genelType genel type to identify features
     * @param includeCategoryId include category ID in exported names
     * @param outputStream output stream to write to
     * @throws IOException if writing to stream fails
     */
    public static void writeGSEMatrix(DataServiceInterface dataService, Experiment experiment,
            List<Chip> chips, DataType dataType, GenelType genelType,
            boolean includeCategoryId, MatrixOutputStream outputStream) throws IOException {
        
        // Membership is checked by reference, so chips from an equal but separate Experiment
        // instance are rejected. An empty list passes.
        assertChipsFromExperiment(experiment, chips);
        
        // Sorts the caller's list in place, so the list must be mutable. The sample columns and
        // the signal table are built from this same order, which keeps their columns aligned.
        chips.sort(new ChipComparator());
        
        // All sections share one underlying stream, so the call order below is the order of
        // sections in the file.
        MatrixRowIteratorOutputStream out = new MatrixRowIteratorOutputStream(outputStream);
        
        //head section
        out.write(new SeriesAnnotationMatrixRowIterator(experiment, chips));
        
        //empty line break
        out.write(new OneOneMatrixRowIterator(""));
        
        //sample section
        out.write(new SampleAnnotationMatrixRowIterator(dataService, experiment, 
                chips, includeCategoryId));
        
        // The begin and end markers must bracket the signal table exactly, so no other row may be
        // written between them and the table.
        out.write(new OneOneMatrixRowIterator("!series_matrix_table_begin"));
        
        //feature section
        SeriesMatrixTableWriter signalMatrixWriter = new SeriesMatrixTableWriter(outputStream);
        // The table writer writes straight to the underlying stream, not through the iterator
        // wrapper. It must run after the begin marker and before the end marker.
        signalMatrixWriter.write(dataService, experiment.getPlatform(), dataType, chips, genelType);
        
        out.write(new OneOneMatrixRowIterator("!series_matrix_table_end"));
    }
    
    /**
     * Write sample annotation section according to GEO series matrix specification
     * containing information for each sample a single column
     * @param dataService data provider used during data collection
     * @param platform platform containing the features and properties
     * @param chips containing annotations to export
     * @param annotationOptions export options like property handling
     * @param outputStream write to the given output stream
     * @param includeDuplicateInformation include names of duplicate chips
     * @throws IOException if writing to stream failed
     */
    public static void writeAnnotationMatrix(DataServiceInterface dataService, Platform platform, 
            List<Chip> chips, Set<GEOExportOption> annotationOptions, 
            MatrixOutputStream outputStream, boolean includeDuplicateInformation) throws IOException {
        
        // Unlike writeGSEMatrix, chips are not checked against an experiment here. The iterator
        // sorts them in place.
        MatrixRowIteratorOutputStream out = new MatrixRowIteratorOutputStream(outputStream);
        out.write(new AnnotationMatrixRowIterator(dataService, platform, chips, 
                annotationOptions, includeDuplicateInformation));
    }
    
    /**
     * Write comparison section according to GEO series matrix specification
     * containing information for each sample a single column
     * @param dataService data provider used during data collection
     * @param platform platform containing the features and properties
     * @param chips containing annotations to export
     * @param includeCategoryId include category ID
     * @param outputStream write to the given output stream
     * @throws IOException if writing to stream failed
     */
    public static void writeComparisonMatrix(DataServiceInterface dataService, Platform platform, 
            List<Chip> chips, boolean includeCategoryId, MatrixOutputStream outputStream) throws IOException {
        // Writes comparison rows only, without the sample annotation columns.
        MatrixRowIteratorOutputStream out = new MatrixRowIteratorOutputStream(outputStream);
        
        out.write(new ComparisonMatrixRowIterator(dataService, platform, chips, includeCategoryId));
    }
    
    /**
     * Write a user defined comparison specification section according to GEO series 
     * matrix specification containing information columns for each defined
     * single comparison 
     * @param dataService data provider used during data collection
     * @param comparison containing definitions of comparisons
     * @param outputStream write to the given output stream
     * @throws IOException if writing to stream failed
     */
    public static void writeComparisonMatrix(DataServiceInterface dataService, UserDefinedComparison comparison, 
            MatrixOutputStream outputStream) throws IOException {
        
        // Columns come from the user-defined comparisons, not from chips, so no chip ordering
        // applies.
        MatrixRowIteratorOutputStream out = new MatrixRowIteratorOutputStream(outputStream);
        
        out.write(new UserDefinedComparisonMatrixRowIterator(dataService, comparison));
    }
    
    /**
     * Write signal matrix by naming the row by genel and naming schemes, if 
     * provided.
     * @param dataService for data access of data mapping
     * @param platform containing the feature metadata
     * @param dataType type of data to access
     * @param chips containing the data
     * @param measures to use
     * @param genelType genels including their code
     * @param namingSchemes used for naming the rows
     * @param outputStream write to this output stream
     * @throws IOException if writing to stream failed
     */
    public static void writeSignalMatrix(DataServiceInterface dataService, Platform platform,
            DataType dataType, List<Chip> chips, List<Measure> measures, 
            GenelType genelType, List<NamingScheme> namingSchemes, MatrixOutputStream outputStream) throws IOException {
        
        // Uses the writer's two-argument constructor, so the best-measure-only flag is left to
        // that constructor.
        GEOSignalMatrixWriter signalMatrixWriter = new GEOSignalMatrixWriter(outputStream, dataType);
        signalMatrixWriter.write(dataService, platform, dataType, chips, measures, genelType, namingSchemes);
    }
    
    /**
     * Write signal matrix of data by naming the row by genel and naming 
     * schemes, if provided.
     * @param dataService for data access of data mapping
     * @param platform containing the feature metadata
     * @param dataType type of data to access
     * @param chips containing the data
     * @param measures to use
     * @param genelType genels including their code
     * @param genelsForBestMeasureOnly write only rows of single measure (best 
     * measure by evaluation) with given genel type or all genels found for each 
     * measure for list of measures
     * @param namingSchemes used for naming the rows
     * @param outputStream write to this output stream
     * @throws IOException if writing to stream failed
     */
    public static void writeSignalMatrix(DataServiceInterface dataService, Platform platform,
            DataType dataType, List<Chip> chips, List<Measure> measures, 
            GenelType genelType, boolean genelsForBestMeasureOnly, List<NamingScheme> namingSchemes, 
            MatrixOutputStream outputStream) throws IOException {

        // Same as the overload above, except that the flag explicitly picks best-measure rows or
        // rows for all genels of every measure.
        GEOSignalMatrixWriter signalMatrixWriter = new GEOSignalMatrixWriter(
                outputStream, dataType, genelsForBestMeasureOnly);
        signalMatrixWriter.write(dataService, platform, dataType, chips, measures, genelType, namingSchemes);
    }
    
    /**
     * Check if all chips are part of specified experiment.
     * @param experiment to check
     * @param chips supposed to belong to experiment
     */
    private static void assertChipsFromExperiment(Experiment experiment, List<Chip> chips) {
        // Throws on the first chip that belongs elsewhere, before anything has been written.
        for (Chip chip : chips) {
            if (chip.getReplica().getExperiment() != experiment) {
                throw new IllegalArgumentException("Inconsistent argument: "
                        + "All chips must come from specified experiment");
            }
        }
    }
    
}
