/*
 * Shows the chat tab. It inflates fragment_chat, builds the adapter, asks the server for page 0 of
 * the conversation list, and fetches further pages as the user scrolls to the bottom. The fields
 * PAGE, chatListResp and kProgressHUD tie the request, the scroll listener and the response
 * callback together. The scroll listener bumps PAGE only after a reply said more pages exist; the
 * callback uses PAGE to replace or append, and every reply dismisses the HUD made by the first
 * load.
 */
package com.valririo.fregment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.activity.ChatMessagesActivity;
import com.valririo.adapter.ChatListAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.ChatListInfo;
import com.valririo.resp.ChatListResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chats tab: lists the patient's conversations one page at a time. PAGE starts at 0 and goes up
 * by one each time the scroll view reaches its bottom while the latest response reports more
 * pages.
 */
public class ChatFragment extends Fragment {

    @BindView(R.id.nestScrollView)
    NestedScrollView nestScrollView;
    @BindView(R.id.rvChatList)
    RecyclerView rvChatList;
    @BindView(R.id.tvEmptyView)
    TextView tvEmptyView;

    /**
     * Created only by a call with showLoading true. Any reply follows such a call, because later
     * pages are requested only after a first reply arrived, so the HUD exists when the callback
     * runs.
     */
    KProgressHUD kProgressHUD;
    /**
     * Zero-based page index sent with each request. The response for page 0 replaces the adapter
     * contents, and later pages are appended.
     */
    int PAGE = 0;
    /**
     * Set from the body of every HTTP-successful reply, so its showNext reflects the last page
     * fetched.
     */
    ChatListResp chatListResp;
    ChatListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        try {
            // Must run first, so the @BindView fields are set before initView uses them.
            ButterKnife.bind(this, view);
            // The adapter must exist before the first request is sent, because the response
            // handler writes straight into it.
            initView();
            // The first page shows the blocking progress HUD. Later pages load without it.
            getChatListData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Sets up the list, the next-page trigger on scrolling and the analytics screen hit.
     */
    private void initView() {
        try {
            adapter = new ChatListAdapter(this);
            rvChatList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvChatList.setAdapter(adapter);
            // Load the next page when scrolled down to the bottom, as in the past visits list.
            nestScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                try {
                    // Bottom test: the last child's measured height minus the viewport height is
                    // the furthest reachable scrollY. For example, content 2400 px tall in a 1600
                    // px view gives 800. scrollY > oldScrollY limits the trigger to downward
                    // scrolls.
                    if (v.getChildAt(v.getChildCount() - 1) != null
                            && scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())
                            && scrollY > oldScrollY) {
                        // showNext from the most recent response decides whether another page is
                        // requested; before any response there is none to ask for.
                        if (chatListResp != null && chatListResp.getShowNext()) {
                            PAGE = PAGE + 1;
                            // The Handler is created inside the scroll listener on the main
                            // thread, so the request starts there one second later, without a HUD.
                            new Handler().postDelayed(() -> getChatListData(false), 1000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Analytics
            Tracker t = PreferenceManager.getDefaultTracker();
            // Automatic activity tracking is switched off, so this tab sends its own screen hit
            // with its page and title.
            t.enableAutoActivityTracking(false);
            t.setScreenName("");
            t.setPage(getString(R.string.tracker_page_bottom_chat_tab));
            t.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests page PAGE with the stored login token. When showLoading is true, a new cancellable
     * HUD is created and shown.
     */
    public void getChatListData(boolean showLoading) {
        try {
            // Without a connection no request is made; only a snackbar is shown.
            if (Utils.isNetworkAvailable(getActivity())) {
                if (showLoading) {
                    kProgressHUD = KProgressHUD.create(getActivity()).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();
                }
                // Log lines go to the shared LIST_VIDEO_LOGS only while the save-logs preference
                // is 1.
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Chat Tab > chat list API call PAGE:" + PAGE);
                }
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                // PAGE is read when the call is made. The callback then runs on the main thread
                // through the executor set in RetrofitClient.
                RetrofitClient.getClient().create(ApiInterface.class).getChatListApiData(token, PAGE).enqueue(getChatListDataResponse);
            } else {
                Utils.getSnackBar(getActivity(), getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every page response. The value of PAGE when the response arrives picks replace or
     * append; the empty text shows only when the first page has no items.
     */
    private Callback<ChatListResp> getChatListDataResponse = new Callback<ChatListResp>() {
        @Override
        public void onResponse(Call<ChatListResp> call, Response<ChatListResp> response) {
            try {
                // Later pages create no HUD of their own, so this dismisses the first page's one.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    // Stored before the checks below, so the scroll listener's showNext test uses
                    // this page's reply.
                    chatListResp = response.body();
                    if (chatListResp != null) {
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Chat Tab > chat list API resp success:" + chatListResp.getSuccess() + " PAGE:" + PAGE);
                        }
                        if (chatListResp.getSuccess() && chatListResp.getData() != null) {
                            if (PAGE == 0) {
                                adapter.addAll(chatListResp.getData());
                                // The empty text is updated only for page 0; an empty later page
                                // leaves it as it was.
                                tvEmptyView.setVisibility(chatListResp.getData().isEmpty() ? View.VISIBLE : View.GONE);
                            } else {
                                adapter.appendAll(chatListResp.getData());
                            }
                        } else {
                            // A reply with success false, or with no data, shows the server's
                            // message and leaves the list unchanged.
                            Utils.getSnackBar(getActivity(), chatListResp.getMessage()).show();
                        }
                    }
                } else {
                    // An HTTP error status leaves chatListResp as it was, so the next scroll to
                    // the bottom can still ask for another page.
                    Utils.getSnackBar(getActivity(), getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ChatListResp> call, Throwable t) {
            t.printStackTrace();
            // A transport failure also closes the loading HUD and leaves chatListResp unchanged.
            kProgressHUD.dismiss();
            Utils.getSnackBar(getActivity(), getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Opens the thread of a conversation. Its record type is the request type of the messages
     * call (ChatListAdapter compares it with REQUEST_VISIT_REQUEST), as VisitDetailActivity sends.
     */
    public void startActivityChatMessages(ChatListInfo chatListInfo) {
        try {
            Intent intent = new Intent(getActivity(), ChatMessagesActivity.class);
            // The three extras are copied from the list item without checks, so null values are
            // passed on unchanged.
            intent.putExtra("uuid", chatListInfo.getUuid());
            intent.putExtra("requestType", chatListInfo.getRecordType());
            intent.putExtra("msgsEnabled", chatListInfo.getMsgsEnabled());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
