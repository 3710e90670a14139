/*
 * Shows the help page. The help text is wrapped once at construction to 139 px and drawn over a
 * background, with a back label in the bottom-left corner. Keys 6 and 7 move scrollPos by one line
 * height, and paint passes scrollPos to TextRenderer.drawLines to choose which lines appear in the
 * box.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen {

	private Font font;
	private String[] lines;		//help 字符拆分
	private int scrollPos = 10;			//help 初始坐标

	private Image background;		//help 背景
	public String helpText = "\tThriller RPG Game.\n\n\tGame started with you looking for team members in the studio building.  " +
			   "The map will appear when you are out of the room.  You can go into each room to " +
			   "find tools but will also encounter devils. You may run or fight with tools." +
			   " Devils will chase you when you are out of the room but disappear when " +
			   "you enter another one.  The devils are afraid of the ”Exorcist Camera” in the " +
			   "headmaster’s room. Another useful tool is crowbar which is used a door " +
			   "opener or weapons.  Talismans could be used to stop or kill the devils. ";			//help 内容

	public String backLabel = "back";	//返回
	
	/*以下为打印帮助内容的坐标个行间距*/
	public int textX;
	public int textY;
	public int lineHeight;
	public int boxHeight;

	public HelpScreen() {
		font = Font.getDefaultFont();
		// Wrapping uses 139 here. boxHeight is the height of the band that drawLines shows, so
		// changing it does not rewrap.
		lines = TextRenderer.wrap(helpText, font, 139); 		//分割文字
		try {
			background = Image.createImage("/set/bg.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		textX = 22;
		textY = 34;
		lineHeight = 13;
		boxHeight = 137;
	}

	public final void release() {
		font = null;
		lines = null;
		helpText = null;
		background = null;
	}
	
	public final void handleKey(int key){
		switch(key){
			case 6:		//向上推屏,恢复
				scrollPos = scrollPos + lineHeight;
				// Caps the offset at one line height, 13. From the initial 10, one press gives 23,
				// which divides to 1 and is reset to 13.
				if( scrollPos / lineHeight  >= 1)
				scrollPos = (lineHeight * 1 );
				break;
			case 7:	//向下推屏
				scrollPos = scrollPos - lineHeight;
				// The lower bound leaves the last 8 lines in view, so with 20 lines the limit is
				// -12 * 13 = -156. With exactly 8 lines the limit is 0, so from 10 the first press
				// gives -3, which divides to 0 and is reset to 0.
				if( scrollPos / lineHeight  <=  -(lines.length - 8))
				scrollPos = (-(lines.length - 8) * lineHeight );
				break;
		}
	}
	/**绘制帮助界面*/
	public final void paint(Graphics g) {
		
		g.drawImage(background,0,0,0);			//背景
		
		g.setColor(0xffffff);
		g.drawString(backLabel,0, 208,Graphics.BOTTOM|Graphics.LEFT);	//返回
		
		//调用文字滚动写在此处
		TextRenderer.drawLines(g, lines, font, textX, textY, lineHeight, boxHeight,
					   scrollPos, 0xffffff);
	}
}
