/*
 * Shows the details of a single visit in one of two modes, chosen from intent extras. In
 * appointment mode (upcoming or past visit), the visit is identified by the code of a serialized
 * UpComingVisitInfo. In request mode, it is identified by the code of a RequestVisitInfo. onCreate
 * picks the mode and adjusts labels and visibility, getVisitDetailsData fetches the details
 * through Retrofit, and its callback fills the views through setVisitDetailInfo. The mode flags,
 * the two ids, phoneNumber and visitDetailResp are filled by these steps and read later by the
 * click handlers. Closing a request asks for confirmation, calls the delete endpoint, and on
 * success returns RESULT_OK and finishes.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.adapter.DocumentListAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.RequestVisitInfo;
import com.valririo.resp.UpComingVisitInfo;
import com.valririo.resp.VisitDetailData;
import com.valririo.resp.VisitDetailResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitDetailActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.tvOrgName)
    TextView tvOrgName;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvOrgPhone)
    TextView tvOrgPhone;
    @BindView(R.id.ivChat)
    ImageView ivChat;
    @BindView(R.id.ivCall)
    ImageView ivCall;
    @BindView(R.id.tvLblVisitTime)
    TextView tvLblVisitTime;
    @BindView(R.id.tvVisitTime)
    TextView tvVisitTime;
    @BindView(R.id.tvPatientNotes)
    TextView tvPatientNotes;
    @BindView(R.id.llDoctorNotesContainer)
    LinearLayout llDoctorNotesContainer;
    @BindView(R.id.tvProviderNotes)
    TextView tvProviderNotes;
    @BindView(R.id.lvDocuments)
    ListView lvDocuments;
    @BindView(R.id.tvNoDocumentError)
    TextView tvNoDocumentError;
    @BindView(R.id.tvCloseVisit)
    TextView tvCloseVisit;

    AlertMessages messages;
    /**
     * A single HUD field is shared by both network calls; each call replaces it with a new
     * instance, and each callback dismisses whichever instance is current.
     */
    KProgressHUD kProgressHUD;

    RequestVisitInfo requestVisitData;
    UpComingVisitInfo upComingVisitInfo;
    /**
     * Kept after the detail fetch so OnClickChat can read msgsEnabled; until a response arrives it
     * is null, and OnClickChat's read of it ends in that method's catch block, so no chat screen
     * opens.
     */
    VisitDetailResp visitDetailResp;
    /**
     * Filled from the organisation phone in setVisitDetailInfo, or empty when missing, which makes
     * OnClickCall do nothing.
     */
    String phoneNumber;
    /**
     * Code of the RequestVisitInfo, used by request mode for the detail fetch, the delete call and
     * the chat uuid.
     */
    String visitReqUuid;
    String visitDateTimeServer;
    /**
     * Code of the UpComingVisitInfo, used by appointment mode for the detail fetch and the chat
     * uuid.
     */
    String providerCode;
    /**
     * Either flag being true selects appointment mode; both false selects request mode, and every
     * mode check in this class tests them the same way.
     */
    boolean isFromUpComing, isFromPastVisit;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes layout inflation for this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup shares one try, so an exception at any step is printed and later steps,
        // including the fetch, are skipped while the activity stays open.
        try {
            setContentView(R.layout.activity_visit_detail);
            ButterKnife.bind(this);
            messages = new AlertMessages(this);

            // Missing extras default to false, so a launch without them falls into request mode.
            isFromUpComing = getIntent().getBooleanExtra("isFromUpComing", false);
            isFromPastVisit = getIntent().getBooleanExtra("isFromPastVisit", false);
            if (isFromUpComing || isFromPastVisit) {
                tvLblVisitTime.setText("visit time");
                // Appointment mode hides the close button and shows the provider notes block.
                tvCloseVisit.setVisibility(View.GONE);
                llDoctorNotesContainer.setVisibility(View.VISIBLE);
                upComingVisitInfo = (UpComingVisitInfo) getIntent().getSerializableExtra("upComingVisitInfo");
                // Without the extra, providerCode stays null and is still sent to the detail
                // endpoint.
                if (upComingVisitInfo != null) {
                    providerCode = upComingVisitInfo.getCode();
                }
            } else {
                tvLblVisitTime.setText("Preferred time");
                llDoctorNotesContainer.setVisibility(View.GONE);
                requestVisitData = (RequestVisitInfo) getIntent().getSerializableExtra("requestVisitData");
                // The close button is made visible only when a request object arrived, which is
                // also the case where visitReqUuid gets set; otherwise it keeps its layout
                // visibility.
                if (requestVisitData != null) {
                    tvCloseVisit.setVisibility(View.VISIBLE);
                    visitReqUuid = requestVisitData.getCode();
                }

            }
            // When the saved-logs preference equals 1, a tagged line is appended to the shared
            // static list Constants.LIST_VIDEO_LOGS; the same pattern repeats before each API
            // call, response and button press.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity open isFromUpComing:" + isFromUpComing + " isFromPastVisit:" + isFromPastVisit);
            }
            // Analytics are sent before the detail request is started.
            initView();
            getVisitDetailsData();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns off automatic activity tracking and sends one manual screen view carrying this
     * screen's page name and an app title in brackets; tracker errors are printed and ignored.
     */
    private void initView() {
        try {
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(this.getString(R.string.tracker_page_visit_detail));
            mTracker.setTitle("[" + this.getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            // Send a screen view.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a network connection only a snackbar is shown, no HUD appears, and the views keep
     * their layout defaults.
     */
    private void getVisitDetailsData() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                // The HUD is cancellable, which lets the spinner be dismissed while the request is
                // still pending.
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity getVisitDetailsData API call");
                }
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                Call<VisitDetailResp> call = null;
                // The endpoint is picked by the same mode test as in onCreate and receives the
                // matching id along with the saved login token.
                if (isFromUpComing || isFromPastVisit) {
                    call = RetrofitClient.getClient().create(ApiInterface.class).getVisitDetailUpcomingApiData(token, providerCode);
                } else {
                    call = RetrofitClient.getClient().create(ApiInterface.class).getVisitDetailRequestApiData(token, visitReqUuid);
                }
                // The request runs asynchronously; Retrofit on Android delivers the callback on
                // the main thread, which is why it can touch views directly.
                call.enqueue(getVisitDetailsDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the detail response with three outcomes. An HTTP success with the success flag set
     * fills the views. An HTTP success whose body is null or flagged unsuccessful shows the server
     * message, or a generic one if there is no body. A non-2xx status shows the generic message.
     */
    private Callback<VisitDetailResp> getVisitDetailsDataResponse = new Callback<VisitDetailResp>() {
        @Override
        public void onResponse(Call<VisitDetailResp> call, Response<VisitDetailResp> response) {
            try {
                // The HUD is dismissed first so it disappears on every outcome, including
                // exceptions later in the method.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    // Stored even when the body reports failure, so later reads see whatever the
                    // last response carried.
                    visitDetailResp = response.body();
                    if (visitDetailResp != null && visitDetailResp.getSuccess()) {
                        // A successful body with no data leaves the views untouched and shows no
                        // message.
                        if (visitDetailResp.getData() != null) {
                            setVisitDetailInfo(visitDetailResp.getData());
                        }
                    } else {
                        Utils.getSnackBar(VisitDetailActivity.this, visitDetailResp != null ? visitDetailResp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                    // Logged only for HTTP-successful responses, and it records the body's success
                    // flag.
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity getVisitDetailsData API call resp success:" + (visitDetailResp != null && visitDetailResp.getSuccess()));
                    }

                } else {
                    Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<VisitDetailResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Fills the header, time, documents and notes in that order inside one try. An exception at
     * any step leaves the later views unchanged; for example, a null healthcare org throws on the
     * first line and nothing is filled.
     */
    private void setVisitDetailInfo(VisitDetailData visitDetailData) {
        try {
            tvOrgName.setText(Utils.isNotEmpty(visitDetailData.getHealthcareOrg().getName()) ? visitDetailData.getHealthcareOrg().getName() : "");
            tvOrgPhone.setText(Utils.isNotEmpty(visitDetailData.getHealthcareOrg().getPhone()) ? visitDetailData.getHealthcareOrg().getPhone() : "");
            // Mirrors the displayed phone so the dial button uses exactly what is shown.
            phoneNumber = Utils.isNotEmpty(visitDetailData.getHealthcareOrg().getPhone()) ? visitDetailData.getHealthcareOrg().getPhone() : "";
            tvPatientName.setText(Utils.isNotEmpty(visitDetailData.getPatientName()) ? visitDetailData.getPatientName() : "");


            // Appointment mode shows the provider picture and scheduled time; request mode shows
            // the organisation logo and a preferred start–end range.
            if (isFromUpComing || isFromPastVisit) {
                // Picasso loads asynchronously, showing the gray color while loading and if the
                // load fails.
                Picasso.get().load(visitDetailData.getProviderProfilePicture()).error(R.color.txt_gray_tran_20).placeholder(R.color.txt_gray_tran_20).into(ivProfilePic);
                // The raw server string is kept in visitDateTimeServer and formatted only when
                // non-empty.
                visitDateTimeServer = Utils.isNotEmpty(visitDetailData.getVisitScheduledOn()) ? visitDetailData.getVisitScheduledOn() : "";
                tvVisitTime.setText(Utils.isNotEmpty(visitDateTimeServer) ? Utils.getVisitUpcomingDisplayDateFormat(visitDateTimeServer) : "");
            } else {

                Picasso.get().load(visitDetailData.getHealthcareOrg().getOrgLogo()).error(R.color.txt_gray_tran_20).placeholder(R.color.txt_gray_tran_20).into(ivProfilePic);
                // Both startTime1 and endTime1 must be non-empty for the range to be formatted; if
                // either is missing the time stays blank.
                tvVisitTime.setText(Utils.isNotEmpty(visitDetailData.getStartTime1()) && Utils.isNotEmpty(visitDetailData.getEndTime1()) ? Utils.getVisitRequestDisplayDateFormat(visitDetailData.getStartTime1(), visitDetailData.getEndTime1()) : "");
            }

            //documents
            DocumentListAdapter documentListAdapter = new DocumentListAdapter(this);
            // The adapter is attached empty; setListViewHeightBasedOnItems is called again after
            // addAll so that it sees the filled adapter.
            lvDocuments.setAdapter(documentListAdapter);
            Utils.setListViewHeightBasedOnItems(lvDocuments);
            if (visitDetailData.getFiles() != null && visitDetailData.getFiles().size() > 0) {
                tvNoDocumentError.setVisibility(View.GONE);
                lvDocuments.setVisibility(View.VISIBLE);
                // The raw cast requires getFiles to return an ArrayList at runtime; otherwise it
                // throws, and the notes below stay unset.
                documentListAdapter.addAll((ArrayList) visitDetailData.getFiles());
                documentListAdapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnItems(lvDocuments);
            } else {
                tvNoDocumentError.setVisibility(View.VISIBLE);
                lvDocuments.setVisibility(View.GONE);
            }
            // Empty notes are shown as "-" rather than left blank.
            tvPatientNotes.setText(Utils.isNotEmpty(visitDetailData.getPatientNotes()) ? visitDetailData.getPatientNotes() : "-");
            tvProviderNotes.setText(Utils.isNotEmpty(visitDetailData.getAdditionalInfo()) ? visitDetailData.getAdditionalInfo() : "-");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        // No result is set, so the launching activity receives the default RESULT_CANCELED.
        finish();
    }

    @OnClick(R.id.tvCloseVisit)
    public void OnClickCloseVisit() {
        try {
            // Nothing is deleted here; deletion waits for the positive button in
            // dialogYesNoListener.
            messages.showCustomMessageYesNo(getString(R.string.message), getString(R.string.visit_detail_ask_delete_visit), dialogYesNoListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Positive dismisses the dialog and starts the delete call; negative only dismisses; other
     * button values fall through the switch without action.
     */
    DialogInterface.OnClickListener dialogYesNoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    deleteVisitCallAPI();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Deletes the request identified by visitReqUuid, following the same network check, HUD and
     * token steps as the detail fetch.
     */
    private void deleteVisitCallAPI() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity delete visit API call");
                }
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                Call<CommonResp> call = RetrofitClient.getClient().create(ApiInterface.class).deleteVisitRequestApiData(token, visitReqUuid);
                call.enqueue(deleteVisitDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A body flagged successful sets RESULT_OK and finishes, telling the launching activity the
     * request was removed; any other outcome leaves the screen open and shows a snackbar.
     */
    private Callback<CommonResp> deleteVisitDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp commonResp = response.body();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity delete visit API call resp call:" + (commonResp != null && commonResp.getSuccess()));
                    }

                    if (commonResp != null && commonResp.getSuccess()) {
                        setResult(RESULT_OK);
                        VisitDetailActivity.this.finish();
                    } else {
                        Utils.getSnackBar(VisitDetailActivity.this, commonResp != null ? commonResp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }

                } else {
                    Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(VisitDetailActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Opens the dialer with the stored number pre-filled; ACTION_DIAL hands the call to the dialer
     * app instead of placing it directly, and an empty number makes the tap do nothing.
     */
    @OnClick(R.id.ivCall)
    public void OnClickCall() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity click on call button");
            }

            if (Utils.isNotEmpty(phoneNumber)) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(callIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.ivChat)
    public void OnClickChat() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitDetailActivity click on chat button");
            }

            // The chat screen receives the mode-specific id and request type, plus the msgsEnabled
            // flag from the stored detail response.
            Intent intent = new Intent(this, ChatMessagesActivity.class);
            intent.putExtra("isFromVisitDetail", true);
            intent.putExtra("uuid", isFromUpComing || isFromPastVisit ? providerCode : visitReqUuid);
            intent.putExtra("requestType", isFromUpComing || isFromPastVisit ? Constants.REQUEST_APPOINTMENT : Constants.REQUEST_VISIT_REQUEST);
            intent.putExtra("msgsEnabled", visitDetailResp.getData().getMsgsEnabled());
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
