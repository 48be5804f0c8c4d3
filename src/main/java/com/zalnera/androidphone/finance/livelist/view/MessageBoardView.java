/*
 * Shows up to two comments in a message board card, with a loading state and an empty state, and
 * opens the board's page when tapped. setBoardData stores the board item and the comment list,
 * then calls refreshViews, which rebinds the click handlers and picks the visible containers.
 * showMessage decodes each comment's text before display.
 */
package com.zalnera.androidphone.finance.livelist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.finance.live.list.BoardItem;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.emotion.EmotionUtil;
import com.zalnera.androidphone.ui.category.ActivityUtil;

import java.net.URLDecoder;
import java.util.List;

/**
 * 留言板控件，最多显示两条评论
 */
public class MessageBoardView extends LinearLayout  implements View.OnClickListener{

	/**
	 * refreshViews treats null as still loading and an empty list as no comments.
	 */
	private List<Comment> comments; //当前评论
	private BoardItem boardData; //点击进行页面跳转
	private View noContentView;
	private View loadingView;
	private TextView message0Text;
	private TextView message1Text;
	private View message0Container;
	private View message1Container;
	private RelativeLayout boardView;
	private int viewFrom;
	
	public MessageBoardView(Context context) {
		super(context);
		initViews();
	}
	
	public MessageBoardView(Context context,int viewFrom) {
		super(context);
		this.viewFrom=viewFrom;
		initViews();
	}
	
	public MessageBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Inflated without a parent and added as this view's only child, so every lookup goes
		// through boardView.
		boardView=(RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.liveitem_message_board, null);
		message0Container=boardView.findViewById(R.id.message_0_container);
		message1Container=boardView.findViewById(R.id.message_1_container);
		noContentView = boardView.findViewById(R.id.msg_board_no_content);
		message0Text = (TextView) boardView.findViewById(R.id.message_0);
		message1Text=(TextView) boardView.findViewById(R.id.message_1);
		loadingView = boardView.findViewById(R.id.msg_board_loading);
		addView(boardView);
	}

	private void showMessage(TextView mesageTextView,Comment comment){
		try {
			// URL-decoding as UTF-8 runs first, so "+" becomes a space before emotion parsing; any
			// exception, such as IllegalArgumentException from an incomplete escape like "a%2",
			// falls back to parsing the raw content.
			mesageTextView.setText(EmotionUtil.parse(URLDecoder.decode(comment.getContent(), "UTF-8")));
		} catch (Exception e) {
			mesageTextView.setText(EmotionUtil.parseSpannable(MessageBoardView.this.getContext(), comment.getContent(), 0, -1));
			LogUtils.error("decode error" + comment.getContent());
		}
	}
	
	private void refreshViews() {
		bindClickListeners();
		if (comments == null) {
			message0Container.setVisibility(View.GONE);
			message1Container.setVisibility(View.GONE);
			noContentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		} else if (comments.size() == 0) {
			message0Container.setVisibility(View.GONE);
			message1Container.setVisibility(View.GONE);
			noContentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			// 有消息，隐藏掉加载和无内容提示
			loadingView.setVisibility(View.GONE);
			noContentView.setVisibility(View.GONE);
			// Only the first two comments are shown; with one comment the second container is
			// hidden.
			if (comments.size() >= 2) {
				showMessage(message1Text, comments.get(1));
				message1Container.setVisibility(View.VISIBLE);
			} else {
				message1Container.setVisibility(View.GONE);
			}
			showMessage(message0Text, comments.get(0));
			message0Container.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		// Handlers are attached here rather than in initViews, so taps do nothing until the first
		// setBoardData, and by then boardData is set.
		if(boardView!=null){
			boardView.findViewById(R.id.message_board_hint).setOnClickListener(this);
			boardView.findViewById(R.id.msg_board_no_content).setOnClickListener(this);
			message0Container.setOnClickListener(this);
			message1Container.setOnClickListener(this);
		}
	}

	public void setBoardData(BoardItem boardData,final List<Comment> comments) {
		// Stores the item, then keeps the upper 24 bits of its flags and sets the low byte to 7,
		// so 0x12345678 becomes 0x12345607; boardData must be non-null.
		this.boardData=boardData;
		// 低8位设为7
		boardData.flags = (boardData.flags&0xFFFFFF00) | 0x7;
		this.comments=comments;
		refreshViews();
	}

	@Override
	public void onClick(View v) {
		// Every bound view opens the same boardData target.
		ActivityUtil.jump(getContext(), boardData);
	}

	public void setViewFrom(int viewFrom) {
		this.viewFrom = viewFrom;
	}
}
