/*
 * Owns the client's single Preferences object and is where its settings get changed. The
 * constructor builds defaults from the data service's naming schemes, with the green-black-red
 * scheme on, the genel hidden and the gene genel type. Each setter writes through the
 * package-private Preferences setter and then synchronously calls every registered listener. Each
 * call gets an event with a type tag and that same Preferences object. Most setters fire only on a
 * real change; the naming-scheme setter fires on every call.
 */
package client.preferences;

import client.base.Genevestigator;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesChangeEventType;
import client.event.PreferencesListener;

import constant.GenelTypes;

import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreferencesManager {

	private Preferences preferences;

	private List<PreferencesListener> preferencesListeners;

	public PreferencesManager(Genevestigator genevestigator) {
		Map<Organism, NamingScheme> defaultNamingSchemas = genevestigator.getDataService().getDefaultNamingSchemes();
		preferences = new Preferences(defaultNamingSchemas, true, false, GenelTypes.GENE);
		// Listeners are called in the order they were added. A listener added twice is called
		// twice, and one remove drops only its first occurrence.
		preferencesListeners = new ArrayList();
	}

	public void addPreferencesListener(PreferencesListener listener){
		preferencesListeners.add(listener);
	}

	public void removePreferencesListener(PreferencesListener listener){
		preferencesListeners.remove(listener);
	}

	private void firePreferencesChanged(PreferencesChangeEventType type){
		// The event carries the live Preferences object, not a copy, so listeners read the values
		// as they are now. A listener that adds or removes listeners during this loop makes the
		// ArrayList iterator throw ConcurrentModificationException.
		PreferencesChangeEvent e = new PreferencesChangeEvent(this, type, preferences);
		for(PreferencesListener listener: preferencesListeners){
			listener.preferencesChanged(e);
		}
	}

	public Preferences getPreferences() {
		return preferences;
	}

    public void setNamingSchemeByOrganism(Map<Organism, NamingScheme> defaultNamingSchemes) {
		preferences.setNamingSchemeByOrganism(defaultNamingSchemes);
		// There is no equality check here, so listeners get PREFERRED_NAMING_SCHEME even when the
		// same map is passed again.
		firePreferencesChanged(PreferencesChangeEventType.PREFERRED_NAMING_SCHEME);
    }

	public void setShowGenel(boolean showGenel) {
		if (showGenel != preferences.getShowGenel()) {
			preferences.setShowGenel(showGenel);
			firePreferencesChanged(PreferencesChangeEventType.SHOW_GENEL);
		}
	}

	public void setColorSchemeGreenBlackRed(boolean colorSchemeGreenBlackRed) {
        if (colorSchemeGreenBlackRed != preferences.isColorSchemeGreenBlackRed()) {
            preferences.setColorSchemeGreenBlackRed(colorSchemeGreenBlackRed);
            firePreferencesChanged(PreferencesChangeEventType.COLOR_SCHEME);
        }
	}

	public void setGenelType(GenelType genelType) {
		// equals is called on the argument, so a null genelType throws NullPointerException before
		// anything changes.
		if (!genelType.equals(preferences.getGenelType())) {
			preferences.setGenelType(genelType);
			firePreferencesChanged(PreferencesChangeEventType.GENEL_TYPE);
		}
	}

    public void setVisibleAnnotationColumn(OptionalAnnotationColumn column, boolean visible){
		// Setting a column to the visibility it already has sends no event.
		if(visible != preferences.isVisibleAnnotationColumn(column)) {
			preferences.setVisibleAnnotationColumn(column, visible);
			firePreferencesChanged(PreferencesChangeEventType.OPTIONAL_ANNOTATION_COLUMN);
		}
    }
}
