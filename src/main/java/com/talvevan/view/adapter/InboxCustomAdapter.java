/*
 * Binds chat channels (ChannelModel) to inbox rows, filling each row from the channel itself and
 * from two live Firebase reads: the other member's node under "users" and the channel's item node
 * under "items". Each bind stores its listeners and refs on the InboxChannelHolder, so the next
 * bind of that row can detach them first. The row shows the time and text of the last message, a
 * subject title and image, and an unread badge. A tap on the row goes to the host fragment, cast
 * to one of five inbox fragment types.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.entities.models.ChannelModel;
import com.talvevan.entities.models.SubjectChatModel;
import com.talvevan.entities.models.UserChatModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.fragment.InboxChatterBoxFragment;
import com.talvevan.view.holder.InboxChannelHolder;
import com.talvevan.view.inboxchat.InboxFindBuddyFragment;
import com.talvevan.view.inboxchat.InboxForRentFragment;
import com.talvevan.view.inboxchat.InboxGarageSaleFragment;
import com.talvevan.view.inboxchat.InboxOtherFragment;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;
import java.util.Map;

public class InboxCustomAdapter extends RecyclerView.Adapter<InboxChannelHolder> {

    /**
     * Used to inflate rows, read strings and, when the item node is missing, run the placeholder
     * image load.
     */
    private Activity mContext;
    private List<ChannelModel> listData;
    /**
     * Layout resource inflated for every row, set by the caller.
     */
    private int mResource;
    /**
     * Receives row clicks; only the five inbox fragment types checked in the click listener react,
     * and a null or other fragment ignores clicks.
     */
    private Fragment fragment;

    public InboxCustomAdapter(Activity context, Fragment fragment, int resource, List<ChannelModel> objects) {
        mContext = context;
        listData = objects;
        this.fragment = fragment;
        mResource = resource;
    }

    @NonNull
    @Override
    public InboxChannelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View convertView = LayoutInflater.from(mContext).inflate(mResource, viewGroup, false);
        return new InboxChannelHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull final InboxChannelHolder holder, int position) {
        // A row bound again drops the listeners of the channel that it showed before, so their
        // later answers no longer write into it.
        if (holder.userListener != null) {
            holder.userRef.removeEventListener(holder.userListener);
        }
        if (holder.itemListener != null) {
            holder.itemRef.removeEventListener(holder.itemListener);
        }
        // Only the listener fields are cleared; the stale refs stay but are never used, since
        // removal is guarded by the listener checks above, so a channel with no item id will not
        // remove anything on its next rebind.
        holder.userListener = holder.itemListener = null;
        final ChannelModel channelModel = listData.get(position);
        // A null entry binds nothing further; the row keeps its earlier texts, images and click
        // listener.
        if (channelModel == null) {
            return;
        }
        // Only runs with a signed-in user and at least one channel member. The loop keeps the last
        // key that differs from the signed-in user id, ignoring case; in a two-member channel that
        // is the other member. In a channel of the user alone it keeps the first key, the user's.
        if (channelModel.getUsers() != null && channelModel.getUsers().size() > 0
                && AppConfig.getInstance().getUserInfo() != null) {
            String userKeySelected = null;
            for (Map.Entry<String, Boolean> userMap : channelModel.getUsers().entrySet()) {
                // Trace with the signed-in id "A": keys in order A, B give "A" on the first pass
                // (nothing picked yet), then "B" because it differs; order B, A gives "B", and "A"
                // is skipped because it equals the user id.
                if (userKeySelected == null || !userMap.getKey().equalsIgnoreCase(AppConfig.getInstance().getUserId())) {
                    userKeySelected = userMap.getKey();
                }
            }
            // Debug output to standard out on every bind.
            System.out.println("channel type " + channelModel.getChannelTypeNew());
            // The ref is kept on the holder so the next bind of this row can detach the listener
            // from it.
            holder.userRef = FirebaseDatabase.getInstance().getReference("users").child(userKeySelected);
            // The assignment inside the call stores the new listener on the holder at the same
            // time as it is registered.
            holder.userRef.addValueEventListener(holder.userListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    try {
                        final UserChatModel user = dataSnapshot.getValue(UserChatModel.class);
                        if (user != null) {
                            // The avatar loads only when the row's context is a
                            // BaseFragmentActivity still attached to its window; otherwise the
                            // image view keeps what it showed before.
                            if (!TextUtils.isEmpty(user.getAvatar())
                                    && holder.getContext() instanceof BaseFragmentActivity
                                    && ((BaseFragmentActivity) holder.getContext()).isAttachedWindow()) {
                                Glide.with(holder.getContext()).load(ImageUtils.getUserAvatarUrl(user.getAvatar()))
                                        .transform(new GlideCircleTransform(holder.getContext()))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgAvatar);
                            }
                            // Only the first name is shown.
                            holder.tvUserName.setText(user.getFirstName());
                            // After the first snapshot that parses to a user with an id, the
                            // listener removes itself from users/<id>, so later profile changes do
                            // not reach this row.
                            if (!TextUtils.isEmpty(user.getId())) {
                                FirebaseDatabase.getInstance().getReference("users").child(user.getId()).removeEventListener(this);
                            }
                        }
                    } catch (Exception e) {
                        // A parse or view error is printed and swallowed, leaving the row as it
                        // was.
                        e.printStackTrace();
                    }
                }

                // Cancelled reads are ignored, so the name and avatar stay unset or stale.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
        // With no last message the time and message views keep their earlier text.
        if (channelModel.getLastMessage() != null) {
            long updatedDate = channelModel.getLastMessage().getUpdatedDate();
            // A non-empty label gets the time appended directly, so any separator must come from
            // the label; an empty label falls back to the full date and time.
            String strTodayOrYesterday = CommonUtils.isTodayOrYesterdayWithCOMMA(mContext, updatedDate);
            if (!TextUtils.isEmpty(strTodayOrYesterday)) {
                strTodayOrYesterday += DateUtils.getTimeWithUpperCaseAmPm(updatedDate);
                holder.tvTime.setText(strTodayOrYesterday);
            } else {
                String time = DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(updatedDate);
                holder.tvTime.setText(time);
            }
            holder.tvLastMessage.setText(channelModel.getLastMessage().getText());
        }
        // getChannelTypeNew() is dereferenced with no null check, so every channel must carry a
        // type. UnitLog and CM channels get the no-title text and the badge at once, before any
        // item read arrives.
        if(channelModel.getChannelTypeNew().equalsIgnoreCase("UnitLog") || channelModel.isIsCM()){
            holder.tvSubjectName.setText(mContext.getString(R.string.no_title));
            processItemReadOrUnRead(holder, channelModel);
        }
        if (!TextUtils.isEmpty(channelModel.getItemId())) {
            // Every change to items/<id> runs the callback again, until the row is bound to
            // another channel.
            holder.itemRef = FirebaseDatabase.getInstance().getReference("items").child(channelModel.getItemId());
            holder.itemRef.addValueEventListener(holder.itemListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // getValue returns null when items/<id> does not exist, which leads to the
                    // else branch below.
                    SubjectChatModel itemChatModel = dataSnapshot.getValue(SubjectChatModel.class);
                    // The badge follows the unread count on the ChannelModel captured at bind
                    // time, not anything in the item snapshot.
                    processItemReadOrUnRead(holder, channelModel);

                    if(channelModel.getChannelTypeNew().equalsIgnoreCase("UnitLog")){
                        holder.tvSubjectName.setText(mContext.getString(R.string.no_title));
                    }
                    // A snapshot that parses but has an empty id is treated like a missing item.
                    if (itemChatModel != null && !TextUtils.isEmpty(itemChatModel.getId())) {
                        holder.tvSubjectName.setText(itemChatModel.getTitle());

                        // The item image is requested at 100 by 100 and shown only while the row's
                        // activity is attached.
                        if(!TextUtils.isEmpty(itemChatModel.getImageUrl()) && holder.getContext() instanceof BaseFragmentActivity
                                && ((BaseFragmentActivity) holder.getContext()).isAttachedWindow()){
                            holder.layoutImage.setVisibility(View.VISIBLE);
                            Glide.with(holder.getContext())
                                    .load(ImageUtils.getImageBySize(itemChatModel.getImageUrl(), 100, 100))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgSubjectImage);
                        }else {
                            // For CM channels without an image, the placeholder is still loaded
                            // into the hidden image view, so it is ready if the layout is shown
                            // later.
                            if(channelModel.isIsCM()){
                                holder.layoutImage.setVisibility(View.GONE);
                                Glide.with(holder.getContext()).load(R.mipmap.icon_no_image)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgSubjectImage);
                            }else {
                                holder.layoutImage.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // The layout is hidden at once, but the placeholder and no-title text are
                        // set only while the adapter's activity is attached.
                        holder.layoutImage.setVisibility(View.GONE);
                        if (mContext != null && mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity) mContext).isAttachedWindow()) {
                            Glide.with(mContext).load(R.mipmap.icon_no_image)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgSubjectImage);
                            holder.tvSubjectName.setText(mContext.getString(R.string.no_title));
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        } else {
            // Without an item id no listener is registered; the row gets no image, the no-title
            // text and the badge.
            holder.layoutImage.setVisibility(View.GONE);
            holder.tvSubjectName.setText(mContext.getString(R.string.no_title));
            processItemReadOrUnRead(holder, channelModel);
        }
        // The listener is set again on every bind and hands over the clicked root view, not the
        // position, so the fragment has to work out the channel from the view.
        holder.rootView.setOnClickListener(view -> {
            if (fragment != null) {
                if (fragment instanceof InboxGarageSaleFragment) {
                    ((InboxGarageSaleFragment) fragment).handleItemClick(view);
                } else if (fragment instanceof InboxForRentFragment) {
                    ((InboxForRentFragment) fragment).handleItemClick(view);
                } else if (fragment instanceof InboxFindBuddyFragment) {
                    ((InboxFindBuddyFragment) fragment).handleItemClick(view);
                } else if (fragment instanceof InboxOtherFragment) {
                    ((InboxOtherFragment) fragment).handleItemClick(view);
                } else if (fragment instanceof InboxChatterBoxFragment) {
                    ((InboxChatterBoxFragment) fragment).handleItemClick(view);
                }
            }
        });
    }

    /**
     * The badge shows for an unread count above zero and is hidden for zero or less.
     */
    private void processItemReadOrUnRead(InboxChannelHolder holder, ChannelModel channelModel) {
        if(channelModel.getUnread() > 0){
            holder.ivIconNew.setVisibility(View.VISIBLE);
        }else {
            holder.ivIconNew.setVisibility(View.GONE);
        }
    }


    /**
     * Every position returns 0, so ids do not tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setListData(List<ChannelModel> list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    /**
     * listData must be non-null and support addAll. With 10 rows and 5 added, rows 10 to 14 are
     * announced as inserted.
     */
    public void addListData(List<ChannelModel> list) {
        int curSize = listData.size();
        listData.addAll(list);
        notifyItemRangeInserted(curSize, listData.size() - curSize);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }

    /**
     * Returns null only when the list is null; an out-of-range position fails inside List.get.
     */
    public ChannelModel getItem(int position) {
        if (listData != null) {
            return listData.get(position);
        }
        return null;
    }

    /**
     * Returns the live list, so changes to it bypass the adapter's notifications.
     */
    public List<ChannelModel> getListData() {
        return listData;
    }
}
