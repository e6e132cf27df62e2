// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.update;

import java.net.URL;

// One downloadable installer or archive of an update descriptor.
public interface UpdateDescriptorEntry {

	String getNewVersion();

	String getFileName();

	String getFileSizeVerbose();

	String getComment();

	URL getURL();

	boolean isArchive();
}
