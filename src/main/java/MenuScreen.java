/*
 * Draws a four-item menu from strips of one choice image and marks the selected row with a hand
 * cursor on each side. handleKey moves the selection with wrap-around, and paint places both hands
 * from selected.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**游戏菜单，上下键移动选择项
 */
public final class MenuScreen {

	public Image choiceImage;		//菜单选项图片
	public Image handImage;		//hand

	public int selected, rowHeight, menuTop, cursorX;        //选择的项，每项的高度，菜单顶部坐标，手形光标x坐标
	public Image handMirror;

	public MenuScreen() {
		loadImages();
		initLayout();
	}

	private void initLayout() {
		rowHeight = 30;
		cursorX = 5;
		menuTop = 60;
	}

	private void loadImages() {
		try {
			choiceImage = Image.createImage("/menu/choice.png");			//选择图片选项
			handImage = Image.createImage("/menu/hand.png");
			
			//创建镜像
			handMirror = Image.createImage(handImage,0,0,38,16,2);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public final void release() {
		choiceImage = null;
		handImage = null;
		handMirror = null;
	}

	/**绘制游戏菜单*/
	public final void paint(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0,176,208);
		
		// Each item is a 93x20 strip of the sheet, taken at y 100, 80, 20 and 120 in that order,
		// centred on x 88 and spaced 30 px apart.
		g.drawRegion(choiceImage, 0,100,93,20,0,88,menuTop,Graphics.TOP| Graphics.HCENTER);
		
		g.drawRegion(choiceImage, 0,80,93,20,0,88,menuTop + rowHeight,Graphics.TOP| Graphics.HCENTER);
		
		g.drawRegion(choiceImage, 0,20,93,20,0,88,menuTop + (rowHeight * 2),Graphics.TOP| Graphics.HCENTER);
		
		g.drawRegion(choiceImage, 0,120,93,20,0,88,menuTop + (rowHeight * 3),Graphics.TOP| Graphics.HCENTER);
		
		
		g.drawImage(handImage, cursorX, (selected * rowHeight) + menuTop + 3, Graphics.TOP | Graphics.LEFT);		//hand1

		// The mirrored hand is anchored by its right edge at x 171, matching the 5 px margin of
		// the left hand.
		g.drawImage(handMirror, 176 - cursorX, (selected * rowHeight) + menuTop + 3, Graphics.TOP | Graphics.RIGHT);		//hand 2
		
	}
	

	/**菜单中处理按键*/
	public final void handleKey(int key) {
		switch (key) {
		case 6:		//上
			selected--;
			// Moving up from item 0 wraps to item 3, and moving down from item 3 wraps to item 0.
			if (selected < 0)
				selected = 3;
			break;
		case 7:		//下
			selected++;
			if (selected > 3)
				selected = 0;
			break;
		}
	}

}
