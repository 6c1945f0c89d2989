// Touch water: ripples spread from up to five centres (texture space), each with its power.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec3 iResolution;
uniform float iGlobalTime;
uniform vec4 v_TintColor;
uniform float f_power[5];
uniform vec2 v_center[5];

void main()
{
	vec2 Offset = vec2(0.0);
	for (int i = 0; i < 5; i++)
	{
		vec2 Direction = v_texCoords - v_center[i];
		float fDistance = length(Direction);
		Offset += f_power[i] * 0.01 * sin(fDistance * 40.0 - iGlobalTime * 4.0) * Direction / max(fDistance, 0.001);
	}
	gl_FragColor = texture2D(u_texture, v_texCoords + Offset) * v_TintColor;
}
