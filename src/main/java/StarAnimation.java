/**
 * Particle that moves by its velocity, gains 1 downward speed each Update and shrinks scal by
 * 0.02; set makes star non-negative.
 */
public class StarAnimation {
float x,y,vx,vy,scal=-2;
int star;

public StarAnimation() {
y = -2; x = -2; star = 0;
vx = vy = 0;
}
void set(float _x,float _y,float _vx,float _vy,int _star) {
x = _x;
y = _y;
vx = _vx;vy = _vy;
star = _star;
if(star<0)
	star = -star;
scal=1;
}
void Update() {
x += vx;
y += vy;
vy += 1;
scal-=0.02f;	
}
}
