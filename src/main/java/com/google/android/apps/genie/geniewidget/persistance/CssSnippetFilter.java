/*
 * Streams CSS declarations from a DataPipe and copies them to the output, dropping CSS comments
 * and rewriting the argument of every url(...) that it recognizes. process() runs one state
 * machine over the input. For each peeked character, the current state either passes it through
 * with pipe(), consumes it with read() without output, or collects it as part of a URL. While a
 * URL is being collected, its raw bytes build up in a byte buffer that is decoded with
 * charsetName, and decoded escapes and code points go into a StringBuilder. When the closing ')'
 * arrives, downloadTransformed hands the finished text to the ResourceResolver and writes the
 * converted address in double quotes. The loop stops at endCharacter in the declaration states, or
 * when the pipe returns -1.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * {@link CssSnippetFilter} processes a stream of style attribute contents
 * of HTML tags and replaces references to external resources with converted ones. References to external
 * content appear in forms of url('link_description').
 */
class CssSnippetFilter {

	/**
	 * TOKEN_U is entered only from AFTER_COLUMN, and the u, r and l states then match the keyword
	 * one letter at a time. So "url" is recognized only at the start of a value or after
	 * whitespace, and only in lower case; a "u" inside a regular token is plain text.
	 */
	private enum ParsingState {
		BEFORE_COLUMN, // before ':' character that starts an attribute value 
		AFTER_COLUMN, // after ':' character that starts an attribute value or after whitespace ending a regular token
		REGULAR_TOKEN, // inside a regular token (not a comment, url, or " or ') 
		DOUBLE_QUOTES, // inside a section of " ... " quotes 
		ESCAPE_IN_DOUBLE_QUOTES, // after \ inside a section in " ... " quotes
		SINGLE_QUOTES, // inside a section of ' ... ' quotes
		ESCAPE_IN_SINGLE_QUOTES, // after \ inside a section in ' ... ' quotes
		TOKEN_U, // after u
		TOKEN_R, // after r
		TOKEN_L, // after l
		URL_FUNCTION, // just after the "(" of the URL function
		URL_INSIDE_DOUBLE_QUOTES, // inside " ... " quotes of the url("") function
		URL_INSIDE_SINGLE_QUOTES, // inside ' ... ' quotes of the url('') function
		URL_ESCAPE_IN_DOUBLE_QUOTES, // expecting escaped sequence inside " ... " quotes in url("")
		URL_ESCAPE_IN_SINGLE_QUOTES, // expecting escaped sequence inside ' ... ' quotes in url('')
		URL_EXPECTING_CLOSE_BRACKET, // inside url() (possibly with whitespace inside ( and )) and expecting ')' character
	}

	/**
	 * Base address of the document, passed as the first argument of every convertResource call.
	 */
	private String url;
	private DataPipe pipe;
	private ResourceResolver resolver;
	/**
	 * bytesToString may permanently replace this with ISO-8859-1, and downloadTransformed then
	 * writes with the replacement.
	 */
	private String charsetName;
	/**
	 * Compared against peeked values only in the declaration states; quoted and url() states treat
	 * it as ordinary content.
	 */
	private int endCharacter;

	/**
	 * Construct {@link CssSnippetFilter} object.
	 * 
	 * @param url the URL of the downloaded resource
	 * @param pipe pipe from and to which the filtered style attribute content is pipe
	 * @param resolver interface to the downloaded resource to process its content
	 * @param charsetName character encoding of the downloaded HTML (ISO-8859-1, UTF-8 etc.)
	 * @param endCharacter defines what character means end of the style attribute content
	 */
	public CssSnippetFilter(
			final String url, final DataPipe pipe, final ResourceResolver resolver, 
			final String charsetName, final int endCharacter) {
		this.url = url;
		this.pipe = pipe;
		this.resolver = resolver;
		this.charsetName = charsetName;
		this.endCharacter = endCharacter;
	}
	
