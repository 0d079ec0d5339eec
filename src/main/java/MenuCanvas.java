/*
 * Menu screen that also builds the rest of the program: its constructor creates the game
 * controller, which starts the game thread, and the score store. Up and down keys move a wrapping
 * selection through six items, scrolling the list on short screens. The Select command runs the
 * chosen item, either handing the game thread a new or resumed game or showing an alert with help,
 * about text or the stored best score.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class MenuCanvas extends Canvas implements CommandListener {
    public Display display;
    public Image itemIcon;
    public Image selectedIcon;
    public MIDlet midlet;
    public GameController controller;
    public String[] items;
    public int selectedIndex = 0;

    private Command selectCommand = new Command("Select", Command.SCREEN, 99);
    public int width;
    public int height;
    public ScoreStore scoreStore;
    public String message;
    public int scrollY = 0;
    public MenuCanvas(Display display, MIDlet midlet) {
        this.display = display;
        this.midlet = midlet;
        width = getWidth();
        height = getHeight();
        controller = new GameController(this.display, this.midlet, this);
        scoreStore = new ScoreStore();
        // Seeds one default record so loadScore and updateScore always find a record to read and
        // overwrite.
        if (scoreStore.getRecordCount()==0) {
          scoreStore.insertScore("unkown", 1, 0);
        }
        try{
          // If loading fails, both icons stay null.
          itemIcon = Image.createImage("/icons/piktogramka-1.png");
          selectedIcon = Image.createImage("/icons/piktogramka-2.png");
        }
        catch (Exception e) {
          
        }

        items = new String[6];
        items[0] = "New game";
        items[1] = "Continue game";
        items[2] = "High score";
        items[3] = "Instructions";
        items[4] = "About";
        items[5] = "Exit";
        addCommand(selectCommand);
        setCommandListener(this);
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.fillRect(0,0,width,height);
        g.setColor(0x000000);
        // Items are 16 px apart, shifted by scrollY.
        for (int i =0; i<6; ++i) {
          g.drawImage(itemIcon, 0, scrollY+i*16, Graphics.LEFT|Graphics.TOP);
          g.drawString(items[i], 20, scrollY+i*16, Graphics.LEFT|Graphics.TOP);
        }
        // The highlight bar is drawn over the selected item, which is then drawn again on top of
        // it.
        g.setColor(0xE0E2E3);
        g.fillRect(0, scrollY+selectedIndex*16, width, 15);
        g.setColor(0x000000);
        g.drawImage(selectedIcon, 0, scrollY+selectedIndex*16, Graphics.LEFT|Graphics.TOP);
        g.drawString(items[selectedIndex], 20, scrollY+selectedIndex*16, Graphics.LEFT|Graphics.TOP);
    }

    public void commandAction(Command c, Displayable d) {
        // Only one command is added, so every command reaches the switch with the current
        // selection.
        if ((c == selectCommand) || (c == List.SELECT_COMMAND)) {
            selectedIndex = getSelectedIndex();
        }

        switch (selectedIndex) {
            case 0:
                this.startNewGame();
                break;
            case 1:
                this.continueGame();
                break;
            case 2:
                this.showHighScore();
                break;
            case 3:
                this.showHelp();
                break;
            case 4:
                this.showAbout();
                break;
            case 5:
                midlet.notifyDestroyed();
                break;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void keyPressed(int key) {

        switch (getGameAction(key)) {
            case UP:
                if (selectedIndex == 0) selectedIndex = 5;
                else selectedIndex--;
                break;
            case DOWN:
                if (selectedIndex == 5) selectedIndex = 0;
                else selectedIndex++;
                break;
        }
        if (selectedIndex >=3) {
          // From the fourth item on, the list shifts up so the selection stays in the third slot:
          // index 5 gives scrollY -48 and is drawn at y 32.
          scrollY = -16*(selectedIndex-2); 
        }
        else {
          scrollY = 0;
        }
        // Screens 108 px or taller fit all six items and never scroll.
        if (height >=108) scrollY = 0;
        repaint();
    }

    public void showAbout() {
        Alert about = new Alert("About");
        about.setTimeout(Alert.FOREVER);
        message = "FallBall\nVersion 1.1.8\n(c) Brightfield Studio, 2003. All rights reserved.\nwww.brightfield.example\nSupport: support@brightfield.example" ;
        about.setString(message);
        display.setCurrent(about);
    }

    public void showHelp() {
        Alert help = new Alert("Help");
        help.setTimeout(Alert.FOREVER);
        message = "The goal of the game is to keep the ball from reaching the top of the screen; otherwise, the ball will be crushed. By moving the ball left (key 4) to right (key 6) you must make the ball fall through the gaps. As you proceed to higher levels the speed of the game will increase along with its difficulty.\nTo start the game at the first level, choose \"New Game,\" to return to an already existing game, choose \"Continue Game.\" Good luck and have fun with FallBall!" ;
        help.setString(message);
        display.setCurrent(help);
    }

    public void showHighScore() {
        // Reloads from the record store so a record saved after the last game shows.
        scoreStore.loadScore();
        Alert highScore = new Alert("High score");
        highScore.setTimeout(Alert.FOREVER);
        highScore.setString(""+scoreStore.playerName+": score-"+scoreStore.bestScore);
        display.setCurrent(highScore);
    }

    public void startNewGame() {
      // Resets level, speed and score; setLevel then rebuilds the rows and lowers scrollPeriod to
      // 4.
      controller.level = 1;
      controller.scrollPeriod = 5;
      controller.gameCanvas.score = 0;
      controller.gameCanvas.moveDirection = 0;
      // Cleared so the record prompt after the next game waits for a fresh OK.
      controller.nameInput.confirmed = false;
      controller.setLevel(controller.level);
      controller.playing = true;
      // Set after the reset, because the game thread starts ticking as soon as active is true.
      controller.active = true;
    }

    public void continueGame() {
      // Keeps rows, score and level as they were, so play resumes where it stopped.
      controller.playing = true;
      controller.gameCanvas.moveDirection = 0;
      controller.nameInput.confirmed = false;
      controller.active = true;
    }

}
