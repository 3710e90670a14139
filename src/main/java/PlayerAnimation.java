import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Room 307's animation: three rows of frames that GameScene plays in turn.
 */
public final class PlayerAnimation {

	public GameScene scene;
	public Image[][] frames = new Image[3][1];
	public int row, col, nextRow, tick;
	public int tickLimit = 10;
	/** Above 0 the current frame is held. */
	public int pauseFrames;

	public PlayerAnimation(GameScene scene) {
		this.scene = scene;
		try {
			Image sheet = Image.createImage("/npc/anim.png");
			for (int i = 0; i < frames.length; i++) {
				frames[i][0] = Image.createImage(sheet, 0, i * 60, 40, 60, 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Holds once row 0 is done, until Room 307's boss is beaten. */
	public final void onRowFinished() {
		if (row == 1 && !scene.game.completed) {
			pauseFrames = 1;
		}
	}
}
