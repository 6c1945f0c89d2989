/*
 * Builds a book level as a list of CGameLayerNE pages. It sets page statuses so the focused page
 * and its neighbours are loaded and the others unloaded. It links each page to the logic layer
 * with the same index. It draws either the present page or, during a page turn, the page beneath
 * plus the transitioner's render. A second constructor merges two levels' pages.
 */
package com.me.condepkg.gameNE;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;
import com.me.condepkg.logicNE.CLogicLevelNE;
import com.me.condepkg.main.CBookGame;

import game.CGameLayer;
import game.CGameLevel;
import game.item.CSpineAnim;

import java.util.ArrayList;

import main.GoonGame;

public class CGameLevelNE extends CGameLevel {
	
	/**
	 * Filled in order by CreateGameLayer, so index i here pairs with logic layer i in
	 * CreateLogicLevel.
	 */
	public ArrayList<CGameLayerNE> m_LayersNE;
	public CBookGame m_BookGame;
	public BitmapFont m_BitmapFont;
	
	/**
	 * The merged list holds A's pages followed by B's, and the book game is taken from A.
	 */
	public CGameLevelNE(CGameLevelNE _LevelA, CGameLevelNE _LevelB){
		super(_LevelA, _LevelB);
		
		m_BookGame = _LevelA.m_BookGame;
		
		m_LayersNE = new ArrayList<CGameLayerNE>();
		m_LayersNE.addAll(_LevelA.m_LayersNE);
		m_LayersNE.addAll(_LevelB.m_LayersNE);
	}
	public CGameLevelNE(CBookGame _BookGame, XmlReader.Element _XmlLevelElement, boolean _bResetLayersOnPageFlip) {
		super(_XmlLevelElement);	
		m_BookGame =_BookGame;
		m_bResetLayersOnPageFlip = _bResetLayersOnPageFlip;
		// Focuses page 0, prepares page 1 and unloads the rest; the second index is not used for
		// kFocused.
		InformPages(CGameLayerNE.EPageStatus.kFocused, 0, -1, _BookGame.m_TextureAtlas);
		
	}
	public CLogicLevelNE m_LogicLevelNE = null;
	
	public void Load(AssetManager _AssetManager, TextureAtlas _TextureAtlas){}
	
	public void OnTouchDown(int x, int y){}
	public void OnTouchUp(){}
	public void OnTouchDragged(int x, int y){}
	

	/**
	 * With 5 pages and focus on page 2, pages 1 and 3 become prepared and pages 0 and 4
	 * unprepared. kTransitioning touches only the two given pages, and other statuses do nothing.
	 */
	public void InformPages(CGameLayerNE.EPageStatus _Status, int _uPageIndex1, int _uPageIndex2, TextureAtlas _TextureAtlas){
		if(_Status == CGameLayerNE.EPageStatus.kFocused){
			for(int i=0; i<m_LayersNE.size(); i++){
				CGameLayerNE Layer = m_LayersNE.get(i);
				// Switches on the distance from the focused page.
				switch(Math.abs(i-_uPageIndex1)){ //prepare pages left and right of the focused one
				case 0: Layer.UpdateStatus(CGameLayerNE.EPageStatus.kFocused, m_bResetLayersOnPageFlip, _TextureAtlas); break;
				case 1: Layer.UpdateStatus(CGameLayerNE.EPageStatus.kPrepared, m_bResetLayersOnPageFlip, _TextureAtlas); break;
				default:Layer.UpdateStatus(CGameLayerNE.EPageStatus.kUnprepared, m_bResetLayersOnPageFlip, _TextureAtlas); break;
				}
			}
		}
		if(_Status == CGameLayerNE.EPageStatus.kTransitioning){
			m_LayersNE.get(_uPageIndex1).UpdateStatus(CGameLayerNE.EPageStatus.kTransitioning, m_bResetLayersOnPageFlip, _TextureAtlas);
			m_LayersNE.get(_uPageIndex2).UpdateStatus(CGameLayerNE.EPageStatus.kTransitioning, m_bResetLayersOnPageFlip, _TextureAtlas);
		}
	}

	
	public CSpineAnim m_TouchPulse=null;

	public boolean m_bResetLayersOnPageFlip = true;

	@Override
	public CLogicLevelNE CreateLogicLevel(){
	    m_LogicLevelNE = new CLogicLevelNE(m_BookGame, this, m_BookGame.m_EffectFactory);
	    int iNumLayers = m_LayersNE.size();
	    for(int i=0; i<iNumLayers; i++){
	    	// Pairs by index, so the logic level needs at least as many layers as this list.
	    	m_LayersNE.get(i).RegisterLogicLayer(m_LogicLevelNE.m_LayersNE.get(i));	
	    }
	    return m_LogicLevelNE;
	}
	
	public void Update(float _fTimeDelta){
		super.Update(_fTimeDelta);
		// The book's overlay receives time on every update, whatever the page status.
		m_BookGame.m_UIOverlay.PassTime(_fTimeDelta);
	}
    
	public void Draw(Color _TintColor, TextureAtlas _TextureAtlas){
		m_DrawParams.TintColor.set(_TintColor);	
		if( m_BookGame.m_PageTransitioner.m_bTransitionActive){
			boolean bForward = m_BookGame.m_PageTransitioner.IsFlippingForward();
	    	// A forward flip draws the new page first and a backward flip the last page; the
	    	// transitioner renders after that batch has ended.
	    	CGameLayerNE ne = bForward ? m_BookGame.m_PageTransitioner.m_NewLayer : m_BookGame.m_PageTransitioner.m_LastLayer;
	    	m_DrawParams.SpriteBatch.begin();
	   		ne.Draw(m_DrawParams, GoonGame.m_AssetManager, _TextureAtlas);
	   		m_DrawParams.SpriteBatch.end();
	    	m_BookGame.m_PageTransitioner.Render(m_DrawParams, GoonGame.m_AssetManager, _TextureAtlas);
		}else{
			m_DrawParams.SpriteBatch.begin();
	    	GetPresentLayer().Draw(m_DrawParams, GoonGame.m_AssetManager, _TextureAtlas);
	    	m_DrawParams.SpriteBatch.end();
		}
	}
	
	public CGameLayerNE GetPresentLayer(){
		// Reads the page index from the logic level, so CreateLogicLevel must have run first.
		return m_LayersNE.get(m_LogicLevelNE.getPresentPageIndex());
	}
	public   CGameLayer CreateGameLayer(XmlReader.Element _XmlLevelElement){
		// The list is created on first use if it does not exist yet.
		if(m_LayersNE == null)
			m_LayersNE = new ArrayList<CGameLayerNE>();
		CGameLayerNE GameLayerNE = new CGameLayerNE(_XmlLevelElement);
		m_LayersNE.add(GameLayerNE);
		return GameLayerNE;
		}
}
