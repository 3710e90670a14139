/*
 * Runs a handset game as one full-screen canvas steered by two numbers: screenState picks the
 * active screen and subState holds the pending action for it. Key handlers only turn a key code
 * into a subState value and ask for a repaint. paint then dispatches on both values, carries out
 * the action on the screen object and may switch to another screen. A thread started by
 * startThread repaints every 100 ms while the shared static flag stopped is false, which animates
 * screens and lets held directions repeat. Screen changes follow one order: stopThread, release
 * and drop the old screen, set both states, build the new screen, repaint, then restart the thread
 * where the new state has a loop; saved progress lives in record 1 of the record store "qm".
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class MainCanvas extends Canvas
		implements Runnable {

	/**
	 * Active screen: 10 LogoScreen, 11 MenuScreen2, 14 the BattleState world, 17 HelpScreen, 19
	 * MusicScreen, 21 MenuScreen, 23 EndingScene, 24 BackgroundScreen, 2000 IntroScene. paint,
	 * keyPressed and run each switch on it.
	 */
	private int screenState;
	/**
	 * Pending action, set by the key handlers and consumed in paint; most handlers use 6 for code
	 * -1 or the 2 key, 7 for -2 or 8, 8 for -3 or 4, 9 for -4 or 6, 10 for -6, 11 for -7, 12 for
	 * -5 or 5, and 100 for the 0 key, while 0 means just redraw. The splash screen uses it as a
	 * step counter (111, 222, 333, 444).
	 */
	public int subState;

	public LogoScreen splashScreen;
	public MenuScreen2 menuScreen;
	public MusicScreen infoScreen;
	public HelpScreen linkScreen;
	/**
	 * World being played; null until a game starts and again after a death, and finishInfo and
	 * exitGame test that null to choose their path.
	 */
	public BattleState gameWorld;
	/**
	 * World rebuilt by loadGame from the record; continueGame makes it the live gameWorld.
	 */
	public BattleState savedGame;
	public IntroScene storyScreen;
	public MenuScreen battleScreen;
	public EndingScene dialogScreen;
	public BackgroundScreen gameOverScreen;
	public RecordStore rs ;
	/**
	 * Set by loadGame: true only when record 1 was read to the end. Menu choice 1 and in-game
	 * choice 1 use it to pick continue over the intro.
	 */
	public boolean hasSavedGame;
	
	public MainCanvas() {
		Runtime.getRuntime();
		setFullScreenMode(true);
		// Enters the splash state and starts its repaint loop before input is enabled below.
		initialize();
		MainCanvas.inputEnabled = true;
	}

	private void initialize() {
		// The thread started next runs renderSplashLoop, because run reads screenState once when
		// it starts.
		screenState = 10;
		subState = 0;
		splashScreen = new LogoScreen();
		startThread();
	}

	/**
	 * Clears the shared stop flag and starts a thread whose run() picks its loop from the current
	 * screenState, so screenState must be set before this call; states 17, 19 and 21 have no loop,
	 * and their thread returns at once.
	 */
	public final void startThread() {
		stopped = false;
		(new Thread(this)).start();
	}

	/**
	 * Lazily creates the single canvas; the constructor already shows the splash and starts its
	 * thread.
	 */
	public static final Displayable getInstance() {
		if (instance == null)
			instance = new MainCanvas();
		return instance;
	}

	/**
	 * Hands the repaint to the active screen's handler, which also performs the pending subState,
	 * so screen changes happen inside paint; an unlisted screenState draws nothing.
	 */
	public final void paint(Graphics graphics) {
		switch (screenState) {
		case 21: // '\025'
			renderBattle(graphics);
			return;

		case 19: // '\023'
			renderInfo(graphics);
			return;

		case 17: // '\021'
			renderLink(graphics);
			return;

		case 14: // '\016'
			renderGame(graphics);
			return;

		case 11: // '\013'
			renderMenu(graphics);
			return;

		case 23: // '\027'
			renderDialog(graphics);
			return;

		case 24: // '\030'
			renderGameOver(graphics);
			return;

		case 10: // '\n'
			renderSplash(graphics);
			return;

		case 2000: // '\u07D0'
			renderStory(graphics);
			return;
		}
	}

	/**
	 * Substate 0 draws the game-over picture; 12, set by fire or any digit, releases it and
	 * returns to the main menu.
	 */
	private void renderGameOver(Graphics graphics) {
		switch (subState) {
		default:
			break;

		case 12: // '\f'
			gameOverScreen.release();
			gameOverScreen = null;
			// screenState is still 24 here, so openMenuAfterSplash skips the splash release and
			// only builds a new main menu.
			openMenuAfterSplash();
			break;

		case 0: // '\0'
			gameOverScreen.paint(graphics);
			break;
		}
	}

	/**
	 * Up, down, the left soft key and fire go to the ending scene, which is then redrawn. The left
	 * soft key (10) then leaves for the main menu, while the others drop back to 0 so that each
	 * press acts once.
	 */
	private void renderDialog(Graphics graphics) {
		switch (subState) {
		default:
			break;

		case 0: // '\0'
			dialogScreen.paint(graphics);
			break;

		case 6: // '\006'
		case 7: // '\007'
		case 10: // '\n'
		case 12: // '\f'
			dialogScreen.handleKey(subState);
			dialogScreen.paint(graphics);
			if (subState == 10) {
				showMenu();
				break;
			}
			subState = 0;
			break;
		}
	}

	/**
	 * gameWorld is kept here, so a later exitGame still saves it.
	 */
	private void showMenu() {
		stopThread();
		dialogScreen.release();
		dialogScreen = null;
		System.gc();
		subState = 0;
		screenState = 11;
		menuScreen = new MenuScreen2(this);
		// Only the 176 by 208 area is requested for redraw, here and in every other repaint call.
		repaint(0, 0, 176, 208);
		startThread();
	}

	/**
	 * In-game menu: up and down move the selection once per press, and fire (12) acts on
	 * battleScreen.selected.
	 */
	private void renderBattle(Graphics graphics) {
		switch (subState) {
		default:
			break;

		case 0: // '\0'
			battleScreen.paint(graphics);
			break;

		case 6: // '\006'
		case 7: // '\007'
			battleScreen.handleKey(subState);
			battleScreen.paint(graphics);
			subState = 0;
			break;

		case 12: // '\f'
			handleBattleResult();
			break;
		}
	}

	/**
	 * Choice 0 resumes the current world, 1 loads the saved game or starts the intro when none
	 * exists, 2 opens the music screen and 3 returns to the main menu; any other value leaves
	 * subState at 12 with nothing done.
	 */
	private void handleBattleResult() {
		switch (battleScreen.selected) {
		default:
			break;

		case 1: // '\001'
			if (!hasSavedGame)
				openStory();
			else
				continueGame();
			break;

		case 0: // '\0'
			openGame();
			break;

		case 2: // '\002'
			openInfoFromBattle();
			break;

		case 3: // '\003'
			returnToMenuFromBattle();
			break;
		}
	}

	/**
	 * gameWorld stays set, so when the music screen closes, finishInfo takes startGameFromInfo
	 * back into the world. No thread is started because run has no loop for state 19.
	 */
	private void openInfoFromBattle() {
		battleScreen.release();
		battleScreen = null;
		System.gc();
		subState = 0;
		screenState = 19;
		infoScreen = new MusicScreen();
		repaint(0, 0, 176, 208);
	}

	/**
	 * gameWorld is not cleared, so exitGame from this menu still saves the world.
	 */
	private void returnToMenuFromBattle() {
		battleScreen.release();
		battleScreen = null;
		System.gc();
		subState = 0;
		screenState = 11;
		menuScreen = new MenuScreen2(this);
		repaint(0, 0, 176, 208);
		startThread();
	}

	/**
	 * Resumes the existing gameWorld unchanged, and the game loop starts again in state 14.
	 */
	private void openGame() {
		battleScreen.release();
		battleScreen = null;
		System.gc();
		subState = 0;
		screenState = 14;
		startThread();
	}

	/**
	 * Substates 0 and 10 only redraw the intro. Fire (12) advances it through handleKey, and
	 * reaching stage 5 ends the intro and begins a new game.
	 */
	private void renderStory(Graphics graphics) {
		switch (subState) {
		default:
			break;

		case 0: // '\0'
		case 10: // '\n'
			storyScreen.paint(graphics);
			break;

		case 12: // '\f'
			storyScreen.handleKey(subState);
			storyScreen.paint(graphics);
			System.out.println("[[[[[[[[[[[[[[[[[[[[[[[[[[[" + storyScreen.stage);
			if (storyScreen.stage == 5) {
				startNewGame();
			}
			break;
		}
	}

	/**
	 * Runs world actions per repaint: directions (6-9), the right soft key (11), fire (12) and the
	 * 0 key (100) go to gameWorld.handleKey before the redraw. Whether subState then returns to 0
	 * depends on the level, and a direction that is not reset repeats on every 100 ms loop repaint
	 * until keyReleased clears it.
	 */
	private void renderGame(Graphics graphics) {
		switch (subState) {
		case 10: // '\n'
			// Levels -1 to 2 are map levels. Only there does code -6 open the battle menu (elsewhere
			// it is dropped), and selectMusic() plays the map track there.
			if (gameWorld.level >= -1 && gameWorld.level <= 2)
				openBattle();
			else
				subState = 0;
			break;

		default:
			break;

		case 0: // '\0'
			gameWorld.paint(graphics);
			break;

		case 6: // '\006'
		case 7: // '\007'
		case 8: // '\b'
		case 9: // '\t'
		case 11: // '\013'
		case 12: // '\f'
		case 100: // 'd'
			gameWorld.handleKey(subState);
			gameWorld.paint(graphics);
			// Levels 20 and 21 take one action per press. Levels 10 and 11 reset only after fire,
			// so holding 2 there sets 6, which repeats about ten times a second until release.
			// Other levels reset once the world reports keyHandled.
			if (gameWorld.level != 20 && gameWorld.level != 21) {
				if (gameWorld.level != 10 && gameWorld.level != 11) {
					if (gameWorld.keyHandled)
						subState = 0;
				}else if (subState == 12){ 
					subState = 0;
				}
			}else {subState = 0;}
			// Finishing and dying are checked after the action, so the last move is drawn before
			// the screen changes.
			if (gameWorld.finished)
				openDialog();
			if (gameWorld.hero != null && gameWorld.hero.health <= 0)
				openGameOver();
			break;
		}
	}

	/**
	 * Drops the world, so exitGame has nothing to save after this; the game-over loop then
	 * repaints every 100 ms.
	 */
	private void openGameOver() {
		stopThread();
		gameWorld = null;
		subState = 0;
		screenState = 24;
		gameOverScreen = new BackgroundScreen(this);
		repaint(0, 0, 176, 208);
		startThread();
	}

	/**
	 * Shows the ending scene with its 100 ms repaint loop and leaves gameWorld set.
	 */
	public final void openDialog() {
		stopThread();
		subState = 0;
		screenState = 23;
		dialogScreen = new EndingScene(this);
		repaint(0, 0, 176, 208);
		startThread();
	}

	/**
	 * The thread is stopped and not restarted, since run has no loop for state 21; the in-game
	 * menu redraws only on repaints that keys request.
	 */
	private void openBattle() {
		stopThread();
		subState = 0;
		screenState = 21;
		battleScreen = new MenuScreen();
		repaint(0, 0, 176, 208);
	}

	/**
	 * Up and down go to the help screen, and the right soft key (11) asks GameMIDlet to open a web
	 * page. Substates 10 and 12 close the screen.
	 */
	private void renderLink(Graphics graphics) {
		switch (subState) {
		default:
			break;

		case 0: // '\0'
			linkScreen.paint(graphics);
			break;

		case 6: // '\006'
		case 7: // '\007'
			linkScreen.handleKey(subState);
			linkScreen.paint(graphics);
			break;

		case 11: // '\013'
			GameMIDlet.openUrl("http://www.studio.example/wap/");
			break;

		case 10: // '\n'
		case 12: // '\f'
			closeLink();
			break;
		}
	}

	/**
	 * Returns to the main menu by state alone: openLink kept menuScreen alive, so it is drawn as
	 * it was left.
	 */
	private void closeLink() {
		stopThread();
		linkScreen.release();
		linkScreen = null;
		System.gc();
		screenState = 11;
		subState = 0;
		repaint(0, 0, 176, 208);
		startThread();
	}

	/**
	 * The right soft key (11) turns music off, and the left soft key or fire (10, 12) turn it on,
	 * each only when that changes musicOn; then the screen closes. The redraw inside each branch
	 * shows the new setting before leaving.
	 */
	private void renderInfo(Graphics graphics) {
		switch (subState) {
		default:
			break;

		case 0: // '\0'
			infoScreen.render(graphics);
			break;

		case 11: // '\013'
			if (musicOn) {
				musicOn = false;
				stopMusic();
				infoScreen.render(graphics);
			}
			finishInfo();
			break;

		case 10: // '\n'
		case 12: // '\f'
			if (!musicOn) {
				musicOn = true;
				selectMusic();
				infoScreen.render(graphics);
			}
			finishInfo();
			break;
		}
	}

	/**
	 * Stops and closes any player, then drops it even when stop or close throws, so playTrack can
	 * create a new one.
	 */
	public final void stopMusic() {
		try {
			if (musicPlayer != null) {
				musicPlayer.stop();
				musicPlayer.close();
			}
		} catch (MediaException mediaexception) {
			mediaexception.printStackTrace();
		}
		musicPlayer = null;
	}

	/**
	 * The track follows the context: no world gives the menu track, levels -1 to 2 the map track,
	 * and any other level the fight track.
	 */
	private void selectMusic() {
		if (gameWorld == null) {
			playTrack("/music/1.mid");
			return;
		}
		if (gameWorld.level >= -1 && gameWorld.level <= 2) {
			playTrack("/music/map.mid");
		} else {
			playTrack("/music/fight.mid");
		}
	}

	/**
	 * Loads the MIDI file from the application's resources and plays it; a loop count of -1
	 * repeats it until it is stopped. Errors are only printed.
	 */
	public final void playTrack(String s) {
		InputStream inputstream = getClass().getResourceAsStream(s);
		try {
			musicPlayer = Manager.createPlayer(inputstream, "audio/midi");
			musicPlayer.setLoopCount(-1);
			musicPlayer.start();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		} catch (MediaException mediaexception) {
			mediaexception.printStackTrace();
		}
	}

	/**
	 * Chooses by gameWorld alone, whichever screen opened the music screen: null returns to the
	 * main menu, and any world resumes in state 14.
	 */
	private void finishInfo() {
		subState = 0;
		if (gameWorld == null) {
			returnToMenuFromInfo();
			return;
		} else {
			startGameFromInfo();
			return;
		}
	}

	/**
	 * Resumes the kept gameWorld in state 14 with its game loop.
	 */
	private void startGameFromInfo() {
		stopThread();
		infoScreen.releaseImage();
		infoScreen = null;
		System.gc();
		screenState = 14;
		subState = 0;
		repaint(0, 0, 176, 208);
		startThread();
	}

	/**
	 * menuScreen survived openInfo, so only the state changes back to 11.
	 */
	private void returnToMenuFromInfo() {
		stopThread();
		infoScreen.releaseImage();
		infoScreen = null;
		System.gc();
		screenState = 11;
		subState = 0;
		repaint(0, 0, 176, 208);
		startThread();
	}

	/**
	 * Ignored until inputEnabled is set; otherwise the key goes to the active screen's handler,
	 * which only records a subState and requests a repaint.
	 */
	public final void keyPressed(int i) {
		if (!MainCanvas.inputEnabled) {
			return;
		}
		switch (screenState) {
		case 14: // '\016'
			handleGameKey(i);
			return;

		case 21: // '\025'
			handleBattleKey(i);
			return;

		case 23: // '\027'
			handleDialogKey(i);
			return;

		case 24: // '\030'
			handleGameOverKey(i);
			break;

		case 17: // '\021'
			handleLinkKey(i);
			return;

		case 11: // '\013'
			handleMenuKey(i);
			return;

		case 19: // '\023'
			handleInfoKey(i);
			return;

		case 2000: // '\u07D0'
			handleStoryKey(i);
			return;
		}
	}

	/**
	 * Fire or any digit 0 to 9 leaves the game-over screen.
	 */
	private void handleGameOverKey(int i) {
		switch (i) {
		default:
			break;

		case -5: // '\uFFFB'
		case 48: // '0'
		case 49: // '1'
		case 50: // '2'
		case 51: // '3'
		case 52: // '4'
		case 53: // '5'
		case 54: // '6'
		case 55: // '7'
		case 56: // '8'
		case 57: // '9'
			subState = 12;
			repaint(0, 0, 176, 208);
			break;
		}
	}

	/**
	 * Same up, down and fire mapping as the in-game menu, plus the left soft key (-6 to 10), which
	 * leaves the ending.
	 */
	private void handleDialogKey(int i) {
		switch (i) {
		default:
			break;

		case -2: // '\uFFFE'
		case 56: // '8'
			subState = 7;
			repaint(0, 0, 176, 208);
			break;

		case -1: // '\uFFFF'
		case 50: // '2'
			subState = 6;
			repaint(0, 0, 176, 208);
			break;

		case -5: // '\uFFFB'
		case 53: // '5'
			subState = 12;
			repaint(0, 0, 176, 208);
			break;

		case -6: // '\uFFFA'
			subState = 10;
			repaint(0, 0, 176, 208);
			break;
		}
	}

	private void handleBattleKey(int i) {
		switch (i) {
		default:
			break;

		case -2: // '\uFFFE'
		case 56: // '8'
			subState = 7;
			repaint(0, 0, 176, 208);
			break;

		case -1: // '\uFFFF'
		case 50: // '2'
			subState = 6;
			repaint(0, 0, 176, 208);
			break;

		case -5: // '\uFFFB'
		case 53: // '5'
			subState = 12;
			repaint(0, 0, 176, 208);
			break;
		}
	}

	/**
	 * Fire is ignored while the intro is fading, so a press can't advance it during a fade.
	 */
	private void handleStoryKey(int i) {
		switch (i) {
		default:
			break;

		case -6: // '\uFFFA'
			subState = 10;
			repaint(0, 0, 176, 208);
			break;

		case -5: // '\uFFFB'
		case 53: // '5'
			if (!storyScreen.fading) {
				subState = 12;
				repaint(0, 0, 176, 208);
			}
			break;
		}
	}

	/**
	 * Full key map for the world: both soft keys, the four directions, fire, and the 0 key as 100.
	 */
	private void handleGameKey(int i) {
		switch (i) {
		default:
			break;

		case -7: // '\uFFF9'
			subState = 11;
			repaint(0, 0, 176, 208);
			return;

		case -2: // '\uFFFE'
		case 56: // '8'
			subState = 7;
			repaint(0, 0, 176, 208);
			return;

		case -1: // '\uFFFF'
		case 50: // '2'
			subState = 6;
			repaint(0, 0, 176, 208);
			return;

		case -5: // '\uFFFB'
		case 53: // '5'
			subState = 12;
			repaint(0, 0, 176, 208);
			return;

		case -6: // '\uFFFA'
			subState = 10;
			repaint(0, 0, 176, 208);
			return;

		case -3: // '\uFFFD'
		case 52: // '4'
			subState = 8;
			repaint(0, 0, 176, 208);
			return;

		case -4: // '\uFFFC'
		case 54: // '6'
			subState = 9;
			repaint(0, 0, 176, 208);
			return;

		case 48: // '0'
			subState = 100;
			repaint(0, 0, 176, 208);
			break;
		}
	}

	/**
	 * The soft keys differ from the other screens here: -6 acts like fire and closes, while -7
	 * sets 11 to open the web page.
	 */
	private void handleLinkKey(int i) {
		switch (i) {
		default:
			break;

		case -6: // '\uFFFA'
		case -5: // '\uFFFB'
		case 53: // '5'
			subState = 12;
			repaint(0, 0, 176, 208);
			break;

		case -7: // '\uFFF9'
			subState = 11;
			repaint(0, 0, 176, 208);
			break;

		case -2: // '\uFFFE'
		case 56: // '8'
			subState = 7;
			repaint(0, 0, 176, 208);
			break;

		case -1: // '\uFFFF'
		case 50: // '2'
			subState = 6;
			repaint(0, 0, 176, 208);
			break;
		}
	}

	private void handleInfoKey(int i) {
		switch (i) {
		default:
			break;

		case -7: // '\uFFF9'
			subState = 11;
			repaint(0, 0, 176, 208);
			return;

		case -6: // '\uFFFA'
			subState = 10;
			repaint(0, 0, 176, 208);
			return;

		case -5: // '\uFFFB'
		case 53: // '5'
			subState = 12;
			repaint(0, 0, 176, 208);
			break;
		}
	}

	/**
	 * Only left and right (4 and 6, or codes -3 and -4) move the menu; up and down are not mapped,
	 * and -6 selects like fire.
	 */
	private void handleMenuKey(int i) {
		switch (i) {
		default:
			break;

		case -6: // '\uFFFA'
		case -5: // '\uFFFB'
		case 53: // '5'
			subState = 12;
			repaint(0, 0, 176, 208);
			break;

		case -4: // '\uFFFC'
		case 54: // '6'
			subState = 9;
			repaint(0, 0, 176, 208);
			return;

		case -3: // '\uFFFD'
		case 52: // '4'
			subState = 8;
			repaint(0, 0, 176, 208);
			return;
		}
	}

	/**
	 * Empty; repetition comes from a direction subState that stays set while the loop repaints.
	 */
	public final void keyRepeated(int i) {
	}

	/**
	 * Stops held movement in the world: a released direction clears subState only when it matches
	 * the current facing, so letting go of an older key does not halt a newer direction.
	 */
	public final void keyReleased(int i) {
		switch (screenState) {
		default:
			break;

		case 14: // '\016'
			if (gameWorld.level >= -1 && gameWorld.level <= 2) {
				switch (i) {
				default:
					break;

				case -3: // '\uFFFD'
				case 52: // '4'
					// On map levels the 4 key is facing 1, 2 is facing 2, 8 is facing 0 and 6 is
					// facing 3; the walk frame is also reset to 0.
					if (gameWorld.hero.facing == 1) {
						subState = 0;
						gameWorld.hero.frame = 0;
					}
					break;

				case -1: // '\uFFFF'
				case 50: // '2'
					if (gameWorld.hero.facing == 2) {
						subState = 0;
						gameWorld.hero.frame = 0;
					}
					break;

				case -2: // '\uFFFE'
				case 56: // '8'
					if (gameWorld.hero.facing == 0) {
						subState = 0;
						gameWorld.hero.frame = 0;
					}
					break;

				case -4: // '\uFFFC'
				case 54: // '6'
					if (gameWorld.hero.facing == 3) {
						subState = 0;
						gameWorld.hero.frame = 0;
					}
					break;
				}
				break;
			}
			if (gameWorld.level == 10 || gameWorld.level == 11) {
				// Room 307 and the rooms use other facing codes: 1 for the 4 key, 3 for 2, 4 for
				// 8, 2 for 6.
				if (gameWorld.level == 11) {
					switch (i) {
					default:
						break;

					case -3: // '\uFFFD'
					case 52: // '4'
						if (gameWorld.bossRoom.direction == 1)
							subState = 0;
						break;

					case -1: // '\uFFFF'
					case 50: // '2'
						if (gameWorld.bossRoom.direction == 3)
							subState = 0;
						break;

					case -2: // '\uFFFE'
					case 56: // '8'
						if (gameWorld.bossRoom.direction == 4)
							subState = 0;
						break;

					case -4: // '\uFFFC'
					case 54: // '6'
						if (gameWorld.bossRoom.direction == 2)
							subState = 0;
						break;
					}
				} else {
					switch (i) {
					default:
						break;

					case -3: // '\uFFFD'
					case 52: // '4'
						if (gameWorld.room.facing == 1)
							subState = 0;
						break;

					case -1: // '\uFFFF'
					case 50: // '2'
						if (gameWorld.room.facing == 3)
							subState = 0;
						break;

					case -2: // '\uFFFE'
					case 56: // '8'
						if (gameWorld.room.facing == 4)
							subState = 0;
						break;

					case -4: // '\uFFFC'
					case 54: // '6'
						if (gameWorld.room.facing == 2)
							subState = 0;
						break;
					}
				}
			}
			break;
		}
	}

	/**
	 * Drawing the idle menu turns input on. Left and right go to menuScreen.onKey once per press,
	 * and fire acts on menuScreen.select.
	 */
	private void renderMenu(Graphics graphics) {
		switch (subState) {
		default:
			break;

		case 0: // '\0'
			MainCanvas.inputEnabled = true;
			menuScreen.paint(graphics);
			break;

		case 8: // '\b'
		case 9: // '\t'
			menuScreen.onKey(subState);
			menuScreen.paint(graphics);
			subState = 0;
			break;

		case 12: // '\f'
			renderMenuResult(graphics);
			subState = 0;
			break;
		}
	}

	/**
	 * Choices: 0 starts the intro, 1 continues when a record was found at the last load and
	 * otherwise starts the intro, 2 opens the music screen, 3 the help screen, and 4 quits after
	 * saving any world.
	 */
	private void renderMenuResult(Graphics graphics) {
		switch (menuScreen.select) {
		case 3: // '\003'
			openLink();
			return;

		case 0: // '\0'
			openStory();
			return;

		case 1: // '\001'
			if (!hasSavedGame)
				openStory();
			else
				continueGame();
			return;

		case 2: // '\002'
			openInfo();
			return;

		case 4: // '\004'
			exitGame();
			break;
		}
	}

	private void continueGame() {
		stopThread();
		subState = 0;
		screenState = 14;
		// The record is read again, so continuing restores the stored point and not a world played
		// since, nor one that died.
		loadGame();
		gameWorld = savedGame;
		System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk");
		repaint(0, 0, 176, 208);
		startThread();
	}

	/**
	 * Releases the main menu if it exists; the intro gets no repaint thread here, only the
	 * repaints this call and the keys request.
	 */
	private void openStory() {
		stopThread();
		if (menuScreen != null) {
			menuScreen.release();
			menuScreen = null;
		}
		screenState = 2000;
		subState = 0;
		storyScreen = new IntroScene(this);
		repaint(0, 0, 176, 208);
	}

	/**
	 * A fresh world at level 0 replaces any earlier one, a continued game included.
	 */
	private void startNewGame() {
		stopThread();
		if (storyScreen != null) {
			storyScreen.release();
			storyScreen = null;
		}
		screenState = 14;
		subState = 0;
		gameWorld = new BattleState(0, this);
		repaint(0, 0, 176, 208);
		startThread();
	}

	/**
	 * menuScreen is kept so closeLink can return to it without rebuilding it.
	 */
	private void openLink() {
		stopThread();
		screenState = 17;
		subState = 0;
		linkScreen = new HelpScreen();
		repaint(0, 0, 176, 208);
	}

	private void openInfo() {
		stopThread();
		screenState = 19;
		subState = 0;
		infoScreen = new MusicScreen();
		repaint(0, 0, 176, 208);
	}

	/**
	 * Saves only when a world exists, so quitting after a game over or before playing leaves the
	 * stored record as it was.
	 */
	public final void exitGame() {
		stopThread();
		if (menuScreen != null) {
			menuScreen.release();
			menuScreen = null;
		}
		if (gameWorld != null) {
			saveGame();
		}
		GameMIDlet.quit();
	}

	/**
	 * Moves one step per repaint from the 100 ms splash loop: 0 draws the first logo and reads the
	 * saved game, 111 waits 3000 ms, 222 draws the second logo, 333 waits 2000 ms, and 444 opens
	 * the menu. The waits run inside paint, so the splash lasts at least 5 seconds.
	 */
	private void renderSplash(Graphics graphics) {
		switch (subState) {
		default:
			break;

		case 0: // '\0'
			splashScreen.paintFirstLogo(graphics);
			subState = 111;
			// Loading here sets hasSavedGame before the menu can offer to continue.
			loadGame();
			break;

		case 111: // 'o'
			sleep(3000);
			subState = 222;
			break;

		case 222: // '\336'
			splashScreen.paintSecondLogo(graphics);
			subState = 333;
			break;

		case 333: // '\u014D'
			sleep(2000);
			subState = 444;
			break;

		case 444: // '\u01BC'
			openMenuAfterSplash();
			break;
		}
	}

	/**
	 * Also used after game over, when the splash is already gone, hence the state check. No
	 * repaint is requested because the menu loop started at the end draws the menu.
	 */
	private void openMenuAfterSplash() {
		stopThread();
		if (screenState == 10) {
			splashScreen.release();
			splashScreen = null;
			System.gc();
		}
		screenState = 11;
		subState = 0;
		menuScreen = new MenuScreen2(this);
		startThread();
	}

	/**
	 * Sets the shared flag and waits 500 ms, longer than a loop's 100 ms sleep, so the running
	 * loop exits before a following startThread clears the flag; otherwise two loops could run at
	 * once.
	 */
	public final void stopThread() {
		stopped = true;
		sleep(500);
	}

	/**
	 * Reads screenState once when the thread starts and runs that state's loop until stopped;
	 * states without a loop end the thread at once.
	 */
	public final void run() {
		switch (screenState) {
		case 14: // '\016'
			gameLoop();
			return;

		case 23: // '\027'
			dialogLoop();
			return;

		case 24: // '\030'
			gameOverLoop();
			break;

		case 10: // '\n'
			renderSplashLoop();
			return;

		default:
			return;

		case 11: // '\013'
			menuLoop();
			return;

		case 2000: // '\u07D0'
			storyLoop();
			break;
		}
	}

	private void gameOverLoop() {
		while (!stopped) {
			repaint(0, 0, 176, 208);
			sleep(100);
		}
	}

	private void storyLoop() {
		while (!stopped) {
			repaint(0, 0, 176, 208);
			sleep(100);
		}
	}

	private void dialogLoop() {
		while (!stopped) {
			repaint(0, 0, 176, 208);
			sleep(100);
		}
	}

	private void gameLoop() {
		while (!stopped) {
			repaint(0, 0, 176, 208);
			sleep(100);
		}
	}

	/**
	 * Also flips menuScreen.handRaised on each pass, so it alternates every 100 ms.
	 */
	private void menuLoop() {
		while (!stopped) {
			menuScreen.handRaised = !menuScreen.handRaised;
			repaint(0, 0, 176, 208);
			sleep(100);
		}
	}

	private void renderSplashLoop() {
		while (!stopped) {
			repaint(0, 0, 176, 208);
			sleep(100);
		}
	}

	/**
	 * Interruptions are swallowed, so a wait can end early without notice.
	 */
	private void sleep(int i) {
		try {
			Thread.sleep(i);
		} catch (InterruptedException interruptedexception) {
		}
	}
	
	/**
	 * Record 1 of store "qm" holds: byte level, ints roomId and floor, boolean completed, four
	 * ints, four booleans, then nine pairs of boolean and int. That is 1+8+1+16+4+45 = 75 bytes.
	 * The read order must match saveGame() exactly.
	 */
	public final void loadGame() {
		try {
			// Opened without create, so a missing store throws and the catch reports no saved
			// game.
			rs =	RecordStore.openRecordStore("qm", false);
			byte[] b = rs.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream  dis = new DataInputStream(bais);
			
			System.out.println("11111111111111111111111");
			byte level = dis.readByte();
			// The world is built for the stored level, and then its fields are overwritten from
			// the record.
			savedGame=new BattleState(level, this);
			
			savedGame.level   = level;	
			savedGame.roomId   =  dis.readInt();
			savedGame.floor   =  dis.readInt();
			savedGame.completed   =  dis.readBoolean();
			
			System.out.println("22222222222222222222222222");
			// A new hero receives position, health, stage and the four flags in the record's
			// order.
			savedGame.hero = new PlayerSprite();
			int x = dis.readInt();
			int y = dis.readInt();
			int health = dis.readInt();
			int stage = dis.readInt();
			boolean keyFound = dis.readBoolean();
			boolean engineStarted = dis.readBoolean();
			boolean corpseDone = dis.readBoolean();
			boolean sprayReady = dis.readBoolean();
			savedGame.hero.setState(x,y, health,stage, keyFound, engineStarted, corpseDone, sprayReady);
			
			System.out.println("3333333333333333333333333");
			// Exactly nine pairs are read, while saveGame() writes cells.length of them, so the
			// two counts must stay equal.
			boolean available[]=new boolean[9];
			int counts[]=new int[9];
			System.out.println("--------------------------");
			for(int i=0; i<available.length; i++) {
				available[i] = dis.readBoolean();
				counts[i] = dis.readInt();
				System.out.println("iiiiiiiiii:"+i);
			}
			savedGame.hero.applyFlags(available,counts);
			
			System.out.println("444444444444444444444444444");
			bais.reset();
			dis.close();
			bais.close();
			rs.closeRecordStore();
			hasSavedGame=true;
			System.out.println("存在游戏记录");
		} catch (Exception e) {
			hasSavedGame=false;
			System.out.println("不存在游戏记录");
		}
	}
	/**
	 * Writes the live world to record 1 in the order loadGame reads it. The first attempt
	 * overwrites record 1 in an existing store; if anything there throws, the catch opens the
	 * store with create on and adds the bytes as a new record.
	 */
	public final void saveGame() {
		try {
			rs =	RecordStore.openRecordStore("qm", false);
			
			ByteArrayOutputStream baos =new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeByte(gameWorld.level);
			dos.writeInt(gameWorld.roomId);
			dos.writeInt(gameWorld.floor);
			dos.writeBoolean(gameWorld.completed);
			
			dos.writeInt(gameWorld.hero.spriteX);
			dos.writeInt(gameWorld.hero.spriteY);
			dos.writeInt(gameWorld.hero.health);
			dos.writeInt(gameWorld.hero.stage);
			dos.writeBoolean(gameWorld.hero.keyFound);
			dos.writeBoolean(gameWorld.hero.engineStarted);
			dos.writeBoolean(gameWorld.hero.corpseDone);
			dos.writeBoolean(gameWorld.hero.sprayReady);
			
			for(int i=0; i<gameWorld.hero.cells.length; i++) {
				dos.writeBoolean( gameWorld.hero.cells[i].available );
				dos.writeInt( gameWorld.hero.cells[i].count );
				System.out.println("ooooooooooooo:"+i);
			}
			byte[] record = baos.toByteArray(); 
			// setRecord replaces the bytes in place and keeps ID 1.
			rs.setRecord(1,record, 0, record.length);
			baos.reset();
			dos.close();
			baos.close();
			rs.closeRecordStore();
			System.out.println("不是第一次保存");
		} catch (Exception e1) {
			try{
				// In a newly created store, the first added record gets ID 1, the one loadGame
				// reads.
				rs=RecordStore.openRecordStore("qm", true);
				ByteArrayOutputStream baos =new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeByte(gameWorld.level);
				dos.writeInt(gameWorld.roomId);
				dos.writeInt(gameWorld.floor);
				dos.writeBoolean(gameWorld.completed);
				
				dos.writeInt(gameWorld.hero.spriteX);
				dos.writeInt(gameWorld.hero.spriteY);
				dos.writeInt(gameWorld.hero.health);
				dos.writeInt(gameWorld.hero.stage);
				dos.writeBoolean(gameWorld.hero.keyFound);
				dos.writeBoolean(gameWorld.hero.engineStarted);
				dos.writeBoolean(gameWorld.hero.corpseDone);
				dos.writeBoolean(gameWorld.hero.sprayReady);
				
				
				for(int i=0; i<gameWorld.hero.cells.length; i++) {
					dos.writeBoolean( gameWorld.hero.cells[i].available );
					dos.writeInt( gameWorld.hero.cells[i].count );
					System.out.println("ooooooooooooo:"+i);
				}
				byte[] record = baos.toByteArray(); 
				rs.addRecord(record, 0, record.length);
				baos.reset();
				dos.close();
				baos.close();
				rs.closeRecordStore();
				System.out.println("是第一次保存");
			}catch (Exception e2) {
				System.out.println("第一次保存进度有误");
			}
		}
	}

	public static Displayable instance;
	/**
	 * Shared by every loop thread; it starts true, so no loop runs until startThread clears it.
	 */
	public static boolean stopped = true;
	/**
	 * Gate for keyPressed, turned on by the constructor and by each idle menu draw.
	 */
	public static boolean inputEnabled = false;
	/**
	 * Off until the music screen turns it on; only renderInfo changes it.
	 */
	public boolean musicOn;
	/**
	 * Current player, or null after stopMusic.
	 */
	public Player musicPlayer;
}
