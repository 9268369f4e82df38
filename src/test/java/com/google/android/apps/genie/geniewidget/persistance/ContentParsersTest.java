/*
 * Checks how HtmlParser and CssParser rewrite references. The resolver marks what it returns with
 * L: for resources the page needs (to be fetched) and R: for plain links.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ContentParsersTest {
  private static final ResourceResolver RESOLVER =
      (pageUrl, resourceUrl, encoding, required) -> (required ? "L:" : "R:") + resourceUrl;

  private static String html(String in) throws IOException {
    return convert(new HtmlParser(RESOLVER), in);
  }

  private static String css(String in) throws IOException {
    return convert(new CssParser(RESOLVER), in);
  }

  private static String convert(ContentParser parser, String in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The parser works on byte streams, so the test encodes the input and decodes the output as
    // UTF-8 itself.
    parser.process("http://h/p/", "UTF-8", new ByteArrayInputStream(in.getBytes("UTF-8")), out);
    return out.toString("UTF-8");
  }

  @Test
  public void htmlRewritesResourceAttributes() throws IOException {
    // Rewritten values are always double-quoted, while untouched attributes such as alt=x keep
    // their form. Image sources are required; anchor targets are not.
    assertEquals("<img src=\"L:a.png\" alt=x><a href=\"R:b.html\">t</a><img src=\"L:c.png\">",
        html("<img src=\"a.png\" alt=x><a href='b.html'>t</a><img src=c.png>"));
    // A stylesheet link is required and an icon link is not, whatever the attribute order. A
    // self-closing "/>" comes out as " />".
    assertEquals("<link rel=\"stylesheet\" href=\"L:s.css\" /><link rel=icon href=\"R:i.ico\">",
        html("<link rel=\"stylesheet\" href=\"s.css\"/><link href=\"i.ico\" rel=icon>"));
    assertEquals("<link rel=stylesheet  href=\"L:s.css\"><p>",
        html("<link rel=stylesheet href=s.css><p>"));
    // The style attribute is parsed as CSS. The quotes in the result are then escaped as &quot; to
    // stay inside the attribute.
    assertEquals("<div style=\"color: red; background: url(&quot;L:i.png&quot;)\">",
        html("<div style=\"color: red; background: url('i.png')\">"));
    // An empty src is left as it is.
    assertEquals("<img src=\"\" alt=\"x\">", html("<img src=\"\" alt=\"x\">"));
  }

  @Test
  public void htmlWithAnUnknownCharsetIsStillWritten() throws IOException {
    String page = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=x-none\">"
        + "<p>text</p>";
    // A meta tag naming an unknown charset does not stop the page from being written unchanged.
    assertEquals(page, html(page));
  }

  @Test
  public void htmlDecodesEntitiesForTheResolverAndEncodesTheResult() throws IOException {
    // &#50; and &#x41; reach the resolver as 2 and A. The unknown &z; is kept literally, and every
    // & in the result is escaped again.
    assertEquals("<img src=\"L:a.png?x=1&amp;y=2A&amp;z;\" title=\"&lt;t&gt;\">x &amp; y",
        html("<img src=\"a.png?x=1&amp;y=&#50;&#x41;&z;\" title=\"&lt;t&gt;\">x &amp; y"));
    // A raw & and " in a single-quoted value are escaped once the value is rewritten in double
    // quotes.
    assertEquals("<a href=\"R:q?a=1&amp;b=&quot;\">", html("<a href='q?a=1&b=\"'>"));
  }

  @Test
  public void htmlLeavesCommentsAndScriptsAndParsesStyleElements() throws IOException {
    String untouched = "<!-- <img src=\"x.png\"> --><script>var s = '<img src=\"y.png\">';</script>";
    // References inside comments and script text are passed through untouched.
    assertEquals(untouched, html(untouched));
    assertEquals("<style>a { background: url(\"L:s.png\") }</style><p>",
        html("<style>a { background: url(s.png) }</style><p>"));
  }

  @Test
  public void cssRewritesUrlFunctions() throws IOException {
    // Unquoted, single-quoted and padded url() forms are all handled, and the CSS escape \41 is
    // decoded to A before resolving.
    assertEquals("a{b:url(\"L:i.png\")} c { d: url(\"L:j.png\") } e{f:url(\"L:kA.png\")}",
        css("a{b:url(i.png)} c { d: url( 'j.png' ) } e{f:url(\"k\\41 .png\")}"));
    // On output, é is written as the escape \e9 and a double quote as \22.
    assertEquals("a{b:url(\"L:\\e9 .png\")} c{d:url(\"L:q\\22 .png\")}",
        css("a{b:url(\u00e9.png)} c{d:url('q\".png')}"));
  }

  @Test
  public void cssKeepsComments() throws IOException {
    // url() inside comments is never rewritten, wherever the comment sits.
    assertEquals("/* url(x.png) */ b{c:d} a{/* url(y.png) */color:red} d{e:url(\"L:z.png\")/*c*/}",
        css("/* url(x.png) */ b{c:d} a{/* url(y.png) */color:red} d{e:url(z.png)/*c*/}"));
  }

  @Test
  public void cssRewritesImports() throws IOException {
    // All five import forms are required. Bare names become quoted strings, url() stays url(), and
    // trailing media lists are kept.
    assertEquals("@import \"L:a.css\";\n@import url(\"L:b.css\");\n@import \"L:c.css\";\n"
        + "@import url(\"L:d.css\") screen;\n@import \"L:e.css\" print;",
        css("@import \"a.css\";\n@import url(b.css);\n@import c.css;\n"
        + "@import url(\"d.css\") screen;\n@import 'e.css' print;"));
  }
}
