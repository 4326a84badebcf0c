/*
 * Lists the patient's pending visit requests. onCreateView only inflates fragment_requests and
 * attaches an empty RequestVisitsAdapter. getRequestData, called from outside, shows a HUD and
 * sends the token-authorised request, and its callback fills the adapter and switches between the
 * list and the empty text. Opening a request goes through startActivityVisitDetail, and its result
 * comes back to onActivityResult, which can load the list again.
 */
package com.valririo.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valririo.R;
import com.valririo.activity.VisitDetailActivity;
import com.valririo.adapter.RequestVisitsAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.RequestVisitInfo;
import com.valririo.resp.RequestVisitResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_OK;

/**
 * Requests page of the Visit tab: lists the patient's pending visit requests. VisitFragment calls
 * getRequestData each time the page is selected, and a request closed in the detail screen
 * reloads the list.
 */
public class RequestsFragment extends Fragment {

    /**
     * Request code used to recognise the result coming back from the visit detail screen.
     */
    static final int RESULT_VISIT_DETAIL = 2222;
    @BindView(R.id.rvRequests)
    RecyclerView rvRequests;
    @BindView(R.id.tvEmptyView)
    TextView tvEmptyView;
    /**
     * Replaced on every getRequestData call; the callbacks dismiss whichever HUD was created last.
     */
    KProgressHUD kProgressHUD;
    /**
     * Created in onCreateView. A reply arriving before that would hit a null adapter, and the
     * exception would be caught and printed.
     */
    RequestVisitsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_requests, container, false);
        try {
            ButterKnife.bind(this, view);
            // No request here: the pager creates this page next to Upcoming, and the list is
            // loaded when the page is selected.
            adapter = new RequestVisitsAdapter(this);
            // A layout manager must be set before the list can lay out any rows.
            rvRequests.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvRequests.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Shows a progress dialog and requests the pending visit requests. The result arrives in
     * getRequestDataResponse.
     */
    public void getRequestData() {
        try {
            if (Utils.isNetworkAvailable(getActivity())) {
                // A new HUD is shown on every load, and the request is sent only when the device
                // reports a connection.
                kProgressHUD = KProgressHUD.create(getActivity()).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Requests API call");
                }

                // The stored login token is sent as it is. The request carries no page number, so
                // the whole list arrives in one reply.
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                RetrofitClient.getClient().create(ApiInterface.class).getRequestApiData(token).enqueue(getRequestDataResponse);
            } else {
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list with the response, so a request deleted meanwhile is gone; an empty list
     * shows the empty text instead.
     */
    private Callback<RequestVisitResp> getRequestDataResponse = new Callback<RequestVisitResp>() {
        @Override
        public void onResponse(Call<RequestVisitResp> call, Response<RequestVisitResp> response) {
            try {
                // Dismissed before any check, so the HUD closes even when the reply is an error.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    RequestVisitResp requestVisitResp = response.body();
                    if (requestVisitResp != null) {
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Visit Tab > Requests API resp Success:" + requestVisitResp.getSuccess());
                        }
                        if (requestVisitResp.getSuccess() && requestVisitResp.getData() != null) {
                            adapter.addAll(requestVisitResp.getData());
                            boolean isEmpty = requestVisitResp.getData().isEmpty();
                            // The list and the empty text are always shown as opposites: with 0
                            // items the list is gone and the text is visible, and with 3 items it
                            // is the reverse.
                            rvRequests.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                            tvEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        } else {
                            // A reply with success false or null data keeps the previous list and
                            // shows the server's message.
                            Utils.getSnackBar(getActivity(), requestVisitResp.getMessage()).show();
                        }
                    }
                } else {
                    // A non-2xx status shows a generic error and also keeps the previous list.
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<RequestVisitResp> call, Throwable t) {
            t.printStackTrace();
            // A transport failure closes the HUD the same way and leaves the list as it was.
            kProgressHUD.dismiss();
            Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Opens the detail of a request (request mode: no isFromUpComing / isFromPastVisit) for a
     * result, because it answers RESULT_OK after the request was deleted.
     */
    public void startActivityVisitDetail(RequestVisitInfo requestVisitInfo) {
        try {
            Intent intent = new Intent(getActivity(), VisitDetailActivity.class);
            // The whole RequestVisitInfo is put in as an extra, so it must be Parcelable or
            // Serializable for putExtra to accept it.
            intent.putExtra("requestVisitData", requestVisitInfo);
            // Started from the fragment, so the result is delivered to this fragment's
            // onActivityResult with the same request code.
            startActivityForResult(intent, RESULT_VISIT_DETAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only RESULT_OK from the visit detail request (a deleted request) reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_VISIT_DETAIL && resultCode == RESULT_OK) {
            getRequestData();
        }
    }
}
