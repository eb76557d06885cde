package com.mukesh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for com.mukesh.MarkdownView (MarkdownView-Android, not served by the registry): a
 * WebView that renders markdown text. Supports ATX headings (#..######), paragraphs, line
 * breaks, bullet and numbered lists, **bold**, *italic* / _italic_, `code` and [links](url);
 * everything is HTML-escaped first.
 */
public class MarkdownView extends WebView {

    public MarkdownView(Context context) {
        super(context);
    }

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Renders the markdown text into this view. */
    public void setMarkDownText(String markdown) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "</head><body>" + toHtml(markdown) + "</body></html>";
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /** Converts the supported markdown subset to an HTML fragment. */
    public static String toHtml(String markdown) {
        if (markdown == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        StringBuilder paragraph = new StringBuilder();
        String listTag = null;
        for (String raw : markdown.replace("\r\n", "\n").split("\n", -1)) {
            String line = raw.trim();
            String item = null;
            String itemTag = null;
            if (line.matches("[-*+]\\s+.*")) {
                item = line.substring(1).trim();
                itemTag = "ul";
            } else if (line.matches("\\d+[.)]\\s+.*")) {
                item = line.replaceFirst("\\d+[.)]\\s+", "");
                itemTag = "ol";
            }
            if (line.isEmpty() || line.startsWith("#") || item != null) {
                flushParagraph(out, paragraph);
            }
            if (item == null && listTag != null) {
                out.append("</").append(listTag).append(">");
                listTag = null;
            }
            if (line.isEmpty()) {
                continue;
            }
            if (item != null) {
                if (!itemTag.equals(listTag)) {
                    if (listTag != null) {
                        out.append("</").append(listTag).append(">");
                    }
                    out.append("<").append(itemTag).append(">");
                    listTag = itemTag;
                }
                out.append("<li>").append(inline(item)).append("</li>");
            } else if (line.startsWith("#")) {
                int level = 0;
                while (level < line.length() && line.charAt(level) == '#' && level < 6) {
                    level++;
                }
                out.append("<h").append(level).append(">")
                        .append(inline(line.substring(level).trim().replaceAll("#+$", "").trim()))
                        .append("</h").append(level).append(">");
            } else {
                if (paragraph.length() > 0) {
                    paragraph.append(raw.endsWith("  ") ? "<br>" : " ");
                }
                paragraph.append(inline(line));
            }
        }
        flushParagraph(out, paragraph);
        if (listTag != null) {
            out.append("</").append(listTag).append(">");
        }
        return out.toString();
    }

    private static void flushParagraph(StringBuilder out, StringBuilder paragraph) {
        if (paragraph.length() > 0) {
            out.append("<p>").append(paragraph).append("</p>");
            paragraph.setLength(0);
        }
    }

    private static String inline(String text) {
        String s = TextUtils.htmlEncode(text);
        s = s.replaceAll("`([^`]+)`", "<code>$1</code>");
        s = s.replaceAll("\\*\\*(.+?)\\*\\*", "<b>$1</b>");
        s = s.replaceAll("__(.+?)__", "<b>$1</b>");
        s = s.replaceAll("\\*(.+?)\\*", "<i>$1</i>");
        s = s.replaceAll("(?<![\\w])_(.+?)_(?![\\w])", "<i>$1</i>");
        s = s.replaceAll("\\[([^\\]]+)\\]\\(([^)\\s]+)\\)", "<a href=\"$2\">$1</a>");
        return s;
    }
}
