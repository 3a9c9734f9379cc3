/*
 * Starts TestMIDlet4 and checks that its Form becomes Android widgets under the activity's content
 * view. Pressing ok switches the content to the device's surface view showing the typed text. The
 * back key restores the same Form and the same EditText with its text kept.
 */
package org.briviro.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.briviro.core.DeviceManager;
import org.briviro.core.Frames;
import org.briviro.core.JmeRunner;
import org.briviro.core.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(JmeRunner.class)
public class TestMIDlet4Test {

	/** The form shows "bbb", label "aa", the field "bbbbb" and "ok"; ok draws the typed text, Enter ("back") returns. */
	@Test
	public void formTextGoesToCanvasAndBack() throws Exception {
		Phone.start("org.briviro.test.TestMIDlet4");
		Form form = (Form) Display.getDisplay(null).getCurrent();
		List<View> views = views(content());
		// views.get(0) is left unchecked; the items follow depth first from index 1.
		assertEquals("bbb", ((TextView) views.get(1)).getText().toString());
		assertEquals("aa", ((TextView) views.get(2)).getText().toString());
		EditText field = (EditText) views.get(3);
		assertEquals("bbbbb", field.getText().toString());
		Button ok = (Button) views.get(4);
		assertEquals("ok", ok.getText().toString());
		assertEquals(5, views.size());

		field.setText("Hello");
		ok.performClick();
		// The 300 ms idle lets the MIDlet's switch to its canvas complete before the display is
		// read back.
		Phone.idle(300);
		TestMIDlet4.TestCanvas canvas = (TestMIDlet4.TestCanvas) Display.getDisplay(null).getCurrent();
		assertEquals("Hello", canvas.getString());
		// The canvas is shown through the surface view, which takes the form's place as the
		// content's first child.
		assertSame(DeviceManager.device.getSurfaceUpdater().getSurfaceView(), content().getChildAt(0));
		Bitmap s = Phone.screen();
		assertTrue(Frames.has(s, 0, 0, 60, 24, 0xFFFFFFFF));
		assertEquals(0xFF000000, s.getPixel(200, 200));

		Phone.key(66);
		assertSame(form, Display.getDisplay(null).getCurrent());
		// assertSame shows the form's views are reused, not rebuilt, so the typed text survives.
		assertSame(field, views(content()).get(3));
		assertEquals("Hello", field.getText().toString());
	}

	private static ViewGroup content() {
		return (ViewGroup) Phone.activity.findViewById(android.R.id.content);
	}

	/** The content view's tree, depth first, without the content frame itself. */
	private static List<View> views(View root) {
		List<View> all = new ArrayList<View>();
		// Casts root to ViewGroup without a check; recursion only descends into children that are
		// ViewGroups.
		for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
			View v = ((ViewGroup) root).getChildAt(i);
			all.add(v);
			if (v instanceof ViewGroup) {
				all.addAll(views(v));
			}
		}
		return all;
	}
}
