/*
 * Shows a searchable, alphabetically sectioned list of country names and returns the one the user
 * picks to the caller. Names are copied from the application's shared country list. Each query
 * rebuilds the filtered list, and addAdapter groups it into section and item rows. addAdapter also
 * records each letter's row range in alphabet and each header's row in sections, then calls
 * updateList to redraw the side letter index. Touches and drags on that index go through
 * displayListItem, which maps the vertical position to an alphabet entry and scrolls the list to
 * that section.
 */
package com.valralin.psychicapp.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.adapters.AlphabetListAdapter;
import com.valralin.psychicapp.twilio_utils.TwilioApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CountrySearchActivity  extends ListActivity implements AlphabetListAdapter.OnRowSelect {
    /**
     * countries is the working list that addAdapter sorts and groups; allCountries stays
     * unfiltered and is the source for every query.
     */
    List<String> countries, allCountries;
    private AlphabetListAdapter adapter;
    List<AlphabetListAdapter.Row> rows;
    private SearchView mSearchBar;

    // Side index touch and scroll state
    private static float sideIndexX;
    private static float sideIndexY;
    private GestureDetector mGestureDetector;
    private int sideIndexHeight;
    private int indexListSize;

    /**
     * Each entry is {letter, first row index, last row index} for one section, in sorted order;
     * updateList draws labels from it and displayListItem indexes it by touch position.
     */
    private List<Object[]> alphabet = new ArrayList<Object[]>();
    /**
     * Maps a section header to the list position of that header's row, which is where
     * displayListItem scrolls.
     */
    private HashMap<String, Integer> sections = new HashMap<String, Integer>();


    @Override
    public void onSelect(String country, String code) {
        Intent intent = getIntent();
        intent.putExtra("result_country",country);
        intent.putExtra("result_code",code);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super
                .onCreate(savedInstanceState);
        setContentView(R.layout.list_alphabet);
        adapter = new AlphabetListAdapter(this);
        mSearchBar = findViewById(R.id.et_search);
        // keep an untouched copy of the full list so an empty query can restore it
        allCountries = new ArrayList<>(TwilioApplication.mCountries);
        countries = new ArrayList<>(TwilioApplication.mCountries);

        mSearchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Only the query's first character is upper-cased, so typing "fra" matches names
                // containing "Fra"; the rest of the match is case-sensitive, and an empty query
                // matches every name.
                List<String> mTemp = new ArrayList<>();
                for (String s: allCountries) {
                    if (s.contains((query == null || query.length() < 1) ? "" : query.substring(0, 1).toUpperCase() + query.substring(1, query.length())))
                        mTemp.add(s);
                }
                // An empty query restores the full list.
                if (query.equals("")) {
                    mTemp.clear();
                    mTemp.addAll(allCountries);
                }
                countries.clear();
                countries.addAll(mTemp);
                // addAdapter appends to alphabet and sections, so they must be emptied first or
                // old sections would remain in the index.
                alphabet.clear();
                rows.clear();
                sections.clear();
               addAdapter();
                return false;
            }
        });
        // Fed by onTouchEvent; its listener drags the side-index position.
        mGestureDetector = new GestureDetector(
                CountrySearchActivity.this,
                new CountrySearchActivity.SideIndexGestureListener());
        addAdapter();
    }

    /**
     * Moves the stored side-index position by each scroll delta and, while both coordinates stay
     * non-negative, jumps the list to the matching section.
     */
    class SideIndexGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {

            // GestureDetector reports the distance as previous minus current position, so
            // subtracting it follows the finger.
            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;

            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Sorts countries and walks them once, emitting a Section row whenever the first character
     * changes and an Item row for each country. Sorted Albania, Algeria, Belgium gives rows [A,
     * Albania, Algeria, B, Belgium]. It also gives alphabet entries {A,0,2} and {B,3,4} and the
     * sections A→0 and B→3.
     */
    private void addAdapter() {
        Collections.sort(countries);
        rows = new ArrayList<>();
        // Names starting with a digit are grouped under "#".
        Pattern p = Pattern.compile("[0-9]");
        String lastHeader = null;
        int size = countries.size();
        int startIndex = 0;

        for (int i=0; i<size; i++) {
            String country = countries.get(i);
            String header = country.substring(0,1);

            if (p.matcher(header).matches())
                header = "#";

            if (lastHeader != null && !header.equals(lastHeader)) {
                int endIndex = rows.size();
                Object[] objectArr = {lastHeader.toUpperCase(Locale.UK), startIndex, endIndex-1};
                alphabet.add(objectArr);
                startIndex = endIndex;
            }

            if (!header.equals(lastHeader)) {
                rows.add(new AlphabetListAdapter.Section(header));
                sections.put(header, startIndex);
            }
            // The code is taken from countryData at the same position the name has in the shared
            // mCountries list.
            rows.add(new AlphabetListAdapter.Item(country,TwilioApplication.countryData.get(TwilioApplication.mCountries.indexOf(country)).countryCode));
            lastHeader = header;
        }

        // Closes the last open section; with no countries lastHeader stays null and alphabet stays
        // empty.
        if (lastHeader != null) {
            int endIndex = rows.size();
            Object[] objectArr = {lastHeader.toUpperCase(Locale.UK), startIndex, endIndex-1};
            alphabet.add(objectArr);
        }

        adapter.setRows(rows);
        setListAdapter(adapter);
        updateList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result is whatever the gesture detector reports for the event.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the side index from alphabet. If one 20-pixel label per section does not fit the
     * index height, the label count is halved until it fits and only every delta-th section is
     * drawn. For example, 26 sections in a 300-pixel index give a maximum of 15, which halves 26
     * to 13 and gives delta 26/13 = 2, so sections 1, 3, 5 … 25 are shown. A zero height halves
     * down to 0, and delta then falls back to 1, drawing every section.
     */
    public void updateList() {
        LinearLayout sideIndex = findViewById(R.id.sideIndex);
        sideIndex.removeAllViews();
        indexListSize = alphabet.size();
        if (indexListSize < 1) {
            return;
        }

        int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
        int tmpIndexListSize = indexListSize;
        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize = tmpIndexListSize / 2;
        }
        double delta;
        if (tmpIndexListSize > 0) {
            delta = indexListSize / tmpIndexListSize;
        } else {
            delta = 1;
        }

        TextView tmpTV;
        for (double i = 1; i <= indexListSize; i = i+delta) {
            Object[] tmpIndexItem = alphabet.get((int)i-1);
            String tmpLetter = tmpIndexItem[0].toString();
            tmpTV = new TextView(CountrySearchActivity.this);
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.TOP);
            tmpTV.setTextColor(getResources().getColor(R.color.profile_blue_color));
            tmpTV.setTextSize(15);
            tmpTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            sideIndex.addView(tmpTV);
        }
        sideIndexHeight = sideIndex.getHeight();

        // A direct touch sets the position absolutely, whereas the gesture listener moves it
        // relatively.
        sideIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // now you know coordinates of touch

                sideIndexX = event.getX();
                sideIndexY = event.getY();
                displayListItem();
                return false;
            }
        });
    }

    /**
     * Splits the index height evenly among all alphabet entries, not just the drawn labels, and
     * picks the entry under sideIndexY. With height 520 and 26 entries each gets 20 pixels, so y =
     * 65 picks entry 3.
     */
    public void displayListItem() {
        LinearLayout sideIndex = findViewById(R.id.sideIndex);
        sideIndexHeight = sideIndex.getHeight();
        // compute number of pixels for every side index item
        double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

        // compute the item index for given event position belongs to
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

        // get the item (we can do it since we know item index)
        if (itemPosition < alphabet.size()) {
            Object[] indexItem = alphabet.get(itemPosition);
            // The sections map is keyed by the letter stored in the alphabet entry.
            int listItemPosition = sections.get(indexItem[0]);

            getListView().setSelection(listItemPosition);
        }
    }
}
