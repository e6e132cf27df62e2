/*
 * Returns true only when the uninstaller runs on Linux and is not part of an upgrade. Any other
 * platform, or an upgrade run, returns false.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_138 extends Script
{
    private static final long serialVersionUID = 1L;


    @SuppressWarnings("UnusedDeclaration")
    private boolean eval(final UninstallerContext context, final UninstallAction installerScreen) throws Exception
    {
                // Either condition alone is enough for false. Example: on Linux during an upgrade
                // the first operand is false but the second is true, so the result is false.
                if (!Util.isLinux() || context.isUninstallForUpgrade()) {
                return false;

            }
            return true;
    }

    protected Object evaluate(Object[] args) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((UninstallerContext) args[0], (UninstallAction) args[1]));
    }
}
