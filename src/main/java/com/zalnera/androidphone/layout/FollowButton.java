/*
 * A small follow button that shows either a text label or an animated image while a request is
 * pending. Each constructor calls initView, which adds the inner layout at a fixed 50x27 dp size,
 * starts with the red outline background and loads the animation. showLoading swaps the label for
 * the image. setFollowState swaps back, styles the button gray for followed or red for add follow,
 * and stores the state as a Boolean tag. A null uid, or one equal to the logged-in username, hides
 * the button entirely.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.DisplayUtil;

import zalnera.fresco.AsyncImageView;

public class FollowButton extends RelativeLayout {

    public FollowButton(Context context) {
        super(context);
        initView();
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private TextView followText;
    private AsyncImageView gifImage;

    private void initView() {
        // Inflated without a root and then added with explicit params, so the fixed size comes
        // from here rather than from the layout file's root.
        View view = inflate(getContext(), R.layout.finance_follow_button, null);
        int width = DisplayUtil.dip2px(getContext(), 50.0);
        int height = DisplayUtil.dip2px(getContext(), 27.0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        addView(view, layoutParams);

        setBackgroundResource(R.drawable.shape_bound_red_radius);

        followText = (TextView) findViewById(R.id.followTx);
        gifImage = (AsyncImageView) findViewById(R.id.gif_img);
        gifImage.setImageUrl("res://" + getContext().getPackageName() + "/2130838285");
    }

    public void showLoading() {
        gifImage.setVisibility(VISIBLE);
        followText.setVisibility(GONE);
    }

    public void setFollowState(boolean followState, String uid) {
        // hidden for a missing user or the logged-in user
        if (uid==null||uid.equals(AccountPreferences.getUsername(getContext()))) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        gifImage.setVisibility(GONE);
        followText.setVisibility(VISIBLE);
        if (followState) {
            // The tag holds the follow state as a Boolean for code that reads getTag; it is only
            // set on the visible paths.
            setTag(true);
            setBackgroundResource(R.drawable.shape_bound_gray_radius);
            followText.setTextColor(0xFF999999);
            followText.setText(R.string.have_followed);
        } else {
            setTag(false);
            setBackgroundResource(R.drawable.shape_bound_red_radius);
            followText.setTextColor(0xFFDF3031);
            followText.setText(R.string.add_follow);
        }
    }

}