	/**
	 * Process the input for all character until {@code endCharacter} character is hit, or input ends.
	 * 
	 * @throws IOException
	 */
	public void process() throws IOException {
		// Every state branch below consumes the peeked character through pipe() or read(). If a
		// branch did not, the next peek would return the same character and the loop would never
		// advance.
		int currentChar = pipe.peek();
		
		ParsingState state = ParsingState.BEFORE_COLUMN;
		
		// Used to collect characters for further processing in case of
		// url(something)
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The byte buffer must always be flushed into this builder before an escape or code point
		// is appended, so that text keeps its input order.
		StringBuilder processedBuffer = new StringBuilder();
		// the code point parsed from the unicode escape sequence
		int codePoint = 0;
		// number of digits we parsed already in the unicode escape sequence
		int unicodeDigits = 0;
		
		// until we reached the end of the input stream or end of the style attribute content
		while (currentChar != -1) {
			switch (state) {
			
			// before the ':' character that typically starts an attribute value
			case BEFORE_COLUMN:
				// this is end of the attribute content
				if (currentChar == endCharacter) {
					// The end check comes before the '/' and ':' cases, so the end character ends
					// the snippet even if it is one of them.
					if (currentChar != -1) {
						pipe.pipe();
					}
					return;
				}
				switch (currentChar) {
				// The slash is consumed so that bypassComment can look at the following character.
				// When no comment is found, the slash is written back explicitly, because it was
				// read rather than piped. A found comment produces no output.
				case '/':
					// buffered read of the next character
					pipe.read();
					if (!CssCommentParser.bypassComment(pipe)) {
						pipe.write('/');
					}
					break;
				// For example, in "background: url(a.png)" the ':' leads here, the space keeps
				// AFTER_COLUMN, and the 'u' moves to TOKEN_U.
				case ':':
					state = ParsingState.AFTER_COLUMN;
					pipe.pipe();
					break;
				default:
					pipe.pipe();
					break;
				}
				break;
			
			// after ':' character that typically starts a value or after whitespace ending a regular token
			case AFTER_COLUMN:
				// this is end of the attribute content
				if (currentChar == endCharacter) {
					if (currentChar != -1) {
						pipe.pipe();
					}
					return;
				}
				switch (currentChar) {
				case '"':
					state = ParsingState.DOUBLE_QUOTES;
					pipe.pipe();
					break;
				case '\'':
					state = ParsingState.SINGLE_QUOTES;
					pipe.pipe();
					break;
				case '/':
					// buffered read of the next character
					pipe.read();
					if (!CssCommentParser.bypassComment(pipe)) {
						pipe.write('/');
					}
					break;
				// A ';' ends the declaration, so the next characters are again a property name,
				// where url() is not looked for.
				case ';':
					state = ParsingState.BEFORE_COLUMN;
					pipe.pipe();
					break;
				// skip over any whitespace immediately after the start of the value
				case '\t':
				case '\n':
				case '\r':
				case ' ':
					pipe.pipe();
					break;
				case 'u':
					state = ParsingState.TOKEN_U;
					pipe.pipe();
					break;
				default:
					state = ParsingState.REGULAR_TOKEN;
					pipe.pipe();
					break;
				}
				break;

			// just after Comment, after text within " ... " quotes or in regular token not a CSS comment, not url(), nor " ... " quote
			case REGULAR_TOKEN:
				// this is end of the attribute content
				if (currentChar == endCharacter) {
					if (currentChar != -1) {
						pipe.pipe();
					}
					return;
				}
				switch (currentChar) {
				case '/':
					// buffered read of the next character
					pipe.read();
					if (!CssCommentParser.bypassComment(pipe)) {
						pipe.write('/');
					}
					break;
				case ';':
					state = ParsingState.BEFORE_COLUMN;
					pipe.pipe();
					break;
				case '"':
					// stay in this state, do not switch it back to AFTER_COLUMN!
					// inside a regular token, text within " ... " qoutes should have no effect
					state = ParsingState.REGULAR_TOKEN;
					pipe.pipe();
					break;
				// end of the regular token, skip any whitespace as it is a sign that
				// url may be following
				case '\t':
				case '\n':
				case '\r':
				case ' ':
					state = ParsingState.AFTER_COLUMN;
					pipe.pipe();
					break;
				default:
					// stay in this state
					pipe.pipe();
					break;
				}	
				break;
			
			// inside " ... " quotes
			case DOUBLE_QUOTES:
				// always passthrough the character
				pipe.pipe();
				// switch state depending on the current character
				switch (currentChar) {
				// done with " ... "
				case '"':
					// The closing quote leads to REGULAR_TOKEN, not AFTER_COLUMN, so a url()
					// immediately after a quoted string with no whitespace between them is not
					// recognized.
					state = ParsingState.REGULAR_TOKEN;
					break;
				// escape character, the next character is always inside the same " ... " string,
				// but we need to jump to ESCAPE_IN_DOUBLE_QUOTES so the next character is inspected properly
				case '\\':
					state = ParsingState.ESCAPE_IN_DOUBLE_QUOTES;
					break;
				default:
					// everything else is just passed through, stay in this state
					break;
				}
				break;
			
			// the previous character triggered switch to ESCAPE state in " ... " quotes,
			// therefore everything is passed-through as no special characters are recognized
			case ESCAPE_IN_DOUBLE_QUOTES:
				// The escaped character is copied without being examined, so an escaped quote does
				// not end the string.
				pipe.pipe();
				state = ParsingState.DOUBLE_QUOTES;
				break;
			
			// inside ' ... ' quotes
			case SINGLE_QUOTES:
				// always passthrough the character
				pipe.pipe();
				// switch state depending on the current character
				switch (currentChar) {
				// done with ' ... '
				case '\'':
					state = ParsingState.REGULAR_TOKEN;
					break;
				// escape character, the next character is always inside the same ' ... ' string,
				// but we need to jump to ESCAPE_IN_SINGLE_QUOTES so the next character is inspected properly
				case '\\':
					state = ParsingState.ESCAPE_IN_SINGLE_QUOTES;
					break;
				default:
					// everything else is just passed through, stay in this state
					break;
				}
				break;
				
			// the previous character triggered switch to ESCAPE state in ' ... ' quotes,
			// therefore everything is passed-through as no special characters are recognized
			case ESCAPE_IN_SINGLE_QUOTES:
				pipe.pipe();
				state = ParsingState.SINGLE_QUOTES;
				break;
				
			// last 'u' character (possible start of a url function)
			case TOKEN_U:
				switch (currentChar) {
				// start-of-comment detected: eat the comment
				case '/':
					// buffered read of the next character
					pipe.read();
					if (!CssCommentParser.bypassComment(pipe)) {
						pipe.write('/');
					}
					// a comment or a lone '/' ends the possible url function
					state = ParsingState.REGULAR_TOKEN;
					break;
				case 'r':
					state = ParsingState.TOKEN_R;
					pipe.pipe();
					break;
				default:
					// Any other letter means the keyword is not "url". For example "underline"
					// goes u, then n, into REGULAR_TOKEN and is copied unchanged.
					state = ParsingState.REGULAR_TOKEN;
					pipe.pipe();
					break;
				}
				break;
	
			// last 'r' character (possible start of a url function)
			case TOKEN_R:
				switch (currentChar) {
				// start-of-comment detected: eat the comment
				case '/':
					pipe.read();
					if (!CssCommentParser.bypassComment(pipe)) {
						pipe.write('/');
					}
					// a comment or a lone '/' ends the possible url function
					state = ParsingState.REGULAR_TOKEN;
					break;
				case 'l':
					state = ParsingState.TOKEN_L;
					pipe.pipe();
					break;
				default:
					state = ParsingState.REGULAR_TOKEN;
					pipe.pipe();
					break;
				}
				break;

			// last 'l' character (possible start of a url function), we are in a URL function if this is a '('
			case TOKEN_L:
				switch (currentChar) {
				// '(' means we are in a URL function !!
				case '(':
					// Both buffers are cleared because they may still hold the text of an earlier
					// url() in the same snippet. The '(' is piped, so the output keeps "url(" and
					// the converted address follows it.
					buffer.reset();
					processedBuffer.setLength(0);
					pipe.pipe();
					state = ParsingState.URL_FUNCTION;
					break;
				// passthrough whitespace that may come before the '('
				case '\t':
				case '\n':
				case '\r':
				case ' ':
					pipe.pipe();
					break;
				// a comment may come before the '(', a lone '/' means this is not a URL function
				case '/':
					// buffered read of the next character
					pipe.read();
					if (!CssCommentParser.bypassComment(pipe)) {
						pipe.write('/');
						state = ParsingState.REGULAR_TOKEN;
					}
					break;
				default:
					state = ParsingState.REGULAR_TOKEN;
					pipe.pipe();
					break;
				}
				break;
	
			// after URL (
			case URL_FUNCTION:
				switch (currentChar) {
				// non-escaped " detected
				case '"':
					// The opening quote is consumed rather than piped, because downloadTransformed
					// writes its own double quotes around the converted address.
					state = ParsingState.URL_INSIDE_DOUBLE_QUOTES;
					// we can omit passing "
					pipe.read();
					break;
				// non-escaped ' detected
				case '\'':
					state = ParsingState.URL_INSIDE_SINGLE_QUOTES;
					// we can omit passing '
					pipe.read();
					break;
				// non-escaped ) detected, URL() function completed
				case ')':
					// This path is taken after a quoted argument or for "url()", and the text is
					// not trimmed, so spaces inside the quotes are kept. The ')' is piped after
					// the converted text, so the output becomes url("converted").
					state = ParsingState.REGULAR_TOKEN;
					// Append the buffer with processed url()
					processedBuffer.append(bytesToString(buffer));
					// Download and pipe the result
					downloadTransformed(processedBuffer.toString());
					// End the function (no need for buffer now)
					pipe.pipe();
					break;
				case '\t':
				case '\n':
				case '\r':
				case ' ':
					// Whitespace between '(' and the argument, or after a closing quote, is
					// dropped.
					pipe.read();
					break;
				default:
					// Unlike the quoted states, this passes the value returned by read() to
					// appendBuffer, so a non-positive value counts as a negated code point.
					state = ParsingState.URL_EXPECTING_CLOSE_BRACKET;
					appendBuffer(buffer, processedBuffer, pipe.read());
					break;
				}
				break;
				
			// after non-escaped " inside url("
			case URL_INSIDE_DOUBLE_QUOTES:
				switch (currentChar) {
				// non-escaped " detected, end parsing inside quotes
				case '"':
					// After the closing quote, URL_FUNCTION waits for whitespace or ')'.
					state = ParsingState.URL_FUNCTION;
					// omit passing this character THROUGH
					pipe.read();
					break;
				// escaped sequence detected
				case '\\':
					// put the current content
					processedBuffer.append(bytesToString(buffer));
					// and reset it to allow parsing of the escaped sequence
					buffer.reset();
					state = ParsingState.URL_ESCAPE_IN_DOUBLE_QUOTES;
					// The hex accumulator is restarted for every backslash, so digits from an
					// earlier escape never carry over.
					codePoint = 0;
					unicodeDigits = 0;
					// omit passing this character THROUGH
					pipe.read();
					break;
				// everything else is parsed as regular characters (they go to the buffer)
				default:
					// Bytes go to the byte buffer so that multi-byte characters are decoded
					// together with charsetName later.
					appendBuffer(buffer, processedBuffer, currentChar);
					// omit passing this character THROUGH
					pipe.read();
					break;
				}
				break;
			
			// after non-escaped ' inside url('
			case URL_INSIDE_SINGLE_QUOTES:
				switch (currentChar) {
				// non-escaped ' detected, end parsing inside quotes
				case '\'':
					state = ParsingState.URL_FUNCTION;
					// omit passing this character THROUGH
					pipe.read();
					break;
				// escaped sequence detected
				case '\\':
					// put the current content
					processedBuffer.append(bytesToString(buffer));
					// and reset it to allow parsing of the escaped sequence
					buffer.reset();
					state = ParsingState.URL_ESCAPE_IN_SINGLE_QUOTES;
					codePoint = 0;
					unicodeDigits = 0;
					// omit passing this character THROUGH
					pipe.read();
					break;
				// everything else is parsed as regular characters (they go to the buffer)
				default:
					appendBuffer(buffer, processedBuffer, currentChar);
					// omit passing this character THROUGH
					pipe.read();
					break;
				}
				break;
			
			// within the url(" \ ... section, switch to detect unicode escapes
			case URL_ESCAPE_IN_DOUBLE_QUOTES:
			case URL_ESCAPE_IN_SINGLE_QUOTES:
				// always omit passing the current character THROUGH
				pipe.read();
				// decide what escape sequence is detected based on the current character
				switch (currentChar) {
				// hex digit of a unicode escape sequence
				case '0': case '1': case '2': case '3': case '4': case '5': case '6':
				case '7': case '8': case '9':
					unicodeDigits++;
					// Hex digits shift in four bits at a time. For "\41 ", '4' gives 4, then '1'
					// gives 4*16+1 = 65, and the space emits code point 65, which is 'A'.
					codePoint = (codePoint << 4) + (currentChar - '0');
					break;
				case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
					unicodeDigits++;
					// A lower-case hex letter adds its value: 'a' adds 10, 'f' adds 15.
					codePoint = (codePoint << 4) + (10 + currentChar - 'a');
					break;
				case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
					unicodeDigits++;
					codePoint = (codePoint << 4) + (10 + currentChar - 'A');
					break;
				// whitespace ends the unicode escape sequence
				case ' ':
					// add the unicode sequence UTF bytes to the buffer
					if (unicodeDigits > 0) {
						processedBuffer.append(UnicodeUtils.decodeUtf32(codePoint));
					}
					else {
						// escaped space
						processedBuffer.append(" ");
					}
					// clear any traces of the unicode escape
					buffer.reset();
					
					if (state == ParsingState.URL_ESCAPE_IN_DOUBLE_QUOTES) {
						state = ParsingState.URL_INSIDE_DOUBLE_QUOTES;
					}
					else {
						state = ParsingState.URL_INSIDE_SINGLE_QUOTES;						
					}
					break;
					
				// similar escaped chars are put back to the buffer of regular characters
				case '"':
					// Without digits, an escaped quote is literal text. After digits, the pending
					// code point is emitted first. A '"' then closes a double-quoted argument,
					// while inside single quotes it is kept as a plain character; for example
					// url("\41") becomes "A".
					if (unicodeDigits == 0) {
						// escaped " detected, we shall stay inside the quotes
						processedBuffer.append("\"");
						if (state == ParsingState.URL_ESCAPE_IN_DOUBLE_QUOTES) {
							state = ParsingState.URL_INSIDE_DOUBLE_QUOTES;
						}
						else {
							state = ParsingState.URL_INSIDE_SINGLE_QUOTES;
						}
					}
					else {
						processedBuffer.append(UnicodeUtils.decodeUtf32(codePoint));
						// ending with unescaped " detected, we shall stay after url(" ...
						if (state == ParsingState.URL_ESCAPE_IN_DOUBLE_QUOTES) {
							state = ParsingState.URL_FUNCTION;
						}
						else {
							// inside ' ... ' the " is a plain character
							processedBuffer.append("\"");
							if (state == ParsingState.URL_ESCAPE_IN_DOUBLE_QUOTES) {
								state = ParsingState.URL_INSIDE_DOUBLE_QUOTES;
							}
							else {
								state = ParsingState.URL_INSIDE_SINGLE_QUOTES;
							}
						}
					}
					break;
				case '\'':
					// escaped ' detected, we shall stay inside the quotes
					if (unicodeDigits == 0) {
						processedBuffer.append("\'");
						if (state == ParsingState.URL_ESCAPE_IN_DOUBLE_QUOTES) {
							state = ParsingState.URL_INSIDE_DOUBLE_QUOTES;
						}
						else {
							state = ParsingState.URL_INSIDE_SINGLE_QUOTES;
						}
					}
					else {
						processedBuffer.append(UnicodeUtils.decodeUtf32(codePoint));
						// ending with unescaped ' detected, we shall stay after url(' ...
						if (state == ParsingState.URL_ESCAPE_IN_SINGLE_QUOTES) {
							state = ParsingState.URL_FUNCTION;
						}
						else {
							// inside " ... " the ' is a plain character
							processedBuffer.append("'");
							if (state == ParsingState.URL_ESCAPE_IN_DOUBLE_QUOTES) {
								state = ParsingState.URL_INSIDE_DOUBLE_QUOTES;
							}
							else {
								state = ParsingState.URL_INSIDE_SINGLE_QUOTES;
							}
						}
					}
					// clear any traces of the unicode escape
					buffer.reset();
					break;
				// a backslash ends the pending unicode escape and starts a new escape sequence
				case '\\':
					// After digits, a backslash emits the pending code point and starts a new
					// escape without leaving this state, so "\41\42 " yields "AB".
					if (unicodeDigits > 0) {
						processedBuffer.append(UnicodeUtils.decodeUtf32(codePoint));
					}
					// clear any traces of the unicode escape
					buffer.reset();
					codePoint = 0;
					unicodeDigits = 0;
					break;
				// any other escaped character is taken literally
				default:
					// A character that is not a hex digit ends a pending sequence and is then
					// taken literally, so "\41g" yields "Ag".
					if (unicodeDigits > 0) {
						processedBuffer.append(UnicodeUtils.decodeUtf32(codePoint));
					}
					buffer.reset();
					appendBuffer(buffer, processedBuffer, currentChar);
					if (state == ParsingState.URL_ESCAPE_IN_DOUBLE_QUOTES) {
						state = ParsingState.URL_INSIDE_DOUBLE_QUOTES;
					}
					else {
						state = ParsingState.URL_INSIDE_SINGLE_QUOTES;
					}
					break;
				}
				// a unicode escape sequence has at most 6 hex digits
				if ((unicodeDigits == 6)) {
					processedBuffer.append(UnicodeUtils.decodeUtf32(codePoint));
					buffer.reset();
					if (state == ParsingState.URL_ESCAPE_IN_DOUBLE_QUOTES) {
						state = ParsingState.URL_INSIDE_DOUBLE_QUOTES;
					}
					else {
						state = ParsingState.URL_INSIDE_SINGLE_QUOTES;
					}
					// Character after a full size escape character sometimes is whitespace which is ignored
					if (pipe.peek() == ' ') {
						pipe.read();
					}
				}
				break;
				
			// after URL (something) wait for )
			case URL_EXPECTING_CLOSE_BRACKET:
				switch (currentChar) {
				// finding the close bracket ) completes our URL
				case ')':
					// Whitespace before an unquoted argument was already dropped in URL_FUNCTION,
					// and trim removes whitespace before ')'. So "url( a.png )" converts "a.png".
					state = ParsingState.REGULAR_TOKEN;
					// Append the buffer with processed url()
					processedBuffer.append(bytesToString(buffer));
					// Download and pipe the result
					downloadTransformed(processedBuffer.toString().trim());
					// End the function (no need for buffer now)
					pipe.pipe();
					break;
				// everything else is parsed as regular characters (they go to the buffer)
				default:
					// omit passing this character THROUGH
					appendBuffer(buffer, processedBuffer, pipe.read());
					break;
				}
				break;
			
			// Every ParsingState constant has its own case, so this branch is never taken.
			default:
				break;
			}
			// When the pipe returns -1 inside an open url(), the loop ends, downloadTransformed is
			// never called for that URL, and the characters already consumed are not written.
			currentChar = pipe.peek();
		}
	}
	
