package com.valralin.psychicapp.customs.ToolTip;

/** How a {@link Tooltip} comes in: any type but NONE fades it in over the duration. */
public class TooltipAnimation {
    public static final int NONE = 0;

    final int type;
    final int duration;
    final boolean hideContentWhenAnimating;

    public TooltipAnimation(int type, int duration, boolean hideContentWhenAnimating) {
        this.type = type;
        this.duration = duration;
        this.hideContentWhenAnimating = hideContentWhenAnimating;
    }
}
