/*
 * Builder collects the settings, and show() builds and displays the tooltip at once. The
 * constructor wraps the content and an optional triangle tip in a LinearLayout, places it beside
 * the anchor, adds it to the container and fades it in when an animation is set. For a cancelable
 * tooltip, a full-size empty view is added to the container first, and a click on it dismisses
 * with animation. dismiss removes the backdrop and the holder once only, then tells the listener.
 * The anchor and container must already be laid out, because placement reads their window
 * positions and sizes.
 */
package com.valralin.psychicapp.customs.ToolTip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A content view shown beside an anchor inside a container, with a tip pointing at the anchor.
 * A cancelable tooltip is dismissed by a touch anywhere else in the container.
 */
public class Tooltip {
    /**
     * The side of the anchor the tooltip sits on. Any other value is handled like RIGHT when
     * placing and drawing.
     */
    public static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    public interface Listener {
        void onDismissed();
    }

    public static class Tip {
        /**
         * width runs along the anchor's side and height is how far the triangle sticks out;
         * TipView swaps them for LEFT and RIGHT.
         */
        final int width, height, color;

        public Tip(int width, int height, int color) {
            this.width = width;
            this.height = height;
            this.color = color;
        }
    }

    private final ViewGroup container;
    private final View backdrop;
    private final LinearLayout holder;
    private final TooltipAnimation animation;
    private final Listener listener;
    /**
     * Makes dismiss run once only; later calls return at once.
     */
    private boolean dismissed;

    private Tooltip(Builder builder) {
        container = builder.container;
        animation = builder.animation;
        listener = builder.listener;
        int position = builder.position;
        Context context = container.getContext();

        holder = new LinearLayout(context);
        // A horizontal layout for LEFT and RIGHT puts the tip beside the content, and a vertical
        // one puts it above or below.
        holder.setOrientation(position == LEFT || position == RIGHT ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        holder.setGravity(Gravity.CENTER);
        View tip = builder.tip == null ? null : new TipView(context, builder.tip, position);
        // The tip must sit between the content and the anchor. So it goes before the content when
        // the tooltip is below or right of the anchor, and after it when the tooltip is above or
        // left.
        if (tip != null && (position == BOTTOM || position == RIGHT)) holder.addView(tip);
        holder.addView(builder.content);
        if (tip != null && (position == TOP || position == LEFT)) holder.addView(tip);

        backdrop = builder.cancelable ? new View(context) : null;
        if (backdrop != null) {
            backdrop.setOnClickListener(v -> dismiss(true));
            // The backdrop is added before the holder, so it lies under the tooltip and only
            // catches touches outside it.
            container.addView(backdrop, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // place() measures the holder itself, so it works before the holder is attached.
        container.addView(holder, place(builder.anchor, position));

        if (animation != null && animation.type != TooltipAnimation.NONE) {
            // The content may stay hidden while the holder fades in. The end action makes it
            // visible again in either case.
            if (animation.hideContentWhenAnimating) builder.content.setVisibility(View.INVISIBLE);
            holder.setAlpha(0f);
            holder.animate().alpha(1f).setDuration(animation.duration)
                    .withEndAction(() -> builder.content.setVisibility(View.VISIBLE));
        }
    }

    /** Puts the tooltip next to the anchor, centred on it and kept inside the container. */
    private ViewGroup.MarginLayoutParams place(View anchor, int position) {
        // For example, an anchor at window (100,300) and a container at (0,50) give ax=100 and
        // ay=250. With an 80x40 holder and a 60x20 anchor, the centred x is 100+(60-80)/2=90. TOP
        // then sets y=250-40=210, and BOTTOM sets y=250+20=270.
        int[] anchorAt = new int[2], containerAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        container.getLocationInWindow(containerAt);
        int ax = anchorAt[0] - containerAt[0], ay = anchorAt[1] - containerAt[1];
        // Measured with no limits, so w and h are the holder's natural size.
        holder.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = holder.getMeasuredWidth(), h = holder.getMeasuredHeight();
        int x = ax + (anchor.getWidth() - w) / 2, y = ay + (anchor.getHeight() - h) / 2;
        if (position == TOP) y = ay - h;
        else if (position == BOTTOM) y = ay + anchor.getHeight();
        else if (position == LEFT) x = ax - w;
        else x = ax + anchor.getWidth();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the container is wider than the tooltip, x is pulled left so the tooltip's right
        // edge stays inside. In every case x is floored at 0. For example, x=1050 with w=80 in a
        // 1080-wide container gives 1000. y is only floored at 0 and has no bottom limit.
        params.leftMargin = Math.max(0, container.getWidth() > w ? Math.min(x, container.getWidth() - w) : x);
        params.topMargin = Math.max(0, y);
        return params;
    }

    public void dismiss() {
        dismiss(false);
    }

    public void dismiss(boolean animate) {
        if (dismissed) return;
        dismissed = true;
        if (backdrop != null) container.removeView(backdrop);
        // With no animation set, the holder is removed at once even when animate is true.
        // Otherwise it is removed when the fade-out ends.
        if (animate && animation != null) {
            holder.animate().alpha(0f).setDuration(animation.duration).withEndAction(() -> container.removeView(holder));
        } else {
            container.removeView(holder);
        }
        // The listener runs right away and does not wait for a fade-out to finish.
        if (listener != null) listener.onDismissed();
    }

    public static class Builder {
        private View anchor;
        private int position;
        private View content;
        private ViewGroup container;
        private boolean cancelable;
        private TooltipAnimation animation;
        private Tip tip;
        private Listener listener;

        public Builder(Context context) {
        }

        public Builder anchor(View anchor, int position) {
            this.anchor = anchor;
            this.position = position;
            return this;
        }

        public Builder content(View content) {
            this.content = content;
            return this;
        }

        public Builder into(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder animate(TooltipAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder withTip(Tip tip) {
            this.tip = tip;
            return this;
        }

        public Builder withListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * anchor, content and container must be set first, because the constructor uses all three.
         */
        public Tooltip show() {
            return new Tooltip(this);
        }
    }

    /** The triangle between the content and the anchor, pointing at the anchor. */
    private static class TipView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int position;

        TipView(Context context, Tip tip, int position) {
            super(context);
            this.position = position;
            paint.setColor(tip.color);
            boolean sideways = position == LEFT || position == RIGHT;
            // For example, Tip(20,10,color) on the LEFT gives a view 10 wide and 20 tall.
            setLayoutParams(new LinearLayout.LayoutParams(sideways ? tip.height : tip.width, sideways ? tip.width : tip.height));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            path.reset();
            // Each triangle has its base against the content and its apex at the anchor. For TOP,
            // the tooltip is above the anchor, so the apex points down.
            if (position == TOP) { path.moveTo(0, 0); path.lineTo(w, 0); path.lineTo(w / 2, h); }
            else if (position == BOTTOM) { path.moveTo(0, h); path.lineTo(w, h); path.lineTo(w / 2, 0); }
            else if (position == LEFT) { path.moveTo(0, 0); path.lineTo(0, h); path.lineTo(w, h / 2); }
            else { path.moveTo(w, 0); path.lineTo(w, h); path.lineTo(0, h / 2); }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
