package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.HashMap;

/*
 * A store of all global shaders used in this game
 */


public class CShaderManager
{
	static HashMap<String, ShaderProgram> m_Shaders = new HashMap<String, ShaderProgram>();

	/**
	 * Loads shaders/<name>.vert and .frag. An already registered name returns true without
	 * reloading; a shader that fails to compile is not registered, and false is returned.
	 */
	public static boolean CreateShader(String _sShaderName)
	{
		boolean bSuccess = true;
		ShaderProgram Shader = null;

		if( CShaderManager.GetShader(_sShaderName) == null )
		{
			// Global flag, which stays off for every ShaderProgram created later.
			ShaderProgram.pedantic = false;
			Shader = new ShaderProgram( Gdx.files.internal("shaders/"+_sShaderName+".vert").readString(), Gdx.files.internal("shaders/"+_sShaderName+".frag").readString());
			
			if( Shader.isCompiled() )
				m_Shaders.put(_sShaderName, Shader);
			else
				bSuccess = false;
		}
		
		return bSuccess;
	}
	
	public static ShaderProgram GetShader(String _sShaderName)
	{
		return m_Shaders.get(_sShaderName);
	}
	
	/**
	 * Releases every shader and empties the store, so names can be created again.
	 */
	public static void dispose ()
	{
		for( ShaderProgram Shader : m_Shaders.values() )
		{
			Shader.dispose();
		}
		m_Shaders.clear();
	}
}
