/*
 * Describes an effect placed in a level. After the rectangle data it reads the links to affected
 * items, an affect type, the effect name and sub-name, a set of custom parameters, a charge count
 * and a delay range. For effects named PlaySound, load registers the sound through CSounds and
 * records whether it is a stream or an FX sound, and unload uses that record to stop and release
 * it.
 */
package game.item;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import core.CDebug;
import core.CSounds;

import java.util.ArrayList;

import logic.object.CEffectTemplateObject;

import main.GoonGame;

public class CEffectItem extends CRectangleItem {

	public enum EAffectType {
		kAffectedList, kActivator, kCustom;

		/**
		 * Maps a stored ordinal to a constant: 0 gives kAffectedList, 2 gives kCustom, and 3 or
		 * more gives null; a negative value throws because it indexes values() directly.
		 */
		public static EAffectType FromValue(int _iValue) {
			if (_iValue < values().length)
				return values()[_iValue];
			return null;
		}
	}

	public ArrayList<CItemLink> m_Affected; // list of items affected by this effect
	public EAffectType m_AffectType = null;	
	
	public String m_sEffectName = null;
	public String m_sEffectSubName = null;
	public String m_sCompleteSoundName = null; //i.e. m_sEffectSubName with directory information from CSounds

	
	public int m_iCustomIntParameter = 0;
	public float m_fCustomFloatParameter = 0;
	public Vector2 m_CustomVecParameter = new Vector2();
	public Color m_CustomColorParameter = new Color(Color.WHITE);
	public boolean m_bCustomBoolParameter = false;
	
	public int m_iNumCharges = -1;
	public float m_fMinDelay = 0;
	public float m_fMaxDelay = 0;
	
	// current logic objects
	public CEffectTemplateObject m_LogicObject = null;
	/**
	 * kNumOf marks that load has not yet set a sound type, and unload skips the asset release
	 * while it holds.
	 */
	public CSounds.EGdxSoundType m_SoundType = CSounds.EGdxSoundType.kNumOf;
	
	public CEffectItem(XmlReader.Element _ItemElement) {
		SetFrom(_ItemElement);
	}
	
	public void SetFrom(XmlReader.Element _ItemElement) {
		// The base readers advance m_iChildId past their own children, so the twelve reads below
		// consume the following children strictly in this order; inserting or moving one read
		// shifts every later field.
		super.SetFrom(_ItemElement);

		m_Affected = CXMLHelper.RetrieveItemLinks(_ItemElement.getChild(m_iChildId));
		m_iChildId++;
		m_AffectType =  EAffectType.FromValue(Integer.parseInt(_ItemElement.getChild(m_iChildId).getText()));
		m_iChildId++;
		m_sEffectName = _ItemElement.getChild(m_iChildId).getText();
		m_iChildId++;
		m_sEffectSubName = _ItemElement.getChild(m_iChildId).getText();
		m_iChildId++;
		m_iCustomIntParameter = Integer.parseInt(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_fCustomFloatParameter = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_CustomVecParameter = CXMLHelper.Vector2FromElement(_ItemElement.getChild(m_iChildId));
		m_iChildId++;
		m_CustomColorParameter = CXMLHelper.ColorFromElement(_ItemElement.getChild(m_iChildId));
		m_iChildId++;
		// Boolean.parseBoolean yields true only for the text true in any letter case, and anything
		// else, including null, gives false.
		m_bCustomBoolParameter = Boolean.parseBoolean(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_iNumCharges = Integer.parseInt(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_fMinDelay = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_fMaxDelay = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		// getText returns null when the element carries no text, which is the case reported here.
		if ( m_sEffectName == null) {
			CDebug.ShowDebugMessage(true, "Error", "Trigger " + m_sName + " has effect name NULL!");
		}
	}
	
	public void load(AssetManager _AssetManager, TextureAtlas _Atlas) {
		if ( m_sEffectName.equals("PlaySound")) {
			// load sound to gdx sound handler
			m_sCompleteSoundName = CSounds.Load(m_sEffectSubName, m_SoundType);
			
			// store gdx sound type for playing & stopping later
			if (m_sCompleteSoundName != null) {
				// A completed name containing stream is treated as music, and any other name as an
				// FX sound.
				if ( m_sCompleteSoundName.contains("stream"))
					m_SoundType = CSounds.EGdxSoundType.kStream;
				else
					m_SoundType = CSounds.EGdxSoundType.kFX;
			} else {
				CDebug.ShowDebugMessage(false, "Error", "Sound " + m_sEffectSubName + " neither found as normal sound nor in streams folder.");
			}
		}
	}

	public void unload() {
		if ( m_sEffectName.equals("PlaySound")) {
			if ( m_SoundType == CSounds.EGdxSoundType.kFX)
				CSounds.StopSound(m_sCompleteSoundName);
			if ( m_SoundType == CSounds.EGdxSoundType.kStream)
				CSounds.StopMusic(m_sCompleteSoundName);
			// Only a sound whose type was set by load is released, and only while the shared asset
			// manager still holds it.
			if ( m_SoundType != CSounds.EGdxSoundType.kNumOf)
				if (GoonGame.m_AssetManager.isLoaded(m_sCompleteSoundName))
					GoonGame.m_AssetManager.unload(m_sCompleteSoundName);
		}
		m_sCompleteSoundName = null;
	}

	
}
