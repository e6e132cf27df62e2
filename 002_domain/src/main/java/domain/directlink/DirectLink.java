package domain.directlink;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A direct link into the client: a URL whose query names the organism and optionally the platform (natural keys, or
 * DEFAULT), the tool (its permission), the naming scheme with comma-separated gene identifiers, and the caption of
 * the selection to create, e.g.
 * https://host/gv/link?organism=AT&amp;platform=DEFAULT&amp;tool=T_CS_ANAT&amp;namingScheme=AGI&amp;genes=AT1G01010,AT1G01020&amp;caption=Mine
 */
public class DirectLink {

	private final String organism;
	private final String platform;
	private final String tool;
	private final String namingScheme;
	private final List<String> geneIdentifiers = new ArrayList<>();
	private final String caption;

	/**
	 * @throws MalformedURLException if the text is no URL with a query
	 * @throws IllegalArgumentException if the organism is missing
	 */
	public DirectLink(String linkText) throws MalformedURLException, UnsupportedEncodingException {
		String query;
		try {
			URI uri = new URI(linkText.trim());
			if (uri.getScheme() == null || uri.getRawQuery() == null) {
				throw new MalformedURLException(linkText);
			}
			query = uri.getRawQuery();
		} catch (URISyntaxException e) {
			throw new MalformedURLException(e.getMessage());
		}
		Map<String, String> parameters = new HashMap<>();
		for (String parameter : query.split("&")) {
			int index = parameter.indexOf('=');
			if (index > 0) {
				parameters.put(parameter.substring(0, index), URLDecoder.decode(parameter.substring(index + 1), "UTF-8"));
			}
		}
		organism = parameters.get("organism");
		if (organism == null || organism.isBlank()) {
			throw new IllegalArgumentException("No organism in direct link");
		}
		platform = parameters.get("platform");
		tool = parameters.get("tool");
		namingScheme = parameters.get("namingScheme");
		String genes = parameters.get("genes");
		if (genes != null) {
			for (String gene : genes.split(",")) {
				if (!gene.isBlank()) {
					geneIdentifiers.add(gene.trim());
				}
			}
		}
		caption = parameters.get("caption");
	}

	public String getOrganism() {
		return organism;
	}

	public String getPlatform() {
		return platform;
	}

	public String getTool() {
		return tool;
	}

	public String getNamingScheme() {
		return namingScheme;
	}

	public List<String> getGeneIdentifiers() {
		return geneIdentifiers;
	}

	public String getCaption() {
		return caption;
	}
}
