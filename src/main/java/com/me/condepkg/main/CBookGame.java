/*
 * Drives the book: it loads one level file per section index, builds the game and logic levels,
 * runs per-frame update and render, and switches between the menu, a loading screen and the book
 * itself. PageFlip changes the section index when the logic level cannot flip within the section.
 * updatebook sees that the index differs from the loaded one and opens a loading screen, or
 * reverts the index if no file exists. m_bLevelLoadFinalized gates updating, rendering and menu
 * toggling. Sections come in groups of six per chapter.
 */
package com.me.condepkg.main;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.me.condepkg.effectNE.CEffectFactoryNE;
import com.me.condepkg.effectNE.CEffectPageFlip;
import com.me.condepkg.gameNE.CGameLayerNE;
import com.me.condepkg.gameNE.CGameLayerUIOverlay;
import com.me.condepkg.gameNE.CGameLevelNE;
import com.me.condepkg.gameNE.CGamePageTransitioner;
import com.me.condepkg.input.CBookGameInputProcessor;
import com.me.condepkg.input.CTargetContext;
import com.me.condepkg.logicNE.CLogicLevelNE;

import core.CConvertUnits;
import core.CPhysicsFactory;

import java.io.IOException;

import logic.effect.CEffectFactory;
import logic.object.CHandle;
import logic.object.CObject;
import logic.object.CObjectTrigger;

import main.CGameScreen;
import main.GoonGame;

public class CBookGame extends GoonGame
{
	
	
	public CGameLevelNE				m_PagesLevelNE;
	public CGameLevelNE				m_GameLevelNE;
	public CLogicLevelNE			m_LogicLevelNE;
	public CBookGameInputProcessor	m_InputProcessor;
	public CGameLayerUIOverlay		m_UIOverlay;
	public CGamePageTransitioner	m_PageTransitioner				= null;
	public XmlReader				m_XMLReader						= null;
	float							m_fTest;

	public boolean					m_bMusicOn						= true;
	public int						m_iSectionIndex					= 0;
	public int						m_iNumSections					= 0;
	public boolean					m_bRenderPageDummyModel			= false;
	public boolean					m_bDebugRunes					= false;
	public int						m_iMaxChapterAccess				= 0;
	/**
	 * Index of the level actually loaded; updatebook compares it with m_iSectionIndex to detect a
	 * requested section change.
	 */
	int								m_iLoadedSectionIndex			= 0;

	/**
	 * Set only by FinalizeLoadLevel; until then updatebook, renderbook and SetMenuActive do
	 * nothing.
	 */
	boolean							m_bLevelLoadFinalized			= false;

	boolean							m_bMenuCalled					= false;
	boolean							m_bUIOverlayCalled				= false;

	/**
	 * Previous frame's transition flag, kept so updatebook can detect the single frame on which a
	 * transition ends.
	 */
	boolean							m_bWasPageTransitionActiveLastFrame	= false;
	/**
	 * Wall-clock milliseconds at the end of the last frame pacing in renderbook.
	 */
	long							dLastSystemTime					= 0;

	/**
	 * Reused by OnTouchDown so no vector is allocated per touch.
	 */
	Vector2							m_TMP_DisplayPosition			= new Vector2();

	public void create()
	{
		
		// LoadLevel uses both the input processor and the XML reader, so both must exist before
		// any level load.
		m_InputProcessor = new CBookGameInputProcessor(this);
		m_XMLReader = new XmlReader();
		super.create();
	}

