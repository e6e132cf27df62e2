/*
 * Saves a laid-out 400 by 300 panel in each format through ScalingImageConsumer and
 * ImageSavingWorker. The files are read back with ImageIO, a PDF reader and an XML parser.
 * consumeAView hands the panel to the consumer before each test, and save runs one worker for an
 * extension and waits for it. The scaling test sets a size through ScalePanel before saving again.
 * Each test gets a fresh consumer and a fresh temporary folder.
 */
package client.export.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * Save Image as the ImageExportAction joins it, after the view has handed over its component: the preview, the
 * scaling and the writing of each format. (A tool's chart needs a display to lay out its tick marks, so a plain
 * panel stands for it here.)
 */
public class ImageSavingWorkerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Shared by the preview, the scale panel and every save of a test; a size set on it applies to
	 * the files saved afterwards.
	 */
	private final ScalingImageConsumer imageConsumer = new ScalingImageConsumer();

	@Before
	public void consumeAView() throws Exception {
		JPanel view = new JPanel(new BorderLayout());
		view.setBackground(Color.RED);
		view.add(new JLabel("ALB in liver"), BorderLayout.NORTH);
		// The panel is never shown, so it is sized and laid out by hand; the consumer's original
		// size of 400 by 300 comes from here.
		view.setSize(400, 300);
		view.doLayout();
		imageConsumer.consume(view);
	}

	private File save(String extension) throws Exception {
		File file = new File(folder.getRoot(), "view." + extension);
		// execute runs the worker on a background thread; get waits for it and rethrows any
		// failure wrapped in ExecutionException.
		ImageSavingWorker worker = new ImageSavingWorker((JComponent) new JInternalFrame().getContentPane(), null,
				imageConsumer, file, extension);
		worker.execute();
		worker.get();
		return file;
	}

	@Test
	public void previewThenEachFormat() throws Exception {
		PreviewSelectorAccessory preview = new PreviewSelectorAccessory(imageConsumer);
		assertTrue(preview.isImageFeasible());

		for (String extension : new String[] { "png", "jpg", "gif" }) {
			BufferedImage image = ImageIO.read(save(extension));
			assertEquals(400, image.getWidth());
			assertEquals(300, image.getHeight());
			// Pixel (200, 200) lies below the label, in the red background. jpg and gif may shift
			// the colour, so only a strong red is required.
			Color color = new Color(image.getRGB(200, 200));
			assertTrue(extension + " " + color, color.getRed() > 200 && color.getGreen() < 50 && color.getBlue() < 50);
		}
		PdfReader pdf = new PdfReader(save("pdf").getPath());
		assertEquals(1, pdf.getNumberOfPages());
		// The page size in PDF points equals the pixel size, within half a point.
		assertEquals(400, pdf.getPageSize(1).getWidth(), 0.5);
		assertEquals(300, pdf.getPageSize(1).getHeight(), 0.5);
		pdf.close();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turns off loading of an external DTD, so parsing the SVG needs no network.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); // offline
		Element svg = factory.newDocumentBuilder().parse(save("svg")).getDocumentElement();
		assertEquals("svg", svg.getTagName());
		assertEquals("400", svg.getAttribute("width"));
		assertEquals("300", svg.getAttribute("height"));
		assertTrue(svg.getTextContent().contains("created with GENEVESTIGATOR"));
	}

	@Test
	public void scaledImageHasTheChosenSizeWithinTheLimits() throws Exception {
		// 150 is the largest percentage. Example: 500% is cut to 150%, so 400 × 1.5 = 600 by 300 ×
		// 1.5 = 450.
		ScalePanel scalePanel = new ScalePanel(imageConsumer.getOriginalSize(), 150);
		JTextField percentage = null;
		// Takes the PercentageTextField among the panel's direct children; if there is none,
		// percentage stays null.
		for (Component component : scalePanel.getComponents()) {
			if (component instanceof PercentageTextField) {
				percentage = (JTextField) component;
			}
		}

		percentage.setText("500%"); // more than the limit: the largest scale
		// postActionEvent fires the field's action listeners as Enter would, and the panel then
		// recomputes the size.
		percentage.postActionEvent();
		assertEquals(Map.of("width", 600, "height", 450), size(scalePanel));
		percentage.setText("50%");
		percentage.postActionEvent();
		// 50% halves 400 by 300 to 200 by 150.
		assertEquals(Map.of("width", 200, "height", 150), size(scalePanel));

		// the scaling frame's OK hands the size to the image
		imageConsumer.setImageSize(scalePanel.getImageSize().width, scalePanel.getImageSize().height);
		BufferedImage image = ImageIO.read(save("png"));
		assertEquals(200, image.getWidth());
		assertEquals(150, image.getHeight());
		// The PDF page follows the chosen size too.
		PdfReader pdf = new PdfReader(save("pdf").getPath());
		assertEquals(200, pdf.getPageSize(1).getWidth(), 0.5);
		pdf.close();
	}

	private static Map<String, Integer> size(ScalePanel scalePanel) {
		return Map.of("width", scalePanel.getImageSize().width, "height", scalePanel.getImageSize().height);
	}
}
