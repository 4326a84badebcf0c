/*
 * Shows chat conversations in a RecyclerView, one row per ChatListInfo, and hands a tapped row
 * back to the owning ChatFragment. Callers fill the shared dataList with addAll (replace), addItem
 * or appendAll (add at the end) or clearAll, and each of these then calls notifyDataSetChanged.
 * onBindViewHolder reads the item at the bound position to set the picture, name, message, time,
 * unread marker and visit-request label. Exceptions in list changes and in binding are printed,
 * not passed on.
 */
package com.valririo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.fregment.ChatFragment;
import com.valririo.resp.ChatListInfo;
import com.valririo.resp.ChatMemberData;
import com.valririo.utils.Constants;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MyViewHolder> {

    /**
     * Receives taps through startActivityChatMessages with the tapped item.
     */
    private ChatFragment fragment;
    /**
     * Backing list; its order is the display order and its size is the row count.
     */
    ArrayList<ChatListInfo> dataList = new ArrayList<>();

    public ChatListAdapter(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_list, parent, false);
        return new MyViewHolder(cardView);
    }

    public void addAll(List<ChatListInfo> dataList) {
        try {
            // Clearing first makes this a replace; a null argument leaves the list empty, because
            // clear has already run when addAll throws.
            this.dataList.clear();

            this.dataList.addAll(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so the views refresh even when the list change failed.
        notifyDataSetChanged();
    }

    public void addItem(ChatListInfo item) {
        try {
            this.dataList.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void appendAll(List<ChatListInfo> dataList) {
        try {
            // A null or empty list adds nothing, but the views are still refreshed.
            if (dataList != null && dataList.size() > 0) {

                this.dataList.addAll(dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        try {
            dataList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        try {
            // The member is read only when the item has a provider; otherwise providerInfo stays
            // null and the else branch below runs.
            final ChatMemberData providerInfo = dataList.get(pos).getProvider() != null ? dataList.get(pos).getProvider().getMember() : null;
            // Without a provider or member, the picture shows the gray colour and the name "-";
            // the remaining fields below are set either way.
            if (providerInfo != null) {
                // An empty picture path is passed as null, so Picasso shows the gray placeholder
                // instead of requesting an image.
                Picasso.get()
                        .load(Utils.isNotEmpty(providerInfo.getProfilePicture()) ? providerInfo.getProfilePicture() : null)
                        .error(R.color.txt_gray_tran_20)
                        .placeholder(R.color.txt_gray_tran_20)
                        .into(holder.ivProfilePic);
                // An empty name shows "-" rather than a blank.
                holder.tvPatientName.setText(Utils.isNotEmpty(providerInfo.getName()) ? "" + providerInfo.getName() : "-");

            } else {
                // Loading null still goes through Picasso, so a recycled row shows the placeholder
                // and not the previous member's picture.
                Picasso.get().load((String) null).placeholder(R.color.txt_gray_tran_20).into(holder.ivProfilePic);
                holder.tvPatientName.setText("-");
            }
            // ptRead 0 marks the row unread: the red circle and bold message show and the plain
            // message hides. Any other value, such as 1, reverses all three.
            holder.ivRedCircle.setVisibility(dataList.get(pos).getPtRead() == 0 ? View.VISIBLE : View.GONE);
            holder.tvMessage.setVisibility(dataList.get(pos).getPtRead() == 0 ? View.GONE : View.VISIBLE);
            // Both message views get the same body, so whichever one is visible shows it; an empty
            // body shows "-".
            holder.tvMessage.setText(Utils.isNotEmpty(dataList.get(pos).getMessageBody()) ? dataList.get(pos).getMessageBody() : "-");
            holder.tvMessageBold.setVisibility(dataList.get(pos).getPtRead() == 0 ? View.VISIBLE : View.GONE);
            holder.tvMessageBold.setText(Utils.isNotEmpty(dataList.get(pos).getMessageBody()) ? dataList.get(pos).getMessageBody() : "-");
            // A missing creation time leaves the time blank rather than formatting an empty
            // string.
            holder.tvTime.setText(Utils.isNotEmpty(dataList.get(pos).getCreatedOn()) ? Utils.getVisitUpcomingDisplayDateFormat(dataList.get(pos).getCreatedOn()) : "");
            // The label shows only when the record type matches Constants.REQUEST_VISIT_REQUEST,
            // ignoring case; a null record type hides it.
            holder.tvLblVisitRequest.setVisibility(Constants.REQUEST_VISIT_REQUEST.equalsIgnoreCase(dataList.get(pos).getRecordType()) ? View.VISIBLE : View.GONE);

            holder.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Looks the item up again at tap time, using the position captured when
                        // the row was bound.
                        fragment.startActivityChatMessages(dataList.get(pos));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Fields are filled by ButterKnife.bind through the matching generated binding class.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivProfilePic)
        CircleImageView ivProfilePic;
        @BindView(R.id.ivRedCircle)
        ImageView ivRedCircle;
        @BindView(R.id.tvPatientName)
        TextView tvPatientName;
        @BindView(R.id.tvMessageBold)
        TextView tvMessageBold;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;
        @BindView(R.id.tvLblVisitRequest)
        TextView tvLblVisitRequest;

        public MyViewHolder(View itemView) {
            super(itemView);
            try {
                // If binding throws, the error is printed and the holder is still created with
                // whatever fields were set.
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
