/*
 * Stand-in for the PDF library the app was written against, made for this app: it hands on to
 * the served package com.pdfjet (pdfjet), so a real PDF is written to the stream.
 */
package com.pdf;

import com.pdfjet.PDF;

import java.io.OutputStream;

public class PdfDocument {

	final PDF pdf;

	public PdfDocument(OutputStream stream) throws Exception {
		pdf = new PDF(stream);
	}

	public void close() throws Exception {
		pdf.close();
	}
}
