/*
 * Holds permission codes in one fixed form: T_, a group (EX for the four exports, ES for search),
 * then a four-letter suffix.
 */
package client.constant;

public class PermissionConstants {

    public static final String EXPERIMENT_LIST_EXPORT = "T_EX_EXPS";
    public static final String RESULT_DATA_EXPORT = "T_EX_RESD";
    public static final String FULL_DATA_EXPORT = "T_EX_FULL";
    public static final String EXPERIMENT_SEARCH_CATEGORY_ID = "T_ES_CTID";
    public static final String ORTHOLOG_SCORE_EXPORT = "T_EX_ORTH";
    
}
