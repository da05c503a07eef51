// Stand-in for kjframe's StringUtils (org.kymjs.kjframe), which no registry serves: written from
// the app's calls (isEmpty only).
package org.kymjs.kjframe.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or a zero-length sequence (blank text is not empty). */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
