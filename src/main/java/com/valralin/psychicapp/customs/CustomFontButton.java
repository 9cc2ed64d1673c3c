/*
 * Button whose every constructor first lets the superclass apply its XML setup, then replaces the
 * typeface with the one TypeFaceHelper derives from the attributes and DEFAULT_FONT_FACE.
 */
package com.valralin.psychicapp.customs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomFontButton extends AppCompatButton {
    /**
     * Fallback passed to TypeFaceHelper; the code-only constructor has no attributes to pass, only
     * this value.
     */
    private static final int DEFAULT_FONT_FACE = 7;

    public CustomFontButton(Context context) {
        super(context);
        setTypeface(TypeFaceHelper.
                getTypeFaceFromAttr(context, null, DEFAULT_FONT_FACE));
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFaceHelper.
                getTypeFaceFromAttr(context, attrs, DEFAULT_FONT_FACE));
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(TypeFaceHelper.
                getTypeFaceFromAttr(context, attrs, DEFAULT_FONT_FACE));
    }
}
