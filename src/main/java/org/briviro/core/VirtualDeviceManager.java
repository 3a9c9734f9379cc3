/*
 * Loads a properties file chosen by screen size from raw resources and creates the plugin
 * VirtualDevice it names, or a default class. It then routes the surface view's key and touch
 * input, trackball events, fling gestures and overlay drawing to the plugin listeners that have
 * registered. One singleton instance is bound to the view as its key and touch listener, while the
 * listener and layer lists are static and shared by all callers. loadVirtualDevice must run first,
 * because it sets up the view bindings, the gesture detector and the sensor manager that the
 * dispatch and sensor methods depend on.
 */
package org.briviro.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.briviro.plugin.VirtualDevice;
import org.briviro.plugin.VirtualDevice.KeyEventListener;
import org.briviro.plugin.VirtualDevice.Layer;
import org.briviro.plugin.VirtualDevice.MotionEventListener;
import org.briviro.plugin.VirtualDevice.SensorChangeEventListener;
import org.briviro.plugin.VirtualDevice.SimpleGestureEventListener;
import org.briviro.plugin.VirtualDevice.TrackballEventListener;
import org.briviro.util.ResourceUtils;

/**
 * VirtualDeviceManager, maintanance android compatible keyboard layer and
 * virtual device interface.
 * 
 */
public final class VirtualDeviceManager implements View.OnTouchListener, View.OnKeyListener {
   
    public static final String LOG_TAG = "VDManager";
   
    /**
     * Created when the class loads; it carries the per-view state (view, sensor manager, gesture
     * detector, resource id) that the static methods reach through it.
     */
    private static final VirtualDeviceManager instance = new VirtualDeviceManager();

    /**
     * Assigned only by initVirtualDevice. Key, trackball, fling and draw dispatch do nothing while
     * it is null.
     */
    public static VirtualDevice virtualDevice;
    /**
     * Simple class name under org.briviro.plugin.vd, used when the properties lack a
     * virtualdevice.class entry; setTargetVirtualDevice replaces it.
     */
    public static String DEFAULTVD = "DefaultVirtualDevice";
        
    private static final ArrayList<MotionEvent> MOTION_EVENTS = new ArrayList<MotionEvent>();
    private static final ArrayList<KeyEventListener> keyEventListeners = new ArrayList<KeyEventListener>();
    private static final ArrayList<MotionEventListener> motionEventListeners = new ArrayList<MotionEventListener>();
    private static final ArrayList<TrackballEventListener> trackballEventListeners = new ArrayList<TrackballEventListener>();
    private static final ArrayList<SimpleGestureEventListener> simpleGestureEventListeners = new ArrayList<SimpleGestureEventListener>();
    private static final ArrayList<Layer> layers = new ArrayList<Layer>();

    private View currentView;
    private SensorManager sensorManager;
    private GestureDetector gestureDetector;
    private SimpleGestureListener simpleGestureListener;

    /**
     * Raw resource id of the device properties file; 0 means no file matched and none is read.
     */
    private int targetVirtualDeviceID = 0;

    public static VirtualDevice loadVirtualDevice(Activity activity) {
        final Properties deviceProps = new Properties();

        // When the activity is null or no file matches, deviceProps stays empty and
        // initVirtualDevice falls back to the DEFAULTVD class.
        if (activity != null) {
            try {
                // This overwrites any id given earlier through setTargetVirtualDeviceID.
                instance.targetVirtualDeviceID = detectVirtualDeviceResolution( activity );
                if (instance.targetVirtualDeviceID != 0) {
                    InputStream is = activity.getResources()
                            .openRawResource( instance.targetVirtualDeviceID );
                    if (is == null) {
                        throw new IOException();
                    }

                    deviceProps.load( is );
                    is.close();

                    Log.d( LOG_TAG, "The virtual device property file "
                            + activity.getString( instance.targetVirtualDeviceID )
                            + " loaded." );
                }
            } catch (IOException e) {
                Log.w( LOG_TAG, "The virtual device property file "
                        + activity.getString( instance.targetVirtualDeviceID )
                        + " is not valid." );
            }
        } else {
            Log.w( LOG_TAG, "Activity is null." );
        }

        // This runs even after a failed load, so a device is still created from whatever
        // properties were read.
        initVirtualDevice( activity, deviceProps );

        // Requires DeviceManager.device and its surface updater to exist before this call.
        instance.currentView = DeviceManager.device.getSurfaceUpdater().getSurfaceView();

        // Without a view, the input bindings, gesture detector and sensor manager stay unset, so
        // addSensorChangeEventListener cannot work.
        if (instance.currentView != null) {
            instance.currentView.setOnKeyListener( instance );
            Log.d( LOG_TAG, "OnKeyListener is binded ." );
            instance.currentView.setOnTouchListener( instance );
            Log.d( LOG_TAG, "OnTouchListener is binded ." );
            instance.simpleGestureListener = new SimpleGestureListener();
            instance.gestureDetector = new GestureDetector( activity,
                    instance.simpleGestureListener );
            Log.d( LOG_TAG, "GestureDetector is binded ." );
            instance.sensorManager = (SensorManager) activity.getSystemService( Context.SENSOR_SERVICE );
        }
        return virtualDevice;
    }

