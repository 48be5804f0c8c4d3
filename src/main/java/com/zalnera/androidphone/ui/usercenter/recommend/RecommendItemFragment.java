/*
 * Shows one recommendation card with a cover image sized to the screen width, a title and a play
 * button. newInstance stores the RecommendInfo as a serializable argument. onCreateView inflates
 * the view once, reads that argument back into the info field and picks between coverUrl and
 * imageUrl by typeId. FavoriteClickListener reads the info field, so it holds a value only after
 * the view has been created.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;

import java.io.Serializable;
import java.util.Arrays;

import zalnera.fresco.AsyncImageView;

public class RecommendItemFragment extends Fragment {

    /**
     * typeId values for which the card shows coverUrl instead of imageUrl; the lookup relies on
     * Integer equality through List.contains.
     */
    public static final Integer[] imageTypeIds = { 1, 2, 3, 4, 75099 };

    private View itemView = null;
    private AsyncImageView coverImage = null;
    private TextView titleText = null;
    private View playButton = null;

    private RecommendInfo info = null;

    public static RecommendItemFragment newInstance(RecommendInfo info) {
        RecommendItemFragment fragment = new RecommendItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_recomend_info", info);
        fragment.setArguments(args);
        return fragment;
    }

    public RecommendInfo getInfo() {
        return info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view and its widgets are cached in fields, so later calls to onCreateView
        // reuse them instead of inflating again.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.user_recommend_item, container, false);
            coverImage = (AsyncImageView) itemView.findViewById(R.id.recommend_iv);
            titleText = (TextView) itemView.findViewById(R.id.recommend_tv);
            playButton = itemView.findViewById(R.id.recommend_play);

            // The cover height is 0.61 of the screen width, truncated: a 1080 px wide screen gives
            // 658 px.
            coverImage.getLayoutParams().height =
                    (int) (DisplayUtil.getScreenWidth(getActivity()) * 0.61);
        }

        // A cached view may still be attached to its previous container, and the framework refuses
        // to add a child that already has a parent, so it is detached first.
        if (itemView.getParent() != null) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }

        Bundle args = getArguments();
        if (args == null) {
            return itemView;
        }

        Serializable serializable = args.getSerializable("extra_recomend_info");
        if (serializable == null || !(serializable instanceof RecommendInfo)) {
            return itemView;
        }

        info = (RecommendInfo) serializable;
        if (Arrays.asList(imageTypeIds).contains(info.typeId)) {
            coverImage.setImageUrl(info.coverUrl);
        } else {
            coverImage.setImageUrl(info.imageUrl);
        }

        titleText.setText(info.title);
        playButton.setOnClickListener(new RecommendItemClickListener(this));

        return itemView;
    }
}
