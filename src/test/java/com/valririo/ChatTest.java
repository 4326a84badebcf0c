/*
 * Drives the Chats tab and a conversation screen under Robolectric, reading every result from the
 * views and from the requests that AppDriver's shared server recorded. Each test signs the demo
 * account in through AppDriver and reaches the list or a thread. It then checks rows by view id
 * with the small helpers, or sends a message and lets the looper settle before asserting. The
 * recorded request counts stand in for what the app asked for. The paging, resend and reload
 * checks therefore depend on the exact request paths the server logged.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valririo.activity.ChatMessagesActivity;
import com.valririo.adapter.ChatListAdapter;
import com.valririo.resp.ChatListInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Chats tab, a conversation's messages and sending one. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Signs the demo account in and opens the Chats tab. */
    private static Activity chatsTab() {
        // Settling after the tab click lets the list's first page request finish before the caller
        // reads the adapter.
        Activity main = AppDriver.signInDemo();
        main.findViewById(R.id.nav_chats).performClick();
        AppDriver.settle();
        return main;
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown; an id absent from the row
     * makes findViewById return null and this throws.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The cast assumes the id names a TextView; any other view type throws ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Settle runs after the click so the send request, and any reload it starts, are done before
     * the caller asserts.
     */
    private static void send(Activity thread, String message) {
        ((EditText) thread.findViewById(R.id.etMessage)).setText(message);
        thread.findViewById(R.id.btnSend).performClick();
        AppDriver.settle();
    }

    @Test
    public void chatsTabListsConversationsPageByPageWithTheUnreadMark() {
        Activity main = chatsTab();
        RecyclerView list = main.findViewById(R.id.rvChatList);
        // The first page holds five conversations.
        assertEquals(5, list.getAdapter().getItemCount());
        // Latest message first: the request's unread one, the visit's unread one, then one read.
        View request = list.getChildAt(0);
        assertEquals("Harbor Family Clinic", text(request, R.id.tvPatientName));
        assertTrue(shown(request, R.id.tvLblVisitRequest) && shown(request, R.id.ivRedCircle));
        assertEquals("We will confirm a time shortly.", text(request, R.id.tvMessageBold));
        assertTrue(shown(list.getChildAt(1), R.id.ivRedCircle));
        assertFalse(shown(list.getChildAt(1), R.id.tvLblVisitRequest));
        View read = list.getChildAt(2);
        // A read row shows neither the dot nor the bold preview; its text moves to the plain
        // tvMessage view.
        assertFalse(shown(read, R.id.ivRedCircle) || shown(read, R.id.tvMessageBold));
        assertEquals("Much better, thank you.", text(read, R.id.tvMessage));

        NestedScrollView scroll = main.findViewById(R.id.nestScrollView);
        // Each scroll to the end asks for the next page: 5 becomes 10, then 14, and the third
        // scroll leaves 14 because no request is made.
        for (int expected : new int[]{10, 14, 14}) {
            AppDriver.scrollToEnd(scroll, list, expected);
            assertEquals(expected, list.getAdapter().getItemCount());
        }
        // The third page said show_next false: no fourth page is asked for.
        assertEquals(3, AppDriver.server.received("patient/appointments-for-messages").size());
    }

    @Test
    public void aReusedRowShowsNoOtherProviderForAConversationWithoutItsMember() {
        RecyclerView list = chatsTab().findViewById(R.id.rvChatList);
        // The added conversation has an empty provider object, so the rebound row must reset the
        // name to "-" rather than keep a name from its earlier binding.
        View row = AppDriver.rebind(list, () -> ((ChatListAdapter) list.getAdapter()).addItem(
                new Gson().fromJson("{uuid:'APT-NEW',record_type:'appt',pt_read:1,provider:{}}", ChatListInfo.class)));
        assertEquals("-", text(row, R.id.tvPatientName));
    }

    @Test
    public void aConversationShowsItsMessagesAndSendsANonEmptyOne() {
        // Row 1 is the unread visit conversation, not the request one at row 0.
        Activity thread = AppDriver.openRow(chatsTab().findViewById(R.id.rvChatList), 1);
        assertTrue(thread instanceof ChatMessagesActivity);
        RecyclerView messages = thread.findViewById(R.id.rvChatMessages);
        // The patient's own message uses only the right-hand container, and the other side's only
        // the left.
        View own = messages.getChildAt(0);
        assertTrue(shown(own, R.id.llChatRightContainer) && !shown(own, R.id.llChatLeftContainer));
        assertEquals(Arrays.asList("Should I bring my readings?", "You"),
                Arrays.asList(text(own, R.id.tvRightMsg), text(own, R.id.tvRightSName)));
        // The time must be formatted, neither blank nor the "-" placeholder.
        assertFalse(text(own, R.id.tvRightTime).isEmpty() || text(own, R.id.tvRightTime).equals("-"));
        View theirs = messages.getChildAt(1);
        assertTrue(shown(theirs, R.id.llChatLeftContainer) && !shown(theirs, R.id.llChatRightContainer));
        assertEquals(Arrays.asList("Yes please, and join a few minutes early.", "Dr. Emma Hart"),
                Arrays.asList(text(theirs, R.id.tvLeftMsg), text(theirs, R.id.tvLeftSName)));

        // A message of spaces alone counts as empty: nothing is posted and a prompt is shown
        // instead.
        send(thread, "   ");
        assertTrue(AppDriver.server.received("patient/send-msg-to-provider").isEmpty());
        assertTrue(AppDriver.texts(thread).contains("Please type a message."));

        send(thread, "See you at ten.");
        // The recorded list holds exactly one body, carrying the conversation's uuid, its
        // request_type and the typed text.
        assertEquals("[{\"uuid\":\"APT-1001\",\"request_type\":\"appt\",\"message_body\":\"See you at ten.\"}]",
                AppDriver.server.received("patient/send-msg-to-provider").toString());
        // Read back from the server: the thread is loaded again and ends with the sent message.
        assertEquals(2, AppDriver.server.received("patient/get-messages-for-patient/APT-1001/appt").size());
        // Two thread loads (on open and after sending) give three messages: the two shown before
        // plus the sent one, which lands at index 2 and clears the box.
        assertEquals(3, messages.getAdapter().getItemCount());
        assertEquals("See you at ten.", text(messages.getChildAt(2), R.id.tvRightMsg));
        assertEquals("", ((EditText) thread.findViewById(R.id.etMessage)).getText().toString());
    }

    @Test
    public void theMessageBoxIsOffWhereMessagesAreDisabled() {
        // APT-1005 has msgs_enabled 0; APT-1003 next to it has 1.
        RecyclerView list = chatsTab().findViewById(R.id.rvChatList);
        Activity off = AppDriver.openRow(list, 3);
        // Both the text box and the send button are disabled, not just one of them.
        assertFalse(off.findViewById(R.id.etMessage).isEnabled() || off.findViewById(R.id.btnSend).isEnabled());
        Activity on = AppDriver.openRow(list, 4);
        assertTrue(on.findViewById(R.id.etMessage).isEnabled() && on.findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void visitDetailsChatIconOpensThatVisitsConversation() {
        Activity main = AppDriver.signInDemo();
        // Row 0 of the upcoming visits opens that visit's details; follow picks up the thread that
        // the chat icon starts.
        Activity detail = AppDriver.openRow(main.findViewById(R.id.rvUpComing), 0);
        detail.findViewById(R.id.ivChat).performClick();
        Activity thread = AppDriver.follow();
        AppDriver.settle();
        assertTrue(thread instanceof ChatMessagesActivity);
        assertTrue(AppDriver.texts(thread).contains("Yes please, and join a few minutes early."));
        assertTrue(thread.findViewById(R.id.etMessage).isEnabled());
    }

    @Test
    public void refusalsOfTheServerAreShownAndKeepTheText() throws Exception {
        Activity main = chatsTab();
        // The request is closed on another device after the list was loaded.
        AppDriver.elsewhere("patient/visit-request/delete/vr-2001", null);
        // Row 0 is the request conversation, so opening it after the deletion gets the server's
        // not-found refusal.
        Activity thread = AppDriver.openRow(main.findViewById(R.id.rvChatList), 0);
        assertTrue(AppDriver.texts(thread).contains("This conversation was not found."));
        // The send is still posted once; the refusal is shown again and the text stays in the box
        // for another try.
        send(thread, "Is there a time yet?");
        assertEquals(1, AppDriver.server.received("patient/send-msg-to-provider").size());
        assertTrue(AppDriver.texts(thread).contains("This conversation was not found."));
        assertEquals("Is there a time yet?", ((EditText) thread.findViewById(R.id.etMessage)).getText().toString());

        // A session the server no longer knows: the list shows the refusal.
        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, "expired-token");
        // Leaving for the visits tab and coming back makes the chat list load again with the
        // replaced token.
        main.findViewById(R.id.nav_visit).performClick();
        AppDriver.settle();
        main.findViewById(R.id.nav_chats).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.texts(main).contains("Please sign in again."));
        // After the refusal the list shows no conversations at all.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvChatList)).getAdapter().getItemCount());
    }
}
