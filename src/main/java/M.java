/**
 * Holds shared screen ids, compared against the static GameScreen, which starts at GameLogo, plus
 * speed values and soft-key codes.
 */
public class M {
     public static final int GameLogo=0;
	 public static final int GameMenu=1;
     public static final int GameOver =2;
     public static final int GameHighScore=3;
     public static final int GamePause=4;
     public static final int GameHelp=5;
     public static final int GameNewMenu=6;
     public static final int GameADD=7;
     public static final int GameClassic =10;
     public static final int GameArcade =11;
     public static final int TimeZone =12;
     public static final int GameAbtUs=13;
     public static final int Gamead1 =14;
     public static final int Gamead2 =15;

	public static int GameScreen=GameLogo;
	/**
	 * GamePlay is a mutable static set to 0, the same value as GameLogo, so a test against it
	 * matches the logo screen unless it is reassigned.
	 */
	public static int GamePlay=0;
	public static  int  Speed = 50;
	public static final int GSpeed = 50;
	public static final int TSpeed =10;
	public static final int ASpeed =10;
	 
	public static  boolean setValue = true;
	public static final int  LEFT_SOFTKEY= -6;
	public static final int RIGHT_SOFTKEY= -7;
}
