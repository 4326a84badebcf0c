/*
 * Shows upcoming visits in a RecyclerView, one row per visit, and hands taps back to the owning
 * fragment. The fragment fills the list through the mutators below, and each one changes dataList
 * and then redraws every row with notifyDataSetChanged. onBindViewHolder reads the item at a
 * position and sets the doctor's picture, name and speciality, the visit time and the look of the
 * join area. A tap on the row opens the visit detail, and a tap on the join area may start the
 * visit.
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
import com.valririo.fregment.UpcomingFragment;
import com.valririo.resp.UpComingVisitInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UpcomingVisitsAdapter extends RecyclerView.Adapter<UpcomingVisitsAdapter.MyViewHolder> {

    /**
     * Backs every row, and both getItemCount and each bind read it directly, so changes must go
     * through the methods below to trigger a redraw.
     */
    ArrayList<UpComingVisitInfo> dataList = new ArrayList<>();
    private UpcomingFragment fragment = null;


    public UpcomingVisitsAdapter(UpcomingFragment fragment) {
        this.fragment = fragment;
    }

    public UpcomingVisitsAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own size parameters apply.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_upcoming_visits, viewGroup, false));
    }

    /**
     * Replaces the contents. The list is cleared before the copy, so a null argument leaves the
     * adapter empty rather than unchanged.
     */
    public void addAll(List<UpComingVisitInfo> list) {
        try {
            dataList.clear();
            dataList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void addItem(UpComingVisitInfo model) {
        try {
            dataList.add(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike addAll, this keeps the existing rows; a null or empty list adds nothing but still
     * redraws.
     */
    public void appendAll(List<UpComingVisitInfo> list_new) {
        try {
            if (list_new != null && list_new.size() > 0)
                dataList.addAll(list_new);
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

    /**
     * The whole bind runs in one try. A null status throws and ends binding there, leaving the
     * rest of the recycled row as it was; a missing doctor or picture leaves those parts blank.
     */
    public void onBindViewHolder(MyViewHolder myViewHolder, int pos) {
        try {
            // When the doctor or the picture path is missing, null is passed to Picasso, which
            // then shows the placeholder colour; a failed download shows the same colour.
            Picasso.get().load(dataList.get(pos).getDoctor() != null && Utils.isNotEmpty(dataList.get(pos).getDoctor().getProfilePicture()) ? dataList.get(pos).getDoctor().getProfilePicture() : null).error(R.color.txt_gray_tran_20).

                    placeholder(R.color.txt_gray_tran_20).
                    into(myViewHolder.ivProfilePic);
            myViewHolder.ivGroupVisit.setVisibility(dataList.get(pos).getIsGroupCall() ? View.VISIBLE : View.GONE);
            myViewHolder.tvDoctorName.setText(dataList.get(pos).getDoctor() != null && Utils.isNotEmpty(dataList.get(pos).getDoctor().getName()) ? dataList.get(pos).getDoctor().getName() : "");
            myViewHolder.tvSpeciality.setText(dataList.get(pos).getDoctor() != null && Utils.isNotEmpty(dataList.get(pos).getDoctor().getSpeciality()) ? dataList.get(pos).getDoctor().getSpeciality() : "");
            myViewHolder.tvTime.setText(Utils.isNotEmpty(dataList.get(pos).getVisitOn()) ? "" + Utils.getVisitUpcomingDisplayDateFormat(dataList.get(pos).getVisitOn()) : "");


            // Status is matched ignoring case. Active gives a blue join background and hides the
            // bottom note; any other value gives black and shows the note.
            if (dataList.get(pos).getStatus().equalsIgnoreCase(Constants.VIDEO_STATUS_ACTIVE)) {
                myViewHolder.llJoinVideoCallContainer.setBackgroundResource(R.drawable.bg_rounded_corner_blue);
            } else {
                myViewHolder.llJoinVideoCallContainer.setBackgroundResource(R.drawable.bg_rounded_corner_black);
            }
            myViewHolder.tvBottomNote.setVisibility(dataList.get(pos).getStatus().equalsIgnoreCase(Constants.VIDEO_STATUS_ACTIVE) ? View.GONE : View.VISIBLE);
            // A new listener is set on each bind, so a recycled row never keeps the previous
            // item's action. pos is captured at bind time and read again on click.
            myViewHolder.llJoinVideoCallContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Only a status equal to VISIT_STATUS starts the visit; for any other
                        // status the tap does nothing.
                        if (dataList.get(pos).getStatus().equalsIgnoreCase(Constants.VISIT_STATUS)) {
                            // When the saved log flag is 1, a line holding the click and the
                            // status is first appended to the shared static log list.
                            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "click on start video call button" + " visit status:" + dataList.get(pos).getStatus());
                            }
                            fragment.getStartVisitProcessData(dataList.get(pos));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            myViewHolder.llMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A tap anywhere on the row hands the same item to the fragment to open
                        // its detail.
                        fragment.startActivityVisitDetail(dataList.get(pos));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The fields are package-private so that the generated binding class can assign them directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivProfilePic)
        CircleImageView ivProfilePic;
        @BindView(R.id.ivGroupVisit)
        ImageView ivGroupVisit;
        @BindView(R.id.tvDoctorName)
        TextView tvDoctorName;
        @BindView(R.id.tvSpeciality)
        TextView tvSpeciality;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.llJoinVideoCallContainer)
        LinearLayout llJoinVideoCallContainer;
        @BindView(R.id.tvLblJoinVideoCall)
        TextView tvLblJoinVideoCall;
        @BindView(R.id.tvBottomNote)
        TextView tvBottomNote;
        @BindView(R.id.llMainContainer)
        LinearLayout llMainContainer;

        public MyViewHolder(View view) {
            super(view);
            try {
                // If binding fails, the fields stay null, and the try in onBindViewHolder then
                // absorbs the resulting errors.
                ButterKnife.bind(this, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
