/*
 * Sets up the correlation-matrix tool, which starts on the sample profile and creates one
 * CorrelMatrixToolImplementation per profile from the data provider and projector it is given. It
 * creates a single CorrelMatrixView and a toolbar. The view and the tool are both registered as
 * profile listeners on that toolbar, and its Run button calls run(). Settings, usage and runtime
 * keys, the help action and data export are all switched off here by returning null, false or
 * doing nothing.
 */
package client.tool.correlmatrix;

import client.base.Genevestigator;
import client.constant.ToolConstants;
import client.data.projector.FloatMatrixProjector;
import client.data.provider.ToolDataProvider;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.signature.AbstractSignatureDataProvider;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.clustering.base.ClusteringTool;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;

import constant.UsageDataKey;

import domain.category.Profile;
import domain.category.ProfileElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;

@ToolPermission("T_SS_CMAT")
public class CorrelMatrixTool
		extends
		ClusteringTool<CorrelMatrixTool, CorrelMatrixToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>> {
	/**
	 * Assigned in createViews. createMultiProfileToolBar registers it as a profile listener, so it
	 * relies on createViews having run first; otherwise a null listener would be added.
	 */
	private CorrelMatrixView view;
	public static final Profile DEFAULT_INITIAL_PROFILE = Profile.SAMPLE;

	public CorrelMatrixTool(Genevestigator genevestigator) {
		super(ToolConstants.CORRELATION_MATRIX, genevestigator, DEFAULT_INITIAL_PROFILE);
	}

	@Override
	protected <Y extends ProfileElement, T, CC extends ChipCount> CorrelMatrixToolImplementation<? extends ProfileElement, ?, ? extends ChipCount> createImplementation(
			Profile profile, ToolDataProvider<Y, T, CC> dataProvider,
			FloatMatrixProjector<MeasureItem, Y, T> projector, AbstractSignatureDataProvider<Y, T> signatureDataProvider) {
		// The signature data provider is not passed on, and the implementation's constructor hands
		// null in its place to its superclass.
		return new CorrelMatrixToolImplementation<Y, T, CC>(this, profile.getCaption(), getUsageDataKey(profile),
				getRuntimeDataKey(profile), dataProvider, projector, genevestigator);
	}

	@Override
	protected UsageDataKey getUsageDataKey(Profile profile) {
		return null;
	}

	@Override
	protected UsageDataKey getRuntimeDataKey(Profile profile) {
		return null;
	}

	@Override
	protected MultiProfileToolBar createMultiProfileToolBar() {
		// getHelpAction() returns null here, so the toolbar is built without a help action.
		CorrelMatrixToolBar toolBar = new CorrelMatrixToolBar(this, getHelpAction(), genevestigator);
		toolBar.addProfileListener(view);
		toolBar.addProfileListener(this);
		toolBar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				run();
			}
		});
		return toolBar;
	}

	@Override
	protected ToolSettings getDefaultSettings(Profile profile) {
		return null;
	}

	@Override
	protected ToolSettings saveSettings() {
		return null;
	}

	@Override
	protected void restoreSettings(ToolSettings settings) {
	}

	@Override
	protected void createViews(List<View<? extends Tool>> views) {
		view = new CorrelMatrixView(this);
		views.add(view);
	}

	@Override
	public boolean isDataExportPermittedForCurrentUser() {
		return false;
	}

	@Override
	protected Action getHelpAction() {
		return null;
	}

}
