// Stand-in for the install4j API: install4j is the host program that runs the scripts and launchers; it is not rebuilt here.
package com.install4j.api.formcomponents;

// A component on a form screen.
public interface FormComponent {
}
