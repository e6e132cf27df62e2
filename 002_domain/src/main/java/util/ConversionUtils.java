package util;

public class ConversionUtils {

	/** Separates the caption from the key in category strings, e.g. "leaf /// PO:25" */
	public static final String CAPTION_KEY_SEPARATOR = " /// ";

	private ConversionUtils() {
	}

	public static String join(String caption, String key) {
		return caption + CAPTION_KEY_SEPARATOR + key;
	}
}
