/*
 * Plays the splash screen and the main menu through MainCanvas with raw key codes, and checks
 * screens, pixels and flags. Help's private scroll fields are read by reflection. The Emulator
 * records the quit and the address the game opens.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/** The splash, the main menu, Help, Music and Exit. */
public class MenuTest extends GameDriver {

	@Test
	public void splashShowsBothLogosThenTheMenu() {
		paint(1);
		assertEquals(0x808080, pixel(88, 104));
		assertEquals(0x202020, pixel(2, 2));
		paint(2);
		assertEquals(0xffffff, pixel(2, 2));
		// GameDriver deletes the record store before each test, so no save is found.
		assertFalse(canvas.hasSavedGame);
		paint(2);
		assertNull(canvas.splashScreen);
		assertNotNull(canvas.menuScreen);
	}

	@Test
	public void leftAndRightMoveThroughFiveChoicesAndWrap() {
		toMenu();
		for (int i = 1; i <= 5; i++) {
			press(-4);
			// The five choices wrap modulo 5: the fifth right press comes back to 0, and one left
			// from 0 gives 4.
			assertEquals(i % 5, canvas.menuScreen.select);
		}
		press(-3);
		assertEquals(4, canvas.menuScreen.select);
	}

	@Test
	public void helpScrollsWithinItsLimitsAndOpensTheStudioAddress() throws Exception {
		toMenu();
		choose(3);
		Field scroll = HelpScreen.class.getDeclaredField("scrollPos");
		scroll.setAccessible(true);
		press(-1);
		assertEquals(13, scroll.getInt(canvas.linkScreen));
		Field lines = HelpScreen.class.getDeclaredField("lines");
		lines.setAccessible(true);
		// This is the lowest scroll: the text moves 13 pixels per line until its last line shows
		// in an 8-line window, so 20 lines would give -156.
		int floor = -(((String[]) lines.get(canvas.linkScreen)).length - 8) * 13;
		for (int i = 0; i < 40; i++) {
			// Forty presses go past that range, so the check shows the scroll stopping at its
			// floor.
			press(-2);
		}
		assertEquals(floor, scroll.getInt(canvas.linkScreen));
		press(-7);
		assertEquals("http://www.studio.example/wap/", emulator.openedUrls.get(0));
		press(-5);
		assertNull(canvas.linkScreen);
		assertNotNull(canvas.menuScreen);
	}

	@Test
	public void musicTurnsTheMenuTrackOnAndOff() {
		toMenu();
		choose(2);
		press(-5);
		assertTrue(canvas.musicOn);
		assertNotNull(canvas.musicPlayer);
		assertNull(canvas.infoScreen);
		choose(2);
		press(-7);
		assertFalse(canvas.musicOn);
		assertNull(canvas.musicPlayer);
		assertNull(canvas.infoScreen);
	}

	@Test
	public void exitQuitsWithoutSavingWhenNoGameIsInPlay() throws Exception {
		toMenu();
		choose(4);
		// Set by Emulator.notifyDestroyed when the MIDlet quits.
		assertTrue(emulator.destroyed);
		canvas = new MainCanvas();
		toMenu();
		// A fresh canvas finds no save left behind by the exit.
		assertFalse(canvas.hasSavedGame);
	}
}
