/*
 * Implements the MIDP device layer on Android. onCreate reads device properties to size an RGB_565
 * screen bitmap, shares it with a drawing Graphics through static fields, and sends repaint
 * requests to a SurfaceUpdater view. The class builds images as Android bitmaps from resources,
 * streams, byte arrays and pixel arrays, makes media players from assets or temporary files, and
 * opens connections by URL scheme. Key codes, key names and game actions are translated through
 * one static map filled from "key.*" properties. onCreate must run before anything else, because
 * it creates the view, the buffer and the key map. onDestroy restores the starting music volume
 * and stops the optional repaint daemon thread.
 */
package org.briviro.plugin.device;

import android.app.Activity;
import android.app.Service;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import org.briviro.core.JavaApplicationManager;
import org.briviro.core.BriviroView;
import org.briviro.plugin.Device;
import org.briviro.plugin.device.util.AndroidDisplayGraphics;
import org.briviro.plugin.device.util.AndroidImmutableImage;
import org.briviro.plugin.device.util.AndroidMediaPlayer;
import org.briviro.plugin.device.util.AndroidMutableImage;
import org.briviro.plugin.device.util.NullPlayer;
import org.briviro.plugin.gcf.AndroidFileConnection;
import org.briviro.plugin.gcf.AndroidHttpConnection;
import org.briviro.plugin.gcf.AndroidMessageConnection;
import org.briviro.plugin.gcf.AndroidSocketConnection;
import org.briviro.util.AndroidActivityProxy;
import org.briviro.util.NamedAndSpecialKeys;
import org.briviro.util.Rect;
import org.briviro.util.SurfaceUpdater;

public class MIDPDevice implements Device, NamedAndSpecialKeys, Runnable {

    /**
     * Prefix for temporary media files; createPlayer(InputStream, String) appends a counter from 0
     * to 19 and an extension, so at most 20 file names per extension are reused in turn.
     */
    public static final String MEDIA_TEMP_FILE = "temp";

    /**
     * Off-screen bitmap that all MIDP drawing goes into; onCreate also assigns it to
     * BriviroView.virtualScreen, so the view and the Graphics share the same pixels.
     */
    public static Bitmap screenBuffer;

    /**
     * Requested buffer width, taken from "screen.width" or from the display; getWidth() reports
     * the buffer's own width instead.
     */
    public static int width;

    /**
     * Requested buffer height, taken from "screen.height" or from the display; getHeight() reports
     * the buffer's own height instead.
     */
    public static int height;

    /**
     * Graphics drawing into screenBuffer; initScreenBuffers replaces it together with the bitmap.
     */
    public static Graphics graphics;

    /**
     * Single reused rectangle for partial repaints; repaintClip overwrites it on every call, and
     * the daemon in run() re-sends whatever area it last held.
     */
    private static final Rect tempClip = new Rect();

    /**
     * Key name to key code map, filled from "key.<name>" properties under NAME_KEYS and
     * SPECIAL_KEYS entries and under "NUM_0" to "NUM_9". Lookups that call get(...).intValue()
     * unbox the entry, so those names must have been configured.
     */
    private static final HashMap<String, Integer> KEY_NAME_AND_CODE = new HashMap<String, Integer>(
            NAME_KEYS.length);

    /**
     * Counter in the next temporary media file name; it wraps from 20 back to 0.
     */
    private int tempCount = 0;

    /**
     * Counts onGC calls so that only every 1000th one runs System.gc().
     */
    private int gcCount = 0;

    /**
     * While true, setDeviceVolume records the new level but does not apply it.
     */
    private boolean mute;

    /**
     * Music stream volume read at creation; onDestroy puts it back.
     */
    private int initVolume;

    /**
     * Last volume the MIDlet asked for; unmute reapplies it.
     */
    private int currentVolume;

    /**
     * View that presents the screen buffer; created in onCreate and compared against the focused
     * view in updateDisplayable.
     */
    private SurfaceUpdater briviroView;

    private boolean hasPointerEvents = false;

    public boolean isColor = true;

    public int numAlphaLevels = 256;

    public int numColors = 256;

