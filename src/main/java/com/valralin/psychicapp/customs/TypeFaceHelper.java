/*
 * Picks a font face index and loads that face from assets/fonts/<name>.ttf. The index is the
 * caller's default, or the bold face when android:textStyle in the given attributes has the bold
 * bit set. Each loaded Typeface is kept in a static map by name, so each font file is read once
 * per process.
 */
package com.valralin.psychicapp.customs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/** The Open Sans faces in assets/fonts, by number; a bold text style picks the bold face. */
public class TypeFaceHelper {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String[] FONT_FACES = {"OpenSans-Light", "OpenSans-LightItalic", "OpenSans-Italic",
            "OpenSans-Semibold", "OpenSans-SemiboldItalic", "OpenSans-Bold", "OpenSans-BoldItalic", "OpenSans-Regular"};
    private static final int BOLD_FACE = 5;
    /**
     * Shared by all calls; a face stays loaded for the life of the process.
     */
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeFaceFromAttr(Context context, AttributeSet attrs, int defaultFontFace) {
        int face = defaultFontFace;
        // This is a bitmask test, so bold|italic (value 3) also chooses the plain bold face, index
        // 5.
        if (attrs != null && (attrs.getAttributeIntValue(ANDROID_NS, "textStyle", Typeface.NORMAL) & Typeface.BOLD) != 0) {
            face = BOLD_FACE;
        }
        // defaultFontFace must be 0 to 7, or this indexing throws ArrayIndexOutOfBoundsException.
        String name = FONT_FACES[face];
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            cache.put(name, typeface);
        }
        return typeface;
    }
}
