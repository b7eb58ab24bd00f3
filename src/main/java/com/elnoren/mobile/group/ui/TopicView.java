/*
 * Renders one group topic inside a RelativeLayout: author, time, title, body, images, attachments,
 * forward tip, praise names and reward names. It turns taps and long presses into calls on a
 * TopicBodyListener. init inflates the body layout and binds its child views once, and setTopic
 * must then be called to fill them; setTopic also stores the topic, folder, folder state and
 * live-status fetcher that the long-press toolbar, the attachment menu and the click handler read
 * later. Long presses on the title, body, images or header open a popup toolbar whose items depend
 * on the current user's id and the topic's OperationAuth flags, while long presses on an
 * attachment open a MenuDialog built from the static labels. For one topic type, a worker thread
 * fetches folder-creator data and passes it to TopicHandler, which fills in the forward tip on the
 * handler's thread.
 */
package com.elnoren.mobile.group.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.IntentActions;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.widget.ChatCourseView;
import com.elnoren.mobile.forward.ForwardHelper;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.MenuDialog;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicBody;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.group.bean.RewardListUserBean;
import com.elnoren.mobile.group.bean.RewardUserInfo;
import com.elnoren.mobile.group.bean.RewardUserResBean;
import com.elnoren.mobile.live.LiveId;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.live.LiveStatusFetcher;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.notify.widget.AttachmentItemView;
import com.elnoren.mobile.resource.AttResource;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.fanzhou.image.loader.DisplayImageOptions;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.util.DisplayUtil;
import com.fanzhou.util.ImageHelper;
import com.fanzhou.util.LinkSpanUtil;
import com.fanzhou.util.SpanRangeUtil;
import com.fanzhou.util.StringHelper;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.CircleImageView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the title, body and the two reward views share one onClick
 * that branches on view id or view identity.
 */
public class TopicView extends RelativeLayout implements View.OnClickListener {
    /**
     * The labels are mutable statics shared by every instance. They are both the text shown in the
     * attachment MenuDialog and the keys that handleMenuAction compares the chosen item against,
     * so changing one string changes both sides together.
     */
    private static String forwardLabel = "转发";
    private static String editLabel = "编辑";
    private static String deleteLabel = "删除";
    private static String topLabel = "置顶";
    private static String untopLabel = "取消置顶";
    private static String moveLabel = "移动";
    private static String reportLabel = "举报";

    private TextView praiseUserTagView;
    protected RelativeLayout praisePanel;
    protected TextView praiseUserView;
    protected Button replyOrderButton;
    protected Button praiseButton;
    protected TopicBodyListener listener;
    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the Looper of
     * the thread that builds the view. The type 11 worker thread posts its HTTP result here, so
     * the forward tip is set on that thread.
     */
    TopicHandler handler;
    private Button shareButton;
    private TextView organizationView;
    private TextView forwardTipView;
    private LinearLayout attachmentLayout;
    /**
     * Stored by setTopic; showToolbar offers the move item only when this is 0.
     */
    private int folderState;
    /**
     * Stored by setTopic; the toolbar offers top or untop only while this is null.
     */
    private TopicFolder folder;
    private TextView publishTimeView;
    private CircleImageView avatarView;
    private ImageSize avatarSize;
    TextView authorView;
    private Button deleteButton;
    private Button editButton;
    private TextView titleView;
    private TextView bodyTextView;
    private LinearLayout imageLayout;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater;
    private TextView fromView;
    Context context;
    /**
     * Full-size image URLs, rebuilt on each setTopic in the same order as the thumbnail rows. The
     * index captured by each thumbnail's click is therefore also its offset in this list for the
     * image viewer.
     */
    ArrayList<String> imageUrls;
    /**
     * Read once in init. The permission checks compare its id with the topic creator's id, so an
     * account change after construction is not seen by them; openRewardPage and the type 11 branch
     * fetch the current user again.
     */
    private UserInfo currentUser;
    private Topic topic;
    /**
     * Recomputed from the topic by setTopic, showToolbar and showAttachmentMenu, and only read by
     * onClick. It stays null until one of those runs, and while it is null onClick's canEdit is
     * false.
     */
    private OperationAuth operationAuth;
    /**
     * When true, showToolbar offers delete regardless of who created the topic and of the
     * OperationAuth flags.
     */
    private boolean superMan = false;
    /**
     * 0 selects the ascending icons; any other value selects the descending ones.
     */
    private int replyOrder;
    private View loadAllView;
    private TextView rewardListView;
    private TextView rewardView;
    /**
     * Set by setRewardText and passed on by openRewardList as an intent extra.
     */
    private int rewardCount;
    private TextView editTipView;
    private TextView readCountView;
    /**
     * Shown while the toolbar popup is open and hidden again by the popup's dismiss listener.
     */
    View coverView;
    private View contentView;
    private RelativeLayout topLayout;
    RelativeLayout roomLayout;
    /**
     * May be null, in which case setAttachment skips the live-status lookup for course
     * attachments.
     */
    private LiveStatusFetcher liveManager;

