/*
 * Extends the game's emitter so each particle multiplies its own colour by a tint shared across
 * the emitter. The tint is applied only while the particle is drawn.
 */
package modding;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A particle emitter whose particles are drawn in a tint colour, alpha included.
 */
public class CMyParticleEmitter extends CGDXParticleEmitter
{
	/**
	 * White multiplies each channel by 1, so the particles keep their own colours until
	 * SetTintColor is called.
	 */
	Color m_TintColor = new Color(Color.WHITE);

	public CMyParticleEmitter(BufferedReader _Reader) throws IOException
	{
		super(_Reader);
	}

	public void SetTintColor(Color _TintColor)
	{
		// The tint's values are copied into the emitter's own Color, so later changes to the
		// caller's object do not reach the particles.
		m_TintColor.set(_TintColor);
	}

	@Override
	protected Particle newParticle(Sprite _Sprite)
	{
		return new Particle(_Sprite)
		{
			Color m_TMP_Color = new Color();

			@Override
			public void draw(Batch _Batch)
			{
				// The emitter's own colour of this particle, put back after drawing.
				m_TMP_Color.set(getColor());
				// Each channel is multiplied. For example, a particle alpha of 0.8 with a tint
				// alpha of 0.5 is drawn at 0.4.
				setColor(m_TMP_Color.r * m_TintColor.r, m_TMP_Color.g * m_TintColor.g, m_TMP_Color.b * m_TintColor.b, m_TMP_Color.a * m_TintColor.a);
				super.draw(_Batch);
				// Restoring the colour means the emitter's next update starts from the untinted
				// value, so the tint is not multiplied in again each frame.
				setColor(m_TMP_Color);
			}
		};
	}
}
