/*
 * Returns true only when the uninstaller is not part of an upgrade, runs on Linux, and a
 * fixed-name hidden folder in the user home directory (sys.userHome) exists and is empty.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_139 extends Script
{
    private static final long serialVersionUID = 1L;


    @SuppressWarnings("UnusedDeclaration")
    private boolean eval(final UninstallerContext context, final UninstallAction installerScreen) throws Exception
    {
                        // The upgrade and platform checks come before any file access, so those
                        // cases return false without touching the file system.
                        if (context.isUninstallForUpgrade()) {
                return false;

            }
            if (!Util.isLinux()) {
                return false;

            }
            String userHome = (String) context.getVariable("sys.userHome");
            // The path is built by string concatenation with a literal '/' separator and a leading
            // dot on the folder name, which matches the Linux-only branch above.
            File file = new File(userHome + "/.Genevestigator");
            // list() is reached only for an existing directory; a folder holding even one entry
            // makes the script return false.
            if (file.isDirectory() && file.list().length == 0) {
                return true;

            }
            return false;

    }

    protected Object evaluate(Object[] args) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((UninstallerContext) args[0], (UninstallAction) args[1]));
    }
}
