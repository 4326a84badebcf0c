/*
 * Adds, edits or deletes one family member through a form, a date picker and a photo picker, and
 * sends the result to the server. onCreate reads the optional "patient" extra into mPatient, and
 * initView fills the form from it; a null mPatient means add mode in every method. A picked photo
 * goes from onActivityResult to uploadPicture, and uploadPictureResponse stores its URL in
 * profilePictureUrl for the later save. Add, edit and delete requests all report to doneCallback.
 * Each request replaces kProgressHUD, which its callback then dismisses. While logging is on, each
 * step appends a line to Constants.LIST_VIDEO_LOGS.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.valririo.resp.RetriveFamilyInfo;
import com.valririo.resp.UploadPatientPictureResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a family member, or edits (or deletes) the one passed as the "patient" extra. A successful
 * save or delete returns RESULT_OK and closes, so the caller's list reloads.
 */
public class AddEditPatientActivity extends BaseActivity {

    /**
     * onActivityResult matches the picker result by this code.
     */
    private static final int FILE_REQUEST_CODE = 111;

    /**
     * The bound fields below are filled by ButterKnife.bind in onCreate and stay null until it
     * runs.
     */
    @BindView(R.id.etFullName)
    EditText etFullName;
    @BindView(R.id.etDob)
    EditText etDob;
    @BindView(R.id.etEmailAddress)
    EditText etEmailAddress;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    /**
     * Shows the member's stored picture, then the newly uploaded one once an upload succeeds.
     */
    @BindView(R.id.ivProfilePic)
    CircleImageView ivProfilePic;
    /**
     * initView hides it in add mode, so onDeleteClick only runs while a member is being edited.
     */
    @BindView(R.id.btnDelete)
    Button btnDelete;

