/*
 * Keeps a primary framebuffer sized to the screen times a scale, plus a secondary buffer from the
 * previous scale, so switching between two scales swaps buffers instead of reallocating. The
 * constructor creates buffers at 1.0 and then 1.6, leaving 1.6 as primary and 1.0 as secondary.
 * prerender and postrender bracket drawing into the primary buffer, and GetTexture returns its
 * color texture.
 */
package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class CFrameBufferHelper 
{
	private float m_fboScale = 0.0f;
	public FrameBuffer m_fbo = null;

	public FrameBuffer m_SecondaryFBO = null;
	private float m_fSecondaryFBOScale = 0.0f;

	public CFrameBufferHelper()
	{
		SetScale(1.0f);
		SetScale(1.6f);
		
	}
	
	public void SetScale(float _fScale)
	{
		// Asking for the current scale again changes nothing.
		if(m_fboScale != _fScale)
		{
			// If the requested scale matches the secondary buffer, the two buffers and their
			// scales simply trade places.
			if(m_fSecondaryFBOScale == _fScale)
			{
				float tempScl = m_fboScale;
				FrameBuffer tempFBO = m_fbo;
				
				m_fboScale = m_fSecondaryFBOScale;
				m_fbo = m_SecondaryFBO;
				
				m_fSecondaryFBOScale = tempScl;
				m_SecondaryFBO = tempFBO;
			}
			else
			{
				// For a new scale, the old secondary is freed, the primary becomes the secondary,
				// and a new primary is allocated.
				if (m_SecondaryFBO != null)
				{
					m_SecondaryFBO.dispose();
				}
				m_SecondaryFBO = m_fbo;
				m_fSecondaryFBOScale = m_fboScale;
				m_fboScale = _fScale;
				// The buffer size is fixed when it is created. For example, an 800x480 screen at
				// scale 1.6 gives a 1280x768 RGB565 buffer with no depth buffer.
				int width = Gdx.graphics.getWidth();
				int height = Gdx.graphics.getHeight();
				m_fbo = new FrameBuffer(Pixmap.Format.RGB565, (int)(width * m_fboScale), (int)(height * m_fboScale), false);
			}
		}
	}
	
	public Texture GetTexture()
	{
		return m_fbo.getColorBufferTexture();
	}
	
	public void prerender()
	{
		m_fbo.begin();
	}
	
	public void postrender()
	{
		m_fbo.end();
	}
	
	public void dispose()
	{
		m_fbo.dispose();
		if (m_SecondaryFBO != null)
		{
			m_SecondaryFBO.dispose();
		}
	}
}