    private boolean hasRepeatEvents = false;

    private boolean fullScreenMode = true;

    private boolean hasPointerMotionEvents = true;

    /**
     * Milliseconds reported by getKeyInterval; 200 unless "key.interval" overrides it.
     */
    public int key_interval = 200;

    /**
     * Set from "forceRepaint"; volatile because the daemon thread polls it while onDestroy clears
     * it from another thread.
     */
    private volatile boolean repaintDaemon = false;

    /**
     * Ticks since the last repaint; repaint paths reset it to 0 and the daemon adds one every 100
     * ms.
     */
    private volatile int daemonCount = 0;

    @Override
    public String getName() {
        return "MIDPDevice";
    }

    @Override
    public void onCreate(Properties properties) {
        // Records the music volume before the MIDlet can change it, so onDestroy can restore it.
        initVolume = JavaApplicationManager.getInstance()
                .getAndroidActivityProxy().getAudioManager().getStreamVolume(
                        AudioManager.STREAM_MUSIC);
        currentVolume = initVolume;
        briviroView = new BriviroView(JavaApplicationManager.getInstance()
                .getAndroidActivityProxy().getActivity());
        Log.i(getName(), "SurfaceUpdater is created .");

        // Properties must be read first, because they decide the width and height used for the
        // buffer below.
        initProperties(properties);
        initScreenBuffers(width, height);
        // Hands the new buffer to the view; later calls to initScreenBuffers do not repeat this
        // step.
        BriviroView.virtualScreen = screenBuffer;
        // The daemon thread runs this object's run() and is only started when "forceRepaint" was
        // true.
        if (repaintDaemon) {
            new Thread(this).start();
        }
        System.gc();
    }

    @Override
    public void onDestroy() {
        setMPVolume(initVolume);
        JavaApplicationManager.getInstance()
                .getAndroidActivityProxy().getNotificationManager()
                .cancel(254);
        // Clearing the flag ends the daemon loop after its current 100 ms sleep.
        repaintDaemon = false;
    }

