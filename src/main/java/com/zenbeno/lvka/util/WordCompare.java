/*
 * Sorts WordModel entries by their first-spell string, with "#" entries placed after all others;
 * for example "B", then "Z", then "#". Two "#" entries compare equal.
 */
package com.zenbeno.lvka.util;

import java.util.Comparator;

public class WordCompare implements Comparator<WordModel> {

    @Override
    public int compare(WordModel w1, WordModel w2) {

        int compare = 0;
        if (w1.getFristspell().equals("#") && !w2.getFristspell().equals("#")) {
            compare = 1;
        } else if (!w1.getFristspell().equals("#") && w2.getFristspell().equals("#")) {
            compare = -1;
        } else {
            compare = w1.getFristspell().compareTo(w2.getFristspell());
        }
        return compare;
    }
}
