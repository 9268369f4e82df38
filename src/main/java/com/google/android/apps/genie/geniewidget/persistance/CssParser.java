/*
 * Rewrites resource references in a CSS stream while copying it from input to output. A top-level
 * state machine in process forwards characters, hands each { ... } block to CssSnippetFilter, and
 * intercepts @import and @charset rules. For @import, parseUrl collects the target from a quoted
 * string, a bare token or a url(...) call, decodes CSS backslash escapes, and writes back a
 * double-quoted value produced by convertResource and CssEscapeEncoder.encode. For @charset,
 * parseCharset records the declared name in the charsetName field, which then governs how later
 * URL bytes are decoded and how rewritten values are encoded. The url and charsetName fields are
 * set on each process call and shared by all helpers, so one instance handles one stream at a
 * time.
 */
package com.google.android.apps.genie.geniewidget.persistance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Parses a CSS and fixes the resource paths inside.
 */
public class CssParser implements ContentParser {

    enum ParsingCssState {
        WHITE_SPACES_BEFORE_TOKEN, REGULAR_TOKEN, AT_EXPRESSION, IMPORT_EXPRESSION,
        CHARSET_EXPRESSION, PIPE_TILL_SEMI,
    }

    /**
     * States of parseUrl: before the value, inside either kind of quoted string or a backslash
     * escape within it, in an unquoted token, after matching the letters u, r and l of a possible
     * url( call, just inside its parenthesis, and in an unquoted argument waiting for ')'.
     */
    enum ParsingUrlState {
        BEFORE_URL, INSIDE_SINGLE_QUOTES, INSIDE_DOUBLE_QUOTES, ESCAPE_INSIDE_DOUBLE_QUOTES,
        ESCAPE_INSIDE_SINGLE_QUOTES, REGULAR_TOKEN, TOKEN_U, TOKEN_R, TOKEN_L, URL_FUNCTION,
        URL_EXPECTING_CLOSE_BRACKET,
    }

    /**
     * parseCharset first skips whitespace and comments, then collects the name until a quote, ';'
     * or '/'.
     */
    enum ParsingCharsetState {
        WHITE_SPACES_BEFORE_TOKEN,
        CHARSET
    }

    /**
     * Called for every collected reference; its convertResource result replaces the original text
     * in the output.
     */
    private ResourceResolver resolver;
    /**
     * Base URL of the stylesheet being processed, passed with every reference to convertResource
     * and to CssSnippetFilter; overwritten by each process call.
     */
    private String url;
    private String charsetName;

