/*
 * Panel that lists a video's stream qualities and reports the chosen one to a
 * PlayContainerInterface. Every constructor runs initView and then setupListView, so subclasses
 * must assign formatList and formatAdapter inside initView for the list to be wired. setVideo
 * fills the adapter with one label per stream in stream order, so a list position equals the
 * stream index passed to onFormatSelected. Clicking the panel itself closes it and brings back the
 * control panel.
 */
package com.li.libaseplayer.base.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.MediaInfo;
import com.li.libaseplayer.base.PlayContainerInterface;

public abstract class BasePlayFormatContainer extends RelativeLayout implements View.OnClickListener {
    protected PlayContainerInterface callback;
    protected int selectedIndex = 0;
    protected MediaInfo video;
    protected ListView formatList;
    protected BasePlayFormatAdapter formatAdapter;

    public BasePlayFormatContainer(Context context) {
        super(context);
        initView();
        setupListView();
    }

    public BasePlayFormatContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setupListView();
    }

    public BasePlayFormatContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setupListView();
    }

    protected abstract void initView();

    private void setupListView() {
        // If initView left the list null, no adapter or click listener is set.
        if (formatList != null) {
            formatList.setAdapter(formatAdapter);
            formatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Without a callback, a tap changes neither the check mark nor the selection.
                    if (callback != null) {
                        setFormatSelection(position);
                        callback.onFormatSelected(position);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.closeFormatPanel();
            callback.showControlPanel();
        }
    }

    /**
     * formatAdapter must be non-null here, and the index is not checked against the item count.
     */
    public void setFormatSelection(int index) {
        selectedIndex = index;
        formatAdapter.setSelectedPosition(selectedIndex);
        formatAdapter.notifyItemsChanged();
    }

    public void setPlayContainerInterface(PlayContainerInterface callback) {
        this.callback = callback;
    }

    public void setVideo(MediaInfo video) {
        this.video = video;
        formatAdapter.clear();
        // A null or empty stream list leaves the adapter empty.
        if(video.getStreams() != null && video.getStreams().size() != 0){
            for (int i=0;i<video.getStreams().size();i++){
                formatAdapter.addItem(PlayFormatUtil.getLabel(video.getStreams().get(i).getQuality()));
            }
        }
        formatAdapter.notifyDataSetChanged();
    }

}
