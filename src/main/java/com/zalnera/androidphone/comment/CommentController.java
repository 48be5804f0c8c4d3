/*
 * Loads a target's comments page by page and posts new comments or replies, pushing every change
 * to a CommentViewListener. requestComments starts a fetch tagged with a fresh request id, and
 * CommentRequestCallback hands matching grouped results to onCommentsLoaded. onCommentsLoaded
 * fills the hot and latest lists, advances the cursor and sets loaded after the first page.
 * showReplyDialog opens a ReplyDialog and wires its send button to SendClickListener, which sends
 * through commentApi and calls addSentComment to show the new item at once. setTargetAndReload
 * resets paging state before fetching again.
 */
package com.zalnera.androidphone.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.CommentService;
import com.zalnera.android.data.commentsv3.model.CommentGroupResult;
import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.data.commentsv3.model.CommentListResult;
import com.zalnera.android.data.commentsv3.model.CommentUser;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.androidphone.comment.dialog.ReplyDialog;
import com.zalnera.androidphone.ui.detail.helper.PageCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的加载与发送Controller
 */
public class CommentController {
    /**
     * Only one reply dialog at a time: showReplyDialog builds a new one only when this is null or
     * not showing, and SendClickListener dismisses it after a send.
     */
    Dialog replyDialog;
    CommentService commentApi;
    
    CommentViewListener commentView;
    Context context;
    /**
     * Count driven into the view. On a first load onCommentsLoaded stores only the latest list's
     * total here. addSentComment adds one per top-level comment, but only while the value is not
     * negative.
     */
    private int commentCount = 0;
    
    //根据传入的targetId进行评论 
    String targetId;
    /**
     * Static, so the 10-second send throttle in SendClickListener spans every controller; -1 means
     * nothing has been sent yet and skips the throttle.
     */
    static long lastSendTime = -1;
    private final String appName = "zalnera";
    private String sourceId = "";
    
    private List<CommentItem> hotComments;
    private List<CommentItem> latestComments;
    /**
     * Paging token for the next latest-list request, taken from each latest result;
     * setTargetAndReload resets it to an empty string before requesting the new target's first
     * page.
     */
    private String cursor = "";
    private final int pageSize = 10;
    
    /**
     * False until a grouped result reaches the end of onCommentsLoaded. While false, a result is
     * treated as a fresh first page that clears old items and shows hot comments and counts; while
     * true, it is an appended page.
     */
    boolean loaded = false;
    /**
     * Incremented per request; CommentRequestCallback drops any response whose stored id no longer
     * equals this, so only the newest request updates the view.
     */
    int requestId = 0;
    /**
     * Holds the callback of the latest request; that callback only weakly references this
     * controller.
     */
    private CommentRequestCallback requestCallback;
    
    public CommentController(Context context, String targetId, String sourceId, CommentViewListener view) {
        super();
        this.context = context;
        this.targetId = targetId;
        this.sourceId = sourceId;
        commentView = view;
    }
    
    /**
     * Static entry point that does nothing when no controller is given.
     */
    public static void openReplyDialog(CommentController comment, boolean isReply, CommentItem reply, CommentItem currentComment, boolean isLandscape) {
        if (comment != null) {
            comment.showReplyDialog(isReply, reply, currentComment, isLandscape);
        }
    }

    /**
     * Builds a local CommentItem from the typed text and the signed-in account so it shows at
     * once, without waiting for the server. When isReply is true, reply must be non-null, because
     * its reply list receives the new child.
     */
    void addSentComment(String text, boolean isReply, CommentItem parent, CommentItem reply) {
        CommentItem child = new CommentItem();
        child.setContent(text);
        if (parent != null && parent.getUser() != null){
            child.setReplyToUsername(parent.getUser().getUsername());
            child.setReplyToNickname(parent.getUser().getNickname());
            child.setParentId(parent.getId());
        }
        child.setSelfSent(true);
        child.setCreateTime(System.currentTimeMillis());
        child.setPlatform("aph");
        
        CommentUser user = new CommentUser();
        user.setUsername(AccountPreferences.getUsername(context));
        user.setNickname(AccountPreferences.getNickName(context));
        user.setAvatarUrl(AccountPreferences.getAvatarURL(context));
        // Yearly VIP is checked first and maps to "2"; otherwise a plain VIP maps to "1" and
        // anyone else to "0".
        user.setVipType(AccountPreferences.isYearVip(context) ? "2" : (AccountPreferences.isVip(context) ? "1" : "0"));
        child.setUser(user);
        
        // Replies are inserted at index 0 so the newest appears first, and the target's reply
        // count goes up by one; the top-level comment count is left unchanged.
        if (isReply) {
            if (reply.getReplies() == null) {
                reply.setReplies(new ArrayList<CommentItem>());
            }
            reply.getReplies().add(0, child);
            reply.setReplyCount(reply.getReplyCount() + 1);
            if (commentView != null) {
                commentView.onCommentAdded(child);
                ChannelDetailToastUtil.showCustomToast(context, "发送评论成功", Toast.LENGTH_SHORT, true);
            }
        } else if (commentView != null){
            // Example: with 20 comments the count becomes 21 in both the reply heading and the
            // count display; a negative count is neither changed nor shown.
            if (commentCount >= 0) {
                commentCount ++;
                commentView.showReplyCount(commentCount, false);
                commentView.setCommentCount(commentCount);
            }
            commentView.addSentComment(child);
            ChannelDetailToastUtil.showCustomToast(context, "发送评论成功", Toast.LENGTH_SHORT, true);
        }
    }
    
