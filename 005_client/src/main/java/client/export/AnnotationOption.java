package client.export;

/**
 * Enumeration of available export options for an annotation (e.g. profile element annotations or
 * genel annotations). The options are used in conjunction with {@link AnnotationTableExportMatrix}.
 * 
 */
public enum AnnotationOption {
    /**
     * AnnotationTableExportMatrix emits these per column in the order caption, path to root,
     * description.
     */
    PATH_TO_ROOT, CAPTION, DESCRIPTION,
}
