/*
 * Runs one game screen. The controller thread calls tick, which scrolls a stack of gapped rows up
 * one pixel every scrollPeriod ticks and steps the ball every tick; paint draws the rows, ball and
 * score on the UI thread. Rows sit 15 px apart at scrollOffset + i*15, and when the offset runs
 * out the row data shifts up one slot and a new bottom row is made. The ball rests on currentRow
 * until findGap finds an opening under it, then drops to the next row for a point. The painted
 * flag is the handshake between the two threads, and carrying the ball's row off the top ends the
 * game.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas {
	public boolean painted = false;
	public GameController controller;
	
	public boolean inGap;
	public int ballPeriod, ballCounter, scrollCounter;
	/**
	 * Y of row 0. In play it counts down from 15 to 1, and setLevel sets it to the screen height
	 * so the rows rise in from below.
	 */
	public int scrollOffset;
	
	public int moveDirection, moveCooldown;
	public boolean moveRequested;
	public int ballX, ballY, frameIndex;
	public int gapLeft, gapRight;
	public int currentRow;
	public Row[] rows;
	public int rowCount;
	
	public boolean gameOver = false;
	public int width, height;
	
	/**
	 * Scratch value read by Row.paint, so it is set before each row paints.
	 */
	public int rowY = 0;
	public int score;
	
	//initialization of game
	
	public GameCanvas(GameController controller){
		this.controller = controller;
		
		width = getWidth();
		height = getHeight();
		
		scrollOffset = 0;
		inGap = false;
		//movement
		ballX = width / 2;
		moveDirection = 0;
		moveCooldown = 2;
		moveRequested = false;
		// Enough 15 px rows to cover the screen plus one; a 128 px screen gives 9.
		rowCount = (height / 15) + 1;
		currentRow = 0;
		rows = new Row[rowCount];
		
		score = 0;
		
		ballPeriod = 1;
		ballCounter = ballPeriod;
		scrollCounter = controller.scrollPeriod;
		
		for (int i = 0; i < rowCount; ++i) {
			rows[i] = new Row(this);
		}
	}
	
	public void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0,0, width, height);
		g.drawImage(controller.background, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < rowCount; ++i) {
			rowY = i * 15;
			// Rows at or below the bottom edge are not drawn, such as all of them right after
			// setLevel.
			if (!(scrollOffset + i * 15 < height)) continue;
			rows[i].paint(g);
		}
		g.drawImage(controller.rollFrames[frameIndex], ballX, ballY, Graphics.BOTTOM | Graphics.HCENTER);
		
		//score
		g.setColor(0xFFFFFF);
		g.drawString("" + score, 0,0, Graphics.LEFT | Graphics.TOP);
		
		if (gameOver) {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			g.drawString("Game Over", width / 2, height / 2 - 30, Graphics.HCENTER|Graphics.TOP);
			g.drawString("Score: " + score, width/2, height/2, Graphics.HCENTER|Graphics.TOP);
			
		}
		
		
		// Lets the controller thread request the next repaint and releases the game-over wait in
		// scrollRows.
		painted = true;
	}
	
	public void tick() {
		if(--scrollCounter == 0) {
			--scrollOffset;
			if (scrollOffset <= 0) {
				scrollOffset = 15;
				scrollRows();
			}
			scrollCounter = controller.scrollPeriod;
		}
		
		if (--ballCounter == 0) {
			moveBall();
			ballCounter = ballPeriod;
		}
	}
	
	public void moveBall() {
		
		if (!inGap) {
			if (!findGap()) {
				ballY = (scrollOffset + currentRow * 15);
			} else {
				//ball falls
				ballY = (scrollOffset + currentRow * 15 + 10);
				// Keeps the ball's bottom at most 18 px below the last row, e.g. 18 + 8*15 = 138
				// with 9 rows.
				if (ballY >= 18 + (rowCount - 1 ) * 15) ballY = 18 + (rowCount - 1) * 15;
			}
		} else {
			inGap = true;
			// The next row's line is still below the ball's bottom, so the ball falls one pixel
			// per step; once it reaches the line it lands on that row and scores.
			if ((scrollOffset + 15* (currentRow + 1)) > ballY){
				ballY ++;
				//ball at the bottom
				if (ballY >= 18 + (rowCount - 1) * 15) ballY = 18 + (rowCount - 1) * 15;
			} else {
				//on the next row
				if(currentRow < (rowCount -1)) {
					++currentRow;
					score++;
					inGap = false;
				}
			}
		}
		if (!inGap) {
			//not on the edge
			if (((ballX > 6) && (moveDirection == -1))
					|| ((ballX < width - 6) && (moveDirection == 1))) {
				ballX += 2 * moveDirection;
			}
		} 
		else {
			if (((ballY > currentRow * 15 + scrollOffset) &&(ballY - 10) < (currentRow * 15 + scrollOffset +5))
			&& (moveDirection == 1) && (ballX + 7 <= gapRight)) {
				++ballX;
			}
			if (((ballY > currentRow * 15 + scrollOffset) &&(ballY - 10) < (currentRow * 15 + scrollOffset +5))
			&& (moveDirection == -1) && (ballX - 7 >= gapLeft)) {
				--ballX;
			}
		}
		//	counter
		--moveCooldown;
		// A fresh key press zeroes the counter so the sprite turns at once; while the key is held
		// it turns every second step.
		if (moveRequested) {
			moveCooldown = 0;
			moveRequested = false;
		}
		
		//	rotation
		if (moveCooldown == 0 && moveDirection == -1) {
			frameIndex--;
			if (frameIndex < 0) frameIndex = 7;
			moveCooldown = 2;
		}
		if (moveCooldown == 0 && moveDirection == 1 ) {
			frameIndex++;
			if (frameIndex > 7) frameIndex = 0;
			moveCooldown = 2;
		}
	}
	
	public void scrollRows() {
		
		// Copies gap values from row i+1 into row i rather than moving Row objects, so each slot
		// keeps its own arrays.
		for (int i = 0; i < rowCount - 1; ++i) {
			//up
			rows[i].gapCount = rows[i+1].gapCount;
			for(int j = 0; j < rows[i].gapCount; ++j) {
				rows[i].starts[j] = rows[i+1].starts[j];
				rows[i].ends[j] = rows[i+1].ends[j];
			}
		}
		
		//ball reached the top: game over
		--currentRow;
		// The ball's row moved up one slot; below zero means it was carried off the top.
		if (currentRow < 0) {
			currentRow = rowCount - 1;
			painted = false;
			controller.scrollPeriod = 5;
			gameOver = true;
			repaint();
			//wait until the game over screen is painted
			while (!painted){
				try {
					Thread.sleep(1);
				} catch (Exception ex) {}
			}
			
			try {
				Thread.sleep(1000);
			} catch (Exception ex) {}
			
			//load records
			controller.menu.scoreStore.loadScore();
			
			// A tie or better blocks here until the name box is confirmed, then overwrites the
			// stored record.
			if (score >= controller.menu.scoreStore.bestScore) {
				controller.display.setCurrent(controller.nameInput);
				while (!controller.nameInput.confirmed) {
					try {
						Thread.sleep(1);
					} catch (Exception ex) {}
				}
				controller.menu.scoreStore.updateScore(controller.playerName, 
					controller.level, this.score);
			}
			
			//	reset
			score = 0;
			controller.level = 1;
			controller.setLevel(controller.level);
			gameOver = false;
			controller.active = false;
			controller.playing = false;
			
			//	menu
			controller.display.setCurrent(controller.menu);
		}
		
		//new bottom row
		rows[rowCount - 1].chooseGapCount();
		rows[rowCount - 1].randomize();
	}
	
	public void keyPressed(int key) {
		//right soft key returns to the menu
		if (key == -7){
			controller.active = false;
			controller.playing = false;
			controller.display.setCurrent(controller.menu);
			// Clearing gameShown makes the controller show this canvas again on the next
			// activation.
			controller.gameShown = false;
		}
		
		switch (getGameAction(key)) {
		case LEFT:
			//left
			moveDirection = -1;
			moveRequested = true;
			break;
		case RIGHT:
			//right
			moveDirection = 1;
			moveRequested = true;
			break;
		default:
		}
	}
	
	public void keyReleased(int key) {
		moveDirection = 0;
	}
	
	
	
	//looks for a gap under the ball in the current row
	public boolean findGap() {
		for (int i = 0; i < rows[currentRow].gapCount; ++i) {
			// The opening must reach more than 5 px past the ball's centre on both sides: a gap
			// from 40 to 55 accepts ballX 46 to 49. Its edges are kept for sliding inside it.
			if ((rows[currentRow].starts[i] < (ballX - 5)) && (rows[currentRow].ends[i] > (ballX + 5))) {
				gapLeft = rows[currentRow].starts[i];
				gapRight = rows[currentRow].ends[i];
				inGap = true;
				break;
			}
		}
		
		// Called only while inGap is false, so this is false when no gap fits.
		return inGap;
	}
}
