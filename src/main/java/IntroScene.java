/*
 * Runs the opening story as a sequence of stages. Stage 0 shows a title picture with the first
 * page of text, and a confirm at its end starts a shaking transition driven by the canvas thread.
 * Stages 1 to 4 show the remaining pages with a sprite or a picture. Each paint rewraps the
 * current page and stores its line count in charCount, and handleKey compares that count with
 * charIndex, the number of lines scrolled, to decide when to move on. Keys are ignored during the
 * transition.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**显示Intro的场景类*/
public final class IntroScene {

	public String textOffice;
	public String textCamera;
	public String textAh;
	public String textWake;
	public String textAndy;
	
	public String[] pages ;
	
	public int stage, charIndex, lineHeight, boxHeight, rowHeight, textX, textY, wrapWidth, charCount, spriteY;
	public String[] wrappedLines;
	public Image spriteImage;
	
	
	public boolean fading;
	public int fadeCounter;
	/**
	 * Pixel offset for the shaken frames, which are drawn at x fadeStep / 2 (1, by integer
	 * division) and y 104 + fadeStep.
	 */
	public int fadeStep = 3;

	/**主游戏画布的引用，用于控制游戏主流程*/
	public MainCanvas gameCanvas;
	public Image startImage1,startImage2;
	
	public IntroScene(MainCanvas gameCanvas) {
		this.gameCanvas = gameCanvas;
		init();
	}

	/**开始数据的初始化*/
	private void init() {
		loadImages();			//加载图片资源
		initTexts();			//初始化文字
		initNumbers();			//打印初始坐标与文字间距
	}
	
	/**初始化数字变量*/
	private void initNumbers() {
		wrapWidth = 102;		//打印宽度
		textX = 58;
		textY = 167;
		rowHeight = 13;
		boxHeight = 20;
		lineHeight = 13;		//行高
		spriteY = 159;		//小人y坐标
	}
	
	/**初始化文字*/
	private void initTexts() {
		textOffice = "\tViolet:  This is the office of the last headmaster, Mr Chen who died the day after the school was  "
				+"closed. The room is still well kept after many years. A diary on the table wrote: 26/4/04. Cloudy.  "
				+"Something frightening happened today in school.  Although we managed to stop Ian, 34"
				+"teachers and students were killed. I feel unsually happy. These 34 people should never live at all.  ";
		textCamera = "\n\t(Camera shut down)";
		textAh = "\tViolet:  Ah!";
		textWake = "\tViolet: Wee! Wee!  Ping! Ping! Wake up!  Don’t come near me!  No!  No!.  ";
		textAndy = "\tAndy saw the happenings from viedo streaming at the Control Room.  He rushed out to the Headmaster’s Room."
					+"Andy ran along the straight corridor.  He could never reach the end.  He gave up finally and panted heavily."
					+"Andy heard footsteps going round the school compound.  The school bell suddenly rang. Andy fainted.";
		pages = new String[] { textOffice, textCamera, textAh, textWake, textAndy};
	}
	
	/**加载图片资源*/
	private void loadImages() {
		try {
			startImage1 = Image.createImage("/start/1.png");
			startImage2 = Image.createImage("/start/2.png");
			spriteImage = Image.createImage(
					Image.createImage("/npc/DTX.png"), 34, 0, 34, 35, 0);
		} catch(IOException e){
			System.out.println("加载开始场景图片错误");
		}
	}
	
