/*
 * Keeps the video visit chat in an in-memory list that only grows: addItem appends, nothing
 * removes items, and getItemCount reports the list's size. Each append redraws every row.
 * onBindViewHolder then fills whichever half of the shared adapter_chat_message row the item's
 * isYou flag selects.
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
import com.valririo.resp.VideoChatInfo;

import java.util.ArrayList;

/**
 * The chat of a video visit. Rows use the chat thread's bubble layout: own messages on the right,
 * the others' on the left, each with its sender name and time.
 */
public class ChatVideoAdapter extends RecyclerView.Adapter<ChatVideoAdapter.MyViewHolder> {

    /**
     * Never replaced, so added items stay until the adapter is discarded; an item's index is its
     * row position.
     */
    ArrayList<VideoChatInfo> dataList = new ArrayList<>();

    /**
     * VideoActivity passes itself; the rows inflate from their parent, so the context is not kept.
     */
    public ChatVideoAdapter(Context context) {
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_message, parent, false);
        return new MyViewHolder(cardView);
    }

    public void addItem(VideoChatInfo item) {
        try {
            this.dataList.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This rebinds every row instead of inserting one, so adding item 5 also redraws rows 0 to
        // 4. It runs even if the add threw.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Any failure in this block, such as a null view left by a failed bind, is caught and
            // printed, and the row keeps whatever it showed before.
            VideoChatInfo videoChatInfo = dataList.get(position);
            // Both branches set both containers, because a recycled holder may still show the
            // other side.
            holder.llChatRightContainer.setVisibility(videoChatInfo.isYou ? View.VISIBLE : View.GONE);
            holder.llChatLeftContainer.setVisibility(videoChatInfo.isYou ? View.GONE : View.VISIBLE);
            if (videoChatInfo.isYou) {
                holder.tvRightMsg.setText(videoChatInfo.message);
                holder.tvRightSName.setText(videoChatInfo.displayName);
                holder.tvRightTime.setText(videoChatInfo.displayTime);
            } else {
                holder.tvLeftMsg.setText(videoChatInfo.message);
                holder.tvLeftSName.setText(videoChatInfo.displayName);
                holder.tvLeftTime.setText(videoChatInfo.displayTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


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
                // Fills the eight @BindView fields through the generated holder binding; a failure
                // is printed and leaves them null.
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
