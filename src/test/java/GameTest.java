/*
 * Drives the game through the phone harness: each test starts the program and picks New game from
 * the menu. It then sets or reads fields of the game canvas and controller while the game thread
 * runs, and waits on conditions instead of fixed times. The checks cover scrolling and rolling,
 * score thresholds that change level, pause and continue keeping the game, and game over storing a
 * record or leaving it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest extends PhoneTest {
  GameCanvas game;

  void newGame() {
    choose(0);
    game = (GameCanvas) waitFor(GameCanvas.class);
  }

  /**
   * Reads only the top-left pixel and masks off the alpha byte, so 0xFF336699 gives 0x336699 and
   * backgrounds compare by colour alone.
   */
  static int colour(Image image) {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
    return rgb[0] & 0xFFFFFF;
  }

  @Test
  public void newGameScrollsRollsAndScoresEachRowPassed() throws InterruptedException {
    start();
    Thread.sleep(2000); // the menu up a while, so the game thread runs compiled
    newGame();
    int offset = game.scrollOffset;
    // A smaller scrollOffset means the rows have moved up.
    waitUntil("rows scroll up", () -> game.scrollOffset < offset);
    int x = game.ballX;
    game.keyPressed(Canvas.KEY_NUM6);
    waitUntil("ball rolls right and turns", () -> game.ballX > x && game.frameIndex != 0);
    // sweep the row right, then left: the ball drops through the first gap wide enough under it
    Thread.sleep(100);
    game.keyPressed(Canvas.KEY_NUM4);
    // Score equal to currentRow means each passed row added exactly one point.
    waitUntil("each row passed adds 1", () -> game.score > 0 && game.score == game.currentRow);
  }

  // the row colour is set last when a level begins
  void reach(int level, int score) {
    // The old row colour is taken before the score jump, so the wait ends only once the new level
    // has been fully set up, not just numbered.
    int rows = controller.rowColor;
    game.score = score;
    waitUntil("level " + level, () -> controller.level == level && controller.rowColor != rows);
  }

  @Test
  public void levelsChangeLookSpeedAndGaps() throws InterruptedException {
    start();
    newGame();
    int background = colour(controller.background);
    int period = controller.scrollPeriod;
    // Score 36 reaches level 2, which must bring another background and a shorter scrollPeriod, so
    // rows scroll faster.
    reach(2, 36);
    assertNotEquals(background, colour(controller.background));
    assertTrue(controller.scrollPeriod < period);
    reach(3, 116);
    reach(4, 251);
    // By level 4 every row has either one or two gaps.
    for (int i = 0; i < game.rowCount; i++) {
      assertTrue(game.rows[i].gapCount == 1 || game.rows[i].gapCount == 2);
    }
    // Score 350 still leaves level 4 after the pause, and 351 reaches level 5, so the threshold
    // lies between them.
    game.score = 350;
    Thread.sleep(100);
    assertEquals(4, controller.level);
    reach(5, 351);
    // Level 5 shows the same background colour as level 1.
    assertEquals(background, colour(controller.background));
  }

  @Test
  public void pauseKeepsTheGameForContinue() throws Exception {
    start();
    newGame();
    reach(2, 36);
    // Key code -7 takes the game back to the menu, which the next wait checks.
    game.keyPressed(-7);
    waitFor(MenuCanvas.class);
    // the phone pauses the MIDlet (a call) and resumes it: the same menu and game
    MIDletBridge.getMIDletAccess(roll).pauseApp();
    MIDletBridge.getMIDletAccess(roll).startApp();
    assertSame(menu, roll.display.getCurrent());
    int score = game.score;
    game.painted = false; // paused between a repaint request and its paint
    choose(1);
    waitFor(GameCanvas.class);
    // Score and level are both kept through the pause and continue.
    assertEquals(score, game.score);
    assertEquals(2, controller.level);
  }

  @Test
  public void gameOverStoresTheRecordAndResets() {
    start();
    newGame();
    // No key is pressed, so the game runs until it ends and asks for a name.
    NameInputBox name = (NameInputBox) waitFor(NameInputBox.class);
    assertTrue(game.gameOver);
    int score = game.score;
    name.setString("ANN");
    name.commandAction(name.okCommand, name);
    waitFor(MenuCanvas.class);
    ScoreStore store = new ScoreStore();
    store.loadScore();
    assertEquals("ANN", store.playerName);
    assertEquals(score, store.bestScore);
    // Best level is 1 because no level was reached.
    assertEquals(1, store.bestLevel);
    assertEquals(1, controller.level);
    assertEquals(0, game.score);
    assertFalse(game.gameOver);
  }

  @Test
  public void scoreBelowTheBestAsksNoName() {
    start();
    // A stored best of 1000 is above what the unplayed game scores, so no name is asked and the
    // stored record stays the same.
    menu.scoreStore.updateScore("BOB", 3, 1000);
    newGame();
    waitUntil("game over", () -> game.gameOver);
    waitFor(MenuCanvas.class);
    menu.scoreStore.loadScore();
    assertEquals("BOB", menu.scoreStore.playerName);
    assertEquals(1000, menu.scoreStore.bestScore);
  }
}
