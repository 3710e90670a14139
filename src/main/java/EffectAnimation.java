import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An enemy: a room's ghost or a devil on the map. Its type decides its figures and strength and
 * which weapons hurt it.
 */
public final class EffectAnimation {

	private static final String[] NAMES = { " Zombie ", " Evil Spirit ", " Driver's Ghost ", " Hanged Ghost ",
			" Crawling Ghost ", " Zombie Teacher ", " Devil ", " Possessed Girl " };
	private static final int[] MAX_HP = { 6, 8, 10, 6, 5, 8, 6, 9 };
	private static final int[] HIT_CHANCE = { 40, 50, 60, 45, 35, 50, 40, 55 };
	private static final int[] ATTACK_POWER = { 1, 2, 2, 1, 1, 2, 1, 2 };
	/** By type: 1 crowbar and pickaxe hurt it, 2 the camera, 4 the talismans. */
	private static final int[] WEAKNESS = { 3, 6, 7, 6, 6, 3, 7, 6 };

	public int enemyType;
	public String name;
	public int hp;
	public int maxHp;
	public int hitChance;
	public int attackPower;
	/** Idle, wind-up and strike. */
	public Image[] frames = new Image[3];
	/** Frames it stays; 0 means gone. */
	public int timer = 100;
	public int frame;

	public EffectAnimation(BattleState game, int type) {
		enemyType = type;
		name = NAMES[type];
		maxHp = MAX_HP[type];
		hp = maxHp;
		hitChance = HIT_CHANCE[type];
		attackPower = ATTACK_POWER[type];
		try {
			Image sheet = Image.createImage("/enemy/enemy.png");
			for (int i = 0; i < frames.length; i++) {
				frames[i] = Image.createImage(sheet, i * 48, type * 48, 48, 48, 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final boolean isHittable() {
		return (WEAKNESS[enemyType] & 1) != 0;
	}

	public final boolean isSprayable() {
		return (WEAKNESS[enemyType] & 2) != 0;
	}

	public final boolean isHealable() {
		return (WEAKNESS[enemyType] & 4) != 0;
	}
}
