/*
 * Plays a MIDI resource under key control and shows its volume. The canvas builds a player once,
 * realizes it, takes its volume control and starts a thread that keeps requesting repaints. Up
 * starts or resumes the track, down stops it, and left and right move the volume by 10. paint
 * reads the level from the volume control on every frame.
 */
package org.briviro.test;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.briviro.core.DeviceManager;

public class TestMIDlet3 extends MIDlet {
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        
    }

    protected void pauseApp() {
        
    }

    private boolean started;

    protected void startApp() throws MIDletStateChangeException {
        // startApp runs again on each resume; the canvas, its player and thread are made once.
        if (started) {
            return;
        }
        started = true;
        TestCanvas tc = new TestCanvas(this);
        Display.getDisplay(this).setCurrent(tc);
        
    }
    
    public static class TestCanvas extends Canvas implements Runnable{
        int currentDisplay;
        private Player player;
        private int volume = 0;
        private VolumeControl vc;
        
        public TestCanvas(MIDlet midlet) {
            try {
                // Any failure here is printed and leaves vc null, and player as well if creation
                // failed.
                player = Manager.createPlayer(DeviceManager.device.getResourceAsStream("/2.mid"),"audio/midi");
                // Realizing must come before getControl, which throws while the player is
                // unrealized.
                player.realize();
                vc = (VolumeControl) player.getControl("VolumeControl");
            } catch (MediaException e) {
                    e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            
    		// The repaint thread starts from the constructor, before the canvas is made current.
    		new Thread(this).start();
        }
        
    	private void play() {
    	    
    	    // Sets the loop count to 1, so each start plays the track once; a started player
    	    // takes no loop count and goes on playing.
    	    if (this.player.getState() != Player.STARTED) {
    	        this.player.setLoopCount(1);
    	    }
    	    
    		try {
    			this.player.start();
    		} catch (MediaException e) {
    			e.printStackTrace();
    		}
    	}

    	/**
    	 * Stopping pauses at the current position, and a later start resumes from there.
    	 */
    	private void stop() {
    		try {
    			this.player.stop();
    		} catch (MediaException e) {
    			e.printStackTrace();
    		}
    	}

        protected void paint(Graphics g) {
            g.setColor(0x0);
            g.fillRect(0, 0, getWidth(), getHeight());
            
            g.setColor(0xffffff);
            
            g.drawString("volume="+vc.getLevel(), 0, 0, g.LEFT|g.TOP);
            g.drawString("Press up to play music.", 0, 24, g.LEFT|g.TOP);
            g.drawString("Press down to stop music.", 0, 48, g.LEFT|g.TOP);
            g.drawString("Press left to turn up volume.", 0, 72, g.LEFT|g.TOP);
            g.drawString("Press right to turn down volume.", 0, 96, g.LEFT|g.TOP);
        }
        
        protected void keyPressed(int keyCode) {
            // Key codes are mapped to game actions, so up, down, left and right follow the
            // device's own key mapping.
            int gameAction = getGameAction(keyCode);
            if(gameAction == Canvas.LEFT){
                // The field is not clamped, while setLevel keeps the applied level within 0 to
                // 100; one left from 0 leaves the field at -10 and the level at 0, so the next
                // right gives 0 again.
                this.volume -= 10;
                vc.setLevel(volume);
            }
            if(gameAction == Canvas.RIGHT){
                this.volume += 10;
                vc.setLevel(volume);
            }
            if(gameAction == Canvas.UP){
            		play();
            }
            if(gameAction == Canvas.DOWN){
				stop();
			}
        }

        /**
         * Loops without sleeping, yielding only between repaint requests.
         */
        public void run() {
            while(true){
                long time = System.currentTimeMillis();
                
                repaint();
                
                time = System.currentTimeMillis() - time;
                
                Thread.yield();
            }
        }
    }
}
