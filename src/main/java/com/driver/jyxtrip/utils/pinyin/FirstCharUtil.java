package com.driver.jyxtrip.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Locale;

/** Index letters of names, for letter-grouped lists. */
public class FirstCharUtil {

    /**
     * The upper-case first letter of the name's first character, read as pinyin when it is a
     * Chinese character; "#" for an empty name.
     */
    public static String first(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            return pinyin[0].substring(0, 1).toUpperCase(Locale.ROOT);
        }
        return String.valueOf(c).toUpperCase(Locale.ROOT);
    }
}
