/*
 * Runs a search screen with two lists. In normal mode it shows a hot list (hotRecyclerView fed by
 * mainAdapter). In search mode it shows the base-class paged list inside its pull frame, which
 * holds history, suggestions or results. SearchPresenter loads the data and answers through
 * onList, onPage and onMessage, and searchMode decides which adapter taps, follow updates and new
 * lists apply to. Typing requests suggestions, while the IME search key or a tapped tag runs
 * searchKeyword, which stores the keyword in a history of at most ten entries under the
 * "SEARCH_PAGE" record. A layout listener treats a large loss of visible height as the keyboard
 * opening and enters search mode, gated by the shared flags pageState and searchHasFocus.
 */
package com.mobile.videonews.boss.video.frag.search;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.search.SearMainAdapter;
import com.mobile.videonews.boss.video.list.search.SearchPresenter;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.cache.DbRecordCache;
import com.mobile.videonews.boss.video.constants.ListActionEvent;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchHisProtocol;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.widget.ChoicePopupWindow;
import com.mobile.videonews.boss.video.widget.LiRefreshView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.widget.ExceptionGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchNorFrag extends PlayFrag implements View.OnClickListener {

    /**
     * Upper bound on history keywords, applied both when reading the stored record in loadHistory
     * and when trimming after a new search in saveSearchHistory.
     */
    private static final int MAX_HISTORY_COUNT = 10;

    /**
     * Flag read and written only by the global layout listener when the visible height changes.
     */
    private boolean keyboardShown = false;
    /**
     * 0 is normal mode (hot list, mainAdapter) and 1 is search mode (paged list, adapter);
     * setNormalMode and enterSearchMode are its only writers, and onMessage, onItemAction and
     * onList choose their adapter from it.
     */
    private int searchMode = 0;
    private LinearLayout noResultLayout;
    private ImageView clearView;
    private TextView backIconView;
    private View topLayout;
    /**
     * Reset to 0 on every layout pass, so it adds nothing to the computed keyboard height.
     */
    private int topOffset = 0;
    private RelativeLayout searchActLayout;
    private RecyclerView hotRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private SearMainAdapter mainAdapter;
    private RecyclerAdapterWithHF headerAdapter;
    /**
     * 0 before any mode switch, 1 after setNormalMode or enterSearchMode, 3 while typing drives
     * suggestions, 2 after searchKeyword; load-more paging, the load-more footer and the no-result
     * view act only in state 2, and the keyboard listener ignores the keyboard in state 2.
     */
    private int pageState = 0;
    private EditText searchEdit;
    /**
     * Set when a tapped tag fills the edit field so afterTextChanged starts no suggestion request;
     * it stays set until onList or onPage clears it.
     */
    private boolean ignoreTextChange = false;
    protected SearchPresenter searchPresenter;
    private RelativeLayout titleContentLayout;
    private TextView cancelView;
    /**
     * Set in onItemAction before followTag, so onMessage knows which item to update.
     */
    private int clickedPosition;
    /**
     * Last keyword passed to searchKeyword; loadMoreListener pages with it, so edits made to the
     * field after a search do not change which query gets more pages.
     */
    private String currentKeyword = "";
    /**
     * Working copy of the stored history; loadHistory replaces it with a new list on every call.
     */
    private List<String> historyKeys;

    /**
     * Mirrors the edit field's focus so the keyboard listener enters search mode only when this
     * field has focus.
     */
    private boolean searchHasFocus;

    /**
     * Creates the fragment and attaches an empty argument bundle.
     */
    public static SearchNorFrag newInstance() {
        SearchNorFrag frg = new SearchNorFrag();
        Bundle args = new Bundle();
        frg.setArguments(args);
        return frg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_search_nor_layout;
    }

    @Override
    public void initListener() {
        super.initListener();
        topLayout = findViewById(R.id.layout_top);
        searchEdit = (EditText) findViewById(R.id.ed_search_word);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_no_result);
        clearView = (ImageView) findViewById(R.id.tv_clear);
        backIconView = (TextView) findViewById(R.id.tv_search_back_icon);
        titleContentLayout = (RelativeLayout) findViewById(R.id.rl_seach_title_content);
        searchActLayout = (RelativeLayout) findViewById(R.id.rl_activity_search_act);
        hotRecyclerView = (RecyclerView) findViewById(R.id.recycler_activity_search_hot);
        // recyclerView and ptrLayout are base-class fields; initData configures both, so they must
        // be bound here before it runs.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_activity_page_search);
        ptrLayout = (PtrFrameLayout) findViewById(R.id.frame_recycler_activity_search);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Adapter for the base-class paged list; the click listener in initData casts adapter back
        // to SearMainAdapter, so this type has to stay.
        return new SearMainAdapter();
    }

    @Override
    public PtrHandler createPtrHandler() {
        // Refresh start does nothing; pull-to-refresh is also switched off in initData, so only
        // load-more reaches the presenter.
        return new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        };
    }

    @Override
    public int getSpanCount() {
        // Six-column grid: both span lookups give card type 10001 three columns, so two sit side
        // by side, and give other types the full six.
        return 6;
    }

    @Override
    public int getSpanSizeForItem(int position) {
        // Default width for card types the span lookups do not list: the whole six-column row.
        return 6;
    }

    @Override
    public void initData() {
        super.initData();
        // ScreenUtils is initialised here because the item decorations below convert dp with
        // ScreenUtils.dp2px.
        ScreenUtils.init(getActivity());
        // The hot list gets its own adapter and grid, kept apart from the base-class adapter and
        // layoutManager that drive the paged list.
        mainAdapter = new SearMainAdapter();
        headerAdapter = new RecyclerAdapterWithHF(mainAdapter);
        gridLayoutManager = new ExceptionGridLayoutManager(getContext(), getSpanCount());
        // Events from hot-list items reach onItemAction, which reads from mainAdapter while
        // searchMode is 0.
        mainAdapter.setItemEventListener(this);
        hotRecyclerView.setLayoutManager(gridLayoutManager);
        hotRecyclerView.setItemAnimator(null);
        hotRecyclerView.setHasFixedSize(true);
        hotRecyclerView.setAdapter(headerAdapter);
        hotRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int resultPosition = parent.getChildLayoutPosition(view);
                ItemDataBean item = (ItemDataBean) mainAdapter.getItem(resultPosition);
                // Positions for which getItem returns null keep the offsets already in outRect.
                if (item == null) {
                    return;
                }

                if (resultPosition == 0) {
                    outRect.top = ScreenUtils.dp2px(20);
                }

                if (item.getCardType() == 20002) {
                    outRect.bottom = ScreenUtils.dp2px(25);
                } else if (item.getCardType() == 20001) {
                    outRect.bottom = ScreenUtils.dp2px(10);
                } else if (item.getCardType() == 20000) {
                    outRect.bottom = ScreenUtils.dp2px(0);
                } else if (item.getCardType() == 20003) {
                    outRect.left = ScreenUtils.dp2px(15);
                    outRect.right = ScreenUtils.dp2px(20);
                } else if (item.getCardType() == 20004) {
                    // Example: with 8 items and a 20004 card at index 7, only that card gets the
                    // 20dp bottom gap; a 20004 card at index 3 gets none.
                    if (resultPosition == mainAdapter.getItemCount() - 1) {
                        outRect.bottom = ScreenUtils.dp2px(20);
                    }
                } else if (item.getCardType() == 10001) {

                    if (item.getPosition() == 0) {
                        outRect.top = ScreenUtils.dp2px(2);
                    }
                    if (item.getPosition() == 1) {
                        outRect.top = ScreenUtils.dp2px(2);
                    }
                }
            }
        });
        hotRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AppUtils.hideKeyboard(getActivity());
                }
            }
        });
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ItemDataBean item = (ItemDataBean) mainAdapter.getItem(position);
                if (item.getCardType() == 20004) {
                    return gridLayoutManager.getSpanCount();
                } else if (item.getCardType() == 10001) {
                    return 3;
                } else if (item.getCardType() == 20000) {
                    return gridLayoutManager.getSpanCount();
                } else if (item.getCardType() == 20002) {
                    return gridLayoutManager.getSpanCount();
                } else if (item.getCardType() == 20003) {
                    return gridLayoutManager.getSpanCount();
                } else if (item.getCardType() == 20006) {
                    return gridLayoutManager.getSpanCount();
                }

                return getSpanSizeForItem(position);
            }
        });

        // Applies only when the base-class layoutManager is a grid.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions for which either headerFooterAdapter check is true take the whole
                    // row, and no item is read for them; other positions use the same card-type
                    // widths as the hot list.
                    if (headerFooterAdapter.e(position) || headerFooterAdapter.f(position)) {
                        return manager.getSpanCount();
                    } else {
                        ItemDataBean item = (ItemDataBean) adapter.getItem(position);
                        if (item.getCardType() == 20004) {
                            return manager.getSpanCount();
                        } else if (item.getCardType() == 10001) {
                            return 3;
                        } else if (item.getCardType() == 20000) {
                            return manager.getSpanCount();
                        } else if (item.getCardType() == 20002) {
                            return manager.getSpanCount();
                        } else if (item.getCardType() == 20003) {
                            return manager.getSpanCount();
                        } else if (item.getCardType() == 20006) {
                            return manager.getSpanCount();
                        }
                        return getSpanSizeForItem(position);
                    }
                }
            });
        }

        // The paged list uses the same spacing rules as the hot list but reads items from adapter,
        // and unlike that version it does not call super first.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int resultPosition = parent.getChildLayoutPosition(view);
                ItemDataBean item = (ItemDataBean) adapter.getItem(resultPosition);
                if (item == null) {
                    return;
                }
                if (resultPosition == 0) {
                    outRect.top = ScreenUtils.dp2px(20);
                }
                if (item.getCardType() == 20002) {
                    outRect.bottom = ScreenUtils.dp2px(25);
                } else if (item.getCardType() == 20001) {
                    outRect.bottom = ScreenUtils.dp2px(10);
                } else if (item.getCardType() == 20000) {
                    outRect.bottom = ScreenUtils.dp2px(0);
                } else if (item.getCardType() == 20003) {
                    outRect.left = ScreenUtils.dp2px(15);
                    outRect.right = ScreenUtils.dp2px(20);
                } else if (item.getCardType() == 20004) {
                    if (resultPosition == adapter.getItemCount() - 1) {
                        outRect.bottom = ScreenUtils.dp2px(20);
                    }
                } else if (item.getCardType() == 10001) {
                    if (item.getPosition() == 0) {
                        outRect.top = ScreenUtils.dp2px(2);
                    }
                    if (item.getPosition() == 1) {
                        outRect.top = ScreenUtils.dp2px(2);
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AppUtils.hideKeyboard(getActivity());
                }
            }
        });
        // Stored in both the base-class presenter field and searchPresenter; onItemAction later
        // reads presenter.getTitle.
        presenter = searchPresenter = new SearchPresenter(getActivity(), this) {
            @Override
            protected void onMessage(String isSubscribe) {
                // Answer to followTag: it relies on clickedPosition and searchMode still naming
                // the tapped item and its adapter when the reply comes back.
                super.onMessage(isSubscribe);
                ItemDataBean item = (ItemDataBean) (searchMode == 0 ? mainAdapter : adapter).getItem(clickedPosition);
                TagInfo subTagInfo = (TagInfo) item.getData();
                // Writes the new follow value onto the card's TagInfo, then redraws the whole
                // active adapter.
                subTagInfo.setIsFollow(isSubscribe);
                (searchMode == 0 ? mainAdapter : adapter).notifyDataSetChanged();
            }

            @Override
            public ViewGroup getContainer() {
                // Gives the presenter the search screen's root layout as its container.
                return ((ViewGroup) SearchNorFrag.this.findViewById(R.id.rl_activity_search_act));
            }
        };
        searchPresenter.setReloadListener(new LiRefreshView.ReloadListener() {
            @Override
            public void onReload2() {
                // Reload repeats what the current mode shows: cached hot defaults in normal mode,
                // suggestions in search mode, with reset run first as it is at startup.
                searchPresenter.reset();
                if (searchMode == 0) {
                    searchPresenter.loadCachedDefaults();
                } else {
                    searchPresenter.reloadSuggest(true);
                }
            }
        });
        searchPresenter.setTopClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In search mode a top click acts like the cancel button and returns to normal
                // mode; in normal mode it is ignored.
                if (searchMode != 0) {
                    cancelView.performClick();
                }
            }
        });
        searchPresenter.setEmptyClick(40, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-view click registered under 40 acts as the back button, but only in
                // normal mode.
                if (searchMode == 0) {
                    backIconView.performClick();
                }
            }
        });
        // Paging goes through loadMoreListener, which asks for more only in pageState 2; the
        // load-more footer stays hidden until onList sees results.
        ptrLayout.setOnLoadMoreListener(loadMoreListener);
        ptrLayout.setEnablePullToRefresh(false);
        ptrLayout.setLoadMoreVisible(false);

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchHasFocus = hasFocus;
            }
        });

        searchActLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {//所有SEARCH_PAGE宽高变化，都会进入这个方法
                Rect r = new Rect();
                searchActLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = searchActLayout.getHeight();
                topOffset = 0;
                int top = 0;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    top +=ScreenUtils.getStatusBarHeight();
                }
                int heightDiff = screenHeight - topOffset - top - (r.bottom - r.top);
                // A difference equal to the previous pass means nothing changed; returning here
                // keeps repeated layout passes from re-entering search mode.
                if (keyboardHeight == heightDiff) {
                    return;
                }
                keyboardHeight = heightDiff;
                // Threshold in raw pixels, compared directly against view heights.
                if (heightDiff > 180) { // 说明是弹出键盘
                    // While results are shown, raising the keyboard keeps the results instead of
                    // switching to the history view.
                    if (pageState == 2) {
                        return;
                    }
                    if(!searchHasFocus){
                        return;
                    }
                    enterSearchMode();
                    keyboardShown = false;
                } else if(keyboardShown){ // 说明是收起键盘
                    resetToNormal();
                    keyboardShown = true;
                }
            }
        });

        // The top layout, cancel, back and clear views all route to onClick below.
        topLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        backIconView.setOnClickListener(this);
        clearView.setOnClickListener(this);

        ((SearMainAdapter) adapter).setOnItemClickListener(new SearMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Handles taps in the paged list only: the "clear all history" row asks for
                // confirmation, and any other view is expected to carry a TagInfo in its tag.
                if (adapter.getItem(position) instanceof ItemDataBean) {
                    ViewDelayUtils.disableView(view);
                    if (view.getId() == R.id.ll_clear_history_all) {
                        AppUtils.hideKeyboard(getActivity());
                        String[] items = getResources().getStringArray(R.array.btn_main_select);
                        String title = getString(R.string.if_delete_allhistory_text);
                        ChoicePopupWindow popupWindow = new ChoicePopupWindow(getActivity(), title, items,
                                -1);
                        popupWindow.setItemClickListener(new ChoicePopupWindow.OnItemClickListener() {
                            @Override
                            public boolean onItemClick(View view, int postion) {
                                // Only option index 1 clears the history; other indices do nothing
                                // here.
                                if (postion == 1) {
                                    clearHistory();
                                }
                                return false;
                            }
                        });
                        popupWindow.showWithDim(getActivity().findViewById(R.id.rl_activity_search_act), Gravity.CENTER, 0, 0);
                    } else {
                        TagInfo info = (TagInfo) view.getTag();
                        if (info != null) {
                            // A tag with no id is a plain keyword: ignoreTextChange is set before
                            // setText so no suggestion request starts, HTML markup is stripped
                            // with Html.fromHtml, and the text is searched. A tag with an id opens
                            // that tag's page instead.
                            if (TextUtils.isEmpty(info.getTagId())) {
                                String tag = info.getName();
                                ignoreTextChange = true;
                                tag = "" + Html.fromHtml(tag);
                                searchEdit.setText(tag);
                                searchKeyword(tag);
                            } else {
                                ActivityRouter.openTagPage(getActivity(), info.getTagId(), false);
                            }
                        }
                    }
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while a tapped tag fills the field; the flag stays set until onList or
                // onPage clears it.
                if (ignoreTextChange) {
                    return;
                }
                // The trimmed text decides the branch: "   " counts as empty and enters search
                // mode with the clear button hidden; "cat " requests suggestions for "cat" and
                // sets pageState 3, which stops paging.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    clearView.setVisibility(View.VISIBLE);
                    pageState = 3;
                    searchPresenter.loadSuggest(searchEdit.getText().toString().trim());
                } else {
                    clearView.setVisibility(View.GONE);
                    // Clearing the text shows the search layout with the history and hot tags
                    // instead of the hot page.
                    enterSearchMode();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; a blank field searches nothing but still
                // returns true, and other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        searchKeyword(keyword);
                    }
                    return true;
                }

                return false;
            }
        });
        // Startup order: history is read from the record into historyKeys, then the presenter is
        // reset and loads cached hot defaults, which arrive in onList while searchMode is still 0.
        loadHistory();
        searchPresenter.reset();
        searchPresenter.loadCachedDefaults();
    }

    /**
     * Last heightDiff seen by the layout listener; it starts at 0, so the first pass with any
     * nonzero difference is processed.
     */
    private int keyboardHeight;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_back_icon:
                getActivity().onBackPressed();

                break;
            case R.id.tv_cancel:
                // Trace: setText("") fires afterTextChanged with empty text, which calls
                // enterSearchMode, and resetToNormal below then overrides it so the final state is
                // normal mode. Focus moves to the container so the edit field loses it and
                // searchHasFocus becomes false.
                searchEdit.setText("");

                AppUtils.hideKeyboard(getActivity());
                searchActLayout.setFocusable(true);
                searchActLayout.setFocusableInTouchMode(true);
                searchActLayout.requestFocus();
                resetToNormal();
                break;
            case R.id.tv_clear:
                // Emptying the text goes through the watcher, which hides this button and enters
                // search mode.
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    public void resetToNormal() {
        // Passes false, where resetSearch passes true to the same setNormalMode.
        setNormalMode(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is reset on every resume.
        searchPresenter.reset();
    }

    public int getSearchMode() {
        return searchMode;
    }

    /**
     * Like the cancel button, but passes true to setNormalMode and also scrolls the hot list and
     * the inner lists of its rows back to the start.
     */
    public void resetSearch() {
        searchEdit.setText("");
        AppUtils.hideKeyboard(getActivity());
        searchActLayout.setFocusable(true);
        searchActLayout.setFocusableInTouchMode(true);
        searchActLayout.requestFocus();
        setNormalMode(true);
        hotRecyclerView.scrollToPosition(0);
        // Only item views currently attached to gridLayoutManager are reached.
        for (int index = 0; index < gridLayoutManager.getChildCount(); index++) {
            // Rows without a view of that id give null and are skipped.
            RecyclerView tempView = (RecyclerPlayView) gridLayoutManager.getChildAt(index).findViewById(R.id.recycler_view_toppage_item);
            if (tempView != null) {
                tempView.scrollToPosition(0);
            }
        }
    }

    @Override
    public String getListTag() {
        // Built once from the "search_page_" prefix and cached in pageName, so every later call
        // returns the same tag; onItemAction passes it when opening content.
        if (TextUtils.isEmpty(pageName)) {
            pageName = ListActionEvent.appendTimestamp("search_page_");
        }
        return pageName;
    }

    private String pageName = "";

    private void clearHistory() {
        // Creates the list if loadHistory has not yet run.
        if (historyKeys == null) {
            historyKeys = new ArrayList<>();
        }
        historyKeys.clear();
        SearchHisProtocol protocol = new SearchHisProtocol();
        protocol.setKeys(historyKeys);
        // Overwrites the stored record with an empty key list; the presenter then reloads the
        // history to redraw it and shows the delete tip.
        DbRecordCache.saveProtocol("SEARCH_PAGE", protocol);
        searchPresenter.loadHistory();
        searchPresenter.showTopMessage(R.string.search_delete_tip, false);
    }

    /**
     * Switches to the paged list, drops the back icon for the cancel button and lists the search
     * history and the hot tags there.
     */
    public void enterSearchMode() {
        pageState = 1;
        searchMode = 1;
        // Title margins differ by mode: this passes 20dp and 0, while setNormalMode passes 5dp and
        // 20dp.
        ViewLayoutUtils.setMarginsAndSizeAll(titleContentLayout, -1, -1, ScreenUtils.dp2px(20), 0, 0, 0);
        backIconView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        searchPresenter.loadHistory();
        hotRecyclerView.setVisibility(View.GONE);
        ptrLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void loadHistory() {
        // Example: a record with 15 keys fills historyKeys with the first 10, breaking after index
        // 9; a missing record or an empty key list leaves historyKeys empty.
        BaseProtocol protocol = DbRecordCache.loadProtocol("SEARCH_PAGE", SearchHisProtocol.class);
        historyKeys = new ArrayList<>();
        if (protocol != null) {
            List<String> tempList = ((SearchHisProtocol) protocol).getKeys();
            if (tempList != null && tempList.size() != 0) {
                for (int index = 0; index < tempList.size(); index++) {
                    historyKeys.add(tempList.get(index));
                    if (index == MAX_HISTORY_COUNT - 1) {
                        break;
                    }
                }
            }
        }
    }

    private void searchKeyword(String keyword) {
        // Order: the keyword is kept for paging and suggestions are switched off before the
        // search. pageState 2 lets load-more run once onList arrives and makes the keyboard
        // listener ignore the keyboard. search(true) asks for the first page, and the history is
        // saved last.
        currentKeyword = keyword;
        searchPresenter.setSuggestEnabled(false);
        clearView.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(getActivity());
        pageState = 2;
        searchPresenter.search(true, keyword);
        saveSearchHistory(keyword);
    }

    private void saveSearchHistory(String keyword) {
        // Reloads from the record first so the list holds at most 10 before the insert, which the
        // trim below relies on.
        loadHistory();
        historyKeys.add(0, keyword);
        // Removes other copies of the new keyword. Example: ["a","b","c"] with "b" searched
        // becomes ["b","a","b","c"], then index 2 is removed, giving ["b","a","c"].
        for (int index = 1; index < historyKeys.size(); index++) {
            if (historyKeys.get(0).equals(historyKeys.get(index))) {
                historyKeys.remove(index);
            }
        }
        // Example: 10 stored distinct keys plus a new keyword make 11, index 10 is removed, and 10
        // are saved.
        if (historyKeys.size() >= MAX_HISTORY_COUNT + 1) {
            for (int index = MAX_HISTORY_COUNT; index < historyKeys.size(); index++) {
                historyKeys.remove(index);
            }
        }
        SearchHisProtocol protocol = new SearchHisProtocol();
        protocol.setKeys(historyKeys);
        DbRecordCache.saveProtocol("SEARCH_PAGE", protocol);
    }

    public void setNormalMode(boolean clearSugges) {
        pageState = 1;
        searchMode = 0;
        // Normal mode shows the back icon in place of cancel, shows the hot list and takes the
        // paged list and its pull frame off screen.
        ViewLayoutUtils.setMarginsAndSizeAll(titleContentLayout, -1, -1, ScreenUtils.dp2px(5), 0, ScreenUtils.dp2px(20), 0);
        backIconView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
        // showHot receives the caller's flag; the load-more footer is hidden again.
        searchPresenter.showHot(clearSugges);
        ptrLayout.setLoadMoreVisible(false);
        hotRecyclerView.setVisibility(View.VISIBLE);
        ptrLayout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void loadMore() {
            // The listener is created when the fragment is constructed, before initData assigns
            // searchPresenter.
            if (searchPresenter == null) {
                return;
            }
            // Only a results page pages; search(false) asks for the next page of currentKeyword.
            if (pageState == 2) {
                searchPresenter.search(false, currentKeyword);
            }
        }
    };

    @Override
    public void onItemAction(int itemType, int position, int subPosition, View view) {
        // The hot list (normal mode) and the paged list both report here.
        ItemDataBean itemDataBean = (ItemDataBean) (searchMode == 0 ? mainAdapter : adapter).getItem(position);
        ViewDelayUtils.disableView(view);
        // A suggested hot word carries a String: markup is stripped, the field is filled and the
        // word is searched, and handling continues to the type checks below.
        if (view.getId() == R.id.tv_hot_key_word_suggest) {
            String tag = (String) itemDataBean.getData();
            tag = "" + Html.fromHtml(tag);
            searchEdit.setText(tag);
            searchKeyword(tag);
        }

        // Type 2 opens a content page and returns without calling the base handler.
        if (itemType == 2) {
            if (itemDataBean.getData() instanceof ListContInfo) {

                ListContInfo card = (ListContInfo) itemDataBean.getData();
                // Markup is stripped from the tapped card in place, e.g. "<b>cat</b> clip" becomes
                // "cat clip".
                card.setName("" + Html.fromHtml(card.getName()));
                card.setSummary("" + Html.fromHtml(card.getSummary()));
                boolean hasTitle = false;
                String topPageTitle = "";

                // hasTitle is true only when the presenter gives a non-empty title.
                if (presenter != null) {
                    topPageTitle = presenter.getTitle();
                    hasTitle = !TextUtils.isEmpty(topPageTitle);
                }

                // Builds a copy of every item in the paged adapter through toNewItemDataBean, with
                // markup stripped, and passes it along with the tapped position.
                List<Object> contList = new ArrayList<>();
                int itemCount = adapter.getItems().size();
                for (int index = 0; index < itemCount; index++) {
                    ItemDataBean newItemDataBean = ((ItemDataBean) adapter.getItems().get(index)).toNewItemDataBean();
                    contList.add(newItemDataBean);
                    if (newItemDataBean.getData() instanceof ListContInfo) {
                        ListContInfo info = (ListContInfo) newItemDataBean.getData();
                        info.setName("" + Html.fromHtml(info.getName()));
                        info.setSummary("" + Html.fromHtml(info.getSummary()));
                    }
                }

                ActivityRouter.forwardListCont(getActivity(), false, card, getListTag(), contList, position, hasTitle);
            } else if (itemDataBean.getData() instanceof List) {
                ArrayList arrayList = (ArrayList) itemDataBean.getData();
                Object data = null;
                // A negative or out-of-range subPosition leaves data null, so nothing opens.
                if (arrayList.size() > subPosition && subPosition >= 0) {
                    data = arrayList.get(subPosition);
                }
                if (data != null && data instanceof ListContInfo) {
                    ListContInfo card = (ListContInfo) data;
                    String tagId = "";
                    // tagId comes from a TagInfo in extraData, otherwise it stays an empty string.
                    if (itemDataBean.getExtraData() != null && itemDataBean.getExtraData() instanceof TagInfo) {
                        tagId = ((TagInfo) itemDataBean.getExtraData()).getTagId();
                    }

                    ActivityRouter.forwardListContWithTag(getActivity(), false, card, getListTag(), arrayList, position, false, tagId);
                }
            }
            return;
        }
        // Follow toggles pass the current follow state, and the result comes back through
        // onMessage.
        if (itemType == 10001) {
            // Records the position before the request so onMessage can find the item; followTag
            // receives the current follow value.
            clickedPosition = position;
            TagInfo info = (TagInfo) itemDataBean.getData();
            searchPresenter.followTag(info.getTagId(), info.getIsFollow());
        }
        // Every type other than 2 also reaches the base handler, including follow toggles and
        // suggestion taps.
        super.onItemAction(itemType, position, subPosition, view);
    }

    @Override
    public void onList(List<Object> items, boolean success, boolean isRefresh, boolean isCacheList) {
        // The base handling runs before this fragment's view updates.
        super.onList(items, success, isRefresh, isCacheList);
        // Normal mode shows the hot list and fills mainAdapter: a refresh replaces its contents,
        // otherwise items are appended. In search mode this method only switches visibility to the
        // paged list.
        if (searchMode == 0) {
            int itemCount = mainAdapter.getItemCount();
            hotRecyclerView.setVisibility(View.VISIBLE);
            ptrLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (isRefresh) {
                mainAdapter.clear();
                mainAdapter.appendItems(items);
                mainAdapter.notifyDataSetChanged();
            } else {
                mainAdapter.appendItems(items);
                mainAdapter.notifyDataSetChanged();
            }
        } else {
            hotRecyclerView.setVisibility(View.GONE);
            ptrLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Sends a markup-stripped copy of the new items to listAction, when set, together with the
        // refresh flag.
        List<Object> list = new ArrayList<>();
        for (int index = 0; index < items.size(); index++) {
            ItemDataBean newItemDataBean = ((ItemDataBean) items.get(index)).toNewItemDataBean();
            list.add(newItemDataBean);
            if (newItemDataBean.getData() instanceof ListContInfo) {
                ListContInfo info = (ListContInfo) newItemDataBean.getData();
                info.setName("" + Html.fromHtml(info.getName()));
                info.setSummary("" + Html.fromHtml(info.getSummary()));
            }
        }
        if (listAction != null) {
            ListActionEvent.sendListUpdate(listAction, isRefresh, list);
        }
        // Puts the caret at the end of non-blank text, such as a keyword set from a tapped tag.
        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            searchEdit.setSelection(searchEdit.getText().length());
        }
        // Clears the flag set by a tag tap, so typing requests suggestions again.
        ignoreTextChange = false;
        // The load-more footer shows only for a results page.
        if (pageState == 2) {
            ptrLayout.setLoadMoreVisible(true);
        } else {
            ptrLayout.setLoadMoreVisible(false);
        }
        noResultLayout.setVisibility(View.GONE);
        // The no-result view is hidden on every call and shown only when a results page leaves the
        // paged adapter empty; both lists are then hidden.
        if (pageState == 2 && adapter.getItemCount() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            ptrLayout.setVisibility(View.GONE);
            hotRecyclerView.setVisibility(View.GONE);
        }
        searchPresenter.endLoading();
    }

    @Override
    public void onPage(String url,String errorMessage, boolean hasMore) {
        // Shows errorMessage as a toast, clears the tag-tap flag, hides the pull frame, enables
        // load-more according to hasMore, then ends loading and releases the presenter's view.
        showToast(errorMessage);
        ignoreTextChange = false;
        if (null != ptrLayout) {
            ptrLayout.o();
            ptrLayout.setVisibility(View.INVISIBLE);
        }
        setLoadMoreEnabled(hasMore);
        searchPresenter.endLoading();
        searchPresenter.releaseView();
    }

}