	/**
	 * Convert the URL argument and write the result to the pipe.
	 * 
	 * @param url to convert
	 * @throws IOException
	 */
	private void downloadTransformed(String url) throws IOException {
		// The resolver receives both the base address and the collected URL text, and returns the
		// address to write in its place.
		String converted = resolver.convertResource(this.url, url, charsetName, true); 
		// The result is always wrapped in double quotes, whatever quoting the input used:
		// url('a.png') is written as url("converted").
		pipe.writeEscaped("\"" + CssEscapeEncoder.encode(converted) + "\"", charsetName);
	}
	
	/**
	 * Helper method to put a character we read to a buffer.
	 * 
	 * @param buffer current byte buffer
	 * @param builder string builder to which the buffered bytes and the decoded code point are moved
	 *            when the value is not a plain byte
	 * @param charOrBom positive values are bytes to buffer, other values are negated code points
	 */
	private void appendBuffer(
			ByteArrayOutputStream buffer, StringBuilder builder, int charOrBom) {
		// a plain byte, put it to the buffer
		if (charOrBom > 0) {
			// Only values above zero are treated as bytes. Zero takes the other branch and is
			// decoded as code point 0.
			buffer.write(charOrBom);
		}
		else {
			// The pending bytes are flushed before the code point is added, so that text order is
			// preserved.
			builder.append(bytesToString(buffer));
			buffer.reset();
			// flush the buffered bytes first and then send the decoded code point to the builder
			builder.append(UnicodeUtils.decodeUtf32(-charOrBom));
		}
	}
	
	/**
	 * Helper method to convert buffer of bytes to a string with {@code charsetName} encoding.
	 * 
	 * @param stream byte buffer to be converted to a string
	 * @return string
	 */
	private String bytesToString(ByteArrayOutputStream stream) {
		try {
			// The fallback changes the field permanently, so later decoding and writing also use
			// ISO-8859-1. Every Java platform must support that charset, so the empty result is
			// reached only if it is missing.
			return stream.toString(charsetName);
		} catch (UnsupportedEncodingException e) {
			// in case of an unsupported encoding, fall back to ISO-8859-1
			charsetName = "ISO-8859-1";
			try {
				return stream.toString(charsetName);
			} catch (UnsupportedEncodingException e1) {
				return "";
			}
		}
	}
	
	
}
