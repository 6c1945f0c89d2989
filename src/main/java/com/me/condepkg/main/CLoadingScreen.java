/*
 * Shows an animated book clasp while the real book level loads in the background, then leaves this
 * screen once loading is done. The constructor parses the loading-screen level XML, takes the
 * clasp, latch-sound and hint-hand items from its first layer and finalizes them. render draws
 * that layer once both clasp items are finalized and sets m_bHasRendered, which gates all of
 * update. update starts the screw and bar animations, begins the real level load once the hint
 * animation has started, and drives the bar from a blend of asset progress and elapsed time. When
 * both reach the end it finalizes the level, plays the latch sound and the "open" animation, and
 * clears the screen when "open" completes.
 */
package com.me.condepkg.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;
import com.esotericsoftware.spine.AnimationState;
import com.me.condepkg.gameNE.CGameLayerNE;
import com.me.condepkg.gameNE.CGameLevelNE;
import com.me.condepkg.gameNE.CGamePageTransitioner;

import core.CMathHelper;
import core.CSounds;

import game.item.CEffectItem;
import game.item.CItem;
import game.item.CSpineAnim;

import java.io.IOException;

import main.CGameScreen;
import main.GoonGame;

public class CLoadingScreen extends CGameScreen
{
	CGameLevelNE						m_LoadingScreenLevel = null;
	
	CItem.CDrawParams					m_DrawParams = null;
	
	/**
	 * Holds the item named "DummyFirstRender"; it is only checked for finalization in render.
	 */
	CSpineAnim							m_BookClasp0 = null;
	CSpineAnim							m_BookClasp1 = null;
	
	boolean								m_bPlayedSound 				= false;
	boolean								m_bStartedMoveBar 			= false;
	
	CEffectItem							m_LatchSoundFX = null;
	
	CBookGame							m_BookGame = null;
	
	CSpineAnim							m_UiHint = null;
	
	boolean								m_bHasRendered = false;
	
	boolean								m_bLoadLevelStarted = false;
	
	/**
	 * Counts from the first update call, even before anything is drawn, so time-based progress can
	 * run ahead of rendering.
	 */
	float								m_fTimeSinceCreation = 0;
	
	boolean								m_bRotateAnimStarted = false;
	boolean								m_bUIHintAnimStarted = false;
	
	public CLoadingScreen(CBookGame _Game, FileHandle _LoadingScreenLevelFile)
	{
		super(_Game);
		
		m_BookGame = _Game;
		
		// The atlas is set on the game before the level is built from XML.
		m_BookGame.m_TextureAtlas = new TextureAtlas(Gdx.files.internal("textures.pack"));
		XmlReader.Element XMLLevelElement = null;
		try 
		{
			XMLLevelElement = m_BookGame.m_XMLReader.parse(_LoadingScreenLevelFile);
		} 
		catch (IOException e1) 
		{
			// On an IOException the trace is printed and a null element is passed on to the level
			// constructor.
			e1.printStackTrace();
		}
		m_LoadingScreenLevel = new CGameLevelNE(_Game, XMLLevelElement, false);
		// Blocks until every queued asset is loaded.
		GoonGame.m_AssetManager.finishLoading();
		
		//forscreen
		m_DrawParams = new CItem.CDrawParams();
		m_DrawParams.SpriteBatch = new SpriteBatch();
		// The camera uses the same 800x1280 reference size that the menu screens scale from.
		OrthographicCamera Camera = new OrthographicCamera(800.0f, 1280.0f);	
		m_DrawParams.LayerViewMatrix.set(Camera.combined);
		m_DrawParams.TintColor.set(Color.WHITE);
		
		m_BookClasp0 = (CSpineAnim) m_LoadingScreenLevel.m_LayersNE.get(0).getItemByName("DummyFirstRender");
		m_BookClasp1 = (CSpineAnim) m_LoadingScreenLevel.m_LayersNE.get(0).getItemByName("BookClasp1");
		
		m_LatchSoundFX = (CEffectItem) m_LoadingScreenLevel.m_LayersNE.get(0).getItemByName("FXSoundLatch");
		
		m_UiHint = (CSpineAnim) m_LoadingScreenLevel.m_LayersNE.get(0).getItemByName("UiHelperHand");
		
		// Blocks again, so the asset queue is empty before the three items are finalized.
		GoonGame.m_AssetManager.finishLoading();
		
		m_BookClasp0.FinalizeLoading();
		m_BookClasp1.FinalizeLoading();
		m_UiHint.FinalizeLoading();
	}
	
	@Override
	public void create()
	{
		m_Stage.getRoot().setColor(Color.RED);
	}

	@Override
	public void dispose()
	{
		super.dispose();
		m_DrawParams.SpriteBatch.dispose();
	}
	
