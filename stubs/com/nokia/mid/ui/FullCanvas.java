// Stand-in for the Nokia UI API's FullCanvas, which is not served: a Canvas that takes the whole
// screen. Like a Nokia phone, it reads the keys 4 and 6 as the game actions LEFT and RIGHT.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

  protected FullCanvas() {
    setFullScreenMode(true);
  }

  public int getGameAction(int keyCode) {
    if (keyCode == KEY_NUM4) return LEFT;
    if (keyCode == KEY_NUM6) return RIGHT;
    return super.getGameAction(keyCode);
  }
}
