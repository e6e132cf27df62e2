package constant;

import java.io.Serializable;
import java.util.Objects;

/**
 * Key of a usage counter or metric sent to the server: a type (counter or metric), a sub-type naming what is counted
 * or measured, and an optional sub-sub-type refining it (e.g. the platform a tool was used on).
 */
public class UsageDataKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String type;
	private final String subType;
	private String subSubType;

	public UsageDataKey(String type, String subType) {
		this.type = type;
		this.subType = subType;
	}

	public static UsageDataKey copy(UsageDataKey key) {
		UsageDataKey copy = new UsageDataKey(key.type, key.subType);
		copy.subSubType = key.subSubType;
		return copy;
	}

	public String getType() {
		return type;
	}

	public String getSubType() {
		return subType;
	}

	public String getSubSubType() {
		return subSubType;
	}

	public void setSubSubType(String subSubType) {
		this.subSubType = subSubType;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		UsageDataKey other = (UsageDataKey) obj;
		return Objects.equals(type, other.type) && Objects.equals(subType, other.subType)
				&& Objects.equals(subSubType, other.subSubType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, subType, subSubType);
	}
}
