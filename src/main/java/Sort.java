/**
 * Records a balloon's slot, scale, position, colour and key; change overwrites every field from
 * another Sort.
 */
public class Sort {
int pos;
int BallColor;
float scal;
float x;
float y;
int keyNumber=0;

	public Sort(int pos, float scal, float x, float y, int BallColor,int k) {
		this.pos = pos;
		this.scal = scal;
		this.x = x;
		this.y = y;
		this.BallColor = BallColor;
		keyNumber=k;
	}
	void change(Sort s) {
		pos = s.pos;
		scal =s.scal;
		x = s.x;
		y = s.y;
		BallColor = s.BallColor;
		keyNumber=s.keyNumber;
	}
}
