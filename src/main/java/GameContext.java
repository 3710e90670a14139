import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The NPC of a scene: its figure, its face and its conversation. Mode 0 is Violet in Room 307, 1
 * Wee in room 13 and 2 Ping in room 4.
 */
public final class GameContext {

	/** By mode: the figure's x and width on /npc/npcBody.png and the face's x on /npc/DTX.png. */
	private static final int[] BODY_X = { 51, 0, 28 };
	private static final int[] BODY_WIDTH = { 26, 28, 23 };
	private static final int[] FACE_X = { 34, 68, 0 };

	public int mode;
	public GameScene bossRoom;
	public RoomScene room;
	public Image npcImage;
	public Image portraitImage;
	public DialoguePanel panel;

	public GameContext(GameScene bossRoom) {
		this.bossRoom = bossRoom;
		init();
	}

	public GameContext(RoomScene room, int type) {
		this.room = room;
		mode = type;
		init();
	}

	/** The panel is made last, since it reads this context. */
	private void init() {
		try {
			npcImage = Image.createImage(Image.createImage("/npc/npcBody.png"), BODY_X[mode], 0, BODY_WIDTH[mode], 58, 0);
			portraitImage = Image.createImage(Image.createImage("/npc/DTX.png"), FACE_X[mode], 0, 34, 35, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		panel = new DialoguePanel(this);
	}
}
