/*
 * Lists the files chosen for upload, followed by one trailing row that asks for more. getCount
 * reports one more than dataList. getView treats positions at or past the list size as the green
 * "upload more" row, which calls the activity's selectFiles. Every other position is a numbered
 * file name with a red delete icon that removes that entry. getFiles returns the same list the
 * rows are built from.
 */
package com.valririo.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valririo.R;
import com.valririo.activity.UploadFilesActivity;
import com.valririo.resp.FileInfo;

import java.util.ArrayList;

public class FilesAdapter extends BaseAdapter {
    /**
     * The activity supplies colours and the file picker, which the trailing row triggers through
     * selectFiles.
     */
    UploadFilesActivity mAvtivity;

    private LayoutInflater infalter;
    ArrayList<FileInfo> dataList = new ArrayList<>();

    public FilesAdapter(UploadFilesActivity activity) {
        infalter = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mAvtivity = activity;

    }

    // One extra row at the end for the "upload more" entry
    @Override
    public int getCount() {
        return dataList.size() + 1;
    }

    @Override
    public FileInfo getItem(int position) {
        // Valid only below dataList.size(); the trailing row has no FileInfo.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<FileInfo> getFiles() {
        // Returns the backing list itself, so it reflects every add and delete.
        return dataList;
    }

    public void add(FileInfo fileInfo) {
        try {
            this.dataList.add(fileInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.tvFileName)
        TextView tvFileName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder ui;
        if (convertView == null) {

            convertView = infalter.inflate(R.layout.adapter_files, null);
            ui = new ViewHolder(convertView);
            convertView.setTag(ui);
        } else {
            ui = (ViewHolder) convertView.getTag();

        }
        // With two files, positions 0 and 1 are file rows and position 2 is the upload row.
        if (position >= dataList.size()) {
            ui.ivDelete.setImageResource(R.drawable.ic_add_circle);
            ui.ivDelete.setColorFilter(ContextCompat.getColor(mAvtivity, R.color.txt_green), PorterDuff.Mode.SRC_IN);
            ui.tvFileName.setTextColor(mAvtivity.getResources().getColor(R.color.txt_green));
            ui.tvFileName.setText("Upload more documents / photos");
            // A recycled file row may still carry a delete listener; clearing it keeps taps on
            // this icon from removing a file.
            ui.ivDelete.setOnClickListener(null);
            ui.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAvtivity.selectFiles();
                }
            });

        } else {

            ui.ivDelete.setImageResource(R.drawable.ic_delete_circle);
            ui.ivDelete.setColorFilter(ContextCompat.getColor(mAvtivity, R.color.txt_delete_red), PorterDuff.Mode.SRC_IN);
            ui.tvFileName.setTextColor(mAvtivity.getResources().getColor(R.color.txt_smalt_blue));
            ui.tvFileName.setText((position + 1) + ") " + dataList.get(position).getFilename());
            // Clears the picker listener a reused upload row may carry, so tapping a file row does
            // nothing but the delete icon works.
            ui.llMainContainer.setOnClickListener(null);
            ui.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the captured position, and the redraw renumbers the rows:
                    // deleting "2)" out of three makes the old third file "2)".
                    dataList.remove(position);
                    notifyDataSetChanged();
                }
            });


        }


        return convertView;
    }
}
