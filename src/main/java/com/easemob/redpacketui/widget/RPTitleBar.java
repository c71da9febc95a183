/*
 * Builds the title bar in code as a FrameLayout whose four children lie over one another. A 48dp
 * back button sits at the start, a centred column holds the title and subtitle, and two 48dp
 * right-hand slots sit at the end. The right image slot is visible by default, the text slot
 * starts hidden, and both share the same end position. Callers change visibility, text, colours
 * and click listeners through the setters; none of the child views are exposed.
 */
package com.easemob.redpacketui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * Title bar of the red-packet screens: a back button on the left, title and subtitle in the
 * middle, and on the right an image button or a text button ("关闭").
 */
public class RPTitleBar extends FrameLayout {
    private final ImageView leftImage;
    private final FrameLayout leftLayout;
    private final TextView titleView;
    private final TextView subTitleView;
    private final FrameLayout rightImageLayout;
    private final FrameLayout rightTextLayout;

    public RPTitleBar(Context context) {
        this(context, null);
    }

    public RPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.top_red_color));
        // 48dp is the bar's row height and the width of each side button, giving a square touch
        // area around a 24dp icon.
        int size = dp(48);

        leftLayout = new FrameLayout(context);
        leftImage = new ImageView(context);
        leftImage.setImageResource(R.drawable.rp_back_arrow_yellow);
        leftImage.setContentDescription(context.getString(R.string.rp_back));
        // Click listeners go on leftLayout, not on the icon, so the whole 48dp square responds to
        // taps.
        leftLayout.addView(leftImage, new LayoutParams(dp(24), dp(24), Gravity.CENTER));
        addView(leftLayout, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));

        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(getResources().getColor(R.color.rp_yellow));
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        subTitleView.setTextColor(getResources().getColor(R.color.title_transparent_color));
        middle.addView(titleView);
        middle.addView(subTitleView);
        // The middle column wraps its width and is centred in the whole bar, not between the side
        // buttons, so a long title can run under them.
        addView(middle, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.CENTER));

        rightImageLayout = new FrameLayout(context);
        ImageView rightImage = new ImageView(context);
        rightImage.setImageResource(R.drawable.rp_random_icon);
        rightImageLayout.addView(rightImage, new LayoutParams(dp(24), dp(24), Gravity.CENTER));
        addView(rightImageLayout, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));

        rightTextLayout = new FrameLayout(context);
        TextView rightText = new TextView(context);
        rightText.setText(R.string.rp_close);
        rightText.setTextColor(getResources().getColor(R.color.rp_yellow));
        rightTextLayout.addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The text slot starts hidden. It sits at the same end slot as the image button and was
        // added later, so turning it on while the image is visible draws the text over the image.
        rightTextLayout.setVisibility(GONE);
        addView(rightTextLayout, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density and truncates the result. At density 2.0,
        // dp(48) gives 96 pixels; at density 1.5, dp(24) gives 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Setting a subtitle also makes it visible, so a subtitle hidden earlier with
     * setSubTitleVisibility reappears.
     */
    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(VISIBLE);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    public void setSubTitleVisibility(int visibility) {
        subTitleView.setVisibility(visibility);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    /**
     * Controls only the image slot; the text slot keeps its own visibility.
     */
    public void setRightImageLayoutVisibility(int visibility) {
        rightImageLayout.setVisibility(visibility);
    }

    public void setRightImageLayoutClickListener(View.OnClickListener listener) {
        rightImageLayout.setOnClickListener(listener);
    }

    public void setRightTextLayoutVisibility(int visibility) {
        rightTextLayout.setVisibility(visibility);
    }

    public void setRightTextLayoutClickListener(View.OnClickListener listener) {
        rightTextLayout.setOnClickListener(listener);
    }
}
