/*
 * Runs one turn-based fight screen that is driven entirely by repeated paint calls. The first four
 * paints load images one step at a time behind a scrolling bar. After that, each paint draws the
 * background, the enemy, the player panel and the shake and floating-number effects. The types
 * share state through public fields: turnState 0 is the player's turn and 1 the enemy's,
 * actionType holds the chosen player action, and effectFrame and actionFrame count frames inside a
 * player action and an enemy turn. handleKey moves a cursor over a two-row item menu and starts an
 * action; that action's draw method applies its effect and sets turnState and subState to 1, so
 * drawAttackResult then plays the enemy's reply and resets to the player's turn.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FightScreen
{
	/**
	 * Damage glyphs sliced in loadFightImages. Row 0 is drawn over the player and row 1 over the
	 * enemy; columns 0..9 are 8px wide and column 10 is an 11px glyph drawn just left of the
	 * digit.
	 */
	public Image[][] digitImages;  
	public Image bloodNumSheet;
	/**
	 * Set when a hit lands. While it is true, paint calls shakeAttack once per frame until
	 * shakeSteps frames have run.
	 */
	public boolean shaking;  
	/**
	 * An even count brings the shaken image back where it began: with shakeStep 2, frames 0..7
	 * move +2, -2, +2, ... and end at a net offset of 0.
	 */
	public int shakeSteps=8;  
	/**
	 * Shake frame counter. drawDamageEffect's enemy-turn branch also uses it as the float offset
	 * of the player's damage digits.
	 */
	public int animFrame;
	public int shakeStep=2; 
	/**
	 * True when the enemy's roll beat its hitChance. It gates the shake of the idle pose and the
	 * digits drawn over the player.
	 */
	public boolean attackHit; 
	/**
	 * Damage of the action in progress. Zero means not chosen yet, so each action sets it only
	 * once, and the turn resets it to 0 when the damage has been applied.
	 */
	public int damage;  
	public String[] attackMessages;
	public String[] hitMessages;  
	public String[] woundStatusTexts;
	public String[] itemUseMessages;
	/**
	 * Last 0..99 roll. In the enemy turn, 0 also means no roll has been made yet, and the turn is
	 * reset to 0 at its end.
	 */
	public int roll;  
	/**
	 * drawBegging succeeds when the 0..99 roll is below this, so 50 passes half the rolls.
	 */
	public int beggingChance=50;
	/**
	 * Rolls run 0..99, so with 100 every escape attempt succeeds.
	 */
	public int runAwayChance=100; 
	public String[] itemNames;
	/**
	 * 0 while the player chooses or performs an action, 1 while the enemy's turn plays.
	 */
	public int turnState;
	/**
	 * Where enemyFrames, the attack sheet loaded per enemyType, is drawn during the enemy's attack
	 * frames. setEnemyPosition sets it.
	 */
	public int enemyX; 
	public int enemyY;
	/**
	 * attackX and attackY are where enemy.frames is drawn. During the player's turn shakeAttack
	 * jitters both of them.
	 */
	public int attackY; 
	public int attackX;
	/**
	 * Counts frames through the enemy turn in drawAttackResult, from 0 up to 40, or to 16 when the
	 * enemy is dead.
	 */
	public int actionFrame; 
	/**
	 * 0 draws the enemy's idle frame; 1 runs the enemy turn through drawAttackPhase. Player
	 * actions set it together with turnState.
	 */
	public int subState;
	/**
	 * The foe of this fight, chosen in loadEnemyImages from gameState.enemies or from room.effect.
	 */
	public EffectAnimation enemy; 
	public Image[] enemyFrames;
	public Image loadedSheet;
	public Image[][] specialImages;
	/**
	 * Frame counter of the running player action. chooseAction only accepts input while it is 0.
	 */
	public int effectFrame; 
	public int menuCol;
	public int menuRow; 
	/**
	 * menuRow (0..1), menuCol (0..2) and this offset (0..2) select menu entry
	 * menuRow*5+menuCol+menuOffset, which gives 0..9.
	 */
	public int menuOffset;  
	/**
	 * 0 is idle; 1..10 pick the action method in drawAction. chooseAction sets it and the action
	 * resets it to 0 when it finishes.
	 */
	public int actionType;
	public Image itemSheetImage;
	public Image[] itemIcons; 
	public int iconX; 
	public int iconY;
	public Image smokeImage;  
	public Image selectImage; 
	public Image arrowLeftImage; 
	public Image arrowRightImage; 
	public int arrowX; 
	public int arrowY;
	public Image hpFrameImage;
	public Image hpBarImage; 
	public int hpX;
	public int hpY; 
	public int itemIconX;
	public int itemIconY;
	public Image[] actionImages;
	public Image actionSheet;
	public int scrollWidth;
	public int scrollX; 
	public Image scrollImage;
	/**
	 * Loading step 0..3, advanced by one on each paint call until initialized is set.
	 */
	public int initStep;
	public boolean initialized;
	public Image midBgImage;
	public Image upBgImage;
	public Image downBgImage;
	public BattleState gameState;
	public PlayerSprite player; 
	public int stageId;
	public int enemyHudX;
	public int enemyHudY;
	/**
	 * Number of frames a damage number floats before drawDamageEffect clears it.
	 */
	public int effectLength=15; 
	public int effectCounter;
	public boolean effectActive; 
	/**
	 * Start of the digits over the enemy. They move 1px right and 1px up per frame.
	 */
	public int dmgEnemyX=99;
	public int dmgEnemyY=35;  
	/**
	 * Start of the digits over the player, offset by animFrame rather than by effectCounter.
	 */
	public int dmgPlayerX=57;
	public int dmgPlayerY=64;  
	/**
	 * Digit shown by drawDamageEffect. It is set to 0 when the enemy is not affected by the item,
	 * so a 0 floats up instead of the damage.
	 */
	private int savedDamage;
	/**
	 * x of the idle pose in drawIdle only. shakeAttack jitters it when the enemy hits; the other
	 * actions draw the pose at a fixed 18.
	 */
	public int actionIconX=18; 
	/**
	 * Temporary holder for swapItemIcons' exchanges.
	 */
	public Image swapImage;
	
	/**
	 * Only stores the references. Nothing is loaded until the first paint calls drawLoading.
	 */
	public FightScreen(BattleState state, int stage)
	{   
		gameState=state;
		stageId=stage;
	} 

	/**
	 * Loads the stage backgrounds and the damage digits. An IOException stops the remaining loads,
	 * so later images stay null.
	 */
	private void loadFightImages()  
	{
		try
		{
			switch(stageId)
			{
			// Only the middle background differs by stage; stage ids other than 0..2 load no
			// backgrounds or smoke.
			case 0: 
				midBgImage=Image.createImage("/fight_bg/zl.png"); 
				upBgImage=Image.createImage("/fight_bg/upBg.png");
				downBgImage=Image.createImage("/fight_bg/downBg.png");
				smokeImage=Image.createImage("/fight/smk.png");
				break;
			case 1: 
				upBgImage=Image.createImage("/fight_bg/upBg.png");
				downBgImage=Image.createImage("/fight_bg/downBg.png");
				smokeImage=Image.createImage("/fight/smk.png");
				midBgImage=Image.createImage("/fight_bg/sn.png");
				break;
			case 2:
				upBgImage=Image.createImage("/fight_bg/upBg.png");
				downBgImage=Image.createImage("/fight_bg/downBg.png");
				smokeImage=Image.createImage("/fight/smk.png");
				midBgImage=Image.createImage("/fight_bg/cs.png");
				break;
			}
			bloodNumSheet=Image.createImage("/fight/blood_num.png");

			digitImages=new Image[2][11];

			// Digit j of row i comes from (j*8, i*10), so digitImages[1][3] is the 8x10 cell at
			// (24,10); column 10 is the 11x10 cell at (80, i*10).
			for(int i=0; i<digitImages.length; i++)
			{
				for(int j=0; j<digitImages[i].length; j++)
				{
					if(j!=10)
					{
						digitImages[i][j]=Image.createImage(bloodNumSheet, 
								j*8, i*10, 8, 10, Sprite.TRANS_NONE);
					}else
					{
						digitImages[i][j]=Image.createImage(bloodNumSheet, 
								80, i*10, 11, 10, Sprite.TRANS_NONE);
					}
				}
			}

			// The slices are separate images, so the sheet reference can be dropped.
			bloodNumSheet=null;

		}catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	//绘制
	public final void paint(Graphics g)
	{
		// Until loading finishes, each frame runs one loading step and animates the bar instead of
		// the fight.
		if(!initialized)
		{  
			drawLoading(g); 
			drawScrollBanner(g);
			return;
		}

		System.out.println("777777777777"+gameState.level);
		System.out.println("xxxxxxxxxxxxxxxx:"+gameState.defaultState);
		System.out.println("fEnemy.i_enemy_ID:"+enemy.enemyType);

		// Draw order sets the layering: background, enemy, then the player panel on top.
		// shakeAttack and drawDamageEffect come last, so their moves show on the next frame and
		// their digits sit above everything.
		drawBackground(g);
		drawEnemy(g);
		drawPlayerPanel(g);
		if(shaking)
			
		{
			shakeAttack(g);
		}
		if(effectActive) //画攻击效果
		{
			drawDamageEffect(g);
		}
		System.out.println("b_img_move:"+shaking);
	}
    //绘制敌人
	private void drawEnemy(Graphics g)
	{
		// The HP bar disappears once the enemy is dead, but its frames keep drawing so the death
		// text can play.
		if(enemy.hp>0)
		{
			drawEnemyHpBar(g); 
		}
		// Types 0..7 share one routine; any other enemyType draws nothing here.
		switch(enemy.enemyType)
		{
		case 0:
		case 1: 
		case 2: 
		case 3: 
		case 4:
		case 5:
		case 6: 
		case 7: 
			drawEnemyAction(g); 
			break;
		}
	}
	/**
	 * Bar centred on enemyHudX, 4px per hp point. With maxHp 10 and enemyHudX 88, the outline
	 * starts at x 66 and is 42px wide, and full hp fills x 68..107.
	 */
	private void drawEnemyHpBar(Graphics g)
	{ 
		g.setColor(0);
		// The two passes draw nested outlines one pixel apart, which gives a 2px border.
		for(int i=0; i<2; i++)
		{
			g.drawRect(enemyHudX-4*enemy.maxHp/2-2+i, 
					enemyHudY+i, 8*enemy.maxHp/2+2-2*i, 9-2*i);
		}
		// One column of the 1px-wide bar slice per pixel, so hp 7 draws 28 columns.
		for(int i=0; i<4*enemy.hp; i++)
		{
			g.drawImage(hpBarImage, 
					enemyHudX-4*enemy.maxHp/2+i, enemyHudY+2,
					Graphics.TOP|Graphics.LEFT);
		}
	}
	/**
	 * Plays the enemy turn frame by frame. Frames 0..10 show the enemy's condition, 11..16 show
	 * the idle frame or the death text, 17..19 show the attack, and 20..39 show the outcome. At
	 * 40, or at 16 if the enemy is dead, it resets to the player's turn or leaves the fight.
	 */
	private void drawAttackResult(Graphics g)
	{
		if(turnState==1)
		{   
			String enemyStatus=null;
			switch(actionFrame)
			{
		    case 0:
		    case 1:
		    case 2:
		    case 3:
		    case 4:
		    case 5:
		    case 6:
		    case 7:
		    case 8:
		    case 9:
		    case 10: //判断敌人血量状态
			// Bands are checked from the top down. With maxHp 8 and hp 5, 5>=8 and 5>=6 fail and
			// 5>=4 passes, so [2] is shown. hp below maxHp/4 shows no text.
			if(enemy.hp>=enemy.maxHp)
			{
				enemyStatus=enemy.name+woundStatusTexts[0];
			}else if(enemy.hp>=enemy.maxHp*3/4)
			{
				enemyStatus=enemy.name+woundStatusTexts[1];
			}else if(enemy.hp>=enemy.maxHp/2)
			{
				enemyStatus=enemy.name+woundStatusTexts[2];
			}else if(enemy.hp>=enemy.maxHp/4)
			{
				enemyStatus=enemy.name+woundStatusTexts[3];
			}
			// The frame still advances when no text applies, so the timeline keeps moving.
			actionFrame++;
			
			if(enemyStatus!=null)
			{
				TextRenderer.drawLines(g, TextRenderer.wrap(enemyStatus, TextRenderer.font, 88), 
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}
			
			g.drawImage(enemy.frames[0], attackX, attackY, 0);
			break;	
		// A surviving enemy holds its idle frame; a dead one shows its name plus
		// woundStatusTexts[4].
		case 11: 
		case 12:
		case 13: 

			if(enemy.hp>0)
			{
				g.drawImage(enemy.frames[0], attackX, attackY, 0); 
			}else
			{
				enemyStatus=enemy.name+woundStatusTexts[4];
				
				TextRenderer.drawLines(g, TextRenderer.wrap(enemyStatus, TextRenderer.font, 88), 
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}
			actionFrame++;
			break;
		// A surviving enemy winds up with frames[1] and the first attack image. A dead one keeps
		// the death text until actionFrame reaches 16.
		case 14:
		case 15: 
		case 16: 

			if(enemy.hp>0)
			{
				g.drawImage(enemy.frames[1], attackX, attackY, 0); 
				g.drawImage(enemyFrames[0], enemyX, enemyY, 0);  
			}else
			{
				enemyStatus=enemy.name
						+woundStatusTexts[4];
				TextRenderer.drawLines(g, TextRenderer.wrap(enemyStatus, TextRenderer.font, 88), 
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
				// Checked before the increment below, so the fight ends on the call that starts
				// with actionFrame 16. Every turn field is cleared here, and the return skips the
				// rest of the timeline.
				if(actionFrame==16)
				{
					damage=0;

					roll=0;
					actionFrame=0;
					subState=0;
					actionFrame=0;
					turnState=0;
					enemy.timer=0;
					// When loadEnemyImages took the foe from room.effect, it is not this enemies
					// entry, and the next state becomes 10; the listed enemy returns to
					// defaultState instead.
					if(gameState.enemies[gameState.enemyIndex]!=enemy)
					{
						gameState.pendingState=10;
						// Shift the map sprite by stepSize: facing 0 lowers spriteY, 1 raises
						// spriteX, 2 raises spriteY and 3 lowers spriteX. The same step follows a
						// successful escape or Kill-talisman.
						switch(gameState.hero.facing)
						{
						case 0: 
							gameState.hero.spriteY-=gameState.
							hero.stepSize;
							break;
						case 1: 
							gameState.hero.spriteX+=gameState.
							hero.stepSize;
							break;
						case 2: 
							gameState.hero.spriteY+=gameState.
							hero.stepSize;
							break;
						case 3: 
							gameState.hero.spriteX-=gameState.
							hero.stepSize;
							break;
						}
						return;
					} 
					// Same step as above, but the fight returns to the state in defaultState.
					gameState.pendingState=gameState.defaultState;

					switch(gameState.hero.facing)
					{
					case 0: 
						gameState.hero.spriteY-=gameState.
						hero.stepSize;
						break;
					case 1: 
						gameState.hero.spriteX+=gameState.
						hero.stepSize;
						break;
					case 2: 
						gameState.hero.spriteY+=gameState.
						hero.stepSize;
						break;
					case 3:
						gameState.hero.spriteX-=gameState.
						hero.stepSize;
						break;
					}
					return;
				}
			} 
			actionFrame++; 
			break;
		// Attack frames. The check below runs on the call that enters with 18, so the hit roll and
		// the damage happen once per turn.
		case 17:
		case 18: 
		case 19: 

			g.drawImage(enemy.frames[2], attackX, attackY, 0); 
			g.drawImage(enemyFrames[1], enemyX, enemyY, 0); 
			actionFrame++;
			if(actionFrame==19)  
			{
				if(roll==0)  
				{
					// The unsigned shift clears the sign bit, so the remainder lies in 0..99.
					roll=(gameState.random.
							nextInt()>>>1)%100;
					if(roll<enemy.hitChance)
					{
						attackHit=true;
						shaking=true;
					}
				}
				// The float effect starts even on a miss; drawDamageEffect's enemy branch then
				// draws no digits because attackHit is false.
				effectActive=true; 
				if(damage==0)
				{
					// Enemy damage is its attackPower. savedDamage keeps the value for the digits,
					// because damage is cleared at frame 40 while the float may still run.
					damage=enemy.attackPower;
					savedDamage=damage;
				}

				System.out.println("kkkkkkkkkkkkkkkkkk");
			}
			break; 
		// Frames 20..39 show the hit message with the damage, or the miss message, decided by the
		// same roll.
		default: 

			g.drawImage(enemy.frames[0], attackX, attackY, 0); 
			actionFrame++; 
			if(roll<enemy. hitChance)
			{ 

				String message=enemy.name
						+hitMessages[0]+damage
						+hitMessages[1];
				TextRenderer.drawLines(g, TextRenderer.wrap(message, TextRenderer.font, 96), 
						TextRenderer.font, 76, 175, 15, 40, 0, 0xffffff);
				
			}else
			{ 
				String message=enemy.name+hitMessages[2];
				TextRenderer.drawLines(g, TextRenderer.wrap(message, TextRenderer.font, 96), 
						TextRenderer.font, 76, 175, 15, 40, 0, 0xffffff);
			}
			
			// Damage lands on player.health, which drawHpBar and drawStatusIcon read as the
			// player's health. Everything then resets to the player's menu.
			if(actionFrame==40)
			{
				if(roll<enemy.hitChance)
				{ 
					player.health-=damage;
				}
				damage=0;
				roll=0;
				actionFrame=0;
				subState=0; 
				actionFrame=0; 
				turnState=0;
			}
			break; 
		}
		}
	}
	/**
	 * Without a turn in progress only the idle frame is drawn; the turn logic runs only while
	 * subState is 1.
	 */
	private void drawEnemyAction(Graphics g)
	{
		switch(subState)
		{
		case 0: 
			g.drawImage(enemy.frames[0], attackX, attackY, 0);
			break;
		case 1: 
			drawAttackPhase(g); 
			break;
		}
	} 
	private void drawAttackPhase(Graphics g)
	{
		drawAttackResult(g);
	} 
	//绘制下排菜单
	private void drawPlayerPanel(Graphics g)
	{
		// The portrait, bar and grid are drawn first, so the action pose and its effects lie on
		// top of them.
		drawStatusIcon(g);
		drawHpBar(g);
	   drawItemGrid(g);
		drawAction(g);
	} 
	private void drawAction(Graphics g)
	{
		// actionType 0 is the idle pose. Values 1..5 are the row-1 items and 6..10 the row-0
		// choices, as chooseAction assigns them.
		switch(actionType)
		{
		case 0: 
			drawIdle(g);
			break;
		case 1: 
			drawCrowbar(g);
			break; 
		case 2: 
			drawPickaxe(g);
			break; 
		case 3: 
			drawExorcistCamera(g);
			break; 
		case 4: 
			drawStillTalisman(g);
			break; 
		case 5: 
			drawKillTalisman(g);
			break; 
		case 6: 
			drawPassTurn(g);
			break; 
		case 7: 
			drawHalfHeal(g);
			break; 
		case 8: 
			drawFullHeal(g);
			break; 
		case 9: 
			drawBegging(g);
			break; 
		case 10: 
			drawRunAway(g);
			break; 
		}
	}
	/**
	 * Player turn: the enemy image jitters diagonally. Enemy turn: the idle pose jitters sideways,
	 * and only on a hit. Both end after shakeSteps frames and reset animFrame.
	 */
	private void shakeAttack(Graphics g)
	{
		// With no pending damage nothing moves, and shaking stays set until a later frame has
		// damage.
		if(damage==0)
		{
			return;
		}
		if(turnState==0)
		{   

			// Even frames move +shakeStep and odd frames move back, so attackX 64 goes 66, 64, 66,
			// ... and is 64 again after frame 7.
			if(animFrame%2==0)
			{
				attackX+=shakeStep;
				attackY+=shakeStep;
			}else
			{
				attackX-=shakeStep;
				attackY-=shakeStep;
			}
			animFrame++;
			if(animFrame==shakeSteps)
			{
				shaking=false;
				animFrame=0;
			}
		}else
		{ 
			// On a miss shaking stays true but nothing moves; the next hit's shake reuses the same
			// counter.
			if(attackHit)  
			{
				if(animFrame%2==0)
				{
					actionIconX+=shakeStep;
				}else
				{
					actionIconX-=shakeStep;
				}
				animFrame++;
				if(animFrame==shakeSteps)
				{
					shaking=false;
					animFrame=0;
					attackHit=false;
				}
			}
		} 
	}
	/**
	 * Floats a glyph and the digit savedDamage up and to the right for effectLength frames. Over
	 * the enemy it moves by effectCounter; over the player it moves by animFrame.
	 */
	private void drawDamageEffect(Graphics g)
	{
		if(turnState==0)
		{
			if(effectCounter<effectLength)
			{
				// savedDamage is used directly as the column, so 3 damage draws digitImages[1][3].
				// With effectCounter 5 the glyph is at (104,30) and the digit at (119,30).
				g.drawImage(digitImages[1][10], 
						dmgEnemyX+effectCounter, 
						dmgEnemyY-effectCounter, 
						Graphics.TOP|Graphics.LEFT);
				g.drawImage(digitImages[1][savedDamage],  
						dmgEnemyX+effectCounter+15, 
						dmgEnemyY-effectCounter, 
						Graphics.TOP|Graphics.LEFT);
				effectCounter++;
			}else
			{
				// The clearing happens on the call after the last drawn frame, so effectLength 15
				// takes 16 calls.
				effectCounter=0;
				effectActive=false;
				savedDamage=0;
			} 
		}else
		{ 
			// animFrame advances only while shakeAttack runs, so these digits move only during the
			// shake and stand still afterwards.
			if(attackHit)
			{
				g.drawImage(digitImages[0][10], 
						dmgPlayerX+animFrame, 
						dmgPlayerY-animFrame, 
						Graphics.TOP|Graphics.LEFT);
				g.drawImage(digitImages[0][savedDamage],
						dmgPlayerX+animFrame+15, 
						dmgPlayerY-animFrame, 
						Graphics.TOP|Graphics.LEFT);
			}
			// Unlike the enemy branch, the count and clear happen in the same call, so this effect
			// lasts exactly effectLength calls.
			effectCounter++;
			if(effectCounter==effectLength)
			{
				effectCounter=0;
				effectActive=false;
				attackHit=false;
				savedDamage=0;
			}
		}
	}
	/**
	 * Nine frames of the idle pose, then one roll against runAwayChance. Success costs 3 points
	 * of health (not below 0) and ends the battle. Failure hands the turn to the enemy.
	 */
	private void drawRunAway(Graphics g)
	{
		switch(effectFrame)
		{
		case 0: 
		case 1:
		case 2: 
		case 3: 
		case 4: 
		case 5:
		case 6: 
		case 7: 
		case 8: 
			g.drawImage(actionImages[0], 
					18, 
					81, 
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			// The roll happens on the ninth frame. On success effectFrame stays at 9, which
			// matches no case, so nothing more is drawn here while pendingState takes over.
			if(effectFrame==9)
			{
				roll=(gameState.random.
						nextInt()>>>1)%100;
				if(roll<runAwayChance)
				{
					player.health-=3;
					if(player.health<0)
					{
						player.health=0;
					} 
					// For pendingState -1..2 the fight only returns to defaultState; any other
					// value also steps the hero sprite one stepSize in its facing direction.
					if(gameState.pendingState>=-1
							&&gameState.pendingState<=2)
					{ 
						gameState.pendingState=gameState.defaultState;
					}else
					{ 
						gameState.pendingState=gameState.defaultState;

						System.out.println("kkkkkkkkkkkkkkkkkkkk");

						switch(gameState.hero.facing)
						{
						case 0: 
							gameState.hero.spriteY-=gameState.
							hero.stepSize;
							break;
						case 1: 
							gameState.hero.spriteX+=gameState.
							hero.stepSize;
							break;
						case 2: 
							gameState.hero.spriteY+=gameState.
							hero.stepSize;
							break;
						case 3: 
							gameState.hero.spriteX-=gameState.
							hero.stepSize;
							break;
						}
					}
				}else
				{ 
					// A failed attempt clears roll so the enemy turn rolls fresh, then passes the
					// turn as every other action does.
					roll=0;
					effectFrame=0;
					actionType=0;
					turnState=1; 
					subState=1; 
				}
			}
			break;
		} 
	}
	/**
	 * Same flow as drawRunAway, but rolled against beggingChance and with no health cost.
	 */
	private void drawBegging(Graphics g)
	{
		switch(effectFrame)
		{
		case 0:  
		case 1:
		case 2: 
		case 3: 
		case 4: 
		case 5: 
		case 6: 
		case 7: 
		case 8: 
			g.drawImage(actionImages[0], 
					18, 
					81, 
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			if(effectFrame==9)
			{
				roll=(gameState.random.
						nextInt()>>>1)%100;
				// With beggingChance 50, a roll of 49 succeeds and a roll of 50 fails.
				if(roll<beggingChance)
				{ 
					if(gameState.pendingState>=-1
							&&gameState.pendingState<=2)
					{ 
						gameState.pendingState=gameState.defaultState;
					}else
					{ 
						gameState.pendingState=gameState.defaultState;
						switch(gameState.hero.facing)
						{
						case 0: 
							gameState.hero.spriteY-=gameState.
							hero.stepSize;
							break;
						case 1: 
							gameState.hero.spriteX+=gameState.
							hero.stepSize;
							break;
						case 2:
							gameState.hero.spriteY+=gameState.
							hero.stepSize;
							break;
						case 3: 
							gameState.hero.spriteX-=gameState.
							hero.stepSize;
							break;
						}
					}
				}else
				{ 
					roll=0;
					effectFrame=0;
					actionType=0;
					turnState=1; 
					subState=1; 
				}
			}
			break;
		}
	} 
	/**
	 * Shows [2] when health is already full, else [1]. After nine frames it refills health to
	 * maxHealth and uses one cells[8]; at full health nothing is used. The turn then passes to
	 * the enemy.
	 */
	private void drawFullHeal(Graphics g)
	{
		switch(effectFrame)
		{
		case 0: 
		case 1:
		case 2: 
		case 3: 
		case 4: 
		case 5: 
		case 6: 
		case 7: 
		case 8: 
			g.drawImage(actionImages[0], 
					18, 
					81, 
					Graphics.TOP|Graphics.LEFT); 
			// The message depends on health at each frame, and health changes only after the ninth
			// frame.
			if(player.health==player.maxHealth)
			{
				g.setColor(0xffffff); 
				g.drawString(itemUseMessages[2], 69, 182, 0);
			}else
			{
				g.setColor(0xffffff); 
				g.drawString(itemUseMessages[1], 69, 182, 0);
			}
			effectFrame++;
			if(effectFrame==9)
			{ 
				// ready mirrors count>0, and chooseAction checks ready, so the last kit disables
				// the entry.
				if(player.health<player.maxHealth)
				{
					player.health=player.maxHealth;
					player.cells[8].count--;
					player.cells[8].ready=player.cells[8].count>0;
				}
				effectFrame=0;
				actionType=0;
				turnState=1;
				subState=1;
			}
			break;
		}
	} 
	/**
	 * Restores half of maxHealth, capped at maxHealth. Example: with maxHealth 12, health 5
	 * -> 11, and health 8 -> 14 -> 12, using one cells[7]. At full health nothing changes.
	 */
	private void drawHalfHeal(Graphics g)
	{
		switch(effectFrame)
		{
		case 0: 
		case 1:
		case 2: 
		case 3: 
		case 4: 
		case 5: 
		case 6: 
		case 7: 
		case 8: 
			g.drawImage(actionImages[0], 
					18, 
					81, 
					Graphics.TOP|Graphics.LEFT); 
			if(player.health==player.maxHealth)
			{ 
				g.setColor(0xffffff); 
				g.drawString(itemUseMessages[2], 69, 182, 0);
			}else
			{ 
				g.setColor(0xffffff); 
				g.drawString(itemUseMessages[0], 69, 182, 0);
			}
			effectFrame++;
			if(effectFrame==9)
			{
				if(player.health<player.maxHealth)
				{
					// Integer division: with maxHealth 13 one spray adds 6.
					player.health+=player.maxHealth/2;
					if(player.health>player.maxHealth)
					{
						player.health=player.maxHealth;
					}
					player.cells[7].count--;
					player.cells[7].ready=player.cells[7].count>0;
				}
				effectFrame=0;
				actionType=0;
				turnState=1;
				subState=1;
			}
			break;
		}
	}

	/**
	 * Nine frames of the idle pose with no effect, then the enemy's turn. chooseAction allows this
	 * from row 0, slot 0 when cells[5] is ready, and nothing is used up.
	 */
	private void drawPassTurn(Graphics g)
	{
		switch(effectFrame)
		{
		case 0: 
		case 1:
		case 2:
			g.drawImage(actionImages[0], 
					18, 
					81, 
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			break;
		case 3: 
		case 4:
		case 5:
			g.drawImage(actionImages[0], 
					18, 
					81, 
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			break;
		case 6: 
		case 7:
		case 8:
			g.drawImage(actionImages[0], 
					18, 
					81, 
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			// Only the last group ends the action. The first two groups exist only to count frames
			// 0..5.
			if(effectFrame==9) 
			{
				effectFrame=0;
				actionType=0;
				turnState=1;
				subState=1;
			}
			break;
		}
	}
	/**
	 * Same frame plan as drawCrowbar: frames 0..8 animate and damage starts at frame 7. The message
	 * then runs to 30, when one cells[4] is used and a healable enemy loses hp.
	 */
	private void drawKillTalisman(Graphics g)
	{
		switch(effectFrame)
		{
		case 0: 
		case 1: 
		case 2: 
			g.drawImage(actionImages[11], 57, 97, 0);
			g.drawImage(actionImages[0],
					18, 81,
					Graphics.TOP|Graphics.LEFT);
			effectFrame++; 
			break; 
		case 3: 
		case 4:
		case 5:
			g.drawImage(specialImages[4][0], 55, 44, 0); 
			g.drawImage(actionImages[3], 67, 103, 0);
			g.drawImage(actionImages[0], 
					18, 81,
					Graphics.TOP|Graphics.LEFT); 
			effectFrame++;
			break; 
		case 6: 
		case 7:
		case 8:
			g.drawImage(specialImages[4][1], 55, 44, 0);
			g.drawImage(actionImages[3], 67, 103, 0);
			g.drawImage(actionImages[0],
					18, 81,
					Graphics.TOP|Graphics.LEFT); 
			effectFrame++;
			// This is reached on the call that enters with 7, so the damage and the start of the
			// shake and float happen once, on frame 8.
			if(effectFrame==8) 
			{
				if(damage==0)
				{
					// Damage is the item's maxCount value from cells[4].
					damage=player.cells[4].maxCount;
				}
				shaking=true; 
				effectActive=true;
				// An enemy that is not healable floats a 0 and keeps its hp, although the shake
				// still plays.
				if(enemy.isHealable())
				{
					savedDamage=damage;
				}else
				{
					savedDamage=0;
				}
			}
			break;
		// Frames 9..29 show the result text: attackMessages[0..2] around the name and damage, or
		// [4] and [5] when the enemy is unaffected.
		default: 

			g.drawImage(actionImages[0], 18, 81,
					Graphics.TOP|Graphics.LEFT); 
			String attackMessage=null; 
			if(enemy.isHealable())
			{
				attackMessage=attackMessages[0]
						+enemy.name+attackMessages[1]
								+damage+attackMessages[2];

				TextRenderer.drawLines(g, 
						TextRenderer.wrap(attackMessage, 
								TextRenderer.font, 88),
								TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}else
			{
				attackMessage=attackMessages[4]+enemy.name
						+attackMessages[5];

				TextRenderer.drawLines(g, TextRenderer.wrap(attackMessage, 
						TextRenderer.font, 88),
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}
			effectFrame++; 
			if(effectFrame==30) 
			{
				effectFrame=0;
				actionType=0;
				turnState=1; 
				subState=1; 
				// The talisman is used up even when it had no effect. At 0 it is marked
				// unavailable, so chooseAction rejects it.
				player.cells[4].count--; 
				if(player.cells[4].count==0)
				{
					player.cells[4].available=false;
				}

				if(enemy.isHealable())
				{ 
					enemy.hp-=damage; 
				}
				damage=0; 
			} 
			break;
		}
	}
	/**
	 * Follows the kill-talisman frames: damage from cells[3].maxCount at frame 8, hp lost at frame
	 * 30 only if isHealable. This path changes no cells[3] count.
	 */
	private void drawStillTalisman(Graphics g)
	{
		switch(effectFrame)
		{
		case 0: 
		case 1: 
		case 2: 
			g.drawImage(actionImages[10], 
					57, 97, Graphics.TOP|Graphics.LEFT);
			g.drawImage(actionImages[0], 
					18, 81, Graphics.TOP|Graphics.LEFT);
			effectFrame++; 
			break; 
		case 3: 
		case 4: 
		case 5: 
			g.drawImage(specialImages[3][0], 55, 44, 0); 
			g.drawImage(actionImages[3], 67, 103, 0);
			g.drawImage(actionImages[0], 
					18, 81,
					Graphics.TOP|Graphics.LEFT); 
			effectFrame++; 
			break; 
		case 6: 
		case 7:
		case 8: 
			g.drawImage(specialImages[3][1], 
					55, 44, Graphics.TOP|Graphics.LEFT);
			g.drawImage(actionImages[3], 
					67, 103, Graphics.TOP|Graphics.LEFT);
			g.drawImage(actionImages[0], 
					18, 81, Graphics.TOP|Graphics.LEFT);
			effectFrame++; 
			if(effectFrame==8)
			{
				if(damage==0)
				{
					damage=player.cells[3].maxCount;
				}
				shaking=true; 
				effectActive=true; 
				if(enemy.isHealable())
				{
					savedDamage=damage;
				}else
				{
					savedDamage=0;
				}
			}
			break;
		default: 
			g.drawImage(actionImages[0],
					18, 81, Graphics.TOP|Graphics.LEFT); 
			String attackMessage=null; 
			if(enemy.isHealable())
			{
				attackMessage=attackMessages[0]+enemy.name
						+attackMessages[1]+damage+attackMessages[2];
				TextRenderer.drawLines(g, TextRenderer.wrap(attackMessage, TextRenderer.font, 88),
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}else
			{
				attackMessage=attackMessages[4]+enemy.name
						+attackMessages[5]; 
				TextRenderer.drawLines(g, TextRenderer.wrap(attackMessage, TextRenderer.font, 88),
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}
			effectFrame++; 
			if(effectFrame==30) 
			{
				effectFrame=0;
				actionType=0;
				turnState=1;
				subState=1;
				if(enemy.isHealable())
				{ 
					enemy.hp-=damage;
				}
				damage=0; 
			} 
			break;
		}
	} 
	/**
	 * Same frame plan as the talismans, but the effect applies only when isSprayable. Damage comes
	 * from cells[2].maxCount, and one cells[2] is used at frame 30.
	 */
	private void drawExorcistCamera(Graphics g)
	{
		switch(effectFrame)
		{
		case 0: 
		case 1:
		case 2:
			g.drawImage(actionImages[8], 55, 108, 0);
			g.drawImage(actionImages[0],
					18, 81,
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			break; 
		case 3: 
		case 4: 
		case 5: 
			g.drawImage(specialImages[2][0], 58, 48, 0);
			g.drawImage(actionImages[9], 47, 94, 0);
			g.drawImage(actionImages[0], 
					18, 81,
					Graphics.TOP|Graphics.LEFT); 
			effectFrame++;
			break; 
		case 6: 
		case 7: 
		case 8: 
			g.drawImage(specialImages[2][1], 58, 48, 0);
			g.drawImage(actionImages[9], 47, 94, 0); 
			g.drawImage(actionImages[0],
					18, 81, Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			if(effectFrame==8) 
			{
				if(damage==0)
				{
					damage=player.cells[2].maxCount;
				}
				shaking=true;
				effectActive=true;
				// Enemies that are not sprayable get a floating 0 and the failure text.
				if(enemy.isSprayable())
				{
					savedDamage=damage;
				}else
				{
					savedDamage=0;
				}
			}
			break;
		default: 
			g.drawImage(actionImages[0], 
					18, 81, 
					Graphics.TOP|Graphics.LEFT);
			String attackMessage=null; 
			if(enemy.isSprayable())
			{
				attackMessage=attackMessages[0]
						+enemy.name+attackMessages[1]
								+damage+attackMessages[2];
				TextRenderer.drawLines(g, TextRenderer.wrap(attackMessage, TextRenderer.font, 88), 
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}else
			{
				attackMessage=attackMessages[4]
						+enemy.name+attackMessages[5]; 
				TextRenderer.drawLines(g, 
						TextRenderer.wrap(attackMessage, TextRenderer.font, 88),
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			} 
			effectFrame++; 
			if(effectFrame==30) 
			{
				effectFrame=0;
				actionType=0;
				turnState=1;
				subState=1;
				// The count is taken whether or not the spray had an effect; at 0 the item becomes
				// unavailable.
				player.cells[2].count--; 
				if(player.cells[2].count==0)
				{
					player.cells[2].available=false;
				} 
				if(enemy.isSprayable()) 
				{ 
					enemy.hp-=damage;
				}
				damage=0; 
			}
			break;
		}
	} 
	/**
	 * Weapon action with the same frames as the talismans: damage from cells[1].maxCount, applied
	 * at frame 30 when isHittable. It uses no count.
	 */
	private void drawPickaxe(Graphics g)
	{
		switch(effectFrame)
		{
		case 0: 
		case 1:
		case 2:
			g.drawImage(actionImages[2],
					66, 110,
					Graphics.TOP|Graphics.LEFT);
			g.drawImage(actionImages[6], 62, 90, 0);
			g.drawImage(actionImages[0],
					18, 81, 
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			break;
		case 3: 
		case 4: 
		case 5: 
			g.drawImage(specialImages[1][0], 68, 49, 0);
			g.drawImage(actionImages[7], 84, 87, 0);
			g.drawImage(actionImages[3], 66, 103, 0);
			g.drawImage(actionImages[0],
					18, 81,
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			break;
		case 6: 
		case 7: 
		case 8: 
			g.drawImage(specialImages[1][1], 68, 49, 0);
			g.drawImage(actionImages[7], 84, 87, 0); 
			g.drawImage(actionImages[3], 66, 103, 0);
			g.drawImage(actionImages[0], 
					18, 81,
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			if(effectFrame==8) 
			{
				if(damage==0)
				{
					damage=player.cells[1].maxCount;
				}
				shaking=true; 
				effectActive=true;
				if(enemy.isHittable())
				{
					savedDamage=damage;
				}else
				{
					savedDamage=0;
				}
			}
			break;
		default: 
			g.drawImage(actionImages[0], 
					18, 81, 
					Graphics.TOP|Graphics.LEFT);
			String attackMessage=null; 
			if(enemy.isHittable())
			{
				attackMessage=attackMessages[0]
						+enemy.name+attackMessages[1]
								+damage+attackMessages[2];
				TextRenderer.drawLines(g, TextRenderer.wrap(attackMessage, TextRenderer.font, 88),
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}else
			{
				attackMessage=attackMessages[4]
						+enemy.name+attackMessages[5];
				TextRenderer.drawLines(g, TextRenderer.wrap(attackMessage, 
						TextRenderer.font, 88),
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}
			effectFrame++;
			if(effectFrame==30) 
			{
				effectFrame=0;
				actionType=0;
				turnState=1;
				subState=1;
				if(enemy.isHittable())
				{ 
					enemy.hp-=damage;
				}
				damage=0; 
			} 
			break;
		}
	}
	/**
	 * Same plan as the pickaxe, using cells[0].maxCount. The result text ends at frame 20 instead
	 * of 30.
	 */
	private void drawCrowbar(Graphics g)
	{
		switch(effectFrame)
		{
		case 0: 
		case 1:
		case 2: 
			g.drawImage(actionImages[2],
					66, 110,
					Graphics.TOP|Graphics.LEFT); 
			g.drawImage(actionImages[4], 
					57, 76, Graphics.TOP|Graphics.LEFT);
			g.drawImage(actionImages[0], 
					18, 81, 
					Graphics.TOP|Graphics.LEFT);
			effectFrame++;
			break;
		case 3: 
		case 4: 
		case 5: 
			g.drawImage(actionImages[5], 85, 75, 0);
			g.drawImage(actionImages[3], 66, 103, 0);  
			g.drawImage(actionImages[0], 18, 81,
					Graphics.TOP|Graphics.LEFT); 
			g.drawImage(specialImages[0][0], 64, 49, 0);
			effectFrame++; 
			break;
		case 6: 
		case 7:
		case 8: 
			g.drawImage(actionImages[5], 85, 75, 0);
			g.drawImage(actionImages[3], 66, 103, 0); 
			g.drawImage(actionImages[0], 18, 81,
					Graphics.TOP|Graphics.LEFT);
			g.drawImage(specialImages[0][1], 64, 49, 0); 
			effectFrame++;  
			if(effectFrame==8)
			{  
				if(damage==0)
				{
					// With cells[0].maxCount 3, the enemy floats a 3 now and loses 3 hp when
					// effectFrame reaches 20, but only if isHittable.
					damage=player.cells[0].maxCount;
				}
				shaking=true;
				effectActive=true;
				if(enemy.isHittable())
				{
					savedDamage=damage;
				}else
				{
					savedDamage=0;
				}
			}
			break;
		default: 
			g.drawImage(actionImages[0], 18, 81,
					Graphics.TOP|Graphics.LEFT);
			String attackMessage=null; 
			if(enemy.isHittable())
			{
				attackMessage=attackMessages[0]+ //攻击成功时
						enemy.name+attackMessages[1]+
						damage+attackMessages[2];
				TextRenderer.drawLines(g, TextRenderer.wrap(attackMessage, TextRenderer.font, 88),
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}else
			{
				attackMessage=attackMessages[4]+// 攻击失败时
						enemy.name+attackMessages[5];
				TextRenderer.drawLines(g, TextRenderer.wrap(attackMessage, TextRenderer.font, 88),
						TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
			}
			effectFrame++;
			if(effectFrame==20) // 敌人掉血和敌人攻击玩家模块
			{
				effectFrame=0; 
				actionType=0; // 退出攻击类型
				turnState=1;  // 切换敌人方的行动
				subState=1;
				if(enemy.isHittable()) 
				{ 
					enemy.hp-=damage; 
				}
				damage=0;
			} 
			break;
		}
	}
	/**
	 * The only pose drawn at actionIconX, so it is the only one the enemy's hit shake moves.
	 */
	private void drawIdle(Graphics g)
	{  
		g.drawImage(actionImages[0], 
				actionIconX, 81, 
				Graphics.TOP|Graphics.LEFT);
	}
	/**
	 * Shows a 2x3 window onto ten entries. Row 0 shows entries menuOffset..menuOffset+2 and row 1
	 * shows 5+menuOffset..7+menuOffset.
	 */
	private void drawItemGrid(Graphics g)
	{ 
		drawArrows(g);

		for(int i=0; i<2; i++)
		{   
			for(int j=0; j<3; j++)
			{   
				
				// Spacing is scaled from 240x320 to 176x208: 34*176/240 gives 24px between columns
				// and 34*208/320 gives 22px between rows. With menuOffset 1, row 1 shows icons 6,
				// 7 and 8.
				g.drawImage(itemIcons[j+menuOffset+i*5], 
						iconX+j*34*176/240, 
						iconY+i*34*208/320,
						Graphics.TOP|Graphics.LEFT);// 图片绘制的位置
			}
		}
				
		// The cursor stays over the visible column. Its row step uses 31 instead of 34, which
		// gives 20px instead of the icons' 22.
		g.drawImage(selectImage, 
		 iconX+menuCol*34*176/240, 
		 iconY+menuRow*31*208/320, 
		 Graphics.TOP|Graphics.LEFT);
	}
	/**
	 * Each unavailable item trades its icon with an alternate from slots 10..16. It is run once,
	 * right after the icons are sliced; a second run would swap them back.
	 */
	private void swapItemIcons()
	{
		// Icon slot 6 is entry 6, the pickaxe that chooseAction ties to cells[1]. The same pairing
		// links cells[2..4] to slots 7..9, and cells[5], [7] and [8] to slots 0, 3 and 4.
		if(!player.cells[1].available)
		{
			swapImage=itemIcons[6];
			itemIcons[6]=itemIcons[13];
			itemIcons[13]=swapImage;
		}
		// Consumables also swap when their count is 0, matching the count test in chooseAction.
		if(!player.cells[2].available||player.cells[2].count==0)
		{
			swapImage=itemIcons[7];
			itemIcons[7]=itemIcons[14];
			itemIcons[14]=swapImage;
		}
		if(!player.cells[3].available)
		{
			swapImage=itemIcons[8];
			itemIcons[8]=itemIcons[15];
			itemIcons[15]=swapImage;
		}
		if(!player.cells[4].available||player.cells[4].count==0)
		{
			swapImage=itemIcons[9];
			itemIcons[9]=itemIcons[16];
			itemIcons[16]=swapImage;
		}
		if(!player.cells[5].available)
		{
			swapImage=itemIcons[0];
			itemIcons[0]=itemIcons[10];
			itemIcons[10]=swapImage;
		}
		if(!player.cells[7].available||player.cells[7].count==0)
		{
			swapImage=itemIcons[3];
			itemIcons[3]=itemIcons[11];
			itemIcons[11]=swapImage;
		}
		if(!player.cells[8].available||player.cells[8].count==0)
		{
			swapImage=itemIcons[4];
			itemIcons[4]=itemIcons[12];
			itemIcons[12]=swapImage;
		}
	}

	/**
	 * The arrows show whether menuOffset can still move: the left one above 0, the right one, 88px
	 * to the right, below 2.
	 */
	private void drawArrows(Graphics g)
	{  
		if(menuOffset>0)
		{ 
			g.drawImage(arrowLeftImage, arrowX, arrowY, 
					Graphics.TOP|Graphics.LEFT);
		}
		if(menuOffset<2)
		{ 
			g.drawImage(arrowRightImage, 
					 arrowX+88, 
					 arrowY, 
					 Graphics.TOP|Graphics.LEFT);
		}
	} 
	/**
	 * Each point of health is 4px wide from hpX+1, so health 12 fills 48px.
	 */
	private void drawHpBar(Graphics g)
	{ 
		g.drawImage(hpFrameImage, hpX, hpY, Graphics.TOP|Graphics.LEFT);

		if(player.health>0)
		{
			for(int i=0; i<player.health; i++)
			{
				for(int j=0; j<4; j++)
				{
					// The bar is built from a 1x7 slice, one pixel column at a time, so health 3
					// draws 12 columns starting at hpX+1.
					g.drawImage(hpBarImage, hpX+1+j+i*4, 
							hpY+2, Graphics.TOP|Graphics.LEFT);
				}
			}
		}
	}
	/**
	 * Picks the portrait by health band: 1..4 -> frameImages[2], 5..8 -> [1], 9..12 -> [0]. A
	 * health of 0 or above 12 draws none.
	 */
	private void drawStatusIcon(Graphics g)
	{
		switch(player.health)
		{
		
		case 1:
		case 2:
		case 3:
		case 4: 
			g.drawImage(player.frameImages[2], itemIconX, itemIconY, 
					Graphics.TOP|Graphics.LEFT);
			break;
		case 5: 
		case 6: 
		case 7: 
		case 8: 
			g.drawImage(player.frameImages[1], itemIconX, itemIconY, 
					Graphics.TOP|Graphics.LEFT);
			break;
		case 9: 
		case 10:
		case 11:
		case 12:
			g.drawImage(player.frameImages[0], itemIconX, itemIconY, 
					Graphics.TOP|Graphics.LEFT); 
			break;
		}
	}
	/**
	 * Loading bar: a black screen with a 2px white frame around a strip at y 99..109, and
	 * scrollImage moving 15px per frame.
	 */
	private void drawScrollBanner(Graphics g)
	{
		g.setColor(0x000000); 
		g.fillRect(0, 0, 176, 208);
		g.setColor(0xffffff); 
		for(int i=0; i<2; i++)
		{
			g.drawRect(5-i, 99+i, 176-2*(5-i), 2*(5-i));
		}
		g.drawImage(scrollImage, scrollX, 104, Graphics.VCENTER|Graphics.LEFT);
		// The x starts at 0. With scrollWidth 40 it runs 0, 15, ..., 135, then 150 passes 136 and
		// it wraps to 5.
		scrollX+=15; 
		if(scrollX>176-scrollWidth)
		{
			scrollX=5;
		}
	}
	//加载战斗场景首先初始化图片信息
	private void drawLoading(Graphics g)
	{
		// One step per frame keeps the bar moving between loads. The order matters: step 1 sets
		// player, which later drawing and input use, and step 2 picks the enemy that paint reads.
		switch(initStep)
		{
		case 0: 
			// Step 0 also copies the bar image and width used by drawScrollBanner from gameState.
			loadFightImages();
			initBattleRefs();
			initStep++;
			break;
		case 1: 
			loadActionImages();
			initStep++;
			break;
		case 2:  //用户初始化之后给进入初始化敌人
			loadEnemyImages();
			initStep++;
			break;
		case 3:
			
			prepareSpecial();
			// paint stops calling drawLoading from here on. The reset step only matters if
			// initialized is cleared again.
			initialized=true; 
			initStep=0; 
			break;
		}
	}

	/**
	 * Final loading step; it loads only the item effect frames.
	 */
	private void prepareSpecial()
	{ 
		loadSpecialImages();
	}
	
	/**
	 * Two frames per effect, indexed as the actions use them: 0 crowbar, 1 pickaxe, 2 exorcist
	 * camera, 3 still-talisman, 4 kill-talisman. A failed load leaves the rest null with no message.
	 */
	private void loadSpecialImages()
	{
		// The outer index is the effect and the inner one is its frame, each frame cut side by
		// side along the sheet's top row.
		specialImages=new Image[5][2];

		try
		{
			for(int i=0; i<specialImages.length; i++) // 5种攻击特效
			{
				for(int j=0; j<specialImages[i].length; j++) // 将动作分解为多张图片，便于动画的衔接
				{
					switch(i)
					{
					case 0: 
						// The sheet is reloaded for each of the two frames of an effect; the
						// slices use 79x77, 59x59 or 69x62 cells.
						loadedSheet=Image.createImage("/spec_player/tx.png"); 
						specialImages[i][j]=Image.createImage(loadedSheet,
								j*79, 0, 79, 77, Sprite.TRANS_NONE);
						break;
					case 1: 
						loadedSheet=Image.createImage("/spec_player/tq.png");
						specialImages[i][j]=Image.createImage(loadedSheet,
								j*79, 0, 79, 77, Sprite.TRANS_NONE);
						break;
					case 2: 
						loadedSheet=Image.createImage("/spec_player/xj.png");
						specialImages[i][j]=Image.createImage(loadedSheet,
								j*59, 0, 59, 59, Sprite.TRANS_NONE);
						break;
					case 3: 
						loadedSheet=Image.createImage("/spec_player/hf.png");
						specialImages[i][j]=Image.createImage(loadedSheet,
								j*69, 0, 69, 62, Sprite.TRANS_NONE);
						break;
					case 4: 
						loadedSheet=Image.createImage("/spec_player/lf.png");
						specialImages[i][j]=Image.createImage(loadedSheet,
								j*69, 0, 69, 62, Sprite.TRANS_NONE);
						break;
					}
				}
			}

		}catch(IOException e)
		{ 
		}
	}

	/**
	 * Chooses the foe, loads its two attack frames and places it. An unlisted enemyType leaves
	 * enemyFrames as it was but is still positioned.
	 */
	private void loadEnemyImages() //添加怪物图片
	{
		// While hero.busy, the fight uses room.effect rather than the listed enemy;
		// drawAttackResult uses this difference when the fight ends.
		if(!gameState.hero.busy)
		{ 
			enemy=gameState.enemies[gameState.enemyIndex];
		}else
		{ 
			enemy=gameState.room.effect;
		}
		try
		{
			// Types 5, 6 and 7 reuse the sheets of 0, 1 and 3, but setEnemyPosition gives each
			// type its own placement.
			switch(enemy.enemyType) 
			{
			case 0:
			case 5:
				loadedSheet=Image.createImage("/spec_enemy/js.png");
				enemyFrames=new Image[2];
				for(int i=0; i<enemyFrames.length; i++)
				{
					// Frame i is the 88x87 cell at x i*88, so frame 1 starts at x 88.
					enemyFrames[i]=Image.createImage(loadedSheet, i*88, 0, 88, 87, 0);
				}
				break;
			case 1:
			case 6:
				loadedSheet=Image.createImage("/spec_enemy/yl.png");
				enemyFrames=new Image[2];
				for(int i=0; i<enemyFrames.length; i++)
				{
					enemyFrames[i]=Image.createImage(loadedSheet, i*78, 0, 78, 79, 0);
				}
				break;
			case 2:
				loadedSheet=Image.createImage("/spec_enemy/sg.png");
				enemyFrames=new Image[2];
				for(int i=0; i<enemyFrames.length; i++)
				{
					enemyFrames[i]=Image.createImage(loadedSheet, i*79, 0, 79, 77, 0);
				}
				break;
			case 3:
			case 7:
				loadedSheet=Image.createImage("/spec_enemy/sgg.png");
				enemyFrames=new Image[2];
				for(int i=0; i<enemyFrames.length; i++)
				{
					enemyFrames[i]=Image.createImage(loadedSheet, i*48, 0, 48, 57, 0);
				}
				break;
			case 4:
				loadedSheet=Image.createImage("/spec_enemy/wrg.png");
				enemyFrames=new Image[2];
				for(int i=0; i<enemyFrames.length; i++)
				{
					enemyFrames[i]=Image.createImage(loadedSheet, i*38, 0, 38, 29, 0);
				}
				break;
				
			}
		}catch(IOException e)
		{
			// A load failure only prints, and placement still runs below.
			System.out.println("加载战斗场景怪物图片资源出错");
		}
		// The frames are separate images, so the sheet reference is dropped.
		loadedSheet=null; 
		setEnemyPosition();
	}

	/**
	 * attackX/attackY place enemy.frames and enemyX/enemyY place the attack sheet, in pixels per
	 * enemyType. The HP bar centre is the same for every type.
	 */
	private void setEnemyPosition()
	{
		//敌人出场位置模块
		switch(enemy.enemyType) 
		{
		case 0: 
			attackX=64;
			attackY=47; 
			enemyX=35;
			enemyY=42;
			break;
		case 1: 
			attackX=50;
			attackY=37;
			enemyX=49;
			enemyY=35;
			break;
		case 2: 
			attackX=62;
			attackY=58;
			enemyX=46;
			enemyY=53;
			break;
		case 3: 
			attackX=70;
			attackY=27;
			enemyX=57;
			enemyY=66;
			break;
		case 4: 
			attackX=46;
			attackY=46;
			enemyX=52;
			enemyY=59;
			break;
		case 5: 
			attackX=66;
			attackY=39;
			enemyX=35;
			enemyY=42;
			break;
		case 6: 
			attackX=58;
			attackY=32;
			enemyX=51;
			enemyY=13;
			break;
		case 7: 
			attackX=51;
			attackY=42;
			enemyX=66;
			enemyY=66;
			break;
		} 
		enemyHudX=88; //敌人血条位置
		enemyHudY=16;
	}

	/**
	 * Loading step 1: binds player, slices the action poses and the HUD images, sets the HUD
	 * positions and builds every text table.
	 */
	private void loadActionImages()
	{
		// player must be set before any drawing of the panel or handling of keys; handleKey relies
		// on initialized for this.
		player=gameState.hero;

		try
		{
			actionSheet=Image.createImage("/fight/playerAction.png");

			// Twelve slices of one sheet. [0] is the pose that every action draws at (18,81); the
			// others are effect parts placed by each action.
			actionImages=new Image[12];

			for(int i=0; i<actionImages.length; i++) //添加攻击动画
			{
				switch(i)
				{
				case 0:
					actionImages[i]=Image.createImage(actionSheet,
							0, 0, 53, 46, Sprite.TRANS_NONE);
					break;
				case 1:
					actionImages[i]=Image.createImage(actionSheet,
							53, 4, 53, 42, Sprite.TRANS_NONE);
					break;
				case 2:
					actionImages[i]=Image.createImage(actionSheet,
							106, 0, 12, 14, Sprite.TRANS_NONE);
					break;
				case 3:
					actionImages[i]=Image.createImage(actionSheet,
							106, 19, 31, 21, Sprite.TRANS_NONE);
					break;
				case 4:
					actionImages[i]=Image.createImage(actionSheet,
							0, 46, 17, 46, Sprite.TRANS_NONE);
					break;
				case 5:
					actionImages[i]=Image.createImage(actionSheet, 
							17, 46, 27, 40, Sprite.TRANS_NONE);
					break;
				case 6:
					actionImages[i]=Image.createImage(actionSheet, 
							44, 46, 13, 30, Sprite.TRANS_NONE);
					break;
				case 7:
					actionImages[i]=Image.createImage(actionSheet, 
							57, 46, 21, 27, Sprite.TRANS_NONE);
					break;
				case 8:
					actionImages[i]=Image.createImage(actionSheet, 
							78, 46, 24, 15, Sprite.TRANS_NONE);
					break;
				case 9:
					actionImages[i]=Image.createImage(actionSheet, 
							106, 35, 27, 31, Sprite.TRANS_NONE);
					break;
				case 10:
					actionImages[i]=Image.createImage(actionSheet, 
							77, 66, 26, 28, Sprite.TRANS_NONE);
					break;
				case 11:
					actionImages[i]=Image.createImage(actionSheet, 
							103, 66, 26, 28, Sprite.TRANS_NONE);
					break;
				}
			}


			Image hpTiaoImage=Image.createImage("/fight/hpTiao.png");
			// A 1x7 slice that drawHpBar and drawEnemyHpBar tile, one pixel per column.
			hpBarImage=Image.createImage(hpTiaoImage, 0, 0, 1, 7, Sprite.TRANS_NONE);

			hpFrameImage=Image.createImage("/fight/hpRect.png");
			arrowLeftImage=Image.createImage("/fight/jiantou.png");
			// The right arrow is the left arrow's 4x7 region mirrored, so only one arrow file is
			// needed.
			arrowRightImage=Image.createImage(arrowLeftImage, 0, 0, 4, 7, 
					Sprite.TRANS_MIRROR);

			this.loadItemImages();


			selectImage=Image.createImage("/fight/di_choose.png");

		}catch(IOException e)
		{
		} 
		// These positions and the strings below are set outside the try, so they exist even if an
		// image failed to load.
		itemIconX=22; 
		itemIconY=136;
		hpX=21;
		hpY=174; 
		arrowX=69;
		arrowY=149; // 左右移动箭头位置
		iconX=80;
		iconY=130;

		// Built here rather than in the constructor, so the text tables exist only after loading
		// step 1.
		this.itemNames=this.buildItemNames();
		this.attackMessages=this.buildAttackMessages();
		this.woundStatusTexts=this.buildWoundStatusTexts();
		this.hitMessages=this.buildHitMessages();
		this.itemUseMessages=this.buildItemUseMessages();

		// itemSheetImage was only needed by loadItemImages, which has finished by this point.
		itemSheetImage=null; 
		actionSheet=null;
	}

	/**
	 * An IOException is passed to loadActionImages, which then skips loading selectImage.
	 */
	private void loadItemImages() throws IOException
	{
		itemSheetImage=Image.createImage("/fight/daoju.png");

		// Slots 0..9 are the menu entries; slots 10..16 are the alternates that swapItemIcons
		// exchanges for unavailable items.
		itemIcons=new Image[17];

		for(int i=0; i<itemIcons.length; i++) // 道具分割
		{
			switch(i)
			{
			case 0: 
				itemIcons[i]=Image.createImage(itemSheetImage,
						90, 0, 30, 27, Sprite.TRANS_NONE);
				break;
			case 1: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						120, 0, 30, 27, Sprite.TRANS_NONE);
				break;
			case 2: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						150, 0, 30, 27, Sprite.TRANS_NONE);
				break;
			case 3: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						180, 27, 30, 27, Sprite.TRANS_NONE);

				break;
			case 4: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						210, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 5: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						0, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 6: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						30, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 7:
				itemIcons[i]=Image.createImage(itemSheetImage, 
						60, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 8: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						90, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 9: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						120, 27, 30, 27, Sprite.TRANS_NONE);
				break;
			case 10: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						90, 54, 30, 27, Sprite.TRANS_NONE);
				break;
			case 11: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						180, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 12: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						210, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 13: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						30, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 14: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						60, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 15: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						90, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			case 16: 
				itemIcons[i]=Image.createImage(itemSheetImage, 
						120, 81, 30, 27, Sprite.TRANS_NONE);
				break;
			}
		}

		// Must follow the slicing, because it exchanges entries of the new array.
		this.swapItemIcons();

	}

	//初始化滚动条图片信息
	private void initBattleRefs()
	{
		// The bar image and its width are shared from gameState; the width sets where
		// drawScrollBanner wraps.
		scrollImage=gameState.scrollSheet; 
		scrollWidth=gameState.scrollBarWidth;
	} 

	//关键绘制背景
	private void drawBackground(Graphics g)
	{
		// The upper image sits at the top and the middle one directly below it. The lower one is
		// anchored by its bottom edge at y 208, so its height needs no offset.
		g.drawImage(upBgImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		g.drawImage(midBgImage, 0, upBgImage.getHeight(), 
				Graphics.TOP|Graphics.LEFT);
		g.drawImage(downBgImage, 0, 208, Graphics.BOTTOM|Graphics.LEFT);
		g.drawImage(smokeImage, 62, 175, 0);
		drawMenuIfIdle(g);
	} 
	private void drawMenuIfIdle(Graphics g)
	{
		if(turnState!=0||subState!=0)//只在玩家回合且未选择动作时显示
		{
			return;
		}
		drawMenuLabel(g);
	} 
	/**
	 * Uses the same index as the grid cursor: row 1, column 2 with offset 2 gives 9,
	 * "Kill-talisman".
	 */
	private void drawMenuLabel(Graphics g)
	{
		g.setColor(0xffffff); 
		g.drawString(itemNames[menuRow*5+
		                                menuCol+menuOffset], 69, 182, 0);
	}
	public final void handleKey(int keyCode)
	{ 
		// A key pressed while the fight loads does nothing: player is still null.
		if(!initialized)
			return;
		dispatchKey(keyCode);
	}
	/**
	 * Codes 6 and 7 move between the two rows, 8 and 9 move left and right, and 12 confirms. Other
	 * codes are ignored.
	 */
	private void dispatchKey(int keyCode)
	{
		switch(keyCode)
		{ 
		case 6:
			if(menuRow>0)
			{
				menuRow--;
			}
			break;
		// Row moves only from 0 to 1, so rows stay in 0..1.
		case 7: 
			if(menuRow==0)
			{
				menuRow++; 
			}
			break;
		// At the left column the window scrolls instead, and it stops at offset 0.
		case 8:
			if(menuCol>0) 
			{
				menuCol--; 
			}else
			{
				menuOffset--; 
				if(menuOffset<0)
				{
					menuOffset=0;
				}
			}
			break; 
		// At column 2 the window scrolls: with offset 0, pressing here gives offset 1 and moves
		// the selection from entry 2 to entry 3. It stops at offset 2.
		case 9: 
			if(menuCol<2) 
			{
				menuCol++;
			}else
			{
				menuOffset++; 
				if(menuOffset>2)
				{
					menuOffset=2;
				}
			}
			break; 
		case 12: 
			chooseAction(); 
			break; 
		}
	}
	/**
	 * Accepted only on the player's turn with no enemy turn or action running. Items that are
	 * unavailable or empty leave actionType at 0, so the key does nothing.
	 */
	private void chooseAction()
	{
		if(turnState==0&&subState==0&&effectFrame==0)
		{ 
			// Row 1 entries 0..4 become actionType 1..5 and need cells[0..4] available; the camera
			// and the kill-talisman also need a count above 0.
			if(menuRow==1)
			{
				switch(menuCol+menuOffset) 
				{ 
				case 0:

					if(player.cells[0].available)
					{ 
						actionType=1; //给玩家攻击类型，在画玩家面板策略中有判断
						effectFrame=0; //动作初始化位置
					}
					break; 
				case 1: 
					if(player.cells[1].available)
					{
						actionType=2;
						effectFrame=0;
					}
					break; 
				case 2:
					if(player.cells[2].available&&
							player.cells[2].count>0)
					{
						actionType=3;
						effectFrame=0;
					}
					break; 
				case 3: 
					if(player.cells[3].available)
					{
						actionType=4;
						effectFrame=0;
					}
					break;
				case 4:
					if(player.cells[4].available&&
							player.cells[4].count>0)
					{
						actionType=5;
						effectFrame=0;
					}
					break;
				} 
			}else
			{
				// Row 0: entry 0 needs cells[5] ready and becomes 6, entries 3 and 4 need cells[7]
				// and cells[8] ready and become 7 and 8.
				switch(menuCol+menuOffset)
				{
				case 0: 
					if(player.cells[5].available&&
							player.cells[5].ready) //准备就绪的判断
					{
						actionType=6; 
						effectFrame=0;
					}
					break;
				// Begging and running away use no item, so they are accepted whenever the menu is
				// free.
				case 1: 
					actionType=9; 
					effectFrame=0;
					break;
				case 2: //逃跑状态 
					actionType=10;
					effectFrame=0;
					break;
				case 3:
					if(player.cells[7].available&&
							player.cells[7].ready)
					{
						actionType=7;
						effectFrame=0;
					}
					break;
				case 4: 
					if(player.cells[8].available&&
							player.cells[8].ready)
					{
						actionType=8;
						effectFrame=0;
					}
					break; 
				}
			}
		}
	}
	/**
	 * Indexed like the menu: entries 0..4 are row 0 and 5..9 are row 1.
	 */
	public final String[] buildItemNames() 
	{ 
		String[] s=new String[10]; 
		for(int i=0; i<s.length; i++)
		{
			switch(i)
			{
			case 0: 
				s[i]="Hammer";
				break;
			
			case 1: 
				s[i]="Begging";
				break; 
			case 2: 
				s[i]="Run away!";
				break; 
			case 3: 
				s[i]="First Aid Sprays";
				break; 
			case 4: 
				s[i]="Medikit";
				break; 
			case 5: 
				s[i]="Crowbar";
				break; 
			case 6: 
				s[i]="Iron Pickaxe"; 
				break; 
			case 7: 
				s[i]="Exorcist Camera";
				break;
			case 8: 
				s[i]="Still-talisman";
				break; 
			case 9: 
				s[i]="Kill-talisman";
				break; 
			}
		} 
		return s;
	}
	/**
	 * Hit text is [0]+name+[1]+damage+[2]; text for an unaffected enemy is [4]+name+[5].
	 */
	public final String[] buildAttackMessages()
	{
		String[] s=new String[6];

		for(int i=0; i<s.length; i++)
		{
			switch(i)
			{
			case 0: 
				s[i]="You hit the";
				break;
			case 1: 
				s[i]="And you had caused";
				break;
			case 2: 
				s[i]="damage points";
				break;
			case 3: 
				s[i]="You did not hit the";
				break;
				
			case 4: 
				s[i]="  "; 
				break;
			case 5: 
				s[i]="did not attached";
				break;
			}
		} 
		return s;
	} 
	/**
	 * Shown after the enemy's name: [0]+damage+[1] on a hit, [2] on a miss.
	 */
	public final String[] buildHitMessages() 
	{
		String[] s=new String[3]; 
		for(int i=0; i<s.length; i++)
		{
			switch(i)
			{
			case 0: 
				s[i]="You got hit and damaged";
				break;
			case 1: 
				s[i]="damage points";
				break;
			case 2: 
				s[i]="You did not get hit.";
				break;
			}
		} 
		return s;
	} 
	/**
	 * Entries 0..3 go with the hp bands in drawAttackResult and entry 4 with death.
	 */
	public final String[] buildWoundStatusTexts()
	{
		String[] s=new String[5];

		for(int i=0; i<s.length; i++)
		{
			switch(i)
			{
			case 0: 
				s[i]="seems not wounded.";
				break;
			case 1: 
				s[i]="seems slightly wounded";
				break;
			case 2: 
				s[i]="seems wounded badly";
				break;
			case 3: 
				s[i]="seems dying";
				break;
			case 4: 
				s[i]="Dead";
				break;
			}
		} 
		return s;
	}
	/**
	 * [0] is shown by the half heal, [1] by the full heal, and [2] by either when health is
	 * already full.
	 */
	public final String[] buildItemUseMessages()
	{
		String[] s=new String[3];

		for(int i=0; i<s.length; i++)
		{
			switch(i)
			{
			case 0: 
				s[i]="You feel better.";
				break;
			case 1: 
				s[i]="You got your strength back.";
				break;
			case 2: 
				s[i]="Now it is not needed.";
				break;
			}
		} 
		return s;
	}
}
