package com.me.condepkg.gameNE;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.me.condepkg.effectNE.CEffectPageFlip.EPageFlipType;

/**
 * Flips a quad by moving its right edge. Each vertex is 9 floats, so indices 9/11 are x/z of
 * vertex 1 and 18/20 are x/z of vertex 2.
 */
public class CDBGAnimation
{
	//Vertex layout: position (3), color (4), uv (2).
	float m_Vertices[] =
		{
		-0.5f, -0.5f, 0, 1, 1, 1, 1, 0, 1,
		0.5f, -0.5f, 0, 1, 1, 1, 1, 1, 1,
		0.5f, 0.5f, 0, 1, 1, 1, 1, 1, 0,
		-0.5f, 0.5f, 0, 1, 1, 1, 1, 0, 0
	};
	/**
	 * Scratch buffer that getVertices copies into. It must stay the same length as m_Vertices (36
	 * floats).
	 */
	float[] m_TMP_Vertices = new float[]
	{
		-0.5f, -0.5f, 0, 1, 1, 1, 1, 0, 1,
		0.5f, -0.5f, 0, 1, 1, 1, 1, 1, 1,
		0.5f, 0.5f, 0, 1, 1, 1, 1, 1, 0,
		-0.5f, 0.5f, 0, 1, 1, 1, 1, 0, 0
	};
	
	EPageFlipType m_Type = EPageFlipType.kNone;
	
	void Start(EPageFlipType _FlipType, Mesh _Mesh)
	{
		m_Type = _FlipType;
		
		//Setup
		_Mesh.setVertices(m_Vertices);

		// The negative y scale mirrors the quad vertically. Height/width keeps the aspect, e.g.
		// 480x800 gives -1.667.
		_Mesh.scale(1.0f, -(float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth(), 0);
		
		// Forward and other types start from the flat quad.
		switch(m_Type)
		{
			case kCoverBack:
			case kPageBack:
				//Start with the right edge folded onto the left edge
				_Mesh.getVertices(m_TMP_Vertices);
				// After the scale, vertex 0's x is still -0.5, so the right edge lands on the left
				// edge, raised to z 0.5.
				m_TMP_Vertices[9] = m_TMP_Vertices[0];
				m_TMP_Vertices[11] = 0.5f;
				
				m_TMP_Vertices[18] = m_TMP_Vertices[0];
				m_TMP_Vertices[20] = 0.5f;
				
				_Mesh.setVertices(m_TMP_Vertices);
				break;
		}
	}
	
	void Update(float _fTimeDelta, Mesh _Mesh)
	{
		//Update
		_Mesh.getVertices(m_TMP_Vertices);
		
		switch(m_Type)
		{
			case kCoverForward:
			case kPageForward:
				//Move the right edge vertices (1 and 2) left and toward the viewer
				m_TMP_Vertices[9] -= _fTimeDelta;
				m_TMP_Vertices[11] += _fTimeDelta * 0.5f;
				
				m_TMP_Vertices[18] -= _fTimeDelta;
				m_TMP_Vertices[20] += _fTimeDelta * 0.5f;
				break;
				
			case kCoverBack:
			case kPageBack:
				//Move the right edge vertices (1 and 2) right and away from the viewer
				m_TMP_Vertices[9] += _fTimeDelta;
				m_TMP_Vertices[11] -= _fTimeDelta * 0.5f;
				
				m_TMP_Vertices[18] += _fTimeDelta;
				m_TMP_Vertices[20] -= _fTimeDelta * 0.5f;
				break;
				
		}
		
		_Mesh.setVertices(m_TMP_Vertices);
		
	}
}
