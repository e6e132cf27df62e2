package client.export.geo;

/**
 * Exporters read these flags from a Set; each one present adds an optional column or section.
 */
public enum GEOExportOption {

    COMPARISONS,
    CATEGORY_ID,
    CATEGORY_ID_IN_HEADER_ONLY,
    SPLIT_TUPLES,

    MAIN_REPOSITORY_ONLY, //Experiment Link and Experiment Repository
    REPOSITORY_LINKS, //Primary ID and Secondary ID with Link 
    REPOSITORY_NOTES, //Additional Note columns 
    
    PUBLICATION_LINKS,
    BIBLIOGRAPHIC_REFERENCES,
    
    BIOSAMPLE_NAME,
    NUMBER_OF_CELLS,
    CLUSTER_NAME,
    
    CELL_LEVEL; //Aggregates to be exported for each cell in its own column

}
