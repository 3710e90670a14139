/*
 * Draws the title menu. A rectangle grows from the screen centre while input is switched off, a
 * cloud strip scrolls left in a loop, fixed school and title images sit above the highlighted
 * choice, and two hand images frame the bottom. onKey moves select through 0 to 4, and paint shows
 * the matching row of the choice strip. release drops the images and rewinds the reveal; paint
 * reloads the images when it finds them gone.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen2 {
    private Image cloudImage;
    private int cloudWidth;
    private int cloudOffset;
    private Image schoolImage;
    private Image titleImage;
    private Image handImage;
    private Image choiceImage;
    public int select = 0;
    public int clipX = ScreenOffsets.offsetX;
    public int clipY = ScreenOffsets.offsetY;
    public boolean handRaised = false;
    public int choiceStep;
    public int handX;
    public int handRegionX;
    public int handY;
    public int handOffset;

    public MenuScreen2(MainCanvas mainCanvas) {
        loadImages();
    }

    private void loadImages() {
        try {
            this.cloudImage = Image.createImage("/menu/clound.png");
            this.cloudWidth = this.cloudImage.getWidth();
            this.schoolImage = Image.createImage("/menu/school.png");
            this.titleImage = Image.createImage("/menu/title.png");
            this.handImage = Image.createImage("/menu/hand.png");
            this.choiceImage = Image.createImage("/menu/choice.png");
        } catch (IOException ex) {
            System.out.println("menu loadRes has error");
        }

        // Each row of the choice strip is 20 pixels tall. The plain hand sits at x = 12 and the
        // mirrored one at x = 130, both at y = 171.
        this.choiceStep = 20;
        this.handX = 12;
        this.handRegionX = 130;
        this.handY = 171;
        this.handOffset = 3;
    }

    /**
     * Restores the clip, so the reveal runs again on the next paint, which loads the images again.
     */
    public final void release() {
        cloudImage = null;
        schoolImage = null;
        titleImage = null;
        handImage = null;
        choiceImage = null;
        clipX = ScreenOffsets.offsetX;
        clipY = ScreenOffsets.offsetY;
    }

    public final void paint(Graphics graphics) {
        if (cloudImage == null) {
            loadImages();
        }
        // The clip is centred on (88, 104) with half-width clipX and half-height clipY, which grow
        // by 2 and 3 pixels per paint. Once clipX passes 88 the left edge would fall below x = 0,
        // so the reveal stops and input is switched back on.
        if (88 - clipX >= 0) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setClip(88 - clipX, 104 - clipY, 2 * clipX, 2 * clipY);
            clipX += 2;
            clipY += 3;
            MainCanvas.inputEnabled = false;
        } else {
            MainCanvas.inputEnabled = true;
        }

        // Two copies drawn side by side (anchor 20, TOP|LEFT) move left 2 pixels per paint. When
        // the first copy has fully left the screen, the offset snaps back to 0, so the strip
        // repeats. The school image is bottom-left anchored (36) at y = 208, and the title is
        // top-centred (17) at x = 88.
        graphics.drawImage(cloudImage, cloudOffset, 0, 20);
        graphics.drawImage(cloudImage, cloudOffset + cloudWidth, 0, 20);
        graphics.drawImage(schoolImage, 0, 208, 36);
        graphics.drawImage(titleImage, 88, 0, 17);

        // Strip rows are not in select order: select 0 uses row 0, selects 2 to 4 use rows 1 to 3,
        // and select 1 uses row 4. The 93 by 20 row is drawn bottom-centred (anchor 33) at (88,
        // 188).
        switch (select) {
        case 0:
            graphics.drawRegion(choiceImage, 0, 0, 93, choiceStep, 0, 88, 188, 33);
            break;

        case 1:
            graphics.drawRegion(choiceImage, 0, 4 * choiceStep, 93, choiceStep, 0, 88, 188, 33);
            break;

        case 2:
            graphics.drawRegion(choiceImage, 0, choiceStep, 93, choiceStep, 0, 88, 188, 33);
            break;

        case 3:
            graphics.drawRegion(choiceImage, 0, 2 * choiceStep, 93, choiceStep, 0, 88, 188, 33);
            break;

        case 4:
            graphics.drawRegion(choiceImage, 0, 3 * choiceStep, 93, choiceStep, 0, 88, 188, 33);
            break;
        }

        if (handRaised) {
            graphics.drawImage(handImage, handX, handY, 0);
            // The second hand is the leftmost 38 by 16 part of the same image, mirrored with
            // transform 2.
            graphics.drawRegion(handImage, 0, 0, 38, 16, 2, handRegionX, handY, 0);
        } else {
            // When not raised, both hands sit handOffset pixels further out.
            graphics.drawImage(handImage, handX - handOffset, handY, 0);
            graphics.drawRegion(handImage, 0, 0, 38, 16, 2, handRegionX + handOffset, handY, 0);
        }

        cloudOffset -= 2;
        if (cloudOffset + cloudWidth <= 0) {
            cloudOffset = 0;
        }
    }

    /**
     * Key 8 lowers select and key 9 raises it; both wrap within 0 to 4.
     */
    public final void onKey(int keyCode) {
        if (keyCode == 8) {
            this.select--;
            if (this.select == -1) {
                this.select = 4;
            }
        } else if (keyCode == 9) {
            this.select++;
            if (this.select == 5) {
                this.select = 0;
            }
        }
    }
}
