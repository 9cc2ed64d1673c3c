/*
 * Shows a pager of the two video bio layout pages and two buttons. One button starts the recording
 * activity and the other starts the instruction video activity.
 */
package com.valralin.psychicapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.activity.InstrucationVideoActivity;
import com.valralin.psychicapp.activity.OpenTokVideoActivity;
import com.valralin.psychicapp.adapters.PagerAdaptorForBioVideo;

/** The video bio: how to record it, the tutorial video, and the recorder. */
public class VideoBioFragmentNew extends Fragment {
    /**
     * The layouts are shown in this order; a new page needs its layout added here.
     */
    private static final int[] PAGES = {R.layout.video_bio_page_1, R.layout.video_bio_page_2};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_bio, container, false);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdaptorForBioVideo(getContext(), PAGES));
        // Each tap starts a new activity on top of the current one.
        view.findViewById(R.id.btn_record_video).setOnClickListener(v -> startActivity(new Intent(getActivity(), OpenTokVideoActivity.class)));
        view.findViewById(R.id.btn_watch_tutorial).setOnClickListener(v -> startActivity(new Intent(getActivity(), InstrucationVideoActivity.class)));
        return view;
    }
}
