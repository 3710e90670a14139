/*
 * Builds and runs the boss-room scene: the constructor loads images, measures them, creates the
 * NPC context and the intro animation, and places everything. Each frame, render paints layers in
 * a fixed order: background, NPC, intro animation, player, and the closing wipe on top.
 * handleInput routes actions by state. In the idle state, actions move the player inside the
 * background bounds. Action 12 either opens NPC selection or starts the boss fight. In the
 * fight-transition state, the wipe closes black bars over 20 frames and then calls
 * game.boss.start().
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene {

    public BattleState game;
	public int previousState;

    /**
     * One of the STATE_ constants below; it picks the input branch in handleInput and the optional
     * layers in render.
     */
    public int state;
    public static final int STATE_IDLE = 0;
    public static final int STATE_NPC_SELECT = 1;
    public static final int STATE_FIGHT_TRANSITION = 2;

    private int animX;
    private int animY;
    private int npcImageX;
    private int npcImageY;
    public GameContext npc;

    public  int playerX;
    public  int playerY;
    public int bgX;
    public int bgY;
    public Image playerImage;
    public Image bottomImage;

    public Image bossRoomImage;
    private int bgHeight;
    private int bgWidth;
    private int playerImageWidth;
    public PlayerAnimation playerAnimation;
    public int npcX;
    public int npcY;
    public Image npcBodyImage;
    public FightScreen2 bossFight;
    private boolean drawBody;

    
    /**
     * Current height of each black wipe bar; it grows by one per frame until it reaches wipeLimit.
     */
    private int wipeStep; 
    private int wipeLimit;
    public boolean wipeActive = true; 
    public int direction;
  

    public GameScene(BattleState game) {
        this.game = game;
        init();
    }

    /**
     * Order matters: initSizes reads the dimensions of images that loadBackgrounds must load
     * first.
     */
    private void init() {
        loadBackgrounds();
        initSizes();
        initNpcBody();
        initAnimation();
        initPositions();
    }
    
    
	private void initNpcBody() {
		// Sets the hero's stage to 6 before the GameContext is built, and that context is handed
		// this scene.
		game.hero.stage=6;
		npc=new GameContext(this);
	
		try {
			// Crops a 26x58 region starting at x=77 from the NPC sheet; if loading fails,
			// npcBodyImage stays null.
			npcBodyImage=Image.createImage(Image.createImage("/npc/npcBody.png"), 77, 0, 26, 58, 0);
		} catch (IOException e) {
			System.out.println("加载灵魂图片出错");
		} 
		
	}

	

    private void initAnimation() {
        playerAnimation = new PlayerAnimation(this);
    }
    private void initPositions() {
        bgX = 0;
        bgY = 104;
        playerX = 88;
        playerY = 104;
        animX = 88;
        animY = 104;
        npcImageX=32;
        npcImageY=88;
        // The NPC body sits at x=120, to the right of the NPC image at x=32.
        npcX=96+24;
        npcY=88;

    }

    private void loadBackgrounds() {
        try {
            bossRoomImage = Image.createImage("/cl/xsjs3.png");
            // Player images are loaded only once the boss room image has loaded without an
            // exception.
            loadPlayerImages();
        } catch (IOException e) {
            System.out.println("加载bossroom图片出错");
        }
    }

    private void loadPlayerImages() {
        try {
        	bottomImage=Image.createImage("/cl/by.png");
            playerImage = Image.createImage("/cl/fdj.png");
            
        } catch (IOException e) {
            System.out.println("加载player img 出错");
        }
    }

    public final void render(Graphics graphics) {
    	
        drawBackground(graphics);
        drawNpc(graphics);
        drawAnimation(graphics);
        drawPlayer(graphics);
        drawWipe(graphics);
        System.out.println("ssssssssssssssssssssssssssss"+game.boss.index);
    }

    /**
     * The two bars start 3 px outside the background's top and bottom edges and grow toward its
     * centre. They are drawn before wipeStep is incremented, so the first frame draws zero-height
     * bars.
     */
    private void drawWipe(Graphics graphics) {
    	if (state == STATE_FIGHT_TRANSITION) {
            graphics.setColor(0x000000);
            if (wipeActive){
            graphics.fillRect(bgX, bgY-bgHeight/2-3, 176, wipeStep);

            graphics.fillRect(bgX, bgY+bgHeight/2+3 - wipeStep, 176, wipeStep);

              // With wipeLimit 20, the bars are drawn at heights 0 to 19, and the increment to 20
              // stops the growth. boss.start() runs in that same frame, because wipeActive turns
              // false at once. Later frames keep drawing the bars at height 20.
              if (++wipeStep == wipeLimit) {
                wipeActive = false;

                game.boss.start();
                
             
              }
            } else {
                graphics.fillRect(bgX, bgY-bgHeight/2-3, 176, wipeStep);

                graphics.fillRect(bgX, bgY+bgHeight/2+3 - wipeStep, 176, wipeStep);
             
            }
          }    
  }

	private void drawNpc(Graphics graphics) {
		graphics.drawImage(npc.npcImage, npcImageX, npcImageY, 0);
		drawBody=true;
    	if(drawBody){
    		graphics.drawImage(npcBodyImage, npcX, npcY, 0);
    	}
    	if (state == STATE_NPC_SELECT) {
            npc.panel.paint(graphics);
    	}
	}
	private void drawAnimation(Graphics graphics) {
        if (playerAnimation == null) return;
        
        // While the animation is paused, the current frame is drawn and tick is not advanced.
        if (playerAnimation.pauseFrames > 0) {
            graphics.drawImage(
                playerAnimation.frames[playerAnimation.row][playerAnimation.col],
                animX, animY, Graphics.HCENTER|Graphics.VCENTER
            );
            return;
        }

        // 动画播放
        if (playerAnimation.row < 2) {
            if (playerAnimation.tick == 0) {
            	playerAnimation.nextRow = playerAnimation.row + 1;
            }
            // tick is incremented before the parity test, so the first drawn tick (1) shows
            // nextRow. The two rows alternate each frame. With tickLimit 4, ticks 1 to 4 show
            // nextRow, row, nextRow, row, and then row advances.
            playerAnimation.tick++;

            if (playerAnimation.tick % 2 == 0) {
                graphics.drawImage(
                    playerAnimation.frames[playerAnimation.row][playerAnimation.col],
                    animX, animY, Graphics.HCENTER|Graphics.VCENTER
                );
            } else {
                graphics.drawImage(
                    playerAnimation.frames[playerAnimation.nextRow][playerAnimation.col],
                    animX, animY, Graphics.HCENTER|Graphics.VCENTER
                );
            }

            if (playerAnimation.tick == playerAnimation.tickLimit) {
            	playerAnimation.row = playerAnimation.nextRow;
                playerAnimation.tick = 0;
                playerAnimation.onRowFinished();
            }
        } else {
            // Once row reaches 2, the animation is dropped. Its null value is also what lets
            // action 12 in handleMove open NPC selection.
            playerAnimation = null;
            drawBody=true;
        }
    }
	private void drawPlayer(Graphics graphics) {
		if(state==STATE_IDLE){
    		// Anchor 36 is Graphics.BOTTOM|LEFT, so the bottom bar hugs the lower-left corner of
    		// the 176x208 canvas.
    		graphics.drawImage(bottomImage, 0, 208, 36);
    	}
        graphics.drawImage(playerImage, playerX, playerY, 0);
        System.out.println("i_player_x:" + playerX + ", i_player_y" +playerY);

	}
	private void drawBackground(Graphics g) {
	    g.setColor(0x000000);
	    g.fillRect(0,0,176,208);
	    // VCENTER anchoring puts the background between bgY-bgHeight/2 and bgY+bgHeight/2; the
	    // move bounds and the wipe use the same span.
	    g.drawImage(bossRoomImage, bgX, bgY, Graphics.LEFT|Graphics.VCENTER);
	}



	

    public final void handleInput(int action) {
    	// Input in STATE_FIGHT_TRANSITION is ignored.
    	switch (state) {
        case STATE_IDLE:
        	handleMove(action);
            break;
        case STATE_NPC_SELECT:
        	npc.panel.advance(action);
            break;
    	}
    	 System.out.println("7777777777777777:action"+action);
    }


	private void initSizes() {
		 bgHeight=bossRoomImage.getHeight();
	     bgWidth=bossRoomImage.getWidth();
	        
	     playerImageWidth = playerImage.getWidth();
	     playerImage.getHeight();
	    
	     // Number of frames the closing wipe runs before the boss fight starts.
	     wipeLimit = 20;   
	
	}
	private void handleMove(int action) {

		// Each step is 4 px and is taken only if the whole step stays in bounds, so the player can
		// stop up to 3 px short of an edge. Actions 6, 7, 8 and 9 set direction 3, 4, 1 and 2.
		switch (action) {
		case 6:
		    direction = 3;
		    if (playerY - 4 >= bgY - bgHeight / 2) playerY -= 4;
		    break;
		case 7:
		    direction = 4;
		    // The lower bound subtracts the image width, not its height, and adds 10.
		    if (playerY + 4 <= bgY + bgHeight / 2 - playerImageWidth+10) playerY += 4;
		    break;
		case 8:
		    direction = 1;
		    if (playerX - 4 >= bgX) playerX -= 4;
		    break;
		case 9:
		    direction = 2;
		    if (playerX + 4 <= bgX + bgWidth - playerImageWidth) playerX += 4;

		    break;
		case 12:
		    direction = action;
		    // Action 12 opens NPC selection once the intro animation is gone. While the animation
		    // is paused, it instead creates the boss fight, publishes it on game, and requests
		    // pending state 21.
		    if (playerAnimation == null) {
		        enterMenuMode();
		    } else if (playerAnimation.pauseFrames > 0) {
		       
		        bossFight = new FightScreen2(game);
		        game.bossFight = bossFight;
		        game.pendingState=21;
		        game.fightStarted=true;
		       
		    }
		    break;
		}
		
	}


    /**
     * Stores the state being left so it can be restored later.
     */
    private void enterMenuMode(){
        previousState = state; 
        state = STATE_NPC_SELECT;
    }
    
}
