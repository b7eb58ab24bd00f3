package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Reply4ReplyMe;
import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.Topic4ReplyMe;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.User4AtMe;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.fanzhou.image.loader.ImageLoadManager;
import com.fanzhou.util.PatternUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.UiUtil;
import com.fanzhou.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ReplyMe rows. A reply type of 0 is treated as type 1 by every bind method and click
 * listener.
 */
public class ReplyListAdapter extends ArrayAdapter<ReplyMe> {
	private static int itemLayout = R.layout.item_reply_me;
	Context context;
	private LayoutInflater inflater;
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
	private String keyword;

	public ReplyListAdapter(Context paramContext, List<ReplyMe> paramList) {
		super(paramContext, itemLayout, paramList);
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
	}

	// Collects every start index of the keyword (spaces removed), ignoring case.
	private static List<Integer> findKeywordIndices(String paramString1,
			String paramString2, int paramInt, List<Integer> paramList) {
		// The keyword loses its spaces and is uppercased, and the text is uppercased, so matching
		// ignores case. Recursion passes both already converted.
		String str = paramString2.replaceAll(" ", "").toUpperCase();
		String upperText = paramString1.toUpperCase();
		int i = upperText.indexOf(str, paramInt);
		if (i >= 0)
			paramList.add(Integer.valueOf(i));
		// Each search starts one past the last hit, so overlapping matches count: "AAA" with "AA"
		// gives 0 and 1. Recursion depth equals the number of hits.
		if ((i >= 0) && (i != -1 + paramString1.length()))
			paramList = findKeywordIndices(upperText, str, i + 1, paramList);
		return paramList;
	}

	private void bindReadStatus(ViewHolder paramViewHolder,
			ReplyMe paramReplyMe) {
		// Read items (isRead == 1) hide the unread marker; 8 is View.GONE and 0 is View.VISIBLE.
		if (paramReplyMe.getIsRead() == 1) {
			paramViewHolder.readStatusLayout.setVisibility(8);
			return;
		} else {
			paramViewHolder.readStatusLayout.setVisibility(0);
		}
	}

