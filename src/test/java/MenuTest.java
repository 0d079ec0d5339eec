/*
 * Checks the menu through the phone harness: the splash before the menu and its six items,
 * wrapping of the highlight, the alert each item opens, and Exit ending the program. The
 * high-score test uses a file-backed record store, so a record written in one run is read back
 * after a restart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends PhoneTest {

  @Test
  public void startShowsTheSplashThenTheMenu() {
    launch("memory");
    assertTrue(((SplashCanvas) waitFor(SplashCanvas.class)).logo != null);
    menu = (MenuCanvas) waitFor(MenuCanvas.class);
    controller = menu.controller;
    assertEquals(Arrays.asList("New game", "Continue game", "High score", "Instructions", "About", "Exit"),
        Arrays.asList(menu.items));
  }

  @Test
  public void highlightWrapsAndSelectRunsIt() {
    start();
    // Up from the first item wraps to the last, index 5, and Down from there wraps back to 0.
    menu.keyPressed(menu.getKeyCode(MenuCanvas.UP));
    assertEquals(5, menu.selectedIndex);
    menu.keyPressed(menu.getKeyCode(MenuCanvas.DOWN));
    assertEquals(0, menu.selectedIndex);
    // Two Ups from item 0 reach index 4, the About item.
    menu.keyPressed(menu.getKeyCode(MenuCanvas.UP));
    menu.keyPressed(menu.getKeyCode(MenuCanvas.UP));
    menu.commandAction(List.SELECT_COMMAND, menu);
    assertEquals("About", ((Alert) waitFor(Alert.class)).getTitle());
  }

  @Test
  public void highScoreIsReadFromTheStoreAndKeptAcrossRestarts() throws Exception {
    start("file");
    // The store is deleted and the program restarted, so the menu reads an empty store and shows
    // its default text with score 0.
    RecordStore.deleteRecordStore("Score");
    start("file");
    choose(2);
    assertEquals("unkown: score-0", ((Alert) waitFor(Alert.class)).getString());
    menu.scoreStore.updateScore("ANN", 2, 40);
    // A fresh start must read the record written by updateScore.
    start("file");
    choose(2);
    assertEquals("ANN: score-40", ((Alert) waitFor(Alert.class)).getString());
  }

  @Test
  public void instructionsShowTheHelp() {
    start();
    choose(3);
    assertTrue(((Alert) waitFor(Alert.class)).getString().startsWith("The goal of the game"));
  }

  @Test
  public void aboutNamesGameVersionAndMaker() {
    start();
    choose(4);
    String about = ((Alert) waitFor(Alert.class)).getString();
    assertTrue(about, about.startsWith("FallBall\nVersion 1.1.8\n(c) Brightfield Studio"));
  }

  @Test
  public void exitEndsTheMidlet() {
    start();
    choose(5);
    // Exit has worked once the emulator's current MIDlet is no longer this instance.
    waitUntil("MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != roll);
  }
}
