/*
 * Holds a text block whose wrap width and position are chosen from game.pendingState at
 * construction. It wraps the text once into lines and draws them through TextRenderer.drawLines in
 * a fixed-height box.
 */
import javax.microedition.lcdui.Graphics;

public final class TextLabel {

    public BattleState game;
    public String text;
    public String[] lines; 
    
    public int textX;
    public int textY; 
    public int scrollOffset;
    public int boxHeight;
    public int lineHeight;
    public int textColor;

    public int textWidth;

    public TextLabel(BattleState game, String text) {
        this.game = game;
        this.text = text;
        init();
    }

    private void init() {
        initStyle();
    }

    private void initStyle() {
    	// The layout is chosen once, from pendingState at construction: state 10 gets a narrower box.
    	switch (game.pendingState) {
    	// x=73, y=161 with an 88-px width.
    	case 10:
    		textX=73;
    		textY=161;
    		textWidth=88;break;
		default:
			textWidth = 146;    
	        textX = 14;
	        textY = 166;
			break;
		}
        
        // Wrapping happens only here, so assigning text later does not change lines.
        lines = TextRenderer.wrap(text, TextRenderer.font, textWidth);
        
        lineHeight = 12;     
        // The box is 40 px tall, which is room for about three 12-px lines.
        boxHeight = 10 + 30; 
        // Drawing starts from the first wrapped line.
        scrollOffset = 0;
        textColor = 0xFFFFFF;
    }

   
    public final void render( Graphics g) {
        TextRenderer.drawLines(g, lines, TextRenderer.font, textX, textY, lineHeight, boxHeight, scrollOffset, textColor);
    }
}
