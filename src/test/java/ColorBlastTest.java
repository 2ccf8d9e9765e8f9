/*
 * Runs the ColorBlast MIDlet end to end inside one JVM. A one-time setup starts a local HTTP
 * server process, points the JVM's HTTP proxy at it, boots the headless emulator, and keeps the
 * running MIDlet and its Main object in static fields that every test shares. Tests arrange state
 * by writing fields of Main, Ball and the static fields of M directly. They then drive the game
 * through keyPressed, pointer calls and taps given in game coordinates, and assert on the screen,
 * score and stored scores that result. Those fields persist between tests, so a test that neither
 * sets M.GameScreen nor calls play starts from whatever the previous test left. Sorting by name
 * runs the r tests after the j tests and before the z test.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * The game runs in MicroEmulator's headless host, in this JVM, as the phone runs it: its own thread
 * repaints and the host paints on its event thread. Taps, keys and checks run on that thread too
 * (ui), so a frame never falls between arranging a state and acting on it. The jobs' tests (j..) run
 * first, in order, from the start; Exit (z..) closes the MIDlet and runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ColorBlastTest {
    /**
     * Prefix of the ad links the game reads from the local server's page; j02 checks the game's
     * outgoing click link and incoming banner link against it.
     */
    static final String AD = "http://www.aditute.com/openx-server/www/";
    /** The emulator's key codes for the down arrow and fire (select). */
    static final int DOWN = -2, FIRE = -5;
    /**
     * Copy-on-write because the message listener may add entries from a thread other than the test
     * thread that polls the size and reads the entries.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Child JVM serving the ad page and banner; its accept loop never ends, so it is destroyed
     * after the class.
     */
    static Process adServer;
    /**
     * Set once by startPhone and shared by every test; g is the MIDlet's Main object, whose input
     * methods and fields the tests use.
     */
    static ColorBlast midlet;
    static Main g;

    /**
     * The null check makes a repeated class setup a no-op, so the emulator is booted only once per
     * JVM.
     */
    @BeforeClass
    public static void startPhone() throws Exception {
        if (midlet != null) {
            return;
        }
        int port = freePort();
        // Launches the server source file on the chosen port; merging stderr into stdout means an
        // early error line is what the readLine below would see.
        adServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "" + port).redirectErrorStream(true).start();
        // Blocks until the server prints its first line, which it does only after binding its
        // socket, so the game's first request cannot arrive before it listens.
        new BufferedReader(new InputStreamReader(adServer.getInputStream())).readLine();
        // Set before the emulator starts the MIDlet, so the ad page it loads at startup already
        // goes through the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        // Registered before boot so no message is missed; j02 expects each link the game opens to
        // show up here as message text.
        Message.addListener((level, title, text, e) -> requests.add(text));
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "ColorBlast"});
        // Headless.main may return before the MIDlet is current, so this polls the bridge until it
        // reports a ColorBlast instance.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ColorBlast);
        midlet = (ColorBlast) MIDletBridge.getCurrentMIDlet();
        g = midlet.g;
    }

    @AfterClass
    public static void stopAdServer() {
        adServer.destroy();
    }

    /**
     * Binding port 0 lets the OS pick an unused port, which is returned after the socket closes;
     * j02 relies on nothing listening on such a port to make HTTP fail.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Polls every 20 ms for up to 15 seconds, and fails the test through assertTrue rather than
     * returning; the condition runs on the test thread, so it only reads fields.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so ui can hand them back to the test.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs a step on the host's event thread, between two frames. */
    static void ui(Step step) throws Exception {
        // callSerially queues the step behind pending paints; the latch makes the test thread wait
        // for it, and the array carries a throwable back, since a failure thrown on the event
        // thread would not fail the test by itself.
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        // A failed assertion is an Error and is rethrown unchanged, so the test reports the step's
        // own message.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw (Exception) failure[0];
        }
    }

    /**
     * Converts a point in the game's coordinates to pixels through mGame.X and mGame.Y, which is
     * how the menu and hole tests aim their taps.
     */
    static void tap(float x, float y) {
        tapAt(g.mGame.X(x), g.mGame.Y(y));
    }

    /**
     * Press and release at the same pixel; j09 shows that releasing somewhere else does not count
     * as a tap on a button.
     */
    static void tapAt(int x, int y) {
        g.pointerPressed(x, y);
        g.pointerReleased(x, y);
    }

    /** Chooses a mode on the new game menu, as the player taps it. */
    static void play(int mode) throws Exception {
        // Setting the screen first makes the tap land on the new game menu whatever the previous
        // test left; any mode other than classic or arcade taps the time zone button, and the
        // assert confirms the mode started.
        ui(() -> {
            M.GameScreen = M.GameNewMenu;
            if (mode == M.GameClassic) {
                tap(0.15f, -0.23f);
            } else if (mode == M.GameArcade) {
                tap(0.25f, -0.78f);
            } else {
                tap(0.60f, -0.30f);
            }
            assertEquals(mode, M.GameScreen);
        });
    }

    /** Clears the holes and puts one balloon up, numbered key, in hole slot 3; returns it. */
    static Ball balloon(int color, int key) {
        // Resetting every ball leaves mBall[0] as the only active one, so a key or tap cannot
        // burst a balloon the game spawned itself.
        for (int i = 0; i < g.mBall.length; i++) {
            g.mBall[i].reset();
        }
        Ball b = g.mBall[0];
        b.isActive = true;
        b.pos = 3;
        b.BallColor = color;
        b.keyNumber = key;
        // r1 shows the other case: scal 0.5 with var -1 makes a single update take the balloon
        // down.
        b.scal = 5;
        b.var = 0.4f;
        return b;
    }

    /**
     * Masks off alpha so the value compares with a plain RGB colour such as the server banner's
     * fill.
     */
    static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * Paints the ad screen into an off-screen image of screen size and samples the centre, which
     * j02 expects to lie inside whichever banner is drawn.
     */
    static int bannerShown() throws Exception {
        Image screen = Image.createImage(g.mMaxX, g.mMaxY);
        g.GameAD(screen.getGraphics());
        return pixel(screen, g.mMaxX / 2, g.mMaxY / 2);
    }

    @Test
    public void j01_startShowsSplashThenStartAd() throws Exception {
        // Running first, the game is still on its logo screen, and every music player must already
        // exist.
        assertEquals(M.GameLogo, M.GameScreen);
        for (Player p : g.mp3player) {
            assertNotNull(p);
        }
        // The logo gives way to the first ad screen on its own; CommonCouter must have reached 50
        // by then.
        waitFor(() -> M.GameScreen == M.Gamead1);
        assertTrue(g.CommonCouter >= 50);
    }

    @Test
    public void j02_adScreenShowsNetworkBannerElseBuiltIn() throws Exception {
        // The startup ad page is parsed by now: outgoing holds the zone 100 click link, incomming
        // the banner link, and the centre pixel is the server's fill colour.
        assertTrue(g.outgoing, g.outgoing.startsWith(AD + "delivery/ck.php?zoneid=100&n="));
        assertEquals(AD + "images/banner.png", g.incomming);
        assertEquals(0x2060c0, bannerShown());
        // Clearing first makes the wait count only the message this tap produces; a tap on the
        // banner opens the click link.
        requests.clear();
        ui(() -> tapAt(160, 120));
        waitFor(() -> requests.size() == 1);
        assertTrue(requests.get(0).endsWith(g.outgoing));

        // the network is down: the built-in banner shows and the store link opens
        System.setProperty("http.proxyPort", "" + freePort());
        g.mTexAdd2 = null;
        g.ADNetworkLoad();
        assertNull(g.mTexAdd2);
        // The built-in banner mTexAdd1 is drawn instead, compared at one of its pixels.
        assertEquals(pixel(g.mTexAdd1, 100, 60), bannerShown());
        requests.clear();
        // With no network banner, the left soft key opens the store link.
        ui(() -> g.keyPressed(M.LEFT_SOFTKEY));
        waitFor(() -> requests.size() == 1);
        assertTrue(requests.get(0).endsWith("http://store.ovi.com/content/269939"));

        // A tap near the top stays on the ad screen, while the bottom-right corner leaves for the
        // main menu.
        ui(() -> {
            tapAt(160, 20);
            assertEquals(M.Gamead1, M.GameScreen);
            tapAt(g.mMaxX - 5, g.mMaxY - 5);
            assertEquals(M.GameMenu, M.GameScreen);
        });
    }

    @Test
    public void j03_mainMenuByTapAndKeys() throws Exception {
        ui(() -> {
            M.GameScreen = M.GameMenu;
            // The top-left corner hits no button.
            tapAt(10, 10);
            assertEquals(M.GameMenu, M.GameScreen);
            tap(-0.12f, -0.30f);
            assertEquals(M.GameNewMenu, M.GameScreen);

            M.GameScreen = M.GameMenu;
            // Keys walk the same menu: from mSel 1, one DOWN then FIRE lands on high scores.
            g.mSel = 1;
            g.keyPressed(DOWN);
            g.keyPressed(FIRE);
            assertEquals(M.GameHighScore, M.GameScreen);

            M.GameScreen = M.GameMenu;
            // The right soft key opens the exit ad screen, the one z12 closes the MIDlet from.
            g.keyPressed(M.RIGHT_SOFTKEY);
            assertEquals(M.Gamead2, M.GameScreen);
        });
    }

    @Test
    public void j04_newGameMenuStartsEachMode() throws Exception {
        ui(() -> {
            M.GameScreen = M.GameNewMenu;
            tap(0.15f, -0.23f);
            assertEquals(M.GameClassic, M.GameScreen);
            assertEquals(M.GameClassic, M.GamePlay);
            // Each mode takes its own speed from M; classic also starts with three lives in
            // ballNotbalst and a zero score.
            assertEquals(M.GSpeed, M.Speed);
            assertEquals(3, g.ballNotbalst);
            assertEquals(0, g.mScore);

            M.GameScreen = M.GameNewMenu;
            tap(0.25f, -0.78f);
            assertEquals(M.GameArcade, M.GameScreen);
            assertEquals(M.ASpeed, M.Speed);

            M.GameScreen = M.GameNewMenu;
            // From mSel 0, three DOWNs reach the fourth entry, the time zone mode.
            g.mSel = 0;
            for (int i = 0; i < 3; i++) {
                g.keyPressed(DOWN);
            }
            g.keyPressed(FIRE);
            assertEquals(M.TimeZone, M.GameScreen);
            assertEquals(M.TSpeed, M.Speed);

            M.GameScreen = M.GameNewMenu;
            // The top-right button goes back to the main menu.
            tap(0.84f, -0.84f);
            assertEquals(M.GameMenu, M.GameScreen);
        });
    }

    @Test
    public void j05_blastBalloonByKeyAndByTap() throws Exception {
        play(M.GameClassic);
        // Waits until the game has spawned a ball, so play is running, before replacing it with a
        // known balloon.
        waitFor(() -> {
            for (Ball b : g.mBall) {
                if (b.isActive) {
                    return true;
                }
            }
            return false;
        });
        ui(() -> {
            // With key 4, pressing '9' matches no active balloon and changes nothing, while '4'
            // bursts it for one point and starts the first star animation at full scale.
            Ball b = balloon(0, 4);
            g.keyPressed('9');
            assertTrue(b.isActive);
            assertEquals(0, g.mScore);

            g.keyPressed('4');
            assertFalse(b.isActive);
            assertEquals(1, g.mScore);
            assertEquals(1.0f, g.mStarAni[0].scal, 0.0f);

            b = balloon(2, 7);
            // Tapping the centre of hole 3, where balloon places its ball, bursts it too.
            tap(g.mHole[3].x, g.mHole[3].y);
            assertFalse(b.isActive);
            assertEquals(2, g.mScore);
        });
    }

    @Test
    public void j06_caughtBonusBallBurstsAndScores() throws Exception {
        play(M.GameArcade);
        ui(() -> {
            // Pressing the bonus ball's number catches it and sets plus to 1; the point is only
            // counted once it has flown off, which x reaching -100 marks.
            g.mAB.set(0.3f, 0.0f);
            g.keyPressed('0' + g.mAB.keyNumber);
            assertTrue(g.mAB.tuch);
            assertEquals(1, g.mAB.plus);
        });
        waitFor(() -> g.mAB.x == -100);
        ui(() -> {
            assertEquals(1, g.mScore);
            // No burst piece in mAriBall may start at the first piece's point; the wait after this
            // lets every piece leave the ±1.5 area before the ball is reused.
            for (int i = 1; i < g.mAriBall.length; i++) {
                assertFalse(g.mAriBall[i].x == g.mAriBall[0].x && g.mAriBall[i].y == g.mAriBall[0].y);
            }
        });
        waitFor(() -> {
            for (AriBall a : g.mAriBall) {
                if (a.x > -1.5 && a.x < 1.5 && a.y > -1.5 && a.y < 1.5) {
                    return false;
                }
            }
            return true;
        });

        play(M.GameArcade);
        ui(() -> {
            g.mAB.set(0.3f, 0.0f);
            // After a replay, a tap on the bonus ball catches it too.
            tap(g.mAB.x, g.mAB.y);
            assertTrue(g.mAB.tuch);
        });
    }

    @Test
    public void j07_pauseContinueReplayMenu() throws Exception {
        play(M.GameArcade);
        ui(() -> {
            // The left soft key pauses; with mSel 0, a tap at (0.8, 0.5) continues the same game.
            g.keyPressed(M.LEFT_SOFTKEY);
            assertEquals(M.GamePause, M.GameScreen);
            g.mSel = 0;
            tap(0.8f, 0.5f);
            assertEquals(M.GameArcade, M.GameScreen);

            g.mScore = 5;
            // A platform pause also opens the pause screen; the tap at (0.8, 0) replays, so the
            // score of 5 drops to 0 and the speed returns to arcade speed.
            midlet.pauseApp();
            assertEquals(M.GamePause, M.GameScreen);
            tap(0.8f, 0.0f);
            assertEquals(M.GameArcade, M.GameScreen);
            assertEquals(0, g.mScore);
            assertEquals(M.ASpeed, M.Speed);

            // The top-left tap pauses again, and entry 3 chosen with FIRE quits to the main menu.
            tap(-0.88f, -0.8f);
            assertEquals(M.GamePause, M.GameScreen);
            g.mSel = 3;
            g.keyPressed(FIRE);
            assertEquals(M.GameMenu, M.GameScreen);
        });
    }

    @Test
    public void j08_musicPlaysInGameAndToggles() throws Exception {
        // Sound is on before the start, so arcade play starts player 3, the one checked.
        M.setValue = true;
        play(M.GameArcade);
        Player music = g.mp3player[3];
        waitFor(() -> music.getState() == Player.STARTED);
        // The top-right tap toggles sound: off stops the player and on starts it again, which is
        // awaited rather than assumed to happen inside the tap.
        ui(() -> tap(0.88f, -0.8f));
        assertFalse(M.setValue);
        assertNotEquals(Player.STARTED, music.getState());
        ui(() -> tap(0.88f, -0.8f));
        assertTrue(M.setValue);
        waitFor(() -> music.getState() == Player.STARTED);

        // The right soft key toggles the same setting during play.
        ui(() -> g.keyPressed(M.RIGHT_SOFTKEY));
        assertFalse(M.setValue);
        ui(() -> g.keyPressed(M.RIGHT_SOFTKEY));
        assertTrue(M.setValue);
    }

    @Test
    public void j09_gameOverSavesBestAndReplays() throws Exception {
        play(M.GameClassic);
        ui(() -> {
            // With the score 5 above the best, bursting a colour 7 balloon ends classic and still
            // adds a point, so the best becomes best + 6 in memory and in the record store read by
            // a new database.
            int best = g.mHscore[g.mHscore_Classic];
            g.mScore = best + 5;
            balloon(7, 3);
            g.keyPressed('3');
            assertEquals(M.GameOver, M.GameScreen);
            assertEquals(M.GameClassic, M.GamePlay);
            assertEquals(best + 6, g.mHscore[g.mHscore_Classic]);
            assertEquals(best + 6, new database().Read_Score(g.mHscore_Classic));

            // FIRE on the game over screen replays.
            g.keyPressed(FIRE);
            assertEquals(M.GameClassic, M.GameScreen);
            assertEquals(0, g.mScore);

            balloon(7, 3);
            g.keyPressed('3');
            // Replay pressed and let go off it leaves the game over as it is
            g.pointerPressed(g.mGame.X(0.8f), g.mGame.Y(0.25f));
            g.pointerReleased(g.mGame.X(0.8f), g.mGame.Y(-0.8f));
            assertEquals(M.GameOver, M.GameScreen);
            assertEquals(1, g.mScore);
            // A full tap on Replay restarts; on the next game over, the tap at (0.8, -0.35) goes
            // to the main menu.
            tap(0.8f, 0.25f);
            assertEquals(M.GameClassic, M.GameScreen);

            balloon(7, 3);
            g.keyPressed('3');
            tap(0.8f, -0.35f);
            assertEquals(M.GameMenu, M.GameScreen);
        });
    }

    @Test
    public void j10_highScoresKeptAcrossRestart() throws Exception {
        play(M.GameArcade);
        ui(() -> {
            // With the time at 0 and the frame counter at 32, the arcade timer runs out within a
            // few frames, ending the game with a new best.
            g.mScore = g.mHscore[g.mHscore_Arcade] + 10;
            g.TimeCounter = 0;
            g.CommonCouter = 32;
        });
        waitFor(() -> M.GameScreen == M.GameOver);
        ui(() -> {
            int arcade = g.mScore;
            int classic = g.mHscore[g.mHscore_Classic];

            // Clearing mHscore before load shows that both scores come back from the record store,
            // not from memory.
            g.mHscore = new int[3];
            g.load();
            assertEquals(arcade, g.mHscore[g.mHscore_Arcade]);
            assertEquals(classic, g.mHscore[g.mHscore_Classic]);

            M.GameScreen = M.GameMenu;
            // This tap opens high scores; the right soft key goes back.
            tap(-0.12f, -0.78f);
            assertEquals(M.GameHighScore, M.GameScreen);
            g.keyPressed(M.RIGHT_SOFTKEY);
            assertEquals(M.GameMenu, M.GameScreen);
        });
    }

    @Test
    public void j11_helpAndAboutBack() throws Exception {
        ui(() -> {
            // Help ignores a top-left tap and closes from the bottom-right corner; About closes
            // with the right soft key.
            M.GameScreen = M.GameMenu;
            tap(0.36f, -0.30f);
            assertEquals(M.GameHelp, M.GameScreen);
            tapAt(10, 10);
            assertEquals(M.GameHelp, M.GameScreen);
            tapAt(g.mMaxX - 5, g.mMaxY - 5);
            assertEquals(M.GameMenu, M.GameScreen);

            tap(0.36f, -0.78f);
            assertEquals(M.GameAbtUs, M.GameScreen);
            g.keyPressed(M.RIGHT_SOFTKEY);
            assertEquals(M.GameMenu, M.GameScreen);
        });
    }

    @Test
    public void r1_classicLivesBombAndExtraLife() throws Exception {
        play(M.GameClassic);
        ui(() -> {
            // A colour 7 balloon that shrinks away unburst costs no life.
            Ball b = balloon(7, 1);
            b.scal = 0.5f;
            b.var = -1;
            b.update(false);
            assertFalse(b.isActive);
            assertEquals(3, g.ballNotbalst);

            // Crossing 100 points gives a life back up to three; 'r' bursts the key 1 balloon.
            g.ballNotbalst = 2;
            g.mScore = 99;
            balloon(0, 1);
            g.keyPressed('r');
            assertEquals(100, g.mScore);
            assertEquals(3, g.ballNotbalst);

            g.mScore = 199;
            // With godoublecount at 0, double score is on, so 199 jumps past 200 to 201 and still
            // gives the life.
            g.godoublecount = 0;
            g.ballNotbalst = 2;
            balloon(0, 0);
            g.keyPressed('m');
            assertEquals(201, g.mScore);
            assertEquals(3, g.ballNotbalst);

            // On the last life, a normal balloon left to shrink away ends the game within the next
            // frames.
            g.ballNotbalst = 1;
            b = balloon(0, 1);
            b.scal = 0.5f;
            b.var = -1;
        });
        waitFor(() -> M.GameScreen == M.GameOver);
        assertEquals(M.GameClassic, M.GamePlay);
    }

    @Test
    public void r2_timerRunsOutInArcadeAndTimeZoneOnly() throws Exception {
        play(M.GameClassic);
        // Classic has no timer: the counter passes 33 while the screen and TimeCounter stay as
        // they are.
        ui(() -> {
            g.TimeCounter = 0;
            g.CommonCouter = 32;
        });
        waitFor(() -> g.CommonCouter > 33);
        assertEquals(M.GameClassic, M.GameScreen);
        assertEquals(0, g.TimeCounter);

        // Both timed modes end on the same forced values, and GamePlay keeps the mode that ended.
        for (int mode : new int[] {M.GameArcade, M.TimeZone}) {
            play(mode);
            ui(() -> {
                g.TimeCounter = 0;
                g.CommonCouter = 32;
            });
            waitFor(() -> M.GameScreen == M.GameOver);
            assertEquals(mode, M.GamePlay);
        }
    }

    @Test
    public void r3_powerUps() throws Exception {
        play(M.GameArcade);
        ui(() -> {
            // From 10 the two bursts reach 13, so colour 8 makes the next burst count double.
            g.mScore = 10;
            balloon(8, 1);
            g.keyPressed('1');
            balloon(0, 2);
            g.keyPressed('2');
            assertEquals(13, g.mScore);
            // double score ends with its time
            g.godoublecount = g.mGame.Powertime - 1;
            // One frame with the counter one short of Powertime ends double score, so the next
            // burst adds only 1.
            g.mGame.gameLogic();
            balloon(0, 2);
            g.keyPressed('2');
            assertEquals(14, g.mScore);

            // Colours 9 and 10 switch on the power-ups seen as goFreeZ and goSafe.
            balloon(9, 1);
            g.keyPressed('1');
            balloon(10, 2);
            g.keyPressed('2');
        });
        waitFor(() -> g.mGame.goFreeZ && g.mGame.goSafe);
        ui(() -> {
            // While both are on, a new ball is never colour 7 and always gets var 0.1; 200 draws
            // cover the random choice.
            Ball b = g.mBall[0];
            for (int i = 0; i < 200; i++) {
                b.setBall(0, g.mGame.goSafe, g.mGame.goFreeZ);
                assertNotEquals(7, b.BallColor);
                assertEquals(0.1f, b.var, 0.0f);
            }
        });
    }

    @Test
    public void r4_bombInArcadeAndTimeZoneBalloons() throws Exception {
        play(M.GameArcade);
        // In arcade, a colour 7 burst zeroes the score, takes down the other balloon and leaves a
        // quarter of the holes open, but the game goes on.
        ui(() -> {
            g.mScore = 4;
            balloon(7, 1);
            g.mBall[1].isActive = true;
            g.mBall[1].keyNumber = 5;
            for (Hole h : g.mHole) {
                h.isActive = true;
            }
            g.keyPressed('1');
            assertEquals(M.GameArcade, M.GameScreen);
            assertEquals(0, g.mScore);
            assertFalse(g.mBall[1].isActive);
            int holes = 0;
            for (Hole h : g.mHole) {
                holes += h.isActive ? 1 : 0;
            }
            assertEquals(g.mHole.length / 4, holes);
        });

        // Time zone never draws colour 7 or above, checked over 200 draws, and drawing balls
        // leaves the score alone.
        play(M.TimeZone);
        ui(() -> {
            g.mScore = 43;
            Ball b = g.mBall[0];
            for (int i = 0; i < 200; i++) {
                b.setBall(0, false, false);
                assertTrue(b.BallColor < 7);
            }
            assertEquals(43, g.mScore);
        });
    }

    @Test
    public void r5_scoreSlotsAreKeptApart() throws Exception {
        // Each update writes one slot; a new database must read all three back unmixed, and
        // READ_db must return non-zero once they exist.
        database db = new database();
        db.Updat_Score(30, g.mHscore_Classic);
        db.Updat_Score(20, g.mHscore_Arcade);
        db.Updat_Score(10, g.mHscore_Zone);
        database restarted = new database();
        assertNotEquals(0, restarted.READ_db());
        assertEquals(30, restarted.Read_Score(g.mHscore_Classic));
        assertEquals(20, restarted.Read_Score(g.mHscore_Arcade));
        assertEquals(10, restarted.Read_Score(g.mHscore_Zone));
    }

    @Test
    public void r6_adPageSplitsOnQuotes() {
        // split drops the text before the first quote and keeps the pieces between quotes and
        // after the last one; text with no quote gives an empty array.
        assertArrayEquals(new String[] {"a", " b ", "c"}, g.split("x'a' b 'c", "'"));
        assertEquals(0, g.split("no quotes", "'").length);
    }

    @Test
    public void r7_everyHoleIsShuffledAndTheNewestOpenHoleGetsBalloons() throws Exception {
        play(M.GameArcade);
        ui(() -> {
            // Over 50 rounds, reset and resetBlast must each move the last hole out of its own
            // slot at least once, so both shuffle the whole array.
            int last = g.mHole.length - 1;
            boolean reset = false, blast = false;
            for (int i = 0; i < 50; i++) {
                g.reset();
                reset |= g.mHole[last].pos != last;
                g.resetBlast();
                blast |= g.mHole[last].pos != last;
            }
            assertTrue(reset && blast);

            g.reset();
            // With a ball in hole 0, selectHole and ActiveHoleCounter at 1 and couter at 0, one
            // gameLogic frame puts a new ball, mBall[1], into hole 1.
            balloon(0, 1).pos = 0;
            g.selectHole = 1;
            g.ActiveHoleCounter = 1;
            g.couter = 0;
            g.mGame.gameLogic();
            assertTrue(g.mBall[1].isActive);
            assertEquals(1, g.mBall[1].pos);
        });
    }

    @Test
    public void z12_exitAdThenExitClosesMidlet() throws Exception {
        ui(() -> {
            M.GameScreen = M.GameMenu;
            // The menu's exit button opens the exit ad, whose bottom-right corner exits; the wait
            // ends when the bridge stops reporting this MIDlet.
            tap(0.8f, -0.8f);
            assertEquals(M.Gamead2, M.GameScreen);
            tapAt(g.mMaxX - 5, g.mMaxY - 5);
        });
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
