/*
 * Supplies a view's signature data, or empty when it has none.
 */
package client.tool.metaprofile;

import client.model.selection.SignatureData;

import java.util.Optional;

public interface SignatureDataView {

  Optional<SignatureData> getSignatureData();

}
