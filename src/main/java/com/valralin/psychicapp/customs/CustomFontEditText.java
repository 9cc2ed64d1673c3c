/*
 * Material text input field that, in each constructor, sets its typeface from TypeFaceHelper using
 * the XML attributes and DEFAULT_FONT_FACE after the superclass has finished its own setup.
 */
package com.valralin.psychicapp.customs;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class CustomFontEditText extends TextInputEditText {
    /**
     * Fallback passed to TypeFaceHelper; the code-only constructor supplies null attributes
     * alongside it.
     */
    private static final int DEFAULT_FONT_FACE = 7;

    public CustomFontEditText(Context context) {
        super(context);
        setTypeface(TypeFaceHelper.
                getTypeFaceFromAttr(context, null, DEFAULT_FONT_FACE));
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFaceHelper.
                getTypeFaceFromAttr(context, attrs, DEFAULT_FONT_FACE));
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(TypeFaceHelper.
                getTypeFaceFromAttr(context, attrs, DEFAULT_FONT_FACE));
    }

    /**
     * Only forwards to TextInputEditText, so error display is unchanged from the parent class.
     */
    @Override
    public void setError(CharSequence errorText) {
        super.setError(errorText);
    }
}
