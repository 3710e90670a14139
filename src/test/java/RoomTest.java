/*
 * Drives single rooms through the GameDriver helpers. enter builds a fresh world, sets the hero's
 * key and stage, and paints once so world.room holds the scene. walkTo then steers the player to
 * an exact spot before key 12 acts there, and the test checks room and hero fields or screen
 * pixels. Talking to an NPC shows up as roomId -2, and leaving the talk restores the room's own
 * id.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Rooms: walking, pick-ups and hints, doors, ghosts and the NPC conversations. */
public class RoomTest extends GameDriver {

	/**
	 * Scene under test, refreshed by enter; the first test sets it from the world built by
	 * newGame.
	 */
	private RoomScene room;

	/** A world in the given room above floor 1, with the key and the hero of the last room. */
	private void enter(int id, int stage) {
		newWorld(1);
		world.hero.keyFound = true;
		world.hero.stage = stage;
		world.roomId = id;
		// The paint is needed before world.room is read for the new id. The room may move the
		// stage on, as the Ping test sees stage 1 become 3.
		world.paint(g);
		room = world.room;
	}

	/**
	 * Steps x first, then y, one key per step. Each loop ends only once its key has carried the
	 * coordinate to or past the target, so a key that does not move the player hangs the test.
	 */
	private void walkTo(int x, int y) {
		while (room.playerX < x) key(9);
		while (room.playerX > x) key(8);
		while (room.playerY < y) key(7);
		while (room.playerY > y) key(6);
	}

	@Test
	public void theHeroWalksWithinTheRoomAndTheIconMarksASpotWhereFireActsOnce() {
		newGame();
		world = canvas.gameWorld;
		room = world.room;
		// Holding far longer than needed ends at 160 and 44, the edges the player cannot pass.
		hold(-4, 30);
		assertEquals(160, room.playerX);
		hold(-1, 30);
		assertEquals(44, room.playerY);
		hold(-2, 15);
		hold(-3, 8);
		assertEquals(128, room.playerX);
		assertEquals(104, room.playerY);
		// Grey here marks the icon over the spot. After the spot is used, the same pixel is the
		// room's dark background.
		assertEquals(0x808080, pixel(150, 110));
		canvas.keyPressed(-5);
		paint(3);
		assertTrue(world.hero.keyFound);
		// While the pick-up is shown, roomId is -1 and the hero sprite sits at 100,100. The second
		// press returns to room 1 with no hint.
		assertEquals(-1, room.roomId);
		assertEquals(100, world.hero.spriteX);
		assertEquals(100, world.hero.spriteY);
		press(-5);
		assertEquals(1, room.roomId);
		assertNull(room.hint);
		paint(1);
		assertEquals(0x202030, pixel(150, 110));
	}

	@Test
	public void pickUpsGiveTheirItemsAndShowTheirHints() {
		// Each row is room id, x, y and the hero cell the pick-up enables, matched to hints by
		// position; room 20 at 64,112 enables cell 1 with the pickaxe hint.
		int[][] spots = { { 20, 64, 112, 1 }, { 5, 60, 104, 2 }, { 19, 64, 88, 3 }, { 19, 64, 116, 4 },
				{ 18, 32, 88, 5 }, { 6, 24, 84, 7 }, { 6, 24, 104, 8 }, { 6, 24, 124, 6 } };
		String[] hints = { "Hint: Got the Iron Pickaxe", "Hint: Exorcist Camera", "Hint: Obtain Still-talisman",
				"Hint: Obtain the Kill-talisman", "Hint: Got the hammer", "Hint: Got the First Aid Sprays", "Hint: Got the Medikit",
				"Hint: Got the transquilizer" };
		for (int i = 0; i < spots.length; i++) {
			enter(spots[i][0], 0);
			// Where a room starts with an effect, its timer is zeroed and one more frame painted
			// before walking.
			if (room.effect != null) {
				room.effect.timer = 0;
				world.paint(g);
			}
			walkTo(spots[i][1], spots[i][2]);
			key(12);
			assertEquals(hints[i], room.hint.text);
			assertTrue(hints[i], world.hero.cells[spots[i][3]].available);
			key(6);
			assertFalse(room.hintVisible);
		}
		// Each enter set stage 0, so stage 1 here was set inside the loop's last room.
		assertEquals(1, world.hero.stage);
		enter(22, 0);
		walkTo(116, 84);
		key(12);
		assertTrue(world.hero.engineStarted);
		enter(8, 0);
		assertNotNull(room.effect);
	}

