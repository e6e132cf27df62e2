/*
 * Keeps the version, size and comment as given and derives the file name and the archive check
 * from the URL's path.
 */
package com.install4j.script;

import com.install4j.api.update.UpdateDescriptorEntry;

import java.net.URL;

// One entry of an update descriptor: a downloadable installer or archive of a new version.
class TestUpdateEntry implements UpdateDescriptorEntry {

	private final String newVersion;
	private final URL url;
	private final String fileSizeVerbose;
	private final String comment;

	TestUpdateEntry(String newVersion, URL url, String fileSizeVerbose, String comment) {
		this.newVersion = newVersion;
		this.url = url;
		this.fileSizeVerbose = fileSizeVerbose;
		this.comment = comment;
	}

	@Override
	public String getNewVersion() {
		return newVersion;
	}

	@Override
	public String getFileName() {
		// The name is the part of the path after its last slash. For example, /updates/setup.dmg
		// gives setup.dmg; with no slash, lastIndexOf gives -1 and the whole path is kept.
		return url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
	}

	@Override
	public String getFileSizeVerbose() {
		return fileSizeVerbose;
	}

	@Override
	public String getComment() {
		return comment;
	}

	@Override
	public URL getURL() {
		return url;
	}

	@Override
	public boolean isArchive() {
		// The suffix check is case-sensitive, so a name ending in .ZIP is not counted as an
		// archive, and neither is a .dmg or .DMG disk image.
		return getFileName().endsWith(".tar.gz") || getFileName().endsWith(".zip");
	}
}
