/*
 * Runs the cover page: seven chapter buttons and one centre button, each a pair of trigger and
 * texture objects looked up by name in the level's logic objects. Each frame, Update first checks
 * whether the centre button fired and, if a chapter has been picked, jumps the book to that
 * chapter's section. Otherwise it records the first newly triggered chapter button. Then it
 * refreshes every button's trigger state and colour from the shared last-pressed index.
 */
package com.me.condepkg.logicNE;

import com.badlogic.gdx.graphics.Color;
import com.me.condepkg.gameNE.CGameLayerNE;

import core.CFadeInfo;

import game.CGameLayer;

import java.util.ArrayList;
import java.util.HashMap;

import logic.effect.CEffectFactory;
import logic.object.CObject;
import logic.object.CObjectTexture;
import logic.object.CObjectTrigger;

public class CLogicLayerNECover extends CLogicLayerNE {

	public CCenterButton m_CenterButton;
	public ArrayList<CDemonButton>	m_DemonButtons = new ArrayList<CDemonButton>();
	/**
	 * -1 means no chapter button has been pressed yet, which keeps the centre button hidden and
	 * its jump disabled.
	 */
	public int	m_iLastPressedButtonIndex = -1; // must be -1 upon initialization
	
    public CLogicLayerNECover(CGameLayerNE _GameLayerNE, CLogicLevelNE _LogicLevelNE) {
		super(_GameLayerNE, _LogicLevelNE);
	}
    
    @Override
	public void CreateLogicItems(CGameLayer _Layer,
			HashMap<String, CObject> _LogicObjectsCollection, CEffectFactory _EffectFactory) {
		
    	super.CreateLogicItems(_Layer, _LogicObjectsCollection, _EffectFactory);
    	
    	// Populate the button self objects
    	for(int i = 1; i <= 7; i++)
    	{
    		// Index i (1..7) builds the lookup names, so the list position is i-1, which is what
    		// Update relies on.
    		m_DemonButtons.add(new CDemonButton(i, _LogicObjectsCollection));
    	}
    	
		m_CenterButton = new CCenterButton(_LogicObjectsCollection);    	
	}

    
	@Override
	public void Update(float _fTimeDelta) 
	{
		super.Update(_fTimeDelta);

		// if center button pushed, jump to the section of the last pressed chapter
		if(m_CenterButton.m_Trigger.AllowsSuccessor() && m_iLastPressedButtonIndex > 0)
		{
			// Each chapter spans six sections, so chapter 3 jumps to section 18.
			int iJumpToSection = m_iLastPressedButtonIndex * 6;
			m_LogicLevel.m_BookGame.m_iSectionIndex = iJumpToSection;
		}
		else
		{
			// find first newly triggered button
			for(int i = 1; i <= 7; i++)
			{
				// Skipping the current index means a press on the already selected button, which
				// stays triggered, is not counted again.
				if(m_DemonButtons.get(i-1).m_Trigger.AllowsSuccessor() && i != m_iLastPressedButtonIndex)
				{
					m_iLastPressedButtonIndex = i;
					break;
				}
			}
		}
		
		m_CenterButton.Update(m_iLastPressedButtonIndex);
		for(int i = 1; i <= 7; i++)
		{
			// Update reads the outer m_iLastPressedButtonIndex directly and ignores its first
			// argument, which receives the same value here.
			m_DemonButtons.get(i-1).Update(m_iLastPressedButtonIndex, m_LogicLevel.m_BookGame.m_iMaxChapterAccess);
		}
	}

	

	public class CDemonButton {
		public final Color m_InactiveColor = new Color(0.75f, 0.75f, 0.75f, 1f);
		public final Color m_UnpressedColor = new Color(1f, 1f, 1f, 1f);
		public final Color m_PressedColor = new Color(0.25f, 0.25f, 0.25f, 1f);
		public boolean m_bActive = true;
		
