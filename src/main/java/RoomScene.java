/*
 * Loads and runs one indoor room of a MIDP game: the constructor picks a background image by room
 * id, then may add an effect animation or an NPC, depending on the hero's progress in game.hero
 * and on random rolls. handleKey moves a player marker over the background in steps of 4 and, on
 * the action key, checks a fixed list of rectangular hotspots that grant items, advance
 * game.hero.stage, show a TextLabel hint, open the NPC sub-scene or leave through the door. roomId
 * doubles as an input mode, with previousMode holding the room while a hint or the NPC owns the
 * keys. paint draws background, NPC, effect, player and hint in that order, and it runs the same
 * hotspot tests every frame to decide whether to show the info icon. Results reach the rest of the
 * game only through shared BattleState fields such as pendingState, fight, effectActive and the
 * hero's item cells.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomScene {

	public RoomScene(BattleState battlestate, int i)
	{
		// -1 means no key has been pressed yet; handlePlayerKey sets 1 to 4 for left, right, up
		// and down.
		facing = -1;
		roomId = i;
		game = battlestate;
		// loadScene must run first because it sets sceneImage and playerImage. updateSceneSize,
		// which it calls, reads both images, so roomId has to be one of the cases 1 to 22.
		loadScene();
		loadInfoImage();
		resetPosition();
		// The item in cells[2], which showCameraHint unlocks, is refilled on entering any of the
		// rooms below, but only after it has been found.
		if(game.hero.cells[2].available)
			restockItemTwo();
	}

	private void restockItemTwo()
	{
		switch(roomId)
		{
		default:
			break;

		case 2: // '\002'
		case 4: // '\004'
		case 9: // '\t'
		case 13: // '\r'
		case 19: // '\023'
		case 22: // '\026'
			game.hero.cells[2].count = game.hero.cells[2].maxCount;
			break;
		}
	}

	private void loadInfoImage()
	{
		try
		{
			infoImage = Image.createImage("/cl/info.png");
		}
		catch(IOException ioexception)
		{
			System.out.println("no ok");
		}
		// infoWidth is used by paintPlayer to decide which side of the player the icon goes.
		infoWidth = infoImage.getWidth();
		infoImage.getHeight();
	}

	private void resetPosition()
	{
		// The background is drawn with anchor 6 (LEFT|VCENTER), so sceneX is its left edge and
		// sceneY is its vertical centre. The player starts at x 88, half the 176-pixel screen
		// width.
		sceneX = 0;
		sceneY = 104;
		playerX = 88;
		playerY = 104;
	}

	/**
	 * Each loader below sets sceneImage and, through loadCommonImages, the footer and player
	 * images. Some loaders also roll for an effect or build an NPC, and the sizes are read only
	 * after that.
	 */
	private void loadScene()
	{
		switch(roomId)
		{
		default:
			break;

		case 1: // '\001'
			loadCenterScene();
			break;

		case 2: // '\002'
			loadJzys1Scene();
			break;

		case 3: // '\003'
			loadJzys2Scene();
			break;

		case 4: // '\004'
			loadJwcScene();
			break;

		case 5: // '\005'
			loadXzsScene();
			break;

		case 6: // '\006'
			loadBjsScene();
			break;

		case 7: // '\007'
			loadCs1Scene();
			break;

		case 8: // '\b'
			loadCs2Scene();
			break;

		case 9: // '\t'
			loadHwzxScene();
			break;

		case 10: // '\n'
			loadHxjsScene();
			break;

		case 11: // '\013'
			loadMsjsScene();
			break;

		case 12: // '\f'
			loadSwjsScene();
			break;

		case 13: // '\r'
			loadWljsScene();
			break;

		case 14: // '\016'
			loadYyjsScene();
			break;

		case 15: // '\017'
			loadXsjs1Scene();
			break;

		case 16: // '\020'
			loadXsjs2Scene();
			break;

		case 17: // '\021'
			loadXsjs3Scene();
			break;

		case 18: // '\022'
			loadCws1Scene();
			break;

		case 19: // '\023'
			loadCws2Scene();
			break;

		case 20: // '\024'
			loadCws3Scene();
			break;

		case 21: // '\025'
			loadGsfScene();
			break;

		case 22: // '\026'
			loadPdsScene();
			break;
		}
		updateSceneSize();
	}

	private void loadPdsScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/pds.png");
			// showEngineHint sets engineStarted in this same room, so the effect appears only on
			// later visits.
			if(game.hero.engineStarted)
				setupEffect(2);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadGsfScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/gsf.png");
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadCws3Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/cws3.png");
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadCws2Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/cws2.png");
			// Whatever value is stored here is replaced by the real image width in
			// updateSceneSize, which runs after every loader.
			playerWidth = (game.random.nextInt() >>> 1) % 100;
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadCws1Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/cws1.png");
			// Unlike rooms 15 and 16, this room always gets effect 0, with no random roll.
			setupEffect(0);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadXsjs3Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/xsjs3.png");
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadCommonImages()
	{
		try
		{
			footerImage = Image.createImage("/cl/by.png");
			playerImage = Image.createImage("/cl/fdj.png");
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7Dplayer img \u51FA\u9519");
		}
	}

	private void updateSceneSize()
	{
		// These sizes bound the player's movement in handlePlayerKey and the info icon's placement
		// in paintPlayer.
		sceneHeight = sceneImage.getHeight();
		sceneWidth = sceneImage.getWidth();
		playerWidth = playerImage.getWidth();
		playerImage.getHeight();
	}

	private void loadXsjs2Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/xsjs2.png");
			// The unsigned shift drops the sign bit, so the remainder is 0 to 99 and the test
			// passes about half the time.
			if((game.random.nextInt() >>> 1) % 100 < 50)
				setupEffect(0);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadXsjs1Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/xsjs1.png");
			if((game.random.nextInt() >>> 1) % 100 < 50)
				setupEffect(0);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadYyjsScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/yyjs.png");
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadWljsScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/wljs.png");
			// Stages 0, 1, 3 and 4 pass here. setupNpc(1) first rewrites any stage below 3 in this
			// room to 0 or 1.
			if(game.hero.stage < 2 || game.hero.stage == 3 || game.hero.stage == 4)
				setupNpc(1);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	/**
	 * The first switch moves the story forward by room before the NPC type decides whether to
	 * build anything. In room 4, stage 1 becomes 3. In room 13, a stage below 3 becomes 1 if
	 * cells[6] is available and 0 otherwise.
	 */
	private void setupNpc(int i)
	{
		switch(roomId)
		{
		case 4: // '\004'
			if(game.hero.stage == 1)
				game.hero.stage = 3;
			break;

		case 13: // '\r'
			if(game.hero.stage < 3)
				if(!game.hero.cells[6].available)
					game.hero.stage = 0;
				else
					game.hero.stage = 1;
			break;
		}
		switch(i)
		{
		case 2: // '\002'
			if(game.hero.stage == 3)
			{
				// Only stage 3 gets an NPC here. Because room 4 first turns stage 1 into 3, both
				// stages that loadJwcScene admits end up with an NPC.
				npc = new GameContext(this, i);
				npcX = 93;
				npcY = 101;
			}
			break;

		case 1: // '\001'
			if(game.hero.stage == 0 || game.hero.stage == 1 || game.hero.stage == 3 || game.hero.stage == 4)
			{
				// Entering room 13 at stage 3 moves it to 4. The body image below is then loaded
				// in that same call.
				if(game.hero.stage == 3)
					game.hero.stage = 4;
				npc = new GameContext(this, i);
				npcX = 132;
				npcY = 100;
				if(game.hero.stage == 4)
					try
					{
						// A 23x49 region is cut from x 28, y 0 of the sheet. paintNpc draws it
						// only while stage is 4 or more.
						npcBodyImage = Image.createImage(Image.createImage("/npc/npcBody.png"), 28, 0, 23, 49, 0);
						npcBodyX = 77;
						npcBodyY = 100;
					}
					catch(IOException ioexception)
					{
						ioexception.printStackTrace();
					}
				break;
			}
			break;
		}
	}

	private void loadSwjsScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/swjs.png");
			if((game.random.nextInt() >>> 1) % 100 < 50)
				setupEffect(5);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadMsjsScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/msjs.png");
			if((game.random.nextInt() >>> 1) % 100 < 50)
				setupEffect(3);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadHxjsScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/hxjs.png");
			if((game.random.nextInt() >>> 1) % 100 < 50)
				setupEffect(4);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadHwzxScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/hwzx.png");
			if((game.random.nextInt() >>> 1) % 100 < 50)
				setupEffect(1);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadCs2Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/cs2.png");
			if(game.hero.engineStarted)
				setupEffect(2);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadCs1Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/cs1.png");
			if(game.hero.engineStarted)
				setupEffect(2);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadBjsScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/bjs.png");
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadXzsScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/xzs.png");
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadJwcScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/jwc.png");
			System.out.println("wwwwwwwwwwwwwwwwwwwwww");
			// With stage 1 or 3, setupNpc(2) creates the NPC and effect 7 starts. While that
			// effect runs, the action key starts a fight before any hotspot, including the NPC
			// spot, is checked.
			if(game.hero.stage == 1 || game.hero.stage == 3)
			{
				setupNpc(2);
				setupEffect(7);
			}
			System.out.println("444444444444444444444444444");
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	/**
	 * Only the first frame of the animation is stored and drawn. effectActive stays set until
	 * useDoor clears it on leaving through a door.
	 */
	private void setupEffect(int i)
	{
		effect = new EffectAnimation(game, i);
		effectImage = effect.frames[0];
		game.effectActive = true;
		switch(i)
		{
		case 0: // '\0'
		case 2: // '\002'
		case 3: // '\003'
		case 4: // '\004'
		case 5: // '\005'
		case 6: // '\006'
			// The cases differ only in y: effect 7 sits at (49, 91), and the listed cases 0 to 6
			// sit at (49, 80).
			effectX = 49;
			effectY = 80;
			break;

		case 1: // '\001'
			effectX = 49;
			effectY = 80;
			break;

		case 7: // '\007'
			effectX = 49;
			effectY = 91;
			break;
		}
	}

	private void loadJzys2Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/jzys2.png");
			if((game.random.nextInt() >>> 1) % 100 < 50)
				setupEffect(1);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadJzys1Scene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/jzys1.png");
			setupEffect(1);
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	private void loadCenterScene()
	{
		try
		{
			sceneImage = Image.createImage("/cl/center.png");
			loadCommonImages();
		}
		catch(IOException ioexception)
		{
			System.out.println("\u52A0\u8F7D\u6559\u5BA4\u5185\u573A\u666F\u51FA\u9519");
		}
	}

	public final void paint(Graphics g)
	{
		System.out.println((new StringBuffer()).append("index:").append(game.hero.stage).toString());
		System.out.println((new StringBuffer()).append("i_cl_id:").append(roomId).toString());
		System.out.println((new StringBuffer()).append("clMain.byt_main_cloor_ID:").append(game.defaultState).toString());
		System.out.println((new StringBuffer()).append("i_cur_cl_out:").append(savedFloor).toString());
		System.out.println((new StringBuffer()).append("clMain.i_cur_floor_index:").append(game.floor).toString());
		// Later calls draw on top of earlier ones, so hints cover the player, and the player
		// covers effects and the NPC.
		paintBackground(g);
		paintNpc(g);
		paintEffect(g);
		paintPlayer(g);
		paintHint(g);
		if(effect != null)
			System.out.println((new StringBuffer()).append("+++++++++++++++++++").append(effect.frame).toString());
	}

	private void paintNpc(Graphics g)
	{
		System.out.println((new StringBuffer()).append("----------------").append(game.hero.stage).toString());
		// Mode 1 is built by setupNpc(1) and mode 2 by setupNpc(2). The dialogue panel is drawn
		// only while roomId is -2, that is, while the NPC sub-scene owns input.
		if(npc != null)
			switch(npc.mode)
			{
			case 1: // '\001'
				g.drawImage(npc.npcImage, npcX, npcY, 0);
				System.out.println("???????????????????????");
				if(roomId == -2)
					npc.panel.paint(g);
				if(game.hero.stage >= 4)
					g.drawImage(npcBodyImage, npcBodyX, npcBodyY, 0);
				break;

			case 2: // '\002'
				if(game.hero.stage == 3)
					g.drawImage(npc.npcImage, npcX, npcY, 0);
				if(roomId == -2)
					npc.panel.paint(g);
				break;
			}
	}

	private void paintHint(Graphics g)
	{
		// Once a hint is dismissed, the label is dropped on the next paint. showCorpseHint relies
		// on that null to restart its message.
		if(hintVisible)
		{
			hint.render(g);
			return;
		}
		if(hint != null)
			hint = null;
	}

	private void paintEffect(Graphics g)
	{
		if(effect != null)
		{
			// When the timer runs out, the effect is released here. From then on, handlePlayerKey
			// goes back to checking hotspots.
			if(effect.timer > 0)
			{
				g.drawImage(effectImage, effectX, effectY, 0);
				return;
			}
			effect = null;
		}
	}

	private void paintPlayer(Graphics g)
	{
		// Anchor 36 is LEFT|BOTTOM, so the footer sits against the bottom of the 208-pixel-high
		// screen.
		if(roomId != -2)
			g.drawImage(footerImage, 0, 208, 36);
		g.drawImage(playerImage, playerX, playerY, 0);
		// isAtExitZone can change hero state, so even this per-frame check can advance the story
		// or set sprayReady.
		if(isAtInteractable())
			if(playerX > 176 - playerWidth - infoWidth)
				g.drawImage(infoImage, playerX - infoWidth, playerY, 0);
			else
				g.drawImage(infoImage, playerX + playerWidth, playerY, 0);
		System.out.println((new StringBuffer()).append("i_player_x:").append(playerX).append(", i_player_y").append(playerY).toString());
	}

	/**
	 * The spots are tested in the same order as the action key in handlePlayerKey, so the icon
	 * shows exactly when a press would do something. While roomId is -1 or -2, no room-specific
	 * test can match.
	 */
	private boolean isAtInteractable()
	{
		if(isAtExitZone())
			return true;
		if(isAtGate())
			return true;
		if(isAtPickaxeSpot())
			return true;
		if(isAtCorpseSpot())
			return true;
		if(isAtCameraSpot())
			return true;
		if(isAtBodySpot())
			return true;
		if(isAtTranquilizerSpot())
			return true;
		if(isAtFirstAidSpot())
			return true;
		if(isAtMedikitSpot())
			return true;
		if(isAtNpcSpot())
			return true;
		if(isAtHammerSpot())
			return true;
		if(isAtStillTalismanSpot())
			return true;
		if(isAtKillTalismanSpot())
			return true;
		return isAtEngineSpot();
	}

	private void paintBackground(Graphics g)
	{
		// The whole 176x208 screen is cleared to black, because the scene image may not cover it.
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
		g.drawImage(sceneImage, sceneX, sceneY, 6);
	}

	/**
	 * roomId doubles as a mode. -1 means a hint is on screen and -2 means the NPC sub-scene owns
	 * input. Both hand the real room back through previousMode. Mode -2 is entered only from spots
	 * that require npc to be non-null, so npc.panel is set here.
	 */
	public final void handleKey(int i)
	{
		switch(roomId)
		{
		default:
			handlePlayerKey(i);
			break;
		case -2:
			npc.panel.advance(i);
			break;
		case -1:
			switch(i)
			{
			default:
				break;
			// Any of the four direction keys or the action key closes the hint and hands control
			// back to the room saved in previousMode.
			case 6: // '\006'
			case 7: // '\007'
			case 8: // '\b'
			case 9: // '\t'
			case 12: // '\f'
				if(hintVisible)
				{
					hintVisible = false;
					roomId = previousMode;
				}
				break;
			}
			break;
		}
	}

	private void handlePlayerKey(int i)
	{
		switch(i)
		{
		default:
			break;
		case 6: // '\006'
			facing = 3;
			// The top limit is the scene's upper edge, sceneY - sceneHeight / 2. The bottom limit
			// also subtracts playerWidth and adds 10. For example, with sceneHeight 80 and
			// playerWidth 20, y may range from 64 to 134.
			if(playerY - 4 >= sceneY - sceneHeight / 2)
				playerY -= 4;
			break;
		case 7: // '\007'
			facing = 4;
			if(playerY + 4 <= (sceneY + sceneHeight / 2) - playerWidth + 10)
				playerY += 4;
			break;
		case 8: // '\b'
			facing = 1;
			// A step is refused rather than shortened, so the player stops up to 3 pixels short of
			// a limit that is not a multiple of 4 away.
			if(playerX - 4 >= sceneX)
				playerX -= 4;
			break;
		case 9: // '\t'
			facing = 2;
			if(playerX + 4 <= (sceneX + sceneWidth) - playerWidth)
				playerX += 4;
			break;
		// While an effect is still running, the action key always starts a fight and never checks
		// any spot. The floor the room was entered from is kept in savedFloor so that useDoor
		// can restore it later, however many fights were fought in the room.
		case 12: // '\f'
			// If the effect has expired but paint has not yet released it, the key press does
			// nothing.
			if(effect != null)
			{
				if(effect.timer > 0)
				{
					fight = new FightScreen(game, 1);
					game.fight = fight;
					// A defaultState of 10 or more is left alone, so savedFloor keeps the last
					// value below 10 that was seen.
					if(game.defaultState < 10)
						savedFloor = game.defaultState;
					game.pendingState = 20;
					game.hero.busy = true;
				}
				break;
			}
			// The first spot that matches wins. The exit is checked before every item spot, so an
			// item inside an exit rectangle could not be taken.
			if(isAtExitZone())
				useDoor();
			else
			if(isAtGate())
				showKeyHint();
			else
			if(isAtPickaxeSpot())
				showPickaxeHint();
			else
			if(isAtCorpseSpot())
				showCorpseHint();
			else
			if(isAtCameraSpot())
				showCameraHint();
			else
			if(isAtBodySpot())
				startNpcChat();
			else
			if(isAtTranquilizerSpot())
				showTranquilizerHint();
			else
			if(isAtFirstAidSpot())
				showFirstAidHint();
			else
			if(isAtMedikitSpot())
				showMedikitHint();
			else
			if(isAtNpcSpot())
				startMiniGame();
			else
			if(isAtHammerSpot())
				showHammerHint();
			else
			if(isAtStillTalismanSpot())
				showStillTalismanHint();
			else
			if(isAtKillTalismanSpot())
				showKillTalismanHint();
			else
			if(isAtEngineSpot())
				showEngineHint();
			break;
		}
	}

	private void showEngineHint()
	{
		// Setting the flag also disables isAtEngineSpot, so the hint can be collected only once.
		// Later visits to rooms 7, 8 and 22 then show effect 2.
		game.hero.engineStarted = true;
		hint = new TextLabel(game, "Hint: Start the engine");
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
	}

	private boolean isAtEngineSpot()
	{
		return roomId == 22 && !game.hero.engineStarted && playerX >= 114 && playerX <= 129 && playerY >= 83 && playerY <= 91;
	}

	private void showKillTalismanHint()
	{
		// The first visit unlocks the item and later visits refill it. The spot's test keeps it
		// active while the count is below maxCount.
		if(!game.hero.cells[4].available)
			game.hero.cells[4].available = true;
		else
			game.hero.cells[4].count = game.hero.cells[4].maxCount;
		hint = new TextLabel(game, "Hint: Obtain the Kill-talisman");
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
	}

	private boolean isAtKillTalismanSpot()
	{
		// Room 19 has two spots in the same x range 61 to 82: this one covers y 114 to 124, and
		// the still-talisman spot covers y 85 to 96.
		return roomId == 19 && (!game.hero.cells[4].available || game.hero.cells[4].count < game.hero.cells[4].maxCount) && playerX >= 61 && playerX <= 82 && playerY >= 114 && playerY <= 124;
	}

	private void showStillTalismanHint()
	{
		if(!game.hero.cells[3].available)
			game.hero.cells[3].available = true;
		else
			game.hero.cells[3].count = game.hero.cells[3].maxCount;
		hint = new TextLabel(game, "Hint: Obtain Still-talisman");
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
	}

	private boolean isAtStillTalismanSpot()
	{
		return roomId == 19 && (!game.hero.cells[3].available || game.hero.cells[3].count < game.hero.cells[3].maxCount) && playerX >= 61 && playerX <= 82 && playerY >= 85 && playerY <= 96;
	}

	private void showHammerHint()
	{
		// No refill branch here: once the hammer is available, isAtHammerSpot stays false for
		// good.
		game.hero.cells[5].available = true;
		hint = new TextLabel(game, "Hint: Got the hammer");
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
	}

	private boolean isAtHammerSpot()
	{
		return roomId == 18 && !game.hero.cells[5].available && playerX >= 29 && playerX <= 44 && playerY >= 88 && playerY <= 127;
	}

	/**
	 * roomId -2 sends keys to npc.panel. The code that returns from it to previousMode is outside
	 * the code shown.
	 */
	private void startMiniGame()
	{
		previousMode = roomId;
		roomId = -2;
	}

	private boolean isAtNpcSpot()
	{
		// Requires the NPC that setupNpc(2) creates, so this spot only works on visits to room 4
		// that started at stage 1 or 3.
		return roomId == 4 && npc != null && playerX >= 99 && playerX <= 105 && playerY >= 104 && playerY <= 111;
	}

	private void showMedikitHint()
	{
		if(!game.hero.cells[8].available)
			game.hero.cells[8].available = true;
		else
			game.hero.cells[8].count = game.hero.cells[8].maxCount;
		hint = new TextLabel(game, "Hint: Got the Medikit");
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
	}

	private boolean isAtMedikitSpot()
	{
		// Room 6 holds three spots in the same x range: first aid at y 83 to 91, medikit at 101 to
		// 109, and tranquilizer, narrower at x 23 to 35, at y 124 to 130.
		return roomId == 6 && (!game.hero.cells[8].available || game.hero.cells[8].count < game.hero.cells[8].maxCount) && playerX >= 23 && playerX <= 46 && playerY >= 101 && playerY <= 109;
	}

	private void showFirstAidHint()
	{
		if(!game.hero.cells[7].available)
			game.hero.cells[7].available = true;
		else
			game.hero.cells[7].count = game.hero.cells[7].maxCount;
		hint = new TextLabel(game, "Hint: Got the First Aid Sprays");
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
	}

	private boolean isAtFirstAidSpot()
	{
		return roomId == 6 && (!game.hero.cells[7].available || game.hero.cells[7].count < game.hero.cells[7].maxCount) && playerX >= 23 && playerX <= 46 && playerY >= 83 && playerY <= 91;
	}

	private void showTranquilizerHint()
	{
		game.hero.cells[6].available = true;
		hint = new TextLabel(game, "Hint: Got the transquilizer");
		// Stage 1 then makes room 4 build its NPC on the next visit, and makes room 13 keep stage
		// 1.
		game.hero.stage = 1;
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
	}

	private boolean isAtTranquilizerSpot()
	{
		return roomId == 6 && !game.hero.cells[6].available && playerX >= 23 && playerX <= 35 && playerY >= 124 && playerY <= 130;
	}

	private void startNpcChat()
	{
		if(!game.hero.cells[6].available)
		{
			previousMode = roomId;
			roomId = -2;
		} else
		{
			previousMode = roomId;
			roomId = -2;
		}
	}

	private void showCameraHint()
	{
		game.hero.cells[2].available = true;
		hint = new TextLabel(game, "Hint: Exorcist Camera");
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
	}

	private void showCorpseHint()
	{
		if(hintState == 0 || hint == null)
		{
			// This is a multi-line message scrolled by repeated presses rather than a one-shot
			// hint. Its hint stays visible between presses while roomId is still the room, so the
			// direction keys keep moving the player.
			hint = new TextLabel(game, "Even the exorcist is killed. Can\u2019t let the public know about this. Will keep his body in Room 2.");
			// The first press builds the text and stores the line height as the scroll step. With a
			// step of 12 and 5 lines, scrollOffset goes 12, 0, -12, -24, -36. At -36 the quotient is
			// 3, which is not below 3, so the sequence ends. hintState stays non-zero afterwards,
			// so later presses keep the same label, unless another hint has replaced and released
			// it: then the message starts again.
			hintState = hint.lineHeight;
			hint.scrollOffset = hintState;
		}
		hintVisible = true;
		// each press scrolls the message on until its last lines are shown
		if(hint.scrollOffset / -hintState < hint.lines.length - 2)
			hint.scrollOffset = hint.scrollOffset - hintState;
		else
		{
			game.hero.corpseDone = true;
			previousMode = roomId;
			roomId = -1;
		}
	}

	private void showPickaxeHint()
	{
		game.hero.cells[1].available = true;
		hint = new TextLabel(game, "Hint: Got the Iron Pickaxe");
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
	}

	private void showKeyHint()
	{
		game.hero.keyFound = true;
		hint = new TextLabel(game, "Hint: Got the Key.");
		hintVisible = true;
		previousMode = roomId;
		roomId = -1;
		// Moves the hero's sprite outside this room. BattleState uses these coordinates when the
		// room is left.
		game.hero.spriteX = 100;
		game.hero.spriteY = 100;
	}

	private void useDoor()
	{
		// Every exit needs the key from the gate in room 1. Without it, the press only shows the
		// locked hint.
		if(game.hero.keyFound)
		{
			game.hero.busy = false;
			// pendingState hands control back to the state below 10 that was current on entry, or
			// to savedFloor when defaultState is 10 or more, which is the case after a fight.
			if(game.defaultState < 10)
			{
				game.pendingState = game.defaultState;
				if(game.effectActive)
					game.effectActive = false;
			} else
			{
				game.pendingState = savedFloor;
			}
			// The hero is pushed two steps along its facing, so it does not stand on the door
			// again. For example, with stepSize 4 and facing 1, spriteX grows by 8.
			switch(game.hero.facing)
			{
			case 0: // '\0'
				game.hero.spriteY -= 2 * game.hero.stepSize;
				break;

			case 1: // '\001'
				game.hero.spriteX += 2 * game.hero.stepSize;
				break;

			case 2: // '\002'
				game.hero.spriteY += 2 * game.hero.stepSize;
				break;

			case 3: // '\003'
				game.hero.spriteX -= 2 * game.hero.stepSize;
				break;
			}
		} else
		{
			hint = new TextLabel(game, "Locked.  Need key to open");
			hintVisible = true;
			previousMode = roomId;
			roomId = -1;
		}
	}

	private boolean isAtBodySpot()
	{
		return roomId == 13 && npc != null && playerX >= 132 && playerX <= 149 && playerY >= 104 && playerY <= 117;
	}

	private boolean isAtCameraSpot()
	{
		return roomId == 5 && !game.hero.cells[2].available && playerX >= 58 && playerX <= 73 && playerY >= 104 && playerY <= 114;
	}

	private boolean isAtCorpseSpot()
	{
		return roomId == 5 && !game.hero.corpseDone && playerX >= 120 && playerX <= 143 && playerY >= 85 && playerY <= 104;
	}

	/**
	 * Each room has its own door rectangle, and rooms without a case have no exit. Two cases also
	 * change state, and the check runs every frame from paintPlayer: standing at room 4's door at
	 * stage 3 moves the stage to 4, and room 13's door sets sprayReady.
	 */
	public final boolean isAtExitZone()
	{
		switch(roomId)
		{
		case 1: // '\001'
			if(playerX >= 0 && playerX <= 2 && playerY >= 91 && playerY <= 130)
				return true;
			break;

		case 3: // '\003'
		case 6: // '\006'
		case 20: // '\024'
			if(playerX >= 152 && playerX <= 158 && playerY >= 91 && playerY <= 130)
			{
				return true;
			}
			break;

		case 5: // '\005'
			if(playerX >= 149 && playerX <= 158 && playerY >= 127 && playerY <= 143)
			{
				return true;
			}
			break;

		case 18: // '\022'
		case 2: // '\002'
		case 4: // '\004'
			if(playerX < 2 || playerX > 11 || playerY < 88 || playerY > 127)
				break;
			if(roomId == 4 && game.hero.stage == 3)
				game.hero.stage = 4;
			return true;

		case 8: // '\b'
			if(playerX >= 0 && playerX <= 11 && playerY >= 91 && playerY <= 127)
			{
				return true;
			}
			break;

		case 7: // '\007'
			if(playerX >= 149 && playerX <= 158 && playerY >= 88 && playerY <= 127)
			{
				return true;
			}
			break;

		case 10: // '\n'
			if(playerX >= 0 && playerX <= 14 && playerY >= 88 && playerY <= 127)
			{
				return true;
			}
			break;

		case 16: // '\020'
			if(playerX >= 0 && playerX <= 11 && playerY >= 91 && playerY <= 127)
			{
				return true;
			}
			break;

		case 9: // '\t'
			if(playerX >= 0 && playerX <= 8 && playerY >= 132 && playerY <= 143)
			{
				return true;
			}
			break;

		case 12: // '\f'
			if(playerX >= 149 && playerX <= 158 && playerY >= 93 && playerY <= 130)
			{
				return true;
			}
			break;

		case 22: // '\026'
			if(playerX >= 149 && playerX <= 158 && playerY >= 91 && playerY <= 130)
			{
				return true;
			}
			break;

		case 11: // '\013'
			if(playerX >= 149 && playerX <= 158 && playerY >= 130 && playerY <= 143)
			{
				return true;
			}
			break;

		case 21: // '\025'
			if(playerX >= 8 && playerX <= 17 && playerY >= 85 && playerY <= 124)
			{
				return true;
			}
			break;

		case 13: // '\r'
			if(playerX >= 0 && playerX <= 17 && playerY >= 101 && playerY <= 111)
			{
				game.hero.sprayReady = true;
				return true;
			}
			break;

		case 15: // '\017'
			if(playerX >= 149 && playerX <= 158 && playerY >= 85 && playerY <= 124)
			{
				return true;
			}
			break;

		case 19: // '\023'
			if(playerX >= 0 && playerX <= 8 && playerY >= 109 && playerY <= 127)
			{
				return true;
			}
			break;
		}
		return false;
	}

	public final boolean isAtGate()
	{
		// This spot disappears once showKeyHint sets keyFound.
		return roomId == 1 && !game.hero.keyFound && playerX >= 126 && playerX <= 143 && playerY >= 91 && playerY <= 109;
	}

	public final boolean isAtPickaxeSpot()
	{
		// This spot shows once: showPickaxeHint sets cells[1].available and never refills it.
		return roomId == 20 && !game.hero.cells[1].available && playerX >= 61 && playerX <= 88 && playerY >= 111 && playerY <= 127;
	}

	/**
	 * true from the moment a hint label is created until a key press in mode -1 closes it, or, for
	 * the corpse message, until it is replaced.
	 */
	public boolean hintVisible;
	/**
	 * The room id saved whenever roomId is switched to -1 or -2.
	 */
	public int previousMode;
	public TextLabel hint;
	public int facing;
	public FightScreen fight;
	public BattleState game;
	/**
	 * 1 to 22 selects the room. -1 means a hint is waiting to be dismissed, and -2 means the NPC
	 * panel takes the keys.
	 */
	public int roomId;
	public Image sceneImage;
	public Image footerImage;
	public Image infoImage;
	public int infoWidth;
	public Image playerImage;
	public Image effectImage;
	public EffectAnimation effect;
	public int effectX;
	public int effectY;
	/**
	 * Vertical centre of the background, because of anchor 6 in paintBackground.
	 */
	public int sceneY;
	public int sceneX;
	public int sceneHeight;
	public int sceneWidth;
	public int playerX;
	public int playerY;
	/**
	 * Width of the player image. It is also used in the bottom movement limit in handlePlayerKey.
	 */
	public int playerWidth;
	public int npcX;
	public int npcY;
	public GameContext npc;
	public Image npcBodyImage;
	public int npcBodyX;
	public int npcBodyY;
	/**
	 * Line height used as the scroll step by showCorpseHint. It stays 0 until that message is
	 * first shown.
	 */
	public int hintState;
	/**
	 * The floor saved when the room's first fight starts, restored by useDoor.
	 */
	public int savedFloor;
}
