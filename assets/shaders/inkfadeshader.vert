// Sprite batch vertex shader of the ink fade: passes colour and both texture coordinates on.
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
uniform vec2 v_UVRegionDelta;
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_maskCoords;

void main()
{
	v_color = a_color;
	v_texCoords = a_texCoord0;
	v_maskCoords = a_texCoord0 + v_UVRegionDelta;
	gl_Position = u_projTrans * a_position;
}
