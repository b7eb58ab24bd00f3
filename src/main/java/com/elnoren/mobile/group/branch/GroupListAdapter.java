/*
 * Binds one list of Group objects to a list widget as four kinds of row (separator, folder,
 * recommended group and ordinary group), choosing the kind from each Group's getIsFolder value.
 * getView inflates a layout for the kind or reuses the recycled one, caches its child views in a
 * holder stored as the view's tag, then calls the matching bind method. Folder and group rows get
 * swipe option buttons whose taps go to a GroupActionListener, and, when selectable, a checkbox
 * whose state is read from and written to a GroupSelectionListener. The display flags and the
 * move-mode fields are read on every bind, so setter changes appear only on rows bound afterwards.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.ViewSwipeListItem;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	/**
	 * Folder id that marks a folder row as having no icon; bindFolder hides the icon area for it.
	 */
	public static final int NO_ID = -1;
	/**
	 * Value of getIsFolder that marks a row as a section separator; it differs from 1 (folder) and
	 * from RECOMMEND_TYPE, so getItemViewType can tell them apart.
	 */
	public static final int SEPARATOR_TYPE = -0xff80;
	/**
	 * Value of getIsFolder that marks a row as a recommended group with a join button.
	 */
	public static final int RECOMMEND_TYPE = -0xff81;
	/**
	 * The ordinals serve as view type ids, giving 0 to 3, and getViewTypeCount returns the number
	 * of constants, so a new constant changes both together.
	 */
	private enum ViewType {GROUP, FOLDER, SEPARATOR, RECOMMEND_GROUP}
	private Context context;
	private LayoutInflater inflater;
	private List<Group> groups;
	/**
	 * Badge and option flags start on; selectable and the move-mode fields start off or null.
	 */
	private boolean showBadge = true;
	private boolean showOptions = true;
	private boolean selectable;
	/**
	 * In "move" mode, the folder whose id equals this group's id is drawn with a dimmed name.
	 */
	private Group movingGroup;
	private String mode;
	private boolean checkEnabled = true;
	
	/**
	 * The adapter keeps no checked state of its own: each bind asks isChecked and each toggle
	 * reports setChecked. It must be set before setSelectable(true), since the bind methods call
	 * it without a null check.
	 */
	public interface GroupSelectionListener {
		void setChecked(Group group, boolean checked);
		boolean isChecked(Group group);
	}
	GroupSelectionListener selectionListener;
	
	/**
	 * Receives taps on row buttons; every click handler checks for null, so it may be left unset.
	 */
	public interface GroupActionListener {
		void onJoin(Group group);

		void onMove(Group group);

		void onEdit(Group group);
		void onDelete(Group group);
		void onPin(Group group);
		void onUnpin(Group group);
		void onQuit(Group group);
		void onDismiss(Group group);
	}
	GroupActionListener actionListener;
	
	@Override
	public Object getItem(int i) {
		// Returns the Group at that position, the same object getGroup gives.
		return this.getGroup(i);
	}

	/**
	 * Keeps the given list itself, not a copy; getCount and getGroup read it on each call.
	 */
	public GroupListAdapter(Context context, List<Group> groups) {
		this.context = context;
		this.groups = groups;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Supplies the group being moved and the mode string; bindFolder compares mode with "move".
	 */
	public GroupListAdapter(Context context, List<Group> groups, Group movingGroup, String mode) {
		this(context, groups);
		this.movingGroup = movingGroup;
		this.mode = mode;
	}
	
	@Override
	public int getViewTypeCount() {
		return ViewType.values().length;
	}
	
	@Override
	public int getItemViewType(int position) {
		Group group = getGroup(position);
		return group.getIsFolder() == SEPARATOR_TYPE ? ViewType.SEPARATOR.ordinal() :
			   group.getIsFolder() == 1 ? ViewType.FOLDER.ordinal() :
			   group.getIsFolder() == RECOMMEND_TYPE ? ViewType.RECOMMEND_GROUP.ordinal() :
			   ViewType.GROUP.ordinal();
	}
	
	@Override
	public int getCount() {
		return groups.size();
	}

	public Group getGroup(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it follows the row's place in the list and not the
		// group.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Group group = getGroup(position);
		int viewType = getItemViewType(position);
		
		View view = null;
		if (viewType == ViewType.SEPARATOR.ordinal()) {
			SeparatorViewHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_group_separator, parent, false);
				holder = new SeparatorViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (SeparatorViewHolder) view.getTag();
			}
			bindSeparator(holder, group);
		} else if (viewType == ViewType.FOLDER.ordinal()) {
			FolderViewHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_group_folder, parent, false);
				holder = new FolderViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (FolderViewHolder) view.getTag();
			}
			bindFolder(holder, group);
		}  else if (viewType == ViewType.RECOMMEND_GROUP.ordinal()) {
			RecommendGroupHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_recommend_group, parent, false);
				holder = new RecommendGroupHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (RecommendGroupHolder) view.getTag();
			}
			bindRecommend(holder, group);
		} else {
			GroupViewHolder holder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_group, parent, false);
				holder = new GroupViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (GroupViewHolder) view.getTag();
			}
			// A recycled group row may have had its content line hidden by bindGroup for a large
			// member count, so it is made visible again before binding.
			showContentView(holder);
			bindGroup(holder, group);
		}
		
		return view;
	}
	
	private void showContentView(GroupViewHolder holder) {
		holder.content.setVisibility(View.VISIBLE);
	}
	
	private void bindSeparator(SeparatorViewHolder holder, Group group) {
		holder.separatorText.setText(group.getName());
	}
	
	private void bindGroup(GroupViewHolder holder, final Group group) {
        // Clearing the old listener first stops setChecked on a recycled checkbox from reporting
        // the previous row's group.
        holder.checkBox.setOnCheckedChangeListener(null);
	    if (selectable) {
            boolean checked = selectionListener.isChecked(group);
            holder.checkBox.setChecked(checked);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                    selectionListener.setChecked(group, isChecked);
                }
            });
            holder.checkBox.setVisibility(View.VISIBLE);
	    } else {
	        holder.checkBox.setVisibility(View.GONE);
	    }
	    
		// Uses the logo's small image when a logo exists, otherwise the group's photo list.
		if (group.getLogo_img() != null) {
			holder.avatar.setImage(group.getLogo_img().getLitimg());
		} else {
			holder.avatar.setImage(group.getPhotoList());
		}
		
		// The unread dot shows only when badges are on and GroupManager reports an unread count
		// above zero for this group id.
		if(showBadge){
			if(GroupManager.getInstance(context).getUnreadCount(group.getId())>0) {
				holder.messageTip.setVisibility(View.VISIBLE);
			}else{
				holder.messageTip.setVisibility(View.GONE);
			}
		}else{
			holder.messageTip.setVisibility(View.GONE);
		}
		
		// Any nonzero top value counts as pinned here.
		if (group.getTop() == 0) {
			holder.tag.setVisibility(View.GONE);
		} else {
			holder.tag.setText(context.getString(R.string.grouplist_Top));
			holder.tag.setVisibility(View.VISIBLE);
		}
		
		// The tag icon is shown for every value of getShowActivity other than 1.
		if (group.getShowActivity() != 1) {
			holder.tagIcon.setVisibility(View.VISIBLE);
		} else {
			holder.tagIcon.setVisibility(View.GONE);
		}
		
		holder.name.setText(group.getName());
		// Above 2,000,000 members the content line is hidden; for 35 members it reads the
		// "Sharedwith" string, " 35 ", then the "people" string.
		if (group.getMem_count() > 2000000) {
		    holder.content.setVisibility(View.GONE);
		} else {
		    String memberCount = context.getString(R.string.grouplist_Sharedwith) + " " + group.getMem_count() + " " + context.getString(R.string.grouplist_people);
		    holder.content.setText(memberCount);
		}

		// Concatenating with "" turns the numeric topic count into text.
		holder.topicCount.setText("" + group.getTopic_Count());

		bindGroupOptions(holder, group);
	}
	
	/**
	 * Folder checkboxes also follow checkEnabled: when it is false the box is disabled, drawn with
	 * another drawable and given no listener, so taps cannot reach selectionListener. Enabled and
	 * drawable are both reset in each branch because the view may be recycled from the other
	 * state.
	 */
	private void bindFolder(FolderViewHolder holder, final Group group) {
        holder.checkBox.setOnCheckedChangeListener(null);
	    if (selectable) {
            boolean checked = selectionListener.isChecked(group);
            holder.checkBox.setChecked(checked);
            if(!checkEnabled){
                holder.checkBox.setEnabled(false);
                holder.checkBox.setButtonDrawable(R.drawable.checkbox_unnable);
            }else{
                holder.checkBox.setEnabled(true);
                holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                        selectionListener.setChecked(group, isChecked);
                    }
                });
            }
            
            holder.checkBox.setVisibility(View.VISIBLE);
	    } else {
	        holder.checkBox.setVisibility(View.GONE);
	    }
	    
		// A folderId of NO_ID hides the icon area.
		if (group.getFolderId() == NO_ID) {
			holder.iconLayout.setVisibility(View.GONE);
		} else {
			holder.iconLayout.setVisibility(View.VISIBLE);
		}
		
		if(showBadge){
			if(GroupManager.getInstance(context).getUnreadCount(group.getId())>0) {
				holder.messageTip.setVisibility(View.VISIBLE);
			}else{
				holder.messageTip.setVisibility(View.GONE);
			}
		}else{
			holder.messageTip.setVisibility(View.GONE);
		}
		
		// Unlike bindGroup, the top tag appears only when getTop is exactly 1.
		if (group.getTop() == 1) {
			holder.topTag.setText(context.getString(R.string.grouplist_Top));
			holder.topTag.setVisibility(View.VISIBLE);
		} else {
			holder.topTag.setVisibility(View.GONE);
		}
		
		holder.name.setText(group.getName());

		bindFolderOptions(holder, group);
		// 设置移动标记
		if(!StringUtil.isEmpty(mode)&&mode.equals("move")&&movingGroup!=null){
			// 设置不能移动的项
			if(movingGroup.getId().equals(group.getId())){
				// The color string is ARGB: the 0x99 alpha prefix draws the same gray as "#333333"
				// at partial opacity, marking the folder that cannot be chosen as the move target.
				holder.name.setTextColor(Color.parseColor("#99333333"));
			}else{
				holder.name.setTextColor(Color.parseColor("#333333"));
			}
		}
	
	}
	
	/**
	 * With options on, a group row gets Move, an optional Quit or Dismiss button, and Pin or
	 * Unpin, and swiping is enabled; with options off all three are hidden and swiping is turned
	 * off. The panel is then always pushed off-screen, so a recycled row never shows it opened.
	 */
	private void bindGroupOptions(GroupViewHolder holder, final Group group) {
		if (showOptions) {
			holder.option1.setText(context.getString(R.string.grouplist_Move));
			holder.option1.setBackgroundResource(R.color.color_commen_edit);
			holder.option1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						actionListener.onMove(group);
					}
				}
			});
			holder.option1.setVisibility(View.VISIBLE);
			// A missing GroupAuth is replaced by a new one and stored on the group, so later binds
			// find it there.
			GroupAuth groupAuth = group.getGroupAuth();
			if(groupAuth==null){
				groupAuth = new GroupAuth();
				group.setGroupAuth(groupAuth);
			}
			// The second button appears only when getQuit is 1; it reads Dismiss when getDismiss
			// is also 1, otherwise Quit, and either label calls onQuit.
			if (groupAuth.getQuit() == 1) {
			    if (groupAuth.getDismiss() == 1) {
			        holder.option2.setText(context.getString(R.string.grouplist_Dismiss));
			    } else {
			        holder.option2.setText(context.getString(R.string.grouplist_Quit));
			    }
				holder.option2.setBackgroundResource(R.color.color_commen_del);
				holder.option2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (actionListener != null) {
							actionListener.onQuit(group);
						}
					}
				});
				holder.option2.setVisibility(View.VISIBLE);
			} else {
				holder.option2.setVisibility(View.GONE);
			}
			// A top of 0 offers Pin, which calls onPin; any other value offers Unpin, which calls
			// onUnpin.
			if (group.getTop() == 0) {
				holder.option3.setText(context.getString(R.string.grouplist_Top));
				holder.option3.setBackgroundResource(R.color.color_commen_stick);
				holder.option3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (actionListener != null) {
							actionListener.onPin(group);
						}
					}
				});
				holder.option3.setVisibility(View.VISIBLE);
			} else {
				holder.option3.setText(context.getString(R.string.grouplist_Unpin));
				holder.option3.setBackgroundResource(R.color.color_commen_stick);
				holder.option3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (actionListener != null) {
							actionListener.onUnpin(group);
						}
					}
				});
				holder.option3.setVisibility(View.VISIBLE);
			}
			setSwipeable(holder.root, true);
		} else {
			holder.option1.setVisibility(View.GONE);
			holder.option2.setVisibility(View.GONE);
			holder.option3.setVisibility(View.GONE);
			setSwipeable(holder.root, false);
		}
		// Runs in both branches, so the row always starts with its options collapsed.
		hideGroupOptions(holder);
	}
	
	/**
	 * Measures the options panel with no size limit and sets the item container's right margin to
	 * minus that width, so the panel sits just past the right edge until the row is swiped; a
	 * panel 360 px wide gives a margin of -360. The container's layout params must be
	 * MarginLayoutParams or the cast fails.
	 */
	private void hideGroupOptions(GroupViewHolder holder) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.options.measure(w, h);
		int width = holder.options.getMeasuredWidth();
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)holder.itemContainer.getLayoutParams();
		lp.rightMargin = -width;
		holder.itemContainer.setLayoutParams(lp);
	}
	
	/**
	 * Folders get Edit (onEdit), Delete (onDelete) and Pin or Unpin. The pin test needs
	 * getIsFolder to be 1 and getTop to be 0, and folder rows reach here only when getIsFolder is
	 * 1, so it comes down to getTop being 0.
	 */
	private void bindFolderOptions(FolderViewHolder holder, final Group group) {
		if (showOptions) {
			holder.option1.setText(context.getString(R.string.grouplist_Edit));
			holder.option1.setBackgroundResource(R.color.color_commen_edit);
			holder.option1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						actionListener.onEdit(group);
					}
				}
			});
			holder.option1.setVisibility(View.VISIBLE);
		
			holder.option2.setText(context.getString(R.string.grouplist_Delete));
			holder.option2.setBackgroundResource(R.color.color_commen_del);
			holder.option2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						actionListener.onDelete(group);
					}
				}
			});
			holder.option2.setVisibility(View.VISIBLE);
			
			if (group.getIsFolder() == 1 && group.getTop() == 0) {
				holder.option3.setText(context.getString(R.string.grouplist_Top));
				holder.option3.setBackgroundResource(R.color.color_commen_stick);
				holder.option3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (actionListener != null) {
							actionListener.onPin(group);
						}
					}
				});
				holder.option3.setVisibility(View.VISIBLE);
			} else {
				holder.option3.setText(context.getString(R.string.grouplist_Unpin));
				holder.option3.setBackgroundResource(R.color.color_commen_stick);
				holder.option3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (actionListener != null) {
							actionListener.onUnpin(group);
						}
					}
				});
				holder.option3.setVisibility(View.VISIBLE);
			}
			setSwipeable(holder.root, true);
		} else {
			holder.option1.setVisibility(View.GONE);
			holder.option2.setVisibility(View.GONE);
			setSwipeable(holder.root, false);
		}
		// As with group rows, the options are collapsed on every bind.
		hideFolderOptions(holder);
	}
	
	/**
	 * Same off-screen placement as hideGroupOptions, using the folder holder's views.
	 */
	private void hideFolderOptions(FolderViewHolder holder) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.options.measure(w, h);
		int width = holder.options.getMeasuredWidth();
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)holder.itemContainer.getLayoutParams();
		lp.rightMargin = -width;
		holder.itemContainer.setLayoutParams(lp);
	}
	
	/**
	 * Recommended rows have no checkbox, badge or swipe options; only the join button reports
	 * taps.
	 */
	private void bindRecommend(RecommendGroupHolder holder, final Group group) {
		// 群图标
		if (group.getLogo_img() != null) {
			holder.avatar.setImage(group.getLogo_img().getLitimg());
		} else {
			holder.avatar.setImage(group.getPhotoList());
		}
		
		// 群名称
		holder.name.setText(group.getName());
		
		// 内容
		String createRealName = group.getCreateRealName();
		// A null creator name becomes an empty string, so a null name with 12 members and 3 topics
		// gives ", 12人, 3话题".
		String content = (createRealName == null ? "" : createRealName) + ", " + group.getMem_count() + "人, " + group.getTopic_Count() + "话题";
		holder.content.setText(content);
		
		// 加入按钮状态
		if (group.getStatus_join() == 0) {
			// A join status of 0 shows the blue button wired to onJoin; any other value shows the
			// gray joined state.
			holder.joinButton.setText("加入");
			holder.joinButton.setTextColor(Color.parseColor("#0099FF"));
			holder.joinButton.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
			holder.joinButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						actionListener.onJoin(group);
					}
				}
			});
		} else {
			holder.joinButton.setText("已加入");
			holder.joinButton.setTextColor(Color.parseColor("#999999"));
			holder.joinButton.setBackgroundResource(R.drawable.gray_btn_border_top5_left7);
			// Removing the listener keeps a recycled joined row from still calling onJoin.
			holder.joinButton.setOnClickListener(null);
		}
		
	}
	
	/**
	 * Only a root that is a ViewSwipeListItem has its sliding switched; any other root is left as
	 * it is.
	 */
	private void setSwipeable(View view, boolean slidable) {
		if (ViewSwipeListItem.class.isInstance(view)) {
			ViewSwipeListItem viewSwipeListItem = (ViewSwipeListItem) view;
			viewSwipeListItem.setSlideable(slidable);
		}
	}
	
	/**
	 * Caches the group row's child views once per inflated view, so rebinding a recycled row needs
	 * no further findViewById lookups.
	 */
	static class GroupViewHolder {
		View root;
		LinearLayout itemContainer;
		CheckBox checkBox;

        RelativeLayout avatarLayout;
		GroupAvatar avatar;
		TextView messageTip;
		TextView name;
		TextView content;
		TextView topicCount;
		TextView tag;
		ImageView tagIcon;
		
		LinearLayout options;
		TextView option1;
		TextView option2;
		TextView option3;

		@SuppressWarnings("unused")
		public GroupViewHolder(View view) {
		    this.root = view;
		    this.itemContainer = (LinearLayout)view.findViewById(R.id.itemContainer);
		    this.checkBox = (CheckBox)view.findViewById(R.id.cb_selector);

		    avatarLayout = (RelativeLayout)view.findViewById(R.id.rl_avatar);
		    this.avatar = (GroupAvatar)view.findViewById(R.id.ga_avatar);
		    this.messageTip = (TextView)view.findViewById(R.id.tv_message_tip);
		    this.name = (TextView)view.findViewById(R.id.tv_name);
		    this.content = (TextView)view.findViewById(R.id.tv_content);
		    this.topicCount = (TextView)view.findViewById(R.id.tv_topic_count);
		    this.tag = (TextView)view.findViewById(R.id.tv_tag);
		    this.tagIcon = (ImageView)view.findViewById(R.id.iv_tag2);
		    
		    this.options = (LinearLayout)view.findViewById(R.id.ll_options);
		    this.option1 = (TextView)view.findViewById(R.id.tv_option);
			this.option2 = (TextView)view.findViewById(R.id.tv_option2);
		    this.option3 = (TextView)view.findViewById(R.id.tv_option3);
		}
	}

	/**
	 * Child views of a folder row, looked up once per inflated view.
	 */
	static class FolderViewHolder {
		View root;
		LinearLayout itemContainer;
		CheckBox checkBox;
		
		RelativeLayout iconLayout;
		ImageView icon;
		TextView messageTip;
		TextView name;
		TextView topTag;
		
		LinearLayout options;
		TextView option1;
		TextView option2;
		TextView option3;
		
		@SuppressWarnings("unused")
		public FolderViewHolder(View view) {
		    this.root = view;
		    this.itemContainer = (LinearLayout)view.findViewById(R.id.itemContainer);
		    this.checkBox = (CheckBox)view.findViewById(R.id.cb_selector);
		    this.iconLayout = (RelativeLayout)view.findViewById(R.id.rl_icon);
		    this.icon = (ImageView)view.findViewById(R.id.iv_icon);
		    this.messageTip = (TextView)view.findViewById(R.id.tv_message_tip);
		    this.name = (TextView)view.findViewById(R.id.tv_name);
		    this.topTag = (TextView)view.findViewById(R.id.tv_top_tag);
			this.options = (LinearLayout)view.findViewById(R.id.ll_options);
		    this.option1 = (TextView)view.findViewById(R.id.tv_option);
			this.option2 = (TextView)view.findViewById(R.id.tv_option2);
		    this.option3 = (TextView)view.findViewById(R.id.tv_option3);
		}
	}

	/**
	 * Holds the one text view of a separator row, whose text is the group's name.
	 */
	static class SeparatorViewHolder {
		TextView separatorText;
		
		public SeparatorViewHolder(View view) {
			this.separatorText = (TextView)view.findViewById(R.id.tv_separator);
		}
	}
	
	/**
	 * Child views of a recommended row; its avatar is filled the same way as a group row's.
	 */
	static class RecommendGroupHolder {
		GroupAvatar avatar;
		TextView name;
		TextView content;
		TextView joinButton;
		
		public RecommendGroupHolder(View view) {
			this.avatar = (GroupAvatar) view.findViewById(R.id.ga_avatar);
			this.name = (TextView) view.findViewById(R.id.tv_name);
			this.content = (TextView) view.findViewById(R.id.tv_content);
			this.joinButton = (TextView) view.findViewById(R.id.tv_join);
		}
	}
	
	/**
	 * None of the setters refresh the list; visible rows change only when they are bound again.
	 */
	public void setActionListener(GroupActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	public void setSelectionListener(GroupSelectionListener selectionListener) {
	    this.selectionListener = selectionListener;
	}
	
	public void setShowBadge(boolean showBadge) {
		this.showBadge = showBadge;
	}
	
	public void setShowOptions(boolean showOptions) {
		this.showOptions = showOptions;
	}
	
	/**
	 * Turning this on makes bindGroup and bindFolder call selectionListener, so set that listener
	 * first.
	 */
	public void setSelectable(boolean selectable) {
	    this.selectable = selectable;
	}

	public boolean isCheckEnabled() {
		return checkEnabled;
	}

	/**
	 * Read only by bindFolder, so it affects folder checkboxes and leaves group checkboxes
	 * enabled.
	 */
	public void setCheckEnabled(boolean checkEnabled) {
		this.checkEnabled = checkEnabled;
	}

}