    /**
     * All three constructors funnel into init, so inflation and binding happen whether the view is
     * created in code or from XML.
     */
    public TopicView(Context context) {
        super(context);
        init(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Order matters here: the body layout must be added to this view before bindViews runs.
     * bindViews looks up attachmentLayout and topLayout through this view's own findViewById
     * rather than through contentView's, and those lookups only find children that are already
     * attached.
     */
    protected void init(Context context) {
        handler = new TopicHandler();
        currentUser = AccountManager.getInstance(context).getCurrentUser();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_topic_body, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
        // The avatar dimensions come from integer resources and are kept in avatarSize.
        int width = this.context.getResources().getInteger(R.integer.avatar_width);
        int height = this.context.getResources().getInteger(R.integer.avatar_height);
        avatarSize = new ImageSize(width, height);
        // RGB_565 decodes each pixel into 2 bytes instead of the 4 used by ARGB_8888. Images
        // loaded with these options also skip memory and disc caching.
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false).decodingOptions(bitmapOptions)
                .build();
        bindViews(contentView);
        TopicView.this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * Call this before the user long-presses; the value is only read when showToolbar builds its
     * menu.
     */
    public void setIsSuperMan(boolean superMan) {
        this.superMan = superMan;
    }

    /**
     * Looks up every child view once and wires the fixed listeners. Every call into the listener
     * is null-checked, so a view without a TopicBodyListener simply ignores those taps.
     */
    private void bindViews(View contentView) {
        readCountView = (TextView) contentView.findViewById(R.id.tvReadCount);
        coverView = contentView.findViewById(R.id.viewCover);
        avatarView = (CircleImageView) contentView.findViewById(R.id.ivAvatar);
        authorView = (TextView) contentView.findViewById(R.id.tvAuthor);
        publishTimeView = (TextView) contentView.findViewById(R.id.tvPublishTime);
        fromView = (TextView) contentView.findViewById(R.id.tvFrom);
        // The small delete button opens the same toolbar as a long press instead of deleting
        // directly.
        deleteButton = (Button) contentView.findViewById(R.id.btnDel);
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showToolbar();
            }
        });
        // The small edit button only reports onHide to the listener.
        editButton = (Button) contentView.findViewById(R.id.btnEdit);
        editButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHide();
                }
            }
        });
        // Both buttons stay hidden until setTopic decides that the topic is the current user's own
        // blank topic.
        editButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        // Taps on the title and the body go to this class's onClick, which reports both as
        // onTitleClick.
        titleView.setOnClickListener(this);
        bodyTextView = (TextView) contentView.findViewById(R.id.tvContent);
        bodyTextView.setOnClickListener(this);
        imageLayout = (LinearLayout) contentView.findViewById(R.id.llImage);
        editTipView = (TextView) contentView.findViewById(R.id.TvTopicEditTip);
        editTipView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        // Long presses on the image strip, title, body and header row all open the same toolbar.
        // Each handler returns true, so the press is consumed and no click follows it.
        imageLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showToolbar();
                return true;
            }
        });
        praisePanel = (RelativeLayout) contentView.findViewById(R.id.rlPraiseUser);
        praiseUserView = (TextView) contentView.findViewById(R.id.tvPraiseUser);
        titleView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showToolbar();
                return true;
            }
        });
        bodyTextView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showToolbar();
                return true;
            }
        });
        praiseButton = (Button) contentView.findViewById(R.id.btnPraise);
        praiseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavorite();
                }
            }
        });
        // The reply-order button only asks the listener to refresh, the same as the load-all view.
        // It starts disabled until setReplyOrderEnable(true) is called.
        replyOrderButton = (Button) contentView.findViewById(R.id.btnReplyOrder);
        replyOrderButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        replyOrderButton.setEnabled(false);
        organizationView = (TextView) contentView.findViewById(R.id.tvOrganization);
        shareButton = (Button) contentView.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRepost();
                }
            }
        });
        forwardTipView = (TextView) contentView.findViewById(R.id.tvForwardTip);
        attachmentLayout = (LinearLayout) findViewById(R.id.ll_attachment);
        topLayout = (RelativeLayout) findViewById(R.id.rlTop);
        topLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showToolbar();
                return true;
            }
        });
        loadAllView = contentView.findViewById(R.id.viewLoadAll);
        loadAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        rewardView = (TextView) contentView.findViewById(R.id.tvReward);
        rewardView.setOnClickListener(this);
        rewardListView = (TextView) contentView.findViewById(R.id.tvRewardList);
        rewardListView.setOnClickListener(this);
        roomLayout = (RelativeLayout) contentView.findViewById(R.id.rlRoom);
        // When the reward flag is off, both reward views are set to gone here.
        if (!IntentActions.isReward) {
            rewardView.setVisibility(GONE);
            rewardListView.setVisibility(GONE);
        }
        praiseUserTagView = (TextView) contentView.findViewById(R.id.tvPraiseUserTag);

    }

    /**
     * Does nothing if bindViews found no load-all view.
     */
    public void setLoadAllVisibility(int visibility) {
        if (loadAllView != null)
            loadAllView.setVisibility(visibility);
    }

    /**
     * Updates only the stored order and picks the enabled-state icon. If the button is currently
     * disabled, call setReplyOrderEnable afterwards to switch to the disabled-state icon.
     */
    public void setReplyOrder(int replyOrder) {
        this.replyOrder = replyOrder;
        if (replyOrder == 0) {
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_asc), null,
                    null, null);
        } else {
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_desc), null,
                    null, null);
        }
    }

    /**
     * Picks one of four icons from the enabled flag and replyOrder. The drawables whose names end
     * in _enable are the ones used when the button is disabled. For example, enable false with
     * replyOrder 1 gives ic_topic_reply_order_desc_enable.
     */
    public void setReplyOrderEnable(boolean enable) {
        replyOrderButton.setEnabled(enable);
        if (replyOrderButton.isEnabled()) {
            if (replyOrder == 0) {
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_asc), null,
                        null, null);
            } else {
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_desc), null,
                        null, null);
            }
        } else {
            if (replyOrder == 0) {
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_asc_enable),
                        null, null, null);
            } else {
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_desc_enable),
                        null, null, null);
            }
        }
    }

    public void setReplyOrderVisiable(int visibility) {
        replyOrderButton.setVisibility(visibility);
    }

    public void setPraisePanelVisiable(int visibility) {
        praisePanel.setVisibility(visibility);
    }

    /**
     * Reports onBodyClick first, even when no topic is bound; the menu itself is built only after
     * setTopic has stored a topic.
     */
    private void showToolbar() {
        if (listener != null)
            listener.onBodyClick();
        if (topic == null) {
            return;
        }
        // Reloads the permission flags from the topic on every long press. It falls back to an
        // empty OperationAuth when the topic carries no user auth.
        if (topic != null && topic.getUserAuth() != null) {
            operationAuth = topic.getUserAuth().getOperationAuth();
        } else {
            operationAuth = new OperationAuth();
        }
        // Ids are compared as strings by prefixing "" to each, so a string user id and a numeric
        // creator id can still match. For example, user id "42" and creator id 42 both become
        // "42".
        boolean canDelete = superMan
                || (("" + currentUser.getId()).equals(("" + topic.getTopicBody().getCreaterId())))
                || (operationAuth != null && operationAuth.getDelete() == 1);
        // Top or untop needs the topSet flag and no folder. Move needs the addTopicToFolder flag
        // and folderState 0. Edit is open to the creator or to anyone with the update flag.
        boolean canTop = (operationAuth != null && operationAuth.getTopSet() == 1 && folder == null);
        boolean canEdit = (("" + currentUser.getId()).equals(("" + topic.getTopicBody().getCreaterId()))) ||
                (operationAuth != null && operationAuth.getUpdate() == 1);
        boolean canMove = operationAuth != null && operationAuth.getAddTopicToFolder() == 1 && folderState == 0;
        View toolbarView = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout items = (LinearLayout) toolbarView.findViewById(R.id.llItems);
        // The popup is focusable, has a non-null background and is outside-touchable, so a touch
        // outside it or the back key dismisses it.
        final PopupWindow popup = new PopupWindow(toolbarView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                android.R.color.transparent)));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                coverView.setVisibility(View.GONE);
            }
        });
        // The Copy button from the toolbar layout is always present. The optional items are
        // appended to llItems in a fixed order: edit, delete, top or untop, then move. Report is
        // added last in every case.
        Button copyBtn = (Button) toolbarView.findViewById(R.id.btn);
        copyBtn.setText(context.getString(R.string.topiclist_code_Copy));
        copyBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                copyTopicText();
            }
        });
        if (canEdit) {
            View editView = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button editBtn = (Button) editView.findViewById(R.id.btn1);
            items.addView(editView);
            editBtn.setText(context.getString(R.string.topiclist_code_Edit));
            editBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onEdit();
                    }
                }
            });
        }
        if (canDelete) {
            View deleteView = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button deleteBtn = (Button) deleteView.findViewById(R.id.btn1);
            items.addView(deleteView);
            deleteBtn.setText(context.getString(R.string.topiclist_code_Delete));
            deleteBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onDelete();
                    }
                }
            });
        }
        if (canTop) {
            View topView = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button topBtn = (Button) topView.findViewById(R.id.btn1);
            items.addView(topView);
            // A top value of 1 means the topic is already pinned, so the item offers unpin; any
            // other value offers pin.
            if (topic.getTopicBody().getTop() == 1) {
                topBtn.setText(context.getString(R.string.topic_Unpin));
                topBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        if (listener != null) {
                            listener.onUntop();
                        }
                    }
                });
            } else {
                topBtn.setText(context.getString(R.string.topic_Top));
                topBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        if (listener != null) {
                            listener.onTop();
                        }
                    }
                });
            }
        }

        if (canMove) {
            View moveView = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button moveBtn = (Button) moveView.findViewById(R.id.btn1);
            items.addView(moveView);
            moveBtn.setText(context.getString(R.string.topiclist_code_Move));
            moveBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onMove();
                    }
                }
            });
        }

        View reportView = inflater.inflate(R.layout.pw_toolbar_item, null);
        Button reportBtn = (Button) reportView.findViewById(R.id.btn1);
        reportBtn.setText(context.getString(R.string.topic_Report));
        reportBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) {
                    listener.onReport();
                }
            }
        });
        items.addView(reportView);
        // Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown, and
        // the offsets below need that size.
        toolbarView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int popWidth = toolbarView.getMeasuredWidth();
        final int popHeight = toolbarView.getMeasuredHeight();
        // The first visible view among title, body, image strip and attachment list becomes the
        // anchor. The x offset is half the screen width minus half the popup width, measured from
        // the anchor's left edge. The y offset lifts the popup by its own height plus the anchor's
        // height, so its bottom meets the anchor's top. Example: a 1080 screen, a 400x120 popup
        // and an anchor 60 high give offsets 340 and -180. If none of these views is visible,
        // nothing is shown and the cover stays hidden.
        if (titleView.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(View.VISIBLE);
            popup.showAsDropDown(titleView, DisplayUtil.getScreenWidth(context) / 2 - popWidth / 2, -popHeight - titleView.getHeight());
            PopupManager.getInstance().add(popup);
        } else if (bodyTextView.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(View.VISIBLE);
            popup.showAsDropDown(bodyTextView, DisplayUtil.getScreenWidth(context) / 2 - popWidth / 2, -popHeight - bodyTextView.getHeight());
            PopupManager.getInstance().add(popup);
        } else if (imageLayout.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(View.VISIBLE);
            popup.showAsDropDown(imageLayout, DisplayUtil.getScreenWidth(context) / 2 - popWidth / 2, -popHeight - imageLayout.getHeight());
            PopupManager.getInstance().add(popup);
        } else if (attachmentLayout.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(View.VISIBLE);
            popup.showAsDropDown(attachmentLayout, DisplayUtil.getScreenWidth(context) / 2 - popWidth / 2, -popHeight - attachmentLayout.getHeight());
            PopupManager.getInstance().add(popup);
        }
    }

    /**
     * Copies the title and body as currently displayed in their views. They are joined by a line
     * break only when both are non-empty, so title T with body B gives T, a line break, then B,
     * while title T with an empty body gives just T. The clip is created with a null label.
     */
    private void copyTopicText() {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String title = titleView.getText().toString();
        String content = bodyTextView.getText().toString();

        String clipText = "";
        if (!StringHelper.isEmpty(title) && !StringHelper.isEmpty(content)) {
            clipText = title + "\n" + content;
        } else {
            clipText = title + content;
        }

        ClipData clipData = ClipData.newPlainText(null, clipText);
        clip.setPrimaryClip(clipData);
    }

    /**
     * Stores topic, folder, folderState and liveManager before the null checks, so a later long
     * press sees the newly passed values even when the topic or its body is null and nothing is
     * drawn. rewardUserInfo is dereferenced at the end, so it must not be null when the topic has
     * a body.
     */
    public void setTopic(Topic topic, String roomName, final Group sourceGroup,
                         boolean bDisplayFromGroup, RewardUserInfo rewardUserInfo,
                         TopicFolder folder, LiveStatusFetcher liveManager, int folderState) {
        this.liveManager = liveManager;
        this.topic = topic;
        this.folder = folder;
        this.folderState = folderState;
        if (topic == null) {
            return;
        }
        final TopicBody topicBody = topic.getTopicBody();
        if (topicBody == null) {
            return;
        }
        {
            // A read count above 0 is shown in blue and opens ReadCountListActivity_ with the
            // topic. Zero or less is shown in grey as 0.
            String readPerson = context.getString(R.string.topiclist_code_Read);
            final int readPersonCount = topicBody.getReadPersonCount();
            if (readPersonCount > 0) {
                readCountView.setTextColor(Color.parseColor("#FF0099FF"));
                readCountView.setText(readPerson + topicBody.getReadPersonCount());
                readCountView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReadCountListActivity_.class);
                        intent.putExtra("topic", topic);
                        context.startActivity(intent);
                    }
                });
            } else {
                readCountView.setTextColor(Color.parseColor("#999999"));
                readCountView.setText(readPerson + 0);
            }
        }
        // Recomputed here so that onClick can decide canEdit as soon as the topic is bound.
        if (topic != null && topic.getUserAuth() != null) {
            operationAuth = topic.getUserAuth().getOperationAuth();
        } else {
            operationAuth = new OperationAuth();
        }

        // True only for the current user's own topic whose title and text are both blank; such a
        // topic gets the small delete and edit buttons.
        boolean ownEmptyTopic = (("" + currentUser.getId()).equals(("" + topicBody.getCreaterId())) && StringHelper.isBlank(topicBody.getTitle())
                && StringHelper.isBlank(topicBody.getText_content()));
        if (ownEmptyTopic) {
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }
        // The avatar and the author name both open the creator's profile, but only for a creator
        // id above 0; the id is narrowed to int for openUserInfo.
        ImageHelper.loadImage(context, avatarView, topicBody.getPhoto(), R.drawable.icon_user_head_portrait);
        avatarView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (topicBody.getCreaterId() > 0) {
                    openUserInfo((int) topicBody.getCreaterId());
                }
            }
        });
        {
            authorView.setText(topicBody.getCreaterName());
            authorView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (topicBody.getCreaterId() > 0) {
                        openUserInfo((int) topicBody.getCreaterId());
                    }
                }
            });
        }
        // formatDateTime leaves out the year for times in the current year.
        publishTimeView.setText(formatDateTime(topicBody.getCreate_time()));
        {
            // The source-group line is shown only when requested and when the group has a
            // non-blank name. Only the part after the fixed two-character prefix is colored, so a
            // group named X gets a span from offset 2 to 3. Tapping the line opens the group
            // action dialog for that group.
            if (bDisplayFromGroup && sourceGroup != null && !StringHelper.isBlank(sourceGroup.getName())) {
                String fromGroupName = "来自" + sourceGroup.getName();
                SpannableString sp = new SpannableString(fromGroupName);
                int textColor = Color.parseColor("#FF0066CC");
                sp.setSpan(new ForegroundColorSpan(textColor), "来自".length(), fromGroupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fromView.setText(sp);
                fromView.setVisibility(View.VISIBLE);
                fromView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupActionDialog.showChatDialog(context, sourceGroup, "", false,
                                GroupActionDialog.ACTION_TYPE_LAUNCH_TOPIC_DIALOG);
                    }
                });
            } else {
                fromView.setVisibility(View.GONE);
            }
        }
        organizationView.setText(topicBody.getCreaterFacility());
        roomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        {
            // Title and body are hidden first and shown again only when their text is non-empty,
            // so binding a topic without a title hides the previous topic's title.
            titleView.setVisibility(View.GONE);
            if (!StringHelper.isEmpty(topicBody.getTitle())) {
                // highlightText colors the ranges found by SpanRangeUtil. URL spans are then
                // added; a click on one reports onBodyClick and opens the link in
                // WebAppViewerActivity with useClientTool and showProgress set to 1.
                SpannableStringBuilder ssb = highlightText(topicBody.getTitle());
                LinkSpanUtil.addCustomUrlSpans(ssb, new LinkSpanUtil.CustomURLSpanListener() {
                    @Override
                    public void onCustomClick(String url) {
                        if (listener != null) {
                            listener.onBodyClick();
                        }
                        WebViewerParams params = new WebViewerParams();
                        params.setTitle("更多");
                        params.setUrl(url);
                        params.setUseClientTool(1);
                        params.setShowProgress(1);
                        Intent intent = new Intent(context, WebAppViewerActivity.class);
                        intent.putExtra("webViewerParams", params);
                        context.startActivity(intent);
                    }
                });
                titleView.setText(ssb);
                // LinkMovementMethod is what makes the clickable spans respond to taps.
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
                titleView.setVisibility(View.VISIBLE);
            }
        }
        {

            bodyTextView.setVisibility(View.GONE);
            if (!StringHelper.isEmpty(topicBody.getText_content())) {
                // The body text gets the same highlighting, link handling and visibility rule as
                // the title.
                SpannableStringBuilder ssb = highlightText(topicBody.getText_content());
                LinkSpanUtil.addCustomUrlSpans(ssb, new LinkSpanUtil.CustomURLSpanListener() {
                    @Override
                    public void onCustomClick(String url) {
                        if (listener != null) {
                            listener.onBodyClick();
                        }
                        WebViewerParams params = new WebViewerParams();
                        params.setTitle("更多");
                        params.setUrl(url);
                        params.setUseClientTool(1);
                        params.setShowProgress(1);
                        Intent intent = new Intent(context, WebAppViewerActivity.class);
                        intent.putExtra("webViewerParams", params);
                        context.startActivity(intent);
                    }
                });
                bodyTextView.setText(ssb);
                bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                bodyTextView.setVisibility(View.VISIBLE);
            }
        }

        {

            // The edit note is shown only when the body carries non-empty update text.
            if (StringHelper.isEmpty(topicBody.getUpdateText())) {
                editTipView.setVisibility(View.GONE);
            } else {
                editTipView.setText(topicBody.getUpdateText());
                editTipView.setVisibility(View.VISIBLE);
            }
        }

        {
            // The rows are rebuilt from scratch: removeAllViews drops the previous topic's
            // thumbnails, and imageUrls is replaced with a new list.
            List<TopicImage> imgDatas = topic.getTopicBody().getImg_data();
            imageUrls = new ArrayList<String>();
            imageLayout.removeAllViews();
            if (imgDatas != null && imgDatas.size() > 0) {
                for (int i = 0; i < imgDatas.size(); i++) {
                    TopicImage item = imgDatas.get(i);
                    View contentView = inflater.inflate(R.layout.topic_image, null);
                    // The divider under the last image row is hidden.
                    if (i == imgDatas.size() - 1) {
                        contentView.findViewById(R.id.ivLine).setVisibility(View.GONE);
                    }
                    imageLayout.addView(contentView);
                    ImageView imageView = (ImageView) contentView.findViewById(R.id.ivImage);
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            showToolbar();
                            return true;
                        }
                    });
                    // When the thumbnail height is known (above 0), the ImageView is given the
                    // thumbnail width and height before loading, so the row already has its final
                    // size while the image loads. Otherwise the size from the layout is kept.
                    int height = item.getLitHeight();
                    if (height > 0) {
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.width = item.getLitWidth();
                        params.height = item.getLitHeight();
                        imageView.setLayoutParams(params);
                    }
                    // The full-size URL goes into imageUrls for the viewer, while loadImage
                    // displays the thumbnail URL.
                    imageUrls.add(item.getImgUrl());
                    loadImage(i, imageView, item.getLitimg());
                }
            }
            boolean visible = imgDatas != null && !imgDatas.isEmpty();
            if (visible) {
                imageLayout.setVisibility(View.VISIBLE);
            } else {
                imageLayout.setVisibility(View.GONE);
            }
        }
        // 0 shows the not-yet-praised icon and any other value shows the praised one;
        // setPraiseState applies the same rule for later updates.
        if (topicBody.getIsPraise() == 0) {
            praiseButton
                    .setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_do_praise), null, null, null);
        } else {
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_do_praised), null, null, null);
        }
        setPraiseUsers(topic);
        {
            // The type decides how the forward tip is built; types 1, 2, 3 to 6, 11, 17 and 18 are
            // handled. Any other type leaves forwardTipView unchanged.
            int type = topicBody.getType();
            SpannableString forwardTipSpannable = null;
            if (type == 1) {
                String fromText = context.getString(R.string.topiclist_code_from);
                String fromUserName = topicBody.getSource_createrName();
                String sourceGroupName = "的" + topicBody.getSource_circleName() + "小组";
                // The tip is the topiclist_code_from prefix, then the source creator's name, then
                // the group part. The click and color spans cover only the name: with a prefix of
                // length p and a name of length n, they run from p to p+n. The italic span covers
                // the whole message.
                String msg = fromText + fromUserName + sourceGroupName;
                forwardTipSpannable = new SpannableString(msg);
                forwardTipSpannable.setSpan(new NoLineClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        openUserInfo((int) topicBody.getSource_createrId());
                    }
                }, fromText.length(), fromText.length() + fromUserName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                forwardTipSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), fromText.length(),
                        fromText.length() + fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                forwardTipSpannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, msg.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 2) {
                // Uses the same name-span layout as type 1, with a fixed suffix after the name in
                // place of the group part.
                String fromNoteText = context.getString(R.string.topiclist_code_from);
                String fromNoteUserName = topicBody.getSource_createrName();
                String msg = fromNoteText + fromNoteUserName + "的笔记";
                forwardTipSpannable = new SpannableString(msg);
                forwardTipSpannable.setSpan(new NoLineClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        openUserInfo((int) topicBody.getSource_createrId());
                    }
                }, fromNoteText.length(), fromNoteText.length() + fromNoteUserName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                forwardTipSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), fromNoteText.length(),
                        fromNoteText.length() + fromNoteUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                forwardTipSpannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, msg.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 3 || type == 4 || type == 5 || type == 6) {
                // Only the first attachment is consulted. A subject category of 0 uses the subject
                // title and 1 uses the chapter title. Any other category, a missing subject or a
                // missing attachment leaves no tip.
                Attachment attachment = null;
                if (topicBody.getAttachment() != null && !topicBody.getAttachment().isEmpty()) {
                    attachment = topicBody.getAttachment().get(0);
                }
                if (attachment != null) {
                    AttSubject attSubject = attachment.getAtt_subject();
                    String title = null;
                    if (attSubject != null) {
                        if (attSubject.getCategory() == 0) {
                            title = attSubject.getSubjectTitle();
                        } else if (attSubject.getCategory() == 1) {
                            title = attSubject.getChapterTitle();
                        }
                    }
                    if (title != null) {
                        forwardTipSpannable = new SpannableString(context.getString(R.string.topiclist_code_from) + '"' + title + '"');
                    }
                }
            } else if (type == 11) {
                Attachment attachment = null;
                if (topicBody.getAttachment() != null && !topicBody.getAttachment().isEmpty()) {
                    attachment = topicBody.getAttachment().get(0);
                }
                if (attachment != null) {
                    AttResource attResource = attachment.getAtt_resource();
                    if (attResource != null) {
                        final String userId = AccountManager.getInstance(context).getCurrentUser()
                                .getId();
                        // This tip is not built from local data. When the first attachment's
                        // resource has a creator id, a worker thread fetches folder-creator data
                        // and posts the raw response to TopicHandler, which fills forwardTipView
                        // later.
                        if (!StringHelper.isEmpty(attResource.getCreatorId())) {
                            final String clickCreaterId = attResource.getCreatorId();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The HTTP call runs off the handler's thread; obtainMessage
                                    // with sendToTarget delivers the result string as msg.obj.
                                    handler.obtainMessage(TopicHandler.MSG_LOAD_FOLDER, com.fanzhou.util.HttpUtil.get(com.elnoren.mobile.ApiUrls.getFolderCreatorUrl(clickCreaterId))).sendToTarget();
                                }
                            }).start();
                        }
                    }
                }
            } else if (type == 18) {
                Attachment attachment = null;
                if (topicBody.getAttachment() != null && !topicBody.getAttachment().isEmpty()) {
                    attachment = topicBody.getAttachment().get(0);
                }
                if (attachment != null && attachment.getAtt_clouddisk() != null) {
                    String fromText = context.getString(R.string.topiclist_code_from);
                    String author = attachment.getAtt_clouddisk().getAuthor();
                    // An author that StringHelper reports as empty becomes "", so the name spans
                    // are zero-length but the message is still shown.
                    if (StringHelper.isEmpty(author))
                        author = "";
                    String msg = fromText + author + "的云盘";
                    forwardTipSpannable = new SpannableString(msg);
                    forwardTipSpannable.setSpan(new NoLineClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            openUserInfo((int) topicBody.getSource_createrId());
                        }
                    }, fromText.length(), fromText.length() + author.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    forwardTipSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), fromText.length(),
                            fromText.length() + author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    forwardTipSpannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, msg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (type == 17) {
                Attachment attachment = null;
                if (topicBody.getAttachment() != null && !topicBody.getAttachment().isEmpty()) {
                    attachment = topicBody.getAttachment().get(0);
                }
                // The tip shows the first attachment's course name; without a course name no tip
                // is set.
                String courseName = null;
                if (attachment != null) {
                    AttChatCourse attChatCourse = attachment
                            .getAtt_chat_course();
                    if (attChatCourse != null) {
                        courseName = attChatCourse.getCourseName();
                    }
                }
                if (courseName != null) {
                    forwardTipSpannable = new SpannableString("此话题转自课程《" + courseName + "》");
                }
            }
            // The tip view is written only when a tip was built here. LinkMovementMethod lets its
            // name span be tapped.
            if (forwardTipSpannable != null) {
                forwardTipView.setText(forwardTipSpannable);
                forwardTipView.setMovementMethod(new LinkMovementMethod());
                forwardTipView.setVisibility(View.VISIBLE);
            }
        }
        // Attachments and the reward line are bound last.
        setAttachment(topic);
        setRewardText(rewardUserInfo);
    }

    /**
     * The count text comes from the how_user_reward format filled with rewardCount. With no reward
     * users the list line is hidden. Otherwise up to three names are joined and the count text is
     * appended in blue.
     */
    private void setRewardText(RewardUserInfo rewardUserInfo) {
        rewardCount = rewardUserInfo.getRewardCount();
        List<RewardListUserBean> rewardUserList = rewardUserInfo.getRewardLists();
        int rewardSize = rewardUserList.size();
        String rewardInfoText = String.format(getContext().getString(R.string.how_user_reward), rewardCount);
        if (rewardSize == 0) {
            rewardListView.setVisibility(GONE);
        } else {
            String rewardInfoName = "";
            for (int i = 0; i < rewardUserList.size(); i++) {
                RewardListUserBean bean = rewardUserList.get(i);
                // Names are joined with ",". The name at index 2 gets the trailing suffix instead
                // of a comma and ends the names. For example, [A,B] gives "A,B" and [A,B,C] or
                // [A,B,C,D] gives "A,B,C等".
                if (i == 2) {
                    rewardInfoName = rewardInfoName + bean.getName() + "等";
                    break;
                } else if (i != rewardUserList.size() - 1) {
                    String tempName = bean.getName();
                    rewardInfoName = rewardInfoName + tempName + ",";
                } else {
                    String tempName = bean.getName();
                    rewardInfoName = rewardInfoName + tempName;
                }
            }
            // The blue span starts right after the names. For names "A,B" (length 3) and a count
            // text of length 8, it covers offsets 3 to 11.
            SpannableString rewardListText = new SpannableString(rewardInfoName + rewardInfoText);
            int defaultColor = Color.parseColor("#0066CC");
            int start = rewardInfoName.length();
            int end = rewardInfoName.length() + rewardInfoText.length();
            rewardListText.setSpan(new ForegroundColorSpan(defaultColor),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rewardListView.setText(rewardListText);
            rewardListView.setVisibility(VISIBLE);
        }
    }

    /**
     * SpanRangeUtil returns a SparseIntArray that maps each range start to its end. keyAt(i) gives
     * the start, get(start) gives the end, and each range gets a blue foreground span. A null or
     * empty array leaves the text uncolored. For example, an entry mapping 4 to 9 colors
     * characters 4 through 8.
     */
    private SpannableStringBuilder highlightText(String textContent) {
        SparseIntArray positionArray = SpanRangeUtil.findHighlightRanges(textContent);
        SpannableStringBuilder ssb = new SpannableStringBuilder(textContent);
        ssb.setSpan(null, 0, textContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (positionArray != null && positionArray.size() > 0) {
            for (int i = 0; i < positionArray.size(); i++) {
                int start = positionArray.keyAt(i);
                int end = positionArray.get(start);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    public void refresh() {
    }

    /**
     * The click listener captures the row index i and reads the imageUrls field at click time, so
     * it opens the list belonging to the topic that is bound when the tap happens.
     */
    private void loadImage(final int i, ImageView imgView, String imageUrl) {

        imgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageViewer(i, imageUrls);
            }
        });

        ImageHelper.loadImageWithPlaceholder(context, imgView, imageUrl, 0, R.drawable.ic_default_image);
    }

    /**
     * Reports onBodyClick first, then starts TopicImageViewerActivity. The start offset and the
     * URL list travel in a Bundle under the extra named args.
     */
    private void openImageViewer(int seq, ArrayList<String> imageUrls) {
        if (listener != null) {
            listener.onBodyClick();
        }

        Bundle bd = new Bundle();
        bd.putInt("offset", seq);
        bd.putStringArrayList("imageUrlList", imageUrls);
        Intent intent = new Intent(context, TopicImageViewerActivity.class);
        intent.putExtra("args", bd);
        context.startActivity(intent);
    }


    /**
     * Also called from setTopic. The names come from at most the first three praise users, while
     * the tag text and the padding depend on the total praise count, not on how many names are
     * shown.
     */
    public void setPraiseUsers(Topic topic) {
        final TopicBody topicBody = topic.getTopicBody();
        if (topicBody == null) {
            return;
        }

        if (topicBody.getPraise_users() != null && !topicBody.getPraise_users().isEmpty()) {
            // The click listener is only set when there are praise users. It passes the whole list
            // to PraiseUserListActivity, and the cast requires the list object to implement
            // Serializable.
            praisePanel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PraiseUserListActivity.class);
                    intent.putExtra("data", (Serializable) topicBody.getPraise_users());
                    context.startActivity(intent);
                }
            });
            List<PraiseUser> praiseUsers = topicBody.getPraise_users();
            String praiseNames = "";
            // A name at index 0 or 1 is followed by the separator only when it is not the last in
            // the list. So [A,B] gives A、B and [A,B,C,D] gives A、B、C. A null name is skipped but
            // still uses up its index among the three.
            for (int i = 0; i < praiseUsers.size() && i < 3; i++) {
                String userName = praiseUsers.get(i).getUname();
                if (userName == null) {
                    continue;
                }
                if (i < 2 && i < praiseUsers.size() - 1) {
                    praiseNames = praiseNames + userName + "、";
                } else {
                    praiseNames = praiseNames + userName + "";
                }
            }
            String praiseText = praiseNames + " ";
            final MarginLayoutParams clp = (MarginLayoutParams) praiseUserTagView.getLayoutParams();
            int paddingRight = DisplayUtil.dp2px(context, 100);
            // Up to three praises show the likethis tag with 100dp of right padding. More than
            // three show the pcenter_contents_and text, the count and the
            // pcenter_contents_peoplelikethis text, with 160dp of padding. In both cases the tag's
            // left margin is set to minus that padding, pulling the tag back over the space
            // praiseUserView reserves on its right. For example, if dp2px turns 100dp into 200px,
            // the margin becomes -200px.
            if (topicBody.getPraise_count() <= 3) {
                SpannableString sps = new SpannableString(context.getString(R.string.pcenter_contents_likethis));
                sps.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), 0, sps.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                praiseUserView.setText(praiseText);
                praiseUserTagView.setText(sps);
                praiseUserView.setPadding(DisplayUtil.dp2px(context, 12), 0, paddingRight, 0);
                clp.leftMargin = -paddingRight;
                praiseUserTagView.setLayoutParams(clp);
            } else {
                String seeAll = context.getString(R.string.pcenter_contents_and) + topicBody.getPraise_count() + context.getString(R
                        .string.pcenter_contents_peoplelikethis);
                SpannableString sps = new SpannableString(seeAll);
                sps.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), 0, seeAll.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                praiseUserView.setText(praiseText);
                praiseUserTagView.setText(sps);
                paddingRight = DisplayUtil.dp2px(context, 160);
                praiseUserView.setPadding(DisplayUtil.dp2px(context, 12), 0, paddingRight, 0);
                clp.leftMargin = -paddingRight;
                praiseUserTagView.setLayoutParams(clp);
            }
            praisePanel.setVisibility(View.VISIBLE);
        } else {
            // With no praise users the names are cleared, but the panel stays visible.
            praiseUserView.setText("");
            praisePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a non-null topic body. Each attachment gets its own AttachmentItemView with 5dp
     * margins on every side, and the layout is made visible once the first item is added.
     */
    private void setAttachment(Topic topic) {
        attachmentLayout.removeAllViews();
        TopicBody topicBody = topic.getTopicBody();
        if (topicBody.getAttachment() == null || topicBody.getAttachment().isEmpty()) {
            attachmentLayout.setVisibility(View.GONE);
            return;
        }
        List<Attachment> attachList = topicBody.getAttachment();
        for (int i = 0; i < attachList.size(); i++) {
            final Attachment att = attachList.get(i);
            final AttachmentItemView view = new AttachmentItemView(context);
            int paddingSize = DisplayUtil.dp2px(getContext(), 5);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(paddingSize, paddingSize, paddingSize, paddingSize);
            view.setLayoutParams(layoutParams);
            attachmentLayout.addView(view);
            // live courses show their current live status
            if (liveManager != null && att.getAttachmentType() == 15) {
                // This applies only when a live manager is present and the attachment is type 15.
                // A chat course of type 4 then takes its current status from liveManager, keyed by
                // the stream name and vdoid of its live params. This happens before
                // bindAttachment, so the bound view sees the status.
                AttChatCourse course = att.getAtt_chat_course();
                if (course.getType() == 4) {
                    LiveParams liveParams = course.getLiveParams();
                    if (liveParams != null) {
                        LiveId liveId = new LiveId();
                        liveId.setStreamName(liveParams.getStreamName());
                        liveId.setVdoid(liveParams.getVdoid());
                        course.setLiveStatus(liveManager.getLiveStatus(liveId));
                    }
                }
            }
            view.bindAttachment(att, true);
            // The item's header and footer are hidden, leaving only the attachment body inside the
            // topic.
            view.headerView.setVisibility(View.GONE);
            view.footerView.setVisibility(View.GONE);
            // Course cards keep the live tag only for course type 4.
            if (view.attachmentView.contentView instanceof ChatCourseView) {
                ChatCourseView ccv = ((ChatCourseView) view.attachmentView.contentView);
                if (att.getAtt_chat_course().getType() != 4)
                    ccv.hideLiveTag();
            }
            attachmentLayout.setVisibility(View.VISIBLE);
            ViewAttachment viewAttachment = (ViewAttachment) view.findViewById(R.id.viewAttachment);
            // Long-pressing an attachment opens the attachment menu for that attachment instead of
            // the topic toolbar.
            viewAttachment.setOnContentLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showAttachmentMenu(view, att);
                    return true;
                }
            });
        }
    }

    /**
     * The items depend on whether the topic is attachment-only and on its top flag. An
     * attachment-only topic gets the full list only when the user may edit, delete, top and move;
     * that list has untop for top 1 and top for top 0. Otherwise it gets forward and report. A
     * topic with text or images, or with a top value other than 0 or 1, offers only forward. Type
     * 19 attachments never get the forward item.
     */
    private void showAttachmentMenu(View clickView, Attachment attachment) {
        if (topic == null) {
            return;
        }
        if (topic != null && topic.getUserAuth() != null) {
            operationAuth = topic.getUserAuth().getOperationAuth();
        } else {
            operationAuth = new OperationAuth();
        }
        // These checks do not consult superMan, folder or folderState.
        boolean canDelete = (("" + currentUser.getId()).equals(("" + topic.getTopicBody().getCreaterId())))
                || (operationAuth != null && operationAuth.getDelete() == 1);
        boolean canTop = (operationAuth != null && operationAuth.getTopSet() == 1);
        boolean canEdit = (("" + currentUser.getId()).equals(("" + topic.getTopicBody().getCreaterId()))) ||
                (operationAuth != null && operationAuth.getUpdate() == 1);
        boolean canMove = operationAuth != null && operationAuth.getAddTopicToFolder() == 1;
        MenuDialog dialog = new MenuDialog();
        if (isAttachmentOnly() && topic.getTopicBody().getTop() == 1) {
            if (canEdit && canDelete && canTop && canMove) {
                if (attachment.getAttachmentType() == 19) {
                    dialog.show(context, clickView, new String[]{
                            editLabel, deleteLabel, untopLabel, moveLabel, reportLabel
                    });
                } else {
                    dialog.show(context, clickView, new String[]{
                            forwardLabel, editLabel, deleteLabel, untopLabel, moveLabel, reportLabel
                    });
                }
                dialog.setMenuDialogListener(new MenuDialog.MenuDialogListener() {

                    @Override
                    public void onSelectMenuItem(String item) {

                        handleMenuAction(item, attachment);
                    }
                });
            } else {
                if (attachment.getAttachmentType() == 19) {
                    dialog.show(context, clickView, new String[]{
                            reportLabel
                    });
                } else {
                    dialog.show(context, clickView, new String[]{
                            forwardLabel, reportLabel
                    });
                }
                dialog.setMenuDialogListener(new MenuDialog.MenuDialogListener() {

                    @Override
                    public void onSelectMenuItem(String item) {

                        handleMenuAction(item, attachment);

                    }
                });
            }

        } else if (isAttachmentOnly() && topic.getTopicBody().getTop() == 0) {
            if (canEdit && canDelete && canTop && canMove) {
                if (attachment.getAttachmentType() == 19) {
                    dialog.show(context, clickView, new String[]{
                            editLabel, deleteLabel, topLabel, moveLabel, reportLabel
                    });
                } else {
                    dialog.show(context, clickView, new String[]{
                            forwardLabel, editLabel, deleteLabel, topLabel, moveLabel, reportLabel
                    });
                }
                dialog.setMenuDialogListener(new MenuDialog.MenuDialogListener() {

                    @Override
                    public void onSelectMenuItem(String item) {

                        handleMenuAction(item, attachment);
                    }
                });
            } else {
                if (attachment.getAttachmentType() == 19) {
                    dialog.show(context, clickView, new String[]{
                            reportLabel
                    });
                } else {
                    dialog.show(context, clickView, new String[]{
                            forwardLabel, reportLabel
                    });
                }
                dialog.setMenuDialogListener(new MenuDialog.MenuDialogListener() {

                    @Override
                    public void onSelectMenuItem(String item) {

                        handleMenuAction(item, attachment);

                    }
                });
            }
        } else {
            if (attachment.getAttachmentType() != 19) {
                dialog.show(context, clickView, new String[]{
                        forwardLabel
                });
            }
            dialog.setMenuDialogListener(new MenuDialog.MenuDialogListener() {

                @Override
                public void onSelectMenuItem(String item) {

                    handleMenuAction(item, attachment);
                }
            });
        }
    }

    /**
     * Matches the chosen item against the static labels, so the strings passed to MenuDialog must
     * be these same fields. Forward is handled here, every other label goes to the listener, and
     * an unmatched item does nothing.
     */
    private void handleMenuAction(String item, Attachment attachment) {
        if (StringHelper.isEqual(forwardLabel, item)) {
            forwardAttachment(attachment);
        } else if (StringHelper.isEqual(editLabel, item)) {
            if (listener != null) {
                listener.onEdit();
            }
        } else if (StringHelper.isEqual(deleteLabel, item)) {
            if (listener != null) {
                listener.onDelete();
            }
        } else if (StringHelper.isEqual(topLabel, item)) {
            if (listener != null) {
                listener.onTop();
            }
        } else if (StringHelper.isEqual(untopLabel, item)) {
            if (listener != null) {
                listener.onUntop();
            }
        } else if (StringHelper.isEqual(moveLabel, item)) {
            if (listener != null) {
                listener.onMove();
            }
        } else if (StringHelper.isEqual(reportLabel, item)) {
            if (listener != null) {
                listener.onReport();
            }
        }
    }

    /**
     * Forwards only the long-pressed attachment, together with the whole topic as SourceData with
     * source type 1.
     */
    private void forwardAttachment(Attachment attachment) {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(1);
        sourceData.setTopic(topic);
        ArrayList<Attachment> attachments = new ArrayList<Attachment>();
        attachments.add(attachment);
        ForwardHelper.forward(context, 1, sourceData, attachments);
    }

    /**
     * Builds a new Topic that carries only the given attachment. Title, text, content and share
     * URL are emptied and the body type is set to 1. Creator data, counters, id, top flag, type
     * and group are copied from the source topic, and the body's image list is taken from the
     * topic's content_imgs.
     */
    private Topic buildAttachmentTopic(Topic topic, Attachment attachment) {
        Topic returnTopic = new Topic();
        TopicBody topicBody = new TopicBody();
        List<Attachment> attachs = new ArrayList<Attachment>();
        attachs.add(attachment);
        topicBody.setImg_data(topic.getContent_imgs());
        topicBody.setText_content("");
        topicBody.setTitle("");
        topicBody.setType(1);
        topicBody.setChoice(topic.getChoice());
        topicBody.setCreate_time(topic.getCreate_time());
        topicBody.setCreaterFacility(topic.getCreaterFacility());
        topicBody.setCreaterName(topic.getCreaterName());
        topicBody.setCreaterId(topic.getCreaterId());
        topicBody.setId(topic.getId());
        topicBody.setIsPraise(topic.getIsPraise());
        topicBody.setIsRepost(topic.getIsRepost());
        topicBody.setPhoto(topic.getPhoto());
        topicBody.setPraise_count(topic.getPraise_count());
        topicBody.setReadPersonCount(topic.getReadPersonCount());
        topicBody.setShareUrl("");
        topicBody.setReply_count(topic.getReply_count());
        returnTopic.setAttachment(attachs);
        returnTopic.setTopicBody(topicBody);
        returnTopic.setChoice(topic.getChoice());
        returnTopic.setContent("");
        returnTopic.setContent_imgs(topic.getContent_imgs());
        returnTopic.setCreaterId(topic.getCreaterId());
        returnTopic.setCreaterName(topic.getCreaterName());
        returnTopic.setCreate_time(topic.getCreate_time());
        returnTopic.setId(topic.getId());
        returnTopic.setIsPraise(topic.getIsPraise());
        returnTopic.setPhoto(topic.getPhoto());
        returnTopic.setPraise_count(topic.getPraise_count());
        returnTopic.setReply_count(topic.getReply_count());
        returnTopic.setTitle("");
        returnTopic.setTop(topic.getTop());
        returnTopic.setCreaterFacility(topic.getCreaterFacility());
        returnTopic.setIsRepost(topic.getIsRepost());
        returnTopic.setType(topic.getType());
        returnTopic.setReadPersonCount(topic.getReadPersonCount());
        returnTopic.setShareUrl("");
        returnTopic.setGroup(topic.getGroup());
        return returnTopic;
    }

    /**
     * Empty strings, and an empty or missing image list, count as absent.
     */
    public boolean isAttachmentOnly() {
        // Requires a bound topic with a body; showAttachmentMenu calls this only after its null
        // check on topic.
        boolean noTitle = StringHelper.isEmpty(topic.getTopicBody().getTitle());
        boolean noContent = StringHelper.isEmpty(topic.getTopicBody().getText_content());
        boolean noImage = topic.getTopicBody().getImg_data() == null || topic.getTopicBody().getImg_data().size() == 0;
        return noTitle && noContent && noImage;
    }

    /**
     * Updates only the icon; the praise names line is refreshed separately through setPraiseUsers.
     */
    public void setPraiseState(int isPraise) {
        if (isPraise == 0) {
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_do_praise), null, null, null);
        } else {
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_do_praised), null, null, null);
        }
    }

    /**
     * The thresholds are in milliseconds. Up to one minute returns a fixed just-now text, under an
     * hour whole minutes, under a day whole hours, and anything older a date. Integer division
     * truncates, so 150000 ms gives 2 minutes and 5400000 ms gives 1 hour. A future time gives a
     * negative offset and lands in the first branch.
     */
    private String formatRelativeTime(long time) {
        long now = System.currentTimeMillis();
        long offset = now - time;
        if (offset <= 60 * 1000) {
            return "刚刚";
        } else if (offset < 60 * 60 * 1000) {
            return offset / (60 * 1000) + "分钟前";
        } else if (offset < 24 * 60 * 60 * 1000) {
            return offset / (60 * 60 * 1000) + "小时前";
        } else {
            // The year is shown only when it differs from the current year; both are compared as
            // formatted yyyy strings in the default time zone.
            String yearOfCurrentTime = new SimpleDateFormat("yyyy").format(new Date());
            String yearOfTargetTime = new SimpleDateFormat("yyyy").format(new Date(time));
            if (yearOfCurrentTime.equals(yearOfTargetTime)) {
                return new SimpleDateFormat("MM-dd").format(new Date(time));
            } else {
                return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
            }
        }
    }

    /**
     * Produces the publish time. A time in the same calendar year as now gives MM-dd HH:mm; any
     * other year gives yyyy-MM-dd HH:mm. The year check compares yyyy strings in the default time
     * zone.
     */
    private String formatDateTime(long time) {
        String yearOfCurrentTime = new SimpleDateFormat("yyyy").format(new Date());
        String yearOfTargetTime = new SimpleDateFormat("yyyy").format(new Date(time));
        if (yearOfCurrentTime.equals(yearOfTargetTime)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
        }
    }

    /**
     * canEdit needs currentUser, topic and operationAuth to be non-null; then either a creator id
     * match or the update flag makes it true. Before setTopic runs it is always false.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean canEdit = false;
        if (currentUser != null && topic != null && operationAuth != null &&
                (("" + currentUser.getId()).equals(("" + topic.getTopicBody().getCreaterId())) ||
                        (operationAuth != null && operationAuth.getUpdate() == 1))) {
            canEdit = true;
        }
        // Title and body taps both report onTitleClick with the same canEdit value.
        if (id == R.id.tvTitle) {
            if (listener != null) {
                listener.onTitleClick(canEdit);
            }
        } else if (id == R.id.tvContent) {
            if (listener != null) {
                listener.onTitleClick(canEdit);
            }
        } else if (v == rewardView) {
            openRewardPage();
        } else if (v == rewardListView) {
            openRewardList();
        }
    }

    /**
     * Without a topic, the activity starts with no extras. The id comes from the topic body,
     * category is the fixed string 8, and createid is the creator id as text.
     */
    private void openRewardList() {
        Intent intent = new Intent(context, RewardUserListActivity.class);
        if (topic != null) {
            if (topic.getTopicBody() != null) {
                intent.putExtra("id", "" + topic.getTopicBody().getId());
            }
            intent.putExtra("category", "8");
            intent.putExtra("rewardCount", rewardCount);
            intent.putExtra("createid", topic.getCreaterId() + "");
        }
        context.startActivity(intent);
    }

    /**
     * Needs a topic with a group. The current user cannot reward their own topic and gets a toast
     * instead.
     */
    private void openRewardPage() {
        if (topic == null || topic.getGroup() == null) {
            return;
        }
        String inUid = AccountManager.getInstance(context).getCurrentUser().getId();
        if (inUid.equals(topic.getCreaterId() + "")) {
            ToastUtil.show(context, R.string.topic_reward_toast);
        } else {
            // The display name falls back in order: the title, then the content, then a fixed
            // image marker when content images exist, then a red-packet marker when the first
            // attachment has a red packet, and otherwise an attachment marker.
            String topicName = "";
            if (topic.getTitle() != null) {
                topicName = topic.getTitle();
            } else if (topic.getContent() != null) {
                topicName = topic.getContent();
            } else if (topic.getContent_imgs() != null) {
                topicName = "[图片]";
            } else if (topic.getAttachment() != null && topic.getAttachment().get(0).getAtt_red_packet() != null) {
                topicName = "[红包]";
            } else {
                topicName = "[附件]";
            }
            RewardUserResBean rewardUserResBean = new RewardUserResBean();
            rewardUserResBean.setAppid(1);
            rewardUserResBean.setName(topic.getGroup().getName());

            // Names longer than 10 characters are cut to their first 9, while a name of exactly 10
            // characters is kept whole.
            rewardUserResBean.setName2(topicName.length() > 10 ?topicName.substring(0,9) : topicName);
            rewardUserResBean.setDiscription(getContext().getString(R.string.topic_reward));
            rewardUserResBean.setStype(3);
            rewardUserResBean.setSid(topic.getGroup().getId());
            rewardUserResBean.setSid2(topic.getId() + "");
            Group group = topic.getGroup();
            List<String> imageUrlList = new ArrayList<String>();
            StringBuilder rewardLogo = new StringBuilder();

            // The res payload is built by hand. It opens an object with a logo field, then appends
            // the Gson JSON of the bean without its opening brace, so both merge into one object.
            // For example, logo a;b and bean JSON {"appid":1} give {"logo":"a;b","appid":1}.
            rewardLogo.append("{\"logo\":\"");
            // The group logo is preferred. Without it, the group's photo list is used, joined with
            // semicolons and no trailing separator.
            if (group != null) {
                if (group.getLogo() != null) {
                    imageUrlList.add(group.getLogo());
                } else if (group.getPhotoList() != null) {
                    imageUrlList.addAll(group.getPhotoList());
                }
                for (int i = 0; i < imageUrlList.size(); i++) {
                    String imageUrl = imageUrlList.get(i);
                    if (i == imageUrlList.size() - 1) {
                        rewardLogo.append(imageUrl);
                    } else {
                        rewardLogo.append(imageUrl).append(";");
                    }
                }
            }
            rewardLogo.append("\",");
            Gson gson = new Gson();
            String rewardUserJson = gson.toJson(rewardUserResBean);
            //截取一个json对象
            rewardLogo.append(rewardUserJson.substring(1, rewardUserJson.length()));
            String rewardRes = rewardLogo.toString();
            // The single-argument URLEncoder.encode uses the platform default charset. The encoded
            // JSON becomes the res field of a form-style body, together with category 8, the topic
            // id as sid and the creator id as inUid.
            String res = URLEncoder.encode(rewardRes);
            StringBuilder str = new StringBuilder("category=8&");
            str.append("sid=" + topic.getId() + "&");
            str.append("res=" + res + "&");
            str.append("inUid=" + topic.getCreaterId());
            String url = "https://rewards.example/mobile/api/ds/selectMoney";
            WebViewerParams params = new WebViewerParams();
            params.setTitle(context.getString(R.string.common_reward));
            params.setUrl(url);
            params.setUseClientTool(1);
            // The web viewer is told to POST the body string to the reward URL rather than load it
            // with GET.
            params.setMethodType(WebViewerParams.METHOD_TYPES.POST.ordinal());
            params.setPostParas(str.toString());
            Intent intent = new Intent(context, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        }

    }

    /**
     * The listener may be null or replaced at any time; every call site checks it for null.
     */
    public void setTopicBodyListener(TopicBodyListener listener) {
        this.listener = listener;
    }

    /**
     * onBodyClick comes before the toolbar, link clicks and the image viewer. onTitleClick comes
     * from title and body taps. onEdit, onDelete, onTop, onUntop, onMove and onReport come from
     * the toolbar and the attachment menu. onFavorite comes from the praise button, onRepost from
     * the share button, onRefresh from the reply-order button and the load-all view, and onHide
     * from the small edit button.
     */
    public interface TopicBodyListener {
        void onBodyClick();

        void onTitleClick(boolean canEdit);

        void onDelete();

        void onCancel();

        void onTop();

        void onUntop();

        void onDismiss();

        void onEdit();

        void onFavorite();

        void onRepost();

        void onReport();

        void onHide();

        void onRefresh();

        void onMove();
    }

    /**
     * Passes the user id to LoginInfoActivity as a string extra named uid.
     */
    private void openUserInfo(int userId) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", userId + "");
        context.startActivity(intent);
    }

    /**
     * The panel is hidden only when praise visibility is 0 or less and reply-order visibility is 1
     * or less. Otherwise the panel is shown, and the reply-order button is visible only for values
     * above 1. For example, (0,1) hides the panel, (1,1) shows it without the button, and (0,2)
     * shows it with the button.
     */
    public void setPraiseAndReplyVisibility(int isPraiseVisible,
                                            int isReplyOrderVisible) {
        if (isPraiseVisible <= 0 && isReplyOrderVisible <= 1) {
            praisePanel.setVisibility(View.GONE);
            return;
        }

        if (isReplyOrderVisible > 1)
            replyOrderButton.setVisibility(View.VISIBLE);
        else
            replyOrderButton.setVisibility(View.GONE);

        praisePanel.setVisibility(View.VISIBLE);

    }

    /**
     * A non-static inner class, so it can reach this view's fields and openUserInfo; the lint
     * warning about that is suppressed.
     */
    @SuppressLint("HandlerLeak")
    public class TopicHandler extends Handler {
        /**
         * The only message code handled; other codes fall through to the default branch and are
         * ignored.
         */
        final public static int MSG_LOAD_FOLDER = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_FOLDER: {
                    // msg.obj holds the raw response string; a null or empty response means there
                    // is nothing to show.
                    String result = (String) msg.obj;
                    if (result == null || result.length() == 0) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The response's msg field holds JSON encoded as a string, so it is read
                        // with getString and parsed a second time before name and uid are read.
                        JSONObject msgObject = new JSONObject(jsonObject.getString("msg"));
                        final String name = msgObject.getString("name");
                        final String creatorid = msgObject.getString("uid");

                        // Builds the prefix, the creator name and a folder suffix. As in the type
                        // 1 tip, the click and color spans cover only the name, from the prefix
                        // length to the prefix length plus the name length.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(creatorid)) {
                            String tipText = context.getString(R.string.topiclist_code_from) + name;
                            tipText += "的文件夹";

                            SpannableString sps = new SpannableString(tipText);
                            sps.setSpan(new NoLineClickSpan() {
                                @Override
                                public void onClick(View widget) {
                                    openUserInfo(Integer.valueOf(creatorid));
                                }
                            }, context.getString(R.string.topiclist_code_from).length(), context.getString(R.string.topiclist_code_from).length
                                    () + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            sps.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), context.getString(R.string.topiclist_code_from)
                                    .length(), context.getString(R.string.topiclist_code_from).length() + name.length(), Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                            sps.setSpan(new StyleSpan(Typeface.ITALIC), 0, tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            forwardTipView.setText(sps);
                            forwardTipView.setMovementMethod(new LinkMovementMethod());
                            forwardTipView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A malformed response or a missing field only has its stack trace
                        // printed, and the forward tip stays unchanged.
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
