/*
 * Runs one page of a book: a page status decides when the page loads, unloads, resets and fires
 * its game-code triggers. The base layer updates only while the page is visible, and update and
 * draw calls are passed on to an optional UI overlay. The constructor inserts a touch pulse item
 * after each trigger flagged for UI display. RegisterLogicLayer must run before a status change
 * resets the page, because the reset reads the registered logic layer's level.
 */
package com.me.condepkg.gameNE;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;
import com.me.condepkg.logicNE.CLogicLayerNE;

import game.CGameLayer;
import game.item.CItem;
import game.item.CTriggerItem;

import main.GoonGame;

public class CGameLayerNE extends CGameLayer{
	public enum EPageStatus{
		kFocused,		//layer runs, renders, updates
		kTransitioning, //layer runs, renders, updates (page flip in progress)
		kPrepared,		//layer prepared to run, update, render
		kUnprepared,	//everything unloaded, no interaction
		
		;
		/**
		 * Only these two states let the layer's base update run.
		 */
		public boolean IsVisible(){
			return (this == kFocused || this == kTransitioning);
		}
	};
	
	public EPageStatus GetStatus(){return m_PageStatus;} 
	
	/**
	 * Calls OnTriggered(null) on each trigger of the registered logic layer whose activator is
	 * kByGameCode, in list order. It does nothing while no logic layer is registered.
	 */
	public void TriggerOnPageView(){
		if(m_LogicLayerNE != null){
			for(int i=0; i<m_LogicLayerNE.GetTriggers().size(); i++){			
				if(m_LogicLayerNE.GetTriggers().get(i).m_GameTriggerItem.m_ActivatorType == CTriggerItem.EActivatorType.kByGameCode){
					m_LogicLayerNE.GetTriggers().get(i).OnTriggered(null);
				}
			}
		}
	}
	
	/**
	 * Acts only when the status changes, so repeating the current status does nothing. Steps run
	 * in a fixed order: overlay reset and triggers on focus, reset on leaving visibility, load on
	 * leaving kUnprepared, unload on entering it, then the new status is stored. For example,
	 * kUnprepared to kFocused fires triggers before load runs.
	 */
	public void UpdateStatus(EPageStatus _NewStatus, boolean _bResetLayersOnPageFlip, TextureAtlas _TextureAtlas){
		if(m_PageStatus != _NewStatus){
			if(_NewStatus == EPageStatus.kFocused){
				if(m_UIOverlay != null)
					m_UIOverlay.Reset(m_sName, _NewStatus);
				TriggerOnPageView();
			}
			// A reset happens only when going from visible to hidden, for example kFocused to
			// kPrepared, and only if the level asked for resets on flips.
			if(_bResetLayersOnPageFlip && !_NewStatus.IsVisible() && m_PageStatus.IsVisible()){
				Reset(m_LogicLayerNE.m_LogicLevel);
			}			
			// Any change away from kUnprepared loads, so a jump straight to kFocused also loads.
			if(m_PageStatus == EPageStatus.kUnprepared){
				System.out.println("loading layer " + m_sName);
				load(GoonGame.m_AssetManager, _TextureAtlas);
			}
			if(_NewStatus == EPageStatus.kUnprepared){
				System.out.println("unloading layer " + m_sName);
				unload();
			}
			m_PageStatus = _NewStatus;			
		}
	}
	
	public CGameLayerNE(XmlReader.Element _XmlLevelElement) {
		super(_XmlLevelElement);
		
		//for each trigger, create a trigger touch pulse
		int iNumDisplayedTriggers = CountUIDisplayedTriggerItems();
		int iDisplayedTriggerIndex=0;
		for(int i=0; i<m_Items.size(); i++){
			if(m_Items.get(i) instanceof CTriggerItem){
				CTriggerItem Trigger = (CTriggerItem)m_Items.get(i);
				if(Trigger.m_bDisplayUI){
				// The last argument spreads the pulses evenly over [0,1): with 4 displayed
				// triggers they get 0, 0.25, 0.5 and 0.75.
				CTriggerTouchPulse TriggerPulse = new CTriggerTouchPulse("touchPulse", Trigger.GetCenter(), "TouchPulse"+i, Trigger, (float)iDisplayedTriggerIndex/(float)iNumDisplayedTriggers);
				iDisplayedTriggerIndex++;
				// Inserting right after the trigger grows the list, and the next iteration visits
				// the inserted pulse.
				m_Items.add(i+1, TriggerPulse);}
			}
		}
	}
	public int CountUIDisplayedTriggerItems(){
		int iNumTriggers=0;
		for(int i=0; i<m_Items.size(); i++){
			if(m_Items.get(i) instanceof CTriggerItem && ((CTriggerItem)m_Items.get(i)).m_bDisplayUI)
				iNumTriggers++;
		}
		return iNumTriggers;
	}
	public void load(AssetManager _AssetManager, TextureAtlas _TextureAtlas) {	
		super.load(_AssetManager, _TextureAtlas);
	}
	
	CGameLayerUIOverlay m_UIOverlay;
	
	public CGameLayerUIOverlay getM_UIOverlay() {
		return m_UIOverlay;
	}
	public void setM_UIOverlay(CGameLayerUIOverlay m_UIOverlay) {
		this.m_UIOverlay = m_UIOverlay;
	}
	/**
	 * The overlay is updated in every status and receives the status, so it can decide for itself
	 * what to do.
	 */
	public void Update(float _fTimeDelta){
		if(m_PageStatus.IsVisible()){
			super.Update(_fTimeDelta);
		}
		if(m_UIOverlay != null)	
			m_UIOverlay.Update(_fTimeDelta, m_PageStatus);
	}
	
	
	public void RegisterLogicLayer(CLogicLayerNE _LogicLayerNE){
		m_LogicLayerNE = _LogicLayerNE;
	}


	
	/**
	 * Page items are drawn first so the overlay ends up on top.
	 */
	public void Draw(CItem.CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas){
		super.Draw(_DrawParams, _AssetManager, _TextureAtlas);		
			//draw UI
		if(m_UIOverlay != null)
			m_UIOverlay.Draw(_DrawParams, _AssetManager, _TextureAtlas, this);
	}
	CLogicLayerNE m_LogicLayerNE;
	/**
	 * Starts unloaded, so the first UpdateStatus to any other status triggers a load.
	 */
	private EPageStatus m_PageStatus = EPageStatus.kUnprepared;
}
