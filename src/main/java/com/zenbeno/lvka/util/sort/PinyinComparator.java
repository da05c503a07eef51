/*
 * Compares SortModel entries by group rank, then by the sortLetters string, then by lowercase
 * pinyin of the name from CharacterParser. As a last step it uses a Chinese-locale Collator on the
 * raw names, so names with the same pinyin still get ordered.
 */
package com.zenbeno.lvka.util.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按首字母排序 SortModel："@" 和 "#" 排在 A-Z 之后；首字母相同的按拼音、再按名称排。
 */
public class PinyinComparator implements Comparator<SortModel> {

    private final CharacterParser parser = CharacterParser.getInstance();
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Subtraction is safe since ranks are only 0 to 2. Example: "B" vs "@" → 0 - 1 = -1, so B
        // comes first.
        int r = rank(o1.getSortLetters()) - rank(o2.getSortLetters());
        if (r != 0) {
            return r;
        }
        r = letters(o1).compareTo(letters(o2));
        if (r != 0) {
            return r;
        }
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        r = parser.getSelling(n1).compareTo(parser.getSelling(n2));
        return r != 0 ? r : collator.compare(n1, n2);
    }

    private static String letters(SortModel m) {
        return m.getSortLetters() == null ? "#" : m.getSortLetters();
    }

    /** A-Z 为 0，"@" 为 1，"#"（及其他）为 2 */
    private static int rank(String letters) {
        // matches tests the whole string, so "a" or "AB" fall to rank 2 like "#".
        if (letters != null && letters.matches("[A-Z]")) {
            return 0;
        }
        return "@".equals(letters) ? 1 : 2;
    }
}
