/*
 * Marker type for chip count values; it declares no members and only adds Serializable.
 */
package client.model;

import java.io.Serializable;

public interface ChipCount extends Serializable {

}
