/*
 * Opens the selected tool's tutorial video in a browser through BrowserProvider and counts the
 * use. Before opening the video, it creates an OpeningPageHint for the window that holds the
 * clicked component.
 */
package client.action;

import client.base.Genevestigator;
import client.base.ToolSetManager;
import client.browser.BrowserProvider;
import client.component.OpeningPageHint;
import client.tool.Tool;
import client.usage.UsageCounterTracker;

import constant.UsageCounterKeys;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.SwingUtilities;

public class TutorialVideoAction extends BaseAction
{
	private static final long serialVersionUID = 1L;

	public TutorialVideoAction(Genevestigator genevestigator)
	{
		// The action has no name; it is identified only by its command key and tooltip.
		super(null, genevestigator);
		putValue(ACTION_COMMAND_KEY, "TutorialVideoAction");
		putValue(SHORT_DESCRIPTION, "Show tutorial video");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ToolSetManager toolSetManager = getGenevestigator().getToolSetManager();
		Tool selectedTool = toolSetManager.getSelectedTool();
		String tutorialVideoPath = selectedTool.getTutorialVideoPath();
		// If the tool has no video path, the action does nothing and no usage is counted.
		if (tutorialVideoPath != null)
		{
			try
			{
				//attach the opening page hint to the window of the source component
				Component source = (Component) e.getSource();
				new OpeningPageHint(SwingUtilities.windowForComponent(source));
				//open the weblink
				URL videoURL = new URL(tutorialVideoPath);
				BrowserProvider.getBrowser().showDocument(videoURL, "Genevestigator");

				UsageCounterTracker.update(UsageCounterKeys.FEATURE_TUTORIALVIDEOBUTTON);
			}
			catch (MalformedURLException e1)
			{
				// A malformed video path is rethrown unchecked. By that point the hint has already
				// been created, but the browser is never opened.
				throw new RuntimeException(e1);
			}
		}
	}
}