    /*
     * 从Properties容器中初始化本设备使用的各项属性
     */
    private void initProperties(Properties properties) {
        // All parsing sits in one try block. A malformed value such as "screen.width=abc" logs a
        // warning and skips every later property, including the whole key map, while values
        // already set are kept.
        try {
            if (properties.containsKey("screen.fullscreen")) {
                fullScreenMode = Boolean.parseBoolean(properties
                        .getProperty("screen.fullscreen"));
                Log.d(getName(), "Set fullscreen " + fullScreenMode);
            }
            if (properties.containsKey("screen.width")) {
                width = Integer.parseInt(properties.getProperty("screen.width"));
                Log.d(getName(), "Set screen width " + width);
            } else {
                // Without "screen.width", the default display's width becomes the buffer width.
                width = JavaApplicationManager.getInstance()
                        .getAndroidActivityProxy().getActivity()
                        .getWindowManager().getDefaultDisplay().getWidth();
            }
            if (properties.containsKey("screen.height")) {
                height = Integer.parseInt(properties
                        .getProperty("screen.height"));
                Log.d(getName(), "Set screen height " + height);
            } else {
                // Without "screen.height", the default display's height becomes the buffer height.
                height = JavaApplicationManager.getInstance()
                        .getAndroidActivityProxy().getActivity()
                        .getWindowManager().getDefaultDisplay().getHeight();
            }

            if (properties.containsKey("colorCount")) {
                numColors = Integer
                        .parseInt(properties.getProperty("colorCount"));
                Log.d(getName(), "Set colorCount " + numColors);
            }
            if (properties.containsKey("isColor")) {
                isColor = Boolean
                        .parseBoolean(properties.getProperty("isColor"));
                Log.d(getName(), "Set isColor " + isColor);
            }
            if (properties.containsKey("touch_screen")) {
                hasPointerEvents = Boolean.parseBoolean(properties
                        .getProperty("touch_screen"));
                Log.d(getName(), "Set touch_screen " + hasPointerEvents);
                // "touch_screen.drag" is only read when "touch_screen" is present; otherwise
                // motion events stay true.
                if (properties.containsKey("touch_screen.drag")) {
                    hasPointerMotionEvents = Boolean.parseBoolean(properties
                            .getProperty("touch_screen.drag"));
                    Log.d(getName(), "Set touch_screen drag"
                            + hasPointerMotionEvents);
                }
            }
            if (properties.containsKey("keyRepeatEvents")) {
                hasRepeatEvents = Boolean.parseBoolean(properties
                        .getProperty("keyRepeatEvents"));
                Log.d(getName(), "Set keyRepeatEvents " + hasRepeatEvents);
            }
            if (properties.containsKey("alphaLevelCount")) {
                numAlphaLevels = Integer.parseInt(properties
                        .getProperty("alphaLevelCount"));
                Log.d(getName(), "Set alphaLevelCount " + numAlphaLevels);
            }
            if (properties.containsKey("key.interval")) {
                key_interval = Integer.parseInt(properties
                        .getProperty("key.interval"));
                Log.d(getName(), "Set key.interval " + key_interval);
            }
            if (properties.containsKey("forceRepaint")) {
                repaintDaemon = Boolean.parseBoolean(properties
                        .getProperty("forceRepaint"));
                Log.d(getName(), "Set forceRepaint " + repaintDaemon);
            }

            // Copies every property, the screen and key entries included, into the system
            // properties so they can be read through System.getProperty; keys are cast to String.
            for (Object key : properties.keySet()) {
                String keyStr = (String) key;
                String value = properties.getProperty(keyStr);
                System.setProperty(keyStr, value);
            }
            // Digit keys are stored under "NUM_<digit>": the property "key.5= 53 " stores NUM_5 ->
            // 53, and trim() allows the spaces.
            for (int i = 0; i < 10; i++) {
                if (properties.containsKey("key." + String.valueOf(i))) {
                    int keyCode = Integer.parseInt(properties.getProperty(
                            "key." + String.valueOf(i)).trim());
                    KEY_NAME_AND_CODE.put("NUM_" + String.valueOf(i), keyCode);
                }
            }
            // Named keys are stored under their own names, so NAME_KEYS[i] becomes the map key for
            // "key." + NAME_KEYS[i].
            for (int i = 0; i < NAME_KEYS.length; i++) {
                if (properties.containsKey("key." + NAME_KEYS[i])) {
                    int keyCode = Integer.parseInt(properties.getProperty(
                            "key." + NAME_KEYS[i]).trim());
                    KEY_NAME_AND_CODE.put(NAME_KEYS[i], keyCode);
                }
            }
            // Special keys use the same "key.<name>" pattern as named keys.
            for (int i = 0; i < SPECIAL_KEYS.length; i++) {
                if (properties.containsKey("key." + SPECIAL_KEYS[i])) {
                    int keyCode = Integer.parseInt(properties.getProperty(
                            "key." + SPECIAL_KEYS[i]).trim());
                    KEY_NAME_AND_CODE.put(SPECIAL_KEYS[i], keyCode);
                }
            }
        } catch (Exception e) {
            Log.w(getName(), "Device property exception. " + e.getMessage());
        }
    }

    @Override
    public boolean vibrate(int duration) {
        ((Vibrator) JavaApplicationManager.getInstance()
                .getAndroidActivityProxy().getActivity().getSystemService(
                        Service.VIBRATOR_SERVICE)).vibrate(duration);
        return true;
    }

    @Override
    public Image createImage(String name) throws IOException {
        if (name == null)
            throw new NullPointerException();
        InputStream is = getResourceAsStream(name);
        // A missing resource is an IOException, as MIDP's createImage(String) gives.
        if (is == null)
            throw new IOException(name);
        return createImage(is);
    }

    @Override
    public Image createImage(Image source) {
        if (source.isMutable()) {
            return new AndroidImmutableImage((AndroidMutableImage) source);
        } else {
            return source;
        }
    }

    @Override
    public Image createImage(InputStream is) throws IOException {
        if (is == null)
            throw new NullPointerException();
        // BitmapFactory returns null for data it cannot decode, and that case is reported as an
        // IOException.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (bitmap == null)
            throw new IOException();
        return new AndroidImmutableImage(bitmap);
    }

