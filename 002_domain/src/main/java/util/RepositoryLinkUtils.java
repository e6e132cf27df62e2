/*
 * Selects repository links by link type and turns them into display strings. Most public methods
 * first narrow the list with filter, which keeps input order. The string builders then pass the
 * selection to concat with an extractor and a delimiter. The main repository is the first
 * REPOSITORY_PRIMARY link, and its getters return an empty string when there is none.
 */
package util;

import constant.LinkType;

import domain.knowledge.RepositoryLink;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Selects and joins the repository and publication links of experiments.
 */
public class RepositoryLinkUtils {

	private RepositoryLinkUtils() {
	}

	/**
	 * Returns a new list in input order. Empty input or no match gives an empty list, not null.
	 */
	public static List<RepositoryLink> filter(List<RepositoryLink> repositoryLinks, LinkType linkType) {
		List<RepositoryLink> filtered = new ArrayList<>();
		for (RepositoryLink repositoryLink : repositoryLinks) {
			if (repositoryLink.getLinkType() == linkType) {
				filtered.add(repositoryLink);
			}
		}
		return filtered;
	}

	/**
	 * @return the first primary repository link, or null if there is none
	 */
	public static RepositoryLink getMainRepositoryLink(List<RepositoryLink> repositoryLinks) {
		List<RepositoryLink> primaryLinks = filter(repositoryLinks, LinkType.REPOSITORY_PRIMARY);
		// Input order decides which link is the main one: of two primary links, the earlier wins.
		return primaryLinks.isEmpty() ? null : primaryLinks.get(0);
	}

	public static String getLinkOfMainRepositoryLink(List<RepositoryLink> repositoryLinks) {
		RepositoryLink mainLink = getMainRepositoryLink(repositoryLinks);
		// No primary link gives "" rather than null; a main link's own null link is passed through
		// unchanged.
		return mainLink == null ? "" : mainLink.getLink();
	}

	public static String getCaptionOfMainRepository(List<RepositoryLink> repositoryLinks) {
		RepositoryLink mainLink = getMainRepositoryLink(repositoryLinks);
		// Assumes the main link has a repository, since its caption is read without a check.
		return mainLink == null ? "" : mainLink.getRepository().getCaption();
	}

	/**
	 * @param includeRepository prefix each code with the caption of its repository ("GEO: GSE1234")
	 */
	public static String concatCodesPrimary(List<RepositoryLink> repositoryLinks, boolean includeRepository) {
		return concatCodes(filter(repositoryLinks, LinkType.REPOSITORY_PRIMARY), includeRepository);
	}

	public static String concatCodesSecondary(List<RepositoryLink> repositoryLinks, boolean includeRepository) {
		return concatCodes(filter(repositoryLinks, LinkType.REPOSITORY_SECONDARY), includeRepository);
	}

	public static String concatLinksPrimary(List<RepositoryLink> repositoryLinks) {
		return concat(filter(repositoryLinks, LinkType.REPOSITORY_PRIMARY), RepositoryLink::getLink, " ");
	}

	public static String concatLinksSecondary(List<RepositoryLink> repositoryLinks) {
		return concat(filter(repositoryLinks, LinkType.REPOSITORY_SECONDARY), RepositoryLink::getLink, " ");
	}

	public static String concatNotesPrimary(List<RepositoryLink> repositoryLinks) {
		return concat(filter(repositoryLinks, LinkType.REPOSITORY_PRIMARY), RepositoryLink::getNotes, " /// ");
	}

	public static String concatNotesSecondary(List<RepositoryLink> repositoryLinks) {
		return concat(filter(repositoryLinks, LinkType.REPOSITORY_SECONDARY), RepositoryLink::getNotes, " /// ");
	}

	public static String concatLinksPublications(List<RepositoryLink> repositoryLinks) {
		return concat(filter(repositoryLinks, LinkType.PUBLICATION), RepositoryLink::getLink, " ");
	}

	/**
	 * @return the notes of the publication links, which hold their bibliographic references
	 */
	public static String concatBibliographicRefs(List<RepositoryLink> repositoryLinks) {
		return concat(filter(repositoryLinks, LinkType.PUBLICATION), RepositoryLink::getNotes, " /// ");
	}

	/**
	 * @return the codes as HTML anchors to their links
	 */
	public static String getHtmlFormattedLinks(List<RepositoryLink> repositoryLinks) {
		// Takes every link without filtering by type. A link with no URL shows its code as escaped
		// text; otherwise code C and URL u become an anchor with href u and text C. Both the URL
		// and the code are HTML-escaped.
		return concat(repositoryLinks, l -> l.getLink() == null || l.getLink().isEmpty()
				? NotesUtils.escape(l.getCode())
				: "<a href=\"" + NotesUtils.escape(l.getLink()) + "\">" + NotesUtils.escape(l.getCode()) + "</a>", ", ");
	}

	private static String concatCodes(List<RepositoryLink> repositoryLinks, boolean includeRepository) {
		// The repository is only read when includeRepository is true, so links without one work in
		// the code-only form.
		return concat(repositoryLinks,
				l -> includeRepository ? l.getRepository().getCaption() + ": " + l.getCode() : l.getCode(), ", ");
	}

	private static String concat(List<RepositoryLink> repositoryLinks, Function<RepositoryLink, String> extractor,
			String delimiter) {
		List<String> texts = new ArrayList<>();
		for (RepositoryLink repositoryLink : repositoryLinks) {
			String text = extractor.apply(repositoryLink);
			// Null and empty texts are dropped before joining, so "a", "", "b" joined by ", "
			// gives "a, b" rather than "a, , b". When every text is empty the result is "".
			if (text != null && !text.isEmpty()) {
				texts.add(text);
			}
		}
		return String.join(delimiter, texts);
	}
}