    /**
     * Empties the cached lists in place rather than dropping them, then asks the view to reset;
     * both lists are null-checked, so it also works before any load.
     */
    public void clearComments() {
        if (hotComments != null) {
            hotComments.clear();
        }
        if (latestComments != null) {
            latestComments.clear();
        }
        if (commentView != null) {
            commentView.resetViews();
        }
    }
    
    /**
     * Expects a non-null result, which CommentRequestCallback checks; nothing happens at all when
     * commentView is null. The exits that reach the view end with onLoadComplete so the list
     * leaves its loading state.
     */
    public void onCommentsLoaded(CommentGroupResult result) {
        CommentListResult hot = result.getHotList();
        CommentListResult latest = result.getLatestList();
        if (commentView != null) {
            // Neither list came back, so nothing is added: a first load reports zero comments,
            // while a later page only changes list and empty-view visibility.
            if (hot == null && latest == null) {
                if (loaded) {
                    commentView.showEmptyView();
                    commentView.setListVisible(false);
                    commentView.hideEmptyView();
                } else {
                    commentView.showReplyCount(0, false);
                    commentView.setListVisible(false);
                    commentView.showListView();
                    commentView.setCommentCount(0);
                }
                commentView.onLoadComplete();
                return;
            }
            
            ArrayList<CommentItem> hotList = new ArrayList<CommentItem>();
            ArrayList<CommentItem> latestList = new ArrayList<CommentItem>();
            
            // Appended page: hot comments are only shown on the first load, so hotList stays the
            // empty local list and the cached hot items are cleared.
            if (loaded) {
                if (latest == null || latest.getComments() == null || latest.getComments().isEmpty()) {
                    commentView.showEmptyView();
                    commentView.setListVisible(false);
                }
                if (hotComments != null) {
                    hotComments.clear();
                }
                commentView.hideEmptyView();
            } else {
                // First page for this target: drop anything left from a previous target before
                // filling the lists again.
                clearComments();
                commentView.setListVisible(true);
                commentView.showListView();
                int hotCount = 0;
                if (hot != null) { 
                    // The cast requires getComments to return an ArrayList; the items are also
                    // copied into hotComments for rendering below.
                    hotList = (ArrayList<CommentItem>) hot.getComments();
                    hotComments = new ArrayList<CommentItem>();
                    hotComments.addAll(hotList);
                    hotCount = hot.getTotal();
                }
                int latestCount = 0;
                if (latest != null) { 
                    latestCount = latest.getTotal();
                    commentCount = latestCount;
                }
                // This local shadows the field: the view's count gets hot plus latest totals,
                // while the field keeps the latest total alone. Example: a hot total of 4 and a
                // latest total of 20 give 24 here and 20 in the field.
                int commentCount = latestCount + hotCount;
                commentView.setCommentCount(commentCount);
            }
            
            // Replaces latestComments with this page rather than extending it, so only the new
            // page's items are added to the view below; the cursor moves on for the next
            // requestComments.
            if (latest != null) {
                latestComments = new ArrayList<CommentItem>();
                latestList = (ArrayList<CommentItem>) latest.getComments();
                if (latestList != null) {
                    latestComments.addAll(latestList);
                }
                cursor = latest.getCursor();
            }
            
            // Nothing to add from either list. On a later page this depends only on the latest
            // list, because hotList is still the empty local one.
            if ((hotList == null || hotList.isEmpty()) && (latestList == null || latestList.isEmpty())) {
                if (loaded) {
                    commentView.hideEmptyView();
                } else {
                    commentView.setListVisible(true);
                    commentView.showListView();
                }
                commentView.onLoadComplete();
                return;
            }
            // Tells showReplyCount whether hot items sit above the latest section, which can only
            // hold on a first load that has hot items.
            boolean hasHot = !loaded && hotComments != null && hotComments.size() > 0;
            if (hotComments != null || latestComments != null) {
                if (hotComments != null && hotComments.size() > 0 && !loaded) {
                    commentView.showLoadingFooter();
                    commentView.setHotComments(hotComments);
                    // At most the first five hot items are marked hot and added; for example,
                    // eight hot items add indices 0 to 4.
                    for (int i = 0; i < hotComments.size(); i++) {
                        if (i < 5) {
                            CommentItem child = hotComments.get(i);
                            child.setHot(true);
                            commentView.addHotComment(child);
                        } else {
                            break;
                        }
                    }
                }
                
                if (latestComments != null) {
                    // The reply heading shows the field count, which is the latest total, and only
                    // on the first load of a target.
                    if (latest != null && commentCount >= 0 && !loaded) {
                        commentView.showReplyCount(commentCount, hasHot);
                    }
                    // Each latest item is explicitly flagged not hot before being appended after
                    // any hot items.
                    for (CommentItem child : latestComments) {
                        child.setHot(false);
                        commentView.addReplyComment(child);
                    }
                }
                
                commentView.onLoadComplete();
            }
            // From here on, results for this target count as appended pages until
            // setTargetAndReload clears the flag.
            if (!loaded) {
                loaded = true;
            }
        }
    }
    
