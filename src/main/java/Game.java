/*
 * Drives every screen of a game where numbered balls appear in holes and the player pops them by
 * pressing the matching digit key or by touching them. The host calls draw once per frame and
 * TouchEvent for each input, and both switch on the shared static M.GameScreen, so a handler
 * changes screen just by assigning it. During play, draw goes through DrawGamePlay, which runs
 * gameLogic for spawning, timers, power-ups and the bonus ball, so game time only moves while
 * frames are drawn. Positions are kept in world units from -1 to 1 and turned into pixels by X and
 * Y, and most mutable game state lives on the Main object mGR.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Game {

	/**
	 * Main instance through which textures, sounds, balls, holes, scores and the random generator
	 * are reached.
	 */
	Main mGR;
	// Top left corner is 0,0

	// 0,0- - - - - - - - - - - maxX, 0
	// - - - - - - - - - - - - - - -
	// - - - - - - - - - - - - - - -
	// - - - - - - - - - - - - - - -
	// - - - - - - - - - - - - - - -
	// - - - - - - - - - - - - - - -
	// 0, MaxY- - - - - - - - maxX,MaxY
	boolean goFreeZ = false;
	/**
	 * Together with goFreeZ above, these power-up flags are cleared and recomputed at the start of
	 * each gameLogic frame, and each is true only while its counter on mGR is still below
	 * Powertime.
	 */
	boolean goSafe = false;
	boolean godouble = false;

	boolean isTuch = false;
	/**
	 * Frame counter for the menu screens; the button jitter offsets are refreshed each time it
	 * reaches a multiple of 5.
	 */
	int counter = 0;
	/**
	 * Reset to 0 by gameoverConditions and incremented once per drawn game-over frame.
	 */
	int counter2 = 0;
	/**
	 * Length of each power-up in frames: popping a ball of colour 8, 9 or 10 sets the matching
	 * counter to 0, and gameLogic counts it back up to this limit, so the effect lasts 250 frames.
	 */
	int Powertime = 250;

	/**
	 * World position of the latest touch, where the hand cursor is drawn while isTuch is set.
	 */
	float tuchx, tuchy;
	float scal;
	/**
	 * Small offsets in world units shared by several screens: menus refill pairs with random
	 * jitter below 0.01 every fifth frame, gameplay uses Move1 as board shake, Move2 as the bonus
	 * popup position, and Move3y with Move4y as the position and speed of the new-record banner.
	 */
	float Move1x, Move1y;
	float Move2x, Move2y;
	float Move3x, Move3y;
	float Move4x, Move4y;
	float Move5x, Move5y;
	float Move6x, Move6y;

	/**
	 * Keeps the Main instance; everything else this class uses is reached through it.
	 */
	Game(Main m) throws IOException {

		mGR = m;
	}

	// Draws the different menus and controls the levels according to the game
	// state/level
	// calls different methods to draw and handle events depending on which
	// level what needs to be drawn
	public void draw(Graphics gl) {

		// One call draws one frame of the current screen; for the play screens this also advances
		// the game, so the frame rate sets the game speed.
		switch (M.GameScreen) {

		case M.GameLogo:
			gl.setColor(0, 0, 0);
			gl.fillRect(0, 0, mGR.mMaxX, mGR.mMaxY);
			gl.drawImage(mGR.mTex_Splash, X(0), Y(0), Graphics.HCENTER
					| Graphics.VCENTER);
			// The logo stays up for 50 frames, counted on the shared mGR.CommonCouter, before the
			// screen moves on.
			if (mGR.CommonCouter >= 50) {
				// Reloads the splash image before leaving the logo, since the menu screens draw
				// mTex_Splash as their background.
				mGR.mTex_Splash = mGR.add("splash.jpg");
				M.GameScreen = M.Gamead1;
			}
			mGR.CommonCouter++;
			break;

		case M.GameMenu:
			DrawMenu(gl);
			break;

		// Game over and pause fall through to the gameplay drawing, so the board stays visible
		// under their overlays and gameLogic is skipped there.
		case M.GameOver:
		case M.GamePause:
		case M.GameClassic:
		case M.GameArcade:
		case M.TimeZone:
			DrawGamePlay(gl);
			break;

		case M.GameHighScore:
			DrawHighScore(gl);
			break;

		case M.GameHelp:
		case M.GameAbtUs:
			gl.drawImage(mGR.mTex_BGMenu, 0, 0, 0);
			if (M.GameScreen == M.GameAbtUs) {
				gl.drawImage(mGR.mTexAbtusTxt, mGR.mMaxX / 2, mGR.mMaxY / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				gl.drawImage(mGR.mTexHelpTxt, mGR.mMaxX / 2, mGR.mMaxY / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			// Places the back button so its centre sits half its size from the bottom-right
			// corner, which puts the button flush against the corner.
			gl.drawImage(mGR.mTex_Back, mGR.mMaxX - mGR.mTex_Back.getWidth()
					/ 2, mGR.mMaxY - mGR.mTex_Back.getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);

			// The hand marks the back button once a key press has set mSel to 1.
			if (mGR.mSel == 1) {
				gl.drawImage(mGR.mTex_Hand, mGR.mMaxX
						- mGR.mTex_Back.getWidth() / 2, mGR.mMaxY
						- mGR.mTex_Back.getHeight() / 2, Graphics.HCENTER
						| Graphics.VCENTER);

			}

			break;

		case M.GameNewMenu:
			DrawNewGameManu(gl);
			break;
		case M.GameADD:
			DrawAdd(gl);
			break;
		}
	}

	/** Handles the touch and key events of the game. */
	public boolean TouchEvent(int event, int x, int y) {

		// For events 0, 1 and 2 (press, drag, release) x and y are screen pixels; for event 4 the
		// handlers read x and y as key values instead.
		switch (M.GameScreen) {

		case M.GameOver:
			HandleGameOver(event, x, y);
			break;
		case M.GameHighScore:
			HandleHighScore(event, x, y);
			break;
		case M.GamePause:
			HandlePause(event, x, y);
			break;
		case M.GameClassic:
		case M.GameArcade:
		case M.TimeZone:
			HandleGame(event, x, y);
			break;

		case M.GameHelp:
		case M.GameAbtUs:
			HandleAbtUsHelp(event, x, y);
			break;

		case M.GameNewMenu:
			HandleNewGameManu(event, x, y);
			break;

		case M.GameADD:
			HandleADD(event, x, y);
			break;
		}

		// A key press with nothing selected selects the first item, so the first key press on a
		// menu shows the hand before moving it; the help, about and high-score screens are left
		// out.
		if ((mGR.mSel == 0 && event == 4)
				&& (M.GameScreen != M.GameAbtUs && M.GameScreen != M.GameHelp && M.GameScreen != M.GameHighScore))

			mGR.mSel = 1;
		return true;
	}

	void gameoverConditions() {

		// Clears every ball before the game-over screen so none are left active from the finished
		// round.
		for (int i = 0; i < mGR.mBall.length; i++)
			mGR.mBall[i].reset();

		isTuch = false;

		counter2 = 0;
		scal = 5.0f;
		Move4x = -0.3f;

		// Must run before GameScreen changes, because saveGamescore picks the record slot from the
		// current mode and would match no case once the screen is GameOver.
		saveGamescore();

		M.GameScreen = M.GameOver;

		// Stops the background loop (sound 3) and plays sound 4.
		mGR.SoundStop(3);
		mGR.SoundPlay(4);

	}

	void saveGamescore() {

		int mScoreClassic = 0;
		int mScoreZone = 0;
		int mScoreArcade = 0;

		// Only raises a record: the score is stored in mHscore and written through mDb.Updat_Score
		// only when it beats the saved best for the mode being played.
		switch (M.GameScreen) {

		case M.GameClassic:
			if (mGR.mHscore[mGR.mHscore_Classic] < mGR.mScore) {
				mGR.mHscore[mGR.mHscore_Classic] = mGR.mScore;

				mGR.mDb.Updat_Score(mGR.mScore, mGR.mHscore_Classic);
			}

			break;

		case M.GameArcade:
			if (mGR.mHscore[mGR.mHscore_Arcade] < mGR.mScore) {
				mGR.mHscore[mGR.mHscore_Arcade] = mGR.mScore;
				mGR.mDb.Updat_Score(mGR.mScore, mGR.mHscore_Arcade);
			}
			break;

		case M.TimeZone:
			if (mGR.mHscore[mGR.mHscore_Zone] < mGR.mScore) {
				mGR.mHscore[mGR.mHscore_Zone] = mGR.mScore;
				mGR.mDb.Updat_Score(mGR.mScore, mGR.mHscore_Zone);
			}

			break;

		}

	}

	void gameLogic() {

		
		// Called every frame, so the background sound is asked to play again each frame.
		mGR.BgSoundPlay(3);
		
		mGR.CommonCouter++;
		// Outside classic mode the clock drops by one every 33 frames; once it goes below 0 the
		// round ends, so a TimeCounter of 60 lasts about 61 * 33 frames.
		if (mGR.CommonCouter % 33 == 0
				&& M.GameScreen != M.GameClassic) {

			mGR.TimeCounter--;

			if (mGR.TimeCounter < 0) {

				gameoverConditions();
			}
		}

		// The flags are rebuilt from the counters each frame rather than kept, so a power-up ends
		// by itself once its counter reaches Powertime.
		goFreeZ = false;
		goSafe = false;
		godouble = false;

		if (mGR.goFreeZcount < Powertime) {
			mGR.goFreeZcount++;
			goFreeZ = true;
		}
		if (mGR.goSafecount < Powertime) {
			mGR.goSafecount++;
			goSafe = true;
		}
		if (mGR.godoublecount < Powertime) {
			mGR.godoublecount++;
			godouble = true;
		}

		// Only active balls move, and each is told whether the freeze power-up is on.
		for (int j = 0; j < mGR.mBall.length; j++) {
			if (mGR.mBall[j].isActive) {
				mGR.mBall[j].update(goFreeZ);
			}
		}

		// A new ball is considered every M.Speed frames, and never while the bonus ball has been
		// hit and is still waiting to burst (mAB.tuch).
		if (mGR.couter % M.Speed == 0 && !mGR.mAB.tuch) {
			int Pos = -1;

			// update the speed
			if (mGR.SpeedSet % 4 == 0) {
				if (M.GameScreen == M.GameClassic) {
					if (M.Speed > 5)
						M.Speed--;
					else
						M.Speed = 25;

				} else {
					if (M.Speed > 1)
						M.Speed--;
					else
						M.Speed = 5;

				}
			}

			mGR.SpeedSet++;
			mGR.couter = 0;

			// Every tenth spawn opens the first inactive hole and makes it the highest hole in
			// use; on the other spawns the loop stops at once, so holes open one at a time.
			for (int j = 0; j < mGR.mHole.length; j++) {

				if (mGR.ActiveHoleCounter % 10 == 0) {
					if (!mGR.mHole[j].isActive) {
						mGR.selectHole = j;
						mGR.mHole[j].isActive = true;
						break;
					}
				} else
					break;
			}
			mGR.ActiveHoleCounter++;

			// At least holes 0 to 2 are always in use, even before any hole has been opened.
			if (mGR.selectHole < 1)
				mGR.selectHole = 2;

			// Picks a hole from 0 to selectHole inclusive, for example 0 to 2 when selectHole is
			// 2.
			Pos = mGR.mRand.nextInt(mGR.selectHole + 1);

			int temp = 0;

			// If an active ball already sits in the chosen hole, the next hole is tried cyclically
			// and the scan restarts; temp stops this after selectHole + 1 moves, so when every
			// hole is taken a busy hole is reused.
			for (int j = 0; j < mGR.mBall.length; j++) {

				if (mGR.mBall[j].isActive && mGR.mBall[j].pos == Pos) {

					Pos = (Pos + 1) % (mGR.selectHole + 1);
					j = 0;
					temp++;

				}
				if (temp > mGR.selectHole)
					break;
			}

			// Reuses the first inactive ball; when all balls are active this spawn is dropped.
			for (int j = 0; j < mGR.mBall.length; j++) {

				if (!mGR.mBall[j].isActive) {
					mGR.mBall[j].setBall(Pos, goSafe, goFreeZ);
					break;
				}
			}

		}

		mGR.mAB.count++;

		// The bonus ball counts as on screen while its x lies strictly between -1.5 and 1.5; it is
		// parked at x = -100 when not in play.
		if (mGR.mAB.x > -1.5 && mGR.mAB.x < 1.5) {

			mGR.mAB.update();
			// mAB.var is set to 0 when the bonus ball is hit, which starts the shake and burst
			// below.
			if (mGR.mAB.var == 0) {

				// Shakes the board by a random offset of up to 0.02 world units either way, since
				// nextFloat is below 1 and the remainder keeps it below 0.02.
				Move1x = (mGR.mRand.nextInt() % 2) == 0 ? mGR.mRand
						.nextFloat() % 0.02f : -mGR.mRand.nextFloat() % 0.02f;
				Move1y = (mGR.mRand.nextInt() % 2) == 0 ? mGR.mRand
						.nextFloat() % 0.02f : -mGR.mRand.nextFloat() % 0.02f;

				// Stars start 45 frames into the bonus count, and at 50 the ball bursts.
				if (mGR.mAB.count > 45) {
					StartStarBurst2(mGR.mAB.x, mGR.mAB.y);
				}

				// The burst saves its position for the bonus popup, throws seven fragments at
				// fixed velocities, parks the ball off screen, adds its hit count to the score and
				// starts the 40-frame popup with no = 11.
				if (mGR.mAB.count > 50) {

					Move2x = mGR.mAB.x;
					Move2y = mGR.mAB.y;

					mGR.mAriBall[0].set(mGR.mAB.x, mGR.mAB.y, 0.004f * 1, 0.04f
							* 1);
					mGR.mAriBall[1]
							.set(mGR.mAB.x, mGR.mAB.y, -0.016f, 0.02f);
					mGR.mAriBall[2]
							.set(mGR.mAB.x, mGR.mAB.y, 0.02f, 0.02f);
					mGR.mAriBall[3].set(mGR.mAB.x, mGR.mAB.y, -0.04f,
							-0.004f);
					mGR.mAriBall[4]
							.set(mGR.mAB.x, mGR.mAB.y, 0.004f * 4, 0.04f * -2);
					mGR.mAriBall[5]
							.set(mGR.mAB.x, mGR.mAB.y, -0.016f, -0.096f);
					mGR.mAriBall[6]
							.set(mGR.mAB.x, mGR.mAB.y, 0.04f, -0.02f);

					mGR.mAB.x = -100;

					mGR.mScore += mGR.mAB.plus;
					mGR.mAB.tuch = false;
					mGR.time = 0;
					mGR.no = 11;

				}
			} else
				Move1x = Move1y = 0;
		} else
			Move1x = Move1y = 0;

		// Advances the spawn timer that the M.Speed check above reads.
		mGR.couter++;

		// Records are saved live during play, not only at game over, so a record survives if the
		// round is left early.
		switch (M.GameScreen) {

		case M.GameClassic:

			if (mGR.mHscore[mGR.mHscore_Classic] < mGR.mScore) {
				mGR.mHscore[mGR.mHscore_Classic] = mGR.mScore;

				mGR.mDb.Updat_Score(mGR.mScore, mGR.mHscore_Classic);

				// Newshow keeps the banner to one start per record run: newScore = 0 starts its
				// 500 frames and Move3y/Move4y put it above the screen moving down.
				if (!mGR.Newshow) {
					mGR.Newshow = true;
					mGR.newScore = 0;
					Move3y = -1.2f;
					Move4y = 0.01f;
				}
			}

			break;

		case M.GameArcade:
			if (mGR.mHscore[mGR.mHscore_Arcade] < mGR.mScore) {
				mGR.mHscore[mGR.mHscore_Arcade] = mGR.mScore;
				mGR.mDb.Updat_Score(mGR.mScore, mGR.mHscore_Arcade);

				if (!mGR.Newshow) {
					mGR.Newshow = true;
					mGR.newScore = 0;
					Move3y = -1.2f;
					Move4y = 0.01f;
				}
			}
			break;

		case M.TimeZone:
			if (mGR.mHscore[mGR.mHscore_Zone] < mGR.mScore) {
				mGR.mHscore[mGR.mHscore_Zone] = mGR.mScore;
				mGR.mDb.Updat_Score(mGR.mScore, mGR.mHscore_Zone);

				if (!mGR.Newshow) {
					mGR.Newshow = true;
					mGR.newScore = 0;
					Move3y = -1.2f;
					Move4y = 0.01f;
				}
			}

			break;

		}

	}

	/**
	 * Draws the whole play screen and, unless paused or over, first advances the game by one step,
	 * so the picture always shows the state after this frame's logic.
	 */
	void DrawGamePlay(Graphics gl) {
		int i = 0;
		int k = 0;
		// Holds one entry per active ball for depth sorting; it has room for 17 balls.
		Sort sort[] = new Sort[17];
		if (!(M.GameScreen == M.GameOver || M.GameScreen == M.GamePause))
			gameLogic();

		// The background and every board item add Move1x/Move1y, so the whole board shakes
		// together during the bonus burst.
		gl.drawImage(mGR.mTex_BGMenu, X(Move1x), Y(Move1y), Graphics.HCENTER
				| Graphics.VCENTER);

		gl.drawImage(mGR.mTexGasTank, 0, 0, 0);

		// Open holes are drawn 0.15 world units below the ball position.
		for (i = 0; i < mGR.mHole.length; i++) {

			if (mGR.mHole[i].isActive)

				gl.drawImage(mGR.mTex_Hole, X(mGR.mHole[i].x + Move1x),
						Y(mGR.mHole[i].y - 0.15f + Move1y), Graphics.HCENTER
								| Graphics.VCENTER);

		}

		// Copies each active ball's hole order, frame, position, colour and digit into the sort
		// array so they can be drawn in hole order.
		for (i = 0, k = 0; i < mGR.mBall.length; i++)

			if (mGR.mBall[i].isActive) {

				sort[k++] = new Sort(mGR.mHole[mGR.mBall[i].pos].pos,
						mGR.mBall[i].scal, mGR.mHole[mGR.mBall[i].pos].x,
						mGR.mHole[mGR.mBall[i].pos].y, mGR.mBall[i].BallColor,
						mGR.mBall[i].keyNumber);

			}

		// Exchange sort by the hole's pos value, so balls in holes with lower pos are drawn first
		// and higher ones paint over them; temp carries the values during each swap.
		Sort temp = new Sort(0, 0, 0, 0, 0, 0);
		for (i = 0; i < k; i++) {
			for (int j = (i + 1); j < k; j++) {

				if (sort[i].pos > sort[j].pos) {

					temp.change(sort[i]);
					sort[i].change(sort[j]);
					sort[j].change(temp);
				}

			}

		}

		// Unused slots get pos -1, which stops the drawing loop below.
		for (; k < sort.length; k++) {

			sort[k] = new Sort(-1, 0, 0, 0, 0, 0);
		}

		for (i = 0; i < sort.length && sort[i].pos != -1; i++) {

			// The ball's scal picks the animation frame, wrapped by the number of frames for its
			// colour.
			gl.drawImage(mGR.mTex_Booloon[sort[i].BallColor][(int) sort[i].scal
					% mGR.mTex_Booloon[sort[i].BallColor].length], X(sort[i].x
					+ Move1x), Y(sort[i].y + Move1y), Graphics.HCENTER
					| Graphics.VCENTER);

			// Each ball shows its digit on top, so the player knows which key pops it.
			Draw_number(gl, sort[i].keyNumber,
					X(sort[i].x + Move1x), Y(sort[i].y + Move1y));

		}

		// A star particle is stepped and drawn only while it is inside the screen and its scal is
		// above 0.
		for (i = 0; i < mGR.mStarAni.length; i++) {

			if (mGR.mStarAni[i].x > 0 && mGR.mStarAni[i].x < mGR.mMaxX
					&& mGR.mStarAni[i].y < mGR.mMaxY && mGR.mStarAni[i].y > 0
					&& mGR.mStarAni[i].scal > 0) {

				mGR.mStarAni[i].Update();
				gl.drawImage(mGR.mTex_StarAni[mGR.mStarAni[i].star],
						(int) mGR.mStarAni[i].x, (int) mGR.mStarAni[i].y,
						Graphics.HCENTER | Graphics.VCENTER);

			}

		}

		// Shows the new-record banner for 500 frames after newScore is reset.
		if (mGR.newScore < 500) {

			gl.drawImage(mGR.mTex_NewScore, X(Move3x), Y(Move3y),
					Graphics.HCENTER | Graphics.VCENTER);
			Move3y += Move4y;
			// Once the banner passes -0.5 it speeds up by 0.005 per frame, starting from 0.01.
			if (Move3y > -0.5)
				Move4y += 0.005f;
			mGR.newScore++;

		}

		// Classic mode shows one icon per remaining life; the spacing converts the icon's pixel
		// width to world units, since mMaxX pixels span 2 world units, so a 20-pixel icon on a
		// 240-pixel screen steps 20 / 120 = 0.167.
		if (M.GameScreen == M.GameClassic) {
			for (i = 0; i < mGR.ballNotbalst; i++) {
				gl.drawImage(mGR.mTex_Life[i % 3],
						X(0.65f
								+ i
								* (mGR.mTex_Life[0].getWidth() / (0.5f * mGR.mMaxX))
								+ Move1x), Y(0.85f + Move1y), Graphics.HCENTER
								| Graphics.VCENTER);

			}

		} else if (!(M.GameScreen == M.GameOver || M.GameScreen == M.GamePause)) {
			// Timed modes show the clock bottom right instead of lives.
			Draw_number(gl, mGR.TimeCounter, X(0.80f), Y(0.90f));

		}

		Draw_number(gl, mGR.mScore, X(-0.80f), Y(0.90f));

		switch (M.GameScreen) {

		// The best score for the current mode is drawn under the live score in the smaller font.
		case M.GameClassic:
			drawNumber3(gl, mGR.mHscore[mGR.mHscore_Classic], X(-0.78f),
					Y(0.686f));
			break;

		case M.GameArcade:
			drawNumber3(gl, mGR.mHscore[mGR.mHscore_Arcade], X(-0.78f),
					Y(0.686f));
			break;

		case M.TimeZone:
			drawNumber3(gl, mGR.mHscore[mGR.mHscore_Zone], X(-0.78f),
					Y(0.686f));
			break;

		}

		// Pause and music buttons, plus a sound-off mark when music is off.
		if (M.GameScreen == M.GamePlay) {

			gl.drawImage(mGR.mTex_pause, X(-0.88f), Y(-0.8f),
					Graphics.HCENTER | Graphics.VCENTER);

			gl.drawImage(mGR.mTex_music, X(0.88f), Y(-0.8f), Graphics.HCENTER
					| Graphics.VCENTER);

			if (!M.setValue) {

				gl.drawImage(mGR.mTex_SoundOff, X(0.88f), Y(-0.8f),
						Graphics.HCENTER | Graphics.VCENTER);

			}

		}

		// While the bonus ball is on screen it is drawn from every layer of mTex_AB with its
		// digit; after the burst each layer becomes one fragment of mAriBall.
		if (mGR.mAB.x > -1.5 && mGR.mAB.x < 1.5) {

			for (i = 0; i < mGR.mTex_AB.length; i++) {

				gl.drawImage(mGR.mTex_AB[i], X(mGR.mAB.x + Move1x), Y(mGR.mAB.y
						+ Move1y), Graphics.HCENTER | Graphics.VCENTER);
				Draw_number(gl, mGR.mAB.keyNumber,
						X(mGR.mAB.x + Move1x), Y(mGR.mAB.y + Move1y));

			}

		} else {

			for (i = 0; i < mGR.mTex_AB.length; i++) {
				// A fragment is stepped and drawn only while inside ±1.5 in both axes, so it stops
				// once it has flown away.
				if (mGR.mAriBall[i].x > -1.5 && mGR.mAriBall[i].x < 1.5
						&& mGR.mAriBall[i].y > -1.5 && mGR.mAriBall[i].y < 1.5) {
					gl.drawImage(mGR.mTex_AB[i], X(mGR.mAriBall[i].x), Y(

					mGR.mAriBall[i].y), Graphics.HCENTER | Graphics.VCENTER);
					mGR.mAriBall[i].update();
				}
			}

		}

		// Popups last until time reaches 40; no chooses which: 8 an effect image, 11 the bonus hit
		// count, 7 glyph 10 followed by 10, 0 the combo count. Setting time to 7 instead of 0
		// shortens the popup to 33 frames.
		if (mGR.time < 40) {

			mGR.time++;

			if (mGR.no == 8)
				gl.drawImage(mGR.mTex_Effects[0], X(0), Y(0), Graphics.HCENTER
						| Graphics.VCENTER);
		
			if (mGR.no == 11)

				drawNumber2(gl, mGR.mAB.plus, X(-0.1f + Move2x), Y(Move2y),1);
			if (mGR.no == 7)

				drawNumber2(gl, 10, X(-0.1f + Move2x), Y(Move2y),0);
			
			if (mGR.no == 0)

				drawNumber2(gl, mGR.insathmai, X(0), Y(0),1);
			
		}

		// The hand follows the finger while it is down.
		if (isTuch) {

			gl.drawImage(mGR.mTex_Hand, X(tuchx), Y(tuchy), Graphics.HCENTER
					| Graphics.VCENTER);

		}

		// Each running power-up draws its overlay across the screen.
		if (goFreeZ)

			gl.drawImage(mGR.mTex_Effects[1], X(0), Y(0), Graphics.HCENTER
					| Graphics.VCENTER);

		if (goSafe)
			gl.drawImage(mGR.mTex_Effects[2], X(0), Y(0), Graphics.HCENTER
					| Graphics.VCENTER);

		if (godouble)
			gl.drawImage(mGR.mTex_Effects[0], X(0), Y(0), Graphics.HCENTER
					| Graphics.VCENTER);

		if (M.GameScreen == M.GameOver) {

			DrawGameOver(gl);
		}

		// The pause overlay stacks continue, replay and menu on the right, with the hand just
		// below the selected one.
		if (M.GameScreen == M.GamePause) {

			gl.drawImage(mGR.mTex_continue, X(0.8f), Y(0.5f),
					Graphics.HCENTER | Graphics.VCENTER);

			if (mGR.mSel == 1)
				gl.drawImage(mGR.mTex_Hand, X(0.8f), Y(0.35f),
						Graphics.HCENTER | Graphics.VCENTER);

			gl.drawImage(mGR.mTex_replay, X(0.8f), Y(0), Graphics.HCENTER
					| Graphics.VCENTER);
			if (mGR.mSel == 2)
				gl.drawImage(mGR.mTex_Hand, X(0.8f), Y(-0.15f),
						Graphics.HCENTER | Graphics.VCENTER);

			gl.drawImage(mGR.mTex_Menu, X(0.8f), Y(-0.5f), Graphics.HCENTER
					| Graphics.VCENTER);
			if (mGR.mSel == 3)
				gl.drawImage(mGR.mTex_Hand, X(0.8f), Y(-0.65f),
						Graphics.HCENTER | Graphics.VCENTER);

		}

	}

	/**
	 * Touch presses and drags pop balls, touch release works the pause and music buttons, and key
	 * events are forwarded to keyGame.
	 */
	boolean HandleGame(int event, int x, int y) {

		if (event == 4) {

			// Maps the letter keys r t y / f g h / v b n, plus m, to the digits 1 to 9 and 0, so a
			// keyboard grid of letters acts like a phone keypad.
			if (y == 'r')
				y = '1';
			if (y == 't')
				y = '2';
			if (y == 'y')
				y = '3';
			if (y == 'f')
				y = '4';
			if (y == 'g')
				y = '5';
			if (y == 'h')
				y = '6';
			if (y == 'v')
				y = '7';
			if (y == 'b')
				y = '8';
			if (y == 'n')
				y = '9';
			if (y == 'm')
				y = '0';

			keyGame(x, y);

			return true;
		}
		// Stored in world units so the hand cursor is drawn at the touch.
		tuchx = screen2worldX(x);
		tuchy = screen2worldY(y);
		// On press, selection goes to the pause (1) or music (2) button if the finger is within
		// the button radius plus 4 pixels.
		if (event == 0) {

			mGR.mSel = 0;

			if (CirCir(X(-0.88f), Y(-0.8f), mGR.mTex_pause.getWidth() / 2, x, y,
					4.0))
				mGR.mSel = 1;

			if (CirCir(X(0.88f), Y(-0.8f), mGR.mTex_music.getWidth() / 2, x, y,
					4.0))
				mGR.mSel = 2;

		}

		switch (event) {

		case 0:
			isTuch = true;
			checktuch(x, y);
			break;

		// Dragging keeps testing hits, so sliding a finger across holes pops every ball passed
		// over.
		case 1:
			checktuch(x, y);
			break;
		case 2:
			isTuch = false;
			// A button acts only when the finger is released still over the button pressed on.
			switch (mGR.mSel) {
			case 1:
				if (CirCir(X(-0.88f), Y(-0.8f),
						mGR.mTex_pause.getWidth() / 2, x, y, 4.0)) {
					mGR.SoundStop(3);
					M.GameScreen = M.GamePause;

				}
				return true;
			case 2:
				if (CirCir(X(0.88f), Y(-0.8f), mGR.mTex_music.getWidth() / 2, x,
						y, 4.0)) {
					M.setValue = !M.setValue;
					if (!M.setValue)
						mGR.SoundStop(3);
					else
						mGR.BgSoundPlay(3);
				}
				return true;
			case 3:

				M.setValue = !M.setValue;
				return true;

			}

		}
		return true;
	}

	/**
	 * Turns a key into a digit and pops the bonus ball and every active ball showing that digit;
	 * softkeys pause or toggle music instead.
	 */
	void keyGame(int key, int softKey) {
		int i, j;
		int sathmai = 0;
		int keynumber = -1;
		// keynumber stays -1 for any key that is not a digit.
		switch (softKey) {

		case '0':
			keynumber = 0;
			break;

		case '1':
			keynumber = 1;
			break;
		case '2':
			keynumber = 2;
			break;
		case '3':
			keynumber = 3;
			break;
		case '4':
			keynumber = 4;
			break;
		case '5':
			keynumber = 5;
			break;
		case '6':
			keynumber = 6;
			break;
		case '7':
			keynumber = 7;
			break;
		case '8':
			keynumber = 8;
			break;
		case '9':
			keynumber = 9;
			break;

		}

		// The left softkey pauses, the right softkey toggles music, and neither pops a ball.
		if (softKey == M.LEFT_SOFTKEY) {
			mGR.SoundStop(3);
			M.GameScreen = M.GamePause;
			return;

		}
		if (softKey == M.RIGHT_SOFTKEY) {
			M.setValue = !M.setValue;
			if (!M.setValue)
				mGR.SoundStop(3);
			else
				mGR.BgSoundPlay(3);

			return;

		}

		// The bonus ball is hit by key only while it is fully inside the visible area, ±1 in both
		// axes.
		if (mGR.mAB.x > -1 && mGR.mAB.x < 1 && mGR.mAB.y > -1
				&& mGR.mAB.y < 1) {
			// A hit stops the bonus ball and counts the hit in plus; the first hit also clears all
			// normal balls and sets tuch, which pauses spawning until the burst in gameLogic.
			if (mGR.mAB.keyNumber == keynumber) {

				mGR.mAB.vx = 0;
				mGR.mAB.vy = 0;
				mGR.mAB.var = 0;
				mGR.mAB.plus++;

				if (mGR.mAB.plus == 1) {

					mGR.mAB.tuch = true;

					for (i = 0; i < mGR.mBall.length; i++)
						mGR.mBall[i].reset();

				}

				StartStarBurst2(mGR.mAB.x, mGR.mAB.y);

			}
		}
		// Every active ball with the pressed digit is popped, so one key press can clear several
		// balls.
		for (j = 0; j < mGR.mBall.length; j++) {

			if (mGR.mBall[j].isActive && mGR.mBall[j].keyNumber == keynumber) {

				// During double points each pop adds 2 and a life is earned when the hundreds
				// digit goes up, for example 99 to 101; otherwise a pop adds 1 and a life comes
				// when the score lands exactly on a multiple of 100. Lives stop at 3.
				if (mGR.godoublecount < Powertime) {

					int news = mGR.mScore / 100;
					mGR.mScore += 2;
					if (news < mGR.mScore / 100)
						if (mGR.ballNotbalst < 3)
							mGR.ballNotbalst++;

				} else {

					mGR.mScore++;
					sathmai++;
					if (mGR.mScore % 100 == 0)
						if (mGR.ballNotbalst < 3)
							mGR.ballNotbalst++;

				}

				// Colour 7 ends a classic game at once; in the timed modes it costs 10 points
				// instead, with its popup.
				if (mGR.mBall[j].BallColor == 7) {

					if (M.GameScreen == M.GameClassic)
						gameoverConditions();
					else {

						mGR.mScore = mGR.mScore - 10;
						mGR.resetBlast();
						mGR.no = 7;
						mGR.time = 7;
					}

					// The penalty never takes the score below 0.
					if (mGR.mScore < 0)
						mGR.mScore = 0;
				} else if (mGR.mBall[j].BallColor == 8) {

					mGR.godoublecount = 0;

				} else if (mGR.mBall[j].BallColor == 9) {

					mGR.goFreeZcount = 0;

				} else if (mGR.mBall[j].BallColor == 10) {

					mGR.goSafecount = 0;
				}
				
				playsound();
				// The ball is freed first, so the star burst at its hole is the 20-particle
				// StartStarBurst.
				mGR.mBall[j].isActive = false;
				if (!mGR.mBall[j].isActive) {

					StartStarBurst(mGR.mHole[mGR.mBall[j].pos].x,
							mGR.mHole[mGR.mBall[j].pos].y);
				} else

					StartStarBurst2(mGR.mHole[mGR.mBall[j].pos].x,
							mGR.mHole[mGR.mBall[j].pos].y);

			}

		}

		 
		// Three or more single-point pops from one key press show the count as a combo popup for
		// 40 frames.
		if (sathmai > 2) {

			mGR.insathmai = sathmai;
			mGR.no = 0;
			mGR.time = 0;
		}
	}

	/**
	 * Touch version of keyGame: a ball is popped when the touch circle of 4 pixels reaches its
	 * hole instead of when the digit matches; scoring, lives, colour effects and combos follow the
	 * same rules.
	 */
	void checktuch(int x, int y) {

		int i, j;
		int sathmai = 0;

		// The bonus ball is hit within its full texture width of the touch, a larger radius than
		// the half-width used for holes.
		if (CirCir(X(mGR.mAB.x), Y(mGR.mAB.y), mGR.mTex_AB[0].getWidth(), x, y,
				4.0)) {
			{

				mGR.mAB.vx = 0;
				mGR.mAB.vy = 0;
				mGR.mAB.var = 0;
				mGR.mAB.plus++;

				if (mGR.mAB.plus == 1) {

					mGR.mAB.tuch = true;

					for (i = 0; i < mGR.mBall.length; i++)
						mGR.mBall[i].reset();

				}

				StartStarBurst2(mGR.mAB.x, mGR.mAB.y);

			}
		}
		for (j = 0; j < mGR.mBall.length; j++) {

			if (mGR.mBall[j].isActive) {

				// The hit test uses the hole's position and half the hole image width as the
				// radius.
				if (CirCir(X(mGR.mHole[mGR.mBall[j].pos].x),
						Y(mGR.mHole[mGR.mBall[j].pos].y),
						mGR.mTex_Hole.getWidth() / 2, x, y, 4.0)) {

					if (mGR.godoublecount < Powertime) {
						int news = mGR.mScore / 100;
						mGR.mScore += 2;
						if (news < mGR.mScore / 100)
							if (mGR.ballNotbalst < 3)
								mGR.ballNotbalst++;

					} else {

						mGR.mScore++;
						sathmai++;
						if (mGR.mScore % 100 == 0)
							if (mGR.ballNotbalst < 3)
								mGR.ballNotbalst++;

					}

					if (mGR.mBall[j].BallColor == 7) {

						if (M.GameScreen == M.GameClassic)
							gameoverConditions();
						else {

							mGR.mScore = mGR.mScore - 10;
							mGR.resetBlast();
							mGR.no = 7;
							mGR.time = 7;
						}

						if (mGR.mScore < 0)
							mGR.mScore = 0;
					} else if (mGR.mBall[j].BallColor == 8) {

						mGR.godoublecount = 0;

					} else if (mGR.mBall[j].BallColor == 9) {

						mGR.goFreeZcount = 0;

					} else if (mGR.mBall[j].BallColor == 10) {

						mGR.goSafecount = 0;
					}
					
					playsound();
					mGR.mBall[j].isActive = false;
					if (!mGR.mBall[j].isActive) {

						StartStarBurst(mGR.mHole[mGR.mBall[j].pos].x,
								mGR.mHole[mGR.mBall[j].pos].y);
					} else
						StartStarBurst2(mGR.mHole[mGR.mBall[j].pos].x,
								mGR.mHole[mGR.mBall[j].pos].y);

				}
			}

		}

		if (sathmai > 2) {

			mGR.insathmai = sathmai;
			mGR.no = 0;
			mGR.time = 0;
		}

	}

	/**
	 * Plays one of three pop sounds, 0, 1 or 2, picked at random.
	 */
	void playsound() {

		System.out.println("");
		int choice = mGR.mRand.nextInt(3);

		switch (choice) {

		case 0:
			mGR.SoundPlay(0);
			break;
		case 1:
			mGR.SoundPlay(1);
			break;
		case 2:
			mGR.SoundPlay(2);
			break;
		}

	}

	// converts screen co-ordinates to world co-ordinates (-1 to 1)
	float screen2worldX(float screenX) {
		// Maps pixels to world units: with mMaxX = 240, pixel 0 gives -1, 120 gives 0 and 240
		// gives 1.
		return -1 + 2 * screenX / mGR.mMaxX;
	}

	float screen2worldY(float screenY) {
		// Y is flipped: pixel 0 is world 1 at the top and pixel mMaxY is -1 at the bottom.
		return 1 - 2 * screenY / mGR.mMaxY;
	}

	/**
	 * Rectangles are given as corner plus size; edges that only touch do not count as overlap
	 * because the tests are strict.
	 */
	boolean Rect2RectIntersection(float ax, float ay, float adx, float ady,
			float bx, float by, float bdx, float bdy) {

		if ((ax + adx) > bx && ay + ady > by && bx + bdx > ax && by + bdy > ay)
			return true;
		return false;
	}

	// this is the collision detection between a circle and a circle
	boolean CirCir(double cx1, double cy1, double r1, double cx2, double cy2,
			double r2) {

		float bVectMag;

		// Circles overlap when the distance between centres is below the sum of the radii; equal
		// counts as apart.
		bVectMag = (float) Math.sqrt(((cx1 - cx2) * (cx1 - cx2))
				+ ((cy1 - cy2) * (cy1 - cy2)));

		if (bVectMag < r1 + r2) {

			return true; // Intersects
		}

		return false;
	}

	// routine for the explosion of balls
	void StartStarBurst(float x, float y) {
		// Takes a position in world units, converts it once to pixels and restarts up to 20 star
		// particles there, each with a random velocity and star image.
		int count = 0;
		int xx = X(x);
		int yy = Y(y);

		for (int i = 0; i < mGR.mStarAni.length && count < 20; i++) {

			if (mGR.mStarAni[i].x < mGR.mMaxX || mGR.mStarAni[i].x > -10
					|| mGR.mStarAni[i].y < mGR.mMaxY
					|| mGR.mStarAni[i].y > -10) {
				count++;

				mGR.mStarAni[i].set(
						xx,
						yy,
						2
								* ((mGR.mRand.nextInt() % 2) == 0 ? mGR.mRand
										.nextInt() % 10 : -mGR.mRand.nextInt()
										% 10),
						4.0f * mGR.mRand.nextInt() % 15.0f,
						mGR.mRand.nextInt() % mGR.mTex_StarAni.length);

			}

		}

	}

	// routine for the explosion of blues balls
	void StartStarBurst2(float x, float y) {

		// Smaller burst of up to 5 particles with slower random velocities, used for bonus-ball
		// hits.
		int count = 0;
		int xx = X(x);
		int yy = Y(y);

		for (int i = 0; i < mGR.mStarAni.length && count < 5; i++) {

			if (mGR.mStarAni[i].x < mGR.mMaxX || mGR.mStarAni[i].x > -10
					|| mGR.mStarAni[i].y < mGR.mMaxY
					|| mGR.mStarAni[i].y > -10) {
				count++;

				mGR.mStarAni[i].set(
						xx,
						yy,
						(mGR.mRand.nextInt() % 2) == 0 ? mGR.mRand.nextInt() % 5
								: -mGR.mRand.nextInt() % 5,
						(mGR.mRand.nextInt() % 20),
						mGR.mRand.nextInt() % mGR.mTex_StarAni.length);

			}

		}

	}

	// Draws numbers digit by digit, taking each digit from its segment of
	// the font image
	void Draw_number(Graphics g, int str, int x, int y) {

		// Negative values are drawn as their magnitude.
		if (str < 0)
			str = -str;
		String strs = "" + str;

		for (int i = 0; i < strs.length(); i++) {

			// The font strip holds ten equal cells for 0 to 9; digit d is cut from d * width / 10,
			// so with a 200-pixel strip '3' starts at 60 and each digit is drawn 20 pixels right
			// of the last.
			int k = strs.charAt(i);

			g.drawRegion(mGR.ImgFont, (k - '0') * mGR.ImgFont.getWidth() / 10,
					0, mGR.ImgFont.getWidth() / 10, mGR.ImgFont.getHeight(), 0,
					x + i * mGR.ImgFont.getWidth() / 10, y,
					Graphics.HCENTER | Graphics.VCENTER);

		}

	}

	/**
	 * The mTex_Font2 strip has twelve equal cells; digits are cut from the first ten and drawn
	 * starting one cell right of x, leaving x for the leading glyph.
	 */
	void drawNumber2(Graphics gl, int no, int x, int y,int pst) {
		// pst selects the leading glyph: 1 draws glyph 11, 0 draws glyph 10,
		// any other value draws none
		String strs = "" + no;
		

		if (pst==1)
			gl.drawRegion(mGR.mTex_Font2, 11 * mGR.mTex_Font2.getWidth() / 12,
					0, mGR.mTex_Font2.getWidth() / 12,
					mGR.mTex_Font2.getHeight(), 0, x, y,
					Graphics.HCENTER | Graphics.VCENTER);
		else if (pst==0)
		gl.drawRegion(mGR.mTex_Font2, 10 * mGR.mTex_Font2.getWidth() / 12,
				0, mGR.mTex_Font2.getWidth() / 12,
				mGR.mTex_Font2.getHeight(), 0, x, y,
				Graphics.HCENTER | Graphics.VCENTER);

		for (int i = 0; i < strs.length(); i++) {
			int k = strs.charAt(i);
			// Draw image from the String

			gl.drawRegion(mGR.mTex_Font2, (k - '0')
					* mGR.mTex_Font2.getWidth() / 12, 0,
					mGR.mTex_Font2.getWidth() / 12, mGR.mTex_Font2.getHeight(),
					0, x + (i + 1) * mGR.mTex_Font2.getWidth() / 12, y,
					Graphics.HCENTER | Graphics.VCENTER);
		}

	}

	void drawNumber3(Graphics gl, int no, int x, int y) {

		// Same layout as Draw_number but from the mTex_Font3 strip, without the sign handling.
		String strs = "" + no;
		for (int i = 0; i < strs.length(); i++) {
			int k = strs.charAt(i);
			// Draw image from the String

			gl.drawRegion(mGR.mTex_Font3, (k - '0')
					* mGR.mTex_Font3.getWidth() / 10, 0,
					mGR.mTex_Font3.getWidth() / 10, mGR.mTex_Font3.getHeight(),
					0, x + i * mGR.mTex_Font3.getWidth() / 10, y,
					Graphics.HCENTER | Graphics.VCENTER);
		}

	}

	// Menu for the game
	void DrawMenu(Graphics gl) {

		// Main menu: five buttons on the splash background with the hand beside the selected one
		// (mSel 1 to 5); star bursts started by menu handlers keep animating here.
		gl.drawImage(mGR.mTex_Splash, X(0), Y(0),

		Graphics.HCENTER | Graphics.VCENTER);

		counter++;

		// Every fifth frame each button gets a new random offset below 0.01, which makes the
		// buttons wobble slightly.
		if (counter % 5 == 0) {
			Move1x = mGR.mRand.nextFloat() * 0.01f;
			Move1y = mGR.mRand.nextFloat() * 0.01f;
			Move2x = mGR.mRand.nextFloat() * 0.01f;
			Move2y = mGR.mRand.nextFloat() * 0.01f;
			Move3x = mGR.mRand.nextFloat() * 0.01f;
			Move3y = mGR.mRand.nextFloat() * 0.01f;
			Move4x = mGR.mRand.nextFloat() * 0.01f;
			Move4y = mGR.mRand.nextFloat() * 0.01f;
			Move5x = mGR.mRand.nextFloat() * 0.01f;
			Move5y = mGR.mRand.nextFloat() * 0.01f;
		}

		gl.drawImage(mGR.mTex_NewGame, X(-0.12f + Move1x), Y(-0.30f + Move1y),
				Graphics.HCENTER | Graphics.VCENTER);

		gl.drawImage(mGR.mTex_HighScoreB, X(-0.12f + Move2x), Y(-0.78f
				+ Move2y), Graphics.HCENTER | Graphics.VCENTER);

		gl.drawImage(mGR.mTexHelp, X(0.36f + Move3x), Y(-0.30f + Move3y),
				Graphics.HCENTER | Graphics.VCENTER);

		gl.drawImage(mGR.mTexAbtus, X(0.36f + Move4x), Y(-0.78f + Move4y),
				Graphics.HCENTER | Graphics.VCENTER);

		gl.drawImage(mGR.mTex_Exit, X(0.80f + Move5x), Y(-0.80f + Move5y),

		Graphics.HCENTER | Graphics.VCENTER);

		switch (mGR.mSel) {
		case 1:

			gl.drawImage(mGR.mTex_Hand, X(-0.05f + Move1x), Y(-0.40f + Move1y),
					Graphics.HCENTER | Graphics.VCENTER);

			break;
		case 2:

			gl.drawImage(mGR.mTex_Hand, X(-0.05f + Move2x), Y(-0.88f + Move2y),
					Graphics.HCENTER | Graphics.VCENTER);

			break;
		case 3:

			gl.drawImage(mGR.mTex_Hand, X(0.42f + Move3x), Y(-0.40f + Move3y),
					Graphics.HCENTER | Graphics.VCENTER);

			break;
		case 4:

			gl.drawImage(mGR.mTex_Hand, X(0.42f + Move4x), Y(-0.88f + Move4y),
					Graphics.HCENTER | Graphics.VCENTER);

			break;

		case 5:
			gl.drawImage(mGR.mTex_Hand, X(0.84f + Move5x), Y(-0.84f + Move5y),
					Graphics.HCENTER | Graphics.VCENTER);
			break;

		}
		// Updates and draws the star animations
		for (int i = 0; i < mGR.mStarAni.length; i++) {

			if (mGR.mStarAni[i].x > 0 && mGR.mStarAni[i].x < mGR.mMaxX
					&& mGR.mStarAni[i].y < mGR.mMaxY && mGR.mStarAni[i].y > 0
					&& mGR.mStarAni[i].scal > 0) {

				mGR.mStarAni[i].Update();
				gl.drawImage(mGR.mTex_StarAni[mGR.mStarAni[i].star],
						(int) mGR.mStarAni[i].x, (int) mGR.mStarAni[i].y,
						Graphics.HCENTER | Graphics.VCENTER);

			}

		}

	}

	// High Score screen
	void DrawHighScore(Graphics gl) {

		// Best scores are listed top to bottom as arcade, classic and time zone, all drifting with
		// the same Move1 offset.
		gl.drawImage(mGR.mTex_Splash, X(0), Y(0), Graphics.HCENTER
				| Graphics.VCENTER);

		counter++;
		if (counter % 5 == 0) {
			Move1x = mGR.mRand.nextFloat() * 0.01f;
			Move1y = mGR.mRand.nextFloat() * 0.01f;
			Move2x = mGR.mRand.nextFloat() * 0.01f;
			Move2y = mGR.mRand.nextFloat() * 0.01f;
		}

		gl.drawImage(mGR.mTex_HighScore, X(0.2f + Move1x), Y(-0.30f + Move1y),
				Graphics.HCENTER | Graphics.VCENTER);

		Draw_number(gl, mGR.mHscore[mGR.mHscore_Arcade], X(0.15f + Move1x),
				Y(0.05f + Move1y));
		Draw_number(gl, mGR.mHscore[mGR.mHscore_Classic], X(0.15f + Move1x),
				Y(-0.29f + Move1y));
		Draw_number(gl, mGR.mHscore[mGR.mHscore_Zone], X(0.15f + Move1x), Y(

		-0.61f + Move1y));

		gl.drawImage(mGR.mTex_Back, X(0.8f + Move2x), Y(-0.8f + Move2y),
				Graphics.HCENTER | Graphics.VCENTER);
		if (mGR.mSel == 1)
			gl.drawImage(mGR.mTex_Hand, X(0.8f + Move2x), Y(-0.88f + Move2y),
					Graphics.HCENTER | Graphics.VCENTER);

		for (int i = 0; i < mGR.mStarAni.length; i++) {

			if (mGR.mStarAni[i].x > 0 && mGR.mStarAni[i].x < mGR.mMaxX
					&& mGR.mStarAni[i].y < mGR.mMaxY && mGR.mStarAni[i].y > 0
					&& mGR.mStarAni[i].scal > 0) {

				mGR.mStarAni[i].Update();
				gl.drawImage(mGR.mTex_StarAni[mGR.mStarAni[i].star],
						(int) mGR.mStarAni[i].x, (int) mGR.mStarAni[i].y,
						Graphics.HCENTER | Graphics.VCENTER);

			}

		}

	}

	// handles the key events for the high score screen
	boolean HandleHighScore(int event, int x, int y) {

		// On this screen only the right softkey does anything by key: it returns to the menu with
		// the first item selected.
		if (event == 4) {
			if (y == M.RIGHT_SOFTKEY) {
				M.GameScreen = M.GameMenu;
				playsound();
				mGR.mSel = 1;
			}
			return true;
		}

		// LastSel lets a press start the star burst only when it moves the selection to a new
		// button.
		int LastSel = mGR.mSel;

		if (event == 0) {
			mGR.mSel = 0;
			if (CirCir(X(0.75f), Y(-0.75f), mGR.mTex_Exit.getWidth() / 2, x, y,
					4.0)) {
				mGR.mSel = 1;
				if (LastSel != mGR.mSel)
					StartStarBurst(0.75f, -0.75f);
			}
		}

		// A release goes back to the menu only if it is still on the button, and the selection is
		// cleared either way.
		if (event == 2) {

			switch (mGR.mSel) {

			case 1:
				if (CirCir(X(0.75f), Y(-0.75f), mGR.mTex_Exit.getWidth() / 2,
						x, y, 4.0))
					M.GameScreen = M.GameMenu;

				break;
			}

			if (mGR.mSel != 0)
				playsound();
			mGR.mSel = 0;
		}
		return true;

	}

	// New Game->Selects the different options like Generic, Arcade and Time
	// Zone
	void DrawNewGameManu(Graphics gl) {
		// Mode-choice menu: classic (mSel 1), arcade (2), time zone (3) and back (4), each
		// drifting with its own shared offset.
		gl.drawImage(mGR.mTex_Splash, X(0), Y(0), Graphics.HCENTER
				| Graphics.VCENTER);

		counter++;
		if (counter % 5 == 0) {
			Move1x = mGR.mRand.nextFloat() * 0.01f;
			Move1y = mGR.mRand.nextFloat() * 0.01f;
			Move2x = mGR.mRand.nextFloat() * 0.01f;
			Move2y = mGR.mRand.nextFloat() * 0.01f;
			Move3x = mGR.mRand.nextFloat() * 0.01f;
			Move3y = mGR.mRand.nextFloat() * 0.01f;
		}

		gl.drawImage(mGR.mTex_Generic, X(0.15f + Move1x), Y(-0.23f + Move1y),
				Graphics.HCENTER | Graphics.VCENTER);

		gl.drawImage(mGR.mTex_Arcade, X(0.25f + Move3x), Y(-0.78f + Move3y),
				Graphics.HCENTER | Graphics.VCENTER);
		gl.drawImage(mGR.mTex_TimeZone, X(0.60f + Move2x),
				Y(-0.30f + Move2y), Graphics.HCENTER | Graphics.VCENTER);

		gl.drawImage(mGR.mTex_Back, X(0.84f + Move3x), Y(-0.84f + Move3y),

		Graphics.HCENTER | Graphics.VCENTER);

		switch (mGR.mSel) {
		case 1:
			gl.drawImage(mGR.mTex_Hand, X(0.20f + Move1x), Y(-0.33f + Move1y),
					Graphics.HCENTER | Graphics.VCENTER);

			break;

		case 2:
			gl.drawImage(mGR.mTex_Hand, X(0.30f + Move3x), Y(-0.88f + Move3y),
					Graphics.HCENTER | Graphics.VCENTER);

			break;

		case 3:

			gl.drawImage(mGR.mTex_Hand, X(0.65f + Move2x), Y(-0.40f + Move2y),
					Graphics.HCENTER | Graphics.VCENTER);

			break;

		case 4:

			gl.drawImage(mGR.mTex_Hand, X(0.88f + Move3x), Y(-0.88f + Move3y),
					Graphics.HCENTER | Graphics.VCENTER);

			break;

		}

		// Updates and draws the star animations
		for (int i = 0; i < mGR.mStarAni.length; i++) {

			if (mGR.mStarAni[i].x > 0 && mGR.mStarAni[i].x < mGR.mMaxX
					&& mGR.mStarAni[i].y < mGR.mMaxY && mGR.mStarAni[i].y > 0
					&& mGR.mStarAni[i].scal > 0) {

				mGR.mStarAni[i].Update();
				gl.drawImage(mGR.mTex_StarAni[mGR.mStarAni[i].star],
						(int) mGR.mStarAni[i].x, (int) mGR.mStarAni[i].y,
						Graphics.HCENTER | Graphics.VCENTER);

			}

		}

	}

	boolean HandleNewGameManu(int event, int x, int y) {

		if (event == 4) {
			keyNewGameManu(x, y);
			return true;

		}

		// Press picks the button under the finger, release confirms it; a mode starts only if the
		// release is on the same button, after mGR.reset prepares a new round.
		int LastSel = mGR.mSel;

		if (event == 0) {

			mGR.mSel = 0;

			if (CirCir(X(0.15f), Y(-0.23f), mGR.mTex_Generic.getWidth() / 2, x,
					y, 4.0)) {
				mGR.mSel = 1;
				if (LastSel != mGR.mSel)
					StartStarBurst(0.15f, -0.23f);
			}

			if (CirCir(X(0.25f), Y(-0.78f), mGR.mTex_Arcade.getWidth() / 2, x,
					y, 4.0)) {
				mGR.mSel = 2;
				if (LastSel != mGR.mSel)
					StartStarBurst(0f, -0.70f);
			}

			if (CirCir(X(0.60f), Y(-0.30f), mGR.mTex_TimeZone.getWidth() / 2,
					x, y, 4.0)) {
				mGR.mSel = 3;
				if (LastSel != mGR.mSel)
					StartStarBurst(0.6f, -0.30f);
			}

			if (CirCir(X(0.84f), Y(-0.84f),
					mGR.mTex_Back.getWidth() / 2, x, y, 4.0)) {
				mGR.mSel = 4;
				if (LastSel != mGR.mSel)
					StartStarBurst(0.84f, -0.84f);
			}

		}

		// A release elsewhere still clears the selection, so the player can cancel by dragging off
		// a button.
		if (event == 2) {

			switch (mGR.mSel) {

			case 1:
				if (CirCir(X(0.15f), Y(-0.23f), mGR.mTex_Generic.getWidth() / 2,
						x, y, 4.0)) {
					M.GameScreen = M.GameClassic;
					mGR.reset();
				}

				break;

			case 2:
				if (CirCir(X(0.25f), Y(-0.78f), mGR.mTex_Arcade.getWidth() / 2,
						x, y, 4.0)) {
					M.GameScreen = M.GameArcade;
					mGR.reset();
				}
				break;

			case 3:
				if (CirCir(X(0.6f), Y(-0.30f), mGR.mTex_TimeZone.getWidth() / 2,
						x, y, 4.0)) {
					M.GameScreen = M.TimeZone;
					mGR.reset();
				}
				break;

			case 4:
				if (CirCir(X(0.84f), Y(-0.84f),
						mGR.mTex_Back.getWidth() / 2, x, y, 4.0))
					M.GameScreen = M.GameMenu;

				break;
			}

			if (mGR.mSel != 0)
				playsound();
			mGR.mSel = 0;
		}
		return true;

	}

	void keyNewGameManu(int key, int softKey) {

		// The right softkey returns to the menu before the key itself is checked.
		if (M.RIGHT_SOFTKEY == softKey) {

			M.GameScreen = M.GameMenu;
		}

		// The four items form a 2x2 grid: 1 and 2 in the left column, 3 and 4 in the right; up and
		// down step through 1..4 with wrap, and left or right jumps by two to the other column, so
		// from 1 either key gives 3.
		switch (key) {

		case Canvas.UP:
		case '2':

			mGR.mSel = mGR.mSel - 1;
			if (mGR.mSel < 1)
				mGR.mSel = 4;
			break;

		case Canvas.LEFT:
		case '4':
			if (mGR.mSel == 1 || mGR.mSel == 2)
				mGR.mSel = mGR.mSel + 2;
			else
				mGR.mSel = mGR.mSel - 2;
			break;

		case Canvas.RIGHT:
		case '6':
			if (mGR.mSel == 3 || mGR.mSel == 4)
				mGR.mSel = mGR.mSel - 2;
			else
				mGR.mSel = mGR.mSel + 2;
			break;

		case Canvas.DOWN:
		case '8':
			mGR.mSel = mGR.mSel + 1;
			if (mGR.mSel > 4)
				mGR.mSel = 1;

			break;

		// Fire or 5 acts on the current selection, then plays a sound and clears mSel.
		case Canvas.FIRE:
		case '5':

			switch (mGR.mSel) {

			case 1:
				M.GameScreen = M.GameClassic;
				mGR.reset();
				break;

			case 2:
				M.GameScreen = M.GameArcade;
				mGR.reset();
				break;
			case 3:
				M.GameScreen = M.TimeZone;
				mGR.reset();
				break;

			case 4:
				M.GameScreen = M.GameMenu;
				break;

			}

			if (mGR.mSel != 0)
				playsound();
			mGR.mSel = 0;
			break;

		}

	}

	// Game Over Screen
	void DrawGameOver(Graphics gl) {
		
		// Shifts the score left by half its width in world units so it stays roughly centred.
		String Str = ""+mGR.mScore;
        float dx= Str.length()*mGR.mTex_Font2.getWidth()/12/mGR.mMaxX;
		drawNumber2(gl, mGR.mScore, X(-0.20f-dx/2), Y(-0.25f), 2);

		// The replay and menu buttons stack on the right, with the hand drawn below the selected
		// one.
		gl.drawImage(mGR.mTex_replay, X(0.8f),
				Y(0.25f), Graphics.HCENTER | Graphics.VCENTER);

		if (mGR.mSel == 1)
			gl.drawImage(mGR.mTex_Hand, X(0.8f),
					Y(0.05f), Graphics.HCENTER | Graphics.VCENTER);

		gl.drawImage(mGR.mTex_Menu, X(0.8f),
				Y(-0.35f), Graphics.HCENTER | Graphics.VCENTER);
		if (mGR.mSel == 2)
			gl.drawImage(mGR.mTex_Hand, X(0.8f),
					Y(-0.55f), Graphics.HCENTER | Graphics.VCENTER);

		if (M.GamePlay == M.GameClassic)
			gl.drawImage(mGR.mTex_GameOver[0], X(0), Y(0), Graphics.HCENTER
					| Graphics.VCENTER);
		else
			gl.drawImage(mGR.mTex_GameOver[1], X(0), Y(0), Graphics.HCENTER
					| Graphics.VCENTER);

		counter2++;

	}

	// handles the key events of the game over screen
	boolean HandleGameOver(int event, int x, int y) {

		if (event == 4) {
			keyGameOver(x);
			return true;
		}

		// Same press-then-release pattern as the other menus: press selects and bursts stars,
		// release acts only on the same button.
		int LastSel = mGR.mSel;

		if (event == 0) {

			mGR.mSel = 0;

			if (CirCir(X(0.8f), Y(0.25f), mGR.mTex_replay.getWidth() / 2, x, y,
					4.0)) {
				mGR.mSel = 1;
				if (LastSel != mGR.mSel)
					StartStarBurst(0.8f, 0.25f);
			}

			if (CirCir(X(0.8f), Y(-0.35f), mGR.mTex_Menu.getWidth() / 2, x, y,
					4.0)) {
				mGR.mSel = 2;
				if (LastSel != mGR.mSel)
					StartStarBurst(0.8f, -0.25f);
			}

		}

		if (event == 2) {

			switch (mGR.mSel) {
			case 1:
				if (CirCir(X(0.8f), Y(0.25f),
						mGR.mTex_replay.getWidth() / 2, x, y, 4.0)) {
					M.GameScreen = M.GamePlay;
					// Replay resets the round through mGR.reset.
					mGR.reset();
				}
				break;
			case 2:
				if (CirCir(X(0.8f), Y(-0.35f),
						mGR.mTex_Menu.getWidth() / 2, x, y, 4.0))
					M.GameScreen = M.GameMenu;

				break;
			}

			if (mGR.mSel != 0)
				playsound();
			mGR.mSel = 0;
		}
		return true;
	}

	void keyGameOver(int key) {

		// With only two items, up and down both toggle between 1 and 2.
		switch (key) {

		case Canvas.UP:
		case '2':
		case Canvas.DOWN:
		case '8':
			if (mGR.mSel == 2)
				mGR.mSel = 1;
			else
				mGR.mSel = 2;

			break;

		// Unlike the pause and menu key handlers, this one keeps mSel after firing.
		case Canvas.FIRE:
		case '5':

			switch (mGR.mSel) {
			case 1:
				M.GameScreen = M.GamePlay;
				mGR.reset();
				break;
			case 2:
				M.GameScreen = M.GameMenu;
				break;
			}

			if (mGR.mSel != 0)
				playsound();
			break;

		}

	}

	// Pause Menu
	boolean HandlePause(int event, int x, int y) {

		if (event == 4) {
			keyPause(x);
			return true;
		}

		// Press selects continue (1), replay (2) or menu (3) by its circle around the button.
		int LastSel = mGR.mSel;

		if (event == 0) {

			mGR.mSel = 0;

			if (CirCir(X(0.8f), Y(0.5f), mGR.mTex_continue.getWidth() / 2, x, y,
					4.0)) {
				mGR.mSel = 1;
				if (LastSel != mGR.mSel)
					StartStarBurst(0.8f, 0.5f);
			}

			if (CirCir(X(0.8f), Y(0.0f), mGR.mTex_replay.getWidth() / 2, x, y,
					4.0)) {
				mGR.mSel = 2;
				if (LastSel != mGR.mSel)
					StartStarBurst(0.8f, 0.0f);
			}

			if (CirCir(X(0.8f), Y(-0.5f),
					mGR.mTex_Menu.getWidth() / 2, x, y, 4.0)) {
				mGR.mSel = 3;
				if (LastSel != mGR.mSel)
					StartStarBurst(0.8f, -0.5f);
			}

		}

		// Release acts on the selection without testing the touch again, so any release after a
		// press on a button triggers it.
		if (event == 2) {

			switch (mGR.mSel) {
			
			case 1:
				M.GameScreen = M.GamePlay;
				break;
			
			
			case 2:
				M.GameScreen = M.GamePlay;
				mGR.reset();
				break;
			case 3:
				M.GameScreen = M.GameMenu;
				break;
			}

			if (mGR.mSel != 0) {
				playsound();
				mGR.mSel = 0;
			}
		}
		return true;
	}

	void keyPause(int key) {

		// Up and down cycle the three pause items with wrap, 1 to 3.
		switch (key) {

		case Canvas.UP:
		case '2':
			mGR.mSel = mGR.mSel - 1;
			if (mGR.mSel < 1)
				mGR.mSel = 3;
			break;

		case Canvas.DOWN:
		case '8':

			mGR.mSel = mGR.mSel + 1;
			if (mGR.mSel > 3)
				mGR.mSel = 1;
			break;

		case Canvas.FIRE:
		case '5':
			switch (mGR.mSel) {
			case 1:
				M.GameScreen = M.GamePlay;
				break;
			case 2:
				M.GameScreen = M.GamePlay;
				mGR.reset();
				break;
			case 3:
				M.GameScreen = M.GameMenu;
				break;
			}

			if (mGR.mSel != 0)
				playsound();
			mGR.mSel = 0;
			break;

		}

	}

	void DrawAdd(Graphics gl) {

		// Full-screen image with the download button in the bottom-left corner and the skip button
		// in the bottom-right.
		gl.drawImage(mGR.mTex_ADD, X(0), Y(0), Graphics.HCENTER
				| Graphics.VCENTER);

		gl.drawImage(mGR.mTexDownload, mGR.mTexDownload.getWidth() / 2,
				mGR.mMaxY - mGR.mTexDownload.getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);

		gl.drawImage(mGR.mTex_Skip, mGR.mMaxX - mGR.mTex_Skip.getWidth() / 2,
				mGR.mMaxY - mGR.mTexDownload.getHeight() / 2, Graphics.HCENTER
						| Graphics.VCENTER);

	}

	boolean HandleAbtUsHelp(int event, int x, int y) {

		// The right softkey leaves help or about for the menu with the first item selected.
		if (event == 4) {
			if (y == M.RIGHT_SOFTKEY) {
				M.GameScreen = M.GameMenu;
				if (mGR.mSel != 0)
					playsound();

				mGR.mSel = 1;
			}
			return true;
		}

		if (event == 0) {

			mGR.mSel = 0;

			// The hit box is centred on the back button; its half-width comes from the skip image
			// and its half-height from the back image, both grown by 4 pixels.
			if (CircRectsOverlap(mGR.mMaxX - mGR.mTex_Back.getWidth() / 2,
					mGR.mMaxY - mGR.mTex_Back.getHeight() / 2,
					mGR.mTex_Skip.getWidth() / 2,
					mGR.mTex_Back.getHeight() / 2, x, y, 4.0f))
				mGR.mSel = 1;

		}

		if (event == 2) {

			if (CircRectsOverlap(mGR.mMaxX - mGR.mTex_Back.getWidth() / 2,
					mGR.mMaxY - mGR.mTex_Back.getHeight() / 2,
					mGR.mTex_Skip.getWidth() / 2,
					mGR.mTex_Back.getHeight() / 2, x, y, 4.0f)) {

				M.GameScreen = M.GameMenu;
			}

			if (mGR.mSel != 0)
				playsound();
			mGR.mSel = 0;
		}
		return true;

	}

	boolean HandleADD(int event, int x, int y) {
		// The left softkey passes a store link to mGR.moregames and the right softkey goes back to
		// the menu.
		if (event == 4) {
			if (y == M.LEFT_SOFTKEY) {

				mGR.moregames("http://store.ovi.com/publisher/Sample%20Studio/");

			}

			if (y == M.RIGHT_SOFTKEY) {
				M.GameScreen = M.GameMenu;

				mGR.mSel = 1;
			}

			return true;
		}

		// Press selects skip (1) or download (2) by a box around each button grown by 4 pixels.
		if (event == 0) {
			if (CircRectsOverlap(mGR.mMaxX - mGR.mTex_Skip.getWidth() / 2,
					mGR.mMaxY - mGR.mTexDownload.getHeight() / 2,
					mGR.mTex_Skip.getWidth() / 2,
					mGR.mTex_Skip.getHeight() / 2, x, y, 4.0f))
				mGR.mSel = 1;

			if (CircRectsOverlap(mGR.mTexDownload.getWidth() / 2,
					mGR.mMaxY - mGR.mTexDownload.getHeight() / 2,
					mGR.mTexDownload.getWidth() / 2,
					mGR.mTexDownload.getHeight() / 2, x, y, 4.0f))
				mGR.mSel = 2;

		}

		// Release skips to the menu or opens the link only if it is still inside the selected
		// button's box.
		if (event == 2) {

			switch (mGR.mSel) {

			case 1:
				if (CircRectsOverlap(mGR.mMaxX - mGR.mTex_Skip.getWidth() / 2,
						mGR.mMaxY - mGR.mTexDownload.getHeight() / 2,
						mGR.mTex_Skip.getWidth() / 2,
						mGR.mTex_Skip.getHeight() / 2, x, y, 4.0f))
					M.GameScreen = M.GameMenu;
				break;

			case 2:
				if (CircRectsOverlap(mGR.mTexDownload.getWidth() / 2,
						mGR.mMaxY - mGR.mTexDownload.getHeight() / 2,
						mGR.mTexDownload.getWidth() / 2,
						mGR.mTexDownload.getHeight() / 2, x, y, 4.0f))
					mGR.moregames("http://store.ovi.com/publisher/Sample%20Studio/");
				break;

			}

			if (mGR.mSel != 0)
				playsound();
			mGR.mSel = 0;
		}
		return true;

	}

	// Checks for the intersection of the circle with another rectangle
	boolean intersectCircleRect(int centerX, int centerY, int radius,
			int RectX, int RectY, int RectDX, int RectDY) {

		// The rectangle is given by its top-left corner and size, and the test compares centre
		// distances per axis; for a 20x20 box at 0,0 and radius 5, a centre at 24,10 is 14 from
		// the box centre, within 10 + 5, so it counts as a hit.
		if (abs(centerX - (RectX + (RectDX / 2))) <= RectDX / 2 + radius
				&& abs(centerY - (RectY + (RectDY / 2))) <= RectDY / 2 + radius)
			return true;
		return false;

	}

	int abs(int x) {

		// Returns -x for 0 and negative values; for 0 that is still 0.
		return x > 0 ? x : -x;

	}

	// checks the intersection of a circle with another circle
	boolean cirInrSect(int x1, int y1, int r1, int x2, int y2, int r2) {
		// Compares an integer distance rounded down, so circles exactly r1 + r2 apart, or slightly
		// more, may still count as apart or touching depending on the rounding.
		int d = sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		if (d < r1 + r2)
			return true;
		return false;

	}

	int sqrt(int x) {
		// Integer square root rounded down: 0 gives 0, and 1 and 2 give 1.
		if (x < 3)
			return x > 0 ? 1 : 0;

		// Steps i up until i * i reaches or passes x; for x = 10, 3 * 3 = 9 is still below and 4 *
		// 4 = 16 is above, so it returns 3.
		for (int i = 2; i <= x / 2 + 1; i++) {
			if (x == i * i)
				return i;
			if (x < (i * i))
				return i - 1;
		}
		return x;

	}

	// checks the intersection of a Circle with a rectangle
	boolean CircRectsOverlap(float CRX, float CRY, float CRDX, float CRDY,
			float centerX, float centerY, float radius) {
		// The rectangle is given by its centre CRX, CRY and half-sizes CRDX, CRDY; the touch hits
		// when both axis distances are within the half-size plus the radius.
		if (Math.abs(centerX - CRX) <= CRDX + radius
				&& Math.abs(centerY - CRY) <= CRDY + radius)
			return true;
		return false;
	}

	int X(float x) {
		// World to pixels: with mMaxX = 240, X(-0.88) = (0.12 * 240) / 2 = 14.4, truncated to 14.
		return (int) (((1 + x) * mGR.mMaxX) / 2);
	}

	int Y(float y) {
		// World y is flipped to pixels: with mMaxY = 320, Y(-0.8) = 1.8 * 320 / 2 = 288, near the
		// bottom.
		return (int) ((1 - y) * mGR.mMaxY / 2);
	}
}
