package com.driver.jyxtrip.utils;

import android.os.Build;
import android.text.Html;

/** Turns the HTML texts the server sends into displayable text. */
public class HtmlUtils {

    /** The styled text of the HTML, for a TextView. */
    public static CharSequence getTextFromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /** The plain text of the HTML, without tags and surrounding blank space. */
    public static String getTextFromHtmlAll(String html) {
        return getTextFromHtml(html).toString().trim();
    }

    /** The first num characters of the plain text. */
    public static String getTextFromHtmlNum(String html, int num) {
        String text = getTextFromHtmlAll(html);
        return text.length() > num ? text.substring(0, num) : text;
    }
}