    public CssParser(ResourceResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void process(String url, String charsetName, InputStream in, OutputStream out)
            throws IOException {
        this.url = url;
        this.charsetName = charsetName;
        // The pipe is shared with every helper so they all continue from the same input position;
        // this code treats peek as looking without taking, read as taking a character without
        // output, and pipe as taking it and copying it to out.
        DataPipe pipe = new SimpleDataPipe(in, out);
        int c = pipe.peek();
        ParsingCssState parsingState = ParsingCssState.WHITE_SPACES_BEFORE_TOKEN;
        while (c != -1) {
            switch (parsingState) {
                case WHITE_SPACES_BEFORE_TOKEN:
                    switch (c) {
                        // Tab, newline, carriage return and space (ASCII 9, 10, 13, 32) are
                        // forwarded unchanged by the pipe() after the switch.
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                            break;
                        // The '/' is taken first because bypassComment is always called with the
                        // slash already consumed; when no comment follows, the slash is written
                        // back so the output keeps it.
                        case 47:
                            pipe.read();
                            if (!CssCommentParser.bypassComment(pipe)) {
                                pipe.write(47);
                            }
                            break;
                        // The '@' itself is forwarded by the pipe() after the switch, so the next
                        // pass in AT_EXPRESSION sees the first letter of the rule name.
                        case 64:
                            parsingState = ParsingCssState.AT_EXPRESSION;
                            break;
                        // Any other character starts an ordinary token; it is forwarded below and
                        // the rest is handled in REGULAR_TOKEN.
                        default:
                            parsingState = ParsingCssState.REGULAR_TOKEN;
                            break;
                    }
                    // Runs for every case above, so after a '/' it forwards whichever character
                    // follows the slash or the skipped comment.
                    pipe.pipe();
                    break;
                case REGULAR_TOKEN:
                    switch(c) {
                        // A '{' (ASCII 123) is forwarded and the block body handed to
                        // CssSnippetFilter with 125, the code of the matching '}', as its end
                        // character.
                        case 123:
                            // entering a CSS snippet. (e.g. .foo { ... })
                            pipe.pipe();
                            CssSnippetFilter cssFilter = new CssSnippetFilter(url,
                                    pipe, resolver, charsetName, 125);
                            // The filter continues on the same pipe, so when it returns the top
                            // level resumes between statements, expecting whitespace or the next
                            // selector.
                            cssFilter.process();
                            parsingState = ParsingCssState.WHITE_SPACES_BEFORE_TOKEN;
                            break;
                        default:
                            pipe.pipe();
                            break;
                    }
                    break;
                case AT_EXPRESSION:
                    switch (c) {
                        // Only the first letter is checked: 'c' leads to the charset check and 'i'
                        // to the import check, neither consuming anything, so expectToken sees the
                        // whole word. Any other rule name, such as @media, is forwarded as an
                        // ordinary token.
                        case 99:
                            parsingState = ParsingCssState.CHARSET_EXPRESSION;
                            break;
                        case 105:
                            parsingState = ParsingCssState.IMPORT_EXPRESSION;
                            break;
                        default:
                            parsingState = ParsingCssState.REGULAR_TOKEN;
                            pipe.pipe();
                            break;
                    }
                    break;
                case IMPORT_EXPRESSION:
                    // expectToken forwards the letters it matches, so @import stays in the output.
                    // The reference is rewritten only when the word is complete and followed by
                    // whitespace or '/'; for @importx the rest of the statement goes through
                    // unchanged.
                    if (expectToken(pipe, "import")) {
                        parseUrl(pipe);
                    }
                    // Whatever parseUrl left unread, such as a media list, the ')' after a quoted
                    // url(...) argument, or the ';' itself, is forwarded by PIPE_TILL_SEMI.
                    parsingState = ParsingCssState.PIPE_TILL_SEMI;
                    break;
                case CHARSET_EXPRESSION:
                    // parseCharset stores the declared name in charsetName and writes it
                    // double-quoted, so @charset 'UTF-8'; comes out as @charset "UTF-8";.
                    if (expectToken(pipe, "charset")) {
                        parseCharset(pipe);
                    }
                    parsingState = ParsingCssState.PIPE_TILL_SEMI;
                    break;
                case PIPE_TILL_SEMI:
                    // pass everything through until the statement ends
                    if (pipe.pipe() == ';') {
                        parsingState = ParsingCssState.WHITE_SPACES_BEFORE_TOKEN;
                    }
                    break;
                default: // we don't expect this to be reached.
                    break;
            }
            // Peeking only after the state has acted means a state change without consumption
            // re-examines the same character.
            c = pipe.peek();
        }
    }

    /**
     * @return true if we could find the word and we could bypass the white
     * spaces. False otherwise.
     */
    private boolean expectToken(DataPipe pipe, String token) throws IOException {
        // Compares the peeked characters one by one against the token's bytes, forwarding each
        // match.
        int ii = 0;
        // getBytes() uses the platform default charset; the tokens passed here are plain ASCII
        // words.
        byte[] tokenBytes = token.getBytes();
        int c = pipe.peek();
        while (c != -1 && ii < tokenBytes.length) {
            // On a mismatch the letters matched so far have already been forwarded; the caller
            // does not rewind.
            if (c != tokenBytes[ii++]) {
                return false;
            }
            pipe.pipe();
            c = pipe.peek();
        }
        // True only when every byte matched and the next character is whitespace or '/'; input
        // ending at or before the end of the word leaves c at -1 and gives false. Example: in
        // "import url(a)" all six letters match and the following space gives true.
        return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c=='/';

    }

    /**
     * After reading this method the parser should be inside a CSS statement
     * looking for an opening bracket. It is expected that this bracket appears
     * sometime quite soon.
     */
    private void parseUrl(DataPipe pipe) throws IOException {
        // The reference is built in two parts: regularBuffer holds raw bytes still in the document
        // charset, and outputSb holds text already decoded from escapes or from non-positive pipe
        // values. Raw bytes are flushed into outputSb whenever decoded text must follow them, so
        // the quoted value is outputSb plus the remaining buffer. Every successful path writes the
        // value double-quoted and returns; if input ends first, the loop exits and nothing
        // buffered is written.
        ParsingUrlState state = ParsingUrlState.BEFORE_URL;
        int c = pipe.peek();
        ByteArrayOutputStream regularBuffer = new ByteArrayOutputStream();
        StringBuilder outputSb = new StringBuilder();
        // Accumulator for a hex escape: unicodeChar holds the code point so far and unicodeCnt
        // counts its digits, at most 6.
        int unicodeChar = 0;
        int unicodeCnt = 0;
        while (c != -1) {
            switch (state) {
                case BEFORE_URL:
                    switch (c) {
                        // Whitespace before the value is forwarded unchanged.
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                            pipe.pipe();
                            break;
                        // The opening quote is taken but not forwarded; the closing side always
                        // writes double quotes, so a single-quoted value comes out double-quoted.
                        case '"':
                            // enter double-quoted url
                            pipe.read();
                            state = ParsingUrlState.INSIDE_DOUBLE_QUOTES;
                            break;
                        case '\'':
                            // enter single-quoted url
                            pipe.read();
                            state = ParsingUrlState.INSIDE_SINGLE_QUOTES;
                            break;
                        // Only a lowercase 'u' (117) is taken as a possible url( start; the letter
                        // is buffered, not forwarded, because it may be the first character of a
                        // bare path.
                        case 117:
                            // may be the start of url(
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            state = ParsingUrlState.TOKEN_U;
                            break;
                        // A comment before the value is skipped and the state stays BEFORE_URL; a
                        // '/' not followed by one starts a bare path, with the consumed slash put
                        // back into the buffer.
                        case '/':
                            pipe.read();
                            if (CssCommentParser.bypassComment(pipe)) {
                                break;
                            }
                            regularBuffer.write('/');
                            state = ParsingUrlState.REGULAR_TOKEN;
                            break;
                        default:
                            // This may be an error actually...
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            state = ParsingUrlState.REGULAR_TOKEN;
                            break;
                    }
                    break;
                case INSIDE_SINGLE_QUOTES:
                    switch (c) {
                        // A backslash (92) first moves the pending raw bytes into outputSb so the
                        // escape's decoded text lands after them, and resets the hex accumulator;
                        // the read() after the switch takes the backslash itself.
                        case 92:
                            // During that time we need to parse only for end
                            // quote or for CSS escape character.
                            outputSb.append(bytesToString(regularBuffer));
                            regularBuffer.reset();
                            unicodeChar = 0;
                            unicodeCnt = 0;
                            state = ParsingUrlState.ESCAPE_INSIDE_SINGLE_QUOTES;
                            break;
                        // The matching quote ends the value: outputSb plus the buffer goes through
                        // convertResource and CssEscapeEncoder.encode, is turned into bytes in
                        // charsetName and written between double quotes. The early return skips
                        // the read() below because the quote was already taken.
                        case '\'':
                            pipe.read();
                            pipe.write('"');
                            outputSb.append(bytesToString(regularBuffer));
                            pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                    outputSb.toString(), charsetName, true)).getBytes(charsetName));
                            pipe.write('"');
                            return;
                        default:
                            // c is only peeked here; the read() after the switch takes it.
                            appendBuffer(regularBuffer, outputSb, c);
                            break;
                    }
                    // Consumes the character just examined in every branch that did not return.
                    pipe.read();
                    break;
                // Same handling as the single-quoted case with the quotes swapped; a single quote
                // here is ordinary content.
                case INSIDE_DOUBLE_QUOTES:
                    switch (c) {
                        case 92:
                            // During that time we need to parse only for end
                            // quote or for CSS escape character.
                            outputSb.append(bytesToString(regularBuffer));
                            regularBuffer.reset();
                            unicodeChar = 0;
                            unicodeCnt = 0;
                            state = ParsingUrlState.ESCAPE_INSIDE_DOUBLE_QUOTES;
                            break;
                        case '"':
                            pipe.read();
                            pipe.write('"');
                            outputSb.append(bytesToString(regularBuffer));
                            pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                    outputSb.toString(), charsetName, true)).getBytes(charsetName));
                            pipe.write('"');
                            return;
                        default:
                            appendBuffer(regularBuffer, outputSb, c);
                            break;
                    }
                    pipe.read();
                    break;
                case ESCAPE_INSIDE_SINGLE_QUOTES:
                case ESCAPE_INSIDE_DOUBLE_QUOTES:
                    // Takes the character after the backslash, or the next hex digit, before
                    // deciding what it means.
                    pipe.read();
                    switch (c) {
                        // A space ends a hex escape and is swallowed, so \41 followed by a space
                        // gives A; with no digits, a backslash followed by a space yields a
                        // literal space.
                        case 32:
                            if (unicodeCnt > 0) {
                                // end escape sequence.
                                outputSb.append(UnicodeUtils.decodeUtf32(unicodeChar));
                            } else {
                                outputSb.append(" ");
                            }
                            regularBuffer.reset();
                            // Returns to the quoted state the escape started in.
                            state = state == ParsingUrlState.ESCAPE_INSIDE_DOUBLE_QUOTES
                                    ? ParsingUrlState.INSIDE_DOUBLE_QUOTES
                                    : ParsingUrlState.INSIDE_SINGLE_QUOTES;
                            break;
                        // With no digits before it, an escaped double quote is kept as text. After
                        // digits it ends the escape, and then closes the value only inside a
                        // double-quoted string; inside a single-quoted one it is kept as text.
                        case '"':
                            if (unicodeCnt == 0) {
                                // it was just an escaped quote.
                                outputSb.append("\"");
                                state = state == ParsingUrlState.ESCAPE_INSIDE_DOUBLE_QUOTES
                                        ? ParsingUrlState.INSIDE_DOUBLE_QUOTES
                                        : ParsingUrlState.INSIDE_SINGLE_QUOTES;
                            } else {
                                // ended a unicode escaping. Append the unicode
                                // char and return end quote.
                                outputSb.append(UnicodeUtils.decodeUtf32(unicodeChar));
                                if (state == ParsingUrlState.ESCAPE_INSIDE_DOUBLE_QUOTES) {
                                    pipe.write('"');
                                    outputSb.append(bytesToString(regularBuffer));
                                    pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                            outputSb.toString(), charsetName, true))
                                            .getBytes(charsetName));
                                    pipe.write('"');
                                    return;
                                } else {
                                    outputSb.append("\"");
                                    state = state ==
                                            ParsingUrlState.ESCAPE_INSIDE_DOUBLE_QUOTES
                                            ? ParsingUrlState.INSIDE_DOUBLE_QUOTES
                                            : ParsingUrlState.INSIDE_SINGLE_QUOTES;
                                }
                            }
                            regularBuffer.reset();
                            break;
                        // Mirror of the double-quote case: after digits, a single quote closes the
                        // value only inside a single-quoted string.
                        case '\'':
                            if (unicodeCnt == 0) {
                                // it was just an escaped quote.
                                outputSb.append("'");
                                state = state == ParsingUrlState.ESCAPE_INSIDE_DOUBLE_QUOTES
                                        ? ParsingUrlState.INSIDE_DOUBLE_QUOTES
                                        : ParsingUrlState.INSIDE_SINGLE_QUOTES;
                            } else {
                                // ended a unicode escaping. Append the unicode
                                // char and return end quote.
                                outputSb.append(UnicodeUtils.decodeUtf32(unicodeChar));
                                if (state == ParsingUrlState.ESCAPE_INSIDE_SINGLE_QUOTES) {
                                    pipe.write('"');
                                    outputSb.append(bytesToString(regularBuffer));
                                    pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                            outputSb.toString(), charsetName, true))
                                            .getBytes(charsetName));
                                    pipe.write('"');
                                    return;
                                } else {
                                    outputSb.append("'");
                                    state = state ==
                                            ParsingUrlState.ESCAPE_INSIDE_DOUBLE_QUOTES
                                            ? ParsingUrlState.INSIDE_DOUBLE_QUOTES
                                            : ParsingUrlState.INSIDE_SINGLE_QUOTES;
                                }
                            }
                            regularBuffer.reset();
                            break;
                        // Hex digits build the code point four bits at a time: for \4e, '4' gives
                        // 0*16+4 = 4, then 'e' gives 4*16+14 = 78, with unicodeCnt at 2.
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            unicodeCnt++;
                            unicodeChar <<= 4;
                            unicodeChar += c - 48;
                            break;
                        // Lowercase a to f map to 10 to 15, e.g. 'c' (99) gives 99 + 10 - 97 = 12.
                        case 97:
                        case 98:
                        case 99:
                        case 100:
                        case 101:
                        case 102:
                            unicodeCnt++;
                            unicodeChar <<= 4;
                            unicodeChar += c + 10 - 97;
                            break;
                        // Uppercase A to F map the same way, e.g. 'F' (70) gives 70 + 10 - 65 =
                        // 15.
                        case 65:
                        case 66:
                        case 67:
                        case 68:
                        case 69:
                        case 70:
                            unicodeCnt++;
                            unicodeChar <<= 4;
                            unicodeChar += c + 10 - 65;
                            break;
                        // Another backslash completes any pending code point and starts a new
                        // escape without leaving the escape state, so \41\42 followed by a space
                        // gives AB.
                        case 92:
                            if (unicodeCnt > 0) {
                                // Finish the last one and start looking for the
                                // next.
                                outputSb.append(UnicodeUtils
                                        .decodeUtf32(unicodeChar));
                            }
                            unicodeChar = 0;
                            unicodeCnt = 0;
                            regularBuffer.reset();
                            break;
                        default:
                            // I guess we are at an error state...
                            if (unicodeCnt > 0) {
                                // end escape sequence.
                                outputSb.append(UnicodeUtils.decodeUtf32(unicodeChar));
                            }
                            // Any other character, such as 'g' or '/', ends a pending escape and
                            // is kept as itself: \41g gives Ag, and \g gives g.
                            regularBuffer.reset();
                            appendBuffer(regularBuffer, outputSb, c);
                            state = state == ParsingUrlState.ESCAPE_INSIDE_DOUBLE_QUOTES
                                    ? ParsingUrlState.INSIDE_DOUBLE_QUOTES
                                    : ParsingUrlState.INSIDE_SINGLE_QUOTES;
                            break;
                    }
                    // We just parsed 6 symbols. Finish this value and drop a
                    // following space.
                    if (unicodeCnt == 6) {
                        outputSb.append(UnicodeUtils.decodeUtf32(unicodeChar));
                        regularBuffer.reset();
                        state = state == ParsingUrlState.ESCAPE_INSIDE_DOUBLE_QUOTES
                                ? ParsingUrlState.INSIDE_DOUBLE_QUOTES
                                : ParsingUrlState.INSIDE_SINGLE_QUOTES;
                        if (pipe.peek() == 32) {
                            // CSS spec says that whitespace following a unicode
                            // escape sequence is gone.
                            pipe.read();
                        }
                    }
                    break;
                case REGULAR_TOKEN:
                    switch (c) {
                        // In a bare value, whitespace or ';' (59) ends it and is left unread so
                        // process forwards it; @import a.css; becomes @import, the rewritten value
                        // in double quotes, and the ';'.
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 59:
                            pipe.write('"');
                            pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                    bytesToString(regularBuffer), charsetName, true))
                                    .getBytes(charsetName));
                            pipe.write('"');
                            return;
                        case '/':
                            // Now we need to be done. But let's see if this is
                            // the beginning of a comment.
                            pipe.read();
                            c = pipe.peek();
                            // A following '*' or '/' marks a comment: the value is written before
                            // it and bypassComment skips the comment. Otherwise the slash belongs
                            // to the path, as in img/a.css, and is put back into the buffer.
                            if (c == '*' || c == '/') {
                                // Yup, it's a comment.
                                pipe.write('"');
                                pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                        bytesToString(regularBuffer), charsetName, true))
                                        .getBytes(charsetName));
                                pipe.write('"');
                                CssCommentParser.bypassComment(pipe);
                                return;
                            } else {
                                // No, just append the value and return to
                                // parsing state.
                                regularBuffer.write('/');
                                break;
                            }
                        default:
                            // Any other character extends the bare value.
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            break;

                    }
                    break;
                // After 'u', only an 'r' continues toward url(; any other character turns this
                // into a bare value with the 'u' kept in the buffer, so a path like ui.css still
                // resolves.
                case TOKEN_U:
                    switch (c) {
                        case 'r':
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            state = ParsingUrlState.TOKEN_R;
                            break;
                        case '/':
                            // Now we need to be done. But let's see if this is
                            // the beginning of a comment.
                            pipe.read();
                            c = pipe.peek();
                            if (c == '*' || c == '/') {
                                // Yup, it's a comment.
                                pipe.write('"');
                                pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                        bytesToString(regularBuffer), charsetName, true))
                                        .getBytes(charsetName));
                                pipe.write('"');
                                CssCommentParser.bypassComment(pipe);
                                return;
                            }
                            regularBuffer.write('/');
                            state = ParsingUrlState.REGULAR_TOKEN;
                            break;
                        default:
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            state = ParsingUrlState.REGULAR_TOKEN;
                            break;
                    }
                    break;
                // Same as TOKEN_U one letter later: only 'l' continues, so uri.css falls back to a
                // bare value that already holds ur.
                case TOKEN_R:
                    switch (c) {
                        case 'l':
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            state = ParsingUrlState.TOKEN_L;
                            break;
                        case '/':
                            // Now we need to be done. But let's see if this is
                            // the beginning of a comment.
                            pipe.read();
                            c = pipe.peek();
                            if (c == '*' || c == '/') {
                                // Yup, it's a comment.
                                pipe.write('"');
                                pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                        bytesToString(regularBuffer), charsetName, true))
                                        .getBytes(charsetName));
                                pipe.write('"');
                                CssCommentParser.bypassComment(pipe);
                                return;
                            }
                            regularBuffer.write('/');
                            state = ParsingUrlState.REGULAR_TOKEN;
                            break;
                        default:
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            state = ParsingUrlState.REGULAR_TOKEN;
                            break;
                    }
                    break;
                case TOKEN_L:
                    // now it's time to try to look for left bracket. I hope it
                    // doesn't come too far ahead !!!
                    switch (c) {
                        // Whitespace between url and '(' is buffered so it is written out
                        // unchanged with the function name.
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            break;
                        // The buffered function name and any whitespace are written verbatim, the
                        // '(' forwarded, and the buffer cleared so it can collect the argument.
                        case '(':
                            pipe.write(regularBuffer.toByteArray());
                            pipe.pipe();
                            regularBuffer.reset();
                            state = ParsingUrlState.URL_FUNCTION;
                            break;
                        case '/':
                            // Now we need to be done. But let's see if this is
                            // the beginning of a comment.
                            pipe.read();
                            c = pipe.peek();
                            if (c == '*' || c == '/') {
                                // Yup, it's a comment.
                                pipe.write('"');
                                pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                        bytesToString(regularBuffer), charsetName, true))
                                        .getBytes(charsetName));
                                pipe.write('"');
                                CssCommentParser.bypassComment(pipe);
                                return;
                            }
                            regularBuffer.write('/');
                            state = ParsingUrlState.REGULAR_TOKEN;
                            break;
                        // Anything else, as in urlx, means this was not url( and the letters so
                        // far become the start of a bare value.
                        default:
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            state = ParsingUrlState.REGULAR_TOKEN;
                            break;
                    }
                    break;
                case URL_FUNCTION:
                    // now, let's try to find the start quote. Again, we kind of
                    // expect it to come relatively soon... This whole parsing
                    // is so arbitrary and rule-less.
                    switch (c) {
                        // Whitespace just after '(' is dropped, not forwarded.
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                            pipe.read();
                            break;
                        // A quoted argument is handled by the quoted-string states, which write
                        // the value and return; process then forwards the ')' in PIPE_TILL_SEMI.
                        case '\'':
                            pipe.read();
                            state = ParsingUrlState.INSIDE_SINGLE_QUOTES;
                            break;
                        case '"':
                            pipe.read();
                            state = ParsingUrlState.INSIDE_DOUBLE_QUOTES;
                            break;
                        // An unquoted argument starts with its first character buffered.
                        default:
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            state = ParsingUrlState.URL_EXPECTING_CLOSE_BRACKET;
                            break;
                    }
                    break;
                case URL_EXPECTING_CLOSE_BRACKET:
                    // Now we expect to see a close bracket. Again, this should
                    // be after relatively short amount of chars (should
                    // contain only spaces).
                    switch (c) {
                        // The ')' ends an unquoted argument; trim() drops whitespace buffered
                        // before it, the value is written double-quoted and the ')' forwarded, so
                        // url( a.css ) comes out as url(, the rewritten a.css in double quotes,
                        // and ).
                        case ')':
                            pipe.write('"');
                            pipe.write(CssEscapeEncoder.encode(resolver.convertResource(url,
                                    bytesToString(regularBuffer).trim(), charsetName, true))
                                    .getBytes(charsetName));
                            pipe.write('"');
                            pipe.pipe();
                            return;
                        default:
                            // Everything up to ')' belongs to the argument, including spaces and
                            // quote characters.
                            appendBuffer(regularBuffer, outputSb, pipe.read());
                            break;
                    }
                    break;
            }
            c = pipe.peek();
        }
    }

    private void parseCharset(DataPipe pipe) throws IOException {
        int c = pipe.peek();
        ParsingCharsetState state = ParsingCharsetState.WHITE_SPACES_BEFORE_TOKEN;
        StringBuilder charsetBuilder = new StringBuilder();
        while (c != -1) {
            switch (state) {
                case WHITE_SPACES_BEFORE_TOKEN:
                    switch (c) {
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                            pipe.pipe();
                            break;
                        case '\'':
                        case '"':
                            pipe.read();
                            state = ParsingCharsetState.CHARSET;
                            break;
                        // A comment before the name is skipped; a lone slash is written back.
                        case '/':
                            pipe.read();
                            if (!CssCommentParser.bypassComment(pipe)) {
                                pipe.write('/');
                            }
                            break;
                        // An unquoted name starts here with its first character.
                        default:
                            state = ParsingCharsetState.CHARSET;
                            charsetBuilder.append((char) pipe.read());
                            break;
                    }
                    break;
                case CHARSET:
                    switch (c) {
                        case ';':
                            // Assigning charsetName here changes the charset used by every later
                            // bytesToString and getBytes call for this stream.
                            charsetName = charsetBuilder.toString();
                            // The quoted name is encoded with the platform default charset, since
                            // getBytes is called without a charset name.
                            pipe.write(("\"" + charsetName + "\"").getBytes());
                            return;
                        // Either quote closes the name, whichever one opened it.
                        case '\'':
                        case '"':
                            pipe.read();
                            charsetName = charsetBuilder.toString();
                            pipe.write(("\"" + charsetName + "\"").getBytes());
                            return;
                        // The name is written before the slash so any comment stays after it in
                        // the output.
                        case '/':
                            charsetName = charsetBuilder.toString();
                            pipe.write(("\"" + charsetName + "\"").getBytes());
                            pipe.read();
                            if (!CssCommentParser.bypassComment(pipe)) {
                                pipe.write('/');
                            }
                            return;
                        default:
                            charsetBuilder.append((char) pipe.read());
                            break;
                    }
                    break;
            }
            c = pipe.peek();
        }
    }

    /**
     * Adds one pipe value to the reference being built. A positive value is a raw byte and goes
     * into the buffer; zero or a negative value is taken as a code point (its negation), decoded
     * with decodeUtf32 after the buffer is flushed into sb so the text keeps its order. Example:
     * bytes a and b, then -233, leave sb as "ab" plus the character for 233, with an empty buffer.
     */
    private void appendBuffer(ByteArrayOutputStream b, StringBuilder sb, int i) {
        if (i > 0) {
            b.write(i);
            return;
        } else {
            sb.append(bytesToString(b));
            b.reset();
            sb.append(UnicodeUtils.decodeUtf32(-i));
        }
    }

    /**
     * Decodes the buffered bytes with charsetName without clearing the buffer, so callers reset it
     * themselves. If the charset is unsupported, charsetName is switched to ISO-8859-1 for the
     * rest of the stream and decoding retried; if that also fails, the result stays the empty
     * string.
     */
    private String bytesToString(ByteArrayOutputStream b) {
        String s = "";
        try {
            s = b.toString(charsetName);
        } catch (UnsupportedEncodingException e) {
            // Assuming this will be catched otherwise, but we need to adjust
            // the internal charsetName so we won't fail afterwards.
            charsetName = "ISO-8859-1";
            try {
                s = b.toString(charsetName);
            } catch (UnsupportedEncodingException e1) {
                // ISO-8859-1 should always be supported.
            }
        }
        return s;
    }
}
