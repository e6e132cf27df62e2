/*
 * Offers named image exports, a per-user permission check, and an export call that feeds a
 * consumer.
 */
package client.export.image;

import java.util.List;

public interface ImageProducer {

	public boolean isImageExportPermittedForCurrentUser();

	public List<String> getImageExportNames();

	public void exportImage(ImageConsumer consumer, String exportName)
			throws Exception;

}
