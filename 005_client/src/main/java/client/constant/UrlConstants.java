/*
 * Builds tutorial video addresses by appending a path to the shared BASE constant, so changing
 * BASE moves every address at once.
 */
package client.constant;

public class UrlConstants {

	public static final String BASE = "https://vendor.example/support";
	public static final String TUTORIALVIDEO_SIGNATURE = BASE + "/video_signature";
	public static final String TUTORIALVIDEO_DIFFEXPRESSION = BASE + "/video_diffexpression";
	public static final String TUTORIALVIDEO_REFGENES = BASE + "/video_refgenes";
	
	public static final String TUTORIALVIDEO_COEXPRESSION = BASE + "/video_coexpression";
	/**
	 * This and the next two paths end with a slash; the four above do not.
	 */
	public static final String TUTORIALVIDEO_GENELSETENRICHMENT = BASE + "/video_gse/";
	public static final String TUTORIALVIDEO_CONDSEARCH_PERT = BASE + "/video_perturbations/";
	public static final String TUTORIALVIDEO_GENESEARCH_ANATOMY = BASE + "/video_anatomy/";
}
