/*
 * Downloads an image over HTTP on a background thread and draws it at the top left once decoded.
 * Each startApp call, including a resume, creates a new canvas and starts a new download thread.
 * The thread sends a request and prints its response code, then repeats the request and reads the
 * second response's body into memory before decoding it.
 */
package org.briviro.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * 用于测试用
 * 
 */
public class TestMIDlet6 extends MIDlet {

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {	
	}

	protected void pauseApp() {
	}

	protected void startApp() throws MIDletStateChangeException {
		TestCanvas tc = new TestCanvas();
		new Thread(tc).start();
		Display.getDisplay(this).setCurrent(tc);
	}
	
	public class TestCanvas extends Canvas implements Runnable{
		
		Image pic;
		String url = "http://10.0.0.172/intl/zh-CN/images/logo_cn.png";
		
		protected void paint(Graphics g) {
			if(pic!=null)
			g.drawImage(pic, 0, 0, g.LEFT|g.TOP);
		}

		public void run() {
			try {
				// getResponseCode sends the request and waits for the status line.
				HttpConnection hc = (HttpConnection) Connector.open(url,Connector.READ_WRITE,true);
				hc.setRequestProperty("X-Online-Host", "www.google.com.hk");
				System.out.println("Response Code:"+hc.getResponseCode());
				
				// A second connection is opened; only this one's body is read.
				hc.close();
				hc = (HttpConnection) Connector.open(url,Connector.READ_WRITE,true);
				hc.setRequestProperty("X-Online-Host", "www.google.com.hk");
				System.out.println("Response Code:"+hc.getResponseCode());
				
				InputStream is = hc.openInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				// Reads one byte at a time until read returns -1 at the end of the stream.
				while(true){
					int data = is.read();
					if(data==-1){
						break;
					}else{
						baos.write(data);
					}
				}
				
				is.close();
				hc.close();
				byte[] datas = baos.toByteArray();
				// pic is set only after a full decode; on an IOException it stays null and paint
				// draws nothing.
				pic = Image.createImage(datas,0,datas.length);
				repaint();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}

	}

}
