/*
 * Builds the player: it cuts walking frames from a sprite sheet, centres a 16x32 sprite on the
 * 176x208 screen, sets health, and creates nine inventory cells. render draws currentFrames[frame]
 * at the sprite position. setState restores position, health, story stage and progress flags in
 * one call, and applyFlags copies per-cell availability and counts.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerSprite {
    public Cell[] cells;

    public Image sheetImage;
    public Image[] frameImages;

    public Image playerSheet;
    /**
     * Indexed [facing row][cycle step]; see loadImages for how the rows are filled.
     */
    public Image[][] playerFrames; 
    public Image[] currentFrames;

    public int frame;

    public int facing;
    public int spriteWidth, spriteHeight;
    public int spriteX;

    public int spriteY;

    public int health;
    
    public int maxHealth;

    public int stepSize;

    public int stage;

    public PlayerSprite() {
        init();
    }

    private void init() {
        loadImages(); 
        initLayout();
        initSprites(); 
    }

    private void initSprites() {
        // Each Cell receives its own index.
        cells = new Cell[9];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new Cell(i); 
        }
    }

    private void initLayout() {
        frame = 0;
        spriteWidth = 16;   
        spriteHeight = 32;   
        spriteX = (176 - spriteWidth) / 2;
        // Centred: (176-16)/2 = 80 and (208-32)/2 = 88.
        spriteY = (208 - spriteHeight) / 2;

        stepSize = 4;
        health = 12; 
        // Maximum health is the starting health, 12.
        maxHealth = health;
    }


    private void loadImages() {
        try {
        	
            sheetImage = Image.createImage("/player/tx.png");
            frameImages = new Image[3];

            for (int i = 0; i < frameImages.length; i++) {
                // Three 34x35 crops taken at x = 0, 34 and 68.
                frameImages[i] = Image.createImage(sheetImage, i * 34, 0, 34, 35, 0);
            }
            
            playerSheet = Image.createImage("/player/player.png");
            playerFrames = new Image[4][4]; 

            // Fills rows 0 to 2 and columns 0 to 2 from consecutive 16-px frames. Row i takes
            // frames 3i to 3i+2; for example, row 1, column 2 is frame 5 at x=80.
            for (int i = 0; i < playerFrames.length - 1; i++) {
                for (int j = 0; j < playerFrames[i].length - 1; j++) {
                    playerFrames[i][j] = Image.createImage(playerSheet, (i * 3 + j) * 16, 0, 16, 32, 0);
                }
            }
         
            for (int i = 0; i < 3; i++) {
                // Row 3 is a horizontal mirror of row 1.
                playerFrames[3][i] = Image.createImage(playerFrames[1][i], 0, 0, 16, 32, Sprite.TRANS_MIRROR);
            }
            
            // Reorders each row to 0,1,0,2, a four-frame walking cycle.
            for (int i = 0; i < playerFrames.length; i++) {
            	playerFrames[i][3] = playerFrames[i][2];
            	playerFrames[i][2] = playerFrames[i][0];
            }

        } catch(IOException e) {
            System.out.println("加载游戏玩家图片资源错误");
        }
        
        // The source sheets are no longer needed once the frames are cut.
        playerSheet=null;
        sheetImage = null;
        
        facing = 0; // 根据朝向切换
        // Facing 0 selects row 0 as the frames to draw.
        currentFrames = playerFrames[facing];
    }
    
    public final void render(Graphics g) {
    	g.drawImage(currentFrames[frame], spriteX, spriteY, Graphics.TOP|Graphics.LEFT);
    }

    public final void setState(int x, int y, int hp, int storyStage,
            boolean key, boolean engine, boolean corpse, boolean spray) {
        // The busy flag is not changed here.
        spriteX = x; spriteY = y; health = hp; stage = storyStage;
        keyFound = key; engineStarted = engine; corpseDone = corpse; sprayReady = spray;
    }
    
    /**
     * Loops over available's length, so counts needs at least that many entries and available no
     * more than the 9 cells.
     */
    public final void applyFlags(boolean[] available, int[] counts) {
        for (int i = 0; i < available.length; i++) {
            cells[i].available = available[i];
            cells[i].count = counts[i];
        }
    }

    public boolean keyFound;
    public boolean engineStarted;
    public boolean corpseDone;
    public boolean busy;
    public boolean sprayReady;
}
