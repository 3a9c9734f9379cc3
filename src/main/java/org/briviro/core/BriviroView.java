/*
 * Paints the emulated screen onto a surface. It draws only while the surface exists and the view
 * is attached to a window. Each draw locks the holder's canvas, fills it with black and lets
 * VirtualDeviceManager draw with an optional clip. Surface callbacks are added on attach and
 * removed on detach, and both surfaceChanged and attach trigger an unclipped repaint. Trackball
 * events go to VirtualDeviceManager, and callers can poll finishRepaint to see whether a repaint
 * is in progress.
 */
package org.briviro.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.briviro.util.SurfaceUpdater;

public final class BriviroView extends SurfaceView implements SurfaceHolder.Callback, SurfaceUpdater {
	
	private SurfaceHolder surfaceHolder;
	private boolean surfaceCreated;
	/**
	 * True whenever no repaint is running. It starts as true because nothing is drawing yet.
	 */
	private boolean finishRepaint = true;
	private boolean isAttached;
	

	public BriviroView(Context context) {
		super(context);

		setFocusable(true);
		setFocusableInTouchMode(true);
		setLongClickable(true);
		
		surfaceHolder = getHolder();

		/* Choose a surface type, hardware is highly recommended */
		int surfaceType = 1;
		// Falls back from hardware to GPU to normal surface types when setType throws, and
		// surfaceType 1 or 2 picks the log line.
		try{
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		}catch(Exception e){
			surfaceType = 2;
			try{
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			}catch(Exception e2){
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			}
		}
		
		switch (surfaceType) {
		case 1:
			Log.i("SurfaceUpdater", "Hardware surface");
			break;
		case 2:
			Log.i("SurfaceUpdater", "GPU surface");
			break;
		default:
			Log.i("SurfaceUpdater", "No hardware acceleration available");
			break;
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return VirtualDeviceManager.onTrackballEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		updateSurface(null);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceCreated = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceCreated = false;
	}
	
	private static Rect transRect(org.briviro.util.Rect clip) {
		// Copies the edge coordinates one to one, and null stays null. Every caller in this class
		// passes null.
		return (clip != null ? new Rect(clip.left, clip.top, clip.right, clip.bottom) : null);
	}

	public void updateSurface(final org.briviro.util.Rect clip) {
		// Both flags must hold. Before surfaceCreated or after detach, there is no surface to
		// lock.
		if (surfaceCreated && isAttached) {
			finishRepaint = false;
			// Synchronized on the holder so that two updateSurface calls cannot lock the canvas at
			// the same time.
			synchronized (surfaceHolder) {
				Canvas canvas = surfaceHolder.lockCanvas();
				// lockCanvas can return null when the surface is not ready, and the frame is then
				// skipped.
				if (canvas != null) {
					canvas.drawColor(Color.BLACK);
					VirtualDeviceManager.onDraw(canvas, transRect(clip));
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			finishRepaint = true;
		}
	}
	
	@Override
	public boolean isFinishRepaint() {
		return finishRepaint;
	}

	@Override
	public void onDestroy() {}

	@Override
	public View getSurfaceView() {
		return this;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Because callbacks are added here, surface events arrive only while the view is attached.
		surfaceHolder.addCallback(this);
		
		isAttached = true;
		
		// Tries to repaint at once, but it draws only if the surface already exists. Otherwise
		// surfaceChanged does the first paint.
		updateSurface(null);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		surfaceHolder.removeCallback(this);
		
		isAttached = false;
	}

	/**
	 * Static and never assigned in this class, so getVirtualScreen returns whatever is stored
	 * here, or null until it is set.
	 */
	public static Bitmap virtualScreen;
	@Override
	public Bitmap getVirtualScreen() {
		return virtualScreen;
	}
}
