/*
 * Shows ToolTipApp settings as Tooltips drawn into this RelativeLayout. It keeps a list of the
 * ones still open so that dismiss can close them all.
 */
package com.valralin.psychicapp.tooltip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.valralin.psychicapp.customs.ToolTip.Tooltip;

import java.util.ArrayList;
import java.util.List;

/** An overlay that shows {@link ToolTipApp}s beside their anchors. */
public class ToolTipLayoutApp extends RelativeLayout {
    public List<ToolTipApp> mToolTips = new ArrayList<>();

    public ToolTipLayoutApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTooltip(final ToolTipApp toolTip) {
        // Only Gravity.BOTTOM, LEFT and RIGHT map to their own sides. Anything else falls to
        // Tooltip.TOP, so Gravity.START, whose value differs from LEFT, also ends up on top.
        int position = toolTip.gravity == Gravity.BOTTOM ? Tooltip.BOTTOM
                : toolTip.gravity == Gravity.LEFT ? Tooltip.LEFT
                : toolTip.gravity == Gravity.RIGHT ? Tooltip.RIGHT : Tooltip.TOP;
        // The tooltip is listed before it is shown. The close listener below removes it, so the
        // list holds open tooltips only.
        mToolTips.add(toolTip);
        toolTip.shown = new Tooltip.Builder(getContext())
                .anchor(toolTip.anchor, position)
                .content(toolTip.contentView)
                .into(this)
                .cancelable(toolTip.dismissOnTouch)
                .withTip(new Tooltip.Tip(toolTip.pointerSize * 2, toolTip.pointerSize, toolTip.color))
                .withListener(() -> mToolTips.remove(toolTip))
                .show();
    }

    public void dismiss() {
        // A copy is walked so the loop stays valid if the close listener removes entries from
        // mToolTips during dismiss.
        for (ToolTipApp toolTip : new ArrayList<>(mToolTips)) {
            toolTip.shown.dismiss();
        }
    }
}