    public static int currentDeviceID() {
        return instance.targetVirtualDeviceID;
    }
    
    /**
     * The class name from "virtualdevice.class" is resolved under org.briviro.plugin.vd and
     * needs a public no-argument constructor. Failures are only logged, leaving virtualDevice null
     * or half initialised.
     */
    private static final void initVirtualDevice(Activity activity, Properties properties) {
        try {
            if (!properties.isEmpty() && properties.containsKey("virtualdevice.class")) {
                String virtualdeviceclass = properties.getProperty("virtualdevice.class");
                virtualDevice = (VirtualDevice) (Class.forName( "org.briviro.plugin.vd."
                        + virtualdeviceclass ).newInstance());
                Log.i( LOG_TAG, "VirtualDevice " + virtualdeviceclass
                        + " created." );
            } else {
                virtualDevice = (VirtualDevice) (Class.forName( "org.briviro.plugin.vd."
                        + DEFAULTVD ).newInstance());
                Log.i( LOG_TAG, "Default VirtualDevice created." );
            }

            virtualDevice.onCreate( properties );
            Log.i( LOG_TAG, "VirtualDevice initilized complete ." );
        } catch (Resources.NotFoundException e) {
            Log.w( LOG_TAG, e.toString() );
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.w( LOG_TAG, e.toString() );
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.w( LOG_TAG, e.toString() );
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Log.w( LOG_TAG, e.toString() );
            e.printStackTrace();
        } catch (IOException e) {
            Log.w( LOG_TAG, e.toString() );
            e.printStackTrace();
        }
    }

    /**
     * Width and height are reduced to short and long sides, so both orientations match. For
     * example, 800x480 in landscape gives min 480 and max 800, which selects device_wvga.
     */
    private static int detectVirtualDeviceResolution(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int screenMinSize = Math.min( screenWidth, screenHeight );
        int screenMaxSize = Math.max( screenWidth, screenHeight );

        Log.i( LOG_TAG, "Screen full width is " + screenMinSize
                + "px and height is " + screenMaxSize + "px." );

        String virtualDeviceName = null;

        if ( screenMinSize == 480 && screenMaxSize == 854 ) {
            virtualDeviceName = "device_fwvga";
        } else if ( screenMinSize == 480 && screenMaxSize == 800 ) {
            virtualDeviceName = "device_wvga";
        } else if ( screenMinSize == 360 && screenMaxSize == 640 ) {
            virtualDeviceName = "device_nhd";
        } else if ( screenMinSize == 320 && screenMaxSize == 480 ) {
            virtualDeviceName = "device_hvga";
        } else if ( screenMinSize == 240 && screenMaxSize == 320 ) {
            virtualDeviceName = "device_qvga";
        } else if ( screenMinSize == 480 && screenMaxSize == 640 ) {
            virtualDeviceName = "device_vga";
        }

        // Returns 0 when no listed size matches or the named raw resource cannot be found.
        int deviceid = 0;
        if (virtualDeviceName != null) {
            try {
                deviceid = ResourceUtils.getRawId( virtualDeviceName );
            } catch (IOException e) {
                Log.w( LOG_TAG, virtualDeviceName + " doesn't exist." );
            }
        }
        return deviceid;
    }

    /**
     * Any value set here before loadVirtualDevice is replaced by the detected id.
     */
    public static void setTargetVirtualDeviceID(int id) {
        instance.targetVirtualDeviceID = id;
    }
    
