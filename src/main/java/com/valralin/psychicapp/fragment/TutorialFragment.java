/*
 * Shows one tutorial page's title and description. Both travel in the arguments Bundle, so a
 * fragment the framework rebuilds through the empty constructor still finds them.
 */
package com.valralin.psychicapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valralin.psychicapp.R;

/** One page of the dashboard's tutorial: a title and its description. */
public class TutorialFragment extends Fragment {
    private static final String TITLE = "title", DESCRIPTION = "description", POSITION = "position";

    /**
     * The framework calls this when it recreates the fragment, and the saved arguments come back
     * with it.
     */
    public TutorialFragment() {
    }

    public TutorialFragment(String title, String description, int position) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);
        args.putInt(POSITION, position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(requireArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.tv_description)).setText(requireArguments().getString(DESCRIPTION));
        return view;
    }
}
