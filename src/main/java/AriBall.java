/**
 * Holds a 2D position and velocity; each update call adds the velocity once, with no time scaling.
 */
public class AriBall {
float x,y,vx,vy;

void set (float _x, float _y, float _vx, float _vy) {
x = _x;
y = _y;
vx = _vx;
vy = _vy;
}
void update () {
x += vx;
y += vy;
}
}
