/*
 * Shows a centred logo on a white full screen. Its run method, started on its own thread, waits 20
 * ms, then builds the menu, which creates the whole game, and switches the display to it.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SplashCanvas extends FullCanvas implements Runnable {

  public Display display;
  public Image logo = null;
  public MIDlet midlet;

  public int width;
  public int height;
  public SplashCanvas(Display display, MIDlet midlet) {
    this.display = display;
    this.midlet = midlet;
    width = getWidth();
    height = getHeight();
    try {
      logo = Image.createImage("/icons/cellmedia.png");
    }
    catch(Exception e) {}
  }
  public void paint(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0,0,width, height);
    g.drawImage(logo, width/2, height/2, Graphics.HCENTER|Graphics.VCENTER);
  }
  
  public void run() {
    try {
      Thread.sleep(20);
    }
    catch (Exception e) {}
    MenuCanvas menu = new MenuCanvas(display, midlet);
    display.setCurrent(menu);
  }

}
