/*
 * Animates a Color owned elsewhere, in place. SetFadeTo records the present color as the source
 * and picks a target. Update then moves a ratio from 0 to 1 and writes the interpolated color back
 * into the referenced Color.
 */
package core;

import com.badlogic.gdx.graphics.Color;

public class CFadeInfo 
{
	public enum EFadeType
	{
		kFadeType_Target,
		kFadeType_Add,
	}
	
	EFadeType m_FadeType;
	/**
	 * This is a shared reference, so each Update changes the caller's Color object directly.
	 */
	public Color m_PresentColorRef = null;
	public Color m_SourceColor = new Color();
	public Color m_TargetColor = new Color();
	public float m_fFadeDuration = 0f;
	/**
	 * Starting at 1 means Update does nothing until SetFadeTo is called.
	 */
	public float m_fFadeRatio = 1f;
	
	public CFadeInfo(Color _ColorRef)
	{
		m_PresentColorRef = _ColorRef;
		m_TargetColor.set(_ColorRef);
	}
	
	
	public void SetFadeTo(EFadeType _FadeType, Color _Color, float _fFadeDuration)
	{
		m_FadeType = _FadeType;
		switch(m_FadeType)
		{
			case kFadeType_Target:
			{
				m_SourceColor.set(m_PresentColorRef);
				m_TargetColor.set(_Color);
				break;
			}
			case kFadeType_Add:
			{
				m_SourceColor.set(m_PresentColorRef);
				// The add fade adds onto the previous target, not the present color, so repeated
				// add fades accumulate even if earlier ones have not finished.
				m_TargetColor.add(_Color);
				break;
			}
			default:
				break;
		}
		m_fFadeDuration = _fFadeDuration;
		m_fFadeRatio = 0.0f;
	}
	
	public void Update(float _fTimeDelta)
	{
		if(m_fFadeRatio < 1.0f)
		{
			// If the duration is zero and the delta is positive, the ratio becomes infinite and is
			// clamped to 1, so the color jumps straight to the target.
			m_fFadeRatio += _fTimeDelta / m_fFadeDuration;
			m_fFadeRatio = Math.min(m_fFadeRatio, 1.0f);
			
			CMathHelper.Lerp(m_SourceColor, m_TargetColor, m_fFadeRatio, m_PresentColorRef);
		}
	}

}
