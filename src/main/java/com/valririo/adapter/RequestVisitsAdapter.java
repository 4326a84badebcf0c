/*
 * Shows a fragment's visit requests in a RecyclerView, one row each with the healthcare
 * organisation's logo and name and the formatted first time slot. The fragment fills the list with
 * addAll, appendAll, addItem or clearAll, and each of them redraws the whole list. Tapping a row
 * passes that request back to RequestsFragment.startActivityVisitDetail.
 */
package com.valririo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.fregment.RequestsFragment;
import com.valririo.resp.RequestVisitInfo;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RequestVisitsAdapter extends RecyclerView.Adapter<RequestVisitsAdapter.MyViewHolder> {

    private RequestsFragment fragment;
    /**
     * Backing list indexed by adapter position. Each mutator below ends with notifyDataSetChanged.
     */
    ArrayList<RequestVisitInfo> dataList = new ArrayList<>();

    public RequestVisitsAdapter(RequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_request_visits, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Replaces the contents. Unlike appendAll it does not screen out null, so a null list leaves
     * the list empty after the caught exception.
     */
    public void addAll(List<RequestVisitInfo> items) {
        try {
            dataList.clear();
            dataList.addAll(items);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void addItem(RequestVisitInfo item) {
        try {
            dataList.add(item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Adds another batch after the current rows. Null or empty input changes nothing, but the
     * redraw still runs.
     */
    public void appendAll(List<RequestVisitInfo> items) {
        try {
            if (items != null && items.size() > 0) {
                dataList.addAll(items);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        try {
            dataList.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        try {

            // The logo and the name both come from the request's nested healthcare organisation;
            // without one, or without a logo, the gray colour shows.
            Picasso.get()
                    .load(dataList.get(pos).getHealthcareOrg() != null && Utils.isNotEmpty(dataList.get(pos).getHealthcareOrg().getOrgLogo()) ? dataList.get(pos).getHealthcareOrg().getOrgLogo() : null)
                    .error(R.color.txt_gray_tran_20)
                    .placeholder(R.color.txt_gray_tran_20)
                    .into(holder.ivProfilePic);

            holder.tvPatientName.setText(dataList.get(pos).getHealthcareOrg() != null && Utils.isNotEmpty(dataList.get(pos).getHealthcareOrg().getName()) ? dataList.get(pos).getHealthcareOrg().getName() : "");

            // The time text comes from Utils.getVisitRequestDisplayDateFormat with the first start
            // and end times. It is blank when the start time is rejected, so recycled rows are
            // cleared.
            holder.tvTime.setText(Utils.isNotEmpty(dataList.get(pos).getStartTime1()) ? "" + Utils.getVisitRequestDisplayDateFormat(dataList.get(pos).getStartTime1(), dataList.get(pos).getEndTime1()) : "");

            // The listener is replaced on every bind, so a recycled holder opens the request it
            // now shows.
            holder.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Errors from the fragment call are caught here, so a failing detail launch
                    // only logs.
                    try {
                        fragment.startActivityVisitDetail(dataList.get(pos));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Row views are resolved once per holder by ButterKnife; onBindViewHolder only reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;
        @BindView(R.id.ivProfilePic)
        CircleImageView ivProfilePic;
        @BindView(R.id.tvPatientName)
        TextView tvPatientName;
        @BindView(R.id.tvTime)
        TextView tvTime;

        public MyViewHolder(View view) {
            super(view);
            // If binding throws, the error is logged and the holder is still created, with its
            // fields left null.
            try {
                ButterKnife.bind(this, view);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
