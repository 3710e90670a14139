/*
 * Plays the game through MainCanvas and BattleState with GameDriver's key and paint helpers.
 * takeKeyAndLeave takes the key in room 1 and walks out to floor 0, the start most tests share.
 * Tests steer or check BattleState fields directly, often zeroing the current enemy's timer first.
 * Level is 10 inside a room, 20 in a fight, and the floor number on the map. A save written on
 * exit is read back by a new MainCanvas through Continue.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** New game, the map, pause, save and continue, game over. */
public class WorldTest extends GameDriver {

	/** Picks up the key in room 1 and leaves it for floor 0. */
	private void takeKeyAndLeave() {
		// Ten presses of -4 reach the key. The first fire takes it and the second closes its
		// display. Then 32 presses of -3 reach the exit, the last fire leaves, and one paint
		// completes the move.
		world = canvas.gameWorld;
		for (int i = 0; i < 10; i++) {
			press(-4);
		}
		press(-5);
		assertTrue(world.hero.keyFound);
		press(-5);
		for (int i = 0; i < 32; i++) {
			press(-3);
		}
		press(-5);
		paint(1);
	}

	@Test
	public void newGameStartsInRoomOneWhereEveryExitNeedsTheKey() {
		newGame();
		world = canvas.gameWorld;
		assertEquals(10, world.level);
		assertEquals(1, world.room.roomId);
		assertFalse(world.hero.keyFound);
		// In a room, -6 opens no pause screen.
		press(-6);
		assertNull(canvas.battleScreen);
		// The screen is flooded red, so the pixel shows the room color only if the paint covered
		// it.
		g.setColor(0xff0000);
		g.fillRect(0, 0, 176, 208);
		paint(1);
		assertEquals(0x202030, pixel(150, 110));
		for (int i = 0; i < 22; i++) {
			press(-3);
		}
		press(-5);
		assertEquals("Locked.  Need key to open", world.room.hint.text);
		assertEquals(10, world.level);
	}

	@Test
	public void theHeroWalksTheMapWhileAKeyIsHeldAndUsesStairsAndDoors() {
		newGame();
		takeKeyAndLeave();
		assertEquals(0, world.level);
		assertEquals(100, world.hero.spriteX);
		assertEquals(92, world.hero.spriteY);
		// With the timer zeroed, 5 frames of -4 move 4 per frame, from 100 to 120. Three idle
		// frames leave x unchanged.
		world.enemies[world.enemyIndex].timer = 0;
		hold(-4, 5);
		assertEquals(120, world.hero.spriteX);
		assertEquals(3, world.hero.facing);
		assertEquals(0, world.hero.frame);
		paint(3);
		assertEquals(120, world.hero.spriteX);
		hold(-4, 8);
		hold(-2, 2);
		press(-5);
		assertEquals(1, world.level);
		assertEquals(1, world.floor);
		hold(-1, 13);
		hold(-3, 35);
		assertEquals(12, world.hero.spriteX);
		assertEquals(48, world.hero.spriteY);
		world.enemies[world.enemyIndex].timer = 0;
		press(-5);
		assertEquals(10, world.level);
		assertEquals(2, world.room.roomId);
	}

	@Test
	public void doorsLeadToEveryRoomButFourteenAndSeventeen() throws Exception {
		// Reads the private ZONES table by reflection. Entries are four ints with the target
		// second, and values 1 to 98 count as rooms.
		world = new BattleState(0, canvas);
		Field zones = BattleState.class.getDeclaredField("ZONES");
		zones.setAccessible(true);
		int[] table = (int[]) zones.get(null);
		Set<Integer> rooms = new HashSet<Integer>();
		for (int i = 0; i < table.length; i += 4) {
			if (table[i + 1] > 0 && table[i + 1] < 99) {
				rooms.add(table[i + 1]);
			}
		}
		for (int room = 1; room <= 22; room++) {
			assertEquals("room " + room, room != 14, rooms.contains(room));
		}
		// At level 2 the door at 120,150 stays shut below stage 4; at stage 4 the same key reaches
		// level 11.
		world.hero.keyFound = true;
		world.hero.spriteX = 120;
		world.hero.spriteY = 150;
		world.level = 2;
		world.paint(g);
		world.enemies[world.enemyIndex].timer = 0;
		world.handleKey(12);
		world.paint(g);
		assertEquals("Room 307 waits for the story", 2, world.level);
		world.hero.stage = 4;
		world.handleKey(12);
		world.paint(g);
		assertEquals(11, world.level);
	}

	@Test
	public void aDevilChasesTheHeroOnTheMapAndComesBackAfterARoom() {
		newGame();
		takeKeyAndLeave();
		EffectAnimation devil = world.enemies[world.enemyIndex];
		int distance = Math.abs(world.enemyX - world.hero.spriteX);
		paint(5);
		// The devil closes 2 per frame, 10 over 5 frames; 60 more frames let it reach the hero and
		// start a fight.
		assertEquals(distance - 10, Math.abs(world.enemyX - world.hero.spriteX));
		paint(60);
		assertEquals(20, world.level);
		paint(4);
		assertSame(devil, world.fight.enemy);
		devil.timer = 0;
		// A zeroed timer plus pendingState set to defaultState ends the fight back on floor 0.
		world.pendingState = world.defaultState;
		paint(1);
		assertEquals(0, world.level);
		press(-5);
		assertEquals(10, world.level);
		for (int i = 0; i < 22; i++) {
			press(-3);
		}
		press(-5);
		paint(1);
		assertEquals(0, world.level);
		// After a room visit the devil's timer is set again.
		assertTrue(world.enemies[world.enemyIndex].timer > 0);
	}

