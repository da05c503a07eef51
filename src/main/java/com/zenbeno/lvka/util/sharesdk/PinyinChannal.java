/*
 * Orders ChannelBean objects in three steps. First, entries whose sortLetters is exactly one char
 * A-Z (matches tests the whole string, so "a" or "AB" do not qualify) come before all others. Next
 * comes plain string order of sortLetters. Last comes the order of the names as lowercase pinyin
 * from CharacterParser. Null letters count as "#" and null names as empty.
 */
package com.zenbeno.lvka.util.sharesdk;

import com.zenbeno.lvka.util.CharacterParser;

import java.util.Comparator;

/**
 * 按首字母排序国家：A-Z 在前，"#" 在后；首字母相同的按名称拼音排。
 */
public class PinyinChannal implements Comparator<ChannelBean> {

    private final CharacterParser parser = CharacterParser.getInstance();

    @Override
    public int compare(ChannelBean o1, ChannelBean o2) {
        String l1 = o1.sortLetters == null ? "#" : o1.sortLetters;
        String l2 = o2.sortLetters == null ? "#" : o2.sortLetters;
        boolean other1 = !l1.matches("[A-Z]");
        boolean other2 = !l2.matches("[A-Z]");
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int r = l1.compareTo(l2);
        if (r != 0) {
            return r;
        }
        String n1 = o1.channelName == null ? "" : o1.channelName;
        String n2 = o2.channelName == null ? "" : o2.channelName;
        return parser.getSelling(n1).compareTo(parser.getSelling(n2));
    }
}
