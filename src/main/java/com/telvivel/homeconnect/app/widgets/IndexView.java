package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * The Class IndexView.
 */
@SuppressWarnings({"PMD.AccessorClassGeneration", "PMD.AccessorMethodGeneration", "unused"})
public class IndexView extends RelativeLayout {

	/** The index text. */
	private TextView indexText;

	/**
	 * Instantiates a new index view.
	 * 
	 * @param context
	 *            the context
	 */
	public IndexView(final Context context) {
		// Without attrs or a style, no index is set and the text view keeps whatever the layout
		// gives it.
		super(context);
		initFromAttributes(null, null);
	}

	/**
	 * Instantiates a new index view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public IndexView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs, null);
	}

	/**
	 * Instantiates a new index view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyleAttr
	 *            the def style attr
	 */
	public IndexView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initFromAttributes(attrs, defStyleAttr);
	}

	/**
	 * Inits from attributes.
	 * 
	 * @param attrs
	 *            the attrs
	 * @param defStyleAttr
	 *            the def style attr
	 */
	private void initFromAttributes(AttributeSet attrs, final Integer defStyleAttr) {
		inflate(getContext(), R.layout.widgets_index_view, this);
		indexText = (TextView) findViewById(R.id.widgets_index_view_index_text_view);
		TypedArray attributes = null;
		if (attrs != null) {
			attributes = getContext().obtainStyledAttributes(attrs, R.styleable.IndexView);
		}
		else if (defStyleAttr != null) {
			attributes = getContext().obtainStyledAttributes(defStyleAttr, R.styleable.IndexView);
		}
		if (attributes != null) {
			// Index 0 is the first entry of R.styleable.IndexView. If that attribute is
			// missing, getString returns null.
			setIndex(attributes.getString(0));
		}

		// The TypedArray is recycled only after setIndex has read from it, because a recycled
		// array must not be read again.
		if (attributes != null) {
			attributes.recycle();
		}
	}

	/**
	 * Sets the index.
	 * 
	 * @param index
	 *            the new index
	 */
	public void setIndex(String index) {
		indexText.setText(index);
	}
}
