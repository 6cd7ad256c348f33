/*
 * Stand-in for the PDF library the app was written against, made for this app: a page of the
 * given size ({width, height} in points) in the document, through com.pdfjet.
 */
package com.pdf;

import com.pdfjet.Page;

public class PdfImageSize {

	final Page page;

	public PdfImageSize(PdfDocument document, double[] size) throws Exception {
		page = new Page(document.pdf, new float[] { (float) size[0], (float) size[1] });
	}
}
