/*
 * Turns an HTML string into a Spanned using the TagSoup parser. fromHtml hands the parser a
 * Converter, whose SAX callbacks append to one shared SpannableStringBuilder. p and div add line
 * breaks, and br adds one. b, strong, i, em and u leave a zero-width Mark where they open, which
 * end() swaps for a style span when they close. img becomes an object replacement character
 * carrying an ImageSpan. Every other tag goes to the caller's TagHandler.
 */
package midavel.android.amstory.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

/**
 * android.text.Html 的简化版：不认识的标签连同属性交给 TagHandler（如 &lt;user id=..&gt;）
 */
public class CustomHtml {

    /**
     * 与 Html.TagHandler 相同，多了标签的属性
     */
    public interface TagHandler {
        /**
         * Called with opening true and the element's attributes at the start tag, and with false
         * and an empty attribute set at the end tag. output holds the text so far, so its current
         * length is the tag's position.
         */
        void handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, TagHandler tagHandler) {
        Parser parser = new Parser();
        SpannableStringBuilder output = new SpannableStringBuilder();
        try {
            parser.setProperty(Parser.schemaProperty, new HTMLSchema());
            parser.setContentHandler(new Converter(output, imageGetter, tagHandler));
            parser.parse(new InputSource(new StringReader(source)));
        } catch (Exception e) {
            // Any parser failure becomes an unchecked exception, and the caller gets no partial
            // text.
            throw new RuntimeException(e);
        }
        return output;
    }

    private static class Converter extends DefaultHandler {
        private final SpannableStringBuilder output;
        private final Html.ImageGetter imageGetter;
        private final TagHandler tagHandler;

        Converter(SpannableStringBuilder output, Html.ImageGetter imageGetter, TagHandler tagHandler) {
            this.output = output;
            this.imageGetter = imageGetter;
            this.tagHandler = tagHandler;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // localName is lowercased, so <B> and <b> take the same branch.
            String tag = localName.toLowerCase();
            switch (tag) {
                case "html":
                case "body":
                    break;
                case "br":
                    output.append('\n');
                    break;
                case "p":
                case "div":
                    newLine();
                    break;
                case "b":
                case "strong":
                case "i":
                case "em":
                case "u":
                    // A zero-length SPAN_MARK_MARK span stays at its offset when text is appended
                    // there, so end() later reads the opening position from it.
                    output.setSpan(new Mark(tag), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
                    break;
                case "img":
                    if (imageGetter != null) {
                        String src = attributes.getValue("", "src");
                        Drawable drawable = imageGetter.getDrawable(src);
                        int start = output.length();
                        // The object replacement character is appended even when the drawable is
                        // null, and it then stays in the text without an ImageSpan.
                        output.append('\uFFFC');
                        if (drawable != null) {
                            output.setSpan(new ImageSpan(drawable, src), start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    break;
                default:
                    if (tagHandler != null) {
                        tagHandler.handleTag(true, tag, output, attributes);
                    }
                    break;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String tag = localName.toLowerCase();
            switch (tag) {
                case "html":
                case "body":
                case "br":
                case "img":
                    break;
                case "p":
                case "div":
                    newLine();
                    break;
                case "b":
                case "strong":
                    // b and strong are matched by their own tag name, so <b> closed by </strong>
                    // leaves its Mark and gets no bold.
                    end(tag, new StyleSpan(Typeface.BOLD));
                    break;
                case "i":
                case "em":
                    end(tag, new StyleSpan(Typeface.ITALIC));
                    break;
                case "u":
                    end(tag, new UnderlineSpan());
                    break;
                default:
                    if (tagHandler != null) {
                        // End tags carry no attributes, so an empty set is passed in place of
                        // null.
                        tagHandler.handleTag(false, tag, output, new AttributesImpl());
                    }
                    break;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Text is appended as the parser delivers it, without collapsing whitespace.
            output.append(new String(ch, start, length));
        }

        private void newLine() {
            // Adds a line break only after non-empty text that does not already end in one. For
            // example, "<p>a</p><p>b</p>" gives "a\nb\n".
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
        }

        private void end(String tag, Object span) {
            Mark[] marks = output.getSpans(0, output.length(), Mark.class);
            // Scans the marks from the end of the array and pairs the first Mark with this tag. A
            // closing tag with no matching Mark does nothing.
            for (int i = marks.length - 1; i >= 0; i--) {
                if (marks[i].tag.equals(tag)) {
                    int start = output.getSpanStart(marks[i]);
                    output.removeSpan(marks[i]);
                    // An empty element such as "<b></b>" drops its Mark without adding a
                    // zero-length style span.
                    if (start != output.length()) {
                        output.setSpan(span, start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return;
                }
            }
        }
    }

    /**
     * A zero-width placeholder that records only which tag opened, and where through its span
     * start.
     */
    private static class Mark {
        final String tag;

        Mark(String tag) {
            this.tag = tag;
        }
    }
}
