/*
 * Tracks how far a path's reveal has advanced, as a ratio from 0 to 1, while drawing nothing
 * itself. The constructor shifts the given path's points in place and builds a logic path from it,
 * and act advances the ratio while the widget is active.
 */
package game.item;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import logic.object.CObjectPath;

public class CTexturePath extends Widget {
		
	public CTexturePath(CPathItem _Path)
	{
		// Changes the caller's points themselves, so the shift by (400, 640) is also seen by every
		// other holder of that path.
		for (int i=0; i < _Path.m_WorldPoints.size(); i++)
			_Path.m_WorldPoints.get(i).add( 400, 640);
		
		m_PathMarkTexture = new Texture("ui/pathmark.png");
		m_LogicPath = new CObjectPath( _Path);
		
		
		
		// Set ratio in a way that one distance mark is always kDistanceBetween
		float fPathLength = m_LogicPath.GetLength() * 10.0f;
		// Example: a logic length of 40 becomes 400, and 8 / 400 gives a ratio of 0.02 between
		// marks.
		m_fRatioBetween = kDistanceBetween / fPathLength;
	}
	
	public void SetActive( boolean _bActive)
	{ 
		m_bActive = _bActive; 
		m_fPathRatio=0.0f;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (m_bActive)
		{
			// At a duration of 3 seconds the ratio reaches 1 after 3 seconds of active time and
			// then stays there.
			m_fPathRatio += (delta / kEmergeDuration);
			m_fPathRatio = Math.min( 1.0f, m_fPathRatio);
		}
	}

	// Draws nothing
	@Override
	public void draw(Batch batch, float parentAlpha) {
	}
	
		
	// Grows from 0 to 1 over kEmergeDuration while active
	public float m_fPathRatio = 0.0f;
	
	float m_fRatioBetween = 0.05f;
	final float kDistanceBetween = 8;
	CObjectPath m_LogicPath;
	public boolean m_bActive=false;
	Vector2 m_TMP_Pos =new Vector2();
	Texture m_PathMarkTexture;
	
	final float kEmergeDuration=3.0f;
	
}