	protected void CreateUIOverlay()
	{
		// With the overlay null, FinalizeLoadLevel attaches nothing to the layers or the stage.
		m_UIOverlay = null;
	}
	public void LoadLevel()
	{
		Gdx.app.setLogLevel(Application.LOG_NONE);
		FileHandle handle = BookLevelFile(m_iSectionIndex);
		// Recorded before parsing so updatebook stops seeing a mismatch once the load starts.
		m_iLoadedSectionIndex = m_iSectionIndex;
		
		try
		{
			m_XMLLevelElement = m_XMLReader.parse(handle);
		}
		catch (IOException e)
		{
			// If parsing throws, m_XMLLevelElement is not reassigned and its earlier value is
			// passed to the factories below.
			e.printStackTrace();
		}

		CPhysicsFactory.Create(m_XMLLevelElement);

		if (m_PagesLevelNE != null)
		{
			m_PagesLevelNE.Unload();
		}

		// The same level object goes into three fields so the base class and the book code share
		// one level.
		m_PagesLevelNE = new CGameLevelNE(this, m_XMLLevelElement, true);
		m_GameLevelNE=m_PagesLevelNE;
		m_GameLevel=m_GameLevelNE;
		m_PagesLevelNE.Load(m_AssetManager, m_TextureAtlas);

		m_LogicLevelNE = m_GameLevelNE.CreateLogicLevel();
		m_LogicLevel = m_LogicLevelNE;
		m_LogicLevel.InitializeLogicObjects();
		
		Gdx.input.setInputProcessor(m_InputProcessor);
		// Sections whose index is not a multiple of 6 open on page 1, for example section 7 (7 % 6
		// = 1); sections 0, 6 and 12 open on page 0. m_PageTransitioner must already be non-null
		// here.
		if(m_iSectionIndex%6!= 0)
		{
			m_LogicLevelNE.m_iPresentPageIndex=1;
			m_PageTransitioner.m_iPresentPage=1;
		}
	}
	
	static FileHandle BookLevelFile(int _iSectionIndex)
	{
		// For example, section 3 reads levels/book3.ktl.
		return Gdx.files.internal("levels/book" + _iSectionIndex + ".ktl");
	}
	
	public void FinalizeLoadLevel()
	{
		m_bLevelLoadFinalized = true;
		//UIOverlay
		this.CreateUIOverlay();
		
		if (m_UIOverlay != null)
		{
			for (int i = 0; i < m_GameLevelNE.m_LayersNE.size(); i++)
			{
				m_GameLevelNE.m_LayersNE.get(i).setM_UIOverlay(m_UIOverlay);
			}
		}

		if (m_PlayingScreen != null && m_UIOverlay != null)
			m_PlayingScreen.m_Stage.addActor(m_UIOverlay);
	}

	
	/**
	 * Repeated calls with the same value are ignored through m_bMenuCalled. Opening sets the main
	 * menu screen and pauses the logic. Closing advances the present screen with null, sends a
	 * synthetic release so a held touch does not stay pressed, and unpauses.
	 */
	public void SetMenuActive(boolean _bActive)
	{
		if (m_bLevelLoadFinalized)
		{
			if (_bActive)
			{
				if (!m_bMenuCalled)
				{
					this.setScreen(new CMainMenuScreen(this));
					m_LogicLevel.OnPause(_bActive);
				}
				m_bMenuCalled = true;
			}
			else
			{
				if (m_bMenuCalled)
				{
					if (m_PresentScreen != null)
					{
						m_PresentScreen.nextScreen(null);
					}
					m_InputProcessor.touchUp(0, 0, 0, 0);

					m_LogicLevel.OnPause(_bActive);
				}
				m_bMenuCalled = false;
			}
		}
	}

	public boolean WasMenuCalled()
	{
		return m_bMenuCalled;
	}

	/**
	 * Stores the flag and forwards it to every layer that has an overlay.
	 */
	public void SetUIOverlayActive(boolean _bActive)
	{
		m_bUIOverlayCalled = _bActive;
		for (int i = 0; i < m_GameLevelNE.m_LayersNE.size(); i++)
		{
			if (m_GameLevelNE.m_LayersNE.get(i).getM_UIOverlay() != null)
				m_GameLevelNE.m_LayersNE.get(i).getM_UIOverlay().SetActive(_bActive);
		}
	}

	/**
	 * True as soon as any layer's overlay is moving.
	 */
	public boolean IsUIOverlayMoving()
	{
		for (int i = 0; i < m_GameLevelNE.m_LayersNE.size(); i++)
		{
			if (m_GameLevelNE.m_LayersNE.get(i).getM_UIOverlay() != null && m_GameLevelNE.m_LayersNE.get(i).getM_UIOverlay().IsMoving())
			{
				return true;
			}
		}
		return false;
	}