	@Test
	public void talismansKitsAndTheCameraAreRefilledWhereTheRoomsRefillThem() {
		enter(19, 0);
		world.hero.cells[3].available = true;
		world.hero.cells[3].count = 0;
		walkTo(64, 88);
		key(12);
		assertEquals(world.hero.cells[3].maxCount, world.hero.cells[3].count);
		key(12);
		world.hero.cells[2].available = true;
		world.hero.cells[2].count = 1;
		// Room 9 refills cell 2 on entry alone, with no key press.
		enter(9, 0);
		assertEquals(world.hero.cells[2].maxCount, world.hero.cells[2].count);
	}

	@Test
	public void theCorpseNoteScrollsLineByLineThenIsGone() {
		enter(5, 0);
		walkTo(120, 88);
		key(12);
		walkTo(60, 104);
		key(12);
		assertEquals("Hint: Exorcist Camera", room.hint.text);
		key(6);
		walkTo(120, 88);
		key(12);
		// Each press scrolls the note by -12 for all but the last two lines: with 5 lines, presses
		// give -12, -24, -36. The next press marks the corpse done, and one more returns to room
		// 5.
		int lines = room.hint.lines.length;
		assertEquals(0, room.hint.scrollOffset);
		for (int i = 1; i <= lines - 2; i++) {
			key(12);
			assertEquals(-12 * i, room.hint.scrollOffset);
		}
		assertFalse(world.hero.corpseDone);
		key(12);
		assertTrue(world.hero.corpseDone);
		key(12);
		assertEquals(5, room.roomId);
	}

	@Test
	public void withTheKeyADoorLeadsBackToTheFloorAlsoAfterAFight() {
		enter(18, 0);
		EffectAnimation ghost = room.effect;
		// Four paints after key 12 bring level 20 with the room's ghost as the enemy.
		key(12);
		assertEquals(20, world.level);
		world.paint(g);
		world.paint(g);
		world.paint(g);
		world.paint(g);
		assertSame(ghost, world.fight.enemy);
		// With hp 1, keys 7 and 12 end the fight. Up to 40 frames are painted until level 10
		// returns to the same room, now with no effect.
		ghost.hp = 1;
		key(7);
		key(12);
		for (int i = 0; i < 40 && world.level == 20; i++) {
			world.paint(g);
		}
		assertEquals(10, world.level);
		assertSame(room, world.room);
		assertNull(room.effect);
		// The door at 8,104 leads back to floor 1, the floor enter built.
		walkTo(8, 104);
		key(12);
		assertEquals(1, world.level);
	}

	@Test
	public void weeTalksByStageAndTheConversationReturnsToTheRoom() {
		enter(13, 0);
		walkTo(132, 104);
		key(12);
		assertEquals(-2, room.roomId);
		assertEquals("Andy:  Who is there?", room.npc.panel.dialogue[0]);
		key(12);
		assertEquals(1, room.npc.panel.step);
		// Key 100 ends the talk and restores room 13.
		key(100);
		assertEquals(13, room.roomId);

		// Owning cell 6 makes entering room 13 raise the stage to 1 and changes Wee's first line.
		world.hero.cells[6].available = true;
		enter(13, 0);
		assertEquals(1, world.hero.stage);
		assertEquals("Andy:  Wee?  Wee?", room.npc.panel.dialogue[0]);

		enter(13, 3);
		assertEquals(4, world.hero.stage);
		walkTo(132, 104);
		key(12);
		assertEquals(0x808080, pixel(140, 180));
		DialoguePanel panel = room.npc.panel;
		// At stage 4 the talk is pressed through, with at most 40 presses, until the room returns;
		// the panel is then back at step 0.
		for (int i = 0; i < 40 && room.roomId == -2; i++) {
			key(12);
		}
		assertEquals(13, room.roomId);
		assertEquals(0, panel.step);
	}

	@Test
	public void pingTalksAtStageThreeAndLeavingHerRoomMovesTheStoryOn() {
		enter(4, 1);
		assertEquals(3, world.hero.stage);
		assertEquals("Andy: Ping!  Ping?", room.npc.panel.dialogue[0]);
		assertNotNull(room.effect);
		room.effect.timer = 0;
		world.paint(g);
		walkTo(100, 104);
		key(12);
		assertEquals(-2, room.roomId);
		key(12);
		assertEquals(1, room.npc.panel.step);
		key(100);
		// Walking out at x 4 raises the stage to 4, after which room 4 has no NPC.
		walkTo(4, 104);
		assertEquals(4, world.hero.stage);
		enter(4, 0);
		assertNull(room.npc);
	}
}
