/*
 * One line of the field with up to three openings. randomize spreads them, and paint draws the
 * solid parts as two-pixel lines at the y that GameCanvas puts in rowY before each call.
 */
import javax.microedition.lcdui.Graphics;

public class Row {
	public GameCanvas game;
	
	public Row(GameCanvas game){
		this.game = game;
		
		chooseGapCount();
		starts = new int[4];
		ends = new int[4];
		
		randomize();
	}

	public void paint(Graphics g) {
		g.setColor(game.controller.rowColor);
		//left segment, two pixels thick
		g.drawLine( 0, game.scrollOffset + game.rowY, starts[0], game.scrollOffset + game.rowY);
		g.drawLine( 0, game.scrollOffset + game.rowY +1, starts[0], game.scrollOffset + game.rowY +1);
		//right segment, two pixels thick
		g.drawLine( ends[gapCount-1], game.scrollOffset + game.rowY, game.width, game.scrollOffset + game.rowY);
		g.drawLine( ends[gapCount-1], game.scrollOffset + game.rowY +1, game.width, game.scrollOffset + game.rowY +1);
		
		for (int i = 0; i < gapCount - 1; ++i) {
			//segments between neighbouring gaps
			if (ends[i] <= starts[i + 1]) {
				g.drawLine(ends[i], game.scrollOffset + game.rowY, starts[i + 1], game.scrollOffset + game.rowY);
				g.drawLine(ends[i], game.scrollOffset + game.rowY +1, starts[i + 1], game.scrollOffset + game.rowY +1);
			}
		}
	}
	
	//choose positions of the gaps
	public void randomize() {
		// The width is split into gapCount equal blocks, and each block gets one 15 px gap at a
		// random offset inside it.
		int bw = (game.width / gapCount);
		for (int i = 0; i < gapCount; ++i) {
			starts[i] = i * bw + Math.abs(game.controller.random.nextInt() % bw);
			ends[i] = starts[i] + 15;
			if (i > 0) {
				// Overlapping gaps merge, so both entries hold the same span: 20–35 and 33–48 both
				// become 20–48, and paint skips the segment between them.
				if (ends[i-1] >= starts[i]) {
					ends[i-1] = ends[i];
					starts[i] = starts[i-1]; 
				}
			}
		}
		
		//keep a single gap inside the screen
		if (gapCount == 1 && starts[0] >= game.width - 16) {
			starts[0] = game.width - 16;
		}
	}
	
	public void chooseGapCount() {
		// Values run from 0 to 99. Up to level 3 this gives 50% two, 30% one and 20% three gaps;
		// later levels get one or two gaps at 50% each.
		int rand = Math.abs(game.controller.random.nextInt() % 100); 
		
		if (game.controller.level <= 3) {
			if (rand < 50){
				gapCount = 2;
			}
			if (rand >= 50 && rand < 80){
				gapCount = 1;
			}	
			if (rand >= 80) {
				gapCount = 3;
			}
		} else {
			if (rand < 50) {
				gapCount = 2;
			} else {
				gapCount = 1;
			}
		}
	}
	
	public int[] starts, ends;
	public int gapCount;
	
}
