/*
 * Loads an OBJ model from an internal asset path, wraps it in one model instance and draws it
 * through a model batch using its own perspective camera. The constructor builds the batch, the
 * model and the camera, and places the camera five units along the z axis. Update must run before
 * Render so that changes to the public camera's position take effect. dispose releases the batch
 * and the model, so the instance must not be rendered after it.
 */
package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;

public class CAnimatedModel
{
	Texture m_Texture;
	private final Matrix4 transform = new Matrix4();
	private final Matrix3 normal3 = new Matrix3();
	
	Color clearColor = new Color(.2f, .2f, .2f, 1f);
	ModelBatch m_ModelBatch;
	ModelLoader m_Loader;
	
	Model m_Model;
	ModelInstance m_Instance;
	
    public PerspectiveCamera camera;

	
	public CAnimatedModel(String _sModelName, Texture _Texture)
	{
		m_ModelBatch = new ModelBatch();

		m_Loader = new ObjLoader();
		// The OBJ file is read and turned into a model synchronously, inside the constructor.
		m_Model =  m_Loader.loadModel(Gdx.files.internal(_sModelName));

		m_Instance = new ModelInstance(m_Model);

		SetTexture(_Texture);

		 // The camera has a 60-degree field of view and a viewport the size of the screen; with
		 // near 1 and far 1000, geometry closer than one unit to the camera is clipped.
		 camera = new PerspectiveCamera(60, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	        camera.position.set(0f, 0f, 5f);
	        camera.near = 1f;
	        camera.far = 1000f;
	    
	    Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	    
	}
	
	public void SetTexture(Texture _Texture)
	{
		m_Texture = _Texture;
	}
	
	public void Update(float _fTimeDelta)
	{
    	// update rebuilds the camera's view and projection matrices from its fields, so moving the
    	// public camera shows only after this call; the time delta is not used.
    	this.camera.update();
	}
	
	public void Render()
	{
	    // The viewport is set again every frame so that it matches the current window size.
	    Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT); 

		
		m_ModelBatch.begin(camera);
		m_ModelBatch.render(m_Instance);
		m_ModelBatch.end();
	    
	}
	

    public void dispose() 
    {
        m_ModelBatch.dispose();
        m_Model.dispose();
        System.gc();
    }
}
