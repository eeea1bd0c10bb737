package com.mobile.videonews.boss.video.face;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.mobile.videonews.boss.video.R;

public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Emojicon[] emojicons;
    private OnEmojiconClickListener listener;

    /**
     * The emojis travel in the arguments Bundle so they survive fragment recreation. This requires
     * Emojicon to be Serializable.
     */
    protected static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();

        Bundle args = new Bundle();
        args.putSerializable("emojicons", emojicons);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity becomes the listener only if it implements the interface. In that case
        // it replaces any listener set earlier through the setter.
        if (activity instanceof OnEmojiconClickListener) {
            listener = (OnEmojiconClickListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emojicon_grid, container, false);
    }

    @Override
    public void onDetach() {
        // The activity listener is dropped so the fragment keeps no reference to the activity once detached.
        if (listener == getActivity()) {
            listener = null;
        }
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The clicked item may be the delete entry. Receivers tell it apart by getType().
            listener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("emojicons", emojicons);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
        Bundle arguments = getArguments();
        // The grid is rebuilt from the arguments, not from savedInstanceState.
        emojicons = (Emojicon[]) arguments.getSerializable("emojicons");
        gridView.setAdapter(new EmojiconAdapter(view.getContext(), emojicons));
        gridView.setOnItemClickListener(this);
    }

    /**
     * Mandatory Empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public EmojiconGridFragment() {
    }

    /**
     * Callback interface for emojicon selections. An activity hosting this
     * fragment that implements it is registered on attach.
     */
    public interface OnEmojiconClickListener {

        /**
         * Callback method to be invoked when an item in this fragment has been
         * selected.
         *
         * @param emojicon The selected emojicon.
         */
        void onEmojiconClicked(Emojicon emojicon);
    }

    /**
     * 设置表情选中的监听器
     */
    public EmojiconGridFragment setOnEmojiconClickListener(OnEmojiconClickListener listener) {
        // A null listener is ignored, so an existing one is kept. Returns this for chaining.
        if (listener != null) {
            this.listener = listener;
        }
        return this;
    }

}
