// Ink fade: a texel shows once the threshold has passed its value in the fade mask.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_maskCoords;
uniform sampler2D u_texture;
uniform sampler2D u_texture2;
uniform vec4 v_TintColor;
uniform float f_Threshold;

void main()
{
	vec4 Color = texture2D(u_texture, v_texCoords) * v_TintColor;
	float fMask = texture2D(u_texture2, v_maskCoords).r;
	Color.a *= clamp((f_Threshold - fMask) * 10.0 + 1.0, 0.0, 1.0);
	gl_FragColor = Color;
}
