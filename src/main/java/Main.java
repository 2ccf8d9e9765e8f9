/*
 * Runs a full-screen canvas that loads the game's images, sounds and saved high scores, and shows
 * an ad fetched over HTTP. The shared value M.GameScreen decides where input and drawing go: the
 * ad screens are handled here, the main menu goes to HandleManu/keyManu, and every other screen
 * goes to the Game object. The constructor must run LoadADImg, then load, then loadSound; load
 * builds the Game, the sprite tables, the object pools and the score store. reset and resetBlast
 * lay out and shuffle the holes for a round. run repaints every 50 ms, and paint draws either the
 * ad or the game.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class Main extends Canvas implements Runnable {

    MIDlet mid;
    /**
     * Index 0-2 are the short wav effects, 3 is the looping background MIDI and 4 is the game-loss
     * MIDI, as loadSound creates them.
     */
    protected Player[] mp3player;
    Game mGame = null;
    Display dis;
    Random mRand = new Random();
    /**
     * Logical screen size; the constructor fixes it at 320x240 rather than reading the canvas
     * size.
     */
    int mMaxX, mMaxY;
    Image ImgFont, mImg_GameBG, mTex_Font2, mTex_Font3;
    Image mTex_BGMenu, mTex_Hole, mTex_Splash, mTex_NewGame, mTex_Exit, mTex_Generic, mTex_TimeZone, mTex_Arcade, mTex_Back, mTex_Hand;
    Image mTex_NewScore;
    Image mTex_music, mTex_pause, mTex_sound;
    Image mTex_continue;
    Image mTex_replay;
    Image mTex_SoundOff;
    Image mTex_Menu;
    Image mTex_HighScore, mTex_HighScoreB;
    Image mTex_ADD, mTex_Skip;

    Image[] mTex_Life;
    Image[] mTex_StarAni;
    Image[] mTex_AB;
    Image[] mTex_Effects;
    Image[] mTex_GameOver;
    /**
     * One row per balloon picture and ten scaled copies per row, filled by load at 0.12 to 1.2 of
     * the source size.
     */
    Image[][] mTex_Booloon;

    Image mTexGasTank, mTexAbtusTxt, mTexHelpTxt;
    Image mTexHelp;
    Image mTexAbtus;
    Image mTexDownload;
    Ball[] mBall;
    AnimatedBall mAB;
    AriBall[] mAriBall;
    Hole[] mHole;
    StarAnimation[] mStarAni;
    boolean Newshow = false, more = false;
    int ballNotbalst = 0;
    int mScore = 0;
    final int mHscore_Classic = 0;
    final int mHscore_Arcade = 1;
    final int mHscore_Zone = 2;
    /**
     * Holds the three saved bests, indexed by the mHscore_* constants and read from the database
     * at the end of load.
     */
    int[] mHscore = new int[3];
    int couter, selectHole, ActiveHoleCounter = 0;
    int SpeedSet = 0, newScore = 500, CommonCouter = 0;
    int NoselsoLess = 0, mSel = 0;
    int TimeCounter = 60, time, no;
    /**
     * These power-up counters start at 500 here and are set back to 500 by reset.
     */
    int goFreeZcount = 500, goSafecount = 500, godoublecount = 500;
    int resumeCounter = 0, insathmai = 0;
    database mDb;
    private VolumeControl vc;

    public void ADNetworkLoad() {
        // The callback id is the current time in hex, cut to its last six digits so the query
        // stays short.
        newCallbackId = Long.toString(System.currentTimeMillis(), 16);
        if (newCallbackId.length() > 6) {
            newCallbackId = newCallbackId.substring(newCallbackId.length() - 6);
        }
        URL = "http://" + ZONEID + "&n=" + newCallbackId;
        try {
            // Any network, parse or image error ends in the empty catch, which leaves mTexAdd2
            // null; GameAD and adlink then fall back to the bundled ad.
            String s = getDataFromUrl(URL);
            // Splitting on single quotes yields the quoted attribute values of the returned
            // markup, so links come out as whole entries.
            String[] parts = split(s, "'");

            // first matching link is the click target, second the banner image
            int k = 0;
            // k counts matching entries in order, so the click target and the banner are taken by
            // position among the matches, not by tag.
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("http://www.aditute.com/openx-server/www/")) {
                    if (k == 0) {
                        outgoing = parts[i];
                    }
                    if (k == 1) {
                        incomming = parts[i];
                    }
                    k++;
                }
            }
            mTexAdd2 = loadImage(incomming);
        } catch (Exception e) {
        }
    }

    /**
     * Works in two passes: the first counts delimiters to size the array, the second cuts out the
     * text after each delimiter. Text before the first delimiter is dropped. For example, "a'b'c"
     * with "'" counts 2; the first cut gives "b" and leaves "'c", the last gives "c", so the
     * result is ["b","c"].
     */
    public String[] split(String text, String delimiter) {
        String[] splittedList;
        int delimiterCount = 0;

        String tmpStr = text;
        int index;
        while ((index = tmpStr.indexOf(delimiter)) != -1) {
            tmpStr = tmpStr.substring(index + delimiter.length());
            delimiterCount++;
        }

        splittedList = new String[delimiterCount];

        index = 0;

        int counter = 0;
        tmpStr = text;
        while ((index = tmpStr.indexOf(delimiter)) != -1) {
            // The search for the next delimiter starts one character after the current one, so
            // each entry runs up to the next delimiter.
            int nextIndex = tmpStr.indexOf(delimiter, index + 1);
            if (nextIndex != -1) {
                splittedList[counter++] = tmpStr.substring(index + delimiter.length(), nextIndex);
                tmpStr = tmpStr.substring(nextIndex);
            } else {
                splittedList[counter++] = tmpStr.substring(index + delimiter.length());
                tmpStr = tmpStr.substring(index + 1);
            }
        }
        return splittedList;
    }

    /**
     * Reads exactly Content-Length bytes when the server sends one, otherwise until end of stream,
     * in 1024-byte chunks. The last chunk is trimmed to fit, so a length of 2500 reads 1024, 1024
     * and then 452. Both the connection and the stream are closed in finally, even when decoding
     * fails.
     */
    public Image loadImage(String url) throws IOException {
        HttpConnection hpc = null;
        DataInputStream dis = null;
        try {
            hpc = (HttpConnection) Connector.open(url);
            long length = hpc.getLength();

            dis = new DataInputStream(hpc.openInputStream());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (length < 0 || bos.size() < length) {
                int want = buf.length;
                if (length >= 0 && length - bos.size() < want) {
                    want = (int) (length - bos.size());
                }
                int n = dis.read(buf, 0, want);
                if (n == -1) {
                    break;
                }
                bos.write(buf, 0, n);
            }
            byte[] data = bos.toByteArray();
            return Image.createImage(data, 0, data.length);
        } finally {
            if (hpc != null) {
                hpc.close();
            }
            if (dis != null) {
                dis.close();
            }
        }

    }

    /**
     * Throws IOException for any status other than 200. Each byte becomes one char with no charset
     * decoding, which is enough for the ASCII link search in ADNetworkLoad.
     */
    public String getDataFromUrl(String url) throws IOException {
        StringBuffer b = new StringBuffer();
        InputStream is = null;

        HttpConnection c = null;
        long len = 0;

        int ch = 0;

        c = (HttpConnection) Connector.open(url);
        is = c.openInputStream();

        len = c.getLength();
        int rc = c.getResponseCode();
        if (rc != HttpConnection.HTTP_OK) {
            throw new IOException("HTTP response code: " + rc);
        }
        // With a known length, reading stops after len bytes or at an early end of stream,
        // whichever comes first.
        if (len != -1) {
            for (int i = 0; i < len; i++) {
                if ((ch = is.read()) != -1) {
                    b.append((char) ch);
                } else {
                    break;
                }
            }
        } else {
            while ((ch = is.read()) != -1) {
                len = is.available();
                b.append((char) ch);
            }
        }
        is.close();
        c.close();
        return b.toString();
    }

    /**
     * Opens the downloaded ad's click target only when its banner image loaded; otherwise it opens
     * a fixed store page. Adlink keeps platformRequest's result, which reports whether the MIDlet
     * must exit before the platform handles the request.
     */
    public void adlink() {
        try {
            if (mTexAdd2 != null) {
                Adlink = mid.platformRequest(outgoing);
            } else {
                Adlink = mid.platformRequest("http://store.ovi.com/content/269939");
            }
        } catch (Exception e) {
        }
    }
    String newCallbackId, ZONEID, incomming, outgoing, URL;

    /**
     * Loads from the jar root and returns null on any failure, so a missing file leaves a null
     * image rather than an exception.
     */
    Image add(String ID) {
        try {
            return Image.createImage("/" + ID);
        } catch (Exception e) {
            return null;
        }
    }

    Image mTexAdd2;
    Image mTexAdd1;
    Image download, skip, exitad;
    public boolean morelink, Adlink;
    boolean exitch;

    /**
     * The ad fetch runs synchronously in the constructor, before any other asset loads, and moves
     * the screen to the logo.
     */
    public void LoadADImg() {
        ADNetworkLoad();
        M.GameScreen = M.GameLogo;
        download = add("downloadAD.png");
        skip = add("skipAD.png");
        mTexAdd1 = add("add0.jpg");
        exitad = add("ExitAD.png");
    }

    /**
     * Draws a black background, the banner centred, the download button bottom-left and, depending
     * on which ad screen is showing, skip or exit bottom-right.
     */
    public void GameAD(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, mMaxX, mMaxY);
        if (mTexAdd2 != null) {
            drawImgInt(g, mTexAdd2, mMaxX / 2, mMaxY / 2);
        } else {
            drawImgInt(g, mTexAdd1, mMaxX / 2, mMaxY / 2);
        }
        DrawImg(g, download, 0, mMaxY - download.getHeight());

        if (M.GameScreen == M.Gamead1) {
            DrawImg(g, skip, mMaxX - skip.getWidth(), mMaxY - skip.getHeight());
        }
        if (M.GameScreen == M.Gamead2) {
            DrawImg(g, exitad, mMaxX - skip.getWidth(), mMaxY - skip.getHeight());
        }
    }

    void drawImgInt(Graphics gl, Image img, int x, int y) {
        gl.drawImage(img, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    void DrawImg(Graphics gl, Image img, int x, int y) {
        gl.drawImage(img, x, y, 0);
    }

    /**
     * The hit test uses strict bounds, so edge pixels miss: with x=0 and dx=10, only x1 from 1 to
     * 9 hits.
     */
    public boolean check_touch(int x1, int y1, int x, int y, int dx, int dy) {
        if (x1 > x && x1 < x + dx) {
            if (y1 > y && y1 < y + dy) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public Main(MIDlet midlet) {
        ZONEID = "100";
        mid = midlet;
        this.setFullScreenMode(true);
        mMaxX = 320;
        mMaxY = 240;
        // One try covers all three steps, so an exception from LoadADImg skips load and loadSound;
        // load swallows its own errors.
        try {
            LoadADImg();
            load();
            loadSound();
        } catch (Exception e) {
        }
    }

    void load() {
        int i = 0;
        try {
            // The Game is built first and given this canvas, so it can reach the images and pools
            // assigned below.
            mGame = new Game(this);
            ImgFont = add("fontstrip.png");
            mTex_Font2 = add("number.png");
            mTex_Font3 = add("beststrip.png");
            mImg_GameBG = add("bg.jpg");
            mTex_BGMenu = add("bg.jpg");
            mTex_ADD = add("addbanner.jpg");
            mTex_Skip = add("skip.png");
            mTex_Hole = add("hole.png");
            mTex_Splash = add("mano.jpg");
            mTex_NewGame = add("newgame.png");
            mTex_Exit = add("exit.png");
            mTex_Generic = add("generic.png");
            mTex_TimeZone = add("timezone.png");
            mTex_Arcade = add("arcade.png");
            mTex_Back = add("back.png");
            mTex_Hand = add("hand.png");
            mTex_music = add("music.png");
            mTex_pause = add("pause.png");
            mTex_sound = add("sound.png");
            mTex_continue = add("continue.png");
            mTex_replay = add("replay.png");
            mTex_SoundOff = add("soundoff.png");
            mTex_Menu = add("menu.png");
            mTex_HighScore = add("highscore.png");
            mTex_HighScoreB = add("highbutton.png");
            mAB = new AnimatedBall();
            mTex_Effects = new Image[3];
            mTex_Effects[0] = add("doubleScore.png");
            mTex_Effects[1] = add("freeze.png");
            mTex_Effects[2] = add("border.png");
            mTex_NewScore = add("newhighscore.png");
            mTex_GameOver = new Image[2];
            mTex_GameOver[0] = add("gameover.png");
            mTex_GameOver[1] = add("time.png");
            mTex_Life = new Image[3];
            for (i = 0; i < mTex_Life.length; i++) {
                mTex_Life[i] = add("life" + i + ".png");
            }
            mTex_Booloon = new Image[11][10];
            for (i = 0; i < mTex_Booloon.length; i++) {
                for (int j = 0; j < mTex_Booloon[i].length; j++) {
                    Image temp = add("Ballon" + i + ".png");
                    // The scale grows linearly with the column, (j+1)*0.12: j=0 gives 0.12 and j=9
                    // gives 1.2. Each copy reloads the source file.
                    mTex_Booloon[i][j] = rescaleImage(temp, (j + 1.0f) * 0.12f, (j + 1.0f) * 0.12f);
                }
            }
            mTexGasTank = add("fuletank.jpg");
            mTexAbtus = add("aboutus.png");
            mTexAbtusTxt = add("abouttext.jpg");
            mTexHelp = add("help.png");
            mTexHelpTxt = add("helpText.jpg");
            mTexDownload = add("download.png");
            mTex_AB = new Image[7];
            for (i = 0; i < mTex_AB.length; i++) {
                mTex_AB[i] = add("ab" + i + ".png");
            }
            mAriBall = new AriBall[7];
            for (i = 0; i < mAriBall.length; i++) {
                mAriBall[i] = new AriBall();
            }
            mTex_StarAni = new Image[12];
            for (i = 0; i < mTex_StarAni.length; i++) {
                mTex_StarAni[i] = add("Star" + i + ".png");
            }
            mBall = new Ball[16];
            for (i = 0; i < mBall.length; i++) {
                mBall[i] = new Ball(this);
            }
            mHole = new Hole[20];
            for (i = 0; i < mHole.length; i++) {
                mHole[i] = new Hole();
            }
            // A fixed pool of 500 star animations, created once and reused rather than allocated
            // during play.
            mStarAni = new StarAnimation[500];
            for (i = 0; i < mStarAni.length; i++) {
                mStarAni[i] = new StarAnimation();
            }
            // reset needs mBall, mHole, mAB and mAriBall, so it must come after all the pools
            // above.
            reset();
            resumeCounter = 0;
            mDb = new database();
            // A count of 0 from READ_db is taken as a first run: a record is inserted and the
            // scores are written before they are read back.
            if (mDb.READ_db() == 0) {
                mDb.INSERT_db("1");
                mDb.writeScore();
            }
            for (i = 0; i < mHscore.length; i++) {
                mHscore[i] = mDb.Read_Score(i);
            }
        } catch (Exception e) {
        }
    }
//Sound

    public void loadSound() throws IOException, MediaException {
        mp3player = new Player[5];
        mp3player[0] = Manager.createPlayer(getClass().getResourceAsStream("/b1.wav"), "audio/x-wav");

        mp3player[1] = Manager.createPlayer(getClass().getResourceAsStream("/b2.wav"), "audio/x-wav");

        mp3player[2] = Manager.createPlayer(getClass().getResourceAsStream("/b5.wav"), "audio/x-wav");

        mp3player[3] = Manager.createPlayer(getClass().getResourceAsStream("/Backgroud.mid"), "audio/midi");

        mp3player[4] = Manager.createPlayer(getClass().getResourceAsStream("/Gameloss.mid"), "audio/midi");

        // Only the background player's volume control is kept.
        vc = (VolumeControl) mp3player[3].getControl("VolumeControl");
    }

    /**
     * Starts a new round for the mode in M.GameScreen and remembers it in M.GamePlay. It clears
     * the score and counters, gives three misses and a 60-second timer, and picks the speed for
     * classic, time-zone or other (arcade).
     */
    void reset() {
        M.GamePlay = M.GameScreen;
        NoselsoLess = 0;
        CommonCouter = 0;
        SpeedSet = 0;
        ActiveHoleCounter = 0;
        selectHole = 0;
        couter = 0;
        mSel = 0;
        ballNotbalst = 3;
        TimeCounter = 60;
        M.Speed = M.GameScreen == M.GameClassic ? M.GSpeed : M.GameScreen == M.TimeZone ? M.TSpeed : M.ASpeed;
        mScore = 0;
        goFreeZcount = 500;
        godoublecount = 500;
        goSafecount = 500;
        time = 100;
        int k = 0;
        Newshow = false;
        newScore = 5000;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                // k = i*5+j covers all 20 holes on a 4x5 grid. For example, j=0 gives x = -0.9 +
                // 2/6 ≈ -0.567 and j=4 gives ≈ 0.767; i=0 gives y = 0.9 - 2.5/7 ≈ 0.543 and i=3
                // gives ≈ -0.529.
                mHole[k].set(-0.9f + (j + 1) / 6.0f * 2.0f, 0.9f - (i + 1) / 7.0f * 2.5f, k, false);
                k++;
            }
        }
        Ball.restpower();
        for (int i = 0; i < mBall.length; i++) {
            mBall[i].reset();
        }
        mAB.set(-5.0f, -5.0f);
        // Twenty random swaps shuffle the grid. Values are copied through temp because set
        // overwrites fields in place, so pos moves with its coordinates.
        Hole temp = new Hole();
        for (int i = 0; i < mHole.length; i++) {
            int r1 = mRand.nextInt(mHole.length);
            int r2 = mRand.nextInt(mHole.length);
            temp.set(mHole[r1].x, mHole[r1].y, mHole[r1].pos, mHole[r1].isActive);
            mHole[r1].set(mHole[r2].x, mHole[r2].y, mHole[r2].pos, mHole[r2].isActive);
            mHole[r2].set(temp.x, temp.y, temp.pos, temp.isActive);
        }
        // Since the array is shuffled, activating the leading entries picks random grid spots:
        // 20/6 = 3 holes in classic and 20/4 = 5 otherwise.
        if (M.GameScreen == M.GameClassic) {
            for (int i = 0; i < mHole.length / 6; i++) {
                mHole[i].isActive = true;
            }
        } else {
            for (int i = 0; i < mHole.length / 4; i++) {
                mHole[i].isActive = true;
            }
        }
        for (int i = 0; i < mAriBall.length; i++) {
            // The AriBall objects are parked at -500 so they start out of view.
            mAriBall[i].set(-500.0f, -500.0f, 0.0f, 0.0f);
        }
    }

    /**
     * Rebuilds and reshuffles the hole grid and resets the balls, but keeps the score and timers.
     * It forces arcade speed and always activates five holes, and selectHole ends at 4, the last
     * one activated.
     */
    void resetBlast() {
        M.Speed = M.ASpeed;
        int k = 0;

        for (int i = 0; i < mBall.length; i++) {
            mBall[i].reset();
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                mHole[k].set(-0.9f + (j + 1) / 6.0f * 2.0f, 0.9f - (i + 1) / 7.0f * 2.5f, k, false);
                k++;
            }
        }
        Hole temp = new Hole();
        for (int i = 0; i < mHole.length; i++) {
            int r1 = mRand.nextInt(mHole.length);
            int r2 = mRand.nextInt(mHole.length);
            temp.set(mHole[r1].x, mHole[r1].y, mHole[r1].pos, mHole[r1].isActive);
            mHole[r1].set(mHole[r2].x, mHole[r2].y, mHole[r2].pos, mHole[r2].isActive);
            mHole[r2].set(temp.x, temp.y, temp.pos, temp.isActive);
        }
        for (int i = 0; i < mHole.length / 4; i++) {
            mHole[i].isActive = true;
            selectHole = i;
        }

    }

    /**
     * The event codes shared with HandleManu and Game.TouchEvent are 0 press, 1 drag, 2 release
     * and 4 key.
     */
    public void pointerPressed(int x, int y) {
        if (M.GameScreen == M.GameMenu) {
            HandleManu(0, x, y);
        } else {
            mGame.TouchEvent(0, x, y);
        }
    }

    /**
     * Drags always go to the Game, whatever screen is showing.
     */
    protected void pointerDragged(int x, int y) {
        mGame.TouchEvent(1, x, y);
    }

    public void pointerReleased(int x, int y) {
        if (M.GameScreen == M.Gamead1 || M.GameScreen == M.Gamead2) {
            // The banner hit area uses the bundled ad image's size, centred on screen.
            if (check_touch(x, y, mMaxX / 2 - mTexAdd1.getWidth() / 2, mMaxY / 2 - mTexAdd1.getHeight() / 2, mTexAdd1.getWidth(), mTexAdd1.getHeight())) {
                adlink();
            }
            if (check_touch(x, y, 0, mMaxY - download.getHeight(), download.getWidth(), download.getHeight())) {
                adlink();
            }
            if (check_touch(x, y, mMaxX - skip.getWidth(), mMaxY - skip.getHeight(), skip.getWidth(), skip.getHeight())) {
                switch (M.GameScreen) {
                    case M.Gamead1:
                        M.GameScreen = M.GameMenu;
                        break;
                    case M.Gamead2:
                        mid.notifyDestroyed();
                        break;
                }
            }
        }

        // This dispatch also runs after an ad tap, so a skip that just switched to the menu passes
        // the same release to HandleManu.
        if (M.GameScreen == M.GameMenu) {
            HandleManu(2, x, y);
        } else {
            mGame.TouchEvent(2, x, y);
        }

    }

    protected void keyReleased(int key) {
    }

    protected void keyPressed(int key) {
        if (M.GameScreen == M.Gamead1 || M.GameScreen == M.Gamead2) {
            if (key == M.LEFT_SOFTKEY) {
                adlink();
            }
            if (key == M.RIGHT_SOFTKEY) {
                switch (M.GameScreen) {
                    case M.Gamead1:
                        M.GameScreen = M.GameMenu;
                        // Coming from the ad by key pre-selects the first menu item so the key
                        // cursor is visible.
                        mSel = 1;
                        break;
                    case M.Gamead2:
                        mid.notifyDestroyed();
                        break;
                }
            }
        } else if (M.GameScreen == M.GameMenu) {
            // The game action is passed as x and the raw key code as y, so HandleManu can test the
            // right softkey.
            HandleManu(4, getGameAction(key), key);
        } else {
            mGame.TouchEvent(4, getGameAction(key), key);
        }

    }

//Draw font
    void Draw_number(Graphics g, int value, int x, int y) {
        int k;
        String strs = "" + value;
        for (int i = 0; i < strs.length(); i++) {
            k = strs.charAt(i);
            g.drawRegion(ImgFont, (k - '0') * ImgFont.getWidth() / 10, 0, ImgFont.getWidth() / 10, ImgFont.getHeight(), 0, x + i * ImgFont.getWidth() / 10, y, 0);
        }
    }

    public void paint(Graphics g) {
        if (M.GameScreen == M.Gamead1 || M.GameScreen == M.Gamead2) {
            g.setColor(0, 0, 0);
            GameAD(g);
        } else {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (mGame != null) {
                mGame.draw(g);
            }
        }
    }

    public void run() {
        while (true) {
            // Sleeping 50 ms gives about 20 repaint requests a second; the loop never ends, and an
            // interrupt only skips one wait.
            try {
                Thread.sleep(50);
                repaint();
            } catch (InterruptedException ex) {
            }

        }
    }

    public void SoundPlay(int index) {
        try {
            // Effects play only while M.setValue is on; player errors are ignored.
            if (M.setValue) {
                mp3player[index].start();
            }
        } catch (Exception e) {
        }
    }

    public void BgSoundPlay(int index) {
        try {
            if (M.setValue) {
                // A loop count of -1 repeats the track until SoundStop.
                mp3player[index].setLoopCount(-1);
                mp3player[index].start();
            }
        } catch (Exception e) {
        }
    }

    public void SoundStop(int index) {
        try {
            mp3player[index].stop();
        } catch (Exception e) {
        }
    }

    /**
     * Nearest-neighbour scaling by integer stepping. Each output pixel advances XD source pixels,
     * and the remainder XR builds up in XE, adding one extra pixel whenever it reaches newWidth.
     * Width 100 at 0.12 gives newWidth 12, XD 8 and XR 4, so every third pixel steps 9 and a row
     * uses exactly 100. Ratios above 1 give XD 0, which repeats source pixels. Alpha is kept.
     */
    public static Image rescaleImage(Image original, double XRatio, double YRatio) {
        final int originalWidth = original.getWidth(), originalHeight = original.
                getHeight();
        final int newWidth = (int) (XRatio * originalWidth),
                newHeight = (int) (YRatio * originalHeight);
        int[] rawInput = new int[originalHeight * originalWidth];
        original.getRGB(rawInput, 0, originalWidth, 0, 0, originalWidth,
                originalHeight);
        int[] rawOutput = new int[newWidth * newHeight];
        // A row of x-steps has already advanced one source row, so one row is taken off the
        // whole-row step here.
        int YD = (originalHeight / newHeight) * originalWidth - originalWidth;
        int YR = originalHeight % newHeight;
        int XD = originalWidth / newWidth;
        int XR = originalWidth % newWidth;
        int outOffset = 0;
        int inOffset = 0;
        int YE = 0;
        for (int y = newHeight; y > 0; y--) {
            int XE = 0;
            for (int x = newWidth; x > 0; x--) {
                rawOutput[outOffset++] = rawInput[inOffset];
                inOffset += XD;
                XE += XR;
                if (XE >= newWidth) {
                    XE -= newWidth;
                    inOffset++;
                }
            }
            inOffset += YD;
            // The same remainder scheme as the columns, applied to rows: an extra source row is
            // skipped whenever YE reaches newHeight.
            YE += YR;
            if (YE >= newHeight) {
                YE -= newHeight;
                inOffset += originalWidth;
            }
        }

        return Image.createRGBImage(rawOutput, newWidth, newHeight, true);
    }

    boolean HandleManu(int event, int x, int y) {
        // For keys, the right softkey goes to the exit ad; every other key moves or confirms the
        // selection through keyManu.
        if (event == 4) {
            if (y == M.RIGHT_SOFTKEY) {
                CommonCouter = 0;
                M.GameScreen = M.Gamead2;
            } else {
                keyManu(x);
            }
            return true;
        }
        int LastSel = mSel;
        // On press, each of the five buttons is hit-tested around its moving position. A later
        // match overrides an earlier one, and the star burst starts only when the selection
        // changes.
        if (event == 0) {
            mSel = 0;
            if (mGame.CirCir(mGame.X(-0.12f + mGame.Move1x), mGame.Y(-0.30f
                    + mGame.Move1y), mTex_NewGame.getWidth() / 3, x, y, 4)) {
                mSel = 1;
                if (LastSel != mSel) {
                    mGame.StartStarBurst(-0.12f, -0.30f);
                }
            }
            if (mGame.CirCir(mGame.X(-0.12f + mGame.Move2x), mGame.Y(-0.78f
                    + mGame.Move2y), mTex_NewGame.getWidth() / 2, x, y, 4)) {
                mSel = 2;
                if (LastSel != mSel) {
                    mGame.StartStarBurst(-0.12f, -0.78f);
                }
            }
            if (mGame.CirCir(mGame.X(0.36f + mGame.Move3x), mGame.Y(-0.30f
                    + mGame.Move3y), mTexHelp.getWidth() / 2, x, y, 4)) {
                mSel = 3;
                if (LastSel != mSel) {
                    mGame.StartStarBurst(0.36f, -0.30f);
                }
            }
            if (mGame.CirCir(mGame.X(0.36f + mGame.Move4x), mGame.Y(-0.78f
                    + mGame.Move4y), mTexAbtus.getWidth() / 2, x, y, 4)) {
                mSel = 4;
                if (LastSel != mSel) {
                    mGame.StartStarBurst(0.36f, -0.78f);
                }
            }
            if (mGame.CirCir(mGame.X(0.8f + mGame.Move5x), mGame.Y(-0.8f + mGame.Move5y), mTex_Exit.getWidth() / 3, x, y, 4)) {
                mSel = 5;
                if (LastSel != mSel) {
                    mGame.StartStarBurst(0.8f, -0.8f);
                }
            }
        }
        // A release activates a button only if it is still over the button chosen on press; any
        // press selection then plays the click and is cleared.
        if (event == 2) {
            switch (mSel) {
                case 1:
                    if (mGame.CirCir(mGame.X(-0.12f + mGame.Move1x), mGame.Y(-0.30f
                            + mGame.Move1y), mTex_NewGame.getWidth() / 3, x, y, 4)) {
                        M.GameScreen = M.GameNewMenu;
                    }
                    break;
                case 2:
                    if (mGame.CirCir(mGame.X(-0.12f + mGame.Move2x), mGame.Y(-0.78f
                            + mGame.Move2y), mTex_NewGame.getWidth() / 2, x, y, 4)) {
                        M.GameScreen = M.GameHighScore;
                    }
                    break;
                case 3:
                    if (mGame.CirCir(mGame.X(0.36f + mGame.Move3x), mGame.Y(-0.30f
                            + mGame.Move3y), mTexHelp.getWidth() / 2, x, y, 4)) {
                        M.GameScreen = M.GameHelp;
                    }
                    break;
                case 4:
                    if (mGame.CirCir(mGame.X(0.36f + mGame.Move4x), mGame.Y(-0.78f
                            + mGame.Move4y), mTexAbtus.getWidth() / 2, x, y, 4)) {
                        M.GameScreen = M.GameAbtUs;
                    }
                    break;
                case 5:
                    if (mGame.CirCir(mGame.X(0.8f + mGame.Move5x), mGame.Y(-0.8f
                            + mGame.Move5y), mTex_Exit.getWidth() / 3, x, y, 4)) //quit
                    {
                        CommonCouter = 0;
                        M.GameScreen = M.Gamead2;
                    }
                    break;
            }
            if (mSel != 0) {
                mGame.playsound();
                mSel = 0;
            }
        }
        return true;
    }

    /**
     * Items 1 and 2 form the left column and 3 and 4 the right, so left and right move by 2: from
     * 1, RIGHT gives 3 and RIGHT again gives 1. Up and down wrap within 1 to 4, so keys never
     * reach item 5; the right softkey exits instead.
     */
    void keyManu(int key) {
        switch (key) {
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                if (mSel == 1 || mSel == 2) {
                    mSel += 2;
                } else {
                    mSel -= 2;
                }
                break;
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                if (mSel == 3 || mSel == 4) {
                    mSel -= 2;
                } else {
                    mSel += 2;
                }
                break;
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                mSel--;
                if (mSel < 1) {
                    mSel = 4;
                }
                break;
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                mSel++;
                if (mSel > 4) {
                    mSel = 1;
                }
                break;
            case Canvas.FIRE:
            case Canvas.KEY_NUM5:
                switch (mSel) {
                    case 1:
                        M.GameScreen = M.GameNewMenu;
                        break;
                    case 2:
                        M.GameScreen = M.GameHighScore;
                        break;
                    case 3:
                        M.GameScreen = M.GameHelp;
                        break;
                    case 4:
                        M.GameScreen = M.GameAbtUs;
                        break;
                }
                if (mSel != 0) {
                    mGame.playsound();

                }
                // Help and about clear the cursor; other screens open with the first item
                // selected.
                if (M.GameScreen == M.GameAbtUs || M.GameScreen == M.GameHelp) {
                    mSel = 0;
                } else {
                    mSel = 1;
                }
                break;
        }
    }

    public void moregames(String url) {
        try {
            // platformRequest's result is kept in more, as adlink does for Adlink; errors are
            // ignored.
            more = mid.platformRequest(url);
        } catch (Exception e) {
        }
    }
}//End Main
