import javax.microedition.lcdui.Graphics;

public final class TextLabel {

    public BattleState game;
    public String text;
    public String[] lines; 
    
    public int textY;
    public int textX; 
    public int alignment;
    public int lineSpacing;
    public int fontSize;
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
    	// The layout is chosen once, from nextState at construction: state 10 gets a narrower box.
    	switch (game.pendingState) {
    	case 10:
    		textY=73;
    		textX=161;
    		textWidth=88;break;
		default:
			textWidth = 146;    
	        textY = 14;
	        textX = 166;
			break;
		}
        
        // Wrapping happens only here, so changing text later does not rewrap lines.
        lines = TextRenderer.wrap(text, TextRenderer.font, textWidth);
        
        fontSize = 12;     
        lineSpacing = 10 + 30; 
        alignment = 0;
        textColor = 0xFFFFFF;
    }

   
    public final void render( Graphics g) {
        TextRenderer.drawLines(g, lines, TextRenderer.font, textY, textX, fontSize, lineSpacing, alignment, textColor);
    }
}
