/*
 * Plays the ending. Four clouds cut from one sheet drift over a school background until the fourth
 * has passed the right edge, and then the scene switches to a block of scrolling story text. The
 * constructor loads images and runs initState before wrapping the text. paint moves the clouds or
 * the text each frame and sets showingText once. handleKey moves scrollOffset by a line or a page,
 * and after the last page a further confirm sets gameCanvas.subState to 10.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EndingScene {

	public Image[]		 clouds;		//拆出来的4个云
    private static final int N = 4;
    public int cloudPos[][];		//每片云的x、y和移动速度

	public boolean[]	cloudStarted;		//标记出现下一片云
	public boolean showingText;		//是否显示文字

	public Image		background;
    public Image 		schoolImage;

	public String		storyText = "\tViolet is Ian’s sister.  She has been sad about what the brother had done and she is curious to find out what has actually happened. " +
			"She supported Andy to film a documentary finding out the cause of the massacre.  Ian’s spirit told them that he was " +
			"playing “Calling Spirits” game with classmate in Room 307 and summoned the evil spirit of Uncle Sam. \n\tThe school ground was " +
			"previously a village. But the developers did not pay the villagers for the land but forced them to move out.  Uncle Sam refused. " +
			"One night, Headmaster Chen set Uncle Sam’s house on fire and killed his wife and son.  Uncle Sam killed himself at the school ground.\n\tWhen Ian was playing the “Calling Spirits” game with " +
			"his friends, they were possessed by Uncle Sam’s spirit and found themselves entrapped in a place.  He formed the illusion of his teachers and classmates as Zombies.  He took the knife and " +
			"killed all.  He killed himself too. His spirit was captured by Uncle Sam. With the mystery solved, Ian’s spirit was released.  But Uncle Sam’s spirt has not been eliminated.  It would come back one day……";
	public String[]		storyLines;

	/**主游戏画布的引用，用于控制游戏主流程*/
	public MainCanvas gameCanvas;

	private int wrapWidth;//打印宽度       
    private int pageHeight;//确认键的翻页步长
    private int textLeft;//文字x坐标
    private int boxY;//文字y坐标
    private int lineGap;     //行间距
    private int scrollOffset;     //文字滚动偏移
    
    public boolean finished;

	
	public EndingScene(MainCanvas gameCanvas) {
		this.gameCanvas = gameCanvas;
		loadResources();
	}

	private void loadResources() {
		try {
            background = Image.createImage("/end/bg1.png");
        	schoolImage = Image.createImage("/menu/school.png");
            cloudSheet = Image.createImage("/end/clound.png");
            clouds = new Image[N];
            
            clouds[0] = Image.createImage(cloudSheet, 146, 51, 146, 88, 0);//从云图中截取区域
            clouds[1] = Image.createImage(cloudSheet, 0, 53, 145, 86, 0);
            clouds[2] = Image.createImage(cloudSheet, 73, 0, 73, 50, 0);
            clouds[3] = Image.createImage(cloudSheet, 0, 0, 74, 52, 0);
          
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Must run before the wrap below, because wrapWidth stays 0 until initState sets it to
        // 132.
        initState();

		storyLines = TextRenderer.wrap(storyText, TextRenderer.font,wrapWidth);
	}

	private void initState() {
		wrapWidth = 132;
        pageHeight = 91;
        lineGap = 15;
        scrollOffset = 65;
        textLeft = 22;
        boxY = 52;
		//初始化云的位置
		cloudPos = new int[N][3];
		cloudStarted = new boolean[N];

		 // At the start only cloud 0 moves; paintClouds sets the other flags later. Clouds 1 and 2
		 // move left, and clouds 0 and 3 move right.
		 for (int i = 0; i < cloudPos.length; i++) {
			switch (i) {
				case 0:
					cloudPos[i][0] = 30;
					cloudPos[i][1] = 21;
					cloudPos[i][2] = 2;
					cloudStarted[0] = true;
					break;
				case 1:
					cloudPos[i][0] = -14;
					cloudPos[i][1] = 25;
					cloudPos[i][2] = 2;
					cloudStarted[1] = false;
					break;
				case 2:
					cloudPos[i][0] = 45;
					cloudPos[i][1] = 8;
					cloudPos[i][2] = 1;
					cloudStarted[2] = false;
					break;
				case 3:
					cloudPos[i][0] = 109;
					cloudPos[i][1] = -7;
					cloudPos[i][2] = 1;
					cloudStarted[3] = false;
					break;
				default:
					break;
			}
		}
	}
        
	
	public final void paint(Graphics g) {

		g.drawImage(background, 0, 0, 0);

		g.drawImage(schoolImage,0,208,Graphics.BOTTOM|Graphics.LEFT);

		if (!showingText) {
			paintClouds(g);
			return;
		}

		paintStory(g);

	}

	private void paintStory(Graphics g) {
		// 文字
		TextRenderer.drawLines(g, storyLines, TextRenderer.font, textLeft,
					   boxY, lineGap, pageHeight, scrollOffset, 0xffffff);
		// Auto-scrolls one pixel per frame while the canvas sub-state is 0, and stops at the same
		// end limit the keys use. With 30 wrapped lines the limit is (5 - 30) * 15 = -375, so
		// scrolling stops once scrollOffset / 15 reaches -25.
		if (gameCanvas.subState == 0 && scrollOffset / lineGap > -storyLines.length + 5) {
			scrollOffset--;
		}

	}

	public Image cloudSheet;
	private void paintClouds(Graphics g) {

		// Cloud 0 starts at x 30 and moves 2 px per frame. Its x passes 88 at 90 (frame 30), 140
		// at 142 (frame 56) and 169 at 170 (frame 70), which starts clouds 1, 2 and 3 in turn.
		cloudPos[0][0] = cloudPos[0][0] + cloudPos[0][2];
		if(176 - cloudPos[0][0]<88){
			cloudStarted[1] = true;
		}
		if(176 - cloudPos[0][0]<36){
			cloudStarted[2] = true;
		}
		if(176 - cloudPos[0][0]<7){
			cloudStarted[3] = true;
		}
		
		if(cloudStarted[1]){
			cloudPos[1][0] = cloudPos[1][0] - cloudPos[1][2];
		}
		if(cloudStarted[2]){
			cloudPos[2][0] = cloudPos[2][0] - cloudPos[2][2];
		}
		if(cloudStarted[3]){
			cloudPos[3][0] = cloudPos[3][0] + cloudPos[3][2];
		}
		// The text phase begins once cloud 3, which starts at x 109 and moves 1 px per frame,
		// passes x 176.
		if(cloudPos[3][0]>176){
			showingText = true;
		}
		
		// Drawn back to front, so cloud 0 ends up on top.
		g.drawImage(clouds[3], cloudPos[3][0], cloudPos[3][1], 0);
		g.drawImage(clouds[2], cloudPos[2][0], cloudPos[2][1], 0);
		g.drawImage(clouds[1], cloudPos[1][0], cloudPos[1][1], 0);
		g.drawImage(clouds[0], cloudPos[0][0], cloudPos[0][1], 0);
	}

	public final void handleKey(int key) {
		switch (key) {
		case 6:		//上
			scrollOffset = scrollOffset - lineGap;
			// Clamps to the end limit, and the division truncates toward zero. With 30 lines, -370
			// / 15 is -24 and is not clamped, but -385 / 15 is -25 and resets to -375.
			if (scrollOffset / lineGap <= -storyLines.length + 5)
				scrollOffset = (-storyLines.length + 5) * lineGap;
			break;
		case 7:		//下
			scrollOffset = scrollOffset + lineGap;
			// Caps backward scrolling at 100, a little past the initial offset of 65.
			if (scrollOffset > 100)
				scrollOffset = 100;
			break;
		case 12:	//确认
			// The confirm that reaches the end only sets finished. The next confirm leaves the
			// scene by setting the canvas sub-state to 10.
			if (finished) {
				gameCanvas.subState = 10;
				break;
			}
			// A page is pageHeight, 91 px, about six 15 px lines.
			scrollOffset = scrollOffset - pageHeight;
			if (scrollOffset / lineGap <= -storyLines.length + 5) {
				scrollOffset = (-storyLines.length + 5) * lineGap;
				finished = true;
			}
			break;
		}

	}

	public final void release() {
		background = null;
		schoolImage = null;
		clouds = null;
	}
}
