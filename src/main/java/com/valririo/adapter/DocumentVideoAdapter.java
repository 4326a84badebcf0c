/*
 * Lists documents as numbered names; tapping a row opens DocumentViewActivity with the document's
 * URL and name as extras. dataList is replaced by addAll or extended by addItem and appendAll, and
 * each ends with notifyDataSetChanged. Taps on the name text are forwarded to the row container,
 * so both paths run the same launch code.
 */
package com.valririo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valririo.R;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.resp.DocumentInfo;
import com.valririo.utils.Debug;
import com.valririo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DocumentVideoAdapter extends RecyclerView.Adapter<DocumentVideoAdapter.MyViewHolder> {

    /**
     * Used to build the intent and to call startActivity directly without a new-task flag.
     */
    private Context mContext;
    ArrayList<DocumentInfo> dataList = new ArrayList<>();

    public DocumentVideoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_document, parent, false);
        return new MyViewHolder(cardView);
    }

    public void addAll(List<DocumentInfo> dataList) {
        try {
            this.dataList.clear();

            this.dataList.addAll(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void addItem(DocumentInfo item) {
        try {
            // Inserting at index size is the same as appending at the end.
            this.dataList.add(this.dataList.size(), item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void appendAll(List<DocumentInfo> dataList) {
        try {
            if (dataList != null && dataList.size() > 0) {

                this.dataList.addAll(dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        try {

            // Numbering is one-based: position 0 named "Report" shows "1) Report". An empty name
            // shows nothing, not even the number.
            holder.tvDocumentName.setText(Utils.isNotEmpty(dataList.get(pos).getName()) ? (pos + 1) + ") " + dataList.get(pos).getName() : "");

            holder.tvDocumentName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the text tap to the container's listener, so both open the same
                    // viewer.
                    holder.llMainContainer.performClick();
                }
            });
            holder.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Debug.e("call", "onLick");
                        // A document without a URL is ignored on tap.
                        if (Utils.isNotEmpty(dataList.get(pos).getUrl())) {
                            Intent intent = new Intent(mContext, DocumentViewActivity.class);
                            // The viewer receives the URL under "docUrl" and the name under
                            // "docTitle".
                            intent.putExtra("docUrl", dataList.get(pos).getUrl());
                            intent.putExtra("docTitle", dataList.get(pos).getName());
                            mContext.startActivity(intent);
                        }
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


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDocumentName)
        TextView tvDocumentName;
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
