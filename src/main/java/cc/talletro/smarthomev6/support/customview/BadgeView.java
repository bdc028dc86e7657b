/*
 * Draws a count in a rounded red pill and attaches itself to a target view by wrapping both in a
 * FrameLayout. The order matters: setTargetView first, then setBadgeGravity, then setBadgeCount as
 * the count changes.
 */
package cc.talletro.smarthomev6.support.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count in a red round badge, pinned over a target view. Hidden while the count is 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(229, 57, 53));
        // A radius far above the badge's height turns the rectangle into a pill with round ends.
        background.setCornerRadius(100);
        setBackground(background);
        setTextColor(Color.WHITE);
        // The one-argument setTextSize is in scaled pixels, while the padding below is in raw
        // pixels.
        setTextSize(11);
        setGravity(Gravity.CENTER);
        setPadding(12, 2, 12, 2);
        setVisibility(GONE);
    }

    /**
     * Puts the target and this badge into one frame that takes the target's place.
     */
    public void setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        parent.addView(frame, index, params);
        // The target must leave its parent first, because a view can have only one parent. The
        // frame takes the target's index and layout params, so the parent's layout stays the same.
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added last, so it draws above the target.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBadgeGravity(int gravity) {
        // These params exist only after setTargetView has added the badge to the frame.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Negative counts are hidden too.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
