/*
 * Runs the game as a MIDlet: the first startApp creates Main, shows it and starts it on its own
 * thread, and gamestart stops a resume from building another. pauseApp switches the GamePlay
 * screen to GamePause and stops sounds 0-4.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ColorBlast extends MIDlet

{

Main g;

public boolean gamestart;

public void startApp()

{

try 

{

if(gamestart==false)

{

g=new Main(this);

Display.getDisplay(this).setCurrent(g);

Thread myThread = new Thread(g);

myThread.start();

gamestart=true;

}

else

{

if(M.GameScreen==M.GamePause )

{

}

}

}

catch (Exception e) 

{

}


}

protected void pauseApp()

{

try{
	
	if(M.GameScreen==M.GamePlay)
	{

	M.GameScreen=M.GamePause;
	
	    g.SoundStop(0);
	    g.SoundStop(1);
	    g.SoundStop(2);
	    g.SoundStop(3);
	    g.SoundStop(4);
		}
	}catch(Exception e){}
	}

protected void destroyApp(boolean unconditional) 
{

}

}
