// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.runtime.installer.helper;

import java.io.Serializable;

// A script of the installer project. The host calls evaluate with the objects of the script's context
// (the context first, then e.g. the screen, action or console) and uses the result as condition or value.
public abstract class Script implements Serializable {

	private static final long serialVersionUID = 1L;

	protected abstract Object evaluate(Object[] args) throws Exception;
}
