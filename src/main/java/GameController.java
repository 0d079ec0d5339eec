/*
 * Owns the shared game state and the game thread. Its run loop ticks the canvas, requests a
 * repaint only after the previous one was drawn, and raises the level when the score passes a
 * threshold. setLevel picks the background and row colour by theme, rebuilds every row and speeds
 * up scrolling.
 */
import com.nokia.mid.ui.DeviceControl;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameController implements Runnable {
	public Display display;
	public GameCanvas gameCanvas;
	public MIDlet midlet;
	public MenuCanvas menu;
	public volatile boolean playing, active, gameShown;

	public int level;
	public int scrollPeriod;

	public Random random;

	public int rowColor;
	
	public String playerName;
	public int themeIndex;
	public int[] levelThresholds;
	public Thread thread;
	public NameInputBox nameInput;
	
	public Image[] rollFrames;
	public Image background;
	public GameController(Display display, MIDlet midlet, MenuCanvas menu) {
		DeviceControl.setLights(0, 100);
		this.display = display;
		this.midlet = midlet;
		this.menu = menu;
		active = false;
		gameShown = false;
		playing = true;
		level = 1;
		themeIndex = Math.abs((level - 1) % 4);
		random = new Random();
		rowColor = 0x53FFFF;
		updateRowColor();
		// Set before the canvas is built, because its constructor reads scrollPeriod and its rows
		// use random and level.
		scrollPeriod = 5;
		//drawing
		nameInput = new NameInputBox(this);
		
		try {
			rollFrames = new Image[8];
			for (int i=0; i<8; ++i) {
				rollFrames[i] = Image.createImage("/icons/roll"+i+".png");
			}
			background = Image.createImage("/icons/tunnell.png");
		}
		catch (Exception e) {
			Alert alert = new Alert("");
			alert.setString("tikcanvas 36");
			display.setCurrent(alert);
		}
			
		gameCanvas = new GameCanvas(this);
		// setLevel writes into gameCanvas, so it follows its creation; it also lowers scrollPeriod
		// from 5 to 4.
		setLevel(level);
		
		thread = new Thread(this);
		thread.start();
	}
	
	public void run() {
		for (;;) {
			// Does nothing until a menu action sets active.
			if(active == false) continue;
			if (gameShown == false) {
				gameShown = true;
				display.setCurrent(gameCanvas);
			}
			try {
				Thread.sleep(1);	
			} catch (Exception ex) {}
			
			gameCanvas.tick();
			
			// Repaints only after the last paint finished, so at most one is pending.
			if (playing && gameCanvas.painted) {
				display.setCurrent(gameCanvas);
				gameCanvas.painted = false;
				gameCanvas.repaint();
				if (level < 4) {
					if (gameCanvas.score > levelThresholds[level-1]) {
						++level;
						setLevel(level);
					}
				} else {
					// Past level 3 each level needs 100 more points: level 4 needs over 350, level
					// 5 over 450.
					if (gameCanvas.score > (levelThresholds[2] + (level-3)*100)) {
						++level;
						setLevel(level);
					}
				}
			}
		}
	}
	
	public void setLevel(int level) {
		
		// Themes repeat every four levels, so level 5 uses theme 0 again.
		themeIndex = Math.abs((level - 1) % 4);
		try {
			if (themeIndex == 0) {
				background = Image.createImage("/icons/tunnell.png");
			} else if (themeIndex == 1) {
				background = Image.createImage("/icons/kosmos.png");
			} else if (themeIndex == 2) {
				background = Image.createImage("/icons/solnce.png");
			} else if (themeIndex == 3) {
				background = Image.createImage("/icons/less.png");
			}
		}
		catch(Exception e) {
			
		}
		
		levelThresholds = new int[3];
		levelThresholds[0] = 35;
		levelThresholds[1] = 115;
		levelThresholds[2] = 250;
		
		gameCanvas.rows = new Row[gameCanvas.rowCount];
		for (int i=0; i< gameCanvas.rowCount; ++i ) {
			gameCanvas.rows[i] = new Row(gameCanvas);
		}
		
		// Rows and ball start at the bottom edge, so the rows scroll in from below.
		gameCanvas.scrollOffset = gameCanvas.height;
		gameCanvas.ballY = gameCanvas.height;
		gameCanvas.ballX = gameCanvas.width / 2;
		
		gameCanvas.currentRow = 0;
		gameCanvas.inGap = false;
		updateRowColor();
		// Each level lowers the period by one, down to 3: the 5 of a new game becomes 4, then 3
		// from level 2 on.
		if (scrollPeriod > 3) scrollPeriod--;
	}
	
	public void updateRowColor() {
		if (themeIndex == 0) rowColor = 0x53FFFF;
		if (themeIndex == 1) rowColor = 0xD6D6D8;
		if (themeIndex == 2) rowColor = 0xFFFFFF;
		if (themeIndex == 3) rowColor = 0xD6D6FF;
	}
}
