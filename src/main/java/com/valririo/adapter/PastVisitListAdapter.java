/*
 * Feeds a RecyclerView with past visits, one row per UpComingVisitInfo. Each row shows the
 * doctor's picture, the organisation, doctor and patient names, the visit time and a group-call
 * marker. The list changes only through addAll, addItem, appendAll and clearAll, and each of them
 * ends with notifyDataSetChanged, so every visible row is rebound from the new data. Tapping a row
 * hands that visit to the owning PastVisitListActivity to open its detail.
 */
package com.valririo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.activity.PastVisitListActivity;
import com.valririo.resp.UpComingVisitInfo;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PastVisitListAdapter extends RecyclerView.Adapter<PastVisitListAdapter.MyViewHolder> {

    /**
     * Backing list that getItemCount and onBindViewHolder both read, so any change needs a notify
     * before the next layout, as every mutator here does.
     */
    ArrayList<UpComingVisitInfo> dataList = new ArrayList<>();
    private PastVisitListActivity mContext;

    public PastVisitListAdapter(PastVisitListActivity mContext) {
        this.mContext =  mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_past_visit_list,parent, false);
        return new MyViewHolder(mView);
    }

    /**
     * Replaces the whole list. A null argument passes the clear, then throws inside the try and
     * leaves the list empty; the notify still runs.
     */
    public void addAll(List<UpComingVisitInfo> mData){
        try {
            dataList.clear();
            dataList.addAll(mData);
        }catch (Exception e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
    public void addItem(UpComingVisitInfo mData){
        try {

            dataList.add(mData);
        }catch (Exception e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the end without clearing. Null or empty input changes nothing but still triggers a
     * full rebind.
     */
    public void appendAll(List<UpComingVisitInfo> mData){
        try {
            if(mData!=null && mData.size()>0)
                dataList.addAll(mData);
        }catch (Exception e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    public void clearAll(){
        try {
            dataList.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {

        // A null doctor, organisation or patient, or an empty picture, leaves that part of the
        // row blank; the rest of the row is still set.
        try {
            // Picasso gets null when there is no doctor or picture, so the row shows the gray
            // placeholder colour instead of a recycled row's old image.
            Picasso.get()
                    .load(dataList.get(position).getDoctor() != null && Utils.isNotEmpty(dataList.get(position).getDoctor().getProfilePicture()) ? dataList.get(position).getDoctor().getProfilePicture() : null)
                    .error(R.color.txt_gray_tran_20)
                    .placeholder(R.color.txt_gray_tran_20)
                    .into(viewHolder.ivProfilePic);

            viewHolder.ivGroupVisit.setVisibility(dataList.get(position).getIsGroupCall() ? View.VISIBLE : View.GONE);

            viewHolder.tvOrgName.setText(dataList.get(position).getHealthcareOrg() != null && Utils.isNotEmpty(dataList.get(position).getHealthcareOrg().getName()) ? dataList.get(position).getHealthcareOrg().getName()  :"");
            viewHolder.tvDoctorName.setText(dataList.get(position).getDoctor() != null && Utils.isNotEmpty(dataList.get(position).getDoctor().getName()) ? dataList.get(position).getDoctor().getName() : "");
            viewHolder.tvPatientName.setText(dataList.get(position).getPatient() != null && Utils.isNotEmpty(dataList.get(position).getPatient().getName()) ? dataList.get(position).getPatient().getName() : "");

            // getVisitOn is formatted only when it is non-empty; the empty-string prefix turns the
            // formatter's result into a String.
            viewHolder.tvTime.setText(Utils.isNotEmpty(dataList.get(position).getVisitOn()) ?   ""+Utils.getVisitUpcomingDisplayDateFormat(dataList.get(position).getVisitOn())  : "");

            // The listener reads the list at the position captured during this bind. Every mutator
            // rebinds all rows, so that index follows the current list.
            viewHolder.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mContext.startActivityVisitDetail(dataList.get(position));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivGroupVisit)
        ImageView ivGroupVisit;
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;
        @BindView(R.id.ivProfilePic)
        CircleImageView ivProfilePic;
        @BindView(R.id.tvOrgName)
        TextView tvOrgName;
        @BindView(R.id.tvDoctorName)
        TextView tvDoctorName;
        @BindView(R.id.tvPatientName)
        TextView tvPatientName;
        @BindView(R.id.tvTime)
        TextView tvTime;

        /**
         * If binding fails, the error is only printed and the view fields stay null, so the catch
         * in onBindViewHolder then swallows the resulting exception.
         */
        public MyViewHolder(View mView) {
            super(mView);
            try{
                ButterKnife.bind(this, mView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
