/*
 * Asks the console user to confirm with OK or Cancel and returns the answer as a boolean. The
 * question text comes from the ConsoleWelcomeLabel message, with the application name as its only
 * format argument.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Console;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_121 extends Script
{
    private static final long serialVersionUID = 1L;


    @SuppressWarnings("UnusedDeclaration")
    private boolean eval(final InstallerContext context, final FormComponent installerScreen, final FormEnvironment formEnvironment, final Console console) throws Exception
    {
                        return console.askOkCancel(context.getMessage("ConsoleWelcomeLabel", new Object[]{context.getApplicationName()}), true);
    }

    protected Object evaluate(Object[] args) throws Exception
    {
        // The order is context, form component, form environment, console; the console at args[3]
        // is the object that asks the question.
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (FormComponent) args[1], (FormEnvironment) args[2], (Console) args[3]));
    }
}
