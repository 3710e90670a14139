/*
 * Walks into Room 307 on floor 2, then plays its scene, the boss fight, the closing conversation
 * and the ending. enterRoom307 sets the story stage and the rolls, stops the floor's devil and
 * uses the door zone. The tests then drive keys and frames through BattleState, read private
 * FightScreen2 and EndingScene fields by reflection, and check levels, health, boss hp and scene
 * states.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/** Room 307: the scene, the boss fight, Ian's conversation and the ending. */
public class Room307Test extends GameDriver {

	private GameScene scene;

	/** Through the door on floor 2 at story stage 4, with the camera, and boss rolls that miss. */
	private void enterRoom307() {
		newWorld(2);
		world.level = 2;
		// useZone opens target 17 only at stage 4 or above.
		world.hero.stage = 4;
		world.hero.cells[2].available = true;
		// Roll 99 is above every Boss hit chance.
		world.random = rolling(99);
		world.paint(g);
		// Timer 0 keeps the devil from chasing the hero into a map fight.
		world.enemies[world.enemyIndex].timer = 0;
		world.hero.spriteX = 120;
		// The point (120, 150) lies in floor 2's zone for target 17.
		world.hero.spriteY = 150;
		// key also paints, so the switch at once builds the Boss and the GameScene, because the
		// level left was 2 and not 21.
		key(12);
		scene = world.bossRoom;
	}

	/** Picks the boss fight's slot at row and column, and lets the turns play out. */
	private void use(int row, int column) {
		pickSlot(row, column);
		frames(80);
	}

	@Test
	public void theSceneShowsVioletLetsTheHeroWalkAndHoldsAfterTheFirstRow() {
		enterRoom307();
		assertEquals(11, world.level);
		assertEquals(6, world.hero.stage);
		assertEquals(0x808080, pixel(40, 100));
		for (int i = 0; i < 30; i++) {
			key(9);
			key(6);
		}
		assertEquals(160, scene.playerX);
		assertEquals(44, scene.playerY);
		frames(20);
		assertEquals(1, scene.playerAnimation.row);
		// On row 1, with the boss not yet beaten, onRowFinished holds the frame.
		assertTrue(scene.playerAnimation.pauseFrames > 0);
	}

	@Test
	public void theBossFightStartsFromTheHoldAndABeatenBossLetsTheAnimationGoOn() {
		enterRoom307();
		world.hero.cells[7].available = true;
		frames(10);
		key(12);
		assertEquals(21, world.level);
		assertTrue(world.fightStarted);
		frames(4);
		Boss boss = world.boss;
		// Boss 0 has WEAKNESS 14, which lacks bit 1, so the crowbar leaves hp at 20; the camera's
		// bit 2 takes 4, leaving 16.
		use(1, 0);
		assertEquals(boss.maxHp, boss.hp);
		use(1, 2);
		assertEquals(boss.maxHp - world.hero.cells[2].maxCount, boss.hp);
		// Roll 99 is above hit chance 50, so there is no strike and health stays at 12.
		assertEquals(12, world.hero.health);
		world.hero.health = 4;
		use(0, 3);
		assertEquals(10, world.hero.health);
		assertEquals(2, world.hero.cells[7].count);
		boss.hp = 1;
		use(1, 2);
		// Returning from level 21 with fightStarted set, switchLevel marks completed and releases
		// the hold.
		assertEquals(11, world.level);
		assertTrue(world.completed);
		assertNull(scene.playerAnimation);
	}

	@Test
	public void afterAnEscapeTheHoldStaysAndFireFightsAgain() throws Exception {
		enterRoom307();
		frames(10);
		key(12);
		frames(4);
		// The escape costs 3 health, from 12 to 9, and clears fightStarted, so switchLevel leaves
		// completed false and the hold stays.
		use(0, 2);
		assertEquals(11, world.level);
		assertFalse(world.fightStarted);
		assertEquals(9, world.hero.health);
		assertTrue(scene.playerAnimation.pauseFrames > 0);
		key(12);
		assertEquals(21, world.level);
		world.hero.health = 1;
		// Roll 0 is below 50, so the boss strikes the one remaining point.
		world.random = rolling(0);
		frames(4);
		pickSlot(1, 0);
		Field step = FightScreen2.class.getDeclaredField("bossStep");
		Field hit = FightScreen2.class.getDeclaredField("bossAttacking");
		step.setAccessible(true);
		hit.setAccessible(true);
		// Waits up to 80 frames for the boss's step 30, then checks that its hit text is still
		// showing.
		for (int i = 0; i < 80 && step.getInt(world.bossFight) != 30; i++) {
			frames(1);
		}
		assertTrue("the hit text stays after the shake", hit.getBoolean(world.bossFight));
		frames(80);
		assertTrue(world.hero.health <= 0);
	}

	@Test
	public void iansConversationEndsInTheWipeThatEndsTheStory() {
		enterRoom307();
		world.completed = true;
		frames(40);
		assertNull(scene.playerAnimation);
		key(12);
		assertEquals(GameScene.STATE_NPC_SELECT, scene.state);
		DialoguePanel panel = scene.npc.panel;
		assertEquals("Violet:  Ian!", panel.dialogue[0]);
		key(12);
		assertEquals(1, panel.step);
		// Code 100 takes the conversation back to idle.
		key(100);
		assertEquals(GameScene.STATE_IDLE, scene.state);
		key(12);
		for (int i = 0; i < 200 && scene.state == GameScene.STATE_NPC_SELECT; i++) {
			key(12);
		}
		assertEquals(GameScene.STATE_FIGHT_TRANSITION, scene.state);
		// The wipe takes 19 frames: after 18, finished is still false, and the next frame sets it.
		frames(18);
		assertFalse(world.finished);
		frames(1);
		assertTrue(world.finished);
	}

	@Test
	public void theEndingPartsTheCloudsScrollsThePagesAndReturnsToTheMenu() throws Exception {
		newGame();
		canvas.gameWorld.finished = true;
		press(-5);
		EndingScene ending = canvas.dialogScreen;
		assertNotNull(ending);
		paint(137);
		assertTrue(ending.showingText);
		assertEquals(0x202030, pixel(88, 30));
		int[] offsets = new int[4];
		Field scroll = EndingScene.class.getDeclaredField("scrollOffset");
		scroll.setAccessible(true);
		offsets[0] = scroll.getInt(ending);
		paint(1);
		offsets[1] = scroll.getInt(ending);
		press(-1);
		offsets[2] = scroll.getInt(ending);
		press(-2);
		offsets[3] = scroll.getInt(ending);
		// The offset is 65 at first and one less after a paint; an up press and a down press then
		// move it 15 each way.
		assertArrayEquals(new int[] { 65, 64, 49, 64 }, offsets);
		for (int i = 0; i < 40 && !ending.finished; i++) {
			press(-5);
		}
		assertTrue(ending.finished);
		assertNotNull(canvas.dialogScreen);
		press(-5);
		assertNull(canvas.dialogScreen);
		assertNotNull(canvas.menuScreen);

		canvas.gameWorld.finished = true;
		// openDialog on a finished world opens the ending directly, and -6 leaves it for the menu.
		canvas.openDialog();
		press(-6);
		assertNotNull(canvas.menuScreen);
	}
}
