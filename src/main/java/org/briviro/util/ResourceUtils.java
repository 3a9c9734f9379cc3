/*
 * Turns resource names and comma-separated strings into Android resource ids, rectangles and
 * bitmaps, finding drawable and raw ids by reflection on the generated R classes. Bitmaps are
 * decoded with the Resources of the activity held by the JavaApplicationManager singleton's proxy,
 * so that proxy must be set up before any bitmap is loaded.
 */
package org.briviro.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import org.briviro.core.JavaApplicationManager;
import org.briviro.core.R;

public final class ResourceUtils {

	/**
	 * Any reflection failure, such as an unknown field name, becomes an IOException carrying the
	 * name.
	 */
	private static int getImageId(final String id) throws IOException {
		try {
			return R.drawable.class.getField(id).getInt(null);
		} catch (final Exception e) {
			throw new IOException("Fail to get resource id:" + id);
		}
	}

	public static int getRawId(final String id) throws IOException {
		try {
			return R.raw.class.getField(id).getInt(null);
		} catch (final Exception e) {
			throw new IOException("Fail to get raw id:" + id);
		}
	}

	/**
	 * Input is "x,y,w,h": for example "10, 20, 30, 40" gives left 10, top 20, right 40, bottom 60;
	 * a part that is not an integer throws NumberFormatException.
	 */
	public static android.graphics.Rect tranStringToRect(final String rstr)
			throws IllegalArgumentException {
		if (rstr == null) {
			throw new IllegalArgumentException("Rect string couldn't be null.");
		}

		final String[] rectString = rstr.split(",");
		if (rectString.length != 4) {
			throw new IllegalArgumentException("Invalid rect string:" + rstr);
		}
		final int x = Integer.parseInt(rectString[0].trim());
		final int y = Integer.parseInt(rectString[1].trim());
		final int w = Integer.parseInt(rectString[2].trim());
		final int h = Integer.parseInt(rectString[3].trim());

		return new android.graphics.Rect(x, y, x + w, y + h);

	}

	public static Bitmap loadSingleBitmap(final String imgUri) throws IOException {
		if (imgUri == null) {
			throw new IOException("Bitmap string couldn't be null.");
		}

		final Resources res = JavaApplicationManager.getInstance()
				.getAndroidActivityProxy().getActivity().getResources();
		final Bitmap bmp;
		try {
			// Failures from the id lookup or decoding are rewrapped with the name and cause text.
			bmp = BitmapFactory.decodeResource(res, getImageId(imgUri.trim()));
		} catch (final Exception e2) {
			throw new IOException("Fail to load bitmap " + imgUri + ":"
					+ e2.toString());
		}
		return bmp;
	}

	public static Bitmap[] loadMultiBitmaps(String imgUris) throws IOException {
		if (imgUris == null) {
			throw new IOException("Bitmap string couldn't be null.");
		}

		final String[] imgUrisArray = imgUris.split(",");
		// Because split drops trailing empty strings, input made only of commas gives an empty
		// array and null is returned, while an empty string yields one empty name that fails to
		// load.
		if (imgUrisArray.length > 0) {
			final Bitmap[] retBmps = new Bitmap[imgUrisArray.length];
			// Loading stops with an exception at the first name that fails, so no partial array is
			// returned.
			for (int i = 0; i < imgUrisArray.length; i++) {
				retBmps[i] = loadSingleBitmap(imgUrisArray[i].trim());
			}
			return retBmps;
		}
		return null;
	}

}
