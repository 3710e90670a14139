/*
 * Checks TextRenderer on an emulator image. wrap must turn the leading tab into four spaces, keep
 * every line but the last within 60 pixels and break at the newline. drawLines must draw only in
 * rows 50 to 69 and leave the clip at full height.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The wrapping and the clipped band that every text of the game is drawn through. */
public class TextRendererTest {

	@Test
	public void linesFitTheWidthBreakAtNewLinesAndStayInsideTheirBand() {
		Emulator.start();
		String[] lines = TextRenderer.wrap("\tone two three four five six\nseven", TextRenderer.font, 60);
		assertTrue(lines.length > 2);
		assertTrue(lines[0].startsWith("    one"));
		assertEquals("seven", lines[lines.length - 1]);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length - 1; i++) {
			assertTrue(lines[i], TextRenderer.font.stringWidth(lines[i]) <= 60);
			joined.append(lines[i]);
		}
		// Spaces are collapsed before comparing, since breaks may keep or drop them.
		assertEquals(" one two three four five six", joined.toString().replaceAll(" +", " "));

		Image screen = Image.createImage(176, 208);
		Graphics g = screen.getGraphics();
		g.fillRect(0, 0, 176, 208);
		String[] block = { "WWWWWWWWWWWW", "WWWWWWWWWWWW", "WWWWWWWWWWWW" };
		TextRenderer.drawLines(g, block, TextRenderer.font, 0, 50, 20, 20, -10, 0xffffff);
		int[] column = new int[80];
		// Reads x 4 from y 30 to 109, so white above 50 or from 70 on lies outside the band.
		screen.getRGB(column, 0, 1, 4, 30, 1, 80);
		boolean inside = false;
		for (int y = 0; y < 80; y++) {
			boolean white = (column[y] & 0xffffff) == 0xffffff;
			assertFalse("drawn outside the band at y " + (30 + y), white && (30 + y < 50 || 30 + y >= 70));
			inside |= white;
		}
		assertTrue(inside);
		assertEquals(208, g.getClipHeight());
	}
}
