/**
 * Models one balloon whose scal grows from 0 up past the last frame index of mTex_Booloon[0], then
 * shrinks at a colour-dependent rate until it drops below zero and goes inactive. setBall picks
 * colour, key and rate, and update then runs each step. The static fields are shared by every
 * instance: power and pKey hold shuffled orders built by restpower, and key and number are running
 * counters into them. restpower reads mRand through mGR, so a Ball must be constructed first.
 */
public class Ball {
	boolean isActive  = false;
	int pos;			 
	int BallColor;
	int keyNumber=0;
	static int number=0;
	static int[] power = new int[4];
	 static int key=0;
	 static int[] pKey =new int[10];
	 
	
	float scal, var;
	static Main mGR = null;
	
	public Ball(Main m) {
		mGR = m;
	}
	
	static void  restpower (){
		key=0;
		for (int i=0; i < power.length; i++) {
			power[i]=i;
		}
		for (int i=0; i < power.length; i++) {
			// Each position is swapped with a random one in 0-3, leaving power as 0-3 in a random
			// order; pKey is mixed the same way over 0-9.
			int x =mGR.mRand.nextInt(4);
			int temp = power[i];
			power[i] = power[x];
			power[x] = temp;
		}
		
		for (int i=0; i < pKey.length; i++){
			pKey[i]=i;
		}
		for (int i=0; i < pKey.length; i++) {
				int x =mGR.mRand.nextInt(pKey.length);
				int temp = pKey[i];
				pKey[i] = pKey[x];
				pKey[x] = temp;
			}
		
	}
	
	void reset() {
		isActive  = false;
		number=0;
		BallColor = 0;
		pos = 0;
		scal = var = 0;
	}
	
	void setBall(int _pos, boolean goSafe, boolean gofreez) {
		// Special colours come only at a score that is a multiple of 43 above 20, e.g. 43 or 86.
		// The score is then bumped to 44 so the next call at that score takes the normal branch.
		if (mGR.mScore % 43 == 0 && mGR.mScore > 20 && M.GameScreen != M.TimeZone) {
			switch( power[number % 4]) {
			case 0:
				BallColor = 8;
				 
				break;
			case 1:
				BallColor = 9;
				
				break;
			case 2:
				BallColor = 10;
				 
				break;
			case 3:
				// Case 3 launches the AnimatedBall and returns with the slot left inactive and the
				// score unchanged; with count at 50 or less it keeps the previous BallColor.
				if(mGR.mAB.count > 50) {
					mGR.mAB.set(1.2f, -0.6f);
					return;
				}
				 
				break;
			}
			mGR.mScore++;
			number++;
		} else if (!goSafe  && M.GameScreen != M.TimeZone) {
			// Here % 8 allows colour 7, while the branch below uses % 7 and excludes it.
			BallColor = (mGR.mRand.nextInt(mGR.mTex_Booloon.length) % 8);
		} else {
			BallColor = (mGR.mRand.nextInt(mGR.mTex_Booloon.length) % 7);
		}
		pos = _pos;
		isActive = true;		
		scal = 0;
		keyNumber=pKey[key % pKey.length];
		key++;
		if (gofreez) {
			var =0.1f;
		} else {
			// Colours 0-5 grow 0.4 per step, 6-7 grow 0.8, and special colours or freeze grow 0.1.
			if (BallColor < 6)
				var =0.4f;
			else if (BallColor < 8) {
				var =0.8f;
			} else {
				var = 0.1f;
			}
		}
	}
	
	void update(boolean goFreeZ) {
		if (mGR.ballNotbalst <= 0 && M.GameScreen == M.GameClassic) {
			mGR.mGame.gameoverConditions();
		}
		// Past the last frame the rate turns negative, e.g. colour 3 then shrinks 0.8 per step.
		if (scal > mGR.mTex_Booloon[0].length-1) {
			if (goFreeZ)
				var = -0.1f;
			else if (BallColor < 6)
				var = -0.8f;
			else if (BallColor < 8) {
				var = -1.1f;
			} else {
				var = -0.1f;
			}
		}
		scal += var;
			
		// In classic mode each expired balloon other than colour 7 lowers ballNotbalst, which the
		// check at the top of update tests.
		if (scal < 0) {
			isActive = false;
			if (BallColor != 7 && M.GameScreen == M.GameClassic)
				mGR.ballNotbalst--;
		}
	}
}