		public int m_iMyIndex;
		public CObjectTrigger m_Trigger;
		public CObjectTexture m_Texture;
		
		CDemonButton(int _iDemonIndex, HashMap<String, CObject> _LevelLogicObjectsCollection)
		{
			m_iMyIndex = _iDemonIndex;
			
			// get trigger from id
	    	CObject TriggerObject = _LevelLogicObjectsCollection.get("Dem" + m_iMyIndex + "_Trigger");
	        if (TriggerObject instanceof CObjectTrigger) 
	        	m_Trigger = (CObjectTrigger) TriggerObject;
	        
	        // get texture from id
	    	CObject TextureObject = _LevelLogicObjectsCollection.get("Dem" + m_iMyIndex + "_Tex");        	
	        if (TextureObject instanceof CObjectTexture) 
	        	m_Texture = (CObjectTexture) TextureObject;
		}
		
		public void Update(int _iPressedButtonIndex, int _iMaxChapterAccess)
		{
			// Chapters above the unlocked maximum cannot be pressed and keep their current colour.
			// With max 4, buttons 5 to 7 are locked.
			if(m_iMyIndex > _iMaxChapterAccess)
			{	//	make the button unpushable
				m_Trigger.SetActivatable(false);
			}
			else
			{
				// the last pressed button can't be pressed again
				m_Trigger.SetActivatable(m_iMyIndex != m_iLastPressedButtonIndex);
				
				// Resetting every other button leaves only the selected chapter triggered.
				if(m_iMyIndex != m_iLastPressedButtonIndex)
					m_Trigger.SetToUntriggered();
				
				if(!m_bActive)
				{	//	make the button gray
					// The zero fade time turns the button grey at once.
					m_Texture.m_FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, m_InactiveColor, 0f);
				}
				else if(m_Trigger.AllowsSuccessor())
				{	//	darken the color drastically
					m_Texture.m_FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, m_PressedColor, 0.35f);
				}
				else
				{	//	bring back to normal
					m_Texture.m_FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, m_UnpressedColor, 0.35f);
				}
			}
		}
	}

	public class CCenterButton {
		public final Color m_PressedColor = new Color(1f, 1f, 1f, 0f);
		public final Color m_UnpressedColor = new Color(0.25f, 0.25f, 0.25f, 1f);
		
		public int m_iMyIndex = 0;
		
		public CObjectTrigger m_Trigger;
		public CObjectTexture m_Texture;
		
		CCenterButton(HashMap<String, CObject> _LevelLogicObjectsCollection)
		{	
			// get trigger from id
	    	CObject TriggerObject = _LevelLogicObjectsCollection.get("Center" + "_Trigger");
	        if (TriggerObject instanceof CObjectTrigger) 
	        	m_Trigger = (CObjectTrigger) TriggerObject;
	        
	        // get texture from id
	    	CObject TextureObject = _LevelLogicObjectsCollection.get("Center" + "_Tex");        	
	        if (TextureObject instanceof CObjectTexture) 
	        	m_Texture = (CObjectTexture) TextureObject;
		}
		
		public void Update(int _iPressedButtonIndex)
		{

			// m_iMyIndex is 0 and the last pressed index is -1 or 1..7, so the centre trigger is
			// reset on every call. Its press is therefore only seen in the single frame Update
			// checks it.
			if(m_iMyIndex != m_iLastPressedButtonIndex)
				m_Trigger.SetToUntriggered();
						
			// m_PressedColor has zero alpha, so with no chapter chosen the centre button fades
			// out.
			if(_iPressedButtonIndex == -1 || _iPressedButtonIndex == 0)
			{	//	set invisible
				m_Texture.m_FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, m_PressedColor, 0.35f);
			}
			if(1 <= _iPressedButtonIndex && _iPressedButtonIndex <= 7)
			{	//	darken the color drastically
				m_Texture.m_FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, m_UnpressedColor, 0.35f);
			}
		}
	}
}
