import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The boss of Room 307. Its index picks the fight's sheets and which items hurt it.
 */
public final class Boss {

	private static final String[] NAMES = { " Uncle Sam ", " Evil Spirit ", " Zombie " };
	private static final int[] MAX_HP = { 20, 16, 12 };
	private static final int[] HIT_CHANCE = { 50, 45, 40 };
	private static final int[] ATTACK_DAMAGE = { 2, 2, 1 };
	/** By index: 1 crowbar and pickaxe hurt it, 2 the camera, 4 the still-talisman, 8 the kill-talisman. */
	private static final int[] WEAKNESS = { 14, 11, 5 };

	public BattleState game;
	public int index;
	public String name;
	public int hp;
	public int maxHp;
	public int hitChance;
	public int attackDamage;
	/** frames[index][pose]: idle, wind-up, strike. */
	public Image[][] frames = new Image[3][3];

	public Boss(BattleState game, int index) {
		this.game = game;
		this.index = index;
		name = NAMES[index];
		maxHp = MAX_HP[index];
		hp = maxHp;
		hitChance = HIT_CHANCE[index];
		attackDamage = ATTACK_DAMAGE[index];
		try {
			Image sheet = Image.createImage("/enemy/boss.png");
			for (int i = 0; i < frames.length; i++) {
				for (int j = 0; j < frames[i].length; j++) {
					frames[i][j] = Image.createImage(sheet, j * 64, i * 64, 64, 64, 0);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final boolean isHitByItem1() {
		return (WEAKNESS[index] & 1) != 0;
	}

	public final boolean hitByItem2() {
		return (WEAKNESS[index] & 2) != 0;
	}

	public final boolean hitByItem3() {
		return (WEAKNESS[index] & 4) != 0;
	}

	public final boolean canUseItem4() {
		return (WEAKNESS[index] & 8) != 0;
	}

	/** Ends the story: the canvas opens the ending. */
	public final void start() {
		game.finished = true;
	}
}
