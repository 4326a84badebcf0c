/*
 * Backs a ListView in SelectPatientActivity with family members, showing a radio mark beside the
 * selected one and a swipe row with edit and delete actions. addAll loads the members and
 * preselects the head, a tap moves the selection, and getSelected returns the current choice to
 * the activity. Edit opens AddEditPatientActivity with that member. Delete stores the member's
 * uuid and asks for confirmation; it then sends the delete request with the saved login token and,
 * on success, calls the activity's getPatients.
 */
package com.valririo.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.activity.AddEditPatientActivity;
import com.valririo.activity.SelectPatientActivity;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.resp.CommonResp;
import com.valririo.resp.RetriveFamilyInfo;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientAdapter extends BaseAdapter {

    ArrayList<RetriveFamilyInfo> data = new ArrayList<>();
    LayoutInflater infalter;
    /**
     * The chosen member, compared by reference against list items; null until addAll finds a head
     * entry or the user taps a row.
     */
    RetriveFamilyInfo selected;
    /**
     * Remembers the open or closed state of each uuid; with open-only-one set in the constructor,
     * opening one row closes any other.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    SelectPatientActivity mContext;
    AlertMessages messages ;

    public PatientAdapter(SelectPatientActivity mContext) {
        this.messages = new AlertMessages(mContext);
        this.viewBinderHelper.setOpenOnlyOne(true);
        this.mContext = mContext;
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

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with a member when the list
        // changes.
        return position;
    }


    /**
     * Replaces the list and selects the last entry whose head is 1. If no entry has that, selected
     * keeps its old object, which matches no row unless that same object was passed in again, so
     * no radio shows as checked.
     */
    public void addAll(ArrayList<RetriveFamilyInfo> mData) {
        try {
            data.clear();
            data.addAll(mData);
            for(int i=0; i<mData.size(); i++) {
                if(mData.get(i).getHead()==1) {
                    selected = mData.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    /**
     * Appends without touching the selection.
     */
    public void add(RetriveFamilyInfo mData) {
        try {
            data.add(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public RetriveFamilyInfo getSelected() {
        return selected;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup viewGroup) {
        View rowview = mView;
        final ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered; the holder is kept in the
        // view's tag so a reused row skips the lookups.
        if (rowview == null) {
            rowview = infalter.inflate(R.layout.adapter_patient, null);
            holder = new ViewHolder(rowview);
            rowview.setTag(holder);
        } else {
            holder = (ViewHolder) rowview.getTag();
        }

        // Only the head entry gets " (you)" after its name. An empty name shows nothing.
        holder.tvPatientName.setText("");
        if(data.get(position).getHead()==1) {
            if(Utils.isNotEmpty(data.get(position).getName())) {
                holder.tvPatientName.setText(data.get(position).getName()+" (you)");
            }
        }else{
            if(Utils.isNotEmpty(data.get(position).getName())) {
                holder.tvPatientName.setText(data.get(position).getName());
            }
        }

        // Reference equality: a row is checked only when it holds the very object stored in
        // selected.
        if(selected == data.get(position)) {
            holder.ivCheckBox.setImageResource(R.drawable.ic_radio_button_checked);
        }else{
            holder.ivCheckBox.setImageResource(R.drawable.ic_radio_button_unchecked);
        }

        holder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected != data.get(position)){
                    selected = data.get(position);
                }
                // Rebinding all rows moves the checked mark from the previous row to the tapped
                // one.
                notifyDataSetChanged();
            }
        });


        holder.llEditContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.swipeRevealLayout.isOpened()){
                    holder.swipeRevealLayout.close(true);
                }
                Intent mIntent = new Intent(mContext, AddEditPatientActivity.class);
                mIntent.putExtra("patient", data.get(position));
                mContext.startActivity(mIntent);
            }
        });


        holder.llDeleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is refused when offline and for the head member, so the head cannot be
                // removed from this screen.
                if(Utils.isNetworkAvailable(mContext)) {
                    if(data.get(position).getHead()==1){
                        Utils.getSnackBar(mContext, "Cannot delete head user").show();
                    }else{
                        if(holder.swipeRevealLayout.isOpened()){
                            holder.swipeRevealLayout.close(true);
                        }
                        // Kept in a field because the single dialog listener, shared by every row,
                        // has no other way to know which member to delete; a later delete tap
                        // overwrites it.
                        uuidForDelete = data.get(position).getUuid();
                        messages.showCustomMessageYesNo("Message", mContext.getString(R.string.alert_error_delete_patient), dialogYesNoListener);
                    }
                }else {
                    Utils.getSnackBar(mContext, mContext.getString(R.string.error_internet)).show();
                }
            }
        });

        // Keyed by uuid rather than position, so each member keeps its own swipe state when rows
        // are recycled.
        this.viewBinderHelper.bind(holder.swipeRevealLayout, data.get(position).getUuid());

        return rowview;
    }

    /**
     * Set by a delete tap and read by deletePatientAPICall; null until the first such tap.
     */
    String uuidForDelete;
    DialogInterface.OnClickListener dialogYesNoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positive dismisses and sends the request, negative only dismisses, and any other
            // button value is ignored.
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    dialog.dismiss();
                    deletePatientAPICall();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    private void deletePatientAPICall(){
        try {
            // The body is a JSON object holding only the stored uuid; the saved login token is
            // passed alongside it.
            JsonObject mObject = new JsonObject();
            mObject.addProperty("uuid", uuidForDelete);
            String sessionToken =  PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
            Call<CommonResp> call = RetrofitClient.getClient().create(ApiInterface.class)
                    .DeletePatient(sessionToken, mObject);
            // Sends the request asynchronously; on Android, Retrofit delivers the result to
            // callback on the main thread, so it can show snackbars directly.
            call.enqueue(callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Callback<CommonResp> callback = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {

            try{

                // A successful HTTP reply also needs success true in the body before the activity
                // reloads the patients; otherwise the server's message is shown, or a generic
                // error when the body is empty.
                if(response.isSuccessful()){
                    CommonResp data = response.body();
                    if(data!=null && data.getSuccess()) {
                        Utils.getSnackBar(mContext, data.getMessage()).show();
                        mContext.getPatients();
                    }else{
                        Utils.getSnackBar(mContext, data != null ? data.getMessage() : mContext.getString(R.string.oops_error_msg)).show();
                    }

                }else{
                    Utils.getSnackBar(mContext, mContext.getString(R.string.oops_error_msg)).show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // Network or conversion failures land here and only show a request-failed message,
            // leaving the list as it was.
            t.printStackTrace();
            Utils.getSnackBar(mContext, mContext.getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Holds one row's views; built once per inflated row and kept in that row's tag.
     */
    public class ViewHolder {
        @BindView(R.id.tvPatientName)
        TextView tvPatientName;
        @BindView(R.id.ivCheckBox)
        ImageView ivCheckBox;
        @BindView(R.id.swipeRevealLayout)
        SwipeRevealLayout swipeRevealLayout;
        @BindView(R.id.llEditContainer)
        LinearLayout llEditContainer;
        @BindView(R.id.llDeleteContainer)
        LinearLayout llDeleteContainer;
        @BindView(R.id.rlMainContainer)
        RelativeLayout rlMainContainer;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
