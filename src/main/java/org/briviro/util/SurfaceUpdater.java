package org.briviro.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The view that shows the device's screen buffer: the device asks it to redraw the buffer, fully
 * (clip null) or in part.
 */
public interface SurfaceUpdater {

	/**
	 * clip has exclusive right and bottom, as in Rect; null redraws the whole buffer.
	 */
	void updateSurface(Rect clip);

	boolean isFinishRepaint();

	void onDestroy();

	View getSurfaceView();

	Bitmap getVirtualScreen();
}
