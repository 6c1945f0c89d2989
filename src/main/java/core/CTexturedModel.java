/*
 * Draws one textured mesh with a given shader, spinning it about the vertical axis in front of a
 * fixed perspective camera. The constructor sets up the camera and rejects an uncompiled shader.
 * Render20 then advances the angle by elapsed time and draws on each call, and SetTexture swaps
 * the texture it binds.
 */
package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class CTexturedModel {
	Color clearColor = new Color(0.2f, 0.2f, 0.2f, 1);
	float angle = 0;
	
	Texture texture;
    // we will use a perspective camera to display the plane
    PerspectiveCamera cam;

    SpriteBatch batch;
    BitmapFont font;

    //the shader we will use
    ShaderProgram Shader;
    
    private final Matrix4 transform = new Matrix4();
	private final Matrix4 normal = new Matrix4();
    private final Matrix3 normal3 = new Matrix3();
	
	public Mesh mesh;
	
	public CTexturedModel(Mesh _Mesh, Texture _Texture, ShaderProgram _Shader) {
		mesh = _Mesh;
		texture = _Texture;
		texture.setFilter(Texture.TextureFilter.MipMap, Texture.TextureFilter.Linear);
		
		// 67-degree field of view; placed at (3,3,3) and looking along (-1,-1,-1), so toward the
		// origin.
		cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam.position.set(3f, 3f, 3f);
        cam.direction.set(-1, -1, -1);
        cam.update();
        
        batch = new SpriteBatch();
        font = new BitmapFont();
        
        Shader = _Shader;
        if(!Shader.isCompiled())
            throw new GdxRuntimeException("Couldn't compile light/tex shader");
	}
		
	public void SetTexture(Texture _Texture) {
		texture = _Texture;
	}
	
	public void Render10() {
		CDebug.ShowDebugMessage( false, "Warning", "Render GL10 no longer supported");
	}
	
	public void Render20() {
		
		Gdx.graphics.getGL20().glEnable(GL20.GL_DEPTH_TEST);
		
		// Adds 45 degrees per second of frame time, e.g. about 0.75 degrees per frame at 60 frames
		// per second; the value keeps growing without wrapping.
		angle += 45f*Gdx.graphics.getDeltaTime();
		
		texture.bind();
        Shader.begin();
        // The diffuse sampler reads texture unit 0.
        Shader.setUniformi("u_diffuse", 0);
        // The model is moved 3 units down z and rotated by angle about y, on top of the camera's
        // projection-view; the normal matrix below uses a fixed 180-degree y rotation, not this
        // angle.
        Shader.setUniformMatrix("u_projView", transform.set(cam.combined).translate(0, 0, -3).rotate(0, 1, 0, angle));
        normal.idt().rotate(0, 1, 0, 180);
        Shader.setUniformMatrix("u_normal", normal3.set(normal.toNormalMatrix()));
        mesh.render(Shader, GL20.GL_TRIANGLES);
        Shader.end();
	}
	
}
