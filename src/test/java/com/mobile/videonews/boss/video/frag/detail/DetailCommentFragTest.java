/*
 * Tests the comment panel of the vertical detail page under Robolectric on a w411dp by h891dp
 * screen. openComments builds the page from a forwarded intent, opens the panel and returns once
 * its list holds an item. send types into the input, opening it first when it is absent, and
 * submits. The tests cover an author deleting their comment through two popups, a guest sent to
 * login whose comment appears after login and resume, back closing only the panel, and the
 * more-replies row loading further replies.
 */
package com.mobile.videonews.boss.video.frag.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.VerDetailActivity;
import com.mobile.videonews.boss.video.act.login.LoginAty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The comment panel of the short-video detail page, against the stand-in: writing, removing,
 * the login gate and the "more replies" row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DetailCommentFragTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    /**
     * Opens the content's detail page as the router does and its comment panel, and waits for the
     * panel's first page (an empty one opens the input by itself, as a user sees it).
     */
    private static ActivityController<VerDetailActivity> openComments(String contId) {
        // The content id is the last argument of the forwarded intent, and setup() brings the page
        // up before the comment button is looked for.
        ActivityController<VerDetailActivity> controller = Robolectric.buildActivity(VerDetailActivity.class,
                AppTests.forwarded("1", "", "", contId)).setup();
        VerDetailActivity detail = controller.get();
        AppTests.runUntil(() -> detail.findViewById(R.id.iv_li_play_operation_comment).isShown(), 15000);
        detail.findViewById(R.id.iv_li_play_operation_comment).performClick();
        // The panel's list appears only after the click, so it is waited for before its adapter is
        // read.
        AppTests.runUntil(() -> detail.findViewById(R.id.recycler_list) != null, 15000);
        RecyclerView list = detail.findViewById(R.id.recycler_list);
        // The method returns only once the adapter has an item, so callers always start from a
        // loaded first page.
        AppTests.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 15000);
        return controller;
    }

    /** Types the text into the comment input (opening it if needed) and sends it. */
    private static void send(Activity detail, String text) {
        // The input can already be open, for instance after an empty first page opened it, so the
        // send button is clicked only when the input is absent.
        if (detail.findViewById(R.id.et_emojicon) == null) {
            detail.findViewById(R.id.tv_comment_send).performClick();
        }
        AppTests.runUntil(() -> detail.findViewById(R.id.et_emojicon) != null, 15000);
        ((EditText) detail.findViewById(R.id.et_emojicon)).setText(text);
        detail.findViewById(R.id.tv_submite_new).performClick();
    }

    private static List<String> comments(Activity detail) {
        // Texts are read only from the panel's list, so matching text elsewhere on the page does
        // not count as a listed comment.
        return AppTests.visibleTexts(detail.findViewById(R.id.recycler_list));
    }

    /** A view in the newest window (a popup) that has the id. */
    private static View popupView(int id) {
        // The last of the window manager's views is the most recently added window, so a popup
        // opened by the previous click is searched, and null comes back when it lacks the id.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1).findViewById(id);
    }

    @Test
    public void commentIsListedAndItsAuthorRemovesIt() {
        AppTests.loginBySms("13900000701");
        VerDetailActivity detail = openComments("105").get();

        send(detail, "Tall trees indeed");
        AppTests.runUntil(() -> comments(detail).contains("Tall trees indeed"), 15000);

        RecyclerView list = detail.findViewById(R.id.recycler_list);
        // The test expects the comment just sent at position 0, and clicking its content opens the
        // popup with the delete action.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_item_comment_content).performClick();
        AppTests.runUntil(() -> popupView(R.id.delete) != null, 15000);
        popupView(R.id.delete).performClick();
        // Delete asks again in a second popup, where tv_clar5 is clicked to confirm. After that
        // the comment must leave the list.
        AppTests.runUntil(() -> popupView(R.id.tv_clar5) != null, 15000);
        popupView(R.id.tv_clar5).performClick();
        AppTests.runUntil(() -> !comments(detail).contains("Tall trees indeed"), 15000);
    }

    @Test
    public void commentWithoutLoginGoesToLoginAndIsSentAfterIt() {
        // No one is logged in, so sending must start the login screen instead of posting.
        ActivityController<VerDetailActivity> controller = openComments("107");
        VerDetailActivity detail = controller.get();

        send(detail, "Pancakes please");
        AppTests.nextStarted(detail, LoginAty.class, 15000);

        AppTests.loginBySms("13900000702");
        // After login the page is paused and resumed, as when coming back from the login screen.
        // The pending comment is then expected to show in the list.
        controller.pause().resume();
        AppTests.runUntil(() -> comments(detail).contains("Pancakes please"), 15000);
    }

    @Test
    public void backClosesThePanelAndKeepsTheDetailPage() {
        VerDetailActivity detail = openComments("101").get();
        AppTests.runUntil(() -> comments(detail).contains("How deep was the camera?"), 15000);

        // Back closes only the panel: its list is removed while the page stays open with its
        // comment button shown.
        detail.onBackPressed();
        AppTests.runUntil(() -> detail.findViewById(R.id.recycler_list) == null, 15000);
        assertFalse(detail.isFinishing());
        assertTrue(detail.findViewById(R.id.iv_li_play_operation_comment).isShown());
    }

    @Test
    public void moreRepliesRowLoadsTheOtherReplies() {
        VerDetailActivity detail = openComments("101").get();
        RecyclerView list = detail.findViewById(R.id.recycler_list);
        AppTests.runUntil(() -> comments(detail).contains("How deep was the camera?"), 15000);
        View[] more = new View[1];
        // Each try scrolls to the last item and scans the attached children for a shown
        // more-replies row. Rows that are not yet bound are not searched, so the try repeats until
        // the row is laid out.
        AppTests.runUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i).findViewById(R.id.layout_load_more);
                if (row != null && row.isShown()) {
                    more[0] = row;
                }
            }
            return more[0] != null;
        }, 15000);

        more[0].performClick();
        // Each try scrolls to the end again, so newly appended replies become attached and their
        // texts can be seen.
        AppTests.runUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return comments(detail).contains("Thanks!");
        }, 15000);
    }
}