	private void bindReplyBody(ViewHolder paramViewHolder,
			ReplyMe paramReplyMe) {

		String str = "";
		int type = paramReplyMe.getReplyType();
		if (type == 0) {
			type = 1;
		}
		// Type 1 shows the reply text, and types 2 and 3 show the content. Any other type leaves
		// str empty and takes the blank-text branch.
		if (type == 1) {
			str = paramReplyMe.getReplyCon();
		}else if (type == 2 || type == 3) {
			str = paramReplyMe.getContent();
		} 
		// With no text, attachments show a placeholder label, and a reply with neither text nor
		// attachments hides the line.
		if (StringUtil.isBlank(str)) {
			List<Attachment> atts = paramReplyMe.getReplyAttachment();
			if (atts == null || atts.isEmpty()) {
				paramViewHolder.atContent.setText("");
				paramViewHolder.atContent.setVisibility(View.GONE);
			}else{
				paramViewHolder.atContent.setText("[附件]");
				paramViewHolder.atContent.setVisibility(View.VISIBLE);
			}
		} else {
			SpannableString spannableString = new SpannableString(str);
			// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, used for every span in this class.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 0, str.length(),
					33);
			List<User4AtMe> users = paramReplyMe.getUsers();
			int etype = paramReplyMe.getType();
			// @-names are colored only for entity type 5, and only when users are present.
			if ((users != null) && (!users.isEmpty()) && (etype == 5)) {
				for (User4AtMe user : users) {
					spannableString = highlightKeyword(str, ("@" + user.getName()), spannableString);
				}
			}
			// The search keyword is applied last, after the base and @ colors.
			spannableString = StringUtil.highlight(spannableString, this.keyword,
					Color.parseColor("#FFFF0000"));
			paramViewHolder.atContent.setText(spannableString);
			paramViewHolder.atContent.setVisibility(View.VISIBLE);
		}
		// Only the first image is shown, as a thumbnail. Clicking it opens the viewer through
		// AtImageClickListener.
		if ((paramReplyMe.getImg_data() != null)
				&& (!paramReplyMe.getImg_data().isEmpty())) {
			TopicImage topicImage = (TopicImage) paramReplyMe.getImg_data()
					.get(0);
			UiUtil.loadImage(this.context, paramViewHolder.atImage,
					topicImage.getLitimg(), R.drawable.ic_default_image);
			paramViewHolder.atImageLayout.setVisibility(View.VISIBLE);
			paramViewHolder.atImage.setOnClickListener(new AtImageClickListener(this,
					paramReplyMe));
			return;
		} else {
			paramViewHolder.atImageLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows what was replied to: the quoted reply when it has an author name, otherwise the topic,
	 * note or notice the reply belongs to.
	 */
	private void bindReplyQuote(ViewHolder paramViewHolder,
			ReplyMe paramReplyMe) {

		int replyType = paramReplyMe.getReplyType();
		if (replyType == 0) {
			replyType = 1;
		}
		List<TopicImage> imgList = null;

		Reply4ReplyMe rre = paramReplyMe.getReply();
		String str1 = ""; // name
		String str2 = ""; // content

		if (rre != null) {

			// Name and content come from different getters by type. Other types leave both empty.
			if (replyType == 1) {
				str1 = rre.getName();
				str2 = rre.getrContent();
			} else if (replyType == 2 || replyType == 3) {
				str1 = rre.getCreater_name();
				str2 = rre.getContent();
			}
			imgList = rre.getImg_data();
		}

		// A quoted reply with a blank author falls through to the source-item branch, the same as
		// a missing reply.
		if (!StringUtil.isBlank(str1)) {

			if (StringUtil.isBlank(str2)) {
				paramViewHolder.replyContent.setVisibility(View.GONE);
			} else {
				// Example: name "ab" and content "cd" give "ab：cd", blue over [0,2) and gray over
				// [2,5). The full-width colon is one char.
				str2 = str1 + "：" + str2;
				SpannableString spannableString = new SpannableString(str2);
				spannableString.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						0, str1.length(), 33);
				spannableString.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF666666")),
						str1.length(), str2.length(), 33);
				spannableString = StringUtil.highlight(spannableString, this.keyword,
						Color.parseColor("#FFFF0000"));
				paramViewHolder.replyContent.setText(spannableString);
				paramViewHolder.replyContent.setVisibility(View.VISIBLE);
			}
			if ((imgList != null) && (!imgList.isEmpty())) {
				TopicImage topicImage = (TopicImage) paramReplyMe.getReply()
						.getImg_data().get(0);
				paramViewHolder.replyImageLayout.setVisibility(View.VISIBLE);
				UiUtil.loadImage(
						this.context,
						paramViewHolder.replyImage,
						topicImage.getLitimg(),
				R.drawable.ic_default_image);
				if (str1 == null) {
					str1 = "";
				}
				str2 = str1 + "的图片";
				SpannableString spannableString = new SpannableString(str2);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, str1.length(), 33);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")),str1.length(), str2.length(), 33);
				paramViewHolder.replyImageAuthor.setText(spannableString);
				// The image caption appears only when the text line is hidden, so the quote shows
				// either the text or the name with the image caption.
				if (paramViewHolder.replyContent.getVisibility() == View.GONE) {
					paramViewHolder.replyImageAuthor.setVisibility(View.VISIBLE);
				} else {
					paramViewHolder.replyImageAuthor.setVisibility(View.GONE);
				}
				paramViewHolder.replyImage.setOnClickListener(new ReplyImageClickListener(this,paramReplyMe));
			} else {
				paramViewHolder.replyImageLayout.setVisibility(View.GONE);
				paramViewHolder.replyImageAuthor.setVisibility(View.GONE);
			}
		} else {

			String name = "";
			imgList = null;
			// Type 1 reads the topic, 2 the note and 3 the notice. Only topics supply images here,
			// and type 4 leaves title and name empty.
			int type = paramReplyMe.getReplyType();
			if (type == 0) {
				type = 1;
			}
			String title = ""; // title, or content when there is none
			if (type == 1) {
				paramReplyMe.getTopic().getCreater_id();
				title = paramReplyMe.getTopic().gettTitle();
				if (StringUtil.isBlank(title))
					title = paramReplyMe.getTopic().getContent();
				name = paramReplyMe.getTopic().getName();
				imgList = paramReplyMe.getTopic().getImg_data();
			} else if (type == 2) {
				paramReplyMe.getNote().getCreater_id();
				title = paramReplyMe.getNote().getTitle();
				if (StringUtil.isBlank(title))
					title = paramReplyMe.getNote().getContent();
				name = paramReplyMe.getNote().getCreater_name();
			} else if (type == 3) {
				paramReplyMe.getNotice().getCreater_id();
				title = paramReplyMe.getNotice().getTitle();
				if (StringUtil.isEmpty(title))
					title = paramReplyMe.getNotice().getContent();
				name = paramReplyMe.getNotice().getCreater_name();
			}
			
			if (StringUtil.isBlank(title)) {
				paramViewHolder.replyContent.setVisibility(View.GONE);
			} else {
				if (name == null) {
					name = "";
				}
				title = name + "：" + title ;
				SpannableString spannableString1 = new SpannableString(title);
				spannableString1.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						0, name.length(), 33);
				spannableString1.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF666666")),
						name.length(), title.length(), 33);
				spannableString1 = StringUtil.highlight(spannableString1, this.keyword,
						Color.parseColor("#FFFF0000"));
				paramViewHolder.replyContent.setText(spannableString1);
				paramViewHolder.replyContent.setVisibility(View.VISIBLE);
			}
			if ((imgList != null) && (!imgList.isEmpty())) {
				TopicImage localTopicImage = (TopicImage) imgList.get(0);
				UiUtil.loadImage(this.context,
						paramViewHolder.replyImage,
						localTopicImage.getLitimg(),
				R.drawable.ic_default_image);
				if (name == null)
					name = "";
				title = name + "的图片";
				SpannableString spannableString2 = new SpannableString(title);
				spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, name.length(), 33);
				spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")),name.length(), title.length(), 33);
				paramViewHolder.replyImageLayout.setVisibility(View.VISIBLE);
				paramViewHolder.replyImageAuthor.setText(spannableString2);
				if (paramViewHolder.replyContent.getVisibility() == View.GONE) {
					paramViewHolder.replyImageAuthor.setVisibility(View.VISIBLE);
				} else {
					paramViewHolder.replyImageAuthor.setVisibility(View.GONE);
				}
				paramViewHolder.replyImage
						.setOnClickListener(new QuoteImageListClickListener(
								this, imgList));
			} else {
				paramViewHolder.replyImageLayout.setVisibility(View.GONE);
				paramViewHolder.replyImageAuthor.setVisibility(View.GONE);
			}

			// When neither text nor image is shown, the line falls back to the author name plus a
			// fixed bracketed label, so the quote is never empty.
			if ((paramViewHolder.replyContent.getVisibility() == View.GONE)
					&& (paramViewHolder.replyImageLayout.getVisibility() == View.GONE)) {
				
				if (name == null) {
					name = "";
				}
				title = name + "：[附件]";
				SpannableString spannableString1 = new SpannableString(title);
				spannableString1.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						0, name.length(), 33);
				spannableString1.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF666666")),
						name.length(), title.length(), 33);
				paramViewHolder.replyContent.setText(spannableString1);
				paramViewHolder.replyContent.setVisibility(View.VISIBLE);
			}
		}
		// Always shown on this path; bindTopicContent hides it for type 4.
		paramViewHolder.replyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the "from" line: a gray resource prefix plus a space, then the source name in blue.
	 * Clicking it opens the source.
	 */
	private void bindSource(ViewHolder paramViewHolder, ReplyMe paramReplyMe) {
		String preStr = this.context.getString(R.string.pcenter_replyme_from) + " ";
		String str = "";

		int sourceType = paramReplyMe.getReplyType();
		if (sourceType == 0) {
			sourceType = 1;
		}
		if (sourceType == 1) {
			if (paramReplyMe.getCircle() != null)
				str = paramReplyMe.getCircle().getcName();
		} else if (sourceType == 2) {
			if (paramReplyMe.getNotebook() != null)
				str = paramReplyMe.getNotebook().getName();
		} else if (sourceType == 3) {
			str = "通知";
		} else if (sourceType == 4) {
			str = paramReplyMe.getCircle().getcName();
		}
		// Only null gets the fallback label; an empty name leaves just the prefix.
		if (str == null) {
			str = "未知来源";
		}
		str = preStr + str;
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, preStr.length(),
				33);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), preStr.length(),
				spannableString.length(), 33);
		paramViewHolder.groupName.setText(spannableString);
		paramViewHolder.groupName.setOnClickListener(new ReplySourceClickListener(
				this, paramReplyMe));
	}

	/**
	 * Used only for reply type 4. It shows the topic itself in the at area and hides the quote
	 * block.
	 */
	private void bindTopicContent(ViewHolder paramViewHolder,
			ReplyMe paramReplyMe) {

		Topic4ReplyMe tre = paramReplyMe.getTopic();

		List<TopicImage> imgList = null;
		String str;
		String title = "";
		String content = "";

		if (tre != null) {
			// Here title holds the topic author's name, not the topic title.
			title = tre.getName();
			content = tre.getContent();
			imgList = tre.getContent_imgs();
		}
		
		// Restores the 4-line cap that setLines(1) below may have lowered on a recycled row.
		paramViewHolder.atContent.setMaxLines(4);
		paramViewHolder.atTitle.setMaxLines(4);

		if (!StringUtil.isBlank(title)) {
			
			if (StringUtil.isBlank(content)) {
				paramViewHolder.atContent.setVisibility(View.GONE);
			} else {
				String topicTitle = tre.gettTitle();
				if (!StringUtil.isBlank(topicTitle)) {
					paramViewHolder.atTitle.setVisibility(View.VISIBLE);
					setHighlightedText(topicTitle, paramViewHolder.atTitle);
				}
				else {
					paramViewHolder.atTitle.setVisibility(View.GONE);
				}
				// Content beside images is cut to one line.
				if (tre.getContent_imgs() != null) {
					paramViewHolder.atContent.setLines(1);
				}
				setHighlightedText(content, paramViewHolder.atContent);
				paramViewHolder.atContent.setVisibility(View.VISIBLE);
			}
			if ((imgList != null) && (!imgList.isEmpty())) {
				paramViewHolder.atImageLayout.setVisibility(View.VISIBLE);
				TopicImage topicImage = (TopicImage) paramReplyMe.getTopic()
						.getContent_imgs().get(0);
				UiUtil.loadImage(this.context, paramViewHolder.atImage,
						topicImage.getLitimg(),
				R.drawable.ic_default_image);
				paramViewHolder.atImage
						.setOnClickListener(new TopicImageClickListener(this,
								paramReplyMe));
			} else {
				paramViewHolder.atImageLayout.setVisibility(View.GONE);
			}
		} else {
			imgList = paramReplyMe.getTopic().getContent_imgs();
			paramReplyMe.getTopic().getCreater_id();
			title = paramReplyMe.getTopic().gettTitle();
			if (StringUtil.isEmpty(title)) {
				title = paramReplyMe.getTopic().getContent();
			}
			String creater_name = paramReplyMe.getTopic().getName();
			if (StringUtil.isBlank(title)) {
				paramViewHolder.atContent.setVisibility(View.GONE);
			} else {
				if (imgList != null) {
					paramViewHolder.atContent.setLines(1);
				}
				if (creater_name == null) {
					creater_name = "";
				}
				// Example: author "ab" and title "cd" give "ab：cd", author blue and the rest gray,
				// then the keyword is highlighted.
				title = creater_name + "：" + title;
				SpannableString ss = new SpannableString(title);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF0066CC")), 0, creater_name.length(), 33);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF666666")), creater_name.length(),
						title.length(), 33);
				ss = StringUtil.highlight(ss, this.keyword,
						Color.parseColor("#FFFF0000"));
				paramViewHolder.atContent.setText(ss);
				paramViewHolder.atContent.setVisibility(View.VISIBLE);
			}
			if ((imgList != null) && (!imgList.isEmpty())) {
				paramViewHolder.atImageLayout.setVisibility(View.VISIBLE);
				UiUtil.loadImage(this.context, paramViewHolder.atImage,
						((TopicImage) imgList.get(0)).getLitimg(),
				R.drawable.ic_default_image);
				paramViewHolder.atImage
						.setOnClickListener(new TopicImageListClickListener(
								this, imgList));
			} else {
				paramViewHolder.atImageLayout.setVisibility(View.GONE);
			}

			// Fallback when neither content nor image is shown. This method runs only for type 4
			// (see getView), so str and content are set here.
			if ((paramViewHolder.atContent.getVisibility() == 8)
					&& (paramViewHolder.atImageLayout.getVisibility() == 8)) {
				str = null;
				content = null;
				if (paramReplyMe.getReplyType() == 4) {
					content = paramReplyMe.getTopic().getName();
					if (content == null) {
						content = "";
					}
					str = content + ":"
							+ paramReplyMe.getTopic().gettTitle();
				}
				SpannableString ss = new SpannableString(str);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF0066CC")), 0, content.length(), 33);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF666666")), content.length(),
						str.length(), 33);
				paramViewHolder.atContent.setText(ss);
				paramViewHolder.atContent.setVisibility(View.VISIBLE);
			}
		}

		// The "from" line is built from the circle name for every type 4 row.
		paramViewHolder.atFrom.setVisibility(View.VISIBLE);
		title = paramReplyMe.getCircle().getcName();
		content = "来自 ";
		title = content + title ;
		SpannableString ss = new SpannableString(title);
		ss.setSpan(new ForegroundColorSpan(
				Color.parseColor("#FF999999")), 0,
				content.length(), 33);
		ss.setSpan(new ForegroundColorSpan(
				Color.parseColor("#FF0066CC")),
				content.length(), ss.length(), 33);
		paramViewHolder.atFrom.setText(ss);
		paramViewHolder.atFrom.setOnClickListener(new TopicSourceClickListener(
				this, paramReplyMe));

		paramViewHolder.replyLayout.setVisibility(View.GONE);
	}

	private SpannableString highlightKeyword(String paramString1, String paramString2, SpannableString paramSpannableString){
		List<Integer> numberList;
		if (paramString1 == null)
			paramString1 = "";
		if (!StringUtil.isEmpty(paramString2)) {
			paramString2 = paramString2.toUpperCase();
			numberList = new ArrayList<Integer>();
			numberList = findKeywordIndices(paramString1.toUpperCase(),
					paramString2, 0, numberList);
			for (Integer localInteger : numberList) {
				paramSpannableString.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						localInteger, localInteger + paramString2.length(), 33);
			}
		}
		return paramSpannableString;
	}

	/**
	 * A null or empty list opens nothing. Full-size URLs (getImgUrl) are passed, while rows show
	 * thumbnails (getLitimg). position is the start offset, and both extras go in a Bundle under
	 * "args".
	 */
	void openImageViewer(List<TopicImage> paramList, int position) {
		if ((paramList != null) && (!paramList.isEmpty())) {
			ArrayList<String> localArrayList = new ArrayList<String>();
			for (TopicImage topicImage : paramList) {
				localArrayList.add(topicImage.getImgUrl());
			}
			Bundle localBundle = new Bundle();
			localBundle.putInt("offset", position);
			localBundle.putStringArrayList("imageUrlList", localArrayList);
			Intent localIntent = new Intent(this.context,
					TopicImageViewerActivity.class);
			localIntent.putExtra("args", localBundle);
			this.context.startActivity(localIntent);
		}
	}

	/**
	 * The uid is sent as a String extra, e.g. 42 becomes "42".
	 */
	void openUserProfile(int uid) {
		Intent localIntent = new Intent(this.context, LoginInfoActivity.class);
		localIntent.putExtra("uid", "" + uid);
		this.context.startActivity(localIntent);
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		String imgURL;
		int createrId;
		String creater_name;
		// Each inflated row gets one ViewHolder kept in its tag. Recycled rows reuse it, so the
		// bind methods reset the visibilities they touch.
		if (view == null) {
			view = this.inflater.inflate(itemLayout, null);
			holder = new ViewHolder();
			holder.avatar = ((CircleImageView) view.findViewById(R.id.ivAvatar));
			holder.author = ((TextView) view.findViewById(R.id.tvAuthor));
			holder.publishTime = ((TextView) view
					.findViewById(R.id.tvPublishTime));
			holder.organization = ((TextView) view
					.findViewById(R.id.tvOrganization));
			holder.atLayout = ((RelativeLayout) view
					.findViewById(R.id.rlAtMe));
			holder.atContent = ((TextView) view.findViewById(R.id.tvAtContent));
			holder.atImageLayout = ((RelativeLayout) view
					.findViewById(R.id.rlAtImage));
			holder.atImage = ((ImageView) view.findViewById(R.id.ivAtImage));
			holder.replyLayout = ((RelativeLayout) view
					.findViewById(R.id.rlReply));
			holder.replyContent = ((TextView) view
					.findViewById(R.id.tvReplyContent));
			holder.replyImageLayout = ((RelativeLayout) view
					.findViewById(R.id.rlReplyImage));
			holder.replyImage = ((ImageView) view
					.findViewById(R.id.ivReplyImage));
			holder.replyImageAuthor = ((TextView) view
					.findViewById(R.id.tvReplyImageAuth));
			holder.groupName = ((TextView) view.findViewById(R.id.tvGroup));
			holder.readStatusLayout = ((RelativeLayout) view
					.findViewById(R.id.rlReadStatus));
			holder.atFrom = ((TextView) view.findViewById(R.id.tvAtFrom));
			holder.atTitle = ((TextView) view.findViewById(R.id.tvAtTitle));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ReplyMe replyMe = getItem(position);
		bindReadStatus(holder, replyMe);

		// Types 1 and 4 show the replier's id, logo and name, and types 2 and 3 the creator's.
		// Other types keep id 0 and a null image.
		int type = replyMe.getReplyType();
		if (type == 0) {
			type = 1;
		}
		createrId = 0;
		creater_name = "";
		imgURL = null;
		if (type == 1) {
			createrId = replyMe.getReplyUid();
			imgURL = replyMe.getLogo();
			creater_name = replyMe.getReplyName();
		}else if(type == 2) {
			createrId = replyMe.getCreater_id();
			imgURL = replyMe.getPhoto();
			creater_name = replyMe.getCreater_name();
		} else if (type == 3) {
			createrId = replyMe.getCreater_id();
			imgURL = replyMe.getPhoto();
			creater_name = replyMe.getCreater_name();
		} else if (type == 4) {
			createrId = replyMe.getReplyUid();
			imgURL = replyMe.getLogo();
			creater_name = replyMe.getReplyName();
		}

		UiUtil.loadImage(this.context, holder.avatar, imgURL,
				R.drawable.icon_user_head_portrait);
		holder.avatar.setOnClickListener(new ReplyAvatarClickListener(
				this, createrId));
		holder.author.setText(creater_name);
		holder.author.setOnClickListener(new ReplyAuthorClickListener(
				this, createrId));

		holder.organization.setText(replyMe.getCreaterFacility());
		// The organization is hidden when it equals one fixed facility name.
		if (StringUtil.isEqual("示例公司", replyMe.getCreaterFacility())) {
			holder.organization.setVisibility(View.GONE);
		} else {
			holder.organization.setVisibility(View.VISIBLE);
		}
		// Type 4 rows show the topic's creation time instead of the reply's.
		if (type == 4) {
			holder.publishTime.setText(UiUtil.formatTime(replyMe.getTopic()
					.getCreate_time()));
		} else {
			holder.publishTime.setText(UiUtil.formatTime(replyMe.getCreate_time()));
		}

		// This tests the raw type, so type 0 takes the reply path just like type 1.
		// Every row starts with the title hidden; only bindTopicContent shows it.
		holder.atTitle.setVisibility(View.GONE);
		if (replyMe.getReplyType() == 4) {
			bindTopicContent(holder, replyMe);
		} else {
			holder.atFrom.setVisibility(View.GONE);
			bindReplyBody(holder, replyMe);
			bindReplyQuote(holder, replyMe);
		}
		bindSource(holder, replyMe);
		return view;
	}

	private void setHighlightedText(String str, TextView content) {
		// The result maps each match start to its end, and each range is colored blue.
		SparseIntArray starts = PatternUtil.findMatchRanges(str);
		SpannableString ss = new SpannableString(str);
		ss.setSpan(null, 0, str.length(), 33);
		if ((starts != null) && (starts.size() > 0))
			for (int i = 0; i < starts.size(); i++) {
				int s = starts.keyAt(i);
				int e = starts.get(s);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF0066CC")), s, e, 33);
			}
		content.setText(ss);
	}

	/**
	 * Only rows bound after this call pick up the new keyword.
	 */
	public void setKeyword(String keywordStr) {
		this.keyword = keywordStr;
	}

	/**
	 * Holds the views of one row so findViewById runs once per inflated view.
	 */
	static class ViewHolder {

		RelativeLayout readStatusLayout;
		CircleImageView avatar;
		TextView author;
		TextView publishTime;
		TextView organization;
		RelativeLayout atLayout;
		TextView atContent;
		TextView atTitle;
		RelativeLayout atImageLayout;
		ImageView atImage;
		RelativeLayout replyLayout;
		TextView replyContent;
		RelativeLayout replyImageLayout;
		ImageView replyImage;
		TextView replyImageAuthor;
		TextView groupName;
		TextView atFrom;

	}
}
