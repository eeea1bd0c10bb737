/*
 * Drives SearchAty against ApiServer. The screen is opened either directly or from the home tab.
 * The tests wait for its hot content, marked by the text "Science", then simulate a tap on the
 * field by shrinking the display as a soft keyboard would, which brings up the cancel button and
 * the results list. The tests check typed suggestions, results that page to five and stop, a blank
 * query that sends nothing, history that clear-all empties, and result cards that open a detail.
 * Helpers walk the view tree to collect visible texts by id or to click views by their text.
 */
package com.mobile.videonews.boss.video.act.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.VerDetailActivity;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ApiServer;

/**
 * Search, opened from the home search icon, against the stand-in server: suggestions while
 * typing, paged results, the local history and opening a result.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTests.server();
    }

    @Test
    public void homeSearchIconOpensSearchWhereTypingShowsServerSuggestions() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_tab_search).performClick();
        // The search tab's click is only recorded; its intent is checked and then built into
        // SearchAty by hand.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SearchAty.class.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(SearchAty.class, intent).setup().get();
        AppTests.waitUntil(() -> AppTests.visibleTexts(search).contains("Science"), 15000);
        tapSearchField(search);

        ((EditText) search.findViewById(R.id.ed_search_word)).setText("rob");

        // Waits for at least one visible suggestion, then checks the exact texts in order.
        AppTests.waitUntil(() -> !texts(search, R.id.tv_hot_key_word_suggest).isEmpty(), 15000);
        assertEquals(Arrays.asList("Walking robot dog", "Robot arm learns to cook", "robots"),
                texts(search, R.id.tv_hot_key_word_suggest));
    }

    @Test
    public void searchListsMatchingContentsAndPagesToTheEnd() {
        // "ro" matches enough contents to show four on the first page.
        Activity search = searchFor("ro", 4);

        RecyclerView list = search.findViewById(R.id.recycler_activity_page_search);
        // Scrolling far past the end reaches the load-more footer, which requests the next page.
        list.scrollBy(0, 10000);
        AppTests.waitUntil(() -> resultCount(search) >= 5, 15000);
        // Lets any further loading settle before the request count is taken.
        pause(500);

        int requests = ApiServer.requests().size();
        list.scrollBy(0, 10000);
        pause(500);
        // A second scroll at the end sends no request, and the count stays at five, so the last
        // page was reached.
        assertEquals(requests, ApiServer.requests().size());
        assertEquals(5, resultCount(search));
    }

    @Test
    public void emptyQuerySendsNoSearch() {
        Activity search = openSearch();
        View list = search.findViewById(R.id.recycler_activity_page_search);
        // Snapshot of what the list shows, compared after the blank submit.
        List<String> shown = AppTests.visibleTexts(list);
        int before = ApiServer.requests().size();

        submit(search, "  ");

        pause(500);
        assertEquals(before, ApiServer.requests().size());
        assertEquals(shown, AppTests.visibleTexts(list));
    }

    @Test
    public void queryJoinsTheHistoryAndClearingEmptiesIt() {
        Activity search = searchFor("ocean", 3);

        // Tapping tv_clear brings back the page with the history header, where the query now
        // appears.
        search.findViewById(R.id.tv_clear).performClick();
        AppTests.waitUntil(() -> AppTests.visibleTexts(search).contains("历史记录"), 15000);
        assertTrue(AppTests.visibleTexts(search).contains("ocean"));

        search.findViewById(R.id.ll_clear_history_all).performClick();
        // The confirmation is the latest PopupWindow recorded by the application's shadow.
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(confirm);
        clickText(confirm.getContentView(), "确定");

        AppTests.waitUntil(() -> !AppTests.visibleTexts(search).contains("历史记录"), 15000);
        assertFalse(AppTests.visibleTexts(search).contains("ocean"));
    }

    @Test
    public void resultOpensItsDetail() {
        Activity search = searchFor("whale", 1);

        RecyclerView list = search.findViewById(R.id.recycler_activity_page_search);
        list.getChildAt(0).findViewById(R.id.iv_item_main_play_pic).performClick();

        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(VerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // "108" is the contId the server gives for the "whale" result.
        assertEquals("108", detail.getStringExtra("contId"));
    }

    @Test
    public void hotCategoryCardOpensItsDetailAfterASearchIsCancelled() {
        Activity search = searchFor("whale", 1);
        // Cancelling brings back the hot-category list; the test waits until it is shown.
        search.findViewById(R.id.tv_cancel).performClick();
        AppTests.waitUntil(() -> search.findViewById(R.id.recycler_activity_search_hot).isShown(), 15000);

        // The second laid-out card; its name is read before the tap to compare with the
        // ListContInfo sent on.
        View card = ((RecyclerView) search.findViewById(R.id.recycler_activity_search_hot)).getChildAt(1);
        String name = ((TextView) card.findViewById(R.id.tv_item_main_play_name)).getText().toString();
        card.findViewById(R.id.iv_item_main_play_pic).performClick();

        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(name, ((ListContInfo) detail.getSerializableExtra("ListContInfo")).getName());
    }

    private static Activity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAty.class);
        Activity search = Robolectric.buildActivity(SearchAty.class, intent).setup().get();
        AppTests.waitUntil(() -> AppTests.visibleTexts(search).contains("Science"), 15000);
        tapSearchField(search);
        return search;
    }

    /**
     * Focuses the search field and lets the soft keyboard take the lower part of the window (the
     * visible display frame shrinks), as a tap on the field does.
     */
    private static void tapSearchField(Activity search) {
        search.findViewById(R.id.ed_search_word).requestFocus();
        // Setting the display height to a third of the page's height, for example 1800 to 600,
        // shrinks the visible frame as a keyboard would. requestLayout makes the screen measure
        // again and notice the change.
        ShadowDisplay display = Shadows.shadowOf(ShadowDisplay.getDefaultDisplay());
        View page = search.findViewById(R.id.rl_activity_search_act);
        display.setHeight(page.getHeight() / 3);
        page.requestLayout();
        // Both the cancel button and the results list must show, within 5000 ms.
        AppTests.waitUntil(() -> search.findViewById(R.id.tv_cancel).getVisibility() == View.VISIBLE
                && search.findViewById(R.id.recycler_activity_page_search).isShown(), 5000);
    }

    /** Searches in a newly opened search screen and waits for the first results to show. */
    private static Activity searchFor(String query, int shown) {
        Activity search = openSearch();
        submit(search, query);
        // Waits for exactly the given number of visible result names; any other count keeps
        // waiting until the 15000 ms limit.
        AppTests.waitUntil(() -> texts(search, R.id.tv_item_main_play_name).size() == shown, 15000);
        return search;
    }

    /** Types the query and presses the keyboard's search key. */
    private static void submit(Activity search, String query) {
        EditText field = search.findViewById(R.id.ed_search_word);
        field.setText(query);
        // Delivers the keyboard's search action as the IME would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Waits through waitUntil rather than sleeping; the extra 1000 ms lets the condition, not
        // the timeout, end the wait.
        AppTests.waitUntil(() -> System.currentTimeMillis() > end, ms + 1000);
    }

    private static int resultCount(Activity search) {
        RecyclerView list = search.findViewById(R.id.recycler_activity_page_search);
        // the list adapter holds the results plus the load-more footer
        return list.getAdapter().getItemCount() - 1;
    }

    private static List<String> texts(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // isShown is false for any view inside a hidden parent, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Depth-first order, so the texts come out in layout order.
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, texts);
            }
        }
    }

    private static void clickText(View view, String text) {
        // contentEquals compares the String with the TextView's CharSequence text character by
        // character. Every matching view in the tree is clicked, not only the first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
    }
}
