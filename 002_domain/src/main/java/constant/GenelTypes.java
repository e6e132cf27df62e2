package constant;

import domain.mapping.GenelType;

import java.util.List;

/**
 * The genel types known to the client, with the IDs the server uses.
 */
public class GenelTypes {

	public static final GenelType PROBESET = new GenelType(0, "Probeset");
	public static final GenelType GENE = new GenelType(1, "Gene");
	public static final GenelType TRANSCRIPT = new GenelType(2, "Transcript");
	public static final GenelType PROTEIN = new GenelType(3, "Protein");

	/** Order in which genel types are offered. */
	public static final List<GenelType> GENELTYPE_ORDER = List.of(GENE, TRANSCRIPT, PROTEIN, PROBESET);

	private GenelTypes() {
	}
}