	@Override
	public void render()
	{
		// Until both clasps are finalized nothing is drawn, m_bHasRendered stays false, and update
		// only adds up time.
		if (m_BookClasp0.m_bLoadingFinalized && m_BookClasp1.m_bLoadingFinalized)
		{
			m_DrawParams.SpriteBatch.begin();
			m_LoadingScreenLevel.m_LayersNE.get(0).Draw(m_DrawParams, GoonGame.m_AssetManager, m_GoonGame.m_TextureAtlas);
			m_DrawParams.SpriteBatch.end();

			m_bHasRendered = true;														 // update starts only after a frame has been drawn
		}
	}
	
	@Override
	public void update(float delta)
	{
		m_fTimeSinceCreation += delta;
		
		if (m_bHasRendered)
		{
			// The layer step is capped at 1/30 s, so a slow frame of 0.5 s advances its animations
			// by only about 0.033 s.
			m_LoadingScreenLevel.m_LayersNE.get(0).Update(Math.min(delta, 1.0f / 30.0f));
			
			// Loads queued assets a step at a time each frame, unlike the blocking finishLoading
			// calls.
			GoonGame.m_AssetManager.update();
			
			if (m_bRotateAnimStarted == false && m_BookClasp1.m_bLoadingFinalized)
			{
				m_bRotateAnimStarted = true;

				m_BookClasp1.PlayAnim("rotateScrew", -1);

				// "moveBar" on track 1 does not loop; its time is set by hand below, so it acts as
				// a progress bar.
				m_BookClasp1.GetState().setAnimation(1, "moveBar", false);
			}
			
			// The hint starts only after progress passes 0.1, and that check comes below, so the
			// real load begins on the frame after the hint starts.
			if (m_bLoadLevelStarted == false && m_bUIHintAnimStarted)
			{
				m_BookGame.m_PageTransitioner = new CGamePageTransitioner();
				m_BookGame.m_PageTransitioner.Load();
				m_BookGame.m_PlayingScreen = new CPlayingScreen(m_BookGame);
				m_BookGame.LoadLevel();
				m_bLoadLevelStarted = true;
			}
			
			// Called every frame once the level load has begun.
			if (m_bLoadLevelStarted)
				m_BookGame.m_PageTransitioner.FinalizeLoading();
				
			float fProg = GoonGame.m_AssetManager.getProgress();
			
			if (m_bUIHintAnimStarted == false && m_UiHint.m_bLoadingFinalized && (fProg > 0.1f))
			{
				m_bUIHintAnimStarted = true;
				m_UiHint.PlayAnim("tutorial", 1);
			}
			
			float fEstimatedLoadingTime = 5.0f;
			
			// Example: at 2.5 s the dummy progress is 0.5; with asset progress 0.3 the blend is
			// 0.4. The blend reaches 1 only when at least 5 s have passed and all assets are
			// loaded.
			float fDummyProgress = CMathHelper.Clamp(m_fTimeSinceCreation / fEstimatedLoadingTime, 0, 1.0f);
			
			
			float fInterpolatedProgress = ((fDummyProgress + fProg) / 2.0f);
	
			if (m_BookClasp1.GetState().getTracks().get(1) != null)
			{
				if (m_BookClasp1.GetState().getTracks().get(1).getAnimation() != null)
				{
					// The blend is mapped onto the animation's time: a 2 s "moveBar" at 0.4 shows
					// its frame at 0.8 s.
					float fAnimScale = fInterpolatedProgress * m_BookClasp1.GetState().getTracks().get(1).getAnimation().getDuration(); 
					m_BookClasp1.GetState().getTracks().get(1).setTime(fAnimScale);
				}
			}

			// The hint hand must also have finished, or have nothing on track 0, before the book
			// opens.
			if (fInterpolatedProgress >= 1.0f && (m_UiHint.GetState().getCurrent(0) == null || m_UiHint.GetState().getCurrent(0).isComplete()))
			{
				GoonGame.m_AssetManager.finishLoading();
					
				// The flag makes the latch sound, screw reset and "open" start only once, and the
				// level is finalized and page 0 focused only once with them.
				if (m_bPlayedSound == false)
				{
					m_BookGame.FinalizeLoadLevel();
					
					m_BookGame.m_GameLevelNE.m_LayersNE.get(0).UpdateStatus(CGameLayerNE.EPageStatus.kTransitioning, false, m_GoonGame.m_TextureAtlas);
					m_BookGame.m_GameLevelNE.m_LayersNE.get(0).UpdateStatus(CGameLayerNE.EPageStatus.kFocused, false, m_GoonGame.m_TextureAtlas);

					CSounds.PlaySound(m_LatchSoundFX.m_sCompleteSoundName, 1.0f, false, CSounds.ESoundCategory.kFX);
					m_bPlayedSound = true;
			
					// Returns the screw bone to its setup pose before "open" plays, so it does not
					// stay in its rotated pose.
					m_BookClasp1.GetSkeleton().findBone("screw").setToSetupPose();
					m_BookClasp1.GetState().setAnimation(0, "open", false);
				}

				if (m_BookClasp1.GetState().getCurrent(0) != null && m_BookClasp1.GetState().getCurrent(0).isComplete())
				{
					// Checked every frame after the latch, so the screen is cleared on the first
					// frame that "open" has completed.
					m_GoonGame.setScreen(null);
				}
			}
		}
	}
}
