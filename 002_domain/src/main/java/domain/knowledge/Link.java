package domain.knowledge;

import java.io.Serializable;

/**
 * A link to an external resource; the URL pattern holds {id} where the identifier goes.
 */
public class Link implements Serializable {
	private static final long serialVersionUID = 1L;

	private String caption;
	private String url;

	public Link() {
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
