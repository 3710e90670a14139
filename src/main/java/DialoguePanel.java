/*
 * Once the constructor has chosen the script and layout, paint and advance work together through
 * three shared fields: step picks the line, textOffset scrolls it, and textLength holds its
 * wrapped line count. paint wraps the current line to textWidth and draws it at the scrolled
 * offset beside one portrait. It fills textLength the first time it draws a step after a reset.
 * advance scrolls two lines per key 12, moves to the next step once the text has run out, and
 * after the last step either hands the keys back to the room or changes the boss room's state.
 * Until paint has measured a step, textLength is 0, so a single key 12 skips that line.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one scripted conversation a line at a time: a speaker portrait on one side and the wrapped
 * line beside it. Key presses scroll the text and step through the script. The script and layout
 * are picked once, in the constructor, from the owner's mode and the hero's story stage.
 */
public final class DialoguePanel {
    /**
     * Supplies the mode, the room or boss room whose story stage this panel reads and whose mode
     * or state it sets, and the shared portrait image.
     */
    public GameContext owner;
    /**
     * Cached by the first paint that finds each one null and never cleared here; portrait and
     * portraitFrame2 are drawn on the right at imageX, altPortrait on the left at altImageX.
     */
    public Image portrait, portraitFrame2, altPortrait;
    /**
     * Wrapped lines of the current step, rebuilt on every paint rather than once per step.
     */
    public String[] currentLines;
    /**
     * Script chosen by chooseDialogue. step indexes it, and advance ends the conversation when
     * step reaches its length.
     */
    public String[] dialogue;

    public int imageY;
    private int textWidth;
    /**
     * Vertical scroll of the text in pixels, always 0 or negative. advance lowers it by two line
     * spacings per key 12, and every paint routine passes it to drawLines.
     */
    private int textOffset;
    private int textY;
    private int lineSpacing;
    private int boxHeight;
    public int imageX;
    public int altImageX;
    public int altImageY;
    private int textX;
    private int altTextX;
    private int altTextY;
    /**
     * Wrapped line count of the current step, 0 until paint measures it. advance clears it
     * whenever step moves on, so the next line is measured afresh.
     */
    public int textLength;
    /**
     * Index of the current line in dialogue. Each paint routine maps it to a portrait and a side.
     */
    public int step;

    public DialoguePanel(GameContext gameContext) {
        this.owner = gameContext;
        this.chooseDialogue();
    }

    /**
     * Key 12 scrolls and steps through the script, key 100 quits it, and any other key is ignored.
     */
    public final void advance(int inputKey) {
        switch (inputKey) {
        case 12:
            // Scrolls two lines (30 pixels) per press. With textLength 5, the first press gives
            // offset -30 and relative -2, which is not below -3. The second press gives -60 and
            // -4, which is below -3, so the step advances. Any line of three or fewer wrapped
            // lines advances on the first press.
            this.textOffset -= 2 * this.lineSpacing;
            int relativeOffset = this.textOffset / this.lineSpacing;

            // Clearing offset and length here makes the next paint draw the new line from offset 0
            // and count its wrapped lines again.
            if (relativeOffset < -this.textLength + 2) {
                this.textOffset = 0;
                this.textLength = 0;
                this.step++;
            }

            // Reached only right after the increment above, so offset and length are already zero
            // here. In a room the room takes the keys back; in the boss room the scene moves to
            // state 2.
            if (this.step == this.dialogue.length) {
                // Rewinding step keeps a later paint or advance from indexing one past the end of
                // the script.
                this.step = 0;
                if (owner.bossRoom == null) {
                    this.owner.room.roomId = this.owner.room.previousMode;
                } else {
                    this.owner.bossRoom.state = GameScene.STATE_FIGHT_TRANSITION;
                }
                return;
            }
            break;

        // Ends the conversation at once. In a room the room takes the keys back; in the boss room
        // the scene resumes at its own previousState rather than state 2.
        case 100:
            if (this.owner.bossRoom == null) {
                this.owner.room.roomId = this.owner.room.previousMode;
            } else {
                this.owner.bossRoom.state = this.owner.bossRoom.previousState;
            }
            this.textOffset = 0;
            this.step = 0;
            break;
        }
    }

