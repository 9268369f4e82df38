/*
 * Streams an HTML document from input to output, copying markup through byte by byte while
 * rewriting URL-bearing attributes, meta refresh targets, link hrefs and inline or embedded CSS
 * through the ResourceResolver. process drives a loop that copies text up to each '<' and
 * dispatches on the next byte to comment, declaration, XML-declaration or tag handlers, each of
 * which consumes its own construct and hands control back to the loop. Tag handlers share
 * parseAttributes, which normalizes spacing and passes each name=value pair to an
 * AttributeListener that copies, rewrites or withholds the value. The base URL and charset are
 * shared mutable fields: a base tag, a meta content-type or an XML encoding declaration changes
 * them mid-stream, and all later resolving and byte/string conversion uses the new values.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Per-document state lives in the fields below, so process resets baseUrl and charsetName at the
 * start of every call before any handler reads them.
 */
class HtmlParser implements ContentParser {
  /**
   * Base for resolving relative URLs; starts as the value given to process and is replaced by a
   * base tag's non-empty href.
   */
  private String baseUrl;
  /**
   * Charset used to turn attribute bytes into strings and back; replaced by an XML encoding value,
   * a meta content-type charset, or ISO-8859-1 when a conversion finds it unsupported.
   */
  private String charsetName;
  private ResourceResolver resolver;
  
  public HtmlParser(ResourceResolver resolver) {
    this.resolver = resolver;
  }
  