    /**
     * Switches to a new target and fetches its first page; loaded and cursor are reset so
     * onCommentsLoaded takes its first-load branch.
     */
    public void setTargetAndReload(String targetId, boolean isCommentCountClear) {
        this.targetId = targetId;
        loaded = false;
        cursor = "";
        // Without the clear flag, the old count and items remain until the new first page arrives,
        // where clearComments runs anyway.
        if (isCommentCountClear) {
            commentCount = 0;
            clearComments();
        }
        requestComments();
    }
    
    /**
     * Note the argument order: replyParent becomes SendClickListener's replyTarget, whose reply
     * list grows, and currentComment becomes its parentComment, the item replied to. When the user
     * is signed out, context must be an Activity.
     */
    public void showReplyDialog(boolean isShowReplyText, CommentItem replyParent, CommentItem currentComment, boolean isLandscape) {
        if(!AccountPreferences.getLogin(context)) {
            // Signed out: prompts to log in instead of opening the dialog; 10012 is passed to
            // PageCalculator unchanged.
            PageCalculator.showDialog((Activity) context, context.getString(R.string.dialog_title), context.getString(R.string.detail_if_login), 10012);
        } else {
            if (commentApi == null) {
                commentApi = new CommentService();
            }
            // A dialog that is already showing is left alone, so repeated taps neither stack
            // dialogs nor rebind the send button.
            if (replyDialog == null || !replyDialog.isShowing()) {
                replyDialog = new ReplyDialog(context, isLandscape);
                replyDialog.show();
                if (commentView != null) {
                    commentView.onReplyDialogShown(replyDialog);
                }
                final EditText text = (EditText) replyDialog.findViewById(R.id.reply_edit);
                TextView send = (TextView) replyDialog.findViewById(R.id.replybtn);
    
                if (isShowReplyText) {
                    if (currentComment != null && currentComment.getUser() != null) {
                        String nickname = currentComment.getUser().getNickname();
                        // The hint falls back from nickname to username to an empty name; for
                        // example, no nickname and username "x" give the hint 回复x.
                        if (TextUtils.isEmpty(nickname)) {
                            nickname = currentComment.getUser().getUsername();
                            if (nickname == null) {
                                nickname = "";
                            }
                        }
                        text.setHint("回复" + nickname);
                    }
                } else {
                    text.setHint("");
                }
    
                send.setOnClickListener(new SendClickListener(this, text, isShowReplyText, currentComment, replyParent));
            }
        }
    }

    /**
     * Does nothing without a context. Each call supersedes earlier ones through requestId and
     * sends the current cursor with a page size of 10.
     */
    public void requestComments() {
        if (context != null) {
            if (commentApi == null) {
                commentApi = new CommentService();
            }
            requestId++;
            requestCallback = new CommentRequestCallback(this, requestId);
            commentApi.getComments(context, targetId, cursor, String.valueOf(pageSize), appName, sourceId, requestCallback);
        }
    }
}
