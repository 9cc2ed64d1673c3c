/*
 * Compound input view that inflates round_edit_text_layout into itself and then configures the
 * inner edit text from the view's XML attributes: input type, maximum length, header text used as
 * the hint, spinner mode, arrow visibility and large centred text. The constructor reads every
 * attribute into locals and recycles the TypedArray before it inflates and looks up the child
 * views; the setters it then calls rely on those lookups having run. Callers reach the inner
 * widgets through getEditText and getSpinner, or through getText and setText.
 */
package com.valralin.psychicapp.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valralin.psychicapp.R;
import com.valralin.psychicapp.customs.CustomFontEditText;

/**
 * @Desc This Round EditText caters the functionality with different Patterns
 */
public class RoundEditTextView extends LinearLayout {
	/**
	 * Public so that screens can show or restyle the error row directly; these fields are assigned
	 * during construction from the inflated layout.
	 */
	public RelativeLayout error_layout;
	public TextView headerTv,tv_padding,tv_arrow,tv_state;
	public ImageView iv_error,img_drop_down;
	CustomFontEditText title;
	Spinner spinner;

	public RoundEditTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		// Every attribute is copied into a local before recycle, because the TypedArray must not
		// be read after it is recycled.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RoundEditTextView, 0, 0);

		String txt = array.getString(R.styleable.RoundEditTextView_header);
		int bg = array.getColor(R.styleable.RoundEditTextView_borderColor,
				R.color.profile_et_border_color);

		int type = array.getInt(R.styleable.RoundEditTextView_inputType,
				InputType.TYPE_CLASS_TEXT);
		// When the attribute is absent, input is capped at 100 characters.
		int MaxLength = array.getInt(
				R.styleable.RoundEditTextView_maxLength, 100);
		boolean isspinner = array.getBoolean(
				R.styleable.RoundEditTextView_isSpinner, false);
		boolean isArrow = array.getBoolean(
				R.styleable.RoundEditTextView_isArrow, false);
		boolean islargeText = array.getBoolean(
				R.styleable.RoundEditTextView_isLargeText, false);
		boolean isState = array.getBoolean(
				R.styleable.RoundEditTextView_isState, false);


		array.recycle();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's children become children of this LinearLayout;
		// each findViewById below depends on that.
		inflater.inflate(R.layout.round_edit_text_layout, this, true);
		title = findViewById(R.id.et_email);
		tv_padding = findViewById(R.id.tv_padding);
		tv_arrow=findViewById(R.id.tv_arrow);
		tv_state=findViewById(R.id.tv_state);
		spinner=findViewById(R.id.spinner);
		img_drop_down=findViewById(R.id.img_drop_down);



		//Set InputType
		title.setInputType(type);
		//set Spinner
		setIsSpinner(isspinner);
		// These setters touch tv_arrow, tv_padding and the edit text, so they must run after the
		// lookups above.
		setIsArrow(isArrow);
		setTextSize(islargeText);

		// Installing this array replaces any filters the edit text had, leaving the length cap as
		// its only filter.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(MaxLength);
		title.setFilters(FilterArray);
		headerTv = findViewById(R.id.txt_error_email);
		headerTv.setText(txt);
		// The header text doubles as the hint; since the header view is hidden, the hint is the
		// only place the text shows.
		title.setHint(txt);
		headerTv.setVisibility(View.GONE);

		error_layout = findViewById(R.id.lay_email);
		iv_error = findViewById(R.id.iv_error);

		
		title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (title.getText().toString().length() > 0) {

					headerTv.setVisibility(View.GONE);
				} else {

					
					headerTv.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * Large mode sets a pixel size taken from a dimension resource, loads a semibold font from
	 * assets on each call and shows the padding view; otherwise it only hides the padding view.
	 */
	private void setTextSize(boolean islargeText) {
		if(islargeText){
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_space_5));
			Typeface font = Typeface.createFromAsset(title.getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
			title.setTypeface(font);
			setAlisgnCenter(true);
		}else{
			setAlisgnCenter(false);
		}
		
	}
	/**
	 * With a null attribute set, the styled attributes return their defaults: text input, a 100
	 * character cap and every flag false.
	 */
	public RoundEditTextView(final Context context) {
		this(context, null);
	}

	public String getText() {
		return title.getText().toString();
	}
	
	public void setText(String text) {
		 title.setText(text);
	}

	public EditText getEditText() {
		return title;
	}
	public Spinner getSpinner() {
		return spinner;
	}

	/**
	 * @param isAlisgnCenter whether or not text alignment is center
	 */
	public void setAlisgnCenter(boolean isAlisgnCenter) {
		// The centring effect comes from the layout's tv_padding view; this method only toggles
		// that view's visibility.
		if(isAlisgnCenter){
			tv_padding.setVisibility(View.VISIBLE);
		}else{
			tv_padding.setVisibility(View.GONE);
		}
	}
	/**
	 * @param isspinner whether or not TextView is spinner
	 */
	public void setIsSpinner(boolean isspinner){
		// Spinner mode shows the spinner and drop-down icon and disables both this layout and the
		// edit text, so the field can't be typed into. The else branch changes only visibility and
		// does not re-enable them.
		if (isspinner) {
			spinner.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			img_drop_down.setVisibility(View.VISIBLE);
			this.setEnabled(false);
			title.setEnabled(false);
		} else {
			img_drop_down.setVisibility(View.GONE);
			spinner.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param isArrow whether or not arrow appears in textview
	 */
	public void setIsArrow(boolean isArrow){
		if (isArrow) {
			tv_arrow.setVisibility(View.VISIBLE);
		} else {
			tv_arrow.setVisibility(View.GONE);
		}
	}


}
