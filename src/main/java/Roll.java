import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Roll extends MIDlet {
    public Display display;
    public Thread thread;

    public Roll() {
        display = Display.getDisplay(this);
    }

    public void startApp() {
        //resumed after a pause: the screen and the game shown before stay
        if (thread != null) return;
        // The splash runs on its own thread, so startApp returns while the menu is being built.
        SplashCanvas appSplash = new SplashCanvas(display, this);
        display.setCurrent(appSplash);
        thread = new Thread(appSplash);
        thread.start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

}
