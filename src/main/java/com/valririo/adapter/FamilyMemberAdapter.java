/*
 * Feeds family-member rows to an AdapterView. Each row shows a name, adds " (you)" for the head,
 * and opens the add/edit screen on tap. addAll replaces data and add appends to it, and both call
 * notifyDataSetChanged. getView reuses convertView together with the ViewHolder stored in its tag.
 * The context must be a FamilyMemberActivity, because the click handler casts it to that type.
 */
package com.valririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valririo.R;
import com.valririo.activity.FamilyMemberActivity;
import com.valririo.resp.RetriveFamilyInfo;
import com.valririo.utils.Utils;

import java.util.ArrayList;

public class FamilyMemberAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater infalter;

    ArrayList<RetriveFamilyInfo> data = new ArrayList<>();

    public FamilyMemberAdapter(Context context) {
        this.mContext = context;
        // The inflater is fetched once from the context and reused for every new row.
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RetriveFamilyInfo getItem(int position) {
        return data.get(position);
    }

    public void addAll(ArrayList<RetriveFamilyInfo> data) {
        try {
            // Clearing first makes this a replace; a null argument leaves the list empty.
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();

    }

    public void add(RetriveFamilyInfo detail) {
        try {
            this.data.add(detail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {

            convertView = infalter.inflate(R.layout.adapter_family_member, null);
            vh = new ViewHolder(convertView);
            // The tag keeps the holder, so a reused row skips the view lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }
        // A head value of 1 appends " (you)" to the name; any other value shows the name alone.
        // An empty name shows nothing, not a recycled row's name.
        vh.tvPatientName.setText("");
        if (data.get(position).getHead() == 1) {
            if (Utils.isNotEmpty(data.get(position).getName())) {
                vh.tvPatientName.setText(data.get(position).getName() + " (you)");
            }
        } else {
            if (Utils.isNotEmpty(data.get(position).getName())) {
                vh.tvPatientName.setText(data.get(position).getName());
            }
        }

        // Replaced on every call, so a recycled row opens the member now at this position.
        vh.rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FamilyMemberActivity) mContext).startAddEditPatientActivity(data.get(position));
            }
        });
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.rlMainContainer)
        RelativeLayout rlMainContainer;
        @BindView(R.id.tvPatientName)
        TextView tvPatientName;

        public ViewHolder(View view) {
            // No catch here, so a failed binding propagates out of getView.
            ButterKnife.bind(this, view);
        }
    }
}
