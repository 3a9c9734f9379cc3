package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;

/**
 * A part of a Screen with an optional label; it gives the Android view that shows it.
 */
public abstract class Item {

	/**
	 * Shown as text above the item's view; null shows no label.
	 */
	final String label;

	Item(String label) {
		this.label = label;
	}

	/** Creates the view that shows this item; called once, when its screen builds its view. */
	abstract View createView(Context context);
}
