/*
 * Keeps one instance, built when the class is first used, that loads two bundled font assets, and
 * caches typefaces loaded from file paths so each path is read from disk once.
 */
package com.zenbeno.lvka.ui.activity.travelnote.utils;

import android.graphics.Typeface;

import com.zenbeno.lvka.util.LKApp;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
    private static FontUtils instance = new FontUtils();

    private FontUtils() {
    }

    public static FontUtils getInstance() {
        return instance;
    }

    /**
     * Field initializers run inside the private constructor, so both assets load as the static
     * instance is built; LKApp.getInstance() must already return a live application by then.
     */
    private Typeface zaijianTypeface = Typeface.createFromAsset(LKApp.getInstance().getApplicationContext().getAssets(), "zaijianjiushiguang.ttf");

    public Typeface getDefaultygy() {
        return zaijianTypeface;
    }
    private Typeface liangqiuTypeface = Typeface.createFromAsset(LKApp.getInstance().getApplicationContext().getAssets(), "liangqiushengshufaziti.ttf");
    public Typeface getDefaultfyh() {
        return liangqiuTypeface;
    }
    private Map<String, Typeface> typefaceMap = new HashMap<String, Typeface>();


    /**
     * A path whose map entry is missing or null is loaded with createFromFile and stored, and
     * later calls with the same string return the stored object.
     */
    public Typeface getFont(String path) {
        Typeface typeface;
        if (typefaceMap.get(path) != null) {
            typeface = typefaceMap.get(path);
        } else {
            typeface = Typeface.createFromFile(path);
            typefaceMap.put(path, typeface);
        }
        return typeface;
    }
}