    /**
     * Only the fallback class name changes; an existing virtualDevice stays until
     * initVirtualDevice runs again.
     */
    public static void setTargetVirtualDevice(String device) {
        VirtualDeviceManager.DEFAULTVD = device;
    }
    

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The gesture detector sees every touch, so flings reach the gesture listeners.
        gestureDetector.onTouchEvent( event );
        // Listeners are asked newest first, and the first one to return true consumes the event.
        // Returning false leaves the view's default handling in place.
        if (!motionEventListeners.isEmpty()) {
            for (MotionEventListener el : motionEventListeners) {
                if (el.onTouch( event ))
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Dispatch also needs a loaded virtualDevice. Without one, the key is reported as
        // unhandled.
        if (keyEventListeners.isEmpty()) {
            return false;
        } else if (virtualDevice != null) {
            for (KeyEventListener el : keyEventListeners) {
                if (el.onKey( event ))
                    return true;
            }
        }
        return false;
    }

    /**
     * Not bound to the view; callers forward trackball events here themselves, and the result
     * tells whether a listener consumed the event.
     */
    public static boolean onTrackballEvent(MotionEvent event) {
        if (trackballEventListeners.isEmpty()) {
            return false;
        } else if (virtualDevice != null) {
            for (TrackballEventListener el : trackballEventListeners) {
                if (el.onTrackballEvent( event ))
                    return true;
            }
        }
        return false;
    }

    /**
     * Layers are drawn in the order they were added, so each later layer paints over the earlier
     * ones inside screenRect.
     */
    public static void onDraw(Canvas canvas, Rect screenRect) {
        if (!layers.isEmpty() && virtualDevice != null) {
            for (Layer layer : layers) {
                layer.onDraw( canvas, screenRect );
            }
        }
    }

    /* Add listeners and layers below. */

    public final static void addKeyEventListener(KeyEventListener listener) {
        // Inserting at index 0 gives the newest listener first chance: adding A and then B yields
        // [B, A]. Duplicates are not checked for.
        keyEventListeners.add( 0, listener );
    }

    public final static void removeKeyEventListener(KeyEventListener listener) {
        // Removes the first equal entry; it is a no-op when the listener is absent.
        keyEventListeners.remove( listener );
    }

    public final static void addMotionEventListener(
            MotionEventListener listener) {
        motionEventListeners.add( 0, listener );
    }

    public final static void removeMotionEventListener(
            MotionEventListener listener) {
        motionEventListeners.remove( listener );
    }

    public final static void addTrackballEventListener(
            TrackballEventListener listener) {
        trackballEventListeners.add( 0, listener );
    }

    public final static void removeTrackballEventListener(
            TrackballEventListener listener) {
        trackballEventListeners.remove( listener );
    }

    public final static void addSensorChangeEventListener(
            SensorChangeEventListener listener) {
        // Registers for the default accelerometer at game rate; needs the sensorManager that
        // loadVirtualDevice obtains.
        instance.sensorManager.registerListener(
                listener,
                instance.sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ),
                SensorManager.SENSOR_DELAY_GAME );
    }

    public final static void removeSensorChangeEventListener(
            SensorChangeEventListener listener) {
        instance.sensorManager.unregisterListener( listener );
    }

    public final static void addSimpleGestureEventListener(
            SimpleGestureEventListener listener) {
        simpleGestureEventListeners.add( 0, listener );
    }

    public final static void removeSimpleGestureEventListener(
            SimpleGestureEventListener listener) {
        simpleGestureEventListeners.remove( listener );
    }

    public final static void addLayer(Layer layer) {
        // Appended at the end, so a layer added later is drawn on top of earlier ones.
        layers.add( layer );
    }

    public final static void removeLayer(Layer layer) {
        layers.remove( layer );
    }

    /**
     * Only the lists are emptied. Sensor registrations, virtualDevice and the view bindings are
     * left as they are.
     */
    public final static void recycle() {
        layers.clear();
        simpleGestureEventListeners.clear();
        motionEventListeners.clear();
        trackballEventListeners.clear();
        keyEventListeners.clear();
        Log.i( LOG_TAG, "VD Manager is recycled." );
    }

    /**
     * The SimpleGestureListener class.
     */
    private final static class SimpleGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        /**
         * Receives flings from the gesture detector that onTouch feeds. Listeners are tried newest
         * first, and the first true return ends the loop.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            if (simpleGestureEventListeners.isEmpty()) {
                return false;
            } else if (virtualDevice != null) {
                for (SimpleGestureEventListener el : simpleGestureEventListeners) {
                    if (el.onFling( e1, e2, velocityX, velocityY ))
                        return true;
                }
            }
            return false;
        }
    }
  
}
