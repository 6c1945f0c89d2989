/*
 * Plays a sound or music stream when its countdown expires. Streams count as running while playing
 * or paused, which keeps the effect out of the pool. For other sound types IsRunning reports
 * false, so the effect frees itself on the update after Perform. While reach is kLayer, each
 * Update rescales a stream's volume by the layer's volume ratio.
 */
package logic.effect;

import core.CSounds;

import logic.CLogicLayer;

public class CEffectPlaySound extends CEffect {
			
	CSounds.ESoundCategory m_SoundCategory;
	String m_sSoundName = null;
	float m_fVolume = 1.0f;
	int m_iRepetitions = 0;	
	CSounds.EGdxSoundType m_SoundType = CSounds.EGdxSoundType.kNumOf;
	
	int m_iSoundId = -1;
	enum ESoundReach {kGlobal, kSection, kLayer}
	ESoundReach m_SoundReach = ESoundReach.kLayer;
	boolean m_bPaused = false;
	

	
	public void SetParameters(String _sSoundName, float _fVolume, int _iRepetitions, CSounds.EGdxSoundType _SoundType ) {
		m_sSoundName = _sSoundName;
		m_fVolume = _fVolume;
		m_iRepetitions = _iRepetitions;
		m_SoundType = _SoundType;
		
		//category is derived from the sound name
		m_SoundCategory = CSounds.ESoundCategory.kFX;
		if(m_sSoundName != null ) {
			// Example: a name containing "chapter" becomes narrator and one containing "theme"
			// becomes music; a name matching both tests is narrator because that test comes first.
			if(m_sSoundName.contains("page") || m_sSoundName.contains("chapter")) {
				m_SoundCategory = CSounds.ESoundCategory.kNarrator;
			}
			else
			if(m_sSoundName.contains("ambient") || m_sSoundName.contains("theme")) {
				m_SoundCategory = CSounds.ESoundCategory.kMusic;
			}
		}
	}



	@Override
	public void Perform() {
		// Only a repetition count of -1 sets the boolean argument; kNumOf, the default type, plays
		// nothing.
		switch(m_SoundType) {
		case kStream:
			CSounds.PlayMusic(m_sSoundName, m_fVolume, m_iRepetitions == -1, m_SoundCategory);
			break;
		case kFX:		
			m_iSoundId = CSounds.PlaySound(m_sSoundName, m_fVolume, m_iRepetitions == -1, m_SoundCategory);		
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean Update(float _fTimeDelta, CLogicLayer _Layer) {
		boolean bReturn = super.Update(_fTimeDelta, _Layer);
		if( m_SoundReach == ESoundReach.kLayer ) {
			switch(m_SoundType) {
			case kStream:
				CSounds.SetMusicVolume(m_sSoundName, m_fVolume * _Layer.m_fVolumeRatio, m_SoundCategory);
				break;
			
			default:
				break;
			}
		}
		return bReturn;
	}
	
	@Override
	public void OnPause(boolean _bPause) {
		//only narrator streams can be paused
		if( ( m_bPaused != _bPause ) && ( m_SoundType == CSounds.EGdxSoundType.kStream ) && ( m_SoundCategory == CSounds.ESoundCategory.kNarrator ) ) {
			// Recording the state lets the check above skip repeat calls for an unchanged pause
			// state.
			m_bPaused = _bPause;
			CSounds.SetMusicPause(m_sSoundName, _bPause);	
		}
	}
	
	@Override
	public boolean IsRunning() {
		boolean bRunning = false;
		switch(m_SoundType) {
		case kStream:
			if( m_bPaused || CSounds.IsMusicPlaying(m_sSoundName) ) {
				bRunning = true;
			}
			break;
		default:
			break;
		}

		return bRunning;
	}
	
	@Override
	public void Abort() {
		if( m_SoundType == CSounds.EGdxSoundType.kStream ) {
			if( m_sSoundName != null )
				CSounds.StopMusic(m_sSoundName);
		}
	}

}
