// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.formcomponents;

// The form screen that holds the form components.
public interface FormEnvironment {
}
