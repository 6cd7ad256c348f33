/*
 * Stand-in for the PDF library the app was written against, made for this app: a PNG image of
 * the document, drawn on a page through com.pdfjet.
 */
package com.pdf;

import com.pdfjet.Image;
import com.pdfjet.ImageType;

import java.io.InputStream;

public class PdfImage {

	private final Image image;

	public PdfImage(PdfDocument document, InputStream stream) throws Exception {
		image = new Image(document.pdf, stream, ImageType.PNG);
	}

	public double getWidth() {
		return image.getWidth();
	}

	public double getHeight() {
		return image.getHeight();
	}

	/* Places the image at the top left corner of the page it is drawn on. */
	public void prepare() {
		image.setPosition(0f, 0f);
	}

	public void drawOn(PdfImageSize size) throws Exception {
		image.drawOn(size.page);
	}
}
