/*
 * Holds one logic layer per page in creation order and tracks which page is shown. PageFlip checks
 * the target page, tells the game level's pages a transition starts, and hands both game layers to
 * the page transitioner. m_iPresentPageIndex only moves in OnPageTransitionFinished, so during a
 * flip it still names the old page. Touch, debug drawing and GetPresentLayer all go to the layer
 * at that index.
 */
package com.me.condepkg.logicNE;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.me.condepkg.effectNE.CEffectPageFlip;
import com.me.condepkg.gameNE.CGameLayerNE;
import com.me.condepkg.gameNE.CGameLevelNE;
import com.me.condepkg.input.CTargetContext;
import com.me.condepkg.main.CBookGame;

import core.CDebug;

import game.CGameLayer;
import game.item.CItem;

import java.util.ArrayList;

import logic.CLogicLayer;
import logic.CLogicLevel;
import logic.effect.CEffectFactory;
import logic.object.CObjectTrigger;

import main.GoonGame;

public class CLogicLevelNE extends CLogicLevel 
{
	public ArrayList<CLogicLayerNE> m_LayersNE;
	/**
	 * Index into m_LayersNE. It also indexes the game level's layer list, so both lists must share
	 * the same order.
	 */
	public int	m_iPresentPageIndex = 0;
	
	// Reference to the global game
	public CBookGame m_BookGame;
	CGameLevelNE	m_GameLevelListener;
	
	public CLogicLevelNE(CBookGame _BookGame, CGameLevelNE _GameLevelNE, CEffectFactory _EffectFactory) 
	{
		super(_GameLevelNE, _EffectFactory);
		
		m_BookGame = _BookGame;
		m_GameLevelListener = _GameLevelNE;
	}
		
	public int getPresentPageIndex() 
	{
		return m_iPresentPageIndex;
	}
	
	//
	//	Layers belong to the same section if B starts with A's prefix before the first '-'
	//
	public static boolean IsSameSection(String _sNameLayerA, String _sNameLayerB)
	{
		// Only A's prefix is used. For "Ch1-2" and "Ch1-5" the first three characters are
		// compared, giving true. If B is shorter than the prefix, regionMatches returns false.
		int	iMinusIndex = _sNameLayerA.indexOf('-');

		if (iMinusIndex == -1)
		{
			// A name without '-' counts as matching every layer.
			return true;
		}
		else
		{
			return _sNameLayerA.regionMatches(0, _sNameLayerB, 0, iMinusIndex);
		}
	}
	
	public boolean ExistsPage(int _iIndex)
	{
		// Guards against negative, past-the-end and null slots before any get.
		return (_iIndex >= 0 && m_LayersNE.size() > _iIndex && m_LayersNE.get(_iIndex) != null);
	}
	
	public boolean PageFlip(int _iNumPages, CEffectPageFlip.EPageFlipType _ForcedFlipType, TextureAtlas _TextureAtlas)
	{
		// _iNumPages may be negative. From page 2, a value of -1 targets page 1.
		final int iNewPage = m_iPresentPageIndex + _iNumPages;
		final boolean bExists = ExistsPage(iNewPage);

		if (! bExists)
		{
			// A missing target returns false before anything is informed or started.
			return false;
		}
		else
		{
			// Inform the Page that is to switch to kTransitioning
			m_BookGame.m_GameLevelNE.InformPages(CGameLayerNE.EPageStatus.kTransitioning, m_iPresentPageIndex, iNewPage, _TextureAtlas);

			// Start the actual transition
			m_BookGame.m_PageTransitioner.OnPageTurn(	m_iPresentPageIndex,
														iNewPage,
														m_GameLevelListener.m_LayersNE.get(m_iPresentPageIndex),
														m_GameLevelListener.m_LayersNE.get(iNewPage),
														m_GameLevelListener.m_DrawParams,
														GoonGame.m_AssetManager,
														_TextureAtlas,
														_ForcedFlipType);
	
			return true;
		}
	}
	
	public void OnPageTransitionFinished(int _iNewPage)
	{
		final boolean bExists = ExistsPage(_iNewPage);
		
		if (!bExists)
		{
			CDebug.ShowDebugMessage(false, "Error", "OnPageTransitionFinished wants to turn to a page that doesnt exist");
		}
		else
		{
			// Inform the Page that is to switch to kFocused
			m_BookGame.m_GameLevelNE.InformPages(CGameLayerNE.EPageStatus.kFocused, _iNewPage, -1, m_BookGame.m_TextureAtlas);
			
			// Set after the pages are told to focus, so InformPages still sees the old present
			// index in the field.
			m_iPresentPageIndex = _iNewPage;
		}
	}

	@Override
	public CLogicLayer CreateLogicLayer(CGameLayer _GameLayer) 
	{
		// The list is created on the first call. Layers are appended, so creation order fixes each
		// page's index.
		if(m_LayersNE == null)
			m_LayersNE = new ArrayList<CLogicLayerNE>();

		final boolean bCoverLayer = _GameLayer.m_sName.equals("CoverLayer");
		
		CLogicLayerNE	ne;
		
		if(bCoverLayer)
		{
			// Only the layer named exactly "CoverLayer" gets the button logic. The casts assume
			// every game layer is a CGameLayerNE.
			ne = new CLogicLayerNECover((CGameLayerNE)_GameLayer, this);
		}
		else
		{
			ne = new CLogicLayerNE((CGameLayerNE)_GameLayer, this);
		}
		
		m_LayersNE.add(ne);
		
		return ne;
	}

	public CLogicLayerNE GetPresentLayer() 
	{
		// Throws if called before any layer exists or with an out-of-range index.
		return m_LayersNE.get(m_iPresentPageIndex);
	}
	
	public CTargetContext OnTouchDown(Vector2 _DisplayPosition) 
	{
		return m_LayersNE.get(m_iPresentPageIndex).OnTouchDown(_DisplayPosition);
	}
	
	@Override
	public void DebugRender(CItem.CDrawParams _DrawParams) 
	{
		final CLogicLayer	PresentLayer = GetPresentLayer();

		// Each debug flag is checked on its own, so any mix of the three overlays can be drawn.
		if (CBookGame.m_bDebugLogic) 
		{
			PresentLayer.DebugRenderLogic(_DrawParams, m_ShapeRenderer);
		}
		if (CBookGame.m_bDebugText) 
		{
			PresentLayer.DebugRenderObjectInfo(_DrawParams);
		}
		if (CBookGame.m_bDebugPhysics) 
		{
			PresentLayer.DebugRenderPhysics(_DrawParams);
		}
	}

	@Override
	public boolean CustomAllowTriggerSuccessor(CObjectTrigger _ObjectTrigger)
	{
		// Returns false for every trigger, adding no custom successor condition.
		return false;
	}
	
	@Override
	public void Update(float _fTimeDelta)
	{
		super.Update(_fTimeDelta);
	}
}
