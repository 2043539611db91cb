/*
 * Turns log payloads into readable text: indented JSON and XML, a throwable's stack trace,
 * printf-style messages, and a box drawn around message segments. JSON and XML formatting return
 * the input unchanged when it cannot be parsed, so malformed payloads still get logged.
 */
package midavel.android.amstory.base.xdroid.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * XLog 的格式化：json、xml、异常栈与边框
 */
public class LogFormat {

    private static final int JSON_INDENT = 4;

    private static final String TOP_BORDER = "╔═══════════════════════════════════════════════════════════════════════════════════════════════════";
    private static final String LEFT_BORDER = "║ ";
    private static final String BOTTOM_BORDER = "╚═══════════════════════════════════════════════════════════════════════════════════════════════════";

    public static String formatJson(String json) {
        try {
            String trimmed = json.trim();
            // The first non-space character chooses object or array parsing; any other text falls
            // through and is returned as given, untrimmed.
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(JSON_INDENT);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // not json: shown as it came
        }
        return json;
    }

    public static String formatXml(String xml) {
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // A width of 2 is set through the Apache XSLT output property, since OutputKeys has no
            // key for indent width.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // Breaks the line after the first '>', normally the end of the XML declaration, so the
            // root element starts on its own line.
            return xmlOutput.getWriter().toString().replaceFirst(">", ">\n");
        } catch (Exception e) {
            return xml;
        }
    }

    public static String formatThrowable(Throwable throwable) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String formatArgs(String format, Object... args) {
        // Without arguments the text is returned as is, so a literal % in a plain message never
        // reaches String.format.
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(format, args);
    }

    /**
     * Each segment is split on newlines and every line gets the left bar; null segments are
     * skipped. An empty segment still yields one bare bar line, because splitting "" gives one
     * empty element.
     */
    public static String formatBorder(String[] segments) {
        StringBuilder builder = new StringBuilder();
        builder.append(TOP_BORDER).append("\n");
        for (String segment : segments) {
            if (segment == null) {
                continue;
            }
            for (String line : segment.split("\n")) {
                builder.append(LEFT_BORDER).append(line).append("\n");
            }
        }
        builder.append(BOTTOM_BORDER);
        return builder.toString();
    }
}
