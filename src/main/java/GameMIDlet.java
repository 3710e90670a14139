import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the game canvas, and lets the canvas open an address or end the MIDlet.
 */
public final class GameMIDlet extends MIDlet {

	private static GameMIDlet instance;

	public GameMIDlet() {
		instance = this;
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(MainCanvas.getInstance());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/** Asks the platform to open the address. */
	public static void openUrl(String url) {
		try {
			instance.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** Ends the MIDlet. */
	public static void quit() {
		instance.notifyDestroyed();
	}
}
