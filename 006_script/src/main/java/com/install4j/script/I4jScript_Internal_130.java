/*
 * Uninstaller counterpart of a console check: it returns true unless the uninstaller runs in
 * console mode. evaluate unpacks four positional arguments, and eval reads only the context.
 */
package com.install4j.script;

import com.install4j.api.context.UninstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JTextArea;

public class I4jScript_Internal_130 extends Script
{
    private static final long serialVersionUID = 1L;


    @SuppressWarnings("UnusedDeclaration")
    private boolean eval(final UninstallerContext context, final FormComponent installerScreen, final FormEnvironment formEnvironment, final JTextArea textArea) throws Exception
    {
                        return !context.isConsole();
    }

    protected Object evaluate(Object[] args) throws Exception
    {
        // The argument order is context, form component, form environment, text area; a wrongly
        // typed entry throws ClassCastException before eval runs.
        return PrimitiveWrapper.wrap(eval((UninstallerContext) args[0], (FormComponent) args[1], (FormEnvironment) args[2], (JTextArea) args[3]));
    }
}
