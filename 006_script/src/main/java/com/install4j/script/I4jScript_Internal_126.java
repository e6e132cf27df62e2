/*
 * Returns true when the installer runs on Windows or Linux and false on any other platform, using
 * only the static Util platform checks.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_126 extends Script
{
    private static final long serialVersionUID = 1L;


    @SuppressWarnings("UnusedDeclaration")
    private boolean eval(final InstallerContext context, final InstallAction installerScreen) throws Exception
    {
                        // The false branch needs both checks to fail. On macOS isWindows() and
                        // isLinux() are both false, so the script returns false there.
                        if (!Util.isWindows() && !Util.isLinux()) {
                return false;

            }
            return true;
    }

    protected Object evaluate(Object[] args) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
