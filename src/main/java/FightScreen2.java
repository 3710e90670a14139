/*
 * Runs a turn-based fight screen on MIDP. paint is called once per frame and both draws and
 * advances the animations, so the frame count is the clock. The first four paint calls load
 * resources one step at a time behind a scrolling loading bar. After that, keyPressed moves a
 * cursor over a two-row item menu, and in the player's turn selectAction picks an actionType; the
 * matching draw method steps actionStep each frame, applies the effect, and sets turnState and
 * bossState to 1, after which drawBossTurn plays the boss's turn and hands control back. Shared
 * fields such as damage, damageDisplay, hurtFlash and bossShaking carry a hit from the action code
 * to updateShake and drawDamageNumber.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FightScreen2 {

  public BattleState game;
  private Image bgSnow, bgUp, bgDown, smoke;
  private boolean loaded;
  /**
   * Which of the four load phases runs on the next paint call while loaded is false; load advances
   * it from 0 to 3 and resets it to 0 when loading finishes.
   */
  private int loadStep;

  /**
   * Set when a hit lands, so that paint calls drawDamageNumber each frame; drawDamageNumber clears
   * it once shakeTimer reaches shakeLength.
   */
  public boolean hurtFlash;

  private Image scrollImage;
  private int scrollWidth;
  /**
   * Left edge of the loading-bar image; it starts at 0, moves 15 pixels per loading frame and
   * wraps back to 5.
   */
  private int scrollX;

  private PlayerSprite player;
  private Image actionSheet, actionImages[];
  private Image hpBarTile, hpBarFrame;
  /**
   * Position of the health portrait drawn by drawPlayerPortrait, set to 22, 136 in
   * loadPlayerPanel.
   */
  private int itemIconX;
  private int itemIconY;
  private Image arrowLeft;
  private int arrowX;
  private int arrowY;
  /**
   * Top-left of the item grid; drawItemMenu offsets the icons and the choose frame from here.
   */
  private int menuX;
  private int menuY;

  private Image itemSheet;
  public Image itemIcons[];
  private Image chooseFrame;
  private int hpBarX;
  private int hpBarY;
  private Image arrowRight;

  private Boss boss;
  private Image loadedSheet;
  /**
   * The two attack-effect frames for the current boss, drawn at attackX, attackY during steps 14
   * to 19 of drawBossTurn.
   */
  public Image[] frames;
  private int bossX, bossY,
          attackX, attackY;
  /**
   * Cursor cell in the item grid: handleKey keeps selectCol in 0..2 and selectRow in 0..1.
   */
  private int selectCol, selectRow;
  /**
   * Page scroll of the grid, kept in 0..2, so selectCol + pageOffset spans 0..4 within a row.
   */
  private int pageOffset;

  /**
   * The running player action: 0 is idle, and 1..10 select a draw method in drawAction. Only
   * selectAction sets it above 0, and the action methods set it back to 0 when they hand the turn
   * to the boss.
   */
  private int actionType;

  /**
   * roll holds the last percent roll (0..99) and also works as a once-only flag in drawBossTurn,
   * where the boss rolls only while roll is 0. actionStep counts the frames of the running action:
   * 9 for heals, pass, begging and running away, and 30 for the attacks.
   */
  private int roll, actionStep;
  private int beggingChance = 50;
  private int runAwayChance = 100;

  public boolean bossShaking;
  private int bossState;   //boss状态 0 待机 1 播放回合动画
  private int bossStep;   //动画播放步数
  private int damage;   //显示攻击力
  private int turnState;   //回合状态 0 玩家回合 1 Boss回合
  private boolean bossAttacking;

  /**
   * Number of frames the damage number stays up; drawDamageNumber counts shakeTimer up to it.
   */
  public int shakeLength = 15;
  public int shakeTimer;
  /**
   * Frame counter of a shake: even frames add shakeStep and odd frames subtract it, so after
   * shakeFrameCount (8) frames the shaken position is back where it started.
   */
  public int shakeFrame;
  public int shakeStep = 2;
  public int shakeFrameCount = 8;
  /**
   * Where the player's damage number is drawn in the boss turn; effectX and effectY below give the
   * spot used for the boss's number in the player turn.
   */
  public int playerX = 57;
  public int playerY = 64;
  public int effectX = 99;
  public int effectY = 35;
  //血量特效
  public Image[][] numberDigits;
  public Image bloodNumSheet;
  /**
   * Value drawn as a digit. It indexes a row of numberDigits, which holds 11 entries per row, so
   * it must stay within 0..10; index 10 is the wider glyph cut at x 80.
   */
  public int damageDisplay;

  /**
   * The player's idle x position; drawIdle draws there, and updateShake moves it during a boss
   * hit.
   */
  public int idleX = 18;

  /**
   * Top-left of the boss health box, set to 66, 26 in initBossLayout.
   */
  public int hpBarBackX;
  public int hpBarBackY;

  public Image[][] specImages;
  public String[] itemNames;
  public String[] hitTexts;
  public String[] woundTexts;
  public String[] resultTexts;
  public String[] actionTexts;

  /**
   * Scratch slot for the icon swaps in dimLockedItems.
   */
  public Image swapTemp;

  public FightScreen2(BattleState game) {
    this.game = game;
  }

  /**
   * Until loaded is true, each call runs one load phase and then draws the loading screen; load
   * comes first, so the very first frame already has the scroll image that phase 0 sets. After
   * loading, the order matters: the background and hint, then the boss, then the panel and action
   * animation over it, then the shake step, and the damage number last so it stays on top. Because
   * actions and the boss turn advance inside these draw calls, the fight moves only while paint is
   * being called.
   */
  public final void paint(Graphics g) {

    if (!loaded) {
      load(g);
      drawLoading(g);
    } else {

      drawBackground(g);//背景图
      drawBoss(g);
      drawPlayerPanel(g);
      //如果boss受到伤害坐标会变化
      if (bossShaking) {
        updateShake();
      }
      if (hurtFlash) {
        drawDamageNumber(g);
      }
    }
  }

  /**
   * Draws the damage as the wide glyph followed by one digit 11 pixels to its right. In the player
   * turn the pair rises and drifts right by one pixel per frame from effectX, effectY. With
   * shakeLength 15 it shows for 15 frames, and the 16th call resets shakeTimer, hurtFlash and
   * damageDisplay without drawing.
   */
  private void drawDamageNumber(Graphics g) {
    if (turnState == 0) {//在主角回合
      if (shakeTimer < shakeLength) {
        g.drawImage(numberDigits[1][10], effectX + shakeTimer, effectY - shakeTimer, 0);
        g.drawImage(numberDigits[1][damageDisplay], effectX + shakeTimer + 11, effectY - shakeTimer, 0);
        shakeTimer++;
      } else {
        shakeTimer = 0;
        hurtFlash = false;
        damageDisplay = 0;
      }
    } else {   //boss回合 白血
      // In the boss turn the number is drawn only on a hit, at playerX, playerY offset by
      // shakeFrame, so it stops moving once the shake ends and shakeFrame returns to 0. The timer
      // runs even on a miss, so hurtFlash still lasts shakeLength calls.
      if (bossAttacking) {
        g.drawImage(numberDigits[0][10], playerX + shakeFrame, playerY - shakeFrame, 0);
        g.drawImage(numberDigits[0][damageDisplay], playerX + shakeFrame + 11, playerY - shakeFrame, 0);

      }
      shakeTimer++;
      if (shakeTimer == shakeLength) {
        shakeTimer = 0;
        hurtFlash = false;
        damageDisplay = 0;
      }
    }
  }

  /**
   * Shakes whichever side was hit, and only while damage is non-zero. In the player turn it
   * jiggles the boss diagonally; in the boss turn it jiggles idleX, but only when the boss hit.
   * With shakeStep 2 and shakeFrameCount 8 the offsets go +2, -2 four times, so bossX and bossY
   * end where initBossLayout put them.
   */
  private void updateShake() {
    if (damage != 0) {
      if (turnState == 0) { //在主角回合
        if (shakeFrame % 2 == 0) {
          bossX += shakeStep;
          bossY += shakeStep;
        } else {
          bossX -= shakeStep;
          bossY -= shakeStep;
        }
        shakeFrame++;
        if (shakeFrame == shakeFrameCount) {
          bossShaking = false;
          shakeFrame = 0;
        }
      } else {   //boss回合 白血
        if (bossAttacking) {
          if (shakeFrame % 2 == 0) {
            idleX += shakeStep;
          } else {
            idleX -= shakeStep;
          }
          shakeFrame++;
          // bossAttacking stays set until the turn ends, so the hit text and number keep showing.
          if (shakeFrame == shakeFrameCount) {
            bossShaking = false;
            shakeFrame = 0;
          }
        }
      }
    }
  }

  private void drawPlayerPanel(Graphics g) {

    drawPlayerPortrait(g);//画头像
    drawHpBar(g);//画血量
    drawItemMenu(g);//道具栏
    drawAction(g);
  }

  /**
   * Dispatches on actionType; each called method draws one frame and advances its own actionStep.
   * Values outside 0..10 draw nothing.
   */
  private void drawAction(Graphics g) {//画战斗内容

    switch (actionType) {
      case 0: //待机
        drawIdle(g);
        return;
      case 1:
        drawCrowbar(g);
        return;
      case 2:
        drawPickaxe(g);
        return;
      case 3:
        drawExorcistCamera(g);
        return;
      case 4:
        drawStillTalisman(g);
        return;
      case 5:
        drawKillTalisman(g);
        return;
      case 6:
        drawPassTurn(g);
        return;
      case 7:
        drawHalfHeal(g);
        return;
      case 8:
        drawFullHeal(g);
        return;
      case 9:
        drawBegging(g);
        return;
      case 10:
        drawRunAway(g);
        return;
    }
  }

  /**
   * Shows the idle pose for nine frames, then rolls once against runAwayChance. A success costs 3
   * health, clamped at 0, and ends the fight by clearing fightStarted and setting
   * game.pendingState; a failure gives the turn to the boss.
   */
  private void drawRunAway(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        if (actionStep == 9) {
          // >>> 1 clears the sign bit so % 100 yields 0..99. With runAwayChance at 100, every roll
          // passes.
          roll = ((game.random.nextInt() >>> 1) % 100);
          if (roll < runAwayChance) {
            // Example: health 2 becomes -1 and is clamped to 0; health 5 becomes 2.
            player.health -= 3;
            if (player.health < 0) {
              player.health = 0;
            }
            // Leaving the fight. The hero then moves one stepSize along the axis of its facing: 0
            // lowers spriteY, 1 raises spriteX, 2 raises spriteY, 3 lowers spriteX, and any other
            // value leaves it.
            game.fightStarted = false;
            game.pendingState = game.defaultState;

            //位置恢复
            switch (game.hero.facing) {
              case 0:
                game.hero.spriteY -= game.hero.stepSize;
                break;
              case 1:
                game.hero.spriteX += game.hero.stepSize;
                break;
              case 2:
                game.hero.spriteY += game.hero.stepSize;

                break;
              case 3:
                game.hero.spriteX -= game.hero.stepSize;
                break;
            }
            // Returns without resetting actionStep or actionType; with actionStep at 9, no case
            // here matches, so later calls draw nothing in this method.
            return;
          }
          // On failure, clears the action and sets turnState and bossState to 1, so drawBoss
          // starts drawBossTurn on the next frame.
          roll = 0;
          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
        }

        break;
    }
  }

  /**
   * Same nine-frame timing as drawRunAway, but the roll is against beggingChance; a success ends
   * the fight and moves the hero as there, but costs no health.
   */
  private void drawBegging(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        if (actionStep == 9) {
          roll = ((game.random.nextInt() >>> 1) % 100);
          // beggingChance is 50, so rolls 0..49 succeed, about half of them.
          if (roll < beggingChance) {
            game.fightStarted = false;
            game.pendingState = game.defaultState;

            //位置恢复

            switch (game.hero.facing) {
              case 0:
                game.hero.spriteY -= game.hero.stepSize;
                break;
              case 1:
                game.hero.spriteX += game.hero.stepSize;
                break;
              case 2:
                game.hero.spriteY += game.hero.stepSize;

                break;
              case 3:
                game.hero.spriteX -= game.hero.stepSize;
                break;
            }
            return;
          }
          roll = 0;
          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
        }

        break;
    }
  }

  /**
   * Nine frames of the idle pose with a message chosen each frame from health. Health changes only
   * at the last step, so all nine frames show the same message. On the ninth frame the player is
   * healed to maxHealth using one of cells[8], and the turn passes.
   */
  private void drawFullHeal(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        g.drawImage(actionImages[0], 18, 81, 0);

        //已经加满
        if (player.health == player.maxHealth) {
          g.setColor(0xffffff);
          g.drawString(actionTexts[2], 69, 182, 0);
        } else {
          g.setColor(0xffffff);
          g.drawString(actionTexts[1], 69, 182, 0);
        }

        actionStep++;
        if (actionStep == 9) {
          // Healing and item use happen only below maxHealth. When health is already full,
          // nothing is consumed, but the turn still passes to the boss.
          if (player.health < player.maxHealth) {
            player.health = player.maxHealth;
            player.cells[8].count--;
            // ready drops to false when the last one is used, and selectAction checks ready before
            // allowing this action again.
            player.cells[8].ready = player.cells[8].count > 0;
          }
          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
        }
        break;
    }
  }

  /**
   * Same nine-frame flow as drawFullHeal, but restores half of maxHealth and uses cells[7].
   */
  private void drawHalfHeal(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        g.drawImage(actionImages[0], 18, 81, 0);
        if (player.health == player.maxHealth) {
          g.setColor(0xffffff);
          g.drawString(actionTexts[2], 69, 182, 0);
        } else {
          g.setColor(0xffffff);
          g.drawString(actionTexts[0], 69, 182, 0);
        }

        actionStep++;
        if (actionStep == 9) {

          if (player.health < player.maxHealth) {
            // Adds half the maximum (integer division), then clamps. With maxHealth 12 and
            // health 8: 8 + 6 = 14, clamped to 12. One spray is used.
            player.health += player.maxHealth / 2;
            if (player.health > player.maxHealth) {
              player.health = player.maxHealth;
            }
            player.cells[7].count--;
            // ready mirrors count > 0; selectAction tests it, so at count 0 this heal can no
            // longer be chosen.
            player.cells[7].ready = player.cells[7].count > 0;
          }

          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
        }
        break;
    }
  }

  /**
   * Nine idle frames, then the turn passes to the boss. The three case groups draw the same image.
   * Nothing is used up: cells[5] is only checked when the action is selected.
   */
  private void drawPassTurn(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        break;
      case 3:
      case 4:
      case 5:
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        break;
      case 6:
      case 7:
      case 8:
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        if (actionStep == 9) {
          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
        }
        break;
    }
  }

  /**
   * Attack in three phases. Steps 0..8 draw the throw and two effect frames, and the hit is
   * registered when actionStep reaches 8. Steps 9..29 show the result text, and at 30 the damage
   * is applied and the turn passes. Like drawExorcistCamera, it spends one use of its cell.
   */
  private void drawKillTalisman(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
        g.drawImage(actionImages[11], 57, 97, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        break;
      case 3:
      case 4:
      case 5:
        g.drawImage(specImages[4][0], 55, 44, 0);
        g.drawImage(actionImages[3], 67, 103, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        break;
      case 6:
      case 7:
      case 8:
        g.drawImage(specImages[4][1], 55, 44, 0);
        g.drawImage(actionImages[3], 67, 103, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        // Runs once, on the frame entered with actionStep 7. damage is reset to 0 at the end of
        // each attack and each boss turn, so here it takes the cell's maxCount: a maxCount of 3
        // gives damage 3 and the digit 3. When canUseItem4 is false the boss still shakes, but
        // damageDisplay is 0.
        if (actionStep == 8) {          //boss收到伤害
          if (damage == 0) {
            damage = player.cells[4].maxCount;
          }
          bossShaking = true;//boss开始移动
          hurtFlash = true;
          if (boss.canUseItem4()) {
            damageDisplay = damage;
          } else {
            damageDisplay = 0;
          }
        }
        break;

      // Result text for 21 frames (actionStep 9..29). canUseItem4 is asked again on each frame, so
      // the text and the later hp change follow its value at that moment.
      default:
        g.drawImage(actionImages[0], 18, 81, 0);

        if (boss.canUseItem4()) {
          String s = resultTexts[0] + boss.name + resultTexts[1] + damage + resultTexts[2];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
        } else {
          String s = resultTexts[4] + boss.name + resultTexts[5];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
        }
        actionStep++;

        if (actionStep == 30) {
          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
          // One use is spent at the end whether or not the boss took damage. At count 0 the cell
          // becomes unavailable, which selectAction and dimLockedItems check.
          player.cells[4].count--;
          if (player.cells[4].count == 0) {
            player.cells[4].available = false;
          }
          if (boss.canUseItem4()) {
            boss.hp -= damage;
          }
          damage = 0;
        }
        break;
    }
  }

  /**
   * Same three-phase timing as drawKillTalisman, using cells[3].maxCount as damage and hitByItem3
   * to decide whether it counts; nothing is spent.
   */
  private void drawStillTalisman(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
        g.drawImage(actionImages[10], 57, 97, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        break;
      case 3:
      case 4:
      case 5:
        g.drawImage(specImages[3][0], 55, 44, 0);
        g.drawImage(actionImages[3], 67, 103, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        break;
      case 6:
      case 7:
      case 8:
        g.drawImage(specImages[3][1], 55, 44, 0);
        g.drawImage(actionImages[3], 67, 103, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        if (actionStep == 8) {          //boss收到伤害
          if (damage == 0) {
            damage = player.cells[3].maxCount;
          }
          bossShaking = true;//boss开始移动
          hurtFlash = true;
          if (boss.hitByItem3()) {
            damageDisplay = damage;
          } else {
            damageDisplay = 0;
          }
        }
        break;
      default:
        g.drawImage(actionImages[0], 18, 81, 0);
        String s;
        if (boss.hitByItem3()) {
          s = resultTexts[0] + boss.name + resultTexts[1] + damage + resultTexts[2];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);

        } else {
          s = resultTexts[4] + boss.name + resultTexts[5];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
        }
        actionStep++;

        // hitByItem3 is checked once more here, so hp drops only if it still holds at the end of
        // the text.
        if (actionStep == 30) {
          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
          if (boss.hitByItem3()) {
            boss.hp -= damage;
          }
          damage = 0;
        }
        break;
    }
  }

  /**
   * Same timing again, with cells[2].maxCount as damage and hitByItem2 as the test; one use of
   * cells[2] is spent at the end.
   */
  private void drawExorcistCamera(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
        g.drawImage(actionImages[8], 55, 108, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        break;
      case 3:
      case 4:
      case 5:
        g.drawImage(specImages[2][0], 58, 48, 0);
        g.drawImage(actionImages[9], 47, 94, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        break;
      case 6:
      case 7:
      case 8:
        g.drawImage(specImages[2][1], 58, 48, 0);
        g.drawImage(actionImages[9], 47, 94, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;

        if (actionStep == 8) {          //boss收到伤害
          if (damage == 0) {
            damage = player.cells[2].maxCount;
          }
          bossShaking = true;//boss开始移动
          hurtFlash = true;
          if (boss.hitByItem2()) {

            damageDisplay = damage;
          } else {
            damageDisplay = 0;
          }
        }
        break;
      default:
        g.drawImage(actionImages[0], 18, 81, 0);
        String s;
        if (boss.hitByItem2()) {
          s = resultTexts[0] + boss.name + resultTexts[1] + damage + resultTexts[2];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
        } else {
          s = resultTexts[4] + boss.name + resultTexts[5];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
        }
        actionStep++;

        if (actionStep == 30) {
          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
          player.cells[2].count--;
          if (player.cells[2].count == 0) {
            player.cells[2].available = false;
          }
          if (boss.hitByItem2()) {
            boss.hp -= damage;
          }

          damage = 0;
        }
        break;
    }
  }

  /**
   * Same timing, with cells[1].maxCount as damage and isHitByItem1 as the test; no use is spent.
   */
  private void drawPickaxe(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
        g.drawImage(actionImages[2], 66, 110, 0);
        g.drawImage(actionImages[6], 62, 90, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;
        break;
      case 3:
      case 4:
      case 5:
        g.drawImage(specImages[1][0], 68, 49, 0);
        g.drawImage(actionImages[7], 84, 87, 0);
        g.drawImage(actionImages[3], 66, 103, 0);
        g.drawImage(actionImages[0], 18, 81, 0);

        actionStep++;
        break;
      case 6:
      case 7:
      case 8:
        g.drawImage(specImages[1][1], 68, 49, 0);
        g.drawImage(actionImages[7], 84, 87, 0);
        g.drawImage(actionImages[3], 66, 103, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        actionStep++;

        if (actionStep == 8) {          //boss收到伤害
          if (damage == 0) {
            damage = player.cells[1].maxCount;
          }
          bossShaking = true;//boss开始移动
          hurtFlash = true;

          if (boss.isHitByItem1()) {
            damageDisplay = damage;
          } else {
            damageDisplay = 0;
          }
        }

        break;

      default://判断是否有效
        g.drawImage(actionImages[0], 18, 81, 0);
        String s;
        if (boss.isHitByItem1()) {
          s = resultTexts[0] + boss.name + resultTexts[1] + damage + resultTexts[2];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);

        } else {
          s = resultTexts[4] + boss.name + resultTexts[5];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
        }
        actionStep++;

        if (actionStep == 30) {
          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
          if (boss.isHitByItem1()) {

            boss.hp -= damage;
          }
          damage = 0;
        }
        break;
    }
  }

  /**
   * Same timing as the other attacks, with cells[0].maxCount as damage, isHitByItem1 as the test,
   * and nothing spent. Here actionStep is checked before it is incremented.
   */
  private void drawCrowbar(Graphics g) {
    switch (actionStep) {
      case 0:
      case 1:
      case 2:
        g.drawImage(actionImages[2], 66, 110, 0);
        g.drawImage(actionImages[4], 57, 76, 0);
        g.drawImage(actionImages[0], 18, 81, 0);

        actionStep++;
        break;

      case 3:
      case 4:
      case 5:
        g.drawImage(actionImages[5], 85, 75, 0);
        g.drawImage(actionImages[3], 66, 103, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        g.drawImage(specImages[0][0], 64, 49, 0);

        actionStep++;
        break;
      case 6:
      case 7:
      case 8:

        g.drawImage(actionImages[5], 85, 75, 0);
        g.drawImage(actionImages[3], 66, 103, 0);
        g.drawImage(actionImages[0], 18, 81, 0);
        g.drawImage(specImages[0][1], 64, 49, 0);

        // Because the check comes before actionStep++, the hit registers on the frame entered with
        // 8, one frame later than in the other attacks.
        if (actionStep == 8) {          //boss收到伤害
          if (damage == 0) {
            damage = player.cells[0].maxCount;
          }

          bossShaking = true;//boss开始移动
          hurtFlash = true;

          if (boss.isHitByItem1()) {
            damageDisplay = damage;
          } else {
            damageDisplay = 0;
          }
        }
        actionStep++;
        break;
      default:
        g.drawImage(actionImages[0], 18, 81, 0);
        String s;
        if (boss.isHitByItem1()) {
          s = resultTexts[0] + boss.name + resultTexts[1] + damage + resultTexts[2];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);

        } else {
          s = resultTexts[4] + boss.name + resultTexts[5];
          TextRenderer.drawLines(g, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
        }
        actionStep++;

        if (actionStep == 30) {
          actionStep = 0;
          actionType = 0;
          turnState = 1;
          bossState = 1;
          if (boss.isHitByItem1()) {

            boss.hp -= damage;
          }
          damage = 0;
        }
        break;


    }
  }

  /**
   * idleX starts at 18 and is offset only while updateShake runs in the boss turn.
   */
  private void drawIdle(Graphics g) {
    g.drawImage(actionImages[0], idleX, 81, 0);   //Player 待机
  }

  /**
   * Draws a two-row, three-column window onto two rows of five items. pageOffset slides the
   * window, so row 0 shows itemIcons pageOffset..pageOffset+2 and row 1 shows
   * 5+pageOffset..7+pageOffset.
   */
  private void drawItemMenu(Graphics g) {
    drawMenuArrows(g);
    int x = 0;
    int y = 0;
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 3; j++) {
        // Spacing of 34, scaled by 176/240 and 208/320 in integer math evaluated left to right.
        // This gives column offsets 0, 24 and 49 (34*176/240 = 24, 68*176/240 = 49) and a row
        // offset of 22 (34*208/320).
        x = menuX + j * 34 * 176 / 240;
        y = menuY + i * 34 * 208 / 320;
        g.drawImage(itemIcons[j + pageOffset + i * 5], x, y, 0);
      }
    }
    // The frame uses selectCol*34 unscaled (0, 34, 68) across and 31*208/320 = 20 down.
    g.drawImage(chooseFrame, menuX + selectCol * 34, menuY + selectRow * 31 * 208 / 320, 0);
  }

  /**
   * pageOffset stays in 0..2, so the left arrow shows on pages 1 and 2 and the right arrow on
   * pages 0 and 1; the right arrow sits 88 pixels to the right of the left one.
   */
  private void drawMenuArrows(Graphics g) {
    if (pageOffset > 0) {
      g.drawImage(arrowLeft, arrowX, arrowY, 0);
    }
    if (pageOffset < 2) {
      g.drawImage(arrowRight, arrowX + 88, arrowY, 0);
    }
  }

  private void drawHpBar(Graphics graphics) {
    graphics.drawImage(hpBarFrame, hpBarX, hpBarY, 0);

    if (player.health > 0) {
      // Each health unit draws four 1-pixel tiles starting one pixel in, so health 12 fills 48
      // pixels.
      for (int i = 0; i < player.health; i++) {
        for (int j = 0; j < 4; j++) {
          graphics.drawImage(hpBarTile, hpBarX + 1 + j + i * 4, hpBarY + 2, 0);
        }
      }
    }
  }

  /**
   * Picks the portrait by health band: 9..12 uses frameImages[0], 5..8 frameImages[1], and 1..4
   * frameImages[2]. Health of 0, below 0 or above 12 draws no portrait.
   */
  private void drawPlayerPortrait(Graphics graphics) {
    switch (player.health) {
      case 1:
      case 2:
      case 3:
      case 4:
        graphics.drawImage(player.frameImages[2], itemIconX, itemIconY, 0);
        break;
      case 5:
      case 6:
      case 7:
      case 8:
        graphics.drawImage(player.frameImages[1], itemIconX, itemIconY, 0);
        return;
      case 9:
      case 10:
      case 11:
      case 12:
        graphics.drawImage(player.frameImages[0], itemIconX, itemIconY, 0);
        return;
    }
  }

  private void drawBoss(Graphics graphics) {
    //中间
    if (boss.hp > 0) {
      // The boss health bar disappears once hp is 0 or below.
      drawBossHp(graphics);
    }
    System.out.println("fBoss.i_boss_hp:" + boss.hp);
    // bossState 0 draws the idle frame at bossX, bossY; bossState 1 hands the frame to
    // drawBossTurn, which draws the boss itself.
    switch (bossState) {
      case 0:
        graphics.drawImage(boss.frames[boss.index][0], bossX, bossY, 0);
        //正常
        break;
      case 1:
        drawBossTurn(graphics);
    }
  }

  /**
   * Two nested black rectangles make a 2-pixel border around a bar of 2 pixels per hp. Example
   * with maxHp 10: the outer rectangle is 22 by 9, the inner one is 20 by 7 and one pixel in, and
   * hp 6 draws 12 one-pixel tiles starting 2 pixels in.
   */
  private void drawBossHp(Graphics g) {
    g.setColor(0x000000);
    for (int i = 0; i < 2; i++) {
      g.drawRect(hpBarBackX + i, hpBarBackY + i, 2 * boss.maxHp + 2 - 2 * i, 9 - 2 * i);
    }
    for (int i = 0; i < 2 * boss.hp; i++) {
      g.drawImage(hpBarTile, hpBarBackX + 2 + i, hpBarBackY + 2, 0);
    }
  }

  /**
   * Boss turn driven by bossStep, one step per frame, only while turnState is 1. Steps 0..10 show
   * a wound message. Steps 11..13 pause, and end the turn at 13 if the boss is dead. Steps 14..19
   * play the attack, with the hit rolled when bossStep reaches 19. Steps 20..39 show the outcome,
   * and control returns to the player at 40.
   */
  private void drawBossTurn(Graphics graphics) {
    if (turnState == 1) {//在boss回合
      switch (bossStep) {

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
        case 10:

          graphics.drawImage(boss.frames[boss.index][0], bossX, bossY, 0);
          // Messages go by hp against maxHp with integer thresholds. For maxHp 10 the thresholds
          // are 10, 7, 5 and 2: hp 10 is unhurt, 7..9 slight, 5..6 bad, 2..4 dying, and 0 or less
          // dead, while hp 1 shows no message.
          if (boss.hp >= boss.maxHp) {
            String s = boss.name + woundTexts[0];
            TextRenderer.drawLines(graphics, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
          } else if (boss.hp >= boss.maxHp * 3 / 4) {
            String s = boss.name + woundTexts[1];
            TextRenderer.drawLines(graphics, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);

          } else if (boss.hp >= boss.maxHp / 2) {
            String s = boss.name + woundTexts[2];
            TextRenderer.drawLines(graphics, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);

          } else if (boss.hp >= boss.maxHp / 4) {
            String s = boss.name + woundTexts[3];
            TextRenderer.drawLines(graphics, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);

          } else if (boss.hp <= 0) {
            String s = boss.name + woundTexts[4];
            TextRenderer.drawLines(graphics, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);

          }
          bossStep++;
          break;
        case 11:
        case 12:
        case 13:
          if (boss.hp <= 0) {
            String s = boss.name + woundTexts[4];
            TextRenderer.drawLines(graphics, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
          } else {
            graphics.drawImage(boss.frames[boss.index][0], bossX, bossY, 0);
          }
          bossStep++;
          // A dead boss ends the turn when bossStep reaches 13, on the frame entered with 12, and
          // skips the attack; turnState goes back to 0.
          if (boss.hp <= 0 && bossStep == 13) {

            damageDisplay = 0;
            roll = 0;
            bossStep = 0;
            bossState = 0;
            bossStep = 0;
            turnState = 0;
            // Only indexes 0..2 set game.pendingState to defaultState here; other indexes leave
            // pendingState unchanged.
            if (boss.index < 3) {
              game.pendingState = game.defaultState;
            }
          }
          break;
        case 14:
        case 15:

        // Steps 14..16 draw the boss's second frame with effect frame 0; steps 17..19 draw its
        // third frame with effect frame 1.
        case 16: //攻击动画
          graphics.drawImage(boss.frames[boss.index][1], bossX, bossY, 0);
          graphics.drawImage(frames[0], attackX, attackY, 0);

          bossStep++;
          break;
        case 17: //攻击动画
        case 18:
        case 19:
          graphics.drawImage(boss.frames[boss.index][2], bossX, bossY, 0);
          graphics.drawImage(frames[1], attackX, attackY, 0);

          bossStep++;
          // Reached once per turn, on the frame entered with 18. A hit needs roll below
          // boss.hitChance. It sets bossAttacking and bossShaking, copies attackDamage into damage
          // and damageDisplay, and subtracts it from game.hero.health; at 0 or below, drawHpBar
          // and drawPlayerPortrait draw no bar and no portrait.
          if (bossStep == 19) {
            if (roll == 0) {
              roll = ((game.random.nextInt() >>> 1) % 100);
              if (roll < boss.hitChance) {
                bossAttacking = true;
                bossShaking = true;
                damage = boss.attackDamage;
                damageDisplay = damage;
                game.hero.health -= damageDisplay;
              }
            }

            // Set on a miss too, so drawDamageNumber runs its timer; it draws the number only when
            // bossAttacking is set.
            hurtFlash = true;
            System.out.println("kkkkkkkkkkkkkkkkkk");
          }

          break;

        // Outcome text for steps 20..39, which is 20 frames; bossAttacking picks the hit or miss
        // text.
        default:
          graphics.drawImage(boss.frames[boss.index][0], bossX, bossY, 0);
          bossStep++;
          if (bossAttacking) {
            String s = boss.name + hitTexts[0] + damage + hitTexts[1];
            TextRenderer.drawLines(graphics, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
          } else {
            // Boss did not hit
            String s = boss.name + hitTexts[2];
            TextRenderer.drawLines(graphics, TextRenderer.wrap(s, TextRenderer.font, 88), TextRenderer.font, 69, 175, 15, 40, 0, 0xffffff);
          }

          // Clearing bossAttacking and damage here stops any further shake, since updateShake does
          // nothing while damage is 0, and lets the next player attack take a fresh damage value.
          if (bossStep == 40) {

            bossAttacking = false;
            damage = 0;
            damageDisplay = 0;

            roll = 0;
            bossStep = 0;
            bossState = 0;
            bossStep = 0;
            turnState = 0;
          }
          break;
      }
    }
  }

  /**
   * bgSnow is placed right under bgUp using bgUp's height. Anchor 36 is BOTTOM|LEFT, so bgDown's
   * bottom edge sits at y 208, the screen height used by drawLoading.
   */
  private void drawBackground(Graphics g) {
    g.drawImage(bgUp, 0, 0, 0);
    g.drawImage(bgSnow, 0, bgUp.getHeight(), 0);
    g.drawImage(bgDown, 0, 208, 36);
    g.drawImage(smoke, 62, 175, 0);

    drawHint(g);
  }

  /**
   * The selected item's name shows only while the player may choose: in the player turn with no
   * action running.
   */
  private void drawHint(Graphics g) {
    if (turnState == 0 && actionType == 0) {
      drawItemName(g);
    }
  }

  private void drawItemName(Graphics graphics) {

    graphics.setColor(0xffffff);
    // Same indexing as the icon grid: selectRow*5 + selectCol + pageOffset gives 0..9, one entry
    // among the ten names.
    graphics.drawString(itemNames[selectRow * 5 + selectCol + pageOffset], 69, 182, 0);
  }

  /**
   * Clears the 176 by 208 screen and draws a two-line white frame from the rectangles (5, 99, 166,
   * 10) and (4, 100, 168, 8).
   */
  private void drawLoading(Graphics graphics) {
    graphics.setColor(0x000000);
    graphics.fillRect(0, 0, 176, 208);
    graphics.setColor(0xffffff);
    //载入进度条框
    for (int i = 0; i < 2; i++) {
      graphics.drawRect(5 - i, 99 + i, 176 - 2 * (5 - i), 2 * (5 - i));
    }
    //小人动画和进度条
    graphics.drawImage(scrollImage, scrollX, 104, 6);
    // The image is drawn with anchor VCENTER|LEFT (6), centred on y 104, and wraps after passing
    // 176 - scrollWidth. With scrollWidth 20, the first cycle draws at 0, 15, ..., 150; then 165
    // exceeds 156, it restarts at 5, and later cycles run 5, 20, ..., 155.
    scrollX += 15;
    if (scrollX > 176 - scrollWidth) {
      scrollX = 5;
    }
  }

  /**
   * One phase per paint call, so the loading screen keeps updating between phases. The order is
   * required: phase 1 sets player before loadItemIcons reads player.cells, and phase 2 sets boss,
   * which drawBoss needs once loaded becomes true after phase 3.
   */
  private void load(Graphics graphics) {
    switch (loadStep) {
      case 0:
        loadBackground();//背景
        initLoadingBar();//小人
        loadStep++;
        break;
      case 1:
        loadPlayerPanel();//下半部分
        loadStep++;
        break;
      case 2:
        loadBoss();//boss部分
        loadStep++;
        break;
      case 3:
        loadEffects();//技能特效
        loaded = true;
        loadStep = 0;
    }
  }

  private void loadEffects() {
    loadSpecImages();
  }

  /**
   * Cuts two frames per effect from five sheets, with frame j at x = j times the frame width (79
   * by 77, 59 by 59 or 69 by 62). The sheet is reopened for each frame.
   */
  private void loadSpecImages() {
    specImages = new Image[5][2];

    try {
      for (int i = 0; i < specImages.length; i++) {
        for (int j = 0; j < specImages[i].length; j++) {
          switch (i) {
            case 0:
              loadedSheet = Image.createImage("/spec_player/tx.png");
              specImages[i][j] = Image.createImage(loadedSheet, j * 79, 0, 79, 77, 0);
              break;
            case 1:
              loadedSheet = Image.createImage("/spec_player/tq.png");
              specImages[i][j] = Image.createImage(loadedSheet, j * 79, 0, 79, 77, 0);
              break;
            case 2:
              loadedSheet = Image.createImage("/spec_player/xj.png");
              specImages[i][j] = Image.createImage(loadedSheet, j * 59, 0, 59, 59, 0);
              break;
            case 3:
              loadedSheet = Image.createImage("/spec_player/hf.png");
              specImages[i][j] = Image.createImage(loadedSheet, j * 69, 0, 69, 62, 0);
              break;
            case 4:
              loadedSheet = Image.createImage("/spec_player/lf.png");
              specImages[i][j] = Image.createImage(loadedSheet, j * 69, 0, 69, 62, 0);
              break;
          }
        }
      }
    } catch (IOException ex) {
      // An I/O error stops loading here; entries not yet cut stay null.
      return;
    }
  }

  /**
   * Takes the boss from game and, for index 0..2, cuts its two attack-effect frames; for other
   * indexes frames keeps its earlier value.
   */
  private void loadBoss() {
    //boss
    boss = game.boss;

    try {
      // Only indexes 0..2 load effect frames. frames holds the attack effect drawn at attackX,
      // attackY, separate from boss.frames.
      switch (boss.index) {
        case 0:
          loadedSheet = Image.createImage("/spec_enemy/boss1.png");

          frames = new Image[2];
          for (int i = 0; i < frames.length; i++) {
            frames[i] = Image.createImage(loadedSheet, i * 94, 0, 94, 65, 0);
          }
          break;
        case 1:
          loadedSheet = Image.createImage("/spec_enemy/boss2.png");

          frames = new Image[2];
          for (int i = 0; i < frames.length; i++) {
            frames[i] = Image.createImage(loadedSheet, i * 79, 0, 79, 77, 0);
          }
          break;
        case 2:
          loadedSheet = Image.createImage("/spec_enemy/sgg.png");

          frames = new Image[2];
          for (int i = 0; i < frames.length; i++) {
            frames[i] = Image.createImage(loadedSheet, i * 48, 0, 48, 57, 0);
          }
          break;

      }

    } catch (IOException ex) {
      ex.printStackTrace();
    }
    // Drops the sheet reference once the frames are cut, then sets positions; initBossLayout also
    // resets the bossX and bossY that updateShake changes.
    loadedSheet = null;
    initBossLayout();
  }

  /**
   * Fixed screen positions per boss index; indexes other than 0..2 keep the previous bossX, bossY,
   * attackX and attackY.
   */
  private void initBossLayout() {
    hpBarBackX = 66;
    hpBarBackY = 26;
    switch (boss.index) {
      case 0:
        bossX = 40;
        bossY = 27;
        attackX = 41;
        attackY = 42;
        break;
      case 1:
        bossX = 57;
        bossY = 63;
        attackX = 50;
        attackY = 37;
        break;
      case 2:
        bossX = 41;
        bossY = 30;
        attackX = 66;
        attackY = 58;
        break;

    }
  }

  /**
   * Takes the player from game, cuts the action poses, health-bar pieces, arrows and item icons,
   * then sets panel positions and builds the text tables. An I/O error skips the rest of the image
   * loading, but the positions and texts below are still set.
   */
  private void loadPlayerPanel() {
    player = game.hero;

    try {
      actionSheet = Image.createImage("/fight/playerAction.png");
      actionImages = new Image[12];
      for (int i = 0; i < actionImages.length; i++) {
        switch (i) {
          case 0:
            actionImages[i] = Image.createImage(actionSheet, 0, 0, 53, 46, 0);
            break;
          case 1:
            actionImages[i] = Image.createImage(actionSheet, 53, 4, 53, 42, 0);
            break;
          case 2:
            actionImages[i] = Image.createImage(actionSheet, 106, 0, 12, 14, 0);
            break;
          case 3:
            actionImages[i] = Image.createImage(actionSheet, 106, 19, 31, 21, 0);
            break;
          case 4:
            actionImages[i] = Image.createImage(actionSheet, 0, 46, 17, 46, 0);
            break;
          case 5:
            actionImages[i] = Image.createImage(actionSheet, 17, 46, 27, 40, 0);
            break;
          case 6:
            actionImages[i] = Image.createImage(actionSheet, 44, 46, 13, 30, 0);
            break;
          case 7:
            actionImages[i] = Image.createImage(actionSheet, 57, 46, 21, 27, 0);
            break;
          case 8:
            actionImages[i] = Image.createImage(actionSheet, 78, 46, 24, 15, 0);
            break;
          case 9:
            actionImages[i] = Image.createImage(actionSheet, 106, 35, 27, 31, 0);
            break;
          case 10:
            actionImages[i] = Image.createImage(actionSheet, 77, 66, 26, 28, 0);
            break;
          case 11:
            actionImages[i] = Image.createImage(actionSheet, 103, 66, 26, 28, 0);
            break;
          default:
            break;
        }
      }
      Image hpBarSheet = Image.createImage("/fight/hpTiao.png");
      hpBarTile = Image.createImage(hpBarSheet, 0, 0, 1, 7, 0);
      hpBarFrame = Image.createImage("/fight/hpRect.png");
      arrowLeft = Image.createImage("/fight/jiantou.png");
      // Transform 2 is Sprite.TRANS_MIRROR, so the right arrow is a mirror of the 4 by 7 region at
      // the top-left of the left-arrow image.
      arrowRight = Image.createImage(arrowLeft, 0, 0, 4, 7, 2);
      loadItemIcons();
      chooseFrame = Image.createImage("/fight/di_choose.png");

    } catch (IOException ex) {
    }
    itemIconX = 22;
    itemIconY = 136;
    hpBarX = 21;
    hpBarY = 174;
    arrowX = 69;
    arrowY = 149;
    menuX = 80;
    menuY = 130;

    itemNames = createItemNames();
    hitTexts = createHitTexts();
    woundTexts = createWoundTexts();
    resultTexts = createResultTexts();
    actionTexts = createActionTexts();
    itemSheet = null;
    actionSheet = null;
    System.out.println("888888888888888888888888888888888888");

  }

  /**
   * Message shown while a heal runs: index 0 for the half heal, 1 for the full heal, and 2 when
   * health is already full.
   */
  private String[] createActionTexts() {
    String[] s = new String[3];
    for (int i = 0; i < s.length; i++) {
      switch (i) {
        case 0:
          s[i] = "You feel better.";
          break;
        case 1:
          s[i] = "You got your strength back.";
          break;
        case 2:
          s[i] = "Now it is not needed.";
          break;
      }
    }
    return s;
  }

  /**
   * Pieces the attack methods join around boss.name and damage: 0, 1 and 2 on a hit, 4 and 5
   * otherwise.
   */
  private String[] createResultTexts() {
    String[] s = new String[6];
    for (int i = 0; i < s.length; i++) {
      switch (i) {
        case 0:
          s[i] = "You hit the";
          break;
        case 1:
          s[i] = "And you had caused";
          break;
        case 2:
          s[i] = "damage points";
          break;
        case 3:
          s[i] = "You did not hit the";
          break;
        case 4:
          s[i] = "  ";
          break;
        case 5:
          s[i] = "did not attached";
          break;
      }
    }
    return s;
  }

  /**
   * Indexed by drawBossTurn from the boss's hp band, from unhurt (0) to dead (4).
   */
  private String[] createWoundTexts() {
    String[] s = new String[5];

    for (int i = 0; i < s.length; i++) {
      switch (i) {
        case 0:
          s[i] = "seems not wounded.";
          break;
        case 1:
          s[i] = "seems slightly wounded";
          break;
        case 2:
          s[i] = "seems wounded badly";
          break;
        case 3:
          s[i] = "seems dying";
          break;
        case 4:
          s[i] = "Dead";
          break;
      }
    }
    return s;
  }

  /**
   * Pieces for the boss-turn outcome: 0 and 1 around the damage on a hit, 2 on a miss.
   */
  private String[] createHitTexts() {
    String[] s = new String[3];
    for (int i = 0; i < s.length; i++) {
      switch (i) {
        case 0:
          s[i] = "You got hit and damaged";
          break;
        case 1:
          s[i] = "damage points";
          break;
        case 2:
          s[i] = "You did not get hit.";
          break;

      }
    }
    return s;
  }

  /**
   * The index is row*5 + column within the row: 0..4 name the top-row actions and 5..9 the
   * bottom-row attacks, in the same order selectAction uses.
   */
  private String[] createItemNames() {
    String[] s = new String[10];

    for (int i = 0; i < s.length; i++) {
      switch (i) {
        case 0:
          s[i] = "Hammer";
          break;
        case 1:
          s[i] = "Begging";
          break;
        case 2:
          s[i] = "Run away!";
          break;
        case 3:
          s[i] = "First Aid Sprays";
          break;
        case 4:
          s[i] = "Medikit";
          break;
        case 5:
          s[i] = "Crowbar";
          break;
        case 6:
          s[i] = "Iron Pickaxe";
          break;
        case 7:
          s[i] = "Exorcist Camera";
          break;
        case 8:
          s[i] = "Still-talisman";
          break;
        case 9:
          s[i] = "Kill-talisman";
          break;
      }
    }
    return s;
  }

  /**
   * Cuts 17 icons of 30 by 27 from one sheet: slots 0..9 are the grid's normal icons, and 10..16
   * are the alternates that dimLockedItems swaps in. player must already be set.
   */
  private void loadItemIcons() throws IOException {
    itemSheet = Image.createImage("/fight/daoju.png");
    itemIcons = new Image[17];
    for (int i = 0; i < itemIcons.length; i++) {
      switch (i) {
        case 0:
          itemIcons[i] = Image.createImage(itemSheet, 90, 0, 30, 27, 0);
          break;
        case 1:
          itemIcons[i] = Image.createImage(itemSheet, 120, 0, 30, 27, 0);
          break;
        case 2:
          itemIcons[i] = Image.createImage(itemSheet, 150, 0, 30, 27, 0);
          break;
        case 3:
          itemIcons[i] = Image.createImage(itemSheet, 180, 27, 30, 27, 0);
          break;
        case 4:
          itemIcons[i] = Image.createImage(itemSheet, 210, 27, 30, 27, 0);
          break;
        case 5:
          itemIcons[i] = Image.createImage(itemSheet, 0, 27, 30, 27, 0);
          break;
        case 6:
          itemIcons[i] = Image.createImage(itemSheet, 30, 27, 30, 27, 0);
          break;
        case 7:
          itemIcons[i] = Image.createImage(itemSheet, 60, 27, 30, 27, 0);
          break;
        case 8:
          itemIcons[i] = Image.createImage(itemSheet, 90, 27, 30, 27, 0);
          break;
        case 9:
          itemIcons[i] = Image.createImage(itemSheet, 120, 27, 30, 27, 0);
          break;
        case 10:
          itemIcons[i] = Image.createImage(itemSheet, 90, 54, 30, 27, 0);
          break;
        //dark
        case 11:
          itemIcons[i] = Image.createImage(itemSheet, 180, 81, 30, 27, 0);
          break;
        case 12:
          itemIcons[i] = Image.createImage(itemSheet, 210, 81, 30, 27, 0);
          break;
        case 13:
          itemIcons[i] = Image.createImage(itemSheet, 30, 81, 30, 27, 0);
          break;
        case 14:
          itemIcons[i] = Image.createImage(itemSheet, 60, 81, 30, 27, 0);
          break;
        case 15:
          itemIcons[i] = Image.createImage(itemSheet, 90, 81, 30, 27, 0);
          break;
        case 16:
          itemIcons[i] = Image.createImage(itemSheet, 120, 81, 30, 27, 0);
          break;

      }
    }
    // Runs after every slot is filled, because each swap reads two slots.
    dimLockedItems();
  }

  /**
   * Runs only during loading, so the icons reflect the cells as they were at that point; a cell
   * used up during the fight keeps its icon until the next load.
   */
  private void dimLockedItems() {
    //武器未解锁
    if (!player.cells[1].available) {
      // Swaps a lit icon with its dimmed copy. itemIcons is rebuilt on every load before this runs,
      // so no slot is swapped twice. Pairs: cells 1..4 use slots 6..9 with 13..16, cells 5 uses 0
      // with 10, and cells 7 and 8 use 3 and 4 with 11 and 12.
      swapTemp = itemIcons[6];
      itemIcons[6] = itemIcons[13];
      itemIcons[13] = swapTemp;
    }
    if (!player.cells[2].available || player.cells[2].count == 0) {
      swapTemp = itemIcons[7];
      itemIcons[7] = itemIcons[14];
      itemIcons[14] = swapTemp;
    }
    if (!player.cells[3].available) {
      swapTemp = itemIcons[8];
      itemIcons[8] = itemIcons[15];
      itemIcons[15] = swapTemp;
    }
    if (!player.cells[4].available || player.cells[4].count == 0) {
      swapTemp = itemIcons[9];
      itemIcons[9] = itemIcons[16];
      itemIcons[16] = swapTemp;
    }
    if (!player.cells[5].available) {
      swapTemp = itemIcons[0];
      itemIcons[0] = itemIcons[10];
      itemIcons[10] = swapTemp;
    }


    if (!player.cells[7].available || player.cells[7].count == 0) {
      swapTemp = itemIcons[3];
      itemIcons[3] = itemIcons[11];
      itemIcons[11] = swapTemp;
    }
    if (!player.cells[8].available || player.cells[8].count == 0) {
      swapTemp = itemIcons[4];
      itemIcons[4] = itemIcons[12];
      itemIcons[12] = swapTemp;
    }


  }

  /**
   * Reuses the scroll image and its width from game; drawLoading needs both.
   */
  private void initLoadingBar() {
    //进度条
    scrollImage = game.scrollSheet;
    scrollWidth = game.scrollBarWidth;
  }

  private void loadBackground() {//背景
    try {
      bgSnow = Image.createImage("/fight_bg/sn.png");
      bgUp = Image.createImage("/fight_bg/upBg.png");
      bgDown = Image.createImage("/fight_bg/downBg.png");
      smoke = Image.createImage("/fight/smk.png");


      bloodNumSheet = Image.createImage("/fight/blood_num.png");
      // Two rows of 11 glyphs: indexes 0..9 are 8 by 10 cells at x = j*8, and index 10 is an
      // 11-wide cell at x 80. Row 1 is drawn in the player turn and row 0 in the boss turn.
      numberDigits = new Image[2][11];
      for (int i = 0; i < numberDigits.length; i++) {
        for (int j = 0; j < numberDigits[i].length; j++) {
          if (j != 10) {
            numberDigits[i][j] = Image.createImage(bloodNumSheet, j * 8, i * 10, 8, 10, 0);
          } else {
            numberDigits[i][j] = Image.createImage(bloodNumSheet, 80, i * 10, 11, 10, 0);
          }
        }
      }

      bloodNumSheet = null;
    } catch (IOException ex) {
      ex.printStackTrace();
    }

  }

  public final void keyPressed(int i) {
    // A key pressed while the fight loads does nothing: player is still null.
    if (!loaded) {
      return;
    }
    handleKey(i);
  }

  /**
   * Moves the cursor even while an action or the boss turn runs; only confirm (12) is gated,
   * inside selectAction.
   */
  private void handleKey(int i) {

    switch (i) {
      case 6://上
        if (selectRow > 0) {
          selectRow--;
        }
        break;
      case 7://下
        if (selectRow == 0) {
          selectRow++;
        }
        break;
      case 8://左
        if (selectCol > 0) {
          selectCol--;
        } else {
          // At the left edge the page slides instead: from column 0, page 2 goes to 1, then to 0,
          // and stays there.
          pageOffset--;
          if (pageOffset < 0) {
            pageOffset = 0;
          }
        }
        break;
      case 9://右
        if (selectCol < 2) {
          selectCol++;
        } else {
          // At column 2 the page slides right, up to 2, so column 2 on page 2 reaches index 4 of
          // the row.
          pageOffset++;
          if (pageOffset > 2) {
            pageOffset = 2;
          }
        }
        break;
      case 12://确定
        selectAction();
    }
  }

  /**
   * Starts an action only in the player turn with nothing running, by setting actionType so that
   * drawAction starts it on the next paint.
   */
  private void selectAction() {
    //不在玩家阶段或已启动道具
    if (turnState != 0 || actionType != 0 || actionStep != 0) {
      return;
    }
    // Bottom row: index 0..4 starts actionType 1..5 using cells 0..4; indexes 2 and 4 also need a
    // count above 0.
    if (selectRow == 1) {

      switch (selectCol + pageOffset) {
        case 0:
          if (player.cells[0].available) {
            actionType = 1;
            actionStep = 0;
          }
          return;
        case 1:
          if (player.cells[1].available) {
            actionType = 2;
            actionStep = 0;
          }
          return;
        case 2:
          if (player.cells[2].available && player.cells[2].count > 0) {
            actionType = 3;
            actionStep = 0;
          }
          return;
        case 3:
          if (player.cells[3].available) {
            actionType = 4;
            actionStep = 0;
          }
          return;
        case 4:
          if (player.cells[4].available && player.cells[4].count > 0) {
            actionType = 5;
            actionStep = 0;
          }
      }
    } else {
      // Top row: index 0 passes the turn if cells[5] is available and ready, 1 and 2 (beg, run)
      // need nothing, and 3 and 4 heal through cells[7] and cells[8] when those are available and
      // ready.
      switch (selectCol + pageOffset) {

        case 0:
          if (player.cells[5].available && player.cells[5].ready) {
            actionType = 6;
            actionStep = 0;
          }
          return;
        case 1:
          actionType = 9;
          actionStep = 0;

          return;
        case 2:
          actionType = 10;
          actionStep = 0;

          return;
        case 3:
          if (player.cells[7].available && player.cells[7].ready) {
            actionType = 7;
            actionStep = 0;
          }

          return;

        case 4:
          if (player.cells[8].available && player.cells[8].ready) {
            actionType = 8;
            actionStep = 0;
          }


      }


    }

  }


}
