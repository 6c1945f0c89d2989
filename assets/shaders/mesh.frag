// Mesh render: the texture in the draw tint.
#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec4 v_color;

void main()
{
	gl_FragColor = texture2D(u_texture, v_texCoords) * v_color;
}
