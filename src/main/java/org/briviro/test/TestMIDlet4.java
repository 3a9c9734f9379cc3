/*
 * Switches between a form holding one text field and a canvas that shows the text taken from it.
 * The constructor wires commands and the listener on each screen, startApp shows the form, and
 * commandAction copies the field's text into the canvas on ok and returns to the form on back. The
 * canvas repaints itself every 100 ms from a thread it starts when constructed.
 */
package org.briviro.test;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TestMIDlet4 extends MIDlet implements CommandListener {
    Command ok = new Command("ok",Command.OK,0);
    Command back = new Command("back",Command.BACK,0);
    /**
     * Built along with the MIDlet, so its repaint thread runs from then on, even while the form is
     * shown.
     */
    TestCanvas tc = new TestCanvas();
    TextBox tb;
    Form form;
    Display display;
    
    
    public TestMIDlet4() {
        tc.addCommand(back);
        tc.setCommandListener(this);
        tb = new TextBox("Input",null,1024,TextField.ANY);
        tb.addCommand(ok);
        tb.setCommandListener(this);
        form = new Form("bbb");
        form.append(new TextField("aa","bbbbb",1024,TextField.ANY));
        form.addCommand(ok);
        form.setCommandListener(this);
        display = Display.getDisplay(this);
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        
    }

    protected void pauseApp() {
        
    }

    protected void startApp() throws MIDletStateChangeException {
        
        
        display.setCurrent(form);
    }

    public void commandAction(Command c, Displayable d) {
        if(c==ok){
            
            // Item 0 is the only item appended to the form, the text field; ok from either the
            // form or the text box reads that field.
            tc.setString(((TextField)form.get(0)).getString());
            
            display.setCurrent(tc);
        }
        else if(c == back){
            display.setCurrent(form);
        }
    }
    
    
    public static class TestCanvas extends Canvas implements Runnable{
        /**
         * Set by commandAction and read by paint on the next repaint.
         */
        private String string;

        public TestCanvas() {
            
    		new Thread(this).start();
        }
        
        
        protected void paint(Graphics g) {
            g.setColor(0x0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xffffff);
            // While the string is null, as before the first ok, only the black background is
            // drawn.
            if(getString()!=null){
                g.drawString(getString(), 0, 0, g.LEFT|g.TOP);
            }
            
            
        }
        

        public void run() {
            while(true){
                repaint();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


        public void setString(String string) {
            this.string = string;
        }


        public String getString() {
            return string;
        }
        
    }
}
