/*
 * Yields true when the current run is not an update installation. The context and screen are taken
 * positionally from the argument array, and the negated flag is wrapped as the result.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_124 extends Script
{
    private static final long serialVersionUID = 1L;


    @SuppressWarnings("UnusedDeclaration")
    private boolean eval(final InstallerContext context, final InstallerScreen installerScreen) throws Exception
    {
                        // Example: a first-time install has isUpdateInstallation() false, which
                        // turns into true here.
                        return !context.isUpdateInstallation();
    }

    protected Object evaluate(Object[] args) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallerScreen) args[1]));
    }
}
