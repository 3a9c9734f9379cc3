package javax.microedition.lcdui;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import org.briviro.core.JavaApplicationManager;

/**
 * An editable text item, shown as an Android EditText.
 */
public class TextField extends Item {

	public static final int ANY = 0;

	private final String text;

	private final int maxSize;

	private EditText editText;

	/**
	 * Only ANY input is supported, so the constraints are not kept.
	 */
	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		// A null initial text becomes empty.
		this.text = text != null ? text : "";
		this.maxSize = maxSize;
	}

	/** The text the user typed, or the initial text while the field is not shown yet. */
	public String getString() {
		// The typed text is read only after the view exists.
		return editText != null ? editText.getText().toString() : text;
	}

	@Override
	View createView(Context context) {
		editText = new EditText(context);
		// The filter caps the typed length at maxSize; with 0 no text can be typed.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		editText.setText(text);
		JavaApplicationManager.getInstance().getAndroidActivityProxy().registerEditText(editText);
		return editText;
	}
}
