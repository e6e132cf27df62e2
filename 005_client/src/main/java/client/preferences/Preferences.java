/*
 * Holds the client's display settings: a naming scheme for each organism, the green-black-red
 * color flag, whether the genel is shown and which genel type is used, and the set of optional
 * annotation columns that are visible. Readers use the public getters. The setters are
 * package-private, so only classes in this package, such as the manager that also notifies
 * listeners, can change a value. The column set starts empty, so every optional column, including
 * the original sample ID, begins hidden.
 */
package client.preferences;

import client.component.table.annotation.OptionalAnnotationColumn;

import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;

public class Preferences implements Serializable {

	private Map<Organism, NamingScheme> namingSchemeByOrganism;

	private boolean colorSchemeGreenBlackRed;

	private boolean showGenel;

	private GenelType genelType;

	/**
	 * This set is created once and then changed in place by setVisibleAnnotationColumn; it is
	 * never replaced.
	 */
	private EnumSet<OptionalAnnotationColumn> optionalAnnotationColumns;

	public Preferences(Map<Organism, NamingScheme> namingSchemeByOrganism, boolean colorSchemeGreenBlackRed, boolean showGenel,
				GenelType genelType) {
		this.namingSchemeByOrganism = namingSchemeByOrganism;
		this.colorSchemeGreenBlackRed = colorSchemeGreenBlackRed;
		this.showGenel = showGenel;
		this.genelType = genelType;
		//default: the column set is empty
		this.optionalAnnotationColumns = EnumSet.noneOf(OptionalAnnotationColumn.class);
	}

	public Map<Organism, NamingScheme> getNamingSchemeByOrganism() {
		// Callers get a read-only view: writing through it throws UnsupportedOperationException,
		// but later changes to the stored map still show through it.
		return Collections.unmodifiableMap(namingSchemeByOrganism);
	}

	public boolean getShowGenel() {
		return showGenel;
	}

	public boolean isColorSchemeGreenBlackRed() {
		return colorSchemeGreenBlackRed;
	}

	public GenelType getGenelType() {
		return genelType;
	}


    public boolean isShowOriginalSampleID() {
        return isVisibleAnnotationColumn(OptionalAnnotationColumn.ORIGINAL_SAMPLE_ID);
    }


    public boolean isVisibleAnnotationColumn(OptionalAnnotationColumn column){
    	return optionalAnnotationColumns.contains(column);
    }

	/**
	 * Unlike the naming map, the live set is returned here, so a caller that edits it changes
	 * column visibility without going through the manager's change notification.
	 */
	public EnumSet<OptionalAnnotationColumn> getOptionalAnnotationColumns() {
		return optionalAnnotationColumns;
	}

    void setNamingSchemeByOrganism(Map<Organism, NamingScheme> namingSchemeByOrganism) {
		this.namingSchemeByOrganism = namingSchemeByOrganism;
	}

	void setShowGenel(boolean showGenel) {
		this.showGenel = showGenel;
	}

	void setColorSchemeGreenBlackRed(boolean colorSchemeGreenBlackRed) {
		this.colorSchemeGreenBlackRed = colorSchemeGreenBlackRed;
	}

	void setGenelType(GenelType genelType) {
		this.genelType = genelType;
	}

    /**
     * Adding a column that is already present, or removing one that is absent, leaves the set
     * unchanged.
     */
    void setVisibleAnnotationColumn(OptionalAnnotationColumn column, boolean visible){
    	if(visible) {
			this.optionalAnnotationColumns.add(column);
		} else {
			this.optionalAnnotationColumns.remove(column);
		}
	}
}
