/*
 * Starts a colour fade on objects that expose fade info, either toward a target colour or by
 * adding a colour, over a set duration. AddAffected drops objects that don't implement
 * IFadeColorPosessor.
 */
package logic.effect;

import com.badlogic.gdx.graphics.Color;

import core.CDebug;
import core.CFadeInfo;

import logic.object.CObject;
import logic.object.IFadeColorPosessor;

public class CObjectEffectFadeToColor extends CObjectEffect{
	
	enum EFadeType {kFadeType_ToColor, kFadeType_AddColor, };
	
	EFadeType m_SubType;
	Color m_TargetColor = new Color(Color.WHITE);
	float m_fChangeDuration = 1.0f;
	
	
	public void SetParameters(	String _sEffectSubName,
								Color _Color,
								float _fChangeDuration ) {
		
		m_SubType = EFadeType.kFadeType_ToColor;
		// A null or empty sub-name means fade to colour, and "Add" selects the additive fade;
		// anything else reports an error and keeps the fade-to default.
		if( _sEffectSubName != null && !_sEffectSubName.isEmpty() ) {
			if( _sEffectSubName.matches( "Add" ) )
				m_SubType = EFadeType.kFadeType_AddColor;
			else
				CDebug.ShowDebugMessage(false, "Error", "FadeToColorEffect with invalid subname." );
		}
		
		// The colour is kept by reference, so later changes to the caller's Color object show up
		// in this effect.
		m_TargetColor = _Color;
		m_fChangeDuration = _fChangeDuration;
	}

	@Override
	public void AddAffected(CObject _Object) {
		if( _Object instanceof IFadeColorPosessor == false ) {
			CDebug.ShowDebugMessage(false, "Error", "Adding non-IFadeColorPosessor object to texture fade effect!");			
		}
		else super.AddAffected(_Object);
	}
	
	/**
	 * AddAffected keeps only objects that implement IFadeColorPosessor, so the cast here holds.
	 */
	@Override
	public void Perform( CObject _Object ) {
		CFadeInfo FadeInfo = ((IFadeColorPosessor)_Object).GetFadeInfo();
		
		switch( m_SubType ) {
		case kFadeType_ToColor :
			FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, m_TargetColor, m_fChangeDuration );
			break;
		case kFadeType_AddColor :
			FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Add, m_TargetColor, m_fChangeDuration );
			break;
		default:
			CDebug.ShowDebugMessage(false, "Error", "Can't perform FadeToEffect with invalid subtype" );
			break;
		
		}		
		
	}

}
