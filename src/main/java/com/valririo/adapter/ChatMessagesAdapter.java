/*
 * Shows the messages of one conversation, each row drawn on the right when the user sent it and on
 * the left otherwise. Rows come from dataList, which addAll replaces and addItem or appendAll
 * extend; each ends with notifyDataSetChanged. onBindViewHolder checks getIsSelf to choose which
 * half of the row layout is visible, and it fills only that half.
 */
package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valririo.R;
import com.valririo.resp.ChatMsgInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessagesAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Backing list in display order; getItemCount reports its size.
     */
    ArrayList<ChatMsgInfo> dataList = new ArrayList<>();

    public ChatMessagesAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // One layout holds both the left and the right container; binding hides one of them.
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_message, parent, false);
        return new MyViewHolder(cardView);
    }

    public void addAll(List<ChatMsgInfo> dataList) {
        try {
            // Clearing first makes this a replace; a null argument leaves the list empty.
            this.dataList.clear();

            this.dataList.addAll(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void addItem(ChatMsgInfo item) {
        try {
            this.dataList.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void appendAll(List<ChatMsgInfo> dataList) {
        try {
            // A null or empty list is ignored, but notifyDataSetChanged still runs.
            if (dataList != null && dataList.size() > 0) {

                this.dataList.addAll(dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {

            // isSelf equal to 1 draws the right side; any other value draws the left. Both
            // containers are set on every bind because holders are recycled, and a reused row
            // would otherwise keep the other side visible.
            if (dataList.get(position).getIsSelf() == 1) {
                holder.llChatRightContainer.setVisibility(View.VISIBLE);
                holder.llChatLeftContainer.setVisibility(View.GONE);
                holder.tvRightMsg.setText(dataList.get(position).getMessageBody());
                // Own messages carry the fixed Constants.YOU label instead of a sender name.
                holder.tvRightSName.setText(Constants.YOU);
                // A missing creation time shows "-"; otherwise the time goes through the chat
                // date-time formatter.
                holder.tvRightTime.setText(Utils.isNotEmpty(dataList.get(position).getCreatedOn()) ? Utils.getChatMessageDisplayDateTimeFormat(dataList.get(position).getCreatedOn()) : "-");
            } else {
                holder.llChatRightContainer.setVisibility(View.GONE);
                holder.llChatLeftContainer.setVisibility(View.VISIBLE);
                holder.tvLeftMsg.setText(dataList.get(position).getMessageBody());
                // The other side's label is the raw sender type string, as received.
                holder.tvLeftSName.setText(dataList.get(position).getSenderType());
                holder.tvLeftTime.setText(Utils.isNotEmpty(dataList.get(position).getCreatedOn()) ? Utils.getChatMessageDisplayDateTimeFormat(dataList.get(position).getCreatedOn()) : "-");

            }

        } catch (Exception e) {
            // A failure here is printed, and the row keeps whatever was set before the error.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Holds both halves of the row; fields are filled by ButterKnife.bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llChatLeftContainer)
        LinearLayout llChatLeftContainer;
        @BindView(R.id.tvLeftMsg)
        TextView tvLeftMsg;
        @BindView(R.id.tvLeftSName)
        TextView tvLeftSName;
        @BindView(R.id.tvLeftTime)
        TextView tvLeftTime;
        @BindView(R.id.llChatRightContainer)
        LinearLayout llChatRightContainer;
        @BindView(R.id.tvRightMsg)
        TextView tvRightMsg;
        @BindView(R.id.tvRightSName)
        TextView tvRightSName;
        @BindView(R.id.tvRightTime)
        TextView tvRightTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            try {
                // Binding errors are printed, and the holder is still created.
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
