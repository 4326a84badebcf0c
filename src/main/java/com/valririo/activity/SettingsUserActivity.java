/*
 * Shows and edits the signed-in patient's profile settings. On creation it reports a screen view
 * and fetches the current patient record through the API. It fills the form from that record and
 * keeps it in mUser. Save validates the form and posts an edit built from the field values,
 * mUser's uuid and the two-factor flag. Choosing a photo opens a file picker, and a result within
 * the size limit is uploaded as multipart. Save and upload both refuse to run until mUser has
 * loaded. Each request start replaces the shared progress HUD, and its callback dismisses
 * whichever HUD is held then.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.GetCurrentPatientInfo;
import com.valririo.resp.GetCurrentPatientResp;
import com.valririo.resp.UploadPatientPictureResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsUserActivity extends BaseActivity {

    /**
     * Links the picker launched in OnClickChoosePhoto to its result in onActivityResult; results
     * with any other request code are ignored there.
     */
    private static final int FILE_REQUEST_CODE = 111;

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null until that
     * call has run.
     */
    @BindView(R.id.ivProfilePic)
    CircleImageView ivProfilePic;
    @BindView(R.id.etFullName)
    EditText etFullName;
    @BindView(R.id.etDob)
    EditText etDob;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etEmailAddress)
    EditText etEmailAddress;

    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.btnSaveChanges)
    Button btnSaveChanges;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.iv2FactAuthCheckBox)
    ImageView iv2FactAuthCheckBox;
    @BindView(R.id.ll2FactAuthContainer)
    LinearLayout ll2FactAuthContainer;

    /**
     * Holds the HUD of the most recently started request; callbacks dismiss whatever HUD this
     * field holds when they run.
     */
    KProgressHUD kProgressHUD = null;
    /**
     * Starts false, is set from the server value when the profile loads, and is flipped by each
     * container click; it reaches the server only on Save, as 1 or 0.
     */
    boolean enable2FactAuth = false;
    /**
     * Stays null until getUserSettingsDataResponse succeeds. Save and upload check it first,
     * because its uuid identifies the record to change.
     */
    GetCurrentPatientInfo mUser;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Must wrap here rather than in onCreate, because attachBaseContext runs before any layout
        // is inflated and ViewPump intercepts inflation through this context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout is inflated before bind, since ButterKnife looks its view IDs up in the
            // inflated hierarchy.
            setContentView(R.layout.activity_settings_user);
            ButterKnife.bind(this);

            // Log entries are added only when the stored preference is exactly 1. Each entry is
            // source, separator and app name followed by a free-text message, and every later log
            // line repeats this pattern.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity open");
            }

            // Runs after binding so that the fetch it starts can fill views that already exist.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        Tracker analytics_tracker = PreferenceManager.getDefaultTracker();
        // Automatic activity tracking is turned off so that the single manual hit below is the
        // only screen view recorded for this screen.
        analytics_tracker.enableAutoActivityTracking(false); // Manual screen reporting
        analytics_tracker.setScreenName("");
        analytics_tracker.setPage(this.getString(R.string.tracker_page_setting_user));
        // The title is the app name string followed by the analytics constant, wrapped in square
        // brackets.
        analytics_tracker.setTitle("[" + this.getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
        analytics_tracker.send(new HitBuilders.ScreenViewBuilder().build()); // Send a screen view.

        // The profile fetch starts only after the screen view has been sent.
        getUserSettings();
    }

    private void getUserSettings() {
        try {
            // When offline, no HUD is shown and no request is made. The form stays empty and mUser
            // stays null, so a later Save or photo upload shows the generic error.
            if (Utils.isNetworkAvailable(this)) {
                // The HUD is cancellable, so the user can dismiss it while the enqueued call
                // continues and its callback still runs.
                kProgressHUD = KProgressHUD.create(SettingsUserActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity getUserSettings API call");
                }

                String auth_token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);

                ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
                // The call is enqueued, not executed, and its result arrives in
                // getUserSettingsDataResponse.
                api.getCurrentPatientData(auth_token).enqueue(getUserSettingsDataResponse);
            } else {
                Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.btnSaveChanges)
    public void OnClickSaveChanges() {
        try {
            String fullName = etFullName.getText().toString().trim();
            String phone = etPhoneNumber.getText().toString().trim();
            String dob = etDob.getText().toString().trim();

            String newPassword = etNewPassword.getText().toString().trim();
            String confirmPassword = etConfirmPassword.getText().toString().trim();

            // Checks run in the order name, date of birth, phone. The first one that fails shows
            // its message and returns, so only one error appears per tap.
            if (Utils.isEmpty(fullName)) {
                Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.settings_user_error_name)).show();
                return;
            } else if (Utils.isEmpty(dob)) {
                Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.settings_user_error_dob)).show();
                return;
            } else if (Utils.isEmpty(phone)) {
                Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.settings_user_error_phone_no)).show();
                return;
            } else if (Utils.isNotEmpty(newPassword) || Utils.isNotEmpty(confirmPassword)) {
                // The isEmpty test catches a filled confirm field with an empty new field.
                // Otherwise the length rule applies: "abc12" (5 characters) fails, while "abc123"
                // passes on to the match check.
                if (Utils.isEmpty(newPassword) || newPassword.length() < 6) {
                    Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.settings_user_error_new_psw)).show();
                    return;
                } else if (!Utils.isEqualPassword(newPassword, confirmPassword)) {
                    Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.settings_user_error_mismatch)).show();
                    return;
                }
            }
            // The API method reads the fields again instead of receiving these values, so both
            // must read the same views.
            saveUserSettingDataCallAPI();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btnChoosePhoto)
    public void OnClickChoosePhoto() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity click on choose photo");
            }

            Intent intent = new Intent(SettingsUserActivity.this, FilePickerActivity.class);
            // The picker is set up for a single png or jpg image, with camera capture allowed,
            // selection ending on one tap and zero-size files hidden. It also checks its own
            // permissions.
            intent.putExtra("CONFIGS", new Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(false)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .enableImageCapture(true)
                    .setShowImages(true)
                    .setShowFiles(true)
                    .setSuffixes("png", "jpg")
                    .setSingleClickSelection(true)
                    .setMaxSelection(1)
                    .setSkipZeroSizeFiles(true)
                    .build());
            // The chosen file comes back through onActivityResult under FILE_REQUEST_CODE.
            startActivityForResult(intent, FILE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll2FactAuthContainer)
    public void OnClick2FactAuthContainer() {
        try {
            // The toggle changes only local state and the icon; nothing is sent until Save.
            enable2FactAuth = !enable2FactAuth;
            iv2FactAuthCheckBox.setImageResource(enable2FactAuth ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name; the fetch callback stores the record in
     * the field and passes the same object here.
     */
    private void setUserSettingsDetails(GetCurrentPatientInfo mUser) {
        try {
            // With no picture URL, the view keeps the image it had. A gray color resource serves
            // as both placeholder and error image.
            if (Utils.isNotEmpty(mUser.getProfilePicture())) {
                Picasso.get()
                        .load(mUser.getProfilePicture())
                        .error(R.color.txt_gray_tran_20)
                        .placeholder(R.color.txt_gray_tran_20)
                        .into(ivProfilePic);
            }
            etFullName.setText(Utils.isNotEmpty(mUser.getName()) ? mUser.getName() : "");
            // Only a value of exactly 1 counts as enabled; any other value shows the box
            // unchecked.
            enable2FactAuth = mUser.getUser().getEnable2pa() == 1;
            iv2FactAuthCheckBox.setImageResource(enable2FactAuth ? R.drawable.ic_checked : R.drawable.ic_unchecked);

            // The stored date is converted into display form for the field, and
            // saveUserSettingDataCallAPI converts the field text back with getSendServerDOBFormat.
            etDob.setText(Utils.isNotEmpty(mUser.getDob()) ? Utils.getDisplayDOBFormat(mUser.getDob()) : "");
            etEmailAddress.setText(Utils.isNotEmpty(mUser.getEmail()) ? mUser.getEmail() : "");
            // Email is shown read-only and is not part of the save payload.
            etEmailAddress.setEnabled(false);
            etPhoneNumber.setText(Utils.isNotEmpty(mUser.getPhone()) ? mUser.getPhone() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveUserSettingDataCallAPI() {
        try {
            String fullName = etFullName.getText().toString().trim();
            String phone = etPhoneNumber.getText().toString().trim();
            String dob = etDob.getText().toString().trim();

            // Only the new password is sent; the confirm field matters only for the check in
            // OnClickSaveChanges.
            String newPassword = etNewPassword.getText().toString().trim();

            if (mUser == null) {
                // The profile has not loaded, so there is no uuid to save it under.
                Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.oops_error_msg)).show();
            } else if (Utils.isNetworkAvailable(SettingsUserActivity.this)) {
                kProgressHUD = KProgressHUD.create(SettingsUserActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity save changes API call");
                }

                // The JSON body has the keys uuid, name, phone, dob, enable_2pa and new_password.
                // The date text is converted to server format here.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("uuid", mUser.getUuid());
                jsonObject.addProperty("name", fullName);
                jsonObject.addProperty("phone", phone);
                jsonObject.addProperty("dob", Utils.getSendServerDOBFormat(dob));
                jsonObject.addProperty("enable_2pa", enable2FactAuth ? 1 : 0);
                jsonObject.addProperty("new_password", newPassword);

                String auth_token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);

                ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
                api.editPatientInfo(auth_token, jsonObject).enqueue(saveUserSettingDataResponse);
            } else {
                Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a successful save, so a later Save does not send the same new password again.
     */
    private void resetPasswordFields() {
        try {
            etNewPassword.setText("");
            etConfirmPassword.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping either the date field or its icon opens the same picker.
     */
    @OnClick({R.id.etDob, R.id.ivSelectDob})
    public void onDateClick() {
        try {
            new SingleDateAndTimePickerDialog.Builder(SettingsUserActivity.this)
                    .backgroundColor(ContextCompat.getColor(SettingsUserActivity.this, R.color.bg_time_picker))
                    .mainColor(ContextCompat.getColor(SettingsUserActivity.this, R.color.txt_smalt_blue))
                    .bottomSheet()
                    .curved()
                    .displayMinutes(false)
                    .displayHours(false)
                    .displayDays(false)
                    .displayMonth(true)
                    .displayYears(true)
                    .displayDaysOfMonth(true)
                    .title("Select Date")
                    .maxDateRange(new Date())
                    .titleTextColor(ContextCompat.getColor(SettingsUserActivity.this, R.color.txt_smalt_blue))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            try {
                                // The formatter uses the display pattern from Constants with the
                                // default locale, so etDob holds the same kind of text the loaded
                                // profile shows.
                                SimpleDateFormat formatter = new SimpleDateFormat(Constants.DISPLAY_DOB_DATE_FORMAT);
                                Calendar instance = Calendar.getInstance();
                                // Copying the instant through a Calendar gives the same moment as
                                // date; only the pattern decides the text.
                                instance.setTimeInMillis(date.getTime());
                                etDob.setText(formatter.format(instance.getTime()));

                                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity selectDate:" + formatter.format(instance.getTime()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .display();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the profile fetch started in getUserSettings.
     */
    private Callback<GetCurrentPatientResp> getUserSettingsDataResponse = new Callback<GetCurrentPatientResp>() {
        @Override
        public void onResponse(Call<GetCurrentPatientResp> call, Response<GetCurrentPatientResp> response) {
            try {
                // The HUD is dismissed first so that it closes on both the success and the error
                // branch.
                kProgressHUD.dismiss();

                if (response.isSuccessful()) {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity getUserSettings API call resp success");
                    }

                    GetCurrentPatientResp patientResp = response.body();
                    // mUser is stored before the form is filled; from this point on, save and
                    // photo upload can run.
                    mUser = patientResp.getData();
                    setUserSettingsDetails(patientResp.getData());
                } else {
                    // A non-2xx reply leaves mUser null and the form empty.
                    Utils.getSnackBar(SettingsUserActivity.this, SettingsUserActivity.this.getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                // If anything throws after the first dismiss, dismiss is called again before the
                // trace is printed.
                kProgressHUD.dismiss();
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<GetCurrentPatientResp> call, Throwable t) {
            // Runs on network or conversion failure; mUser stays unset.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(SettingsUserActivity.this, SettingsUserActivity.this.getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Receives the edit request started in saveUserSettingDataCallAPI.
     */
    private Callback<CommonResp> saveUserSettingDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();

                if (response.isSuccessful()) {
                    CommonResp mCommonRes = response.body();
                    // Success needs a body whose success flag is true. The server's message is
                    // shown in both cases, and the password fields are cleared only on success.
                    if (mCommonRes != null && mCommonRes.getSuccess()) {
                        Utils.getSnackBar(SettingsUserActivity.this, mCommonRes.getMessage()).show();
                        resetPasswordFields();
                    } else {
                        // With no body, the generic error string is shown in place of a server
                        // message.
                        Utils.getSnackBar(SettingsUserActivity.this, mCommonRes != null ? mCommonRes.getMessage() : SettingsUserActivity.this.getString(R.string.oops_error_msg)).show();
                    }

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity save changes API call resp success:" + mCommonRes.getSuccess());
                    }
                } else {
                    // A non-2xx status shows only the generic error, and no log line is written.
                    Utils.getSnackBar(SettingsUserActivity.this, SettingsUserActivity.this.getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(SettingsUserActivity.this, SettingsUserActivity.this.getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * The image goes in a multipart part named patient_picture, and the patient uuid goes in a
     * text part named patient_uuid. The URI supplies the MIME type through the content resolver.
     */
    private void uploadUserLogo(File imgFile, Uri uri) {
        try {
            if (mUser == null) {
                // The profile has not loaded, so there is no uuid to upload the picture for.
                Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.oops_error_msg)).show();
            } else if (Utils.isNetworkAvailable(SettingsUserActivity.this)) {
                kProgressHUD = KProgressHUD.create(SettingsUserActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                // Log line for the upload start, gated on the same preference as the others.
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity upload pic API call");
                }

                MultipartBody.Part body = null;
                // With a null file no image part is built, and the call is made with body left
                // null.
                if (imgFile != null) {
                    RequestBody imgBody = RequestBody.create(MediaType.parse(getContentResolver().getType(uri)), imgFile);
                    body = MultipartBody.Part.createFormData("patient_picture", imgFile.getName(), imgBody);
                }

                String auth_token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);

                HashMap<String, RequestBody> map = new HashMap<>();
                // The uuid is sent as a plain-text part in the part map, not as JSON.
                RequestBody patientUUID = RequestBody.create(MediaType.parse("text/plain"), mUser.getUuid());
                map.put("patient_uuid", patientUUID);

                ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
                // The response is handled by uploadUserLogoResponse.
                api.uploadPatientPicture(auth_token, map, body).enqueue(uploadUserLogoResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Callback<UploadPatientPictureResp> uploadUserLogoResponse = new Callback<UploadPatientPictureResp>() {

        @Override
        public void onResponse(Call<UploadPatientPictureResp> call, Response<UploadPatientPictureResp> response) {
            try {
                kProgressHUD.dismiss();
                // On success the view loads the URL the server returns. If the reply has no data
                // or an empty URL, the gray color is loaded in its place, clearing the previous
                // picture.
                if (response.isSuccessful()) {
                    UploadPatientPictureResp uploadPatientPictureResp = response.body();
                    if (uploadPatientPictureResp.getData() != null && Utils.isNotEmpty(uploadPatientPictureResp.getData().getUrl())) {
                        Picasso.get().load(uploadPatientPictureResp.getData().getUrl())
                                .error(R.color.txt_gray_tran_20)
                                .placeholder(R.color.txt_gray_tran_20)
                                .into(ivProfilePic);
                    } else {
                        Picasso.get().load(R.color.txt_gray_tran_20)
                                .error(R.color.txt_gray_tran_20)
                                .placeholder(R.color.txt_gray_tran_20)
                                .into(ivProfilePic);
                    }
                } else {
                    Utils.getSnackBar(SettingsUserActivity.this, SettingsUserActivity.this.getString(R.string.oops_error_msg)).show();
                }
                // This log line is written after both the success and the non-2xx branch.
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity upload pic API call resp success");
                }
            } catch (Exception e) {
                kProgressHUD.dismiss();
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<UploadPatientPictureResp> call, Throwable t) {
            // On failure the earlier picture stays in view; only the HUD closes and an error
            // shows.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(SettingsUserActivity.this, SettingsUserActivity.this.getString(R.string.error_request_failed)).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this screen's picker request, finished with RESULT_OK and carrying data, is
        // handled. A cancelled pick does nothing.
        if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            try {
                // The picker returns its selection as a parcelable list under the MEDIA_FILES key.
                List<MediaFile> files = data.getParcelableArrayListExtra("MEDIA_FILES");

                // Only the first file is used, which matches the picker's limit of one selection.
                if (files != null && files.size() > 0) {
                    Debug.e("call", "Selected File:" + files.get(0).getUri());
                    Debug.e("call", "Selected File:" + files.get(0).getPath());

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SettingsUserActivity choose photo img path:" + files.get(0).getPath() + " Size:" + files.get(0).getSize());
                    }

                    // The limit is inclusive: a file whose size equals UPLOAD_FILE_LIMIT is still
                    // uploaded, and a larger one shows the limit message.
                    if (files.get(0).getSize() <= Constants.UPLOAD_FILE_LIMIT) {
                        // The path gives the file to read, and the URI gives its MIME type for the
                        // multipart body.
                        uploadUserLogo(new File(files.get(0).getPath()), files.get(0).getUri());
                    } else {
                        Debug.e("call", "Error File size limit Size:" + files.get(0).getSize());
                        Utils.getSnackBar(SettingsUserActivity.this, this.getString(R.string.error_photo_upload_limit)).show();
                    }
                } else {
                    // An empty or missing list shows a fixed message and uploads nothing.
                    Utils.getSnackBar(SettingsUserActivity.this, "Image not selected").show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
