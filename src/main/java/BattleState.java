import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game world. level -1..2 are the four floors of the map, 10 a room, 11 Room 307
 * (bossRoom), 20 a fight and 21 the boss fight (bossFight). A screen asks for
 * another level through pendingState; the switch happens at the start of the next paint, and
 * defaultState keeps the level left.
 */
public final class BattleState {

	/**
	 * Zones of the map, four numbers each: floor, target, x, y. A target 1..22 is the door of that
	 * room (17 is Room 307), 99 the stairs up and -99 the stairs down. A zone is 20 pixels square.
	 */
	private static final int[] ZONES = {
		-1, 18, 8, 40, -1, 19, 64, 40, -1, 20, 120, 40, -1, 21, 8, 150, -1, 22, 64, 150, -1, 99, 150, 100,
		0, 1, 92, 92, 0, 4, 8, 40, 0, 5, 64, 40, 0, 6, 120, 40, 0, 7, 8, 150, 0, 99, 150, 100, 0, -99, 0, 100,
		1, 2, 8, 40, 1, 3, 64, 40, 1, 9, 120, 40, 1, 10, 8, 150, 1, 11, 64, 150, 1, 99, 150, 100, 1, -99, 0, 100,
		2, 8, 8, 40, 2, 12, 64, 40, 2, 13, 120, 40, 2, 15, 8, 150, 2, 16, 64, 150, 2, 17, 120, 150, 2, -99, 0, 100
	};

	public int level;
	public int pendingState;
	public int defaultState;
	/** The room the hero is in, 0 on the map. */
	public int roomId;
	/** The map floor the hero returns to. */
	public int floor;
	/** Room 307's boss is beaten. */
	public boolean completed;
	public boolean finished;
	public boolean fightStarted;
	/** A room's ghost is showing. */
	public boolean effectActive;
	/** A map key acted once and is not to repeat. */
	public boolean keyHandled;
	private boolean built;

	public PlayerSprite hero;
	public Random random = new Random();
	public RoomScene room;
	public GameScene bossRoom;
	public FightScreen fight;
	public FightScreen2 bossFight;
	public Boss boss;
	public EffectAnimation[] enemies;
	public int enemyIndex;
	public int enemyX, enemyY;
	public Image scrollSheet;
	public int scrollBarWidth;
	public Image floorImage;
	public Image infoImage;