  /**
   * Returns only at end of input; every branch of the switch consumes at least the construct it
   * recognized, so each loop pass makes progress.
   */
  @Override public void process(
      String baseUrl, String charsetName, InputStream input, OutputStream output)
          throws IOException {
    this.baseUrl = baseUrl;
    this.charsetName = charsetName;
    // The wrapper gives every handler one byte of lookahead, which the dispatch below and all
    // attribute scanning depend on.
    PredictableInputStream predictable = new PredictableInputStream(input);
    while (true) {
      // Copies text through and including the next '<'; at end of input nothing more is written
      // and the following peek yields -1.
      pipeTillCharacter(predictable, output, '<');
      int b = predictable.peek();
      switch (b) {
        // "<!--" is copied verbatim up to and including "-->", so markup inside comments is never
        // rewritten; any other "<!" form is copied to the next '>'.
        case '!':
          output.write(predictable.read());   // !
          b = predictable.read();
          output.write(b);                    // first -
          if (b == '-') {
            b = predictable.read();
            output.write(b);                  // second -
            if (b == '-') {                   // comment:  <!--
              pipeTillString(predictable, output, "-->");
            } else {                          // <! declaration
              pipeTillCharacter(predictable, output, '>');
            }
          } else {                            // <! declaration
            pipeTillCharacter(predictable, output, '>');
          }
          break;
        // The '?' is still unread here; dealWithXmlEncoding copies "?xml" through the
        // nameless-token path of parseAttributes.
        case '?':   // XML declaration
          dealWithXmlEncoding(predictable, output);
          break;
        case -1:   // EOF
          return;
        default:
          // Only a letter starts a tag, so closing tags such as "</p>" fall to the else branch and
          // are copied unchanged through their '>'.
          if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')) {
            parseTag(predictable, output);
          } else {    // other content, such as << >>
            pipeTillCharacter(predictable, output, '>');
          }
          break;
      }
    }
  }
  
  /**
   * Copies bytes up to and including the first occurrence of character; on end of input it stops
   * without writing anything extra.
   */
  private void pipeTillCharacter(
      PredictableInputStream predictable, OutputStream output, int character) throws IOException {
    int b = predictable.peek();
    while (b != -1 && b != character) {
      output.write(predictable.read());
      b = predictable.peek();
    }
    if (b != -1) {
      output.write(predictable.read());
    }
  }

  /**
   * Copies everything before the terminator string, then writes whatever the wrapper reports as
   * its end point so the terminator itself still reaches the output.
   */
  private void pipeTillString(InputStream input, OutputStream output, String string)
      throws IOException {
    SpecialEndPointInputStream stream = new SpecialEndPointInputStream(input, string, false);
    while (true) {
      int b = stream.read();
      if (b == -1) {
        break;
      }
      output.write(b);
    }
    byte[] endPoint = stream.getEndPoint();
    if (endPoint != null) {
      output.write(endPoint);
    }
  }

  /**
   * Only the encoding attribute is interpreted; every other attribute is copied as written, and
   * the value of encoding is both copied and adopted as the charset.
   */
  private void dealWithXmlEncoding(PredictableInputStream predictable, OutputStream output) 
      throws IOException {
      AttributeListener listener = new AttributeListener() {
        public boolean onAttribute(PredictableInputStream predictable,
            OutputStream output, String attribute) throws IOException {
          boolean tagContinue = true;
          output.write(' ');
          output.write(attribute.getBytes());
          output.write('=');
          if (attribute.equals("encoding")) {
            SpecialEndCharacterInputStream wrapper;
          
            // A quoted value keeps its opening quote in the output and ends at the matching quote;
            // an unquoted value ends at whitespace or '>'.
            int b = predictable.peek();
            if (b == '\'') {
              wrapper = new SpecialEndCharacterInputStream(predictable, "'");
              output.write(predictable.read());
            } else if (b == '\"') {
              wrapper = new SpecialEndCharacterInputStream(predictable, "\"");
              output.write(predictable.read());
            } else {
              wrapper = new SpecialEndCharacterInputStream(predictable, " \t\r\n>");
            }

            StringBuilder builder = new StringBuilder();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            HtmlEntityDecodingDataPipe dataPipe = new HtmlEntityDecodingDataPipe(wrapper, output);
            // A positive result is a raw byte buffered in stream; any other result is a negated
            // code point, so the buffered bytes are first decoded with the current charset,
            // keeping order, before the code point is appended.
            b = dataPipe.pipe();
            while (b != -1) {
              if (b > 0) {
                stream.write(b);
              } else {
                builder.append(bytesToString(stream));
                stream.reset();
                builder.append(UnicodeUtils.decodeUtf32(-b));
              }
              b = dataPipe.pipe();
            }
            builder.append(bytesToString(stream));

            // The closing quote or whitespace that ended the value is written back; '>' is handled
            // separately below so it is not written twice.
            b = wrapper.getEndCharacter();
            if (b != -1 && b != '>') {
              output.write(b);
            }
            // Set the charset
            if (builder.length() != 0) {
              charsetName = builder.toString();
            }
            b = wrapper.getEndCharacter();
            // The wrapper has already taken the '>' from the stream, so it is written here and
            // attribute parsing stops.
            if (b == '>') {
              output.write(b);
              tagContinue = false;
            }
          } else { 
            bypassAttribute(predictable, output);
          }
          return tagContinue;
        }
      };
      parseAttributes(predictable, output, listener, false);
  }
  
  /**
   * Copies the tag name as written, then picks from the lower-cased name which attribute, if any,
   * is rewritten through the resolver.
   */
  private void parseTag(PredictableInputStream predictable, OutputStream output) 
      throws IOException {
    StringBuilder builder = new StringBuilder();
    int b = predictable.peek();
    // Name characters are letters, digits, '_' and '-'; the first other byte is left for attribute
    // parsing.
    while (b != -1 && ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') ||
        (b >= '0' && b <= '9') || b == '_' || b == '-')) {
      builder.append((char)predictable.read());
      b = predictable.peek();
    }

    output.write(stringToBytes(builder.toString()));
    String tag = builder.toString().toLowerCase();
    // The last argument is passed through to convertResource: false for links that navigate (a,
    // area, form) and true for embedded resources such as images, frames, scripts and backgrounds.
    if (tag.equals("a")) {
      getInterestingAttribute(predictable, output, "href", false); 
    } else if (tag.equals("area")) {
      getInterestingAttribute(predictable, output, "href", false); 
    } else if (tag.equals("base")) {
      dealWithBaseTag(predictable, output);   
    } else if (tag.equals("form")) {
      getInterestingAttribute(predictable, output, "action", false);
    } else if (tag.equals("input")) {
      getInterestingAttribute(predictable, output, "src", true);
    } else if (tag.equals("link")) {
      dealWithLinkTag(predictable, output);
    } else if (tag.equals("meta")) {
      dealWithMetaTag(predictable, output);
    } else if (tag.equals("script")) {
      dealWithScriptTag(predictable, output);
    } else if (tag.equals("textarea")) {
      dealWithTextAreaTag(predictable, output);
    } else if (tag.equals("style")) {
      dealWithStyleTag(predictable, output);
    } else if (tag.equals("bgsound") || tag.equals("embed") || tag.equals("frame") 
        || tag.equals("iframe") || tag.equals("img") || tag.equals("input")) {
      getInterestingAttribute(predictable, output, "src", true);
    } else if (tag.equals("body") || tag.equals("table") || tag.equals("td") || tag.equals("th")) {
      getInterestingAttribute(predictable, output, "background", true); 
    } else if (tag.equals("applet")) {
      getInterestingAttribute(predictable, output, "code", true);      
    } else if (tag.equals("object")) {
      getInterestingAttribute(predictable, output, "data", true);      
    } else {
      // A null target still lets the listener rewrite a style attribute; everything else is
      // copied.
      getInterestingAttribute(predictable, output, null, true);
    }
  }
  
  /**
   * The href is withheld from the output and stored, so the rewritten base tag loses its href
   * while later relative URLs resolve against the new base.
   */
  private void dealWithBaseTag(PredictableInputStream predictable, OutputStream output) 
      throws IOException {
    HashSet<String> postpondingTags = new HashSet<String>();
    postpondingTags.add("href");
    AttributesRetriever listener = new AttributesRetriever(null, postpondingTags);
    parseAttributes(predictable, output, listener, true);

    String baseUrl = listener.getAttribute("href");
    if (baseUrl != null) {
      this.baseUrl = baseUrl;
    }
    // closed means the '>' was consumed inside a value and must be written here; otherwise a '>'
    // or '/' is still in the stream and process copies it on its next pass.
    if (listener.closed) {
      output.write('>');
    } else if (predictable.peek() == '/') {
      output.write(' ');
    }
  }
  
  /**
   * href is withheld while parsing and re-emitted after all other attributes, quoted and
   * entity-encoded, after conversion through the resolver; an empty href is never stored and so
   * disappears.
   */
  private void dealWithLinkTag(PredictableInputStream predictable, OutputStream output) 
      throws IOException {
    HashSet<String> interestingTags = new HashSet<String>();
    interestingTags.add("rel");
    HashSet<String> postpondingTags = new HashSet<String>();
    postpondingTags.add("href");

    AttributesRetriever listener = new AttributesRetriever(interestingTags, postpondingTags);
    parseAttributes(predictable, output, listener, true);

    String link = listener.getAttribute("href");
    String attribute = listener.getAttribute("rel");
    // Only a rel of "stylesheet", in any case, sets the flag that convertResource receives as its
    // last argument.
    boolean filterByContent = (attribute == null) ? false :
      attribute.toLowerCase().equals("stylesheet"); 
    if (link != null) {
      output.write(" href=\"".getBytes());
      link = resolver.convertResource(baseUrl, link, charsetName, filterByContent);
      output.write(HtmlEntityEncoder.encode(link).getBytes(charsetName));
      output.write('\"');
    }
    if (listener.closed) {
      output.write('>');
    } else if (predictable.peek() == '/') {
      output.write(' ');
    }
  }
  
  /**
   * content is withheld so it can be rewritten once http-equiv is known, and is then written after
   * the other attributes.
   */
  private void dealWithMetaTag(PredictableInputStream predictable, OutputStream output) 
      throws IOException {
    HashSet<String> interestingTags = new HashSet<String>();
    interestingTags.add("http-equiv");	  
    HashSet<String> postpondingTags = new HashSet<String>();
    postpondingTags.add("content");		  

    AttributesRetriever listener = new AttributesRetriever(interestingTags, postpondingTags);
    parseAttributes(predictable, output, listener, true);

    String equiv = listener.getAttribute("http-equiv");
    String content = listener.getAttribute("content");
    // Both values must be non-empty to be stored, so a meta tag lacking either keeps content, if
    // present, unchanged apart from re-encoding.
    if (equiv != null && content != null) {
      if (equiv.compareToIgnoreCase("refresh") == 0) {
        dealWithRefresh(content, output);
        // dealWithRefresh has already written the content attribute, so clearing it stops the
        // block below from writing it again.
        content = null;
      } else if (equiv.compareToIgnoreCase("content-type") == 0) {
        // The charset changes before content is written below, so content and all later text are
        // converted with the new charset.
        dealWithEncoding(content);		    
      }
    }

    if (content != null) {
      output.write(" content=\"".getBytes());
      output.write(stringToBytes(HtmlEntityEncoder.encode(content)));
      output.write('\"');
    }
    if (listener.closed) {
      output.write('>');
    } else if (predictable.peek() == '/') {
      output.write(' ');
    }
  }
  
  /**
   * Backslash and double quote are escaped with a backslash, and these plus comma, semicolon,
   * space or tab force quoting of the whole token. Example: a b becomes "a b", and x"y becomes
   * "x\"y" with quotes around it.
   */
  private String encodeToken(String s) {
    StringBuilder builder = new StringBuilder();
    boolean needQuotations = false;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\':
        case '"':
          builder.append('\\');
        // The escape cases fall through here on purpose, so an escaped character also forces
        // quotes.
        case',':
        case ';':
        case ' ':
        case '\t':
          needQuotations = true;
      }
      builder.append(c);
    }
    String result = builder.toString();
    if (needQuotations) {
      result = "\"" + result + "\"";
    }

    return result;
  }

  /**
   * Rebuilds the refresh content from the parsed elements, joining params with ';' and elements
   * with ','. Example: if the parser yields one element with params "5" (no value) and url=a.html,
   * and the resolver maps a.html to X, the output is content="5;url=X".
   */
  private void dealWithRefresh(String content, OutputStream output) throws IOException {
    output.write(" content=\"".getBytes());
    ParamParser parser = new ParamParser(content);
    for (int i = 0; i < parser.getElementCount(); i++) {
      ParamParser.Element element = parser.getElement(i);
      for (int j = 0; j < element.getParamCount(); j++) {
        ParamParser.Param param = element.getParam(j);
        String name = param.getName();
        String value = param.getValue();
        // Only a non-empty url value goes through the resolver, with download false; every other
        // param keeps its value.
        if (name.equalsIgnoreCase("url")) {
          if (value != null && value.length() > 0) {
            value = resolver.convertResource(baseUrl, value, charsetName, false);
          }
        }
        output.write(HtmlEntityEncoder.encode(encodeToken(name)).getBytes(charsetName));
        if (value != null) {
          output.write('=');
          output.write(HtmlEntityEncoder.encode(encodeToken(value)).getBytes(charsetName));
        }
        if (j < element.getParamCount() - 1) {
          output.write(';');
        }
      }
      if (i < parser.getElementCount() - 1) {
        output.write(',');
      }
    }
    output.write('\"');
  }

  /**
   * Every charset param is checked and no loop breaks early, so the last non-empty one wins; it is
   * stored lower-cased.
   */
  private void dealWithEncoding(String content) {
    ParamParser parser = new ParamParser(content);
    for (int i = 0; i < parser.getElementCount(); i++) {
      ParamParser.Element element = parser.getElement(i);
      for (int j = 0; j < element.getParamCount(); j++) {
        ParamParser.Param param = element.getParam(j);
        if (param.getName().equalsIgnoreCase("charset")) {
          String value = param.getValue();
          if (value != null && value.length() > 0) {
            charsetName = value.toLowerCase();			  
          }
        }
      }
    }
  }
  
  /**
   * src is rewritten as for other embedded resources; the body is then copied verbatim so script
   * text is never read as tags.
   */
  private void dealWithScriptTag(PredictableInputStream predictable, OutputStream output) 
      throws IOException {
    getInterestingAttribute(predictable, output, "src", true);
    int b;
    do {
      // A match that is not followed, after whitespace, by '>' (for example "</scripts") is not
      // the end tag, so copying resumes from there.
      pipeTillString(predictable, output, "</script");
      bypassWhiteSpaces(predictable, output, false);
      b = predictable.peek(); 
    } while (b != '>' && b != -1);

    if (b != -1) {
      b = predictable.read();
      output.write(b);
    }
  }
  
  /**
   * The opening tag's attributes are copied unchanged through its '>', and the body goes through
   * CssParser instead of being copied raw.
   */
  private void dealWithStyleTag(PredictableInputStream predictable, OutputStream output) 
      throws IOException {
    pipeTillCharacter(predictable, output, '>');

    // One CssParser serves every pass; each pass gets a fresh wrapper bounded by the next
    // "</style".
    CssParser parser = new CssParser(resolver);
    int b;
    do {
      SpecialEndPointInputStream wrapper = new SpecialEndPointInputStream(
          predictable, "</style", false);
      parser.process(baseUrl, charsetName, wrapper, output);
      byte[] ep = wrapper.getEndPoint();
      if (ep != null) {
        output.write(ep);
      }
      bypassWhiteSpaces(predictable, output, false);
      // This peeks at the byte, so a byte that is not '>' is left for the next pass of the parser.
      b = predictable.peek();
    } while (b != '>' && b != -1);
    
    if (b != -1) {
      output.write(predictable.read());
    }
  }

  /**
   * Only a style attribute is rewritten, and the body is copied verbatim so markup inside a
   * textarea is not parsed as tags.
   */
  private void dealWithTextAreaTag(PredictableInputStream predictable, OutputStream output) 
      throws IOException {
    getInterestingAttribute(predictable, output, null, true);
    int b;
    do {
      pipeTillString(predictable, output, "</textarea");
      bypassWhiteSpaces(predictable, output, false);
      b = predictable.peek();
    } while (b != '>' && b != -1);

    if (b != -1) {
      output.write(predictable.read());
    }
  }

  /**
   * Each attribute is written as " name=" first; the value is then filtered as CSS for style,
   * converted through the resolver for the attribute named by tag (case-insensitive), or copied as
   * written.
   */
  private void getInterestingAttribute(final PredictableInputStream predictable,
      final OutputStream output, final String tag, final boolean download) throws IOException {
    AttributeListener listener = new AttributeListener() {
      public boolean onAttribute(PredictableInputStream predictable,
          OutputStream output, String attribute) throws IOException {
        output.write(' ');
        output.write(attribute.getBytes());
        output.write('=');
        boolean tagContinue = true;
        if (attribute.compareToIgnoreCase("style") == 0) {
          int b = predictable.peek();
          SpecialEndCharacterInputStream wrapper;
          if (b == '\'') {
            output.write(predictable.read());
            wrapper = new SpecialEndCharacterInputStream(predictable, "'");
          } else if (b == '\"') {
            output.write(predictable.read());
            wrapper = new SpecialEndCharacterInputStream(predictable, "\"");
          } else {
            wrapper = new SpecialEndCharacterInputStream(predictable, " \t\r\n>");
          }

          // The filter reads the decoded value through the pipe and writes the rewritten CSS to
          // output itself.
          CssSnippetFilter filter = new CssSnippetFilter(baseUrl,
              new HtmlEntityDecodingDataPipe(wrapper, output), resolver, charsetName, -1);
          filter.process();

          b = wrapper.getEndCharacter();
          // The value ran to end of input, or a '>' closed the tag, so parsing stops.
          if (b == -1 || b == '>') {
            tagContinue = false;
          }
          if (b != -1) {
            output.write(b);
          }
        } else if (tag != null && attribute.compareToIgnoreCase(tag) == 0) {
          SpecialEndCharacterInputStream wrapper;
          int b = predictable.peek();
          if (b == '\'') {
            wrapper = new SpecialEndCharacterInputStream(predictable, "'");
            // The original quote is dropped because the converted value is always written inside
            // double quotes.
            predictable.read();
          } else if (b == '\"') {
            wrapper = new SpecialEndCharacterInputStream(predictable, "\"");
            predictable.read();
          } else {
            wrapper = new SpecialEndCharacterInputStream(predictable, " \t\r\n>");
          }

          StringBuilder builder = new StringBuilder();
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          HtmlEntityDecodingDataPipe dataPipe = new HtmlEntityDecodingDataPipe(wrapper, output);
          // read is used instead of pipe so the original value is not copied; only the converted
          // one is written.
          b = dataPipe.read();
          while (b != -1) {
            if (b > 0) {
              stream.write(b);
            } else {
              builder.append(bytesToString(stream));
              stream.reset();
              builder.append(UnicodeUtils.decodeUtf32(-b));
            }
            b = dataPipe.read();
          }
          builder.append(bytesToString(stream));

          // Example: src='a.png>' produces src="X" where X is the resolver's result,
          // entity-encoded; an empty value yields src="" without calling the resolver.
          if (builder.length() != 0) {
            String result = resolver.convertResource(
                baseUrl, builder.toString(), charsetName, download);
            output.write('\"');
            output.write(HtmlEntityEncoder.encode(result).getBytes(charsetName));
            output.write('\"');
          } else {
            output.write('\"');
            output.write('\"');
          }
          // Only '>' is written back; a closing quote was replaced above, and whitespace is not
          // needed because parseAttributes writes its own space before each attribute.
          b = wrapper.getEndCharacter();
          if (b == '>') {
            output.write(b);
            tagContinue = false;
          }
        } else { 
          bypassAttribute(predictable, output);
        }
        return tagContinue;
      }
    };
    parseAttributes(predictable, output, listener, false);
  }

  /**
   * Scans attributes until end of input or '>', swallowing whitespace and writing a single space
   * before each name. With rewriteTag true the '>' and a leading '/' are left in the stream so the
   * caller can append attributes first.
   */
  private void parseAttributes(PredictableInputStream predictable, OutputStream output,
      AttributeListener listener, boolean rewriteTag) throws IOException {
    while (true) {
      bypassWhiteSpaces(predictable, output, true);
      StringBuilder builder = new StringBuilder();
      // Names are letters, '_' and '-' only; a name reaching 32 characters is treated like a
      // non-name token below.
      final int max_length = 32;
      int b = predictable.peek();
      while (builder.length() < max_length && 
          ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || b == '_' || b == '-')) {
        builder.append((char)predictable.read());
        b = predictable.peek();
      }
      if (b == -1) {
        break;
      } else if (b == '>') {
        if (!rewriteTag) {
          output.write(predictable.read());
        }
        break;
      } else if (builder.length() == 0 || builder.length() == max_length) {
        if (builder.length() > 0) {
          output.write(' ');
          output.write(builder.toString().getBytes());
        }
        b = predictable.peek();
        if (b == '/') {
          if (rewriteTag) {
            break;
          } else {
            output.write(' ');
          }
        }
        while (b != ' ' && b != '\r' && b!= '\n' && b != '\t' && b != '>' && b != -1) {
          output.write(predictable.read());
          b = predictable.peek();
        }
        continue;
      }
      if (b == -1) {
        break;
      } else if (b == '>') {
        if (!rewriteTag) {
          output.write(predictable.read());
        }
        break;
      } else {
        String attribute = builder.toString();
        bypassWhiteSpaces(predictable, output, true);
        b = predictable.peek();
        if (b == -1) {
          break;
        } else if (b == '>') {
          output.write(' ');
          output.write(attribute.getBytes());
          if (!rewriteTag) {
            output.write(predictable.read());
          }
          break;
        } else if (predictable.peek() != '=') {
          output.write(' ');
          output.write(attribute.getBytes());
          continue;
        }
        predictable.read();   // '='
        bypassWhiteSpaces(predictable, output, true);
        b = predictable.peek();
        if (b == -1) {
          break;
        } else if (b == '>') {
          output.write(' ');
          output.write(attribute.getBytes());
          if (!rewriteTag) {
            output.write(predictable.read());
          }
          break;
        } else {
          // A listener returns false only after it has itself taken the tag's closing '>', so
          // nothing more is parsed.
          if (!listener.onAttribute(predictable, output, attribute)) {
            // No need to go further.
            break;
          }
          b = predictable.peek();
          if (b == -1) {
            break;                             // failure case
          } else if (b == '>') {
            if (!rewriteTag) {
              output.write(predictable.read());
            }
            break;
          }
        }
      }
    }
  }

  // Skips whitespace, either dropping it or copying it to the output.
  private void bypassWhiteSpaces(PredictableInputStream predictable, OutputStream output,
      boolean swallow) throws IOException {
    int b = predictable.peek();
    while (b != -1 && (b == ' ' || b == '\t' || b == '\r' || b == '\n')) {
      if (swallow) {
        predictable.read();
      } else {
        output.write(predictable.read());
      }
      b = predictable.peek();
    }
  }
  
  /**
   * Base listener; a true result tells parseAttributes to keep scanning. Being an inner class, it
   * reaches the parser's piping helpers.
   */
  private class AttributeListener {
    public boolean onAttribute(PredictableInputStream predictable, OutputStream output, 
          String attribute) throws IOException {
      output.write(' ');
      output.write(attribute.getBytes());
      output.write('=');
      // Default handling copies the value exactly as written.
      bypassAttribute(predictable, output);
      return true;
    }
    
    /**
     * A quoted value is copied with both quotes; an unquoted value is copied up to whitespace or
     * '>', which stays in the stream for parseAttributes.
     */
    protected void bypassAttribute(PredictableInputStream predictable, OutputStream output) 
        throws IOException {
      int b = predictable.peek();
      if (b == '\"') {
        output.write(predictable.read());
        pipeTillCharacter(predictable,output, '\"');
      } else if (b == '\'') {
        output.write(predictable.read());
        pipeTillCharacter(predictable,output, '\'');
      } else {
        while (b != ' ' && b != '\r' && b != '\n' && b != '\t' && b != '>' && b != -1) {
          output.write(predictable.read());
          b = predictable.peek();
        }
      }
    }    
  }

  /**
   * Captures attribute values for a caller: interesting names are copied and also recorded,
   * postponing names are recorded but withheld from the output, and all others are copied.
   */
  private class AttributesRetriever extends AttributeListener {
    private HashSet<String> interestingTags;
    private HashSet<String> postpondingTags;
    private HashMap<String, String> attributes = new HashMap<String, String>();
    /** Set when a '>' ended an unquoted value; the caller writes it after its own attributes. */
    boolean closed;

    public AttributesRetriever(HashSet<String> interestingTags, 
        HashSet<String> postpondingTags) {
      this.interestingTags = interestingTags;
      this.postpondingTags = postpondingTags;
    }
 
    public boolean onAttribute(final PredictableInputStream predictable,
        final OutputStream output, final String attribute) throws IOException {
      boolean tagContinue = true;
      boolean hasOutput = true;

      // Names are compared lower-cased, so both sets must hold lower-case names.
      if (postpondingTags != null) {
        hasOutput = !(postpondingTags.contains(attribute.toLowerCase()));
      }

      if (hasOutput) {
        output.write(' ');
        output.write(attribute.getBytes());
        output.write('=');
      }
      // A value is decoded and recorded when its name is interesting or postponed; any other value
      // is copied by bypassAttribute.
      if ((interestingTags != null && interestingTags.contains(attribute.toLowerCase()))
          || !hasOutput) {

        SpecialEndCharacterInputStream wrapper;
        int b = predictable.peek();
        if (b == '\'') {
          wrapper = new SpecialEndCharacterInputStream(predictable, "'");
          if (hasOutput) {
            output.write(predictable.read());
          } else {
            predictable.read();
          }
        } else if (b == '\"') {
          wrapper = new SpecialEndCharacterInputStream(predictable, "\"");
          if (hasOutput) {
            output.write(predictable.read());
          } else {
            predictable.read();
          }
        } else {
          wrapper = new SpecialEndCharacterInputStream(predictable, " \t\r\n>");
        }

        StringBuilder builder = new StringBuilder();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        HtmlEntityDecodingDataPipe dataPipe = new HtmlEntityDecodingDataPipe(wrapper, output);
        // pipe is used when the value must also appear in the output, read when the attribute is
        // withheld.
        if (hasOutput) {
          b = dataPipe.pipe();
        } else {
          b = dataPipe.read();
        }
        while (b != -1) {
          if (b > 0) {
            stream.write(b);
          } else {
            builder.append(bytesToString(stream));
            stream.reset();
            builder.append(UnicodeUtils.decodeUtf32(-b));
          }
          if (hasOutput) {
            b = dataPipe.pipe();
          } else {
            b = dataPipe.read();
          }
        }
        builder.append(bytesToString(stream));

        b = wrapper.getEndCharacter();
        // A closing quote or ending whitespace is written only for attributes that are shown, so a
        // postponed one leaves no trace.
        if (b != -1 && b != '>') {
          if (hasOutput) {
            output.write(b);
          }          
        }
        // Remember the attribute value
        if (builder.length() != 0) {
          attributes.put(attribute.toLowerCase(), builder.toString());
        }
        b = wrapper.getEndCharacter();
        if (b == '>') {
          // The '>' was consumed with the value, so the caller must write it after its own
          // attributes.
          closed = true;
          tagContinue = false;
        }
      } else {
        bypassAttribute(predictable, output);
      }
      return tagContinue;
    }

    /**
     * Keys are stored lower-cased, so lookups must use lower-case names; returns null when the
     * value was absent or empty.
     */
    String getAttribute(String tag) {
      return attributes.get(tag);
    }
  }
  
  /**
   * On an unsupported charset, charsetName is switched to ISO-8859-1 for the rest of the document,
   * not just for this call.
   */
  private byte[] stringToBytes(String string) {
    byte[] bytes = null;
    try {
      bytes = string.getBytes(charsetName);
    } catch (UnsupportedEncodingException e) {
      charsetName = "ISO-8859-1";  // Fall back
      try {
        bytes = string.getBytes(charsetName);
      } catch (UnsupportedEncodingException ex) {
        // ISO-8859-1 must be supported
      }
    }
    return bytes;
  }
  
  /**
   * Decodes the buffered bytes with the current charset, applying the same lasting ISO-8859-1
   * fallback as stringToBytes; an empty buffer yields an empty string.
   */
  private String bytesToString(ByteArrayOutputStream stream) {
    String string = "";
    try {
      string = stream.toString(charsetName);
    } catch (UnsupportedEncodingException e) {
      charsetName = "ISO-8859-1";  // Fall back
      try {
        string = stream.toString(charsetName);
      } catch (UnsupportedEncodingException ex) {
        // ISO-8859-1 must be supported
      }
    }
    return string;
  }  
}