    @Override
    public Image createImage(int width, int height, boolean withAlpha,
            int fillColor) {
        // Both dimensions must be positive; zero or a negative value throws
        // IllegalArgumentException.
        if ((width <= 0) || (height <= 0))
            throw new IllegalArgumentException();
        return new AndroidMutableImage(width, height, withAlpha, fillColor);
    }

    @Override
    public Image createImage(byte[] imageData, int imageOffset, int imageLength) {
        if (imageData == null)
            throw new NullPointerException();
        else if ((imageOffset < 0) || (imageLength < 0)
                || (imageData.length < 0))
            throw new IllegalArgumentException();
        else if ((imageOffset + imageLength) > imageData.length)
            throw new ArrayIndexOutOfBoundsException();
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, imageOffset,
                imageLength);
        if (bitmap == null)
            throw new IllegalArgumentException();
        return new AndroidImmutableImage(bitmap);
    }

    @Override
    public Image createImage(Image image, int x, int y, int width, int height,
            int transform) {
        Log.d(getName(), "createImage part");
        if (image == null) {
            throw new NullPointerException();
        }
        if (((x + width) > image.getWidth()) || ((y + height) > image.getHeight())
                || (width <= 0) || (height <= 0) || (x < 0) || (y < 0)) {
            throw new IllegalArgumentException("Area out of Image");
        }

        Bitmap img;
        if (image.isMutable()) {
            img = ((AndroidMutableImage) image).getBitmap();
        } else {
            img = ((AndroidImmutableImage) image).getBitmap();
        }

        // The matrix starts as a translation and each case pre-multiplies onto it; the mirrored
        // cases scale x by -1 before rotating.
        Matrix matrix = new Matrix();
        matrix.setTranslate(x, y);
        switch (transform) {
        case Sprite.TRANS_MIRROR:
            matrix.preScale(-1, 1);
            break;
        case Sprite.TRANS_MIRROR_ROT180:
            matrix.preScale(-1, 1);
            matrix.preRotate(-180);
            break;
        case Sprite.TRANS_ROT180:
            matrix.preRotate(180);
            break;
        case Sprite.TRANS_MIRROR_ROT270:
            matrix.preScale(-1, 1);
            matrix.preRotate(-270);
            break;
        case Sprite.TRANS_NONE:
            break;
        case Sprite.TRANS_ROT90:
            matrix.preRotate(90);
            break;
        case Sprite.TRANS_ROT270:
            matrix.preRotate(270);
            break;
        case Sprite.TRANS_MIRROR_ROT90:
            matrix.preScale(-1, 1);
            matrix.preRotate(-90);
            break;
        // Any value other than the eight Sprite transforms throws IllegalArgumentException.
        default:
            throw new IllegalArgumentException("Bad transform");
        }

        // Android's createBitmap cuts the (x, y, width, height) region from the source bitmap and
        // applies the matrix; passing true turns on filtering while transforming.
        Bitmap bitmap = Bitmap.createBitmap(img, x, y, width, height, matrix,
                true);
        if (bitmap == null) {
            throw new NullPointerException();
        }
        return new AndroidImmutableImage(bitmap);
    }

    @Override
    public Image createRGBImage(int[] rgb, int width, int height,
            boolean processAlpha) {
        Log.d(getName(), "createRGBImage." + width + " " + height);
        if (rgb == null) {
            throw new NullPointerException();
        }
        if ((width <= 0) || (height <= 0)) {
            throw new IllegalArgumentException();
        }
        int[] newrgb = rgb;
        // Without processAlpha, a copy is made with alpha forced opaque, so 0x00123456 becomes
        // 0xFF123456 and the caller's array is untouched; with processAlpha the caller's array is
        // passed on directly.
        if (!processAlpha) {
            newrgb = new int[rgb.length];
            for (int i = 0; i < rgb.length; i++) {
                newrgb[i] = (0x00FFFFFF & rgb[i]) | 0xFF000000;
            }
        }
        // Android's createBitmap rejects an array shorter than width * height.
        Bitmap bitmap = Bitmap.createBitmap(newrgb, width, height,
                Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            throw new NullPointerException();
        }
        return new AndroidImmutableImage(bitmap);
    }

    @Override
    public void flushGraphics(int x, int y, int width, int height) {
        // serviceRepaints does nothing in this class, so flushing amounts to the surface update
        // request.
        repaintClip(x, y, width, height);
        serviceRepaints();
    }

    @Override
    public void repaintClip(int x, int y, int width, int height) {
        if ((x == 0) && (y == 0) && (width == getWidth())
                && (height == getHeight())) {
            briviroView.updateSurface(null); // full repaint
        } else { // partial repaint
            tempClip.left = x;
            tempClip.top = y;
            tempClip.right = x + width;
            tempClip.bottom = y + height;
            briviroView.updateSurface(tempClip);
        }
        // Resetting the counter keeps the daemon from re-sending the surface while repaints are
        // arriving.
        daemonCount = 0;
    }

    @Override
    public void repaint() {
        briviroView.updateSurface(null);
        daemonCount = 0;
    }

    @Override
    public Player createPlayer(String locator) throws IOException {
        Log.d(getName(), "Create a player " + locator + ".");
        try {
            MediaPlayer mp = new MediaPlayer();
            String filename = locator;
            if (filename.startsWith("/")) {
                filename = filename.substring(1);
            }
            AssetFileDescriptor fd = JavaApplicationManager.getInstance()
                    .getAndroidActivityProxy().getActivity().getAssets()
                    .openFd(filename);
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd
                    .getLength());
            fd.close();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            return new AndroidMediaPlayer(mp);
        } catch (Exception e) {
            throw new MediaException();
        }
    }

    @Override
    public Player createPlayer(InputStream stream, String type)
            throws IOException {
        Activity activity = JavaApplicationManager.getInstance()
                .getAndroidActivityProxy().getActivity();
        Log.d(getName(), "Create a player " + type + ".");
        String extension = null;
        if (stream == null)
            throw new IOException();
        if (type.indexOf("mid") != -1) {
            extension = ".mid";
        } else if (type.indexOf("wav") != -1) {
            extension = ".wav";
        } else if (type.indexOf("mpeg") != -1) {
            extension = ".mp3";
        } else if (type.indexOf("amr") != -1) {
            extension = ".amr";
        } else {
            return new NullPlayer();
        }
        // I get a temp file to deal with it;
        FileOutputStream temp = activity.openFileOutput(MEDIA_TEMP_FILE
                + tempCount + extension, Activity.MODE_WORLD_READABLE);
        // Copies in 256-byte chunks until read returns -1 or 0; the input stream is left open.
        byte[] buf = new byte[256];
        while (true) {
            int numread = stream.read(buf);
            if (numread <= 0)
                break;
            temp.write(buf, 0, numread);
        }
        temp.flush();
        temp.close();
        // I have created temp file.
        try {
            MediaPlayer mp = new MediaPlayer();
            Log.d(getName(), activity.getApplication().getFilesDir()
                    .getAbsolutePath());
            // Rebuilds the same path that openFileOutput wrote to, under the application's files
            // directory.
            mp.setDataSource(activity.getApplication().getFilesDir()
                    .getAbsolutePath()
                    + File.separator
                    + MEDIA_TEMP_FILE
                    + tempCount + extension);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The counter only advances once setDataSource succeeds, so after a failure the next
            // call writes over the same file name; the 21st successful player reuses the name with
            // counter 0.
            tempCount++;
            if (tempCount >= 20) {
                tempCount = 0;
            }
            return new AndroidMediaPlayer(mp);
        } catch (Exception e) {
            throw new MediaException();
        }
    }

    @Override
    public InputStream getResourceAsStream(String name) throws IOException {
        if (name == null) {
            throw new IOException("Can't load resource with null name.");
        }
        String filename = name.replace("//", "/");
        InputStream is = null;
        if (filename.startsWith("/")) {
            // 从Apk包中读取资源。
            try {
                is = JavaApplicationManager.getInstance()
                        .getAndroidActivityProxy().getActivity().getAssets()
                        .open((filename.substring(1)));
            } catch (Exception e) {
                Log.w(getName(), "Can't load resource:" + filename
                        + " is not exist.");
            }
            if (is != null) {
                Log.d(getName(), "Load assert " + filename + " loaded.");
            }
        } else {
            is = getResourceAsStream("/" + filename);
        }
        return is;
    }

    @Override
    public Connection open(String url, int mode, boolean timeouts)
            throws IOException {
        Connection c;
        if (url.startsWith("http:")) {
            c = new AndroidHttpConnection(url, mode, timeouts);
        } else if (url.startsWith("sms:")) {
            c = new AndroidMessageConnection(url);
        } else if (url.startsWith("socket:")) {
            c = new AndroidSocketConnection(url, mode, timeouts);
        } else if (url.startsWith("file:")) {
            c = new AndroidFileConnection(url, mode);
        } else {
            throw new IOException("Unkown protocl:" + url);
        }
        return c;
    }

    @Override
    public void serviceRepaints() {
    }

    @Override
    public void updateDisplayable(Displayable displayable) {
        if (displayable == null)
            return;

        AndroidActivityProxy app = JavaApplicationManager.getInstance()
                .getAndroidActivityProxy();

        switch (displayable.getDisplayableType()) {
        case 0: // Canvas
            // The surface view is attached and set as content only when the current focus is not
            // briviroView; the graphics reset and repaint happen either way.
            if (app.getActivity().getCurrentFocus() != briviroView) {
                displayable.setView(briviroView.getSurfaceView());
                app.changeContentView(briviroView.getSurfaceView());
            }
            refreshScreenBuffer();
            repaint();
            Log.d(getName(), displayable.getClass().getName() + ":" + "Canvas"
                    + " is set current.");
            break;
        case 1: // GameCanvas
            if (app.getActivity().getCurrentFocus() != briviroView) {
                displayable.setView(briviroView.getSurfaceView());
                app.changeContentView(briviroView.getSurfaceView());
            }
            refreshScreenBuffer();
            // GameCanvas takes the flushGraphics path instead of repaint, and both end in a full
            // surface update.
            flushGraphics();
            Log.d(getName(), displayable.getClass().getName() + ":" + "GameCanvas"
                    + " is set current.");
            break;
        case 2: // Screen types
        case 3:
        case 4:
            // The cast assumes type codes 2 to 4 belong only to Screen subclasses.
            View view = ((Screen) displayable).getView();
            app.changeContentView(view);
            Log.d(getName(), displayable.getClass().getName() + " is set current.");
            break;
        }
    }

    @Override
    public void flushGraphics() {
        repaint();
        serviceRepaints();
    }

    @Override
    public void onGC() {
        gcCount++;
        if (gcCount == 1000) {
            gcCount = 0;
            System.gc();
        }
    }

    @Override
    public SurfaceUpdater getSurfaceUpdater() {
        return briviroView;
    }

    @Override
    public int transNativeKeyCode(int keyCode) {
        int keyCodeR = 0;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            keyCodeR = KEY_NAME_AND_CODE.get(NAME_KEYS[0]).intValue();
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            keyCodeR = KEY_NAME_AND_CODE.get(NAME_KEYS[1]).intValue();
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            keyCodeR = KEY_NAME_AND_CODE.get(NAME_KEYS[2]).intValue();
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            keyCodeR = KEY_NAME_AND_CODE.get(NAME_KEYS[3]).intValue();
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
            keyCodeR = KEY_NAME_AND_CODE.get(NAME_KEYS[4]).intValue();
            break;
        case KeyEvent.KEYCODE_0:
            keyCodeR = Canvas.KEY_NUM0;
            break;
        case KeyEvent.KEYCODE_1:
            keyCodeR = Canvas.KEY_NUM1;
            break;
        case KeyEvent.KEYCODE_2:
            keyCodeR = Canvas.KEY_NUM2;
            break;
        case KeyEvent.KEYCODE_3:
            keyCodeR = Canvas.KEY_NUM3;
            break;
        case KeyEvent.KEYCODE_4:
            keyCodeR = Canvas.KEY_NUM4;
            break;
        case KeyEvent.KEYCODE_5:
            keyCodeR = Canvas.KEY_NUM5;
            break;
        case KeyEvent.KEYCODE_6:
            keyCodeR = Canvas.KEY_NUM6;
            break;
        case KeyEvent.KEYCODE_7:
            keyCodeR = Canvas.KEY_NUM7;
            break;
        case KeyEvent.KEYCODE_8:
            keyCodeR = Canvas.KEY_NUM8;
            break;
        case KeyEvent.KEYCODE_9:
            keyCodeR = Canvas.KEY_NUM9;
            break;
        case KeyEvent.KEYCODE_POUND:
            keyCodeR = Canvas.KEY_POUND;
            break;
        case KeyEvent.KEYCODE_STAR:
            keyCodeR = Canvas.KEY_STAR;
            break;
        case KeyEvent.KEYCODE_ENTER:
            keyCodeR = KEY_NAME_AND_CODE.get(NAME_KEYS[9]).intValue();
            break;
        case KeyEvent.KEYCODE_BACK:
            keyCodeR = KEY_NAME_AND_CODE.get(NAME_KEYS[10]).intValue();
            break;
        }
        return keyCodeR;
    }

    @Override
    public int getGameAction(int keyCode) {
        if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[0])
                && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[0]).intValue()) {
            return Canvas.UP;
        } else if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[1])
                && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[1]).intValue()) {
            return Canvas.DOWN;
        } else if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[2])
                && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[2]).intValue()) {
            return Canvas.LEFT;
        } else if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[3])
                && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[3]).intValue()) {
            return Canvas.RIGHT;
        } else if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[4])
                && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[4]).intValue()) {
            return Canvas.FIRE;
        } else if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[5])
                && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[5]).intValue()) {
            return Canvas.GAME_A;
        } else if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[6])
                && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[6]).intValue()) {
            return Canvas.GAME_B;
        } else if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[7])
                && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[7]).intValue()) {
            return Canvas.GAME_C;
        } else if (KEY_NAME_AND_CODE.containsKey(NAME_KEYS[8])
                && keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[8]).intValue()) {
            return Canvas.GAME_D;
        }
        return 0;
    }

    @Override
    public int getKeyCode(int gameAction) {
        if (gameAction == Canvas.UP) {
            return KEY_NAME_AND_CODE.get(NAME_KEYS[0]).intValue();
        } else if (gameAction == Canvas.DOWN) {
            return KEY_NAME_AND_CODE.get(NAME_KEYS[1]).intValue();
        } else if (gameAction == Canvas.LEFT) {
            return KEY_NAME_AND_CODE.get(NAME_KEYS[2]).intValue();
        } else if (gameAction == Canvas.RIGHT) {
            return KEY_NAME_AND_CODE.get(NAME_KEYS[3]).intValue();
        } else if (gameAction == Canvas.FIRE) {
            return KEY_NAME_AND_CODE.get(NAME_KEYS[4]).intValue();
        } else if (gameAction == Canvas.GAME_A) {
            return KEY_NAME_AND_CODE.get(NAME_KEYS[5]).intValue();
        } else if (gameAction == Canvas.GAME_B) {
            return KEY_NAME_AND_CODE.get(NAME_KEYS[6]).intValue();
        } else if (gameAction == Canvas.GAME_C) {
            return KEY_NAME_AND_CODE.get(NAME_KEYS[7]).intValue();
        } else if (gameAction == Canvas.GAME_D) {
            return KEY_NAME_AND_CODE.get(NAME_KEYS[8]).intValue();
        }
        return gameAction;
    }

    @Override
    public String getKeyName(int keyCode) throws IllegalArgumentException {
        String name = "";
        if (keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[0]).intValue()) {
            name = NAME_KEYS[0];
        } else if (keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[1]).intValue()) {
            name = NAME_KEYS[1];
        } else if (keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[2]).intValue()) {
            name = NAME_KEYS[2];
        } else if (keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[3]).intValue()) {
            name = NAME_KEYS[3];
        } else if (keyCode == KEY_NAME_AND_CODE.get(NAME_KEYS[4]).intValue()) {
            name = NAME_KEYS[4];
        } else {
            switch (keyCode) {
            case Canvas.KEY_NUM0:
                name = "KEY_NUM0";
                break;
            case Canvas.KEY_NUM1:
                name = "KEY_NUM1";
                break;
            case Canvas.KEY_NUM2:
                name = "KEY_NUM2";
                break;
            case Canvas.KEY_NUM3:
                name = "KEY_NUM3";
                break;
            case Canvas.KEY_NUM4:
                name = "KEY_NUM4";
                break;
            case Canvas.KEY_NUM5:
                name = "KEY_NUM5";
                break;
            case Canvas.KEY_NUM6:
                name = "KEY_NUM6";
                break;
            case Canvas.KEY_NUM7:
                name = "KEY_NUM7";
                break;
            case Canvas.KEY_NUM8:
                name = "KEY_NUM8";
                break;
            case Canvas.KEY_NUM9:
                name = "KEY_NUM9";
                break;
            case Canvas.KEY_POUND:
                name = "KEY_POUND";
                break;
            case Canvas.KEY_STAR:
                name = "KEY_STAR";
                break;
            }
        }
        return name;
    }

    @Override
    public int getHeight() {
        // Reads the buffer itself, which matches the height field unless initScreenBuffers was
        // later called with another size.
        return screenBuffer.getHeight();
    }

    @Override
    public int getWidth() {
        return screenBuffer.getWidth();
    }

    @Override
    public boolean hasPointerEvents() {
        return hasPointerEvents;
    }

    @Override
    public boolean isColor() {
        return isColor;
    }

    @Override
    public int numAlphaLevels() {
        return numAlphaLevels;
    }

    @Override
    public int numColors() {
        return numColors;
    }

    @Override
    public boolean hasRepeatEvents() {
        return hasRepeatEvents;
    }

    @Override
    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public boolean hasPointerMotionEvents() {
        return hasPointerMotionEvents;
    }

    @Override
    public void refreshScreenBuffer() {
        graphics.resetGraphics();
    }

    /**
     * 初始化屏幕缓冲相关变量。
     */
    public void initScreenBuffers(int w, int h) {
        screenBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Log.i(getName(), "Screen buffer created .");
        graphics = new AndroidDisplayGraphics(screenBuffer);
        Log.i(getName(), "Buffer graphics created .");
    }

    @Override
    public int getSoftKeyCode(int index) {
        if (index == 1) {
            return 9;
        } else if (index == 2) {
            return 10;
        }
        return 0;
    }

    @Override
    public int getKeyInterval() {
        return key_interval;
    }

    @Override
    public int getKeyCode(String keyName) {
        Integer keyCode = KEY_NAME_AND_CODE.containsKey(keyName) ? KEY_NAME_AND_CODE
                .get(keyName)
                : null;
        return keyCode != null ? keyCode.intValue() : 65535;
    }

    @Override
    public void mute() {
        mute = true;
        setMPVolume(0);
    }

    @Override
    public void unmute() {
        mute = false;
        setMPVolume(currentVolume);
    }

    @Override
    public void setDeviceVolume(final int vol) {
        currentVolume = vol;
        if (!mute) {
            setMPVolume(currentVolume);
        }
    }

    /**
     * Passes the value straight to the music stream with FLAG_VIBRATE; there is no clamping to the
     * stream's range in this method.
     */
    private void setMPVolume(int vol) {
        JavaApplicationManager.getInstance()
                .getAndroidActivityProxy()
                .getAudioManager()
                .setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_VIBRATE);
    }

    @Override
    public int getDeviceVolume() {
        return currentVolume;
    }

    @Override
    public void run() {
        Log.d(getName(), "Repaint Daemon thread start...");
        while (repaintDaemon) {
            if (daemonCount > 10) {
                briviroView.updateSurface(tempClip);
                daemonCount = 0;
            }
            daemonCount++;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
