/*
 * Feeds an AdapterView with DocumentInfo items held in memory. It inflates adapter_document_list
 * rows and recycles them through a ViewHolder kept in the row's tag. Each bind renumbers the row
 * from its position and replaces the row's click listener, so a recycled row always opens the
 * document it now shows.
 */
package com.valririo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valririo.R;
import com.valririo.activity.DocumentViewActivity;
import com.valririo.resp.DocumentInfo;
import com.valririo.utils.Utils;

import java.util.ArrayList;

/**
 * Lists the documents of a visit by name in the visit detail screen. Tapping a row opens
 * DocumentViewActivity with that document's url and name.
 */
public class DocumentListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start DocumentViewActivity, so it has to be a context that
     * can start activities.
     */
    private Context mContext;
    ArrayList<DocumentInfo> dataList = new ArrayList<>();

    public DocumentListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Adds the documents; the caller refreshes the list afterwards.
     */
    public void addAll(ArrayList<DocumentInfo> dataList) {
        // Appends instead of replacing, so calling it twice with the same list shows each document
        // twice.
        this.dataList.addAll(dataList);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public DocumentInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its document when the list
        // changes.
        return position;
    }

    public class ViewHolder {
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;
        @BindView(R.id.tvDocumentName)
        TextView tvDocumentName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder ui;
        // A row is inflated only when there is nothing to recycle; otherwise the holder stored in
        // the tag is reused and the id lookups are skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_document_list, parent, false);
            ui = new ViewHolder(convertView);
            convertView.setTag(ui);
        } else {
            ui = (ViewHolder) convertView.getTag();
        }
        // Numbered from 1, so the first document shows "1) " before its name.
        ui.tvDocumentName.setText((position + 1) + ") " + dataList.get(position).getName());
        // The listener reads dataList when the row is clicked, using the captured position, not
        // the item the row held at bind time.
        ui.llMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A document without a url does nothing when tapped.
                    if (Utils.isNotEmpty(dataList.get(position).getUrl())) {
                        Intent intent = new Intent(mContext, DocumentViewActivity.class);
                        intent.putExtra("docUrl", dataList.get(position).getUrl());
                        intent.putExtra("docTitle", dataList.get(position).getName());
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }
}