	public boolean WasUIOverlayCalled()
	{
		return m_bUIOverlayCalled;
	}

	public CEffectFactory CreateEffectFactory()
	{
		return new CEffectFactoryNE(this);
	}

	public void updatebook(float _fTimeDelta)
	{
		
		if (m_bLevelLoadFinalized)
		{
			m_AssetManager.update();
			CObject PredTrigger=m_LogicLevelNE.m_LogicObjectsCollection.get("TriggerAllWheelsRight");
			if(PredTrigger instanceof CObjectTrigger)
			{
				if(((CObjectTrigger)PredTrigger).AllowsSuccessor()){
					// Chapter access is (section+1)/6; for example, section 5 gives 1 and section
					// 4 gives 0. Math.max keeps access from ever dropping.
					int iChapterAccess=((m_iSectionIndex+1)/6);
					m_iMaxChapterAccess=Math.max(m_iMaxChapterAccess,iChapterAccess);
				}
			}
			
			m_InputProcessor.Update(_fTimeDelta);
			
			m_PageTransitioner.Update(_fTimeDelta);
			// This is true only on the first frame after a transition stops.
			if (m_bWasPageTransitionActiveLastFrame && !m_PageTransitioner.m_bTransitionActive)
			{
				m_LogicLevelNE.OnPageTransitionFinished(m_PageTransitioner.m_iPresentPage);
			}
			m_bWasPageTransitionActiveLastFrame = m_PageTransitioner.m_bTransitionActive;
			
			// Whenever no transition runs but the present layer is not focused, the finish handler
			// is called again on every frame until the layer reports focus.
			if(!m_PageTransitioner.m_bTransitionActive&&m_GameLevelNE.GetPresentLayer().GetStatus()!=CGameLayerNE.EPageStatus.kFocused)
			{
				System.out.println("applying hackfix!");
				m_LogicLevelNE.OnPageTransitionFinished(m_PageTransitioner.m_iPresentPage);
			}

			m_GameLevelNE.Update(_fTimeDelta);
			m_LogicLevelNE.Update(_fTimeDelta);

			// A page flip past either end or the cover's centre button changed the section: the
			// loading screen loads and opens its level, where the book has one.
			if (m_iSectionIndex != m_iLoadedSectionIndex)
			{
				// When no file exists for the new index, the index snaps back. For example,
				// flipping past the last book leaves the section unchanged.
				if (BookLevelFile(m_iSectionIndex).exists())
				{
					// A synthetic release, so a page-flip drag does not stay held into the new book.
					m_InputProcessor.touchUp(0, 0, 0, 0);
					setScreen(CreateLoadingScreen());
				}
				else
					m_iSectionIndex = m_iLoadedSectionIndex;
			}
		}
	}
	
	public void pause()
	{
	}

	public void resume()
	{
	}

	public CPlayingScreen	m_PlayingScreen;

	public CGameScreen CreateMainMenuScreen()
	{
		return new CMainMenuScreen(this);
	}

	public CGameScreen CreatePlayingScreen()
	{
		return new CPlayingScreen(this);
	}


	public CTargetContext OnTouchDown(int x, int y)
	{
		m_TMP_DisplayPosition.set(x, y);
		return m_LogicLevelNE.OnTouchDown(m_TMP_DisplayPosition);
	}

	public void OnTouchDragged(CTargetContext _TargetContext, int x, int y)
	{
		Vector2 LogicPosition = new Vector2(x, y);
		// Touch coordinates are converted with the present page's UI camera. Only a drag-mode
		// context whose target is a CHandle moves its mouse joint.
		CConvertUnits.TouchPositionToLogicPosition(LogicPosition, m_GameLevel.m_Layers.get(m_LogicLevelNE.getPresentPageIndex()).m_UICamera);
		if (_TargetContext.m_Mode == CTargetContext.ETargetMode.kTargetMode_Drag && _TargetContext.Target instanceof CHandle)
			_TargetContext.m_MouseJoint.setTarget(LogicPosition);
	}

