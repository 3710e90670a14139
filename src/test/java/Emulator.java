/*
 * Stands up MicroEmulator's default device without a window, so MIDP code in the tests can run,
 * acting both as the emulator context and as the target of MIDletBridge. start keeps one shared
 * instance for every test and clears its records on each call. platformRequest and notifyDestroyed
 * only record what the game asked for, and tests read that back from openedUrls and destroyed.
 */
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: sets up MicroEmulator's default device as its Headless runner does, with the
 * record store in memory, and records the addresses and the quit that the game asks for.
 */
public final class Emulator implements EmulatorContext, MicroEmulator {

	public static Emulator instance;

	/**
	 * Filled by platformRequest in call order, so a test reads the first address it caused at
	 * index 0.
	 */
	public final List<String> openedUrls = new ArrayList<String>();
	public boolean destroyed;

	private final DisplayComponent displayComponent = new NoUiDisplayComponent();
	private final InputMethod inputMethod = new J2SEInputMethod();
	private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
	private final FontManager fontManager = new J2SEFontManager();
	private final Common common;

	private Emulator() {
		common = new Common(this);
		List<String> params = new ArrayList<String>();
		// The --rms memory pair keeps record stores in memory rather than in files.
		params.add("--rms");
		params.add("memory");
		common.initParams(params, new DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		// Routes the MIDP classes' calls, such as platformRequest and notifyDestroyed, to this
		// object.
		MIDletBridge.setMicroEmulator(this);
	}

	/** Sets the device up once, and starts each test with no quit and no address asked for. */
	public static synchronized Emulator start() {
		if (instance == null) {
			// Set before the first device is built, so the J2SE device's AWT parts run without a
			// display.
			System.setProperty("java.awt.headless", "true");
			instance = new Emulator();
		}
		// The instance is kept between tests, so clearing here gives each test its own record.
		instance.openedUrls.clear();
		instance.destroyed = false;
		return instance;
	}

	public DisplayComponent getDisplayComponent() { return displayComponent; }
	public InputMethod getDeviceInputMethod() { return inputMethod; }
	public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
	public FontManager getDeviceFontManager() { return fontManager; }
	public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
	/**
	 * Only records the address; returning false tells the MIDlet it need not exit for the request
	 * to go ahead.
	 */
	public boolean platformRequest(String url) { openedUrls.add(url); return false; }
	public RecordStoreManager getRecordStoreManager() { return common.getRecordStoreManager(); }
	public Launcher getLauncher() { return common.getLauncher(); }
	public String getAppProperty(String key) { return null; }
	public void notifyDestroyed(MIDletContext context) { destroyed = true; }
	public void destroyMIDletContext(MIDletContext context) { }
	/**
	 * Every permission check gets 1, so the game is refused nothing.
	 */
	public int checkPermission(String permission) { return 1; }
}
