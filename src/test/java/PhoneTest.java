import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts FallBall as the host does (MicroEmulator, headless) and waits for what it shows.
public abstract class PhoneTest {
  Roll roll;
  MenuCanvas menu;
  GameController controller;

  void launch(String rms) {
    // A test may launch more than once; the previous game thread must stop first.
    stopGameThread();
    // The system class loader lets the test cast to the program's classes.
    Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "Roll"});
    roll = (Roll) MIDletBridge.getCurrentMIDlet();
  }

  // the program started, up to its menu
  void start(String rms) {
    launch(rms);
    menu = (MenuCanvas) waitFor(MenuCanvas.class);
    controller = menu.controller;
  }

  void start() {
    start("memory");
  }

  // the menu item at index, reached with the down key from the top, then Select
  void choose(int index) {
    // Index must be 0 to 5, or this loop never ends.
    while (menu.selectedIndex != index) {
      menu.keyPressed(menu.getKeyCode(MenuCanvas.DOWN));
    }
    menu.commandAction(List.SELECT_COMMAND, menu);
  }

  Displayable waitFor(Class<?> screen) {
    waitUntil(screen.getName() + " shown", () -> screen.isInstance(roll.display.getCurrent()));
    return roll.display.getCurrent();
  }

  static void waitUntil(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30000;
    // Polls for up to 30 seconds.
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      Thread.yield();
    }
    // The condition is checked once more, so one met at the deadline still passes.
    assertTrue(what, condition.getAsBoolean());
  }

  // the game thread never ends on its own: stop it, so that it does not spin beside the next start
  @After
  @SuppressWarnings("deprecation")
  public void stopGameThread() {
    // controller is null if the program was never started.
    if (controller != null) controller.thread.stop();
  }
}
