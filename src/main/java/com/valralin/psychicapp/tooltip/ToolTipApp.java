/*
 * Holds the fixed settings of one tooltip, built through the nested Builder and read by
 * ToolTipLayoutApp.addTooltip. That method also stores the on-screen Tooltip in the shown field.
 */
package com.valralin.psychicapp.tooltip;

import android.content.Context;
import android.view.View;

import com.valralin.psychicapp.customs.ToolTip.Tooltip;

/** A tooltip's settings; a {@link ToolTipLayoutApp} shows it. */
public class ToolTipApp {
    final View anchor;
    final View contentView;
    final int color;
    final int gravity;
    final int pointerSize;
    final boolean dismissOnTouch;
    /**
     * This field is null until ToolTipLayoutApp.addTooltip sets it to the displayed Tooltip.
     * ToolTipLayoutApp.dismiss calls dismiss on it.
     */
    Tooltip shown;

    /**
     * Values are copied once. Changing the builder after build does not affect this object.
     */
    private ToolTipApp(Builder builder) {
        anchor = builder.anchor;
        contentView = builder.contentView;
        color = builder.color;
        gravity = builder.gravity;
        pointerSize = builder.pointerSize;
        dismissOnTouch = builder.dismissOnTouch;
    }

    /**
     * Setters left uncalled keep 0, false or null. A gravity of 0 matches none of the cases
     * ToolTipLayoutApp checks, so that tooltip is placed on top.
     */
    public static class Builder {
        private View anchor;
        private View contentView;
        private int color;
        private int gravity;
        private int pointerSize;
        private boolean dismissOnTouch;

        /**
         * The context is not used or stored.
         */
        public Builder(Context context) {
        }

        public Builder anchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder pointerSize(int pointerSize) {
            this.pointerSize = pointerSize;
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public ToolTipApp build() {
            return new ToolTipApp(this);
        }
    }
}
