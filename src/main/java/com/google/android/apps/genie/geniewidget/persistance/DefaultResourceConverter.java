/*
 * Decides how each downloaded file is stored. Files whose extension marks them as markup (HTML,
 * XML, RSS, XSL and similar) are streamed through an HtmlParser, "css" files through a CssParser,
 * and both parsers receive the resolver so they can rewrite references. Any other extension, or
 * none at all, is moved to the output name unchanged. On the parsing path the input file is
 * deleted after processing, so either way the content ends up only under the output name.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultResourceConverter implements ResourceConverter {

	/**
	 * Helper method to process the downloaded file with a given {@link ContentParser}
	 * 
	 * @param inFileName the name of the downloaded file (deleted after processing)
	 * @param outFileName the name of output file
	 * @param parser the parser to be used for processing of the downloaded file
	 * @param url url of the content being converted (used for URL conversions)
	 * @param charsetName character encoding of the content being converted
	 * @throws IOException
	 */
	private void parseFile(String inFileName, String outFileName, ContentParser parser, String url, String charsetName) throws IOException {
		// Both streams use 8 KB buffers. The parser reads the whole input and writes the converted
		// content itself.
		File oldFile = new File(inFileName);
		InputStream input = new BufferedInputStream(new FileInputStream(oldFile), 8192);
		try {
			OutputStream output = new BufferedOutputStream(new FileOutputStream(outFileName), 8192);
			try {
				parser.process(url, charsetName, input, output);
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
		
		// Closing the output flushes its buffer to disk. The input is deleted only after both
		// streams are closed, and only if process returned normally.
		oldFile.delete();
		
		return;
	}

	@Override
	public void convert(String url, String inputFileName, String outputFileName, String charsetName, ResourceResolver resourceResolver) throws IOException {
		// The comparisons are case-sensitive, so "HTML" or "CSS" does not match and the file is
		// renamed without conversion.
		String extension = PathUtils.getExtension(inputFileName);
		if (extension != null) {
			if (extension.equals("dtd")  ||			// DTD
			    extension.equals("htm")  ||			// HTML 
			    extension.equals("html") ||			// HTML
			    extension.equals("rss")	 ||			// RSS feed is XML
			    extension.equals("wml")  ||			// Wireless Markup Language
			    extension.equals("xbl")  ||			// XBL
			    extension.equals("xhtm") ||			// XHTML
			    extension.equals("xhtml")||			// XHTML
			    extension.equals("xml")	 ||			// XML
			    extension.equals("xsl")  ||			// XSL
			    extension.equals("xslt")) {			// XSLT
				parseFile(inputFileName, outputFileName, new HtmlParser(resourceResolver), url, charsetName);
				return;
			}
			if (extension.equals("css")) {
				parseFile(inputFileName, outputFileName, new CssParser(resourceResolver), url, charsetName);
				return;
			}
		}
	    // No conversion required, just rename the file
		File oldFile = new File(inputFileName);
		File newFile = new File(outputFileName);

		// The file keeps its bytes and only moves to the output name.
		oldFile.renameTo(newFile);
		return;
	}


}
