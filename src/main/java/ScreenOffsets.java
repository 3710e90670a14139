/**
 * Starting half-size of the menu's opening reveal.
 */
public final class ScreenOffsets {
	public static int offsetX = 0;
	public static int offsetY = 0;
}
