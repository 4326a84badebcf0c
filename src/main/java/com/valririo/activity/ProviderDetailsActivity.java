/*
 * Shows one provider, passed in the intent under "provider", and then fetches its pre-visit
 * details. onCreate reads the provider, fills the name, logo and address in initView, and then
 * calls getMessage, which requests the details by provider id. The answer is stored in
 * mProviderInfo and may reveal the fee and message sections that initView hid. The select button
 * sends both the provider and mProviderInfo to SelectPatientActivity, and mProviderInfo holds null
 * until an answer has arrived.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.GetPreVisitDetailsInfo;
import com.valririo.resp.RetriveFavOrgInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProviderDetailsActivity extends BaseActivity {

    @BindView(R.id.llMessageContainer)
    LinearLayout llMessageContainer;
    @BindView(R.id.llFeeContainer)
    LinearLayout llFeeContainer;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvProviderName)
    TextView tvProviderName;
    @BindView(R.id.tvProviderDesc)
    TextView tvProviderDesc;
    @BindView(R.id.ivProfilePic)
    CircleImageView ivProfilePic;

    KProgressHUD kProgressHUD;
    /**
     * Set from the response body in getPreVisitResponse; read by onSelectClick.
     */
    GetPreVisitDetailsInfo mProviderInfo;
    /**
     * Read from the intent in onCreate; initView, getMessage and onSelectClick all depend on it.
     */
    RetriveFavOrgInfo mProvider;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_provider_details);
            ButterKnife.bind(this);
            // The extra must be a RetriveFavOrgInfo for this cast, and it is read before initView
            // and getMessage use it.
            mProvider = (RetriveFavOrgInfo) getIntent().getSerializableExtra("provider");
            if(PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1){
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"ProviderDetailsActivity Open");
            }
            initView();
            // Runs after initView, so the containers that initView hides can be shown again by the
            // response.
            getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            // The logo loads only for a non-empty URL. Picasso shows the gray color while loading
            // and on error.
            if (Utils.isNotEmpty(mProvider.getOrgLogo())) {
                Picasso.get().load(mProvider.getOrgLogo())
                        .error(R.color.txt_gray_tran_20)
                        .placeholder(R.color.txt_gray_tran_20)
                        .into(ivProfilePic);
            }
            tvProviderName.setText(Utils.isNotEmpty(mProvider.getName()) ? mProvider.getName() : "");
            // Each part that is present adds one line ending in a newline. Street S, city C, state
            // T and zip Z give "S\nC, T, Z\n", followed by the phone and home URL lines when those
            // are set.
            StringBuilder addressBuilder = new StringBuilder();
            if (Utils.isNotEmpty(mProvider.getStreet1())) {
                addressBuilder.append(mProvider.getStreet1() + "\n");
            }
            // The city line needs both city and zip, while state is inserted without a check.
            if (Utils.isNotEmpty(mProvider.getCity()) && Utils.isNotEmpty(mProvider.getZip())) {
                addressBuilder.append(mProvider.getCity() +
                        ", " + mProvider.getState() + ", " + mProvider.getZip() + "\n");
            }
            if (Utils.isNotEmpty(mProvider.getPhone())) {
                addressBuilder.append(mProvider.getPhone() + "\n");
            }
            if (Utils.isNotEmpty(mProvider.getHomeUrl())) {
                addressBuilder.append(mProvider.getHomeUrl() + "\n");
            }
            tvProviderDesc.setText(addressBuilder);
            // Both sections stay hidden until the details response decides to show them.
            llMessageContainer.setVisibility(View.GONE);
            llFeeContainer.setVisibility(View.GONE);
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_selected_provider));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMessage() {
        try {
            if (Utils.isNetworkAvailable(ProviderDetailsActivity.this)) {
                kProgressHUD = KProgressHUD.create(ProviderDetailsActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                            Constants.VIDEO_LOGS_APP_NAME + "ProviderDetailsActivity get pre request details API call");
                }
                // The id is turned into a string by concatenating it with "".
                RetrofitClient.getClient().create(ApiInterface.class)
                        .getPreVisitDetails(token, "" + mProvider.getId())
                        .enqueue(getPreVisitResponse);
            } else {
                Utils.getSnackBar(ProviderDetailsActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Callback<GetPreVisitDetailsInfo> getPreVisitResponse = new Callback<GetPreVisitDetailsInfo>() {
        @Override
        public void onResponse(Call<GetPreVisitDetailsInfo> call, Response<GetPreVisitDetailsInfo> response) {
            try {
                // Dismissed before the body is inspected, so the spinner closes on every response.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    mProviderInfo = response.body();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                                Constants.VIDEO_LOGS_APP_NAME + "ProviderDetailsActivity get pre request details API call resp");
                    }
                    // The fee row appears only for card payment, prefixed with "$": a fee of 25
                    // shows "$25".
                    if (mProviderInfo.isAcceptCardPayment()) {
                        llFeeContainer.setVisibility(View.VISIBLE);
                        tvFee.setText("$" + mProviderInfo.getFee());
                    }
                    // The message row appears only when the message text is non-empty.
                    if (Utils.isNotEmpty(mProviderInfo.getMessage())) {
                        llMessageContainer.setVisibility(View.VISIBLE);
                        tvMessage.setText(mProviderInfo.getMessage());
                    }
                } else {
                    Utils.getSnackBar(ProviderDetailsActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<GetPreVisitDetailsInfo> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(ProviderDetailsActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.ivClose)
    public void onCloseClick() {
        // Leaves the screen through the normal back handling.
        onBackPressed();
    }

    @OnClick(R.id.btnSelect)
    public void onSelectClick() {
        try{
            // Sends the provider and the fetched details on to SelectPatientActivity, under the
            // keys "provider" and "providerInfo".
            Intent mIntent = new Intent(ProviderDetailsActivity.this, SelectPatientActivity.class);
            mIntent.putExtra("provider",mProvider);
            mIntent.putExtra("providerInfo",mProviderInfo);
            startActivity(mIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
