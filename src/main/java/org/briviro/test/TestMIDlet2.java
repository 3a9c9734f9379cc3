/*
 * Shows a test canvas that redraws as fast as it can and prints the frame rate, the last pointer
 * release position, the last key event, and a loaded image with a rotated piece of it. startApp
 * builds the canvas once, makes it current and starts its loop thread; input callbacks only store
 * values that the next paint shows.
 */
package org.briviro.test;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TestMIDlet2 extends MIDlet {
    /**
     * Static, so it holds the Display of the most recent instance that started.
     */
    private static Display display;

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        
    }

    protected void pauseApp() {
        
    }

    private boolean started;

    protected void startApp() throws MIDletStateChangeException {
        // startApp runs again on each resume; the canvas and its thread are made once.
        if (started) {
            return;
        }
        started = true;
        TestCanvas tc = new TestCanvas(this);
        display = Display.getDisplay(this);
        display.setCurrent(tc);
        new Thread(tc).start();
    }
    
    public static class TestCanvas extends Canvas implements Runnable{
        int currentDisplay;
        private MIDlet midlet;
        private String keyEvent;
        private int x,y,releaseCount;
        private Image image,part;
        private int[] pixels;
        /**
         * Static, so all canvases share one rate; run writes it and paint reads it.
         */
        private static int fps = 0;
        
        public TestCanvas(MIDlet midlet) {
            this.midlet = midlet;
            try {
                // If loading fails, image stays null and paint leaves out both images. But if
                // createImage fails, pixels is left null.
                image = Image.createImage("/sina60.png");
                // Cuts the 30 by 30 region starting at (60, 10) out of the image and rotates it by
                // 90 degrees.
                part = Image.createImage(image,60,10,30,30,Sprite.TRANS_ROT90);
                // Copies every pixel of the image as ARGB ints, row by row, with the image width
                // as scan length.
                pixels = new int[image.getWidth()*image.getHeight()];
                image.getRGB(pixels,0,image.getWidth(),0,0,image.getWidth(),image.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        protected void paint(Graphics g) {
            g.setColor(0x0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xffffff);
            g.drawString("fps="+fps, 0, 0, g.LEFT|g.TOP);
            g.drawString("x="+x, 0, 24, g.LEFT|g.TOP);
            g.drawString("y="+y, 100, 24, g.LEFT|g.TOP);
            if(keyEvent!=null)
                g.drawString(keyEvent, 0, 48, g.LEFT|g.TOP);
            if(image!=null){
                g.drawImage(image, 0, 64, g.LEFT|g.TOP);
                g.drawImage(part, 0, 104, g.LEFT|g.TOP);
            }
            
        }
        
        /**
         * Only releases are recorded; presses and drags leave x and y unchanged.
         */
        protected void pointerReleased(int x, int y) {
            this.x = x;
            this.y = y;
            this.releaseCount++;
        }
        
        /**
         * Each key callback overwrites keyEvent, so paint shows only the latest one.
         */
        protected void keyPressed(int keyCode) {
            keyEvent = "Key Pressed:" + keyCode;
            System.out.println(keyEvent);
        }
        
        protected void keyReleased(int keyCode) {
            keyEvent = "Key Released:" + keyCode;
            System.out.println(keyEvent);
        }
        
        protected void keyRepeated(int keyCode) {
            keyEvent = "Key Repeated:" + keyCode;
            System.out.println(keyEvent);
        }

        /**
         * repaint only requests a paint, so the timing measures that request and the loop turn,
         * not the drawing. For example 4 ms gives fps 250; a 0 ms turn keeps the last value and
         * avoids dividing by zero.
         */
        public void run() {
            while(true){
                long time = System.currentTimeMillis();
                
                repaint();
                
                time = System.currentTimeMillis() - time;
                if(time>0) fps = (int) (1000/time);
                Thread.yield();
            }
        }
    }

}