	/**
	 * A false return from the logic level's PageFlip means the flip left this section. The index
	 * then steps by one, and any count of zero or less steps backwards. updatebook performs the
	 * load.
	 */
	public void PageFlip(int _iNumPages, CEffectPageFlip.EPageFlipType _ForcedFlipType)
	{
		// if pageflip worked, don't update anything
		if (!m_LogicLevelNE.PageFlip(_iNumPages, _ForcedFlipType,m_TextureAtlas))
		{
			if (_iNumPages > 0)
			{
				m_iSectionIndex++;
			}
			else
			{
				m_iSectionIndex--;
			}
		}
	}

	public void dispose()
	{
		m_PlayingScreen.dispose();
		m_PageTransitioner.dispose();
		super.dispose();
	}
	

	public void renderbook(Color _TintColor)
	{
		if (m_bLevelLoadFinalized)
		{
			// Paces frames to about 30 per second. For example, 20 ms since the last frame sleeps
			// 13 ms, while 33 ms or more sleeps not at all.
			long dTimeSinceLast=System.currentTimeMillis()-dLastSystemTime;
			long dTimeToWait=33L-dTimeSinceLast;
			
			if(dTimeToWait>0)
				try {
					Thread.sleep(dTimeToWait);//hack to achieve 30fps
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			dLastSystemTime=System.currentTimeMillis();
			
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			m_GameLevelNE.Draw(_TintColor, m_TextureAtlas);
			
			if (m_bDebugRenderFPS)
			{
				m_GameLevelNE.m_DrawParams.SpriteBatch.begin();
				m_BitmapFont.setScale(1.5f);
				// The text is placed at x = -(width/2 - 10) and y = height/2 - 10 in layer 0's UI
				// camera units.
				m_BitmapFont.drawMultiLine(m_GameLevelNE.m_DrawParams.SpriteBatch, "FPS: " + Gdx.graphics.getFramesPerSecond(), -(m_GameLevelNE.m_Layers.get(0).m_UICamera.viewportWidth / 2 - 10),
						(m_GameLevelNE.m_Layers.get(0).m_UICamera.viewportHeight / 2 - 10));
				m_GameLevelNE.m_DrawParams.SpriteBatch.end();
			}
			m_LogicLevelNE.DebugRender(m_GameLevelNE.m_DrawParams);
		}
	}


	/**
	 * With no screen set, the book itself is updated and drawn in white, and the input processor
	 * is reasserted. With a screen set, the book is drawn dark gray but not updated, and the
	 * screen renders over it through super.render. The first branch needs m_PlayingScreen to be
	 * non-null.
	 */
	public void render()
	{

		if (getScreen() == null)
		{
			Gdx.input.setInputProcessor(m_InputProcessor);// else: handled in
															// screen

			m_PlayingScreen.m_TintColor.set(Color.WHITE);
			m_PlayingScreen.updateOnly(Gdx.graphics.getDeltaTime());
			m_PlayingScreen.renderOnly(Gdx.graphics.getDeltaTime());
		}
		else
		{
			if (m_PlayingScreen != null)
			{
				m_PlayingScreen.m_TintColor.set(Color.DARK_GRAY);
				m_PlayingScreen.renderOnly(Gdx.graphics.getDeltaTime());
			}
			super.render();
		}
	}
	
	public CGameScreen CreateLoadingScreen()
	{
		FileHandle LoadingScreenHandle =  Gdx.files.internal("levels/loading0.ktl"); 
		// Returns null when the loading level file is absent.
		return LoadingScreenHandle.exists()?new CLoadingScreen(this,LoadingScreenHandle):null;
	}
	
	/**
	 * Completes the page change in the logic level, blocks until every queued asset has loaded,
	 * then resets the present layer and fires its page-view triggers.
	 */
	public  void SetPresentLayer(int _iIndex)
	{
		m_LogicLevelNE.OnPageTransitionFinished(_iIndex);
		GoonGame.m_AssetManager.finishLoading();
		m_GameLevelNE.GetPresentLayer().Reset(m_LogicLevel);
        m_GameLevelNE.GetPresentLayer().TriggerOnPageView();
		
	}
}
