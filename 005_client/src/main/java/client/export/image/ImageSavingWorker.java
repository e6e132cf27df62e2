/*
 * Saves a scaled component image as PDF, SVG or bitmap in a background worker. doInBackground
 * checks for cancellation, picks a writer by the exact file extension, and checks again after
 * writing. Each writer takes the component and the target size from the ScalingImageConsumer and
 * lets the consumer paint onto a format-specific Graphics2D: an iText page, a JFreeSVG canvas, or
 * a BufferedImage that ImageIO writes.
 */
package client.export.image;

import client.base.LookAndFeelProvider;
import client.worker.FileSavingWorker;
import client.worker.PostProcessor;

import com.itextpdf.awt.PdfGraphics2D;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import org.jfree.svg.SVGGraphics2D;
import org.jfree.svg.SVGUtils;

import util.cancellation.CancellationUtils;

public class ImageSavingWorker extends FileSavingWorker<Void> {

	private final ScalingImageConsumer imageConsumer;

	private final String fileExtension;

	/**
	 * Largest page side allowed for PDF output; SVG and bitmap output are not capped here.
	 */
	private final static int MAX_PXL = 14000;

	public ImageSavingWorker(JComponent component,
			PostProcessor<Void> postProcessor,
			ScalingImageConsumer imageConsumer, File file, String fileExtension) {
		super(component, true, file, postProcessor);
		this.imageConsumer = imageConsumer;
		this.fileExtension = fileExtension;
	}

	@Override
	public Void doInBackground() throws Exception {
		CancellationUtils.cancelIfInterrupted();
		// The match is case-sensitive, so "PDF" or "SVG" fall through to the bitmap branch.
		if (fileExtension.equals("pdf")) {
			writePDF();
		} else if (fileExtension.equals("svg")) {
			writeSVG();
		} else {
			writeBitmap();
		}
		CancellationUtils.cancelIfInterrupted();
		return null;
	}

	private void writePDF() throws FileNotFoundException, DocumentException {
		Component component = imageConsumer.getComponent();
		Dimension imageSize = imageConsumer.getImageSize();
		// The height ratio is used as the scale for both axes. If either target side exceeds
		// MAX_PXL, the smaller cap factor shrinks both. For example, a 28000x7000 target for a
		// 1400x350 component gives originalScale 20 and scale 0.5, which yields a 14000x3500 page
		// and a paint factor of 10.
		float originalScale = (float) imageSize.height / component.getHeight();
		float scaleWidth = 1;
		float scaleHeight = 1;
		if (imageSize.width > MAX_PXL) {
			scaleWidth = (float) MAX_PXL / imageSize.width;
		}
		if (imageSize.height > MAX_PXL) {
			scaleHeight = (float) MAX_PXL / imageSize.height;
		}

		float scale = Math.min(scaleWidth, scaleHeight);
		float scaledWidth = (float) component.getWidth() * originalScale
				* scale;
		float scaledHeight = (float) component.getHeight() * originalScale
				* scale;
		Document document = new Document(new RectangleReadOnly(scaledWidth,
				scaledHeight));
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(
				getFile()));
		// The document must be open before drawing to the writer's direct content; close then
		// finishes the page.
		document.open();
		PdfContentByte contentByte = writer.getDirectContent();
		Graphics2D graphics = new PdfGraphics2D(contentByte, scaledWidth,
				scaledHeight);
		imageConsumer.paintScaledImage(graphics, originalScale * scale,
				originalScale * scale);
		document.close();
	}

	private void writeSVG() throws IOException {
		Dimension imageSize = imageConsumer.getImageSize();
		SVGGraphics2D graphics = new SVGGraphics2D(imageSize.width,
				imageSize.height);
		// The geometric precision hints ask for exact shapes and text instead of pixel-snapped
		// ones.
		graphics.setShapeRendering("geometricPrecision");
		graphics.setTextRendering("geometricPrecision");
		imageConsumer.paintScaledImage(graphics);
		String svgElement = graphics.getSVGElement();
		SVGUtils.writeToSVG(getFile(), svgElement);
	}

	private void writeBitmap() throws IOException {
		Dimension imageSize = imageConsumer.getImageSize();
		BufferedImage image = new BufferedImage(imageSize.width,
				imageSize.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		LookAndFeelProvider.enableTextAntialiasing(graphics);
		imageConsumer.paintScaledImage(graphics);
		// The lowercased extension serves as the ImageIO format name, for example "png".
		ImageIO.write(image, fileExtension.toLowerCase(), getFile());
	}

}
