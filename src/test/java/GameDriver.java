import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;

/**
 * Test helper: starts the game on MicroEmulator's device with no save, and drives MainCanvas the
 * way the phone does, by key presses and paints on an offscreen screen.
 */
public abstract class GameDriver {

	protected Emulator emulator;
	protected MainCanvas canvas;
	protected Image screen;
	protected Graphics g;
	private static boolean midletMade;

	@Before
	public void startGame() throws Exception {
		emulator = Emulator.start();
		try {
			RecordStore.deleteRecordStore("qm");
		} catch (Exception noStore) {
		}
		if (!midletMade) {
			new GameMIDlet();
			midletMade = true;
		}
		canvas = new MainCanvas();
		screen = Image.createImage(176, 208);
		g = screen.getGraphics();
	}

	@After
	public void stopLoops() {
		canvas.stopThread();
	}

	protected void paint(int frames) {
		for (int i = 0; i < frames; i++) {
			canvas.paint(g);
		}
	}

	protected void press(int key) {
		canvas.keyPressed(key);
		canvas.paint(g);
		canvas.keyReleased(key);
	}

	/** Holds a key for some frames, then lets it go. */
	protected void hold(int key, int frames) {
		canvas.keyPressed(key);
		paint(frames);
		canvas.keyReleased(key);
	}

	/** Through the splash and the menu's opening reveal. */
	protected void toMenu() {
		paint(5);
		paint(46);
	}

	protected void choose(int item) {
		while (canvas.menuScreen.select != item) {
			press(-4);
		}
		press(-5);
	}

	/** From the menu through the intro into a new world. */
	protected void newGame() {
		toMenu();
		choose(0);
		while (canvas.storyScreen != null) {
			press(-5);
			while (canvas.storyScreen != null && canvas.storyScreen.fading) {
				paint(1);
			}
		}
		paint(1);
	}

	protected int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
