/*
 * Loads two images once in the constructor and draws both on each paint: the set background at the
 * top-left corner, and the end background centred on (88, 104), since anchor 3 is HCENTER|VCENTER.
 * If loading fails, the stack trace is printed and the images stay null. release drops both
 * images.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackgroundScreen {
    public Image setBackground;
    public Image endBackground;

    public BackgroundScreen(MainCanvas mainCanvas) {
        try {
            this.setBackground = Image.createImage("/set/bg.png");
            this.endBackground = Image.createImage("/end/bg2.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void paint(Graphics graphics) {
        graphics.drawImage(setBackground, 0, 0, 0);
        graphics.drawImage(endBackground, 88, 104, 3);
    }

    public final void release() {
        setBackground = null;
        endBackground = null;
    }
}
