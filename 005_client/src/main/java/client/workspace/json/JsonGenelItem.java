package client.workspace.json;

/**
 * A gene of a gene selection in a JSON workspace: its caption, active flag, color (hex ARGB) and, in signatures, its
 * value.
 */
public class JsonGenelItem {
    private String genel;
    private boolean active = false;
    private String color;
    private Float value;

    public String getGenel() {
	return genel;
    }

    public boolean isActive() {
	return active;
    }

    public String getColor() {
	return color;
    }

    public Float getValue() {
	return value;
    }
}
