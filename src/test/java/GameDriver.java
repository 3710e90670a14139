import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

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
	protected BattleState world;
	private static boolean midletMade;

	@Before
	public void startGame() throws Exception {
		emulator = Emulator.start();
		try {
			RecordStore store = RecordStore.openRecordStore("qm", false);
			try {
				while (true) {
					store.closeRecordStore();
				}
			} catch (RecordStoreNotOpenException closed) {
			}
			RecordStore.deleteRecordStore("qm");
		} catch (RecordStoreException noStore) {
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

	/** From the menu through the intro into a new world, and a key before its first paint. */
	protected void newGame() {
		toMenu();
		choose(0);
		while (canvas.storyScreen != null) {
			press(-5);
			while (canvas.storyScreen != null && canvas.storyScreen.fading) {
				paint(1);
			}
		}
		press(-5);
	}

	/** A world as the program builds one, keeping the hero of the last world of the test. */
	protected void newWorld(int floor) {
		PlayerSprite hero = world == null ? null : world.hero;
		world = new BattleState(floor, canvas);
		if (hero != null) {
			world.hero = hero;
		}
	}

	protected void key(int code) {
		world.handleKey(code);
		world.paint(g);
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			world.paint(g);
		}
	}

	/** Picks a fight's item menu slot at row and column. */
	protected void pickSlot(int row, int column) {
		key(row == 0 ? 6 : 7);
		for (int i = 0; i < 4; i++) {
			key(8);
		}
		for (int i = 0; i < column; i++) {
			key(9);
		}
		key(12);
	}

	/** Rolls that always give the same 0..99 value. */
	protected static Random rolling(final int roll) {
		return new Random() {
			public int nextInt() {
				return roll * 2;
			}
		};
	}

	protected int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
