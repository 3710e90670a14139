import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Wraps text to a width and draws the wrapped lines inside a band of the screen.
 */
public final class TextRenderer {

	public static Font font = Font.getDefaultFont();
	public static int lineHeight = font.getHeight();

	/**
	 * Lines no wider than width, broken at spaces where possible. '\n' starts a new line and '\t'
	 * is an indent.
	 */
	public static String[] wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
				continue;
			}
			String piece = c == '\t' ? "    " : String.valueOf(c);
			if (line.length() > 0 && font.stringWidth(line.toString() + piece) > width) {
				if (c == ' ') {
					lines.addElement(line.toString());
					line.setLength(0);
					continue;
				}
				int cut = line.toString().lastIndexOf(' ') + 1;
				if (cut == 0) {
					cut = line.length();
				}
				lines.addElement(line.toString().substring(0, cut));
				line.delete(0, cut);
			}
			line.append(piece);
		}
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Draws line i at (x, y + offset + i * lineHeight), clipped to the band y .. y + boxHeight.
	 */
	public static void drawLines(Graphics g, String[] lines, Font font, int x, int y, int lineHeight,
			int boxHeight, int offset, int color) {
		int clipX = g.getClipX(), clipY = g.getClipY();
		int clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		g.clipRect(clipX, y, clipWidth, boxHeight);
		g.setFont(font);
		g.setColor(color);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x, y + offset + i * lineHeight, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
