/*
 * Drives fights either through BattleState directly or through MainCanvas's keys, with fixed rolls
 * from rolling so each outcome repeats. meetDevil and openFight build a fight the way the game
 * does. pickSlot, playOut and use then choose menu slots and paint until the player's turn
 * returns. Each test checks health, enemy hp, item counts and the level the world goes back to.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Fights against a devil on the map and a ghost in a room. */
public class FightTest extends GameDriver {

	private FightScreen fight;

	/** A devil of the given type touches the hero on floor 0; the fight is loaded. */
	private void meetDevil(int type, int roll) {
		// The hero of the last world, if any, carries over, so items changed before a second
		// meeting stay changed.
		newWorld(0);
		// Set before the first paint, so switchLevel builds floor 0 with enemyIndex 1 instead of
		// room 1.
		world.level = 0;
		world.random = rolling(roll);
		world.paint(g);
		// A devil of the wanted type is placed on the hero, so the next paint's distance check
		// makes a FightScreen and asks for level 20.
		world.enemies[world.enemyIndex] = new EffectAnimation(world, type);
		world.enemyX = world.hero.spriteX;
		world.enemyY = world.hero.spriteY;
		world.paint(g);
		// The first of these paints switches to level 20; the loading test shows the fight ready
		// after its fourth frame.
		for (int i = 0; i < 4; i++) {
			world.paint(g);
		}
		fight = world.fight;
	}


	/** Paints until the player's turn comes back or the level changes. */
	private void playOut() {
		// Capped at 80 paints, so a turn that never ends shows up as a failed assertion instead of
		// a hang.
		for (int i = 0; i < 80 && world.level == 20 && (fight.turnState != 0 || fight.actionType != 0); i++) {
			world.paint(g);
		}
		// One more paint lets a level change asked for in the last frame take effect.
		world.paint(g);
	}

	@Test
	public void loadingTakesFourFramesWithTheBannerThenBothSidesShow() {
		newWorld(0);
		world.level = 0;
		world.paint(g);
		world.enemyX = world.hero.spriteX;
		world.enemyY = world.hero.spriteY;
		world.paint(g);
		world.paint(g);
		// The third paint switches to 20 and draws the fight's first frame.
		assertEquals(20, world.level);
		assertEquals(0x808080, pixel(8, 104));
		assertEquals(0, pixel(100, 104));
		world.paint(g);
		world.paint(g);
		// After three fight frames it is still loading; the fourth finishes it.
		assertFalse(world.fight.initialized);
		world.paint(g);
		assertTrue(world.fight.initialized);
		assertEquals(0x808080, pixel(8 + 45, 104));
		world.paint(g);
		// The fight uses the map devil object itself, so any hp it loses is the devil's own.
		assertSame(world.enemies[world.enemyIndex], world.fight.enemy);
		assertEquals(0x808080, pixel(70, 60));
		assertEquals(0x808080, pixel(25, 90));
	}

	@Test
	public void theItemMenuMovesScrollsAndRefusesWhatIsNotOwnedOrUsedUp() {
		meetDevil(6, 0);
		key(7);
		assertEquals(1, fight.menuRow);
		// There are only two rows, so a second down stays on row 1.
		key(7);
		assertEquals(1, fight.menuRow);
		key(6);
		assertEquals(0, fight.menuRow);
		for (int i = 0; i < 6; i++) {
			// Six rights leave the cursor at column 2 with the list shifted by 2, so index 0 * 5 +
			// 2 + 2 = 4 names the Medikit.
			key(9);
		}
		assertEquals(2, fight.menuCol);
		assertEquals(2, fight.menuOffset);
		assertEquals("Medikit", fight.itemNames[fight.menuRow * 5 + fight.menuCol + fight.menuOffset]);
		key(8);
		key(8);
		key(8);
		assertEquals(0, fight.menuCol);
		assertEquals(1, fight.menuOffset);
		// The pickaxe is not owned, so picking it starts no action.
		pickSlot(1, 1);
		assertEquals(0, fight.actionType);
		world.hero.cells[8].available = true;
		world.hero.cells[8].count = 0;
		world.hero.cells[2].available = true;
		world.hero.cells[2].count = 0;
		// A new meeting reruns switchLevel, which marks a cell ready only when its count is above
		// 0. The owned but empty Medikit and camera are therefore refused, even with health at 5.
		meetDevil(6, 0);
		world.hero.health = 5;
		pickSlot(0, 4);
		assertEquals(0, fight.actionType);
		pickSlot(1, 2);
		assertEquals(0, fight.actionType);
	}