	/** A new world starts in room 1 above the given floor. */
	public BattleState(int level, MainCanvas canvas) {
		this.level = 10;
		roomId = 1;
		floor = level;
		hero = new PlayerSprite();
		spawnEnemies();
		try {
			infoImage = Image.createImage("/cl/info.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void spawnEnemies() {
		enemies = new EffectAnimation[4];
		for (int i = 0; i < enemies.length; i++) {
			enemies[i] = new EffectAnimation(this, 6);
		}
	}

	public final void paint(Graphics g) {
		if (!built || pendingState != level) {
			switchLevel();
		}
		switch (level) {
		case 10:
			EffectAnimation ghost = room.effect;
			if (effectActive && ghost != null && ghost.timer > 0) {
				ghost.timer--;
				ghost.frame = (ghost.frame + 1) % ghost.frames.length;
				room.effectImage = ghost.frames[ghost.frame];
			}
			room.paint(g);
			break;
		case 11:
			bossRoom.render(g);
			break;
		case 20:
			fight.paint(g);
			break;
		case 21:
			bossFight.paint(g);
			break;
		default:
			paintMap(g);
		}
	}

	/**
	 * The first switch builds the saved level; a fight is not resumed but goes on from the room
	 * or floor it came from.
	 */
	private void switchLevel() {
		if (built) {
			defaultState = level;
			level = pendingState;
		} else if (level == 20) {
			level = roomId > 0 ? 10 : floor;
		} else if (level == 21) {
			level = 11;
		}
		if (!built && level >= 10) {
			defaultState = floor;
		}
		built = true;
		pendingState = level;
		keyHandled = true;
		switch (level) {
		case 10:
			if (defaultState != 20) {
				room = new RoomScene(this, roomId);
			}
			break;
		case 11:
			if (defaultState != 21) {
				boss = new Boss(this, 0);
				bossRoom = new GameScene(this);
			} else if (fightStarted) {
				completed = true;
				bossRoom.playerAnimation.pauseFrames = 0;
			}
			break;
		case 20:
		case 21:
			scrollSheet = hero.playerFrames[3][0];
			scrollBarWidth = scrollSheet.getWidth();
			for (int i = 0; i < hero.cells.length; i++) {
				hero.cells[i].ready = hero.cells[i].count > 0;
			}
			break;
		default:
			if (defaultState == 10) {
				spawnEnemies();
			}
			room = null;
			roomId = 0;
			floor = level;
			enemyIndex = level + 1;
			enemyX = hero.spriteX < 88 ? 160 : 0;
			enemyY = hero.spriteY < 104 ? 176 : 0;
			try {
				floorImage = Image.createImage("/map/" + enemyIndex + ".png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void paintMap(Graphics g) {
		g.drawImage(floorImage, 0, 0, 0);
		hero.render(g);
		if (zoneAt() >= 0) {
			g.drawImage(infoImage, hero.spriteX + 16, hero.spriteY, 0);
		}
		EffectAnimation devil = enemies[enemyIndex];
		if (devil.timer > 0) {
			enemyX += 2 * sign(hero.spriteX - enemyX);
			enemyY += 2 * sign(hero.spriteY - enemyY);
			g.drawImage(devil.frames[0], enemyX, enemyY, 0);
			if (Math.abs(hero.spriteX - enemyX) < 12 && Math.abs(hero.spriteY - enemyY) < 16) {
				fight = new FightScreen(this, enemyIndex % 3);
				pendingState = 20;
			}
		}
	}

	private static int sign(int value) {
		return value > 0 ? 1 : value < 0 ? -1 : 0;
	}

	/** The index in ZONES of the zone the hero stands in on this floor, or -1. */
	private int zoneAt() {
		for (int i = 0; i < ZONES.length; i += 4) {
			if (ZONES[i] == level && hero.spriteX >= ZONES[i + 2] && hero.spriteX < ZONES[i + 2] + 20
					&& hero.spriteY >= ZONES[i + 3] && hero.spriteY < ZONES[i + 3] + 20) {
				return i;
			}
		}
		return -1;
	}

	public final void handleKey(int code) {
		if (!built) {
			switchLevel();
		}
		switch (level) {
		case 10:
			room.handleKey(code);
			return;
		case 11:
			bossRoom.handleInput(code);
			return;
		case 20:
			fight.handleKey(code);
			return;
		case 21:
			bossFight.keyPressed(code);
			return;
		}
		keyHandled = false;
		switch (code) {
		case 6:
			walk(2, 0, -1);
			break;
		case 7:
			walk(0, 0, 1);
			break;
		case 8:
			walk(1, -1, 0);
			break;
		case 9:
			walk(3, 1, 0);
			break;
		case 12:
			useZone();
			keyHandled = true;
			break;
		default:
			keyHandled = true;
		}
	}

	/** One step on the map, kept on the screen. */
	private void walk(int facing, int dx, int dy) {
		hero.facing = facing;
		hero.currentFrames = hero.playerFrames[facing];
		hero.frame = (hero.frame + 1) % hero.currentFrames.length;
		hero.spriteX = Math.max(0, Math.min(176 - hero.spriteWidth, hero.spriteX + dx * hero.stepSize));
		hero.spriteY = Math.max(0, Math.min(208 - hero.spriteHeight, hero.spriteY + dy * hero.stepSize));
	}

	private void useZone() {
		int zone = zoneAt();
		if (zone < 0) {
			return;
		}
		int target = ZONES[zone + 1];
		if (target == 99 || target == -99) {
			pendingState = level + target / 99;
		} else if (target != 17) {
			roomId = target;
			pendingState = 10;
		} else if (hero.stage >= 4) {
			pendingState = 11;
		}
	}
}
