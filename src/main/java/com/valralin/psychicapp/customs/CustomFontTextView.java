/*
 * Text view that sets its typeface from TypeFaceHelper, using the XML attributes and
 * DEFAULT_FONT_FACE, after each superclass constructor; AppDialog's title and message views are of
 * this type.
 */
package com.valralin.psychicapp.customs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomFontTextView extends AppCompatTextView {
    /**
     * Fallback passed to TypeFaceHelper; the code-only constructor has no attributes to pass, only
     * this value.
     */
    private static final int DEFAULT_FONT_FACE = 7;

    public CustomFontTextView(Context context) {
        super(context);
        setTypeface(TypeFaceHelper.
                getTypeFaceFromAttr(context, null, DEFAULT_FONT_FACE));
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFaceHelper.
                getTypeFaceFromAttr(context, attrs, DEFAULT_FONT_FACE));
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(TypeFaceHelper.
                getTypeFaceFromAttr(context, attrs, DEFAULT_FONT_FACE));
    }
}
