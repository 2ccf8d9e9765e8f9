/**
 * Moves a point with fixed vx while vy changes by var each update; set restarts it, zeroes count
 * and plus, and picks keyNumber 0-8 from the clock.
 */
public class AnimatedBall {
float x,y,vx,vy;
float var;
int count=0;
int plus;
boolean tuch;
int keyNumber=0;

void set (float _x, float _y ) {
x = _x;
y = _y;
vx = -0.05f;
vy = 0.1f;
var = -0.005f;
count=0;
plus=0;
tuch=false;
keyNumber= (int)(System.currentTimeMillis()% 9);
}
void update () {
x += vx;
y += vy;
vy += var;
}

}