	@Test
	public void weaponsHurtOnlyTheEnemiesTheyCanHurtAndCountedItemsAreUsedUp() {
		// Type 0 has WEAKNESS 3, so the crowbar and camera hurt it and the talismans do not. Roll
		// 99 is above every enemy hit chance.
		meetDevil(0, 99);
		pickSlot(1, 0);
		assertEquals(1, fight.actionType);
		playOut();
		// The crowbar's damage is its MAX_COUNTS entry: 6 - 2 = 4.
		assertEquals(6 - world.hero.cells[0].maxCount, fight.enemy.hp);
		world.hero.cells[4].available = true;
		pickSlot(1, 4);
		playOut();
		// The kill-talisman leaves hp at 4 but still uses one charge.
		assertEquals(4, fight.enemy.hp);
		assertEquals(world.hero.cells[4].maxCount - 1, world.hero.cells[4].count);
		world.hero.cells[2].available = true;
		pickSlot(1, 2);
		playOut();
		// The camera takes 4 - 4 = 0.
		assertEquals(4 - world.hero.cells[2].maxCount, fight.enemy.hp);
		assertEquals(world.hero.cells[2].maxCount - 1, world.hero.cells[2].count);
	}

	@Test
	public void healsBeggingAndRunningAway() {
		// The first meeting only makes a world; its hero gets spray and Medikit here and is
		// carried into the second fight.
		meetDevil(6, 99);
		world.hero.cells[7].available = true;
		world.hero.cells[8].available = true;
		meetDevil(6, 99);
		world.hero.health = 4;
		// The sprays take health from 4 to 10 and the count from 3 to 2; the Medikit then reaches
		// 12, and sprays used at 12 add nothing.
		pickSlot(0, 3);
		playOut();
		assertEquals(10, world.hero.health);
		assertEquals(2, world.hero.cells[7].count);
		pickSlot(0, 4);
		playOut();
		assertEquals(12, world.hero.health);
		assertEquals(0, world.hero.cells[8].count);
		pickSlot(0, 3);
		playOut();
		assertEquals(12, world.hero.health);
		// With roll 99 the column 1 slot fails and the fight goes on; with roll 0 it returns to
		// floor 0 with health unchanged.
		pickSlot(0, 1);
		playOut();
		assertEquals(20, world.level);
		world.random = rolling(0);
		pickSlot(0, 1);
		playOut();
		assertEquals(0, world.level);
		assertEquals(12, world.hero.health);
		meetDevil(6, 0);
		// The column 2 slot also ends the fight at roll 0, but health drops from 12 to 9.
		pickSlot(0, 2);
		playOut();
		assertEquals(0, world.level);
		assertEquals(9, world.hero.health);
	}

	@Test
	public void theEnemyStrikesOnARollBelowItsHitChance() {
		// Type 6 strikes for its attack power of 1 only on a low roll: 99 leaves health at 12, 0
		// takes it to 11.
		meetDevil(6, 99);
		pickSlot(1, 0);
		playOut();
		assertEquals(12, world.hero.health);
		world.random = rolling(0);
		pickSlot(1, 0);
		playOut();
		assertEquals(12 - fight.enemy.attackPower, world.hero.health);
	}

