/*
 * Draws a static music settings screen: a background image, a centred title, and "On" and "Off"
 * labels at the bottom-left and bottom-right corners of the 176x208 canvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 音乐选择界面,用来设置音乐的开或者关.
 * 
 * 
 */
public final class MusicScreen {
    private Image bgImage;
    private String title   = "Music On/Off";
    private String onText  = "On";
    private String offText = "Off";

    public MusicScreen() {
        Font.getFont(0, 0, Font.SIZE_LARGE);
        try {
            bgImage = Image.createImage("/set/bg.png");
      

        } catch (IOException e) {
            e.printStackTrace();
            
        }
    }
    
    public final void releaseImage() {
        // Drops the background reference so the image can be reclaimed when the screen is not in
        // use.
        bgImage = null;
    }

    public final void render(Graphics g) {
        g.drawImage(bgImage,0,0,0);
        g.setColor(0xffffff);
        // draw menu
        g.drawString(title, 88, 104, Graphics.HCENTER|Graphics.BASELINE);
        // Baselines sit half a line height above the bottom edge, so both labels stay just inside
        // the canvas.
        g.drawString(onText, 0, 208 - TextRenderer.lineHeight / 2, Graphics.LEFT|Graphics.BASELINE);
        g.drawString(offText, 176, 208 - TextRenderer.lineHeight / 2, Graphics.RIGHT|Graphics.BASELINE);
    }

   

 
}