    /**
     * Replaced by every request this screen starts; each callback dismisses the one stored last.
     */
    KProgressHUD kProgressHUD;
    /**
     * Built in onCreate; it shows the Yes/No delete confirmation.
     */
    AlertMessages messages;
    /**
     * The member being edited; null when a new one is added.
     */
    RetriveFamilyInfo mPatient;
    /**
     * URL of the uploaded photo, sent with the save so a member added after the upload gets it.
     */
    String profilePictureUrl;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped so ViewPump's inflation interceptors apply to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_add_edit_patient);
            ButterKnife.bind(this);
            messages = new AlertMessages(this);
            // Log lines are collected only while PREF_SAVE_LOGS is 1; BaseActivity sends the
            // collected list to the server.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "AddEditPatientActivity Open");
            }
            // A missing extra gives null, which puts the whole screen in add mode. A present extra
            // must be a RetriveFamilyInfo, or the cast throws and the catch below skips initView.
            mPatient = (RetriveFamilyInfo) getIntent().getSerializableExtra("patient");
            // Runs after ButterKnife.bind, because it writes into the bound views and hides the
            // delete button.
            initView();
        } catch (Exception e) {
            // Any setup failure is only printed; the screen stays open with whatever was set
            // before the failure.
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            // Uses the shared tracker from PreferenceManager; the page and title set below label
            // this screen's hit.
            Tracker tracker = PreferenceManager.getDefaultTracker();
            // Automatic tracking is off, so this screen view is sent by hand.
            tracker.enableAutoActivityTracking(false);
            // The screen name is blanked, so the page and title are what this hit carries.
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_add_edit_patient));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            if (mPatient == null) {
                // A member not yet added has nothing to delete.
                btnDelete.setVisibility(View.GONE);
            } else {
                // Only a non-empty URL is loaded; otherwise the layout's own image stays. The gray
                // colour shows while the picture loads and if the load fails.
                if (Utils.isNotEmpty(mPatient.getProfilePicture())) {
                    Picasso.get()
                            .load(mPatient.getProfilePicture())
                            .error(R.color.txt_gray_tran_20)
                            .placeholder(R.color.txt_gray_tran_20)
                            .into(ivProfilePic);
                }
                // Each field is filled only from a non-empty value and is otherwise set to empty
                // text.
                etFullName.setText(Utils.isNotEmpty(mPatient.getName()) ? mPatient.getName() : "");
                // The server date is shown in the display format the picker also writes.
                etDob.setText(Utils.isNotEmpty(mPatient.getDob()) ? Utils.getDisplayDOBFormat(mPatient.getDob()) : "");
                etEmailAddress.setText(Utils.isNotEmpty(mPatient.getEmail()) ? mPatient.getEmail() : "");
                etPhoneNumber.setText(Utils.isNotEmpty(mPatient.getPhone()) ? mPatient.getPhone() : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    /**
     * The date field and its container both open the same picker.
     */
    @OnClick({R.id.etDob, R.id.llDateContainer})
    public void onDateClick() {
        try {
            // maxDateRange(new Date()) stops a future birth date from being picked. Only day,
            // month and year wheels are shown.
            new SingleDateAndTimePickerDialog.Builder(AddEditPatientActivity.this)
                    .backgroundColor(ContextCompat.getColor(AddEditPatientActivity.this, R.color.bg_time_picker))
                    .mainColor(ContextCompat.getColor(AddEditPatientActivity.this, R.color.txt_smalt_blue))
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
                    .titleTextColor(ContextCompat.getColor(AddEditPatientActivity.this, R.color.txt_smalt_blue))
                    .listener(new SingleDateAndTimePickerDialog.Listener() {
                        @Override
                        public void onDateSelected(Date date) {
                            // The display format; the save converts it back to the server's.
                            etDob.setText(new SimpleDateFormat(Constants.DISPLAY_DOB_DATE_FORMAT).format(date));
                        }
                    })
                    .display();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnChoosePhoto)
    public void OnClickChoosePhoto() {
        try {
            // The picker's answer comes back through onActivityResult under FILE_REQUEST_CODE.
            Intent intent = new Intent(AddEditPatientActivity.this, FilePickerActivity.class);
            // The same picker settings as the user's own profile: one png or jpg image.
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
            startActivityForResult(intent, FILE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnSaveChanges)
    public void OnClickSaveChanges() {
        try {
            // Every value is trimmed, so a field holding only spaces counts as empty.
            String fullName = etFullName.getText().toString().trim();
            String dob = etDob.getText().toString().trim();
            String email = etEmailAddress.getText().toString().trim();
            String phone = etPhoneNumber.getText().toString().trim();

            // All four are required: SelectPatientActivity refuses a member missing any of them.
            if (Utils.isEmpty(fullName)) {
                // Only the first failing check shows a message; the later fields are not checked
                // until that one passes.
                Utils.getSnackBar(this, getString(R.string.settings_user_error_name)).show();
            } else if (Utils.isEmpty(dob)) {
                Utils.getSnackBar(this, getString(R.string.settings_user_error_dob)).show();
            } else if (!Utils.isValidEmailAddress(email)) {
                Utils.getSnackBar(this, getString(R.string.signup_error_invaild_email)).show();
            } else if (Utils.isEmpty(phone)) {
                Utils.getSnackBar(this, getString(R.string.settings_user_error_phone_no)).show();
            } else if (Utils.isNetworkAvailable(this)) {
                // Reached only when all four fields pass and a network is present, so an offline
                // user still sees the form errors first.
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "AddEditPatientActivity save API call");
                }

                // These are the keys the add and edit calls send. The dob is turned from the
                // display text in the field into the server's format by
                // Utils.getSendServerDOBFormat.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("name", fullName);
                jsonObject.addProperty("email", email);
                jsonObject.addProperty("phone", phone);
                jsonObject.addProperty("dob", Utils.getSendServerDOBFormat(dob));
                // Set only after an upload on this screen succeeds; without one, the key is left
                // out of the body.
                if (profilePictureUrl != null) {
                    jsonObject.addProperty("profile_picture", profilePictureUrl);
                }

                // The stored login token goes with every request this screen makes.
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
                // Add mode posts a new member. Edit mode adds the member's uuid, so the server
                // updates that member instead of adding one.
                if (mPatient == null) {
                    api.addNewPatient(token, jsonObject).enqueue(doneCallback);
                } else {
                    jsonObject.addProperty("uuid", mPatient.getUuid());
                    api.editPatientInfo(token, jsonObject).enqueue(doneCallback);
                }
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnDelete)
    public void onDeleteClick() {
        // The delete button is visible only in edit mode, so mPatient is set whenever this runs.
        try {
            // The account holder can never be deleted, as in PatientAdapter.
            if (mPatient.getHead() == 1) {
                Utils.getSnackBar(this, "Cannot delete head user").show();
            } else {
                // Nothing is deleted here; deletion waits for the user's answer in
                // dialogYesNoListener.
                messages.showCustomMessageYesNo("Message", getString(R.string.alert_error_delete_patient), dialogYesNoListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only Yes deletes; No just closes the dialog.
     */
    DialogInterface.OnClickListener dialogYesNoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismissed for either button, so the dialog is gone before deletePatient shows its
            // spinner.
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                deletePatient();
            }
        }
    };

    /**
     * Asks the server to delete mPatient by its uuid. The answer goes to doneCallback like a save,
     * so a success also returns RESULT_OK and closes the screen.
     */
    private void deletePatient() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "AddEditPatientActivity delete API call");
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("uuid", mPatient.getUuid());
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                RetrofitClient.getClient().create(ApiInterface.class).DeletePatient(token, jsonObject).enqueue(doneCallback);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add, edit and delete end alike: success returns RESULT_OK and closes, a refusal shows the
     * server's message and keeps the screen.
     */
    private Callback<CommonResp> doneCallback = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                // Dismissed before anything else, so the spinner goes away whatever the outcome.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp resp = response.body();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "AddEditPatientActivity API resp success:" + resp.getSuccess());
                    }
                    if (resp.getSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Utils.getSnackBar(AddEditPatientActivity.this, resp.getMessage()).show();
                    }
                } else {
                    // A non-success HTTP status shows the generic error; no server message is
                    // read.
                    Utils.getSnackBar(AddEditPatientActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // Called when no response arrives at all, such as on a network error. The form keeps
            // its values, so the user can try again.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(AddEditPatientActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Uploads the picked photo. A member being edited gets it at once; for a new member (no uuid
     * yet) the server only stores the file, and the returned URL goes with the add.
     */
    private void uploadPicture(File imgFile, Uri uri) {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "AddEditPatientActivity upload pic API call");
                }
                // The MIME type comes from the picker's content URI, the bytes from the file path.
                RequestBody imgBody = RequestBody.create(MediaType.parse(getContentResolver().getType(uri)), imgFile);
                // The file is sent as the multipart part "patient_picture", under the file's own
                // name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("patient_picture", imgFile.getName(), imgBody);
                HashMap<String, RequestBody> map = new HashMap<>();
                // The "patient_uuid" part is always present: it holds the member's uuid when
                // editing and empty text when adding.
                map.put("patient_uuid", RequestBody.create(MediaType.parse("text/plain"), mPatient != null ? mPatient.getUuid() : ""));

                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                // The answer goes to uploadPictureResponse, which keeps the returned URL.
                RetrofitClient.getClient().create(ApiInterface.class).uploadPatientPicture(token, map, body).enqueue(uploadPictureResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the returned URL for the save and shows the picture from it.
     */
    private Callback<UploadPatientPictureResp> uploadPictureResponse = new Callback<UploadPatientPictureResp>() {
        @Override
        public void onResponse(Call<UploadPatientPictureResp> call, Response<UploadPatientPictureResp> response) {
            try {
                kProgressHUD.dismiss();
                // A success status without data counts as a failure; the previous picture and URL
                // stay.
                if (response.isSuccessful() && response.body().getData() != null) {
                    // Overwrites the URL of any earlier upload, so only the last picture chosen is
                    // sent with the save.
                    profilePictureUrl = response.body().getData().getUrl();
                    Picasso.get().load(profilePictureUrl)
                            .error(R.color.txt_gray_tran_20)
                            .placeholder(R.color.txt_gray_tran_20)
                            .into(ivProfilePic);
                } else {
                    Utils.getSnackBar(AddEditPatientActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<UploadPatientPictureResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(AddEditPatientActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored.
        if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            try {
                // The picker returns its selection as MediaFile items under the "MEDIA_FILES" key.
                List<MediaFile> files = data.getParcelableArrayListExtra("MEDIA_FILES");
                // The picker allows one selection, so only the first file counts.
                if (files != null && files.size() > 0) {
                    // The limit is inclusive, as on the user's own profile.
                    if (files.get(0).getSize() <= Constants.UPLOAD_FILE_LIMIT) {
                        // uploadPicture needs both values: the path gives the bytes and the
                        // content URI gives the MIME type.
                        uploadPicture(new File(files.get(0).getPath()), files.get(0).getUri());
                    } else {
                        Utils.getSnackBar(this, getString(R.string.error_photo_upload_limit)).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
