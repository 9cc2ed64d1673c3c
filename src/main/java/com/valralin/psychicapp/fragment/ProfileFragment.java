/*
 * Shows and edits one psychic's profile. onCreateView reads the stored user name as the numeric
 * psychic id, binds the RoundEditTextView fields and requests the profile. The profile response
 * fills the fields. If disableEdit is set, every input and the save button are locked. Otherwise
 * the country list is fetched to fill three calling-code spinners, and for United States or Canada
 * the state and time-zone lists are fetched as well. Each keystroke passes through onTextChanged,
 * which validates the changed field into a flag and may look up city and state from the zip;
 * afterTextChanged then enables save only when all eight flags are true, and save sends the
 * fields, selected country codes, state and time-zone id to the update request.
 */
package com.valralin.psychicapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.valralin.psychicapp.R;
import com.valralin.psychicapp.customs.AppDialog;
import com.valralin.psychicapp.models.request_model.UpdatePsychicDataRequestModel;
import com.valralin.psychicapp.models.response_model.GetCityStateResponsemodel;
import com.valralin.psychicapp.models.response_model.GetCountryListResponseModel;
import com.valralin.psychicapp.models.response_model.GetPsychicProfileResponseModel;
import com.valralin.psychicapp.models.response_model.GetStateResponseModel;
import com.valralin.psychicapp.models.response_model.GetTimeZoneResponseModel;
import com.valralin.psychicapp.models.response_model.PsychicTestCallResponseModel;
import com.valralin.psychicapp.models.response_model.UpdatePsychicDataResponseModel;
import com.valralin.psychicapp.network_utils.Listener;
import com.valralin.psychicapp.preferences.AppPreferences;
import com.valralin.psychicapp.requests.GetCityStateRequest;
import com.valralin.psychicapp.requests.GetCountryListRequest;
import com.valralin.psychicapp.requests.GetPsychicProfileDataRequest;
import com.valralin.psychicapp.requests.GetStateRequest;
import com.valralin.psychicapp.requests.GetTimeZoneRequest;
import com.valralin.psychicapp.requests.PsychicTestCallRequest;
import com.valralin.psychicapp.requests.UpdatePsychicProfileDataRequest;
import com.valralin.psychicapp.utils.ProgressBarHandler;
import com.valralin.psychicapp.utils.RoundEditTextView;
import com.valralin.psychicapp.utils.Validation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the save and test-call buttons. It is also the single
 * TextWatcher shared by eight edit fields, so onTextChanged has to work out which field produced
 * each change.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * Holds the instance most recently built by onCreateView. It is public and static, so it
     * outlives the view of that instance.
     */
    public static ProfileFragment profileFragment;
    /**
     * Each mXxxCountryCode field and its tv_xxx_number_country_code partner are looked up by the
     * same view id, so the two names refer to the same view.
     */
    public RoundEditTextView mEmailLayout, mCountryLayout, mZipLayout, mStateLayout, mCityLayout,
            mAddressLayout, mHomeNumber, mCellNumber, mLineNumber, mTimeZoneLayout,
            mHomeCountryCode, mCellCountryCode, mLineCountryCode, tv_home_number_country_code,
            tv_cell_number_country_code, tv_line_number_country_code;
    /**
     * Character limit used by setMaxlenght: any longer text keeps its first 25 characters and gets
     * "..." appended.
     */
    public static final int MAX_LENGHT=25;

    //for update data model
    private String strCountry, strCityCountry, strState;
    /**
     * The psychic's name label plus the test-call and save buttons; checkAllFieldValidation
     * changes their backgrounds and clickability.
     */
    TextView mPsychicName, mBtnTestCall, mButtonSave;
    /**
     * Validity flags for the edit fields. They start false and become true only through
     * onTextChanged, stateCodeValidation and zipCodeValidation. checkAllFieldValidation needs all
     * of them, together with the three phone flags below, before save turns orange and clickable.
     */
    private boolean isEmailValid, isZipValid, isStateValid, isCityValid, isAddressValid;
    private boolean isHomeNumberValid, isCellNumberValid, isLineNumberValid;
    /**
     * Shown before most requests and hidden in their success and failure callbacks. Several
     * requests can be in flight at once and all share this one handler, so the first response to
     * arrive hides it.
     */
    private ProgressBarHandler progressBarHandler;
    /**
     * Inner spinners taken from the RoundEditTextView wrappers in init. spinner_state and
     * spinner_timezone are read again from their wrappers after setIsSpinner(true) when their
     * lists arrive.
     */
    private Spinner spinner_country, spinner_mHomeCountryCode, spinner_mCellCountryCode,
            spinner_mLineCountryCode, spinner_timezone;
    private Spinner spinner_state;
    /**
     * Country list from the latest country response, in the same order as
     * spinnerArray_countryCode. A calling-code spinner position therefore indexes both lists.
     */
    private List<GetCountryListResponseModel.DataBean> countries;
    /**
     * Latest time-zone response; the time-zone selection listener reads the id and label by
     * spinner position from its timeZoneList.
     */
    private GetTimeZoneResponseModel timeZoneListBean;
    private List<String> mCountriess = new ArrayList<>();
    /**
     * Rows shown in all three calling-code spinners: "+", the calling code, a dash and the country
     * name, for example "+1-Canada".
     */
    private List<String> spinnerArray_countryCode = new ArrayList<String>();
    /**
     * Backing list of the state adapter. It is cleared and refilled by each state response, and
     * the state listener indexes it by the selected position.
     */
    final List<String> spinnerArray_state = new ArrayList<String>();
    /**
     * Remains null until a non-empty state list arrives while attached; getCityState writes plain
     * text instead of selecting a row while it is null.
     */
    private ArrayAdapter<String> stateSpinnerArrayAdapter;
    /**
     * "+"-prefixed calling codes from the profile. Each spinner's first selection callback
     * compares its row against these.
     */
    private String strCellCountryCode, strLineCountryCode;
    /**
     * "+"-prefixed home calling code. The value "+1" chooses 3-3-4 formatting for all three
     * numbers and the checkFieldsForEmpty branch.
     */
    private String strCountryCode;

    /**
     * Country codes, not calling codes, that save sends for each phone. They are set from the
     * profile's phone countries and then follow user selections; a field stays null if nothing
     * ever matched.
     */
    private String sHomeCountryCode, sCellCountryCode, sLineCountryCode;

    /**
     * Zip text captured on every text change; the length rules in onTextChanged read it.
     */
    private String mPostalCode;
    /**
     * Time-zone id taken from the profile, replaced by later user selections in the time-zone
     * spinner and sent on save.
     */
    private int TimeZoneId;
    /**
     * Numeric psychic id placed in the update request.
     */
    private int psychic_id;
    private String mCountrycode;
    /**
     * Stored user name from AppPreferences tokens, parsed into psychic_id.
     */
    private String extdid;
    /**
     * When true, setProfileData locks every input and checkAllFieldValidation keeps save grey. It
     * is still sent back unchanged in the update request.
     */
    private boolean DisableEdit;
    /**
     * Line name and line phone country text from the profile, passed back unchanged in the update
     * request.
     */
    private String linename;
    private String LinePhoneCountryText;
    /**
     * Line number with separators removed. onTextChanged strips dashes from it, and onClick strips
     * spaces before a test call.
     */
    private String phoneNumber;
    /**
     * Gates the city/state lookup. When a zip of valid length is entered and this is false, that
     * change only sets it, so the next valid change performs the lookup. Clicking the zip field
     * sets it directly.
     */
    private boolean isZipCodeEnable =false;

    /**
     * Each flag is set true when the country list arrives and cleared by the first selection
     * callback of its spinner. That first callback only keeps the profile's value; every later
     * callback adopts the user's choice.
     */
    private boolean isfirstcountcountry,isfirstcountstate,isfirstcounthomecountry,isfirstcountcellcountry,
            isfirstcountlinecountry,isfirstcounttimezone;


    public ProfileFragment() {
        // Required empty public constructor
    }


    /**
     * Creates the progress handler before the profile request, because that request's callbacks
     * hide it. Views are bound in init before the request, because its response writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Publishes this instance through the static field each time a view is created.
        profileFragment = this;

        progressBarHandler = new ProgressBarHandler(getActivity());
        // The stored user name doubles as the psychic id. Integer.parseInt throws
        // NumberFormatException if it is not numeric, which stops view creation.
        extdid = AppPreferences.getTokens(getActivity()).userName;
        psychic_id = Integer.parseInt(extdid);

        // Must run before getPsychicProfileData, since setProfileData and the listeners use every
        // field bound here.
        init(view);

        //get psychic profile data from api
        getPsychicProfileData();

        return view;
    }


    /**
     * Binds views, takes the inner spinners from their wrappers, and registers this fragment as
     * click listener and text watcher. Country, state and time zone start in text mode until their
     * lists load.
     */
    private void init(View view)
    {
        mCountryLayout = view.findViewById(R.id.country_layout);
        mZipLayout = view.findViewById(R.id.zip_layout);
        mStateLayout = view.findViewById(R.id.state_layout);
        mCityLayout = view.findViewById(R.id.city_layout);
        mAddressLayout = view.findViewById(R.id.address_layout);
        mHomeCountryCode = view.findViewById(R.id.home_number_country_code);
        mCellCountryCode = view.findViewById(R.id.cell_number_country_code);
        mLineCountryCode = view.findViewById(R.id.line_number_country_code);
        mHomeNumber = view.findViewById(R.id.home_number);
        mCellNumber = view.findViewById(R.id.cell_number);
        mLineNumber = view.findViewById(R.id.line_number);
        tv_home_number_country_code = view.findViewById(R.id.home_number_country_code);
        tv_cell_number_country_code = view.findViewById(R.id.cell_number_country_code);
        tv_line_number_country_code = view.findViewById(R.id.line_number_country_code);
        mEmailLayout = view.findViewById(R.id.email_layout);
        mTimeZoneLayout = view.findViewById(R.id.time_zone_layout);
        mPsychicName = view.findViewById(R.id.tv_psychic_name);
        mBtnTestCall = view.findViewById(R.id.btn_test_call);
        mButtonSave = view.findViewById(R.id.btn_save);

        // The spinners are fetched now so that selection listeners can be attached before any list
        // arrives.
        spinner_country = mCountryLayout.getSpinner();
        spinner_mHomeCountryCode = mHomeCountryCode.getSpinner();
        spinner_mCellCountryCode = mCellCountryCode.getSpinner();
        spinner_mLineCountryCode = mLineCountryCode.getSpinner();
        spinner_timezone = mTimeZoneLayout.getSpinner();
        spinner_state = mStateLayout.getSpinner();

        // Text mode shows the profile's country, state and time zone as plain text until getState
        // and getTimezone switch state and time zone to spinners.
        mCountryLayout.setIsSpinner(false);
        mStateLayout.setIsSpinner(false);
        mTimeZoneLayout.setIsSpinner(false);

        mButtonSave.setOnClickListener(this);
        mBtnTestCall.setOnClickListener(this);
        // The same watcher is added to eight fields; onTextChanged works out which field changed
        // by comparing its text with each field's text.
        mZipLayout.getEditText().addTextChangedListener(this);
        mStateLayout.getEditText().addTextChangedListener(this);
        mCityLayout.getEditText().addTextChangedListener(this);
        mAddressLayout.getEditText().addTextChangedListener(this);
        mEmailLayout.getEditText().addTextChangedListener(this);
        mHomeNumber.getEditText().addTextChangedListener(this);
        mCellNumber.getEditText().addTextChangedListener(this);
        mLineNumber.getEditText().addTextChangedListener(this);

        // Hides the soft keyboard when the state spinner is touched. Returning false leaves the
        // event unconsumed, so the spinner still opens.
        spinner_state.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                //close keyboard
                inputMethodManager.hideSoftInputFromWindow(spinner_state.getWindowToken(), 0);
                return false;
            }
        });
        // Touching the state wrapper hides the keyboard, swaps the plain tv_state label for the
        // spinner and opens it. Returning false leaves the event unconsumed.
        mStateLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                //close keyboard
                inputMethodManager.hideSoftInputFromWindow(spinner_state.getWindowToken(), 0);
                mStateLayout.tv_state.setVisibility(View.GONE);
                spinner_state.setVisibility(View.VISIBLE);
                spinner_state.performClick();
                // Marks the state valid as soon as the spinner is opened, before any row is
                // chosen.
                stateCodeValidation(true);
                return false;
            }
        });

        //clicking the zip field enables the city/state lookup
        mZipLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once set, the next zip of valid length triggers getCityState in onTextChanged.
                isZipCodeEnable=true;
            }
        });
    }


    /**
     * Requests the profile with a progress indicator. On failure the indicator is hidden and the
     * fields stay empty.
     */
    private void getPsychicProfileData() {
        progressBarHandler.show();
        GetPsychicProfileDataRequest.getInstance().send(getActivity(), new Listener<GetPsychicProfileResponseModel>() {
            @Override
            public void onSuccess(GetPsychicProfileResponseModel response) {
                progressBarHandler.hide();
                // Stored before setProfileData because getTimezone, which setProfileData can
                // start, selects its row by this id.
                TimeZoneId = response.timeZoneId;
                setProfileData(response);
            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
                progressBarHandler.hide();
            }
        });
    }


    //Profile Data
    private void setProfileData(GetPsychicProfileResponseModel model) {
        // Copies profile values into the fields and keeps country, country code and state in
        // separate strings, which save and the listeners use instead of the field text. It then
        // either locks everything (disableEdit) or continues with populateCountries.
        mPsychicName.setText(model.psychicName);
        // strCityCountry holds the profile's country code; onTextChanged compares it with "USA"
        // and "CAN" to choose zip length rules, and getState and getCityState send it.
        strCountry = model.country;
        strCityCountry = model.countryCode;
        strState = model.state;
        mCountryLayout.setText(model.country);
        mZipLayout.setText(model.zipCode);
        mStateLayout.setText(model.state);
        mCityLayout.setText(model.city);
        mAddressLayout.setText(model.street);

        // Calling codes arrive without "+", so it is prefixed here and in every spinner row,
        // keeping the comparisons in the selection listeners consistent.
        strCountryCode = "+" + model.homeCountryCallingCode;
        strCellCountryCode = "+" + model.cellCountryCallingCode;
        strLineCountryCode = "+" + model.lineCountryCallingCode;
        tv_home_number_country_code.setText(strCountryCode);
        tv_cell_number_country_code.setText(strCellCountryCode);
        tv_line_number_country_code.setText(strLineCountryCode);

        // The home calling code decides the formatting of all three numbers. With "+1",
        // "5551234567" is shown as "555 123 4567"; otherwise numbers are shown as received.
        if (strCountryCode.equalsIgnoreCase("+1")) {
            mHomeNumber.setText(phoneFormate(model.homePhone));
            mCellNumber.setText(phoneFormate(model.cellPhone));
            mLineNumber.setText(phoneFormate(model.linePhone));
        } else {
            mHomeNumber.setText(model.homePhone);
            mCellNumber.setText(model.cellPhone);
            mLineNumber.setText(model.linePhone);
        }

        mEmailLayout.setText(model.emailAddress);
        // Long time-zone labels are cut to 25 characters plus "...".
        mTimeZoneLayout.setText(setMaxlenght(model.timeZoneInfo + ""));
        DisableEdit = model.disableEdit;
        linename = model.lineName;
        LinePhoneCountryText = model.linePhoneCountry;

        // The country field is made read-only whether or not editing is allowed; only its
        // code-driven lists change.
        mCountryLayout.getEditText().setEnabled(false);
        mCountryLayout.getEditText().setFocusable(false);
        mCountryLayout.setIsSpinner(false);

        // Locks every field and greys the save button. populateCountries is not called, so the
        // spinners stay empty and no selection listeners are attached.
        if (DisableEdit) {
            mCountryLayout.getEditText().setEnabled(false);
            mCountryLayout.getEditText().setFocusable(false);
            mCountryLayout.setIsSpinner(false);

            mZipLayout.getEditText().setEnabled(false);
            mZipLayout.getEditText().setFocusable(false);

            mStateLayout.getEditText().setEnabled(false);
            mStateLayout.getEditText().setFocusable(false);
            mStateLayout.setIsSpinner(false);

            mCityLayout.getEditText().setEnabled(false);
            mCityLayout.getEditText().setFocusable(false);

            mAddressLayout.getEditText().setEnabled(false);
            mAddressLayout.getEditText().setFocusable(false);

            mHomeNumber.getEditText().setEnabled(false);
            mHomeNumber.getEditText().setFocusable(false);
            mCellNumber.getEditText().setEnabled(false);
            mCellNumber.getEditText().setFocusable(false);
            mLineNumber.getEditText().setEnabled(false);
            mLineNumber.getEditText().setFocusable(false);

            mEmailLayout.getEditText().setEnabled(false);
            mEmailLayout.getEditText().setFocusable(false);
            mTimeZoneLayout.getEditText().setEnabled(false);
            mTimeZoneLayout.getEditText().setFocusable(false);
            mTimeZoneLayout.setIsSpinner(false);

            mHomeCountryCode.getEditText().setEnabled(false);
            mHomeCountryCode.getEditText().setFocusable(false);
            mHomeCountryCode.setIsSpinner(false);
            mCellCountryCode.getEditText().setEnabled(false);
            mCellCountryCode.getEditText().setFocusable(false);
            mCellCountryCode.setIsSpinner(false);
            mLineCountryCode.getEditText().setEnabled(false);
            mLineCountryCode.getEditText().setFocusable(false);
            mLineCountryCode.setIsSpinner(false);

            mButtonSave.setClickable(false);
            mButtonSave.setEnabled(false);
            mButtonSave.setFocusable(false);
            mButtonSave.setFocusableInTouchMode(false);
            mButtonSave.setBackground(getResources().getDrawable(R.drawable.rounded_btn_bg_grey));


        } else {
            // Only an editable profile loads the country list, which in turn starts the state,
            // time-zone and listener setup.
            populateCountries(model);
        }

        // Hides the indicator again; by this point populateCountries may have shown it for its own
        // request.
        progressBarHandler.hide();

    }

    //set data of country
    private void populateCountries(final GetPsychicProfileResponseModel model) {
        // Sends the country request and, without waiting for it, calls spinnerItemSelectListner at
        // the end. Listeners are therefore in place before the adapters and selections below fire
        // their first callbacks.
        progressBarHandler.show();
        GetCountryListRequest.getInstance().send(getActivity(), new Listener<GetCountryListResponseModel>() {
            @Override
            public void onSuccess(GetCountryListResponseModel response) {
                try {
                    progressBarHandler.hide();

                    // Resets every first-callback flag so that the selections made from the
                    // profile in this response are treated as a restore, not as user choices.
                    isfirstcountcountry=true;
                    isfirstcountstate=true;
                    isfirstcounthomecountry=true;
                    isfirstcountcellcountry=true;
                    isfirstcountlinecountry=true;
                    isfirstcounttimezone=true;

                    countries = new ArrayList<>();
                    mCountriess.clear();
                    spinnerArray_countryCode.clear();

                    // Builds one spinner row per country and resolves the profile's home, cell and
                    // line phone countries to country codes. The match is case-insensitive.
                    for (GetCountryListResponseModel.DataBean country : response.data) {
                        countries = response.data;
                        mCountriess.add(country.countryName);
                        spinnerArray_countryCode.add("+" + country.countryCallingCode + "-" + country.countryName);
                        if (model.homePhoneCountry.equalsIgnoreCase(country.countryCode)) {
                            sHomeCountryCode = country.countryCode;
                        }
                        if (model.cellPhoneCountry.equalsIgnoreCase(country.countryCode)) {
                            sCellCountryCode = country.countryCode;
                        }
                        if (model.linePhoneCountry.equalsIgnoreCase(country.countryCode)) {
                            sLineCountryCode = country.countryCode;
                        }
                    }

                    //country code spinners
                    if (spinnerArray_countryCode.size() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.item_spinner, spinnerArray_countryCode);
                        spinner_mHomeCountryCode.setAdapter(adapter);
                        int spinnerPosition = countryIndex(model.homePhoneCountry);
                        spinner_mHomeCountryCode.setSelection(spinnerPosition);

                    }
                    if (spinnerArray_countryCode.size() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.item_spinner, spinnerArray_countryCode);
                        spinner_mCellCountryCode.setAdapter(adapter);
                        int spinnerPosition = countryIndex(model.cellPhoneCountry);
                        spinner_mCellCountryCode.setSelection(spinnerPosition);
                    }
                    if (spinnerArray_countryCode.size() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.item_spinner, spinnerArray_countryCode);
                        spinner_mLineCountryCode.setAdapter(adapter);
                        int spinnerPosition = countryIndex(model.linePhoneCountry);
                        spinner_mLineCountryCode.setSelection(spinnerPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
                progressBarHandler.hide();
            }
        });

        //load state and timezone spinners and set country code listeners
        spinnerItemSelectListner();
    }


    /** The calling-code spinners list the countries in order: the row of the country with this code. */
    private int countryIndex(String countryCode) {
        // Linear scan with a case-insensitive match. For example, if "CAN" is the fourth country,
        // the result is 3. It needs countries to be filled, which holds because it is only called
        // from the country response.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).countryCode.equalsIgnoreCase(countryCode)) return i;
        }
        // An unknown or unmatched code selects the first row.
        return 0;
    }

    /**
     * For a displayed country of United States or Canada, fetches states by country code and the
     * time-zone list. It then attaches the three calling-code listeners, each of which updates its
     * label text and the country code sent on save.
     */
    private void spinnerItemSelectListner() {
        // The decision uses the displayed country name, not the country code, and the comparison
        // ignores case.
        if (mCountryLayout.getText().equalsIgnoreCase("United States") || mCountryLayout.getText().equalsIgnoreCase("Canada")) {
            getState(strCityCountry);
            getTimezone();
            //this is populate profile plate set spinner selection values
            if (isfirstcountcountry) {
                // On the first run, strCountry keeps the profile value; the assignment below it
                // only rewrites it with a case-insensitively equal string.
                isfirstcountcountry = false;
                if (strCountry.equalsIgnoreCase(mCountryLayout.getText())) {
                    strCountry = mCountryLayout.getText();
                }
            } else {
                // On later runs the country sent on save follows the displayed country text.
                strCountry = mCountryLayout.getText();
            }
        }else if(strCountryCode.equalsIgnoreCase("+1"))
        {
            // A non-US/Canada country with a "+1" home code clears and enables any blank address
            // fields.
            checkFieldsForEmpty();
        }

        spinner_mHomeCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private boolean state =false;
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The first callback follows the profile's setSelection. It only adopts the row
                // when its calling code equals the profile's; otherwise the label and country code
                // stay as loaded.
                if (isfirstcounthomecountry) {
                    isfirstcounthomecountry = false;
                    mHomeCountryCode.headerTv.setVisibility(View.VISIBLE);
                    // The match is by calling code, so any country sharing the profile's code
                    // passes. Both Canada and the United States, for example, use +1.
                    if (strCountryCode.equalsIgnoreCase("+" + countries.get(position).countryCallingCode)) {
                        tv_home_number_country_code.setText("+" + countries.get(position).countryCallingCode);
                        sHomeCountryCode = countries.get(position).countryCode;
                    }
                }else
                {
                    // Every later selection updates the label and the country code sent on save.
                    mHomeCountryCode.headerTv.setVisibility(View.VISIBLE);
                    tv_home_number_country_code.setText("+" + countries.get(position).countryCallingCode);
                    sHomeCountryCode = countries.get(position).countryCode;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same first-callback and later-callback rules as the home listener, applied to the cell
        // label and sCellCountryCode.
        spinner_mCellCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (isfirstcountcellcountry) {
                    isfirstcountcellcountry = false;
                    mCellCountryCode.headerTv.setVisibility(View.VISIBLE);
                    if (strCellCountryCode.equalsIgnoreCase("+" + countries.get(position).countryCallingCode)) {
                        tv_cell_number_country_code.setText("+" + countries.get(position).countryCallingCode);
                        sCellCountryCode = countries.get(position).countryCode;
                    }
                }else
                {
                    mCellCountryCode.headerTv.setVisibility(View.VISIBLE);
                    tv_cell_number_country_code.setText("+" + countries.get(position).countryCallingCode);
                    sCellCountryCode = countries.get(position).countryCode;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same rules again for the line label and sLineCountryCode; the line label also feeds the
        // test call and the +1 line-number check.
        spinner_mLineCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (isfirstcountlinecountry) {
                    isfirstcountlinecountry = false;
                    mLineCountryCode.headerTv.setVisibility(View.VISIBLE);

                    if (strLineCountryCode.equalsIgnoreCase("+" + countries.get(position).countryCallingCode)) {
                        tv_line_number_country_code.setText("+" + countries.get(position).countryCallingCode);
                        sLineCountryCode = countries.get(position).countryCode;
                    }
                }else
                {
                    mLineCountryCode.headerTv.setVisibility(View.VISIBLE);
                    tv_line_number_country_code.setText("+" + countries.get(position).countryCallingCode);
                    sLineCountryCode = countries.get(position).countryCode;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    //Format number = home,cell,line
    private String phoneFormate(String number) {
        // Returns the first ten characters split 3-3-4 with spaces. A null number throws on
        // length().
        String formatted = "";
        // Anything shorter than ten characters, including empty, gives an empty string, so a
        // nine-digit number is shown blank.
        if (number.length() == 0 || number.length() < 10) {
            formatted = "";
        } else {
            // For example "55512345678" becomes "555 123 4567": characters after the tenth are
            // dropped.
            formatted = number.substring(0, 3) + " " + number.substring(3, 6) + " " + number.substring(6, 10);
        }
        return formatted;
    }

    //set data of state
    private void getState(String mCountrycode) {
        // Fetches the states for a country code. The selection listener is attached below, right
        // after sending, so it is set before the response fills the adapter.
        progressBarHandler.show();
        GetStateRequest.getInstance().send(getActivity(), mCountrycode, new Listener<GetStateResponseModel>() {
            @Override
            public void onSuccess(GetStateResponseModel response) {
                progressBarHandler.hide();

                // Cleared before refilling so that repeated calls do not duplicate rows.
                spinnerArray_state.clear();

                for (GetStateResponseModel.DataBean state : response.data) {
                    spinnerArray_state.add(state.state);
                }
                // With states available, the wrapper switches to spinner mode, and the spinner is
                // read again from it before the adapter is set.
                if (spinnerArray_state.size() > 0) {
                    mStateLayout.setIsSpinner(true);
                    spinner_state = mStateLayout.getSpinner();

                    // The adapter is only built while attached. When detached, a previously built
                    // adapter, or null, is used.
                    if (getActivity() != null) {
                        stateSpinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.item_spinner, spinnerArray_state);
                    }
                    spinner_state.setAdapter(stateSpinnerArrayAdapter);
                    // Selects the row whose text equals the displayed state;
                    // ArrayAdapter.getPosition returns -1 when the name is not in the list.
                    int spinnerPosition = stateSpinnerArrayAdapter.getPosition(mStateLayout.getText());
                    spinner_state.setSelection(spinnerPosition);

                    // Caps the dropdown height through SpinnerHeight.
                    SpinnerHeight(spinner_state);

                    // A loaded list clears any state error icon and error border.
                    mStateLayout.iv_error.setVisibility(View.GONE);
                    mStateLayout.error_layout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border));
                } else {
                    // No states for this country: back to text mode with the state text emptied.
                    mStateLayout.setIsSpinner(false);
                    mStateLayout.setText("");
                }

            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
                progressBarHandler.hide();
            }
        });

        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The first callback keeps the profile state. If the selected row matches it, the
                // spinner is shown; otherwise the profile state stays visible as plain text, the
                // spinner is hidden and the state is flagged invalid.
                if (isfirstcountstate){
                    isfirstcountstate=false;
                    if (strState.equalsIgnoreCase(spinnerArray_state.get(position))) {
                        strState = spinnerArray_state.get(position);
                        mStateLayout.tv_state.setVisibility(View.GONE);
                        spinner_state.setVisibility(View.VISIBLE);

                    }else {
                        mStateLayout.tv_state.setVisibility(View.VISIBLE);
                        mStateLayout.tv_state.setText(strState);
                        spinner_state.setVisibility(View.GONE);
                        stateCodeValidation(false);
                    }
                }else {
                    // Every later selection becomes the state sent on save, is written into the
                    // field text and is marked valid.
                    strState = spinnerArray_state.get(position);
                    mStateLayout.tv_state.setVisibility(View.GONE);
                    mStateLayout.setText(strState);
                    spinner_state.setVisibility(View.VISIBLE);

                    stateCodeValidation(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    //set data of timezone
    private void getTimezone() {
        // Fetches time zones and selects the profile's TimeZoneId. As with states, the listener
        // below is attached before the response arrives.
        progressBarHandler.show();
        GetTimeZoneRequest.getInstance().send(getActivity(), new Listener<GetTimeZoneResponseModel>() {
            @Override
            public void onSuccess(GetTimeZoneResponseModel response) {
                try {
                    // The whole response is ignored when the fragment is detached, including
                    // hiding the progress indicator.
                    if (getActivity() != null) {
                        progressBarHandler.hide();
                        timeZoneListBean = response;
                        List<String> spinnerArray = new ArrayList<String>();
                        for (GetTimeZoneResponseModel.TimeZoneListBean tz : response.timeZoneList) {
                            spinnerArray.add(tz.label);
                            if (spinnerArray.size() > 0) {
                                mTimeZoneLayout.setIsSpinner(true);
                                spinner_timezone = mTimeZoneLayout.getSpinner();
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        R.layout.item_spinner, spinnerArray);
                                spinner_timezone.setAdapter(dataAdapter);
                                // The index of the entry whose id equals TimeZoneId; the last
                                // match wins, and the value stays -1 when none matches.
                                int spinnerPosition = -1;
                                for (int i = 0; i < response.timeZoneList.size(); i++) {
                                    if (response.timeZoneList.get(i).id == TimeZoneId) spinnerPosition = i;
                                }
                                spinner_timezone.setSelection(spinnerPosition);
                            } else {
                                mTimeZoneLayout.setIsSpinner(false);
                                mTimeZoneLayout.setText("");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
                progressBarHandler.hide();
            }
        });

        spinner_timezone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The first callback leaves TimeZoneId as loaded, since the assignment only
                // rewrites an equal value.
                if (isfirstcounttimezone){
                    isfirstcounttimezone=false;
                    if (TimeZoneId ==timeZoneListBean.timeZoneList.get(position).id){
                        TimeZoneId = timeZoneListBean.timeZoneList.get(position).id;
                    }
                }else {
                    // Every later selection replaces the id sent on save and shows the shortened
                    // label.
                    TimeZoneId = timeZoneListBean.timeZoneList.get(position).id;
                    mTimeZoneLayout.setText(setMaxlenght(timeZoneListBean.timeZoneList.get(position).label));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    //set data of testcall button
    private void getTestCall(String num) {
        // Sends the combined calling code and number for a test call. The response is only used to
        // hide the progress indicator.
        progressBarHandler.show();
        PsychicTestCallRequest.getInstance().send(getActivity(), num, new Listener<PsychicTestCallResponseModel>() {
            @Override
            public void onSuccess(PsychicTestCallResponseModel response) {
                progressBarHandler.hide();
            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
                progressBarHandler.hide();
            }
        });
    }

    //get city and state of postal/zip code
    public void getCityState(String countryName, String postalcode) {
        // Looks up city and state for a country code and postal code. On success the city field is
        // overwritten and the state is applied.
        GetCityStateRequest.getInstance().send(getContext(), countryName, postalcode,
                new Listener<GetCityStateResponsemodel>() {
                    @Override
                    public void onSuccess(GetCityStateResponsemodel response) {
                        progressBarHandler.hide();
                        String city = response.city;
                        mCityLayout.setText(city);

                        String stateLabel = response.stateName;
                        // With a loaded state list, the row of the returned state name is
                        // selected, which can fire the state listener. Without one, the name is
                        // written as plain text.
                        if (stateSpinnerArrayAdapter != null) {
                            int spinnerPosition = stateSpinnerArrayAdapter.getPosition(stateLabel);
                            spinner_state.setSelection(spinnerPosition);
                        } else {
                            mStateLayout.setText(stateLabel);
                        }
                        // Set in both branches, so save sends the looked-up state even when it is
                        // not in the spinner list.
                        strState = stateLabel;

                    }

                    @Override
                    public void onFailure(int errorCode, VolleyError error) {
                        progressBarHandler.hide();
                    }
                });
    }

    //update psychic data
    private void saveData(String country, String postal, String state, String city, String street,
                          String homePhoneCountry, String homePhone, String cellPhoneCountry,
                          String cellPhone, String linePhoneCountry, String linePhone,
                          String emailAddress) {
        // Builds the update model from the given values plus the fields TimeZoneId, DisableEdit,
        // linename and LinePhoneCountryText.
        progressBarHandler.show();
        UpdatePsychicDataRequestModel request = new UpdatePsychicDataRequestModel(psychic_id,
                country, postal, state, city, street, homePhoneCountry, homePhone, cellPhoneCountry,
                cellPhone, linePhoneCountry, linePhone, emailAddress, TimeZoneId,
                DisableEdit, linename, LinePhoneCountryText);

        UpdatePsychicProfileDataRequest.getInstance().send(getContext(), request, new Listener<UpdatePsychicDataResponseModel>() {
            @Override
            public void onSuccess(UpdatePsychicDataResponseModel response) {
                progressBarHandler.hide();

                // The server's isProfileUpdated flag picks a success or failure dialog. A network
                // failure only hides the indicator and shows no dialog.
                if (response.isProfileUpdated) {
                    //show alert dialog
                    setErrorDialog("Profile Update", "Your profile was updated successfully.");
                } else {
                    //show alert dialog
                    setErrorDialog("Server Unresponsive", "Could not update profile.");
                }

            }

            @Override
            public void onFailure(int errorCode, VolleyError error) {
                progressBarHandler.hide();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id between the save and test-call buttons.
        switch (v.getId()) {
            case R.id.btn_save:
                save();
                break;
            case R.id.btn_test_call:
                // Strips "+" from the line calling code and spaces from the line number, then
                // joins them; for example "+1" and "555 123 4567" give "15551234567".
                String countryCode = removeWords(tv_line_number_country_code.getText().toString(), "+");
                phoneNumber = removephonesymbolWords(mLineNumber.getText().toString(), " ");
                getTestCall(countryCode + phoneNumber);
                break;
        }
    }

    /**
     * Country and state come from strCountry and strState rather than the displayed text, and the
     * phone countries from the s*CountryCode fields. Spaces are removed from the numbers, so "555
     * 123 4567" is sent as "5551234567".
     */
    public void save() {
        String mZip = mZipLayout.getText().toString();
        String mCity = mCityLayout.getText().toString();
        String mAddress = mAddressLayout.getText().toString();
        String mHomeCountryCode = sHomeCountryCode;
        String mHomeNumber = removephonesymbolWords(this.mHomeNumber.getText().toString(), " ");
        String mCellCountryCode = sCellCountryCode;
        String mCellNumber = removephonesymbolWords(this.mCellNumber.getText().toString(), " ");
        String mLineCountryCode = sLineCountryCode;
        String mLineNumber = removephonesymbolWords(this.mLineNumber.getText().toString(), " ");
        String mEmail = mEmailLayout.getText().toString();

        saveData(strCountry, mZip, strState, mCity, mAddress, mHomeCountryCode, mHomeNumber,
                mCellCountryCode, mCellNumber, mLineCountryCode, mLineNumber, mEmail);
    }

    /**
     * String.replace removes every occurrence of the literal text; for example "+44" with "+"
     * gives "44".
     */
    private String removeWords(String data, String removeData) {

        data = data.replace(removeData, "");
        return data;
    }

    /**
     * Same literal replacement, used here to strip spaces from phone numbers.
     */
    private String removephonesymbolWords(String data, String removeData) {

        data = data.replace(removeData, "");
        return data;
    }

    /**
     * Shows a dialog with a single OK button that performs no action. Any exception while building
     * or showing it is printed and dropped.
     */
    private void setErrorDialog(String headerMsg, String message) {
        try {
            List<String> buttons = new ArrayList<>();
            buttons.add("OK");
            new AppDialog(getActivity(), buttons, headerMsg, message, new AppDialog.OnButtonItemClick() {
                @Override
                public void onButtonClick(int buttonPosition) {
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Finds the changed field by comparing the hash of each field's text with the hash of s. The
     * first match in the else-if chain gets validated, and a separate check then applies zip
     * length rules and may start the city/state lookup.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            // Every field's text is read on each change, whichever field fired it.
            mPostalCode = mZipLayout.getText().toString();
            String mEmail = mEmailLayout.getText().toString();
            String mZip = mZipLayout.getText().toString();
            String mState = mStateLayout.getText().toString();
            String mCity = mCityLayout.getText().toString();
            String mAddress = mAddressLayout.getText().toString();
            String homeNumber = mHomeNumber.getText().toString();
            String cellNumber = mCellNumber.getText().toString();
            String lineNumber = mLineNumber.getText().toString();
            // Validation is skipped while detached, because the drawables come from
            // getResources().
            if (getActivity() != null) {
                //validation email
                if (mEmailLayout.getEditText().getText().hashCode() == (s.hashCode())) {

                    // Email is flagged invalid, with error icon and border, when it is empty or
                    // fails Validation.isEmailValid.
                    if (strCountryCode.equalsIgnoreCase("+1")) {
                        if (!Validation.isEmailValid(mEmail) || TextUtils.isEmpty(mEmail)) {
                            mEmailLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border_error));
                            mEmailLayout.iv_error.setVisibility(View.VISIBLE);
                            isEmailValid = false;
                        } else {
                            mEmailLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border));
                            mEmailLayout.iv_error.setVisibility(View.GONE);
                            isEmailValid = true;
                        }
                    } else {
                        if (!Validation.isEmailValid(mEmail) || TextUtils.isEmpty(mEmail)) {
                            mEmailLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border_error));
                            mEmailLayout.iv_error.setVisibility(View.VISIBLE);
                            isEmailValid = false;
                        } else {
                            mEmailLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border));
                            mEmailLayout.iv_error.setVisibility(View.GONE);
                            isEmailValid = true;
                        }
                    }
                }
                //validation zip
                else if (mZipLayout.getEditText().
                        getText().hashCode() == (s.hashCode())) {
                    // Non-empty zip is marked valid here; the length check further down can mark
                    // it invalid again during the same change.
                    if (TextUtils.isEmpty(mZip)) {
                        zipCodeValidation(false);
                    } else {
                        zipCodeValidation(true);
                    }
                }
                //validation state
                else if (mStateLayout.getEditText().
                        getText().hashCode() == (s.hashCode())) {
                    // The state text is only required to be non-empty.
                    if (TextUtils.isEmpty(mState)) {
                        stateCodeValidation(false);
                    } else {
                        stateCodeValidation(true);
                    }
                }
                //validation city
                else if (mCityLayout.getEditText().
                        getText().hashCode() == (s.hashCode())) {
                    // City is only required to be non-empty; the flag drives the save button.
                    if (TextUtils.isEmpty(mCity)) {
                        mCityLayout.iv_error.setVisibility(View.VISIBLE);
                        mCityLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border_error));
                        isCityValid = false;
                    } else {
                        mCityLayout.iv_error.setVisibility(View.GONE);
                        mCityLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border));
                        isCityValid = true;
                    }
                }
                //validation address
                else if (mAddressLayout.getEditText().
                        getText().hashCode() == (s.hashCode())) {
                    // Street address is only required to be non-empty.
                    if (TextUtils.isEmpty(mAddress)) {
                        mAddressLayout.iv_error.setVisibility(View.VISIBLE);
                        mAddressLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border_error));
                        isAddressValid = false;
                    } else {
                        mAddressLayout.iv_error.setVisibility(View.GONE);
                        mAddressLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border));
                        isAddressValid = true;
                    }
                }
                //validation home
                else if (mHomeNumber.getEditText().
                        getText().hashCode() == (s.hashCode())) {
                    // Home number is only required to be non-empty; the phone fields use the
                    // bottom-line drawables instead of the rounded border.
                    if (TextUtils.isEmpty(homeNumber)) {
                        mHomeNumber.iv_error.setVisibility(View.VISIBLE);
                        mHomeNumber.setBackground(getResources().getDrawable(R.drawable.input_botton_line_orange_border));
                        isHomeNumberValid = false;
                    } else {
                        mHomeNumber.iv_error.setVisibility(View.GONE);
                        mHomeNumber.setBackground(getResources().getDrawable(R.drawable.input_botton_line));
                        isHomeNumberValid = true;
                    }
                    //validation cell
                } else if (mCellNumber.getEditText().
                        getText().hashCode() == (s.hashCode())) {
                    // Cell number is only required to be non-empty.
                    if (TextUtils.isEmpty(cellNumber)) {
                        mCellNumber.iv_error.setVisibility(View.VISIBLE);
                        mCellNumber.setBackground(getResources().getDrawable(R.drawable.input_botton_line_orange_border));
                        isCellNumberValid = false;
                    } else {
                        mCellNumber.iv_error.setVisibility(View.GONE);
                        mCellNumber.setBackground(getResources().getDrawable(R.drawable.input_botton_line));

                        isCellNumberValid = true;
                    }
                    //validation line
                } else if (mLineNumber.getEditText().
                        getText().hashCode() == (s.hashCode())) {
                    // Line validation also recolours the test-call button: grey-tinted when
                    // invalid and orange when valid.
                    try {
                        // Dashes are removed before the mobile-number check; spaces are left in
                        // place.
                        phoneNumber = removeWords(mLineNumber.getText().toString(), "-");
                        // Nothing is validated while the line calling-code label is empty.
                        if (!Validation.isEmptyString(tv_line_number_country_code.getText())) {
                            // With a "+1" line code the number must pass
                            // Validation.ismobilenoValid; for other codes it only needs to be
                            // non-empty.
                            if (tv_line_number_country_code.getText().equalsIgnoreCase("+1")) {
                                if (TextUtils.isEmpty(lineNumber) || !Validation.ismobilenoValid(phoneNumber)) {
                                    mLineNumber.iv_error.setVisibility(View.VISIBLE);
                                    mLineNumber.setBackground(getResources().getDrawable(R.drawable.input_botton_line_orange_border));
                                    isLineNumberValid = false;
                                    mBtnTestCall.setBackground(getResources().getDrawable(R.drawable.rounded_btn_bg_orange_new_grey));
                                } else {
                                    mLineNumber.iv_error.setVisibility(View.GONE);
                                    mLineNumber.setBackground(getResources().getDrawable(R.drawable.input_botton_line));
                                    isLineNumberValid = true;
                                    mBtnTestCall.setBackground(getResources().getDrawable(R.drawable.rounded_btn_bg_orange_new));
                                }
                            } else {
                                if (TextUtils.isEmpty(lineNumber)) {
                                    mLineNumber.iv_error.setVisibility(View.VISIBLE);
                                    mLineNumber.setBackground(getResources().getDrawable(R.drawable.input_botton_line_orange_border));
                                    isLineNumberValid = false;
                                    mBtnTestCall.setBackground(getResources().getDrawable(R.drawable.rounded_btn_bg_orange_new_grey));
                                } else {
                                    mLineNumber.iv_error.setVisibility(View.GONE);
                                    mLineNumber.setBackground(getResources().getDrawable(R.drawable.input_botton_line));
                                    isLineNumberValid = true;
                                    mBtnTestCall.setBackground(getResources().getDrawable(R.drawable.rounded_btn_bg_orange_new));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //if edit country set zipcode validation
                if (mZipLayout.getEditText().getText().hashCode() == (s.hashCode())
                        && !Validation.isEmptyString(strCityCountry)) {
                    // Runs after the chain for a zip change when a country code is known. The
                    // length rules are exact for "USA" and "CAN" and loose for everything else.
                    if (strCityCountry.equals("USA")) {
                        // A USA zip must have exactly five characters: "1234" and "123456" fail,
                        // and "12345" may trigger the lookup.
                        if (mPostalCode.length() != 5) {
                            zipCodeValidation(false);
                        } else {
                            // A valid length alone does not mark the zip valid here; that was
                            // already done above for non-empty text.
                            if (isZipCodeEnable) {
                                getCityState(strCityCountry, mPostalCode);

                            } else {
                                isZipCodeEnable =true;
                            }
                        }
                    } else if (strCityCountry.equals("CAN")) {

                        // A Canadian code must have six or seven characters, so both "K1A0B1" and
                        // "K1A 0B1" pass and eight or more fail.
                        if (mPostalCode.length() < 6 || mPostalCode.length() >= 8) {
                            zipCodeValidation(false);
                        } else {
                            if (isZipCodeEnable) {
                                getCityState(strCityCountry, mPostalCode);
                            } else {
                                isZipCodeEnable =true;
                            }
                        }
                    } else {
                        // Any other country needs at least two characters.
                        if (mPostalCode.length() <= 1) {
                            zipCodeValidation(false);
                        } else {
                            if (isZipCodeEnable) {
                                getCityState(strCityCountry, mPostalCode);

                            } else {
                                isZipCodeEnable =true;
                            }
                        }
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the error icon, border and isStateValid together; the touch listener, the state
     * listener and onTextChanged all use it.
     */
    private void stateCodeValidation(boolean ValidCode) {
        if (!ValidCode) {
            mStateLayout.iv_error.setVisibility(View.VISIBLE);
            mStateLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border_error));
            isStateValid = false;

        } else {
            mStateLayout.iv_error.setVisibility(View.GONE);
            mStateLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border));
            isStateValid = true;
        }
    }

    /**
     * Sets the error icon, border and isZipValid together for the zip field.
     */
    private void zipCodeValidation(boolean ValidCode) {
        if (!ValidCode) {
            mZipLayout.iv_error.setVisibility(View.VISIBLE);
            mZipLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border_error));
            isZipValid = false;

        } else {
            mZipLayout.iv_error.setVisibility(View.GONE);
            mZipLayout.setBackground(getResources().getDrawable(R.drawable.et_rounded_border));
            isZipValid = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged for each edit of any of the eight fields, so the save button
        // follows every keystroke.
        checkAllFieldValidation();
    }

    //set case save button only when all field valid
    private void checkAllFieldValidation() {
        // DisableEdit always wins and keeps save grey. Otherwise save and test call become
        // clickable only when all eight flags are true, so one invalid field disables the test
        // call too.
        try {
            if (mButtonSave != null) {
                if (DisableEdit) {
                    mButtonSave.setBackground(getResources().getDrawable(R.drawable.rounded_btn_bg_grey));
                    mButtonSave.setClickable(false);

                } else if (isEmailValid && isZipValid && isStateValid && isCityValid && isAddressValid &&
                        isHomeNumberValid && isCellNumberValid && isLineNumberValid) {
                    mButtonSave.setBackground(getResources().getDrawable(R.drawable.rounded_btn_bg_orange));
                    mButtonSave.setClickable(true);
                    mBtnTestCall.setClickable(true);
                } else {
                    mButtonSave.setBackground(getResources().getDrawable(R.drawable.rounded_btn_bg_grey));
                    mButtonSave.setClickable(false);
                    mBtnTestCall.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //check fields enable or not
    public void checkFieldsForEmpty() {
        // Each address field whose trimmed text is blank is enabled and emptied; whitespace-only
        // text counts as blank.
        if (Validation.isEmptyString(mZipLayout.getText().toString().trim())) {
            mZipLayout.getEditText().setEnabled(true);
            mZipLayout.getEditText().setText("");
        }
        if (Validation.isEmptyString(mStateLayout.getText().toString().trim())) {
            mStateLayout.getEditText().setEnabled(true);
            mStateLayout.getEditText().setText("");
            // An emptied state field also returns to text mode so it can be typed.
            mStateLayout.setIsSpinner(false);
        }
        if (Validation.isEmptyString(mCityLayout.getText().toString().trim())) {
            mCityLayout.getEditText().setEnabled(true);
            mCityLayout.getEditText().setText("");
        }
        if (Validation.isEmptyString(mAddressLayout.getText().toString().trim())) {
            mAddressLayout.getEditText().setEnabled(true);
            mAddressLayout.getEditText().setText("");
        }
    }

    /**
     * Shortens display text: a 30-character label becomes its first 25 characters plus "...", 28
     * characters in all, while text of 25 or fewer characters is returned as is.
     */
    String setMaxlenght(String text) {
        String displayText = text;
        if (MAX_LENGHT < text.length()) {
            displayText = text.substring(0, MAX_LENGHT);
            displayText = displayText + "...";
        }

        return displayText;
    }

    /**
     * Caps the height of a spinner's dropdown list.
     */
    private void SpinnerHeight(Spinner mSpinner) {


        // Reads Spinner's private mPopup field by reflection. A missing field, a popup that is not
        // a ListPopupWindow, or denied access leaves the default height.
        try {
            //FOR SPINNER CHANGE DROP DWON LIST HEIGHT
            final Field popup = Spinner.class.getDeclaredField("mPopup");
            // Required before get(), because mPopup is a private field of Spinner.
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mSpinner);

            // Set popupWindow height to 300px
            popupWindow.setHeight(300);

        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }
    }

}
