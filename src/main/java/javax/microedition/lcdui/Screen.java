package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.briviro.core.JavaApplicationManager;

/**
 * A Displayable shown as an Android view: its title, its items with their labels, then one button
 * for each command, which fires it.
 */
public abstract class Screen extends Displayable {

	/**
	 * Read once, when the view is built.
	 */
	final ArrayList<Item> items = new ArrayList<Item>();

	private final String title;

	Screen(String title) {
		this.title = title;
	}

	@Override
	public int getDisplayableType() {
		// 2 marks a Screen for updateDisplayable; Form and TextBox share it.
		return 2;
	}

	/**
	 * Builds the view on its first call, with the items and commands added until then.
	 */
	@Override
	public View getView() {
		if (super.getView() == null) {
			// The view is built with the application's activity as its context.
			setView(createView(JavaApplicationManager.getInstance().getAndroidActivityProxy()
					.getActivity()));
		}
		return super.getView();
	}

	private View createView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A null title adds no text.
		addText(layout, title);
		for (Item item : items) {
			addText(layout, item.label);
			layout.addView(item.createView(context));
		}
		// Final so the click listener can capture it; each button fires its own command.
		for (final Command command : commands) {
			Button button = new Button(context);
			button.setText(command.getLabel());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sent through Display, so the command runs under the display's lock, apart
					// from key events.
					Display.getCurrentDisplayAccess().commandAction(command, Screen.this);
				}
			});
			layout.addView(button);
		}
		return layout;
	}

	private static void addText(LinearLayout layout, String text) {
		if (text != null) {
			TextView view = new TextView(layout.getContext());
			view.setText(text);
			layout.addView(view);
		}
	}
}
