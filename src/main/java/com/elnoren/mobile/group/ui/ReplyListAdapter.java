/*
 * Turns ReplyMe items into list rows with a ViewHolder per inflated row, so recycled rows skip the
 * view lookups. getView binds the read marker, then picks avatar, author and user id from fields
 * chosen by reply type, where type 0 counts as 1. It then takes one of two paths: raw reply type 4
 * goes to bindTopicContent, and every other type goes to bindReplyBody followed by bindReplyQuote.
 * bindSource always runs last. Each binder sets the visibility of every view it touches on both
 * branches, because a recycled row keeps what the previous item left. The keyword from setKeyword
 * is painted red in body and quote text on each bind.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

public class ReplyListAdapter extends ArrayAdapter<ReplyMe> {
	/**
	 * One layout id, used both for the ArrayAdapter constructor and for inflation in getView.
	 */
	private static int itemLayout = R.layout.item_reply_me;
	/**
	 * Package-visible because ReplySourceClickListener starts activities through it.
	 */
	Context context;
	private LayoutInflater inflater;
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
	/**
	 * Null until setKeyword is called; it is read on every bind, so only rows bound after a change
	 * show the new highlight.
	 */
	private String keyword;

	public ReplyListAdapter(Context context, List<ReplyMe> replies) {
		super(context, itemLayout, replies);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	// Collects every start index of the keyword (spaces removed), ignoring case.
	private static List<Integer> findKeywordIndices(String text,
			String word, int fromIndex, List<Integer> indices) {
		// Both sides are uppercased, so matching ignores case. For example, text "a@Bob b@bob"
		// with word "@bob" searches "A@BOB B@BOB" for "@BOB" and collects 1 and 7.
		String str = word.replaceAll(" ", "").toUpperCase();
		String upperText = text.toUpperCase();
		int i = upperText.indexOf(str, fromIndex);
		if (i >= 0)
			indices.add(i);
		// Each call searches again from one past the last hit, so overlapping hits count: "AA" in
		// "AAA" gives 0 and 1. The recursion ends at the first miss, or when a hit sits on the
		// last character. Each match adds one stack frame.
		if ((i >= 0) && (i != text.length() - 1))
			indices = findKeywordIndices(upperText, str, i + 1, indices);
		return indices;
	}

	private void bindReadStatus(ViewHolder holder,
			ReplyMe replyMe) {
		// Read items (isRead == 1) hide the unread marker.
		if (replyMe.getIsRead() == 1) {
			holder.readStatusLayout.setVisibility(View.GONE);
			return;
		} else {
			// Any value other than 1, including 0, shows the marker. Both branches set visibility
			// because the row may be recycled.
			holder.readStatusLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the main text and the first image of the reply itself. The text comes from the reply
	 * field for types 0 and 1 and from the content field for types 2 and 3. Any other type leaves
	 * the text empty and drops into the attachment check.
	 */
	private void bindReplyBody(ViewHolder holder,
			ReplyMe replyMe) {

		String str = "";
		int type = replyMe.getReplyType();
		if (type == 0) {
			type = 1;
		}
		if (type == 1) {
			str = replyMe.getReplyCon();
		}else if (type == 2 || type == 3) {
			str = replyMe.getContent();
		} 
		// Blank text shows a fixed attachment label when attachments exist; otherwise the text
		// view is cleared and hidden.
		if (StringUtil.isBlank(str)) {
			List<Attachment> atts = replyMe.getReplyAttachment();
			if (atts == null || atts.isEmpty()) {
				holder.atContent.setText("");
				holder.atContent.setVisibility(View.GONE);
			}else{
				holder.atContent.setText("[附件]");
				holder.atContent.setVisibility(View.VISIBLE);
			}
		} else {
			SpannableString spannableString = new SpannableString(str);
			// The whole text is first set dark grey, so later spans only recolour the mentions and
			// keyword hits.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 0, str.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			List<User4AtMe> users = replyMe.getUsers();
			int etype = replyMe.getType();
			// Mentions are coloured only when the item's type field is 5. Each user's "@name" is
			// searched in the raw text and coloured blue through highlightKeyword.
			if ((users != null) && (!users.isEmpty()) && (etype == 5)) {
				for (User4AtMe user : users) {
					spannableString = highlightKeyword(str, ("@" + user.getName()), spannableString);
				}
			}
			spannableString = StringUtil.highlight(spannableString, this.keyword,
					Color.parseColor("#FFFF0000"));
			holder.atContent.setText(spannableString);
			holder.atContent.setVisibility(View.VISIBLE);
		}
		// Only the first image is shown as a thumbnail. Its click listener gets the whole item,
		// not the image list.
		if ((replyMe.getImg_data() != null)
				&& (!replyMe.getImg_data().isEmpty())) {
			TopicImage topicImage = replyMe.getImg_data()
					.get(0);
			UiUtil.loadImage(this.context, holder.atImage,
					topicImage.getLitimg(), R.drawable.ic_default_image);
			holder.atImageLayout.setVisibility(View.VISIBLE);
			holder.atImage.setOnClickListener(new AtImageClickListener(this,
					replyMe));
			return;
		} else {
			holder.atImageLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows what the reply answers. If the quoted reply has a non-blank author name, that author's
	 * text and image are shown. Otherwise the parent topic, note or notice is shown, chosen by
	 * reply type. A null quoted reply leaves the name empty, so it takes the fallback path.
	 */
	private void bindReplyQuote(ViewHolder holder,
			ReplyMe replyMe) {

		int replyType = replyMe.getReplyType();
		if (replyType == 0) {
			replyType = 1;
		}
		List<TopicImage> imgList = null;

		Reply4ReplyMe reply = replyMe.getReply();
		String quoteName = "";
		String quoteText = "";

		if (reply != null) {

			// Type 1 (and 0) reads the name and reply-content fields, while types 2 and 3 read the
			// creator name and content. Any other type leaves the name empty, which also sends it
			// to the fallback path.
			if (replyType == 1) {
				quoteName = reply.getName();
				quoteText = reply.getrContent();
			} else if (replyType == 2 || replyType == 3) {
				quoteName = reply.getCreater_name();
				quoteText = reply.getContent();
			}
			imgList = reply.getImg_data();
		}

		if (!StringUtil.isBlank(quoteName)) {

			if (StringUtil.isBlank(quoteText)) {
				holder.replyContent.setVisibility(View.GONE);
			} else {
				// The name is blue and the rest grey, with the full-width colon in the grey part.
				// For name "Ann" and text "hi" the string "Ann：hi" has length 6, so blue covers
				// 0–3 and grey covers 3–6.
				quoteText = quoteName + "：" + quoteText;
				SpannableString spannableString = new SpannableString(quoteText);
				spannableString.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						0, quoteName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF666666")),
						quoteName.length(), quoteText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString = StringUtil.highlight(spannableString, this.keyword,
						Color.parseColor("#FFFF0000"));
				holder.replyContent.setText(spannableString);
				holder.replyContent.setVisibility(View.VISIBLE);
			}
			if ((imgList != null) && (!imgList.isEmpty())) {
				TopicImage topicImage = replyMe.getReply()
						.getImg_data().get(0);
				holder.replyImageLayout.setVisibility(View.VISIBLE);
				UiUtil.loadImage(
						this.context,
						holder.replyImage,
						topicImage.getLitimg(),
				R.drawable.ic_default_image);
				if (quoteName == null) {
					quoteName = "";
				}
				quoteText = quoteName + "的图片";
				SpannableString spannableString = new SpannableString(quoteText);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, quoteName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")),quoteName.length(), quoteText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.replyImageAuthor.setText(spannableString);
				// The "name + image" caption appears only when no quote text is shown, so a row
				// never shows both lines.
				if (holder.replyContent.getVisibility() == View.GONE) {
					holder.replyImageAuthor.setVisibility(View.VISIBLE);
				} else {
					holder.replyImageAuthor.setVisibility(View.GONE);
				}
				holder.replyImage.setOnClickListener(new ReplyImageClickListener(this,replyMe));
			} else {
				holder.replyImageLayout.setVisibility(View.GONE);
				holder.replyImageAuthor.setVisibility(View.GONE);
			}
		} else {

			String name = "";
			imgList = null;
			int type = replyMe.getReplyType();
			if (type == 0) {
				type = 1;
			}
			String title = ""; // title, or content when there is none
			// A topic falls back to its content when the title is blank. Only topics supply
			// images, so for notes and notices imgList stays null and the image area is hidden.
			if (type == 1) {
				title = replyMe.getTopic().gettTitle();
				if (StringUtil.isBlank(title))
					title = replyMe.getTopic().getContent();
				name = replyMe.getTopic().getName();
				imgList = replyMe.getTopic().getImg_data();
			} else if (type == 2) {
				title = replyMe.getNote().getTitle();
				if (StringUtil.isBlank(title))
					title = replyMe.getNote().getContent();
				name = replyMe.getNote().getCreater_name();
			} else if (type == 3) {
				title = replyMe.getNotice().getTitle();
				// Notices test with isEmpty rather than isBlank, so a whitespace-only title is
				// kept and then hidden by the isBlank check below.
				if (StringUtil.isEmpty(title))
					title = replyMe.getNotice().getContent();
				name = replyMe.getNotice().getCreater_name();
			}
			
			if (StringUtil.isBlank(title)) {
				holder.replyContent.setVisibility(View.GONE);
			} else {
				if (name == null) {
					name = "";
				}
				title = name + "：" + title ;
				SpannableString spannableString1 = new SpannableString(title);
				spannableString1.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString1.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF666666")),
						name.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString1 = StringUtil.highlight(spannableString1, this.keyword,
						Color.parseColor("#FFFF0000"));
				holder.replyContent.setText(spannableString1);
				holder.replyContent.setVisibility(View.VISIBLE);
			}
			if ((imgList != null) && (!imgList.isEmpty())) {
				TopicImage topicImage = imgList.get(0);
				UiUtil.loadImage(this.context,
						holder.replyImage,
						topicImage.getLitimg(),
				R.drawable.ic_default_image);
				if (name == null)
					name = "";
				title = name + "的图片";
				SpannableString spannableString2 = new SpannableString(title);
				spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")),name.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.replyImageLayout.setVisibility(View.VISIBLE);
				holder.replyImageAuthor.setText(spannableString2);
				if (holder.replyContent.getVisibility() == View.GONE) {
					holder.replyImageAuthor.setVisibility(View.VISIBLE);
				} else {
					holder.replyImageAuthor.setVisibility(View.GONE);
				}
				// This listener gets the full topic image list, while the quoted-reply path passes
				// the item instead.
				holder.replyImage
						.setOnClickListener(new QuoteImageListClickListener(
								this, imgList));
			} else {
				holder.replyImageLayout.setVisibility(View.GONE);
				holder.replyImageAuthor.setVisibility(View.GONE);
			}

			// When neither text nor image is visible, a "name：" line with the attachment label is
			// shown, so the quote area is never empty on this path.
			if ((holder.replyContent.getVisibility() == View.GONE)
					&& (holder.replyImageLayout.getVisibility() == View.GONE)) {
				
				if (name == null) {
					name = "";
				}
				title = name + "：[附件]";
				SpannableString spannableString1 = new SpannableString(title);
				spannableString1.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString1.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF666666")),
						name.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.replyContent.setText(spannableString1);
				holder.replyContent.setVisibility(View.VISIBLE);
			}
		}
		// On both quote paths the quote area ends up visible; bindTopicContent is the path that
		// hides it.
		holder.replyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the source line: a prefix from a string resource plus a space in grey, then the
	 * source name in blue.
	 */
	private void bindSource(ViewHolder holder, ReplyMe replyMe) {
		String preStr = this.context.getString(R.string.pcenter_replyme_from) + " ";
		String str = "";

		int sourceType = replyMe.getReplyType();
		if (sourceType == 0) {
			sourceType = 1;
		}
		// Type 1 uses the circle name, type 2 the notebook name, type 3 a fixed notice label and
		// type 4 the circle name. Types 1 and 2 are null-checked, but type 4 reads the circle
		// directly. Any other type leaves the name empty, so only the prefix shows.
		if (sourceType == 1) {
			if (replyMe.getCircle() != null)
				str = replyMe.getCircle().getcName();
		} else if (sourceType == 2) {
			if (replyMe.getNotebook() != null)
				str = replyMe.getNotebook().getName();
		} else if (sourceType == 3) {
			str = "通知";
		} else if (sourceType == 4) {
			str = replyMe.getCircle().getcName();
		}
		// A null name, for example a circle that returns no name, is replaced by a fixed
		// unknown-source label.
		if (str == null) {
			str = "未知来源";
		}
		str = preStr + str;
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, preStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The blue span starts at preStr.length(), so the space after the prefix stays grey and
		// only the name is blue.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), preStr.length(),
				spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.groupName.setText(spannableString);
		holder.groupName.setOnClickListener(new ReplySourceClickListener(
				this, replyMe));
	}

	/**
	 * Used only for raw reply type 4, where the row shows a topic instead of a reply. Note that
	 * title first holds the topic's author name, and that name decides between the two layouts
	 * below.
	 */
	private void bindTopicContent(ViewHolder holder,
			ReplyMe replyMe) {

		Topic4ReplyMe topic = replyMe.getTopic();

		List<TopicImage> imgList = null;
		String str;
		String title = "";
		String content = "";

		if (topic != null) {
			title = topic.getName();
			content = topic.getContent();
			imgList = topic.getContent_imgs();
		}
		
		// Resets the line cap to 4 because a recycled row may have been given setLines(1) by an
		// earlier bind.
		holder.atContent.setMaxLines(4);
		holder.atTitle.setMaxLines(4);

		if (!StringUtil.isBlank(title)) {
			
			if (StringUtil.isBlank(content)) {
				holder.atContent.setVisibility(View.GONE);
			} else {
				// With an author name present, the topic title goes to its own view and the
				// content goes below it. Pattern matches in both are coloured by
				// setHighlightedText, but the search keyword is not applied.
				String topicTitle = topic.gettTitle();
				if (!StringUtil.isBlank(topicTitle)) {
					holder.atTitle.setVisibility(View.VISIBLE);
					setHighlightedText(topicTitle, holder.atTitle);
				}
				else {
					holder.atTitle.setVisibility(View.GONE);
				}
				// A non-null image list, even an empty one, limits the content to one line,
				// leaving room for the thumbnail.
				if (topic.getContent_imgs() != null) {
					holder.atContent.setLines(1);
				}
				setHighlightedText(content, holder.atContent);
				holder.atContent.setVisibility(View.VISIBLE);
			}
			if ((imgList != null) && (!imgList.isEmpty())) {
				holder.atImageLayout.setVisibility(View.VISIBLE);
				TopicImage topicImage = replyMe.getTopic()
						.getContent_imgs().get(0);
				UiUtil.loadImage(this.context, holder.atImage,
						topicImage.getLitimg(),
				R.drawable.ic_default_image);
				holder.atImage
						.setOnClickListener(new TopicImageClickListener(this,
								replyMe));
			} else {
				holder.atImageLayout.setVisibility(View.GONE);
			}
		} else {
			imgList = replyMe.getTopic().getContent_imgs();
			title = replyMe.getTopic().gettTitle();
			if (StringUtil.isEmpty(title)) {
				title = replyMe.getTopic().getContent();
			}
			String authorName = replyMe.getTopic().getName();
			if (StringUtil.isBlank(title)) {
				holder.atContent.setVisibility(View.GONE);
			} else {
				if (imgList != null) {
					holder.atContent.setLines(1);
				}
				if (authorName == null) {
					authorName = "";
				}
				title = authorName + "：" + title;
				SpannableString ss = new SpannableString(title);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF0066CC")), 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF666666")), authorName.length(),
						title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss = StringUtil.highlight(ss, this.keyword,
						Color.parseColor("#FFFF0000"));
				holder.atContent.setText(ss);
				holder.atContent.setVisibility(View.VISIBLE);
			}
			if ((imgList != null) && (!imgList.isEmpty())) {
				holder.atImageLayout.setVisibility(View.VISIBLE);
				UiUtil.loadImage(this.context, holder.atImage,
						imgList.get(0).getLitimg(),
				R.drawable.ic_default_image);
				holder.atImage
						.setOnClickListener(new TopicImageListClickListener(
								this, imgList));
			} else {
				holder.atImageLayout.setVisibility(View.GONE);
			}

			if ((holder.atContent.getVisibility() == View.GONE)
					&& (holder.atImageLayout.getVisibility() == View.GONE)) {
				// Reached only with type 4 from getView, so str is always built here. The fallback
				// joins the author name and the raw topic title with an ASCII colon, and a null
				// title becomes the text "null".
				str = null;
				content = null;
				if (replyMe.getReplyType() == 4) {
					content = replyMe.getTopic().getName();
					if (content == null) {
						content = "";
					}
					str = content + ":"
							+ replyMe.getTopic().gettTitle();
				}
				SpannableString ss = new SpannableString(str);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF0066CC")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF666666")), content.length(),
						str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.atContent.setText(ss);
				holder.atContent.setVisibility(View.VISIBLE);
			}
		}

		// The "from" line always shows the circle name, and the quote area is hidden. bindSource
		// still fills the group line afterwards.
		holder.atFrom.setVisibility(View.VISIBLE);
		title = replyMe.getCircle().getcName();
		content = "来自 ";
		title = content + title ;
		SpannableString ss = new SpannableString(title);
		ss.setSpan(new ForegroundColorSpan(
				Color.parseColor("#FF999999")), 0,
				content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(
				Color.parseColor("#FF0066CC")),
				content.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.atFrom.setText(ss);
		holder.atFrom.setOnClickListener(new TopicSourceClickListener(
				this, replyMe));

		holder.replyLayout.setVisibility(View.GONE);
	}

	/**
	 * Colours each case-insensitive occurrence of word in text blue on the given spannable and
	 * returns it. An empty word returns the spannable unchanged, and a null text is treated as
	 * empty, which yields no matches.
	 */
	private SpannableString highlightKeyword(String text, String word, SpannableString spannable){
		List<Integer> indices;
		if (text == null)
			text = "";
		if (!StringUtil.isEmpty(word)) {
			word = word.toUpperCase();
			indices = new ArrayList<Integer>();
			indices = findKeywordIndices(text.toUpperCase(),
					word, 0, indices);
			for (Integer index : indices) {
				spannable.setSpan(
						new ForegroundColorSpan(Color.parseColor("#FF0066CC")),
						index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * Collects the full-size URL of each image and starts the viewer at the given position,
	 * passing the URLs and the position in an "args" bundle. A null or empty list starts nothing.
	 */
	void openImageViewer(List<TopicImage> images, int position) {
		if ((images != null) && (!images.isEmpty())) {
			ArrayList<String> imageUrls = new ArrayList<String>();
			for (TopicImage topicImage : images) {
				imageUrls.add(topicImage.getImgUrl());
			}
			Bundle args = new Bundle();
			args.putInt("offset", position);
			args.putStringArrayList("imageUrlList", imageUrls);
			Intent intent = new Intent(this.context,
					TopicImageViewerActivity.class);
			intent.putExtra("args", args);
			this.context.startActivity(intent);
		}
	}

	void openUserProfile(int uid) {
		Intent intent = new Intent(this.context, LoginInfoActivity.class);
		// The id is sent as a decimal string, for example uid 42 becomes the extra "42".
		intent.putExtra("uid", "" + uid);
		this.context.startActivity(intent);
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		String imgURL;
		int createrId;
		String authorName;
		if (view == null) {
			// Inflates without a parent. The holder is stored as the view's tag so that reused
			// rows skip findViewById.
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

		// Types 0 and 1 and type 4 take the avatar, id and name from the reply fields, while types
		// 2 and 3 take them from the creator fields. Any other type keeps id 0, an empty name and
		// a null URL, so the default avatar shows and a click opens profile "0".
		int type = replyMe.getReplyType();
		if (type == 0) {
			type = 1;
		}
		createrId = 0;
		authorName = "";
		imgURL = null;
		if (type == 1) {
			createrId = replyMe.getReplyUid();
			imgURL = replyMe.getLogo();
			authorName = replyMe.getReplyName();
		}else if(type == 2) {
			createrId = replyMe.getCreater_id();
			imgURL = replyMe.getPhoto();
			authorName = replyMe.getCreater_name();
		} else if (type == 3) {
			createrId = replyMe.getCreater_id();
			imgURL = replyMe.getPhoto();
			authorName = replyMe.getCreater_name();
		} else if (type == 4) {
			createrId = replyMe.getReplyUid();
			imgURL = replyMe.getLogo();
			authorName = replyMe.getReplyName();
		}

		UiUtil.loadImage(this.context, holder.avatar, imgURL,
				R.drawable.icon_user_head_portrait);
		holder.avatar.setOnClickListener(new ReplyAvatarClickListener(
				this, createrId));
		holder.author.setText(authorName);
		holder.author.setOnClickListener(new ReplyAuthorClickListener(
				this, createrId));

		holder.organization.setText(replyMe.getCreaterFacility());
		// The organization text is set first and then hidden when it equals one fixed facility
		// name.
		if (StringUtil.isEqual("示例公司", replyMe.getCreaterFacility())) {
			holder.organization.setVisibility(View.GONE);
		} else {
			holder.organization.setVisibility(View.VISIBLE);
		}
		// Type 4 rows show the topic's creation time instead of the item's own.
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

	/**
	 * Colours in blue each range that PatternUtil.findMatchRanges returns, where each key is a
	 * start and its value is the end. The keyword highlight is not applied here.
	 */
	private void setHighlightedText(String str, TextView content) {
		SparseIntArray starts = PatternUtil.findMatchRanges(str);
		SpannableString ss = new SpannableString(str);
		ss.setSpan(null, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if ((starts != null) && (starts.size() > 0))
			for (int i = 0; i < starts.size(); i++) {
				int s = starts.keyAt(i);
				int e = starts.get(s);
				ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#FF0066CC")), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		content.setText(ss);
	}

	/**
	 * Takes effect only for rows bound afterwards, because the binders read the field during
	 * getView.
	 */
	public void setKeyword(String keywordStr) {
		this.keyword = keywordStr;
	}

	/**
	 * Holds one row's looked-up views. It is created once per inflated row and reused through the
	 * view tag.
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
