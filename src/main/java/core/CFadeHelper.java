/*
 * Tracks an alpha that rises toward the maximum once no event has been reported for the set delay,
 * and falls toward the minimum otherwise. Update must be called each frame with the elapsed time,
 * and OnEvent restarts the idle timer.
 */
package core;

public class CFadeHelper 
{
	private float m_fAlpha = 0f;
	private float m_fNoEventSince = 0f;
	private float m_fFadeInAfterSeconds;
	private float m_fFadeTime;
	private float m_fMinAlpha;
	private float m_fMaxAlpha;
	
	public CFadeHelper(float _fFadeInAfterSeconds, float _fFadeTime, float _fMinAlpha, float _fMaxAlpha)
	{
		m_fFadeInAfterSeconds = _fFadeInAfterSeconds;
		m_fFadeTime = _fFadeTime;
		m_fMinAlpha = _fMinAlpha;
		m_fMaxAlpha = _fMaxAlpha;
	}
	
	public void Update(float _fTimeDelta)
	{
		m_fNoEventSince += _fTimeDelta;

		if(m_fNoEventSince-m_fFadeInAfterSeconds > 0)
		{
			// A full change of 1.0 in alpha takes m_fFadeTime seconds. For example, with a fade
			// time of 0.5 and a delta of 0.1, alpha grows by 0.2.
			m_fAlpha += _fTimeDelta / m_fFadeTime;
		}
		else
		{
			m_fAlpha -= _fTimeDelta / m_fFadeTime;
		}
		
		// Clamping keeps alpha within the range [min, max], whichever direction it is moving.
		m_fAlpha = CMathHelper.Clamp(m_fAlpha, m_fMinAlpha, m_fMaxAlpha);
	}
	
	public float GetAlpha()
	{
		return m_fAlpha;
	}
	
	public void OnEvent()
	{
		m_fNoEventSince = 0f;
	}
}