	/**绘制开始场景
	 * fading为真时播放抖动过场，结束后进入stage 1
	 * 否则按stage绘制当前页的文字
	 */
	public final void paint(Graphics g) {
		System.out.println("move:" + fading);
		if (fading) {
			// 黑场景
				g.setColor(0);
				g.fillRect(0, 0, 176, 208);
				fadeCounter++;
				// Frames alternate between the shifted and the normal position for 26 frames.
				// fadeCounter is never reset, so the transition plays once per instance.
				if (fadeCounter <= 26) {

					if (fadeCounter % 2 == 0) 
						g.drawImage(startImage1, fadeStep / 2, 104 + fadeStep,  Graphics.VCENTER | Graphics.LEFT);
					 else 
						g.drawImage(startImage1, 0, 104,  Graphics.VCENTER | Graphics.LEFT);
				}
				// On frame 26 the transition ends: stage moves to 1, the thread that handleKey
				// started is stopped, and one full repaint is requested to draw stage 1.
				if (fadeCounter == 26) {
					fading = false;
					stage = 1;
					gameCanvas.stopThread();
					gameCanvas.repaint(0, 0, 176,
							208);
					return;
				}
			
			return;
		}
		
		switch (stage) {
		case 0:
			paintTitle(g);
			break;
		case 1:
			g.setColor(0);
			g.fillRect(0,0,176,208);
			// Rewrapping on every paint keeps charCount matching the page shown. The scroll offset
			// moves one 13 px row for each line advanced.
			wrappedLines = TextRenderer.wrap(pages[stage], TextRenderer.font, wrapWidth);
			charCount = wrappedLines.length;
			TextRenderer.drawLines(g, wrappedLines, TextRenderer.font, textX - 14, textY,rowHeight, boxHeight,
					-lineHeight * charIndex, 0xffffff);

			break;
		case 2:
			g.setColor(0);
			g.fillRect(0,0,176,208);
			g.drawImage(spriteImage, 0, spriteY, Graphics.TOP | Graphics.LEFT);
			wrappedLines = TextRenderer.wrap(pages[stage], TextRenderer.font, wrapWidth);
			charCount = wrappedLines.length;
			TextRenderer.drawLines(g, wrappedLines, TextRenderer.font, textX - 14, textY,rowHeight, boxHeight,-lineHeight * charIndex, 0xffffff);
			break;
		case 3:
			paintDialogue(g);
			break;
		case 4:
			g.setColor(0);
			g.fillRect(0,0,176,208);
			// The last page uses a wider 117 px wrap and a tall 161 px box starting at (29, 27),
			// so several lines show at once. Stage 5 matches no case, so nothing is drawn for it.
			wrappedLines = TextRenderer.wrap(pages[stage], TextRenderer.font, wrapWidth + 15);
			charCount = wrappedLines.length;
			TextRenderer.drawLines(g, wrappedLines, TextRenderer.font, 29, 27, rowHeight, 161,-lineHeight * charIndex, 0xffffff);
		default:
			break;
		}

	}


	private void paintDialogue(Graphics g) {
		g.setColor(0);
		g.fillRect(0,0,176,208);
		g.drawImage(startImage2,0, 104,  Graphics.VCENTER | Graphics.LEFT);
		
		g.drawImage(spriteImage, 0, spriteY, Graphics.TOP | Graphics.LEFT);
		wrappedLines = TextRenderer.wrap(pages[stage], TextRenderer.font, wrapWidth);
		charCount = wrappedLines.length;
		TextRenderer.drawLines(g, wrappedLines, TextRenderer.font, textX - 14,
				textY, rowHeight, boxHeight, -lineHeight * charIndex,
				0xffffff);
	}

	private void paintTitle(Graphics g) {
		g.setColor(0);
		g.fillRect(0,0,176,208);
		
		g.drawImage(startImage1,0, 104,  Graphics.VCENTER | Graphics.LEFT);
		
		wrappedLines = TextRenderer.wrap(pages[stage], TextRenderer.font, wrapWidth + 30);
		charCount = wrappedLines.length;
		TextRenderer.drawLines(g, wrappedLines, TextRenderer.font, textX - 36, textY,rowHeight, boxHeight, - lineHeight * charIndex, 0xffffff);
	}
	/**处理游戏场景中的按键*/
	public final void handleKey(int key) {
		if (fading) return;
		switch (key) {
		case 12:	//确认
			switch (stage) {
			case 0:
			case 1:
			case 2:
			case 3:
				charIndex++;
				// The stage advances one confirm after charIndex reaches the line count. For
				// example, with 4 lines the fifth confirm moves on and resets charIndex. In stage
				// 0 it starts the transition instead, and the end of the transition sets stage 1.
				if (charIndex == charCount + 1) {
					if (stage == 0) {
						fading = true;
						gameCanvas.startThread();
					}
					if (stage != 0)
					stage++;
					charIndex = 0;
				}
				break;
			case 4:
				charIndex++;
				// The last page advances when charIndex reaches 8 less than its line count,
				// because its taller box shows more lines. With 20 lines that happens on the 12th
				// confirm.
				if (charIndex == charCount - 8) {
					stage++;
					charIndex = 0;
				}
			}
		}

	}

	/**释放开始场景所使用的资源*/
	public final void release() {
		startImage1 = null;
		startImage2 = null;
		spriteImage = null;
	}
}