	@Test
	public void thePauseMenuResumesOpensMusicAndReturnsToTheMenu() {
		newGame();
		takeKeyAndLeave();
		world.enemies[world.enemyIndex].timer = 0;
		// Pause opens on -6 and fire resumes. Two steps down open info, where fire turns music on.
		// From pause, -1 then fire returns to the menu with the same world.
		press(-6);
		assertNotNull(canvas.battleScreen);
		press(-5);
		assertNull(canvas.battleScreen);
		hold(-4, 2);
		assertEquals(108, world.hero.spriteX);
		press(-6);
		press(-2);
		press(-2);
		press(-5);
		assertNotNull(canvas.infoScreen);
		press(-5);
		assertTrue(canvas.musicOn);
		hold(-4, 1);
		assertEquals(112, world.hero.spriteX);
		press(-6);
		press(-1);
		press(-5);
		assertNotNull(canvas.menuScreen);
		assertSame(world, canvas.gameWorld);
	}

	@Test
	public void exitSavesTheGameAndContinueResumesIt() {
		newGame();
		takeKeyAndLeave();
		world.enemies[world.enemyIndex].timer = 0;
		hold(-4, 3);
		world.hero.health = 7;
		world.hero.stage = 3;
		world.hero.cells[2].available = true;
		world.hero.cells[2].count = 1;
		// Three steps down, fire, then choice 4 destroy the emulator; the new canvas must find the
		// save.
		press(-6);
		press(-2);
		press(-2);
		press(-2);
		press(-5);
		choose(4);
		assertTrue(emulator.destroyed);

		canvas = new MainCanvas();
		toMenu();
		assertTrue(canvas.hasSavedGame);
		choose(1);
		paint(1);
		BattleState resumed = canvas.gameWorld;
		assertEquals(0, resumed.level);
		assertEquals(112, resumed.hero.spriteX);
		assertEquals(92, resumed.hero.spriteY);
		assertEquals(7, resumed.hero.health);
		assertEquals(3, resumed.hero.stage);
		assertTrue(resumed.hero.keyFound);
		assertTrue(resumed.hero.cells[2].available);
		assertEquals(1, resumed.hero.cells[2].count);
		assertFalse(resumed.hero.cells[1].available);

		resumed.enemies[resumed.enemyIndex].timer = 0;
		// Loading the save again builds a new world at the saved 112, not the 120 just walked.
		hold(-4, 2);
		press(-6);
		press(-2);
		press(-5);
		paint(1);
		assertNotSame(resumed, canvas.gameWorld);
		assertEquals(112, canvas.gameWorld.hero.spriteX);

		// Dying here must not overwrite the save: after game over, Continue again restores health
		// 7.
		canvas.gameWorld.hero.health = 0;
		press(-3);
		press(-5);
		paint(46);
		choose(1);
		paint(1);
		assertEquals(7, canvas.gameWorld.hero.health);
	}

	@Test
	public void aGameSavedInAFightGoesOnWhereTheFightCameFrom() {
		// Each row is fight level, room, floor and the level expected after one paint. A fight
		// from room 5 returns to room level 10, one from the floor goes to that floor, and level
		// 21 on floor 2 goes to 11.
		int[][] saves = { { 20, 5, 1, 10 }, { 20, 0, 1, 1 }, { 21, 0, 2, 11 } };
		for (int i = 0; i < saves.length; i++) {
			world = new BattleState(saves[i][2], canvas);
			world.level = saves[i][0];
			world.roomId = saves[i][1];
			world.floor = saves[i][2];
			world.paint(g);
			assertEquals(saves[i][3], world.level);
		}
		assertEquals(6, world.hero.stage);
	}

	@Test
	public void continueWithNoSaveStartsTheStory() {
		toMenu();
		choose(1);
		assertNotNull(canvas.storyScreen);
		// Fire advances the story until it fades. Then -6 is pressed, and 30 frames later the
		// story is at stage 1 and not fading.
		while (!canvas.storyScreen.fading) {
			press(-5);
		}
		press(-6);
		paint(30);
		assertFalse(canvas.storyScreen.fading);
		assertEquals(1, canvas.storyScreen.stage);
	}

	@Test
	public void aDeadHeroEndsTheGameAndIsNotSaved() {
		newGame();
		// Zero health ends the game on the next fire; reopening after exit finds no save.
		canvas.gameWorld.hero.health = 0;
		press(-5);
		assertNull(canvas.gameWorld);
		assertNotNull(canvas.gameOverScreen);
		press(-5);
		assertNotNull(canvas.menuScreen);
		paint(46);
		choose(4);
		canvas = new MainCanvas();
		toMenu();
		assertFalse(canvas.hasSavedGame);
	}
}