    /**
     * Picks the drawing routine from the same story stage that chose the script in
     * chooseDialogue, so each routine's step cases fit exactly one script. The stage is read
     * through the room, or else through the boss room. A stage with no routine draws nothing.
     */
    public final void paint(Graphics graphics) {
        // A non-null room decides the branch, so stages 5 and 6 are drawn only when room is null.
        if (this.owner.room != null) {
            switch (this.owner.room.game.hero.stage) {
            case 2:
                this.paintSequenceE(graphics);
                break;

            case 3:
                this.paintSequenceD(graphics);
                break;

            case 1:
                this.paintSequenceF(graphics);
                break;

            case 0:
                this.paintSequenceH(graphics);
                break;

            case 4:
                this.paintSequenceC(graphics);
                break;
            }
        } else {
            switch (this.owner.bossRoom.game.hero.stage) {
            case 5:
                this.paintSequenceB(graphics);
                break;

            case 6:
                this.paintSequenceA(graphics);
            }
        }
    }

    /**
     * Draws the 22-line script from loadIntroDialogue, steps 0 to 21; every step falls into
     * exactly one of the three cases. Each speaker keeps one image: steps 0, 3, 5, ... use the
     * frame at x = 34, the hero's steps use the left image, and steps 2, 7, 9, ... use the frame
     * at x = 102.
     */
    private void paintSequenceA(Graphics graphics) {
        try {
            if (this.portrait == null) {
                // Each 34 by 35 frame is cut from the sheet and cached, so the file is read only
                // on paints where the frame is still null. A load failure leaves the frame null
                // and is only printed.
                Image sprite = Image.createImage("/npc/DTX.png");
                this.portrait = Image.createImage(sprite, 34, 0, 34, 35, 0);
            }

            if (this.portraitFrame2 == null) {
                Image sprite = Image.createImage("/npc/DTX.png");
                this.portraitFrame2 = Image.createImage(sprite, 102, 0, 34, 35, 0);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The left-hand portrait is the hero's first face image.
        if (this.altPortrait == null) {
            this.altPortrait = this.owner.bossRoom.game.hero.frameImages[0];
        }

        switch (this.step) {
        case 0:
        case 3:
        case 5:
        case 10:
        case 13:
        case 15:
        case 18:
        case 20:
            // Speaker on the right: the portrait sits at (132, 162) and the text starts at x = 14,
            // so 102 pixels of text end at x = 116, left of the portrait.
            graphics.drawImage(this.portrait, this.imageX, this.imageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.textX, this.textY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            // Counted only once per step because advance compares the scroll against this count;
            // later paints rewrap the line but keep the first count.
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        case 1:
        case 4:
        case 6:
        case 8:
        case 11:
        case 14:
        case 16:
            // Hero on the left at (14, 162): the 34-pixel portrait ends at x = 48 and the text
            // starts at x = 58, leaving a 10-pixel gap.
            graphics.drawImage(this.altPortrait, this.altImageX, this.altImageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.altTextX, this.altTextY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        case 2:
        case 7:
        case 9:
        case 12:
        case 17:
        case 19:
        case 21:
            graphics.drawImage(this.portraitFrame2, this.imageX, this.imageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.textX, this.textY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;
        }
    }

    /**
     * Draws the five-line script from loadBrotherDialogue: even steps show the hero on the left,
     * odd steps show the owner's portrait image on the right.
     */
    private void paintSequenceB(Graphics graphics) {
        if (this.portrait == null) {
            this.portrait = this.owner.portraitImage;
        }

        if (this.altPortrait == null) {
            this.altPortrait = this.owner.bossRoom.game.hero.frameImages[0];
        }

        switch (this.step) {
        case 0:
        case 2:
        case 4:
            graphics.drawImage(this.altPortrait, this.altImageX, this.altImageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.altTextX, this.altTextY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        case 1:
        case 3:
            graphics.drawImage(this.portrait, this.imageX, this.imageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.textX, this.textY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;
        }
    }

    /**
     * Draws the script from loadPingDialogue, using the frames at x = 0 and x = 68 of the same
     * sheet.
     */
    private void paintSequenceC(Graphics graphics) {
        try {
            if (this.portrait == null) {
                Image sprite = Image.createImage("/npc/DTX.png");
                this.portrait = Image.createImage(sprite, 0, 0, 34, 35, 0);
            }

            if (this.portraitFrame2 == null) {
                Image sprite = Image.createImage("/npc/DTX.png");
                this.portraitFrame2 = Image.createImage(sprite, 68, 0, 34, 35, 0);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (this.altPortrait == null) {
            this.altPortrait = this.owner.room.game.hero.frameImages[0];
        }

        // Nine steps, 0 to 8, one case per speaker in the script: step 1 uses the x = 0 frame,
        // even steps from 2 use the hero image, and steps 0, 3, 5 and 7 use the x = 68 frame.
        switch (this.step) {
        case 1:
            graphics.drawImage(this.portrait, this.imageX, this.imageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.textX, this.textY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        case 2:
        case 4:
        case 6:
        case 8:
            graphics.drawImage(this.altPortrait, this.altImageX, this.altImageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.altTextX, this.altTextY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        case 0:
        case 3:
        case 5:
        case 7:
            graphics.drawImage(this.portraitFrame2, this.imageX, this.imageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.textX, this.textY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;
        }
    }

    /**
     * Draws the eleven-line script from loadPingRescueDialogue: even steps 0 to 10 show the hero
     * on the left, odd steps 1 to 9 show the owner's portrait on the right.
     */
    private void paintSequenceD(Graphics graphics) {
        if (this.portrait == null) {
            this.portrait = this.owner.portraitImage;
        }

        if (this.altPortrait == null) {
            this.altPortrait = this.owner.room.game.hero.frameImages[0];
        }

        switch (this.step) {
        case 0:
        case 2:
        case 4:
        case 6:
        case 8:
        case 10:
            graphics.drawImage(this.altPortrait, this.altImageX, this.altImageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.altTextX, this.altTextY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        case 1:
        case 3:
        case 5:
        case 7:
        case 9:
            graphics.drawImage(this.portrait, this.imageX, this.imageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.textX, this.textY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;
        }
    }

    /**
     * Draws the two-line script from loadPingHelpDialogue: step 0 is on the right with the owner's
     * portrait, step 1 is on the left with the hero.
     */
    private void paintSequenceE(Graphics graphics) {
        if (this.portrait == null) {
            this.portrait = this.owner.portraitImage;
        }

        if (this.altPortrait == null) {
            this.altPortrait = this.owner.room.game.hero.frameImages[0];
        }

        switch (this.step) {
        case 0:
            graphics.drawImage(this.portrait, this.imageX, this.imageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.textX, this.textY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        case 1:
            graphics.drawImage(this.altPortrait, this.altImageX, this.altImageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.altTextX, this.altTextY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;
        }
    }

    /**
     * Draws the ten-line script from loadWeeDialogue, steps 0 to 9: the hero on even steps, the
     * owner's portrait on odd ones.
     */
    private void paintSequenceF(Graphics graphics) {
        if (this.portrait == null) {
            this.portrait = this.owner.portraitImage;
        }

        if (this.altPortrait == null) {
            this.altPortrait = this.owner.room.game.hero.frameImages[0];
        }

        switch (this.step) {
        case 0:
        case 2:
        case 4:
        case 6:
        case 8:
            graphics.drawImage(this.altPortrait, this.altImageX, this.altImageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.altTextX, this.altTextY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        case 1:
        case 3:
        case 5:
        case 7:
        case 9:
            graphics.drawImage(this.portrait, this.imageX, this.imageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.textX, this.textY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;
        }
    }

    /**
     * Draws the seven-line script from loadWeeStressDialogue: steps 0 to 5 alternate between the
     * hero and the owner's portrait, and step 6, the closing hint, has no portrait.
     */
    private void paintSequenceH(Graphics graphics) {
        if (this.portrait == null) {
            this.portrait = this.owner.portraitImage;
        }

        if (this.altPortrait == null) {
            this.altPortrait = this.owner.room.game.hero.frameImages[0];
        }

        switch (this.step) {
        case 0:
        case 2:
        case 4:
            graphics.drawImage(this.altPortrait, this.altImageX, this.altImageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.altTextX, this.altTextY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        case 1:
        case 3:
        case 5:
            graphics.drawImage(this.portrait, this.imageX, this.imageY, 0);
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.textX, this.textY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;

        // No image is drawn for this step; the text still starts at the hero-side x = 58, as if a
        // portrait were there.
        case 6:
            this.currentLines = TextRenderer.wrap(this.dialogue[this.step], TextRenderer.font, this.textWidth);
            TextRenderer.drawLines(graphics, this.currentLines, TextRenderer.font, this.altTextX, this.altTextY,
                    this.lineSpacing, this.boxHeight, this.textOffset, 0xFFFFFF);
            if (this.textLength == 0) {
                this.textLength = this.currentLines.length;
            }
            break;
        }
    }

    /**
     * Mode 0 reads the story stage through the boss room; modes 1 and 2 through the room. These
     * stage-to-script pairs must match the stage-to-routine pairs in paint. An unlisted mode or
     * stage leaves dialogue unset.
     */
    private void chooseDialogue() {
        switch (this.owner.mode) {
        case 0:
            switch (this.owner.bossRoom.game.hero.stage) {
            case 5:
                this.loadBrotherDialogue();
                break;

            case 6:
                this.loadIntroDialogue();
                break;
            }
            break;

        case 1:
            switch (this.owner.room.game.hero.stage) {
            case 4:
                this.loadPingDialogue();
                break;

            case 1:
                this.loadWeeDialogue();
                break;

            case 0:
                this.loadWeeStressDialogue();
                break;
            }
            break;

        case 2:
            switch (this.owner.room.game.hero.stage) {
            case 3:
                this.loadPingRescueDialogue();
                break;

            case 2:
                this.loadPingHelpDialogue();
                break;
            }
            break;
        }

        // Runs whatever was picked, so step, textLength and textOffset start at zero and the
        // layout fields are set even when no script matched.
        this.resetLayout();
    }

    private void resetLayout() {
        this.altImageX = 14;
        this.altImageY = 162;
        this.textWidth = 102;
        this.step = 0;
        this.textLength = 0;
        this.imageX = 132;
        this.imageY = 162;
        this.altTextX = 58;
        this.altTextY = 166;
        this.textX = 14;
        this.textY = 166;
        this.boxHeight = 40;
        this.lineSpacing = 15;
        this.textOffset = 0;
    }

    /**
     * Only sets dialogue: chooseDialogue resets step and scroll afterwards through resetLayout.
     * Chosen for stage 6 in mode 0 and drawn by paintSequenceA.
     */
    public final void loadIntroDialogue() {
        this.dialogue = new String[]{
            "Violet:  Ian!",
            "Andy:  He?",
            "Ian:  Sister?",
            "Violet: Ian, you ok?  I finally see you.",
            "Andy: Violet, isn’t he who has killed the students?",
            "Violet:  Yes, he is my brother. I do not believe my brother would have killed so many people. "
                    + "I wanted to solve the mystery. Thus I asked to be the reporter of this project.",
            "Andy: -------",
            "Ian’s Spirit:  My friends and I played the game of calling back the spirits in the room. "
                    + " And the spirit of Uncle Sam was called back.  He hated the school.",
            "Andy: Uncle Sam?",
            "Ian’s Spirit: When I was possessed by Un cle Sam’s Spirt, I got to know his past.  Before the school was built, "
                    + "the developer acquired the land by forcing people to move out.  Headmaster Chen set fire to Uncle Sam’s house and killed his wife and son. "
                    + "Uncle Sam committed suicide att he school ground.",
            "Violet:  Then why did you kill people?",
            "Andy: Violet, let him continue.",
            "Ian’s Spirit:  I feel bad too.",
            "Violet:.......",
            "Andy: Ian, all is over. Your sister will forgive you. She loves you.",
            "Violet:......",
            "Andy: Tell us more.",
            "Ian’s Spirit:  When we were playing the game, we found ourselves at a deserted corner of the school. "
                    + "All my classmates were captured by the evil spirits. Then I saw all teachers and classmates became zombies. "
                    + "I took a knife and killed all the zombies. I didn’t know I was killing people. "
                    + "I committed suicide and my spirit was kept in captive by Uncle Sam.",
            "Violet: Ian, you are a good boy.",
            "Ian’s Spirit: Sister!",
            "Violet:  Ian, Sister loves you.",
            "Ian’s Spirit:  Sis, me too."
        };
    }

    /**
     * Chosen for stage 5 in mode 0 and drawn by paintSequenceB, which covers its five steps.
     */
    public final void loadBrotherDialogue() {
        this.dialogue = new String[]{
            "Andy: Violet, you ok?",
            "Violet: I am ok. I saw my brother earlier.",
            "Andy:  Your brother?",
            "Violet: Yes, my brother. He was in great pain. I wanted to help him but I could not move.",
            "Andy:  You were controlled by the devil just now."
        };
    }

    /**
     * Chosen for stage 4 in mode 1 and drawn by paintSequenceC.
     */
    public final void loadPingDialogue() {
        this.dialogue = new String[]{
            "Wee: Ping?  You ok?",
            "Ping: ......",
            "Andy: Let her rest. She will be ok.",
            "Wee:  Good. I still have water here.",
            "Andy: Wee, you look after Ping. I go and look for Violet.",
            "Wee:  It is risky. I go with you.",
            "Andy: You stay here and look after Ping. I am ok.",
            "Wee: Hope it is all over soon. Take care.",
            "Andy: Yes, I will find her soon."
        };
    }

    /**
     * Chosen for stage 3 in mode 2 and drawn by paintSequenceD.
     */
    public final void loadPingRescueDialogue() {
        this.dialogue = new String[]{
            "Andy: Ping!  Ping?",
            "Ping: .......",
            "Andy:  Ping, wake up!  Ping!",
            "Ping:  No!  No!",
            "Andy:  Ping! Is ok, is ok. It’s me, Andy.",
            "Ping:  Oh, it is you, Andy!",
            "Andy:  Is ok now. Are you hurt?",
            "Ping:  I am ok.....",
            "Andy:  Where is Violet?",
            "Ping:  Violet?  Oh, quick, go and save Violet. She has been dragged into Room 307. That place is terrible!",
            "Andy: Ok. Come. Let’s go."
        };
    }

    /**
     * Chosen for stage 2 in mode 2 and drawn by paintSequenceE.
     */
    public final void loadPingHelpDialogue() {
        this.dialogue = new String[]{
            "Ping:  Help!  Help!  No!",
            "Andy:  Stop!"
        };
    }

    /**
     * Chosen for stage 1 in mode 1 and drawn by paintSequenceF.
     */
    public final void loadWeeDialogue() {
        this.dialogue = new String[]{
            "Andy:  Wee?  Wee?",
            "Wee:  Andy, you ok?",
            "Andy:  I am ok.  Quick, tell me, what has happened?",
            "Wee:  ...we didn’t start from headmaster’s room but at room 307 but it was locked. "
                    + "Suddnely we lost conciousness. Then we found ourselves in the field, going back to the day when killing took place. "
                    + "We saw how it had happened but we could not stop. We were not in existence. We lost each other.",
            "Andy:  Where are Ping and Violet?",
            "Wee: I saw someone dragged them into the common room. I ran and hit myself here, then fainted. ",
            "Andy: Ok, you wait here. I go to coomon room.  Don’t open the door at all.",
            "Wee:  Ok.",
            "Andy: If i am back, I will call your name and you respond with yours.",
            "Wee:  Ok."
        };
    }

    /**
     * Chosen for stage 0 in mode 1 and drawn by paintSequenceH; its last line is the one drawn
     * without a portrait.
     */
    public final void loadWeeStressDialogue() {
        this.dialogue = new String[]{
            "Andy:  Who is there?",
            "Wee:  Don’t come near! Go away!",
            "Andy:  Are you Wee?  Wee?",
            "Wee:  No! I don’t know!  I am innocent!",
            "Andy:  Wee, what has happened? Where are Violet and Ping?",
            "Wee:  No! Don’t harm me!",
            "Hint: Wee is under great mental stress. He needs some tranquilizers"
        };
    }
}
