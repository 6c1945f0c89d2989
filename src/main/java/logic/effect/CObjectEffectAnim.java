/*
 * Starts or stops animations on affected objects. Animated textures get a play or stop command
 * chosen by the sub-name. Creatures play the animation named by the sub-name with the stored
 * repetitions and track.
 */
package logic.effect;

import core.CDebug;

import logic.creature.CCreature;
import logic.object.CObject;
import logic.object.CObjectTextureAnimated;

public class CObjectEffectAnim extends CObjectEffect {

	
	int m_iRepetitions;
	int m_iTrack;
	
	String m_sEffectSubName;
	
	public void SetParameters(String _sEffectSubName, int _iRepetitions, int _iTrack) {
		m_sEffectSubName = _sEffectSubName;
		if( _iRepetitions == 0 ) {
			m_iRepetitions = 1; //0 repetitions means play once
		}
		else {
			m_iRepetitions = _iRepetitions;
		}
		m_iTrack = _iTrack;

	}

	@Override
	public void AddAffected(CObject _Object) {
		// Other objects trigger a debug message but are still added; Perform leaves them
		// untouched.
		if( !(_Object instanceof CObjectTextureAnimated) && !(_Object instanceof CCreature)) {
			CDebug.ShowDebugMessage(false, "Error", "Adding object to anim effect that is neither animated texture nor creature! How would I animate this?");			
		}
		super.AddAffected(_Object);
	}
	
	@Override
	public void Perform(CObject _Object) {
		if( _Object instanceof CObjectTextureAnimated ) {
			CObjectTextureAnimated AnimObject = (CObjectTextureAnimated)_Object;

			// The sub-name is parsed on every Perform; strings other than "Play" or "Stop" report
			// an error and do nothing.
			ESubType SubType = ESubType.FromString( m_sEffectSubName);
			switch( SubType ) {
			case kPlay:
				AnimObject.PlayAnim();
				break;
			case kStop:
				AnimObject.StopAnim();
				break;
			default:
				break;
		   
			}
		}
		
		if( _Object instanceof CCreature ) {
			CCreature AnimCreature = (CCreature)_Object;
			
			// For creatures the sub-name is the animation name itself, not a Play or Stop command.
			AnimCreature.m_GameCreature.PlayAnim(m_sEffectSubName, m_iRepetitions, m_iTrack);
		}
	}
	
	enum ESubType {kPlay, kStop, kInvalid;
		public static ESubType FromString(String _sString) {
			ESubType SubType;
			if( _sString.equals("Play") ) {
				SubType = kPlay;
			}
			else if( _sString.equals("Stop") ) {
				SubType = kStop;
			}
			else {
				CDebug.ShowDebugMessage(false, "Error", "Could not determine effect type from string: " + _sString);
				SubType = kInvalid;
			}
			return SubType;
		}
	}

}