	@Test
	public void aBeatenDevilLeavesTheMapAndAnEscapeFromARoomGoesBackToIt() {
		meetDevil(6, 99);
		fight.enemy.hp = 1;
		pickSlot(1, 0);
		playOut();
		assertEquals(0, world.level);
		// Timer 0 marks the devil as gone; paintMap moves and draws it only while timer is above
		// 0, so its x stays put.
		assertEquals(0, world.enemies[world.enemyIndex].timer);
		int devilX = world.enemyX;
		world.paint(g);
		assertEquals(devilX, world.enemyX);

		world.hero.keyFound = true;
		world.roomId = 18;
		// Asks for room 18 from floor 0; the level left is 0, not 20, so a fresh RoomScene is
		// built.
		world.pendingState = 10;
		world.paint(g);
		key(12);
		for (int i = 0; i < 4; i++) {
			world.paint(g);
		}
		fight = world.fight;
		assertSame(world.room.effect, fight.enemy);
		pickSlot(0, 2);
		playOut();
		// Coming back from level 20, switchLevel keeps the old room instead of building a new one.
		assertEquals(10, world.level);
		assertEquals(18, world.room.roomId);
	}

	@Test
	public void healthZeroInAFightIsGameOver() {
		newGame();
		world = canvas.gameWorld;
		world.random = rolling(0);
		// Rolls of 0 sit below every hit chance.
		world.fight = new FightScreen(world, 0);
		world.pendingState = 20;
		paint(5);
		world.hero.health = 1;
		press(-2);
		press(-5);
		paint(60);
		assertEquals(0, world.hero.health);
		press(-5);
		// Once health reaches 0, the next fire opens the game-over screen.
		assertNotNull(canvas.gameOverScreen);
	}

	/** A fight opened in the new game's first room, to be played by MainCanvas's keys. */
	private void openFight(int roll) {
		newGame();
		world = canvas.gameWorld;
		world.random = rolling(roll);
		world.fight = new FightScreen(world, 0);
		world.pendingState = 20;
		paint(1);
	}

	/** Picks a fight's slot at row and column, and lets the turns play out. */
	private void use(int row, int column) {
		fight = world.fight;
		pickSlot(row, column);
		playOut();
	}

	@Test
	public void fireWhileAFightLoadsDoesNothing() {
		// Fire pressed during the first loading frame must not start an action; the boss fight
		// gets the same check and has to stay at level 21.
		openFight(99);
		press(-5);
		paint(4);
		assertTrue(world.fight.initialized);
		assertEquals(0, world.fight.actionType);
		world.boss = new Boss(world, 0);
		world.bossFight = new FightScreen2(world);
		world.pendingState = 21;
		paint(1);
		press(-5);
		paint(4);
		assertEquals(21, world.level);
	}

	@Test
	public void theMedikitIsRefusedOnceUsedUpInTheSameFight() {
		openFight(99);
		paint(4);
		world.hero.cells[8].available = true;
		world.hero.health = 4;
		// The Medikit takes health from 4 to 12 and its count from 1 to 0. The use that empties it
		// clears ready, so a second fire on the same slot changes nothing.
		use(0, 4);
		assertEquals(12, world.hero.health);
		world.hero.health = 4;
		press(-5);
		playOut();
		assertEquals(4, world.hero.health);
		assertEquals(0, world.hero.cells[8].count);
	}

	@Test
	public void afterTwoEscapesFromARoomGhostTheDoorLeadsToTheFloor() {
		newGame();
		world = canvas.gameWorld;
		world.hero.keyFound = true;
		world.random = rolling(99);
		// Moves from the first room to floor -1; the devil is then stopped and the hero placed on
		// room 18's zone at (8, 40).
		world.pendingState = -1;
		paint(1);
		world.enemies[world.enemyIndex].timer = 0;
		world.hero.spriteX = 8;
		world.hero.spriteY = 40;
		press(-5);
		paint(1);
		RoomScene room = world.room;
		assertEquals(18, room.roomId);
		// In each pass, fire starts the room ghost's fight, and the column 2 slot brings the hero
		// back to room 18.
		for (int escape = 0; escape < 2; escape++) {
			press(-5);
			paint(4);
			assertEquals(20, world.level);
			use(0, 2);
			assertEquals(10, world.level);
		}
		// After these paints the room has no ghost, so walking left to the exit and firing leads
		// back to floor -1.
		paint(100);
		assertNull(room.effect);
		while (!room.isAtExitZone()) {
			press(-3);
		}
		press(-5);
		paint(1);
		assertEquals(-1, world.level);
	}
}
