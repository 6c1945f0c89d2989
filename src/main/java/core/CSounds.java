/*
 * Plays, stops and adjusts one-shot sounds and streamed music through the game's shared asset
 * manager, using asset paths as names and scaling each volume by a master volume for its category.
 * Load finds the file under the sounds folders and queues it, returning the path that the other
 * methods take as their name. Until the manager has finished loading that path, the other methods
 * treat it as not loaded and do nothing; PlaySound and SetSoundVolume also show a debug message.
 */
package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import main.GoonGame;

public class CSounds {
	public class CSoundData {
		EGdxSoundType SoundType; 
		String sCompleteFileName;
	}
	
	/**
	 * kFX loads as a Sound and kStream as Music; Load treats kNumOf as either, trying the sound
	 * folder first, so a sound file wins over a stream with the same name.
	 */
	public enum EGdxSoundType {
		kFX, kStream, 
		kNumOf
	}
	
	public enum ESoundCategory {
		kMusic, kNarrator, kFX,
		kNumOf
	}
	
	public static int PlaySound(String _sSoundName, ESoundCategory _Category) {
		return PlaySound(_sSoundName, 1.0f, false, _Category);
	}
	
	/**
	 * Returns the instance id from play or loop, narrowed to int, which SetSoundVolume and the
	 * two-argument StopSound take back; -1 is returned when the asset is not loaded.
	 */
	public static int PlaySound(String _sSoundName, float _fVolume, boolean _bLooping, ESoundCategory _Category) {
		int iResult = -1;
		
		if(GoonGame.m_AssetManager.isLoaded(_sSoundName)) {
			Sound MySound = GoonGame.m_AssetManager.get(_sSoundName,Sound.class);
			// Final volume is the category master volume times the given factor, e.g. a master of
			// 0.5 and an _fVolume of 0.8 give 0.4.
			float fVol = GoonGame.GetMasterVolume(_Category)*_fVolume;
			long iInstanceId = 0l;
			
			if(_bLooping) {
				iInstanceId = MySound.loop(fVol);
			}
			else {
				iInstanceId = MySound.play(fVol);
			}
			
			iResult = (int) iInstanceId;
		}
		else {
			CDebug.ShowDebugMessage( false, "Error", "Could not find sound " + _sSoundName + ". Make sure asset manager loads it (presently done via gameobjecttrigger.load())");
		}
		
		return iResult;
	}
	
	public static boolean SetSoundVolume(String _sSoundName, int _iSoundId, float _fVolume, ESoundCategory _Category) {
		boolean bResult = false;
		
		if(GoonGame.m_AssetManager.isLoaded(_sSoundName)) {
			Sound MySound = GoonGame.m_AssetManager.get(_sSoundName,Sound.class);
			
			MySound.setVolume(_iSoundId, GoonGame.GetMasterVolume(_Category)*_fVolume);
			bResult = true;
		}
		else {
			CDebug.ShowDebugMessage( false, "Error", "Could not find sound " + _sSoundName + ". Make sure asset manager loads it (presently done via gameobjecttrigger.load())");
		}
		
		return bResult;
	}
		
	/**
	 * Stops every playing instance of this sound; returns false only when it is not loaded.
	 */
	public static boolean StopSound(String _sSoundName) {
		boolean bResult = false;
		
		if(GoonGame.m_AssetManager.isLoaded(_sSoundName)) {
			Sound MySound = GoonGame.m_AssetManager.get(_sSoundName,Sound.class);
			MySound.stop();
			bResult = true;
		}
		
		return bResult;
	}
	
	public static boolean StopSound(String _sSoundName, int _iSoundId) {
		boolean bResult = false;
		
		if(GoonGame.m_AssetManager.isLoaded(_sSoundName)) {
			Sound MySound = GoonGame.m_AssetManager.get(_sSoundName,Sound.class);
			MySound.stop(_iSoundId);
			bResult = true;
		}
		
		return bResult;
	}
	
	public static boolean IsMusicPlaying(String _sSoundName) {
		boolean bResult = false;
		
		if(GoonGame.m_AssetManager.isLoaded(_sSoundName)) {
			Music MyMusic = GoonGame.m_AssetManager.get(_sSoundName,Music.class);
			bResult = MyMusic.isPlaying();
		}
		
		return bResult;
	}


	/**
	 * Volume and looping are applied on every call, but play starts only when the music is not
	 * already playing, so calling again on running music changes its settings without restarting
	 * it.
	 */
	public static boolean PlayMusic(String _sSoundName, float _fVolume, boolean _bLooped, ESoundCategory _Category) {
		boolean bResult = false;
		
		if(GoonGame.m_AssetManager.isLoaded(_sSoundName)) {
			Music MyMusic = GoonGame.m_AssetManager.get(_sSoundName,Music.class);
			MyMusic.setVolume(GoonGame.GetMasterVolume(_Category)*_fVolume);
			MyMusic.setLooping(_bLooped);
			
			if(!MyMusic.isPlaying()) {
				MyMusic.play();
			}
			
			MyMusic.setLooping(_bLooped);
			
			bResult = true;
		}
			
		return bResult;
	}
	
	public static boolean StopMusic(String _sSoundName) {
		boolean bResult = false;
		
		if(GoonGame.m_AssetManager.isLoaded(_sSoundName)) {
			Music MyMusic = GoonGame.m_AssetManager.get(_sSoundName,Music.class);
			MyMusic.stop();
				
			bResult = true;
		}
			
		return bResult;
	}
	
	public static boolean SetMusicVolume(String _sSoundName, float _fVolume, ESoundCategory _Category) {
		boolean bResult = false;
		
		if(GoonGame.m_AssetManager.isLoaded(_sSoundName)) {
			Music MyMusic = GoonGame.m_AssetManager.get(_sSoundName,Music.class);
			MyMusic.setVolume(GoonGame.GetMasterVolume(_Category)*_fVolume);
			
			bResult = true;
		}
			
		return bResult;
	}
	
	/**
	 * The returned path is only queued, so isLoaded stays false until the asset manager finishes
	 * its queue; null is returned when no file matches the type.
	 */
	public static String Load(String _sFileName, EGdxSoundType _Type) {
		boolean bCheckSound = _Type == EGdxSoundType.kFX || _Type == EGdxSoundType.kNumOf;
		boolean bCheckMusic = _Type == EGdxSoundType.kStream || _Type == EGdxSoundType.kNumOf;
		
		if(bCheckSound) {
			String sSoundFile = "sounds/"+_sFileName+".mp3";
			if(Gdx.files.internal(sSoundFile).exists()) {		
				GoonGame.m_AssetManager.load(sSoundFile, Sound.class);	
				return sSoundFile;
			}
		}
		
		if(bCheckMusic) {
			String sMusicFile = "sounds/streams/"+_sFileName+".mp3";
			if(Gdx.files.internal(sMusicFile).exists()) {	
				GoonGame.m_AssetManager.load(sMusicFile, Music.class);
				return sMusicFile;	
			}
		}
		
			
		return null;
	}
	
	/**
	 * Unpausing calls play, which resumes paused music and also starts music that was stopped.
	 */
	public static void SetMusicPause(String _sSoundName, boolean _bPause) {
		
		if(GoonGame.m_AssetManager.isLoaded(_sSoundName)) {
			Music MyMusic = GoonGame.m_AssetManager.get(_sSoundName,Music.class);
			
			if(_bPause) {
				MyMusic.pause();
			}
			else {
				MyMusic.play();
			}
		}
		
	}
}
