/*
 * Shows one chat thread and adds messages to it. The thread is named by the uuid and requestType
 * extras. onCreate reads the extras and turns the input on or off. It then has initView set up the
 * list and calls getChatMessages to load the thread. A send posts the text and, on success,
 * reloads the whole thread from the server through getChatMessages. Each request replaces
 * kProgressHUD, which its callback dismisses. While logging is on, each step appends a line to
 * Constants.LIST_VIDEO_LOGS.
 */
package com.valririo.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.adapter.ChatMessagesAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.ChatMsgResp;
import com.valririo.resp.CommonResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One chat thread (an appointment or a visit request, named by the "uuid" and "requestType"
 * extras). Shows its messages, own ones on the right, and sends new ones; the message box is off
 * unless "msgsEnabled" is 1.
 */
public class ChatMessagesActivity extends BaseActivity {

    @BindView(R.id.rvChatMessages)
    RecyclerView rvChatMessages;
    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.btnSend)
    Button btnSend;

    KProgressHUD kProgressHUD;
    /**
     * Created in initView; getChatMessagesResponse fills it with the thread.
     */
    ChatMessagesAdapter adapter;
    /**
     * The thread id from the "uuid" extra, sent with every load and every send.
     */
    String uuid;
    /**
     * The thread kind from the "requestType" extra, sent as "request_type" when posting.
     */
    String requestType;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_chat_messages);
            ButterKnife.bind(this);
            // Read once in onCreate; every request this screen makes uses these two values.
            uuid = getIntent().getStringExtra("uuid");
            requestType = getIntent().getStringExtra("requestType");
            // Put as an Integer; a missing or null value counts as off.
            boolean msgsEnabled = getIntent().getIntExtra("msgsEnabled", 0) == 1;
            // Turning off the box and the button blocks sending, but the thread still loads and
            // can be read.
            etMessage.setEnabled(msgsEnabled);
            btnSend.setEnabled(msgsEnabled);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity Open requestType:" + requestType + " msgsEnabled:" + msgsEnabled);
            }
            // initView must run before getChatMessages, because the response callback writes into
            // the adapter that initView creates.
            initView();
            getChatMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the message list and sends the analytics screen hit.
     */
    private void initView() {
        try {
            adapter = new ChatMessagesAdapter(this);
            rvChatMessages.setLayoutManager(new LinearLayoutManager(this));
            rvChatMessages.setAdapter(adapter);

            Tracker mTracker = PreferenceManager.getDefaultTracker();
            // Automatic tracking is off, so this one screen-view hit is sent by hand below.
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_chat_messages));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    /**
     * Loads the whole thread; used on open and after each message sent, so the list shows what
     * the server holds.
     */
    private void getChatMessages() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity get messages API call");
                }
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                // uuid and requestType pick the thread; the answer goes to
                // getChatMessagesResponse.
                RetrofitClient.getClient().create(ApiInterface.class).getChatMessagesApiData(token, uuid, requestType).enqueue(getChatMessagesResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list with the thread and scrolls to its end; a refusal shows the server
     * message.
     */
    private Callback<ChatMsgResp> getChatMessagesResponse = new Callback<ChatMsgResp>() {
        @Override
        public void onResponse(Call<ChatMsgResp> call, Response<ChatMsgResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    ChatMsgResp chatMsgResp = response.body();
                    // A success status with an empty body shows nothing and leaves the list as it
                    // was.
                    if (chatMsgResp != null) {
                        if (chatMsgResp.getSuccess() && chatMsgResp.getData() != null) {
                            // For a thread of 5 messages, the scroll below goes to position 4.
                            adapter.addAll(chatMsgResp.getData());
                            // The newest message is the last one; show it.
                            rvChatMessages.scrollToPosition(adapter.getItemCount() - 1);
                        } else {
                            Utils.getSnackBar(ChatMessagesActivity.this, chatMsgResp.getMessage()).show();
                        }
                    }
                } else {
                    Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ChatMsgResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Posts the typed text to this thread; an empty text is not sent.
     */
    @OnClick(R.id.btnSend)
    public void OnClickSend() {
        try {
            // The text is trimmed, so a message of only spaces is refused before any request is
            // made.
            String message = etMessage.getText().toString().trim();
            if (Utils.isEmpty(message)) {
                Utils.getSnackBar(this, getString(R.string.video_activity_error_enter_text)).show();
                return;
            }
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ChatMessagesActivity send message API call");
                }
                // The body carries the thread's uuid, its kind and the text, under the keys the
                // server reads.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("uuid", uuid);
                jsonObject.addProperty("request_type", requestType);
                jsonObject.addProperty("message_body", message);
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                RetrofitClient.getClient().create(ApiInterface.class).sendChatMessageApiData(token, jsonObject).enqueue(sendChatMessageResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the box is cleared and the thread reloaded; a refusal shows the server message
     * and keeps the text.
     */
    private Callback<CommonResp> sendChatMessageResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp commonResp = response.body();
                    if (commonResp != null) {
                        if (commonResp.getSuccess()) {
                            etMessage.setText("");
                            // The reload shows its own spinner and refills the list, so the sent
                            // message appears as the server stored it.
                            getChatMessages();
                        } else {
                            Utils.getSnackBar(ChatMessagesActivity.this, commonResp.getMessage()).show();
                        }
                    }
                } else {
                    Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // Called when no response arrives, such as on a network error; the typed text stays in
            // the box.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(ChatMessagesActivity.this, getString(R.string.error_request_failed)).show();
        }
    };
}
