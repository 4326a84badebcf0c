/*
 * Lets the user pick one document or image, uploads it to the server, and passes the returned file
 * list and the booking extras on to the payment review screen. Tapping btnUpload runs selectFiles,
 * which opens the file picker under FILE_REQUEST_CODE. onActivityResult checks the picked file's
 * size and calls uploadDocument, which sends a multipart request. The uploadDocumentDataResponse
 * callback then adds the server's entry to the adapter and shows Continue in place of Upload.
 * kProgressHUD is shared state: uploadDocument shows it and the callback dismisses it.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.valririo.R;
import com.valririo.adapter.FilesAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.VisitFileResp;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadFilesActivity extends BaseActivity {

    /**
     * Bound from the layout in onCreate; tvNoDocuments also acts as a tap target that skips
     * uploading.
     */
    @BindView(R.id.tvNoDocuments)
    TextView tvNoDocuments;
    @BindView(R.id.btnUpload)
    Button btnUpload;
    @BindView(R.id.btnContinue)
    Button btnContinue;

    @BindView(R.id.llFileListContainer)
    LinearLayout llFileListContainer;
    @BindView(R.id.lvFiles)
    ListView lvFiles;

    /**
     * Holds the entries returned by the server; its getFiles() result is forwarded as the "files"
     * extra.
     */
    FilesAdapter adapter;

    /**
     * Tags the picker launch so onActivityResult acts only on results from that request.
     */
    int FILE_REQUEST_CODE = 111;
    /**
     * Created for each upload in uploadDocument and dismissed by whichever callback path finishes
     * the request.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this activity goes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_files);
        try {
            // Binding must happen before initView, which uses lvFiles.
            ButterKnife.bind(this);
            // A log line is appended to the shared list only when the saved preference equals 1.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "UploadFilesActivity open");
            }
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            adapter = new FilesAdapter(UploadFilesActivity.this);
            lvFiles.setAdapter(adapter);
            // Sizes the list to its current items; this is repeated after each add in onResponse
            // so the list grows with its entries.
            Utils.setListViewHeightBasedOnItemsDynamicItem(lvFiles);

            // Auto tracking is turned off and a single screen view is sent by hand with this page
            // and title.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_upload_file));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //region Upload Document Retrofit
    private void uploadDocument(File file, Uri uri) {
        try {
            // The progress dialog is shown only when a network is available; otherwise a snackbar
            // reports the error and no request is made.
            if (Utils.isNetworkAvailable(UploadFilesActivity.this)) {
                kProgressHUD = KProgressHUD.create(UploadFilesActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "UploadFilesActivity uploadDocument API call");
                }
                // The part stays null when no file is given, and the call is still made with that
                // value.
                MultipartBody.Part body = null;
                if (file != null) {
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse(getContentResolver().getType(uri)), file);
                    // The file goes under the form field "visitreq" with its own name as the file
                    // name.
                    body = MultipartBody.Part.createFormData("visitreq", file.getName(), requestFile);
                }
                // The saved login token is passed with the upload.
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                // The request runs asynchronously; dismissing the progress dialog is left to the
                // callback.
                apiInterface.visitFileUpload(token, body).enqueue(uploadDocumentDataResponse);
            } else {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                Utils.getSnackBar(UploadFilesActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            kProgressHUD.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * One callback instance is shared by every upload from this screen.
     */
    private Callback<VisitFileResp> uploadDocumentDataResponse = new Callback<VisitFileResp>() {


        @Override
        public void onResponse(Call<VisitFileResp> call, Response<VisitFileResp> response) {
            try {
                // An HTTP success code alone is not enough; the body's own success flag then
                // decides between adding the file and showing the server message.
                if (response.isSuccessful()) {
                    kProgressHUD.dismiss();
                    VisitFileResp resp = response.body();
                    if (resp != null && resp.isSuccess()) {
                        // After a successful upload the list becomes visible, Continue replaces
                        // Upload, and the no-documents link is hidden.
                        adapter.add(resp.getData());
                        Utils.setListViewHeightBasedOnItemsDynamicItem(lvFiles);
                        llFileListContainer.setVisibility(View.VISIBLE);
                        btnContinue.setVisibility(View.VISIBLE);
                        btnUpload.setVisibility(View.GONE);
                        tvNoDocuments.setVisibility(View.GONE);
                    } else {
                        Utils.getSnackBar(UploadFilesActivity.this, resp.getMessage()).show();
                    }
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "UploadFilesActivity uploadDocument API call resp success:" + resp.isSuccess());
                    }
                } else {
                    // A non-success HTTP status gets a generic error, not the server message.
                    kProgressHUD.dismiss();
                    Utils.getSnackBar(UploadFilesActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                kProgressHUD.dismiss();
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<VisitFileResp> call, Throwable t) {
            // Reached when the request could not complete, for example on a connection error.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(UploadFilesActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.btnUpload)
    public void selectFiles() {
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "UploadFilesActivity upload Files button");
            }
            Intent intent = new Intent(this, FilePickerActivity.class);
            // The picker allows one file, picked with a single tap. It shows images and files with
            // the listed suffixes, allows camera image capture, skips empty files and checks
            // permissions itself.
            intent.putExtra("CONFIGS", new Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(false)
                    .setShowVideos(false)
                    .setShowAudios(false)
                    .enableImageCapture(true)
                    .setShowImages(true)
                    .setShowFiles(true)
                    .setSuffixes("pdf", "doc", "docx", "png", "jpg")
                    .setMaxSelection(1)
                    .setSingleClickSelection(true)
                    .setSkipZeroSizeFiles(true)
                    .build());
            startActivityForResult(intent, FILE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tvNoDocuments, R.id.btnContinue})
    public void onNoDocumentClick() {
        try {
            // Reached from both the no-documents link and Continue. From the link, the files list
            // may be empty.
            Intent intent = new Intent(UploadFilesActivity.this, ReviewPaymentScheduleActivity.class);
            // The extras received from the previous screen are passed along unchanged.
            intent.putExtra("provider", getIntent().getSerializableExtra("provider"));
            intent.putExtra("providerInfo", getIntent().getSerializableExtra("providerInfo"));
            intent.putExtra("files", adapter.getFiles());
            intent.putExtra("fromTime", getIntent().getStringExtra("fromTime"));
            intent.putExtra("toTime", getIntent().getStringExtra("toTime"));
            intent.putExtra("patient", getIntent().getSerializableExtra("patient"));
            intent.putExtra("message", getIntent().getStringExtra("message"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivClose)
    public void onCloseClick() {
        // Closing behaves exactly like the back action.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results from other requests, cancelled picks or missing data are ignored without any
            // message.
            if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
                // The picker returns its selection under the "MEDIA_FILES" key; with max selection
                // 1, only the first item is used.
                List<MediaFile> mediaFiles = data.getParcelableArrayListExtra("MEDIA_FILES");
                if (mediaFiles != null && mediaFiles.size() > 0) {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "UploadFilesActivity Upload File Size (in Bytes): " + mediaFiles.get(0).getSize());
                    }
                    Debug.e("call", "Selected File Size (in Bytes):" + mediaFiles.get(0).getSize());

                    // The comparison is in bytes, and a file exactly at UPLOAD_FILE_LIMIT is
                    // accepted; one byte more shows the size error instead.
                    if (mediaFiles.get(0).getSize() <= Constants.UPLOAD_FILE_LIMIT) {
                        Debug.e("call", "Upload File");
                        uploadDocument(new File(mediaFiles.get(0).getPath()), mediaFiles.get(0).getUri());
                    } else {
                        Debug.e("call", "Error File size limit Size:" + mediaFiles.get(0).getSize());
                        Utils.getSnackBar(UploadFilesActivity.this, getString(R.string.error_photo_upload_limit)).show();
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "UploadFilesActivity Error Maximum file size can be 10MB || File Size (in Bytes): " + mediaFiles.get(0).getSize());
                        }
                    }
                    Debug.e("call", "Selected File:" + mediaFiles.get(0).getUri());
                } else {
                    // Shown when the picker returned OK with no files.
                    Utils.getSnackBar(UploadFilesActivity.this, "Image not selected").show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
