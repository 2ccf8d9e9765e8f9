/**
 * Holds a slot index, position and active flag, all assigned together by set.
 */
public class Hole {
int pos;
float x,y;boolean isActive=false;
void set(float _x,float _y,int _pos, boolean _Active) {
pos=_pos;x=_x;y=_y;isActive=_Active;
}
}
