package com.me.condepkg.gameNE;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.me.condepkg.effectNE.CEffectPageFlip;
import com.me.condepkg.effectNE.CEffectPageFlip.EPageFlipType;

import core.CDebug;
import core.CFadeInfo.EFadeType;
import core.CFrameBufferHelper;
import core.CMathHelper;
import core.CSounds;
import core.CSounds.EGdxSoundType;
import core.CSounds.ESoundCategory;

import game.item.CItem.CDrawParams;

import main.GoonGame;

//------------------------------------------------------------------------------------------------------------------
public class CGamePageTransitioner
//------------------------------------------------------------------------------------------------------------------
{
	//-----------------------------------------------------------------------------------------------------
	// Flip Type
	//-----------------------------------------------------------------------------------------------------
	public CEffectPageFlip.EPageFlipType m_FlipType;

	
	//-----------------------------------------------------------------------------------------------------
	// Page Turn Sounds
	//-----------------------------------------------------------------------------------------------------
	String			m_sPageTurn1 = "pageturn1"; 	// sound that is played on page transition start
	String			m_sPageTurn2 = "pageturn2";  	// sound that is played on page transition finish
	
	String			m_sPageTurn1Cover = "pageturn_cover1";
	String			m_sPageTurn2Cover = "pageturn_cover2";
	
	//-----------------------------------------------------------------------------------------------------
	// Page Turn Animation Objects (Upper and Lower One)
	//-----------------------------------------------------------------------------------------------------
	CGameAnimatedPage	m_AnimatedPageLower = null;
	CGameAnimatedPage	m_AnimatedPageUpper = null;

	//-----------------------------------------------------------------------------------------------------
	// Fading Property
	//-----------------------------------------------------------------------------------------------------

	final float 		m_fTransitionDurationFadeOnly = 1.0f ;
	final float 		m_fTransitionDurationFlip = 1.0f;
	public float 		m_fTransitionFadeOnlyCountdown = 0.0f;

	//-----------------------------------------------------------------------------------------------------
	// Transition Active
	//-----------------------------------------------------------------------------------------------------
	public boolean 		m_bTransitionActive = false;
	public int 			m_iFromPage = 0;
	public int 			m_iToPage = 0;
	public int			m_iPresentPage = 0;
	
	//-----------------------------------------------------------------------------------------------------
	// Layer to display. From sides to draw on given only every transition. Thereby it's easy to
	// put the page number logic in game layers and don't deal with it within transition logic.
	//-----------------------------------------------------------------------------------------------------
	CGameLayerNE		m_LastLayer = null;
	CGameLayerNE		m_NewLayer = null;
	// The new layer's own tint, which a fade-only transition dims and gives back at its end.
	final Color			m_NewLayerTint = new Color();
	
	//-----------------------------------------------------------------------------------------------------
	// Page Transition (Flip) Progress
	//-----------------------------------------------------------------------------------------------------
	public boolean		m_bTransitioningManually = false;
	boolean				m_bReverseTransition = false;

	// manual input only works, if it reduces actual page turn ratio, i.e. finger is forced into the
	// direction where the page actually is naturally flipping
	boolean				m_bLastManualInputAgainstFlipDirection = false;
	
	//-----------------------------------------------------------------------------------------------------
	// Zeitraffer 
	//-----------------------------------------------------------------------------------------------------
	public float m_fZeitraffer = 1.0f;
	
	//-----------------------------------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------------------------------
	public CGamePageTransitioner()
	{
		//-----------------------------------------------------------------------------------------------------
		// Create upper and lower animated pages
		//-----------------------------------------------------------------------------------------------------
		m_AnimatedPageLower = new  CGameAnimatedPage();
		m_AnimatedPageUpper = new  CGameAnimatedPage();
	}
	
	
	//-----------------------------------------------------------------------------------------------------
	// load page animations and sounds
	//-----------------------------------------------------------------------------------------------------
	public void Load()
	{
		// load page animation data
		m_AnimatedPageUpper.Load();
		m_AnimatedPageLower.Load();
		
		// sounds
		m_sPageTurn1 = CSounds.Load( m_sPageTurn1, EGdxSoundType.kFX);
		// CSounds.Load returns the key that PlaySound uses later. The field is replaced with that
		// key.
		m_sPageTurn2 = CSounds.Load( m_sPageTurn2, EGdxSoundType.kFX);
		m_sPageTurn1Cover = CSounds.Load( m_sPageTurn1Cover, EGdxSoundType.kFX);
		m_sPageTurn2Cover = CSounds.Load( m_sPageTurn2Cover, EGdxSoundType.kFX);
	}

	
	//-----------------------------------------------------------------------------------------------------
	// finalize loading
	//-----------------------------------------------------------------------------------------------------
	public void FinalizeLoading()
	{
		// OnPageTurn checks whether the lower page has finished this step. Until then, it starts
		// no transition.
		m_AnimatedPageUpper.FinalizeLoading();
		m_AnimatedPageLower.FinalizeLoading();
	}
	
	
	//-----------------------------------------------------------------------------------------------------
	// Starting the Transition
	//-----------------------------------------------------------------------------------------------------
	public void StartTransition()
	{
		// for covers, play different FX
		CSounds.PlaySound( m_iFromPage != 0 && m_iToPage != 0 ? m_sPageTurn1 : m_sPageTurn1Cover, 0.3f, false, ESoundCategory.kFX );
	

		// Page and cover flips are driven manually by holding the finger on the screen
		if (	   m_FlipType == EPageFlipType.kPageForward 
				|| m_FlipType == EPageFlipType.kPageBack
				|| m_FlipType == EPageFlipType.kCoverForward 
				|| m_FlipType == EPageFlipType.kCoverBack)
		{
			m_bTransitioningManually = true;
		}
			
		m_bReverseTransition = false;
	}
		
	
	//-----------------------------------------------------------------------------------------------------
	// Finishing the Transition (manually or automatically)
	//-----------------------------------------------------------------------------------------------------
	public void EndTransition()
	{
		// revert, if:
		boolean bRevert = false;
		if( m_bTransitioningManually)
		{
			// a) finger released at <40% turn ratio
			final float kRevertOnRatio = 0.4f;
			// The upper page's turn ratio when the finger lifts decides the outcome. Below 0.4,
			// the page falls back to where it started.
			if( m_AnimatedPageUpper.GetPageTurnRatio() < kRevertOnRatio)
				bRevert = true;
			
			// b) last manual input was against actual, natural flip direction of page turn
			if( m_bLastManualInputAgainstFlipDirection)
				bRevert = true;
		}
		if( bRevert)
		{
			// Makes OnTimeProgress negate every later time step, so the page animates back toward
			// ratio 0.
			m_bReverseTransition = true;
			// Set here, not when the reverse animation ends, so the return page is known while the
			// page is still moving back.
			m_iPresentPage = m_iFromPage; // store return page immediately
		}
		
		m_bTransitioningManually = false;
		
		// for covers, play different FX
		CSounds.PlaySound( m_iFromPage != 0 && m_iToPage != 0 ? m_sPageTurn2 : m_sPageTurn2Cover, 1.0f, false, ESoundCategory.kFX );
	
	}
	
	
	//-----------------------------------------------------------------------------------------------------
	// Update
	//-----------------------------------------------------------------------------------------------------
	public void Update(float _fTimeDelta)
	{
		if( m_bTransitionActive)
		{
			// only if transitioning, i.e. if there is a last and a new layer. A fade-only
			// transition turns no page, so its countdown gives the ratio.
			float fTurnRatio = (m_FlipType == EPageFlipType.kFadeOnly) ? 1.0f - m_fTransitionFadeOnlyCountdown / m_fTransitionDurationFadeOnly : m_AnimatedPageUpper.GetPageTurnRatio();
			// Crossfades the two layers' volume with the turn. Example: a ratio of 0.3 gives the
			// old layer 0.7 and the new one 0.3. Both layers must be set while a transition is
			// active.
			m_LastLayer.m_LogicLayer.m_fVolumeRatio = 1.0f - fTurnRatio ;
			m_NewLayer.m_LogicLayer.m_fVolumeRatio = fTurnRatio ;
		}
	
		//-----------------------------------------------------------------------------------------------------
		// Animate the flipping on given Input
		//-----------------------------------------------------------------------------------------------------
		if( !m_bTransitioningManually)
		{
			// if not manually, animate by elapsed time (backwards for back flips)
			
			float fDirectedDelta = 
					( m_FlipType == EPageFlipType.kPageBack || m_FlipType == EPageFlipType.kCoverBack  )?
						  _fTimeDelta * -1.0f
						: _fTimeDelta;
					
			// m_fZeitraffer scales the animation speed. Values above 1 speed up the flip and
			// values below 1 slow it down.
			OnTimeProgress(  m_fZeitraffer * fDirectedDelta );
		}
	} 
	
	
	//-----------------------------------------------------------------------------------------------------
	// when finger drags page forward and back; we want some "elastic" stuff going on here
	// input works from 1 back to 0 forward
	//-----------------------------------------------------------------------------------------------------
	float AnimRatioFromDragRatio( float _fRatio )
	{
		// don't do anything on covers: just take the ratio as it is.
		if( m_FlipType == EPageFlipType.kCoverForward || m_FlipType == EPageFlipType.kCoverBack  )
			return _fRatio;

		// Mirrors the input around zero so a negative drag maps to the negated positive curve.
		// Zero gives zero. Cover flips skip this curve.
		float fSign = Math.signum( _fRatio);
		_fRatio = Math.abs( _fRatio);
		
		// model: several flipping zones with different sensitivity
		final float fRatioStart1 = 0.5f;
		final float fRatioStart2 = 0.2f;
		final float fRatioStart3 = 0.12f;
		final float fRatioStart4 = 0.06f;
		final float fRatioStart5 = 0.03f;

		// Piecewise linear curve, consumed from the top zone down. Each zone adds its slope times
		// the part of the input inside it. Slopes are 3 below 0.06, 1 up to 0.5, 0.5 up to 0.75,
		// and 0.4 above. Small drags are amplified and large ones damped. The curve is continuous
		// and rising, so the page never jumps or moves against the finger. Examples: 0.03 gives
		// 0.09, 0.6 gives 0.67, and 1.0 gives 0.845.
		float fSum = 0.0f;
		if( _fRatio > 0.75f)
		{
				fSum += 0.40f* (_fRatio - 0.75f);
				_fRatio = 0.75f;
		}
		if( _fRatio > fRatioStart1)
		{
			fSum += 0.50f* (_fRatio - fRatioStart1);
			_fRatio = fRatioStart1;
		}
		if( _fRatio > fRatioStart2 )
		{
			fSum += 1.00f* (_fRatio - fRatioStart2);
			_fRatio = fRatioStart2;
		}
		if( _fRatio > fRatioStart3 )
		{
			fSum += 1.00f* (_fRatio - fRatioStart3);
			_fRatio = fRatioStart3;
		}
		if( _fRatio > fRatioStart4 )
		{
			fSum += 1.00f* (_fRatio - fRatioStart4);
			_fRatio = fRatioStart4;
		}
		if( _fRatio > fRatioStart5 )
		{
			fSum += 3.00f* (_fRatio - fRatioStart5);
			_fRatio = fRatioStart5;
		}
		if( _fRatio > 0.0f )
		{
			fSum += 3.00f* (_fRatio);
			_fRatio = 0.0f;
		}
		
		_fRatio = fSign * fSum;
		return _fRatio;
	}
	
	
	//-----------------------------------------------------------------------------------------------------
	// Page Flip Progress by Giving it the scroll amount (field scrolled -> -100%, untouched 0%, scrolled +100% ) in
	// relation to screen width. 
	//-----------------------------------------------------------------------------------------------------
	public void OnFlipXRatio( float _ScreenRatio )
	{
		if( !m_bTransitioningManually)
		{
			return;
		}
		
		// fFlipX has values in between 0 left/ forward and 1 (finger right/back)
		float fFlipRatio = 1.0f - _ScreenRatio;
		
		// finish transitioning?
		if( fFlipRatio <= 0.0f || fFlipRatio >= 1.0f)
		{
			EndTransition();
			return;
		}

		float fAnimRatio = AnimRatioFromDragRatio( fFlipRatio);
		float fLastPageTurnRatio = m_AnimatedPageUpper.GetPageTurnRatio();
		
		// Without a running animation, drag input has no effect and the direction flag keeps its
		// previous value.
		if( m_AnimatedPageUpper.m_PresentAnimationController.current != null) // manual data flip on given animation
		{
			final float kAnimLerpFactor = 0.2f;
			// Moves only a fifth of the way from the current animation position toward the finger
			// target on each call. This smooths jittery input. It also means the page trails the
			// finger by a few calls.
			fAnimRatio = CMathHelper.Lerp(
					m_AnimatedPageUpper.m_PresentAnimationController.current.time / m_AnimatedPageUpper.m_PresentAnimationController.current.animation.duration,
					fAnimRatio,
					kAnimLerpFactor);
			m_AnimatedPageUpper.SetPresentAnimRatio(fAnimRatio);

			// was there any input against natural direction of flip?
			float fNewPageTurnRatio = m_AnimatedPageUpper.GetPageTurnRatio();
			// Overwritten on every drag call, so only the most recent step decides whether
			// EndTransition reverts.
			m_bLastManualInputAgainstFlipDirection = (fLastPageTurnRatio > fNewPageTurnRatio);
		}		
	}

	
	//-----------------------------------------------------------------------------------------------------
	// Progress: drive to another screen if time has passed (by update) or from outside (by animating to pressed
	// finger position)
	//-----------------------------------------------------------------------------------------------------
	public void OnTimeProgress( float _fFlipProgress )
	{
		if( m_bReverseTransition )
		{
			_fFlipProgress *= -1.0f;
		}
		
		m_AnimatedPageUpper.Update(_fFlipProgress);
		
	
		if (m_FlipType == EPageFlipType.kFadeOnly)
		{
			// Time to count down and fade
			m_fTransitionFadeOnlyCountdown -= _fFlipProgress;

			// Fires only on the step where the countdown crosses 0.5, not on every step below it.
			// Starting from 1.0, that is halfway through.
			if (m_fTransitionFadeOnlyCountdown < 0.5f && m_fTransitionFadeOnlyCountdown + _fFlipProgress >= 0.5f)
			{
				m_AnimatedPageUpper.m_FadeColor.set( Color.BLACK);
				m_AnimatedPageUpper.m_FadeInfo.SetFadeTo( EFadeType.kFadeType_Target, Color.WHITE, 0.5f);
				m_AnimatedPageUpper.SetAnimation( EPageFlipType.kNone, 0.5f);
			}
			// The fade-only transition ends once the countdown reaches zero or below. The page
			// faded to then gets its own tint back.
			if (m_bTransitionActive && m_fTransitionFadeOnlyCountdown <= 0.0f)
				m_NewLayer.m_TintColor.set(m_NewLayerTint);
			m_bTransitionActive = (m_fTransitionFadeOnlyCountdown > 0.0f);
		}
		else
		{
			UpdateTransitionActive();
		}
	}
	
	
	void UpdateTransitionActive()
	{
		if( m_bTransitionActive)
		{
			float fUpperAnimRatio =  m_AnimatedPageUpper.GetPageTurnRatio();
			
			// Active only while the ratio is strictly between 0 and 1. Reaching either end
			// finishes the transition.
			m_bTransitionActive = (fUpperAnimRatio > 0.0f && fUpperAnimRatio < 1.0f);

			// store present page (limited to clamped 0 and 1 input values)
			if( fUpperAnimRatio <= 0.0f)
				m_iPresentPage = m_iFromPage;
		}	
	}
	
	
	//-----------------------------------------------------------------------------------------------------
	// Render the turning page
	//-----------------------------------------------------------------------------------------------------
	public void Render(CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas)
	{
		//-----------------------------------------------------------------------------------------------------
		// Set last and new layer to render
		//-----------------------------------------------------------------------------------------------------
		boolean bForward = IsFlippingForward();
		CGameLayerNE LayerToRenderOnModel = null;
		// A forward flip shows the old layer on the turning page. A backward flip shows the new
		// layer.
		if(bForward)
		{
			LayerToRenderOnModel = m_LastLayer;
		}
		else
		{
			LayerToRenderOnModel = m_NewLayer;
		}
	
		//-----------------------------------------------------------------------------------------------------
		// Set model zoom: rendering layers on first page in more zoom in
		//-----------------------------------------------------------------------------------------------------
		int iLayerIndexOnModel = 0;
		if( bForward)
			iLayerIndexOnModel = m_iFromPage;
		else
			iLayerIndexOnModel = m_iToPage;

		// Page index 0 is drawn 1.6 times larger on the turning page.
		float fRenderScale = (iLayerIndexOnModel == 0) ? 1.6f : 1.0f;
		m_AnimatedPageUpper.m_ToTextureRenderer.SetScale(fRenderScale);
		RenderGameLayerToFBO(LayerToRenderOnModel, m_AnimatedPageUpper.m_ToTextureRenderer,  _DrawParams,  _TextureAtlas );
	
		// render upper one
		m_AnimatedPageUpper.Render( _DrawParams );
	}
	

	//-----------------------------------------------------------------------------------------------------
	// Set up a page turn
	//-----------------------------------------------------------------------------------------------------
	public void OnPageTurn(int _iLastPageIndex, int _iNewPageIndex, 
			CGameLayerNE _LastLayer, 
			CGameLayerNE _NewLayer, 
			CDrawParams _RefDrawParams,
			AssetManager _RefAssetManager,
			TextureAtlas _TextureAtlas,
			EPageFlipType _ForcedFlipType)
	{
		// Now available: type of page flip
		m_FlipType = _ForcedFlipType;
		// kNone means no type was forced, so the type follows the page order.
		if( m_FlipType == EPageFlipType.kNone) // we didn't get forced type
			m_FlipType = RetrieveFlipType(_iLastPageIndex, _iNewPageIndex);

		// Now available: set up game layers that will be used/ reused for rendering upper and lower page
		m_iFromPage = _iLastPageIndex;
		m_iToPage = _iNewPageIndex;
		// Assumes the flip succeeds. EndTransition and UpdateTransitionActive set it back to the
		// from-page on a revert.
		m_iPresentPage = m_iToPage;

		// Loading not yet finalized skips the transition. In that case the layers are not stored
		// and m_bTransitionActive keeps its old value.
		if( !m_AnimatedPageLower.m_bLoadingFinalized)
		{
			return;
		}
		
		// Must be set, together with both layers, before the next Update. Update reads the layers
		// whenever this flag is true.
		m_bTransitionActive = true;
		m_LastLayer = _LastLayer;
		m_NewLayer = _NewLayer;
		
		StartTransition();
	
			
		//-----------------------------------------------------------------------------------------------------
		// Finally put textures to chosen animation
		//----------------------------------------------------------------------------------------------------
		switch(m_FlipType)
		{
		
		case kPageForward:
		case kPageBack:
		case kCoverForward:
		case kCoverBack:
		{
			// Both pages fade to white over 1.0. The lower page stays still (kNone) and only the
			// upper page plays the flip animation.
			m_AnimatedPageLower.m_FadeColor.set( Color.WHITE);
			m_AnimatedPageLower.m_FadeInfo.SetFadeTo( EFadeType.kFadeType_Target, Color.WHITE, 1.0f);
			m_AnimatedPageLower.SetAnimation(EPageFlipType.kNone, 1.0f);

			m_AnimatedPageUpper.m_FadeColor.set( Color.WHITE);
			m_AnimatedPageUpper.m_FadeInfo.SetFadeTo( EFadeType.kFadeType_Target, Color.WHITE, 1.0f);
			m_AnimatedPageUpper.SetAnimation(m_FlipType, 1.0f);
		}
		break;
		
		case kFadeOnly:
		{
			m_fTransitionFadeOnlyCountdown = m_fTransitionDurationFadeOnly;
			m_AnimatedPageLower.SetAnimation(EPageFlipType.kNone, 0.5f);
			m_NewLayerTint.set(m_NewLayer.m_TintColor);
			m_LastLayer.m_TintColor.set( Color.GRAY);
			m_NewLayer.m_TintColor.set( Color.GRAY);
		}
		break;
				
		default:
		{
			CDebug.ShowDebugMessage(false, "Error", "Invalid page flip type!");
		}
		break;
		}
	}
	
	
	//-----------------------------------------------------------------------------------------------------
	// is the page flipping forward?
	//-----------------------------------------------------------------------------------------------------
	public boolean IsFlippingForward()
	{
		return (	m_FlipType == EPageFlipType.kPageForward 
				  ||m_FlipType == EPageFlipType.kCoverForward);
	}
	
	
	//-----------------------------------------------------------------------------------------------------
	// Render both pages to given textures
	//-----------------------------------------------------------------------------------------------------
	private void RenderBothPagesToTexture(	CGameLayerNE _LastLayer, CGameLayerNE _NewLayer, 
			CDrawParams _RefDrawParams,
			TextureAtlas _TextureAtlas	)
	{
		//-----------------------------------------------------------------------------------------------------
		// render both pages to fbos
		//-----------------------------------------------------------------------------------------------------
		CGameAnimatedPage DrawLastPageTo = null;
		CGameAnimatedPage DrawNewPageTo = null;
		
		// Choose Draw-To order based on Type of Flip
		if(m_FlipType == EPageFlipType.kFadeOnly)
		{
			DrawLastPageTo = m_AnimatedPageLower;
			DrawNewPageTo = m_AnimatedPageUpper;
		}
		else
		{
			boolean bForward = IsFlippingForward();
			if( bForward)
				DrawLastPageTo = m_AnimatedPageUpper;
			else
				DrawLastPageTo = m_AnimatedPageLower;
			
			if( bForward)
				DrawNewPageTo = m_AnimatedPageLower;
			else
				DrawNewPageTo = m_AnimatedPageUpper;
		}
		
		RenderGameLayerToFBO(_LastLayer, DrawLastPageTo.m_ToTextureRenderer,  _RefDrawParams,  _TextureAtlas );
		// Resets the tint after the first draw, before the second layer is drawn.
		_RefDrawParams.TintColor.set( Color.WHITE); // because we change modulation color; that is to set carefully...
		RenderGameLayerToFBO(_NewLayer, DrawNewPageTo.m_ToTextureRenderer,  _RefDrawParams,  _TextureAtlas );
	}
	

	//---------------------------------------------------------------------------------------------------
	// Helper function to draw items in FBO for image based flipping
	//---------------------------------------------------------------------------------------------------
	private void RenderGameLayerToFBO(CGameLayerNE _Layer, 
			CFrameBufferHelper _FBO,
			CDrawParams _RefDrawParams,
			TextureAtlas _TextureAtlas )
	{
		// The batch begins before the FBO is bound and is flushed before it is unbound. Otherwise
		// the sprites drawn by the layer would go to the screen instead of the texture.
		_RefDrawParams.SpriteBatch.begin();
		
		_FBO.prerender();
		_Layer.Draw(_RefDrawParams, GoonGame.m_AssetManager, _TextureAtlas);
		_RefDrawParams.SpriteBatch.flush(); // draw into the FBO before unbinding it
		_FBO.postrender();
		
		_RefDrawParams.SpriteBatch.end();
	}
	
	//---------------------------------------------------------------------------------------------------
	// on retrieve flip type
	//---------------------------------------------------------------------------------------------------
	public EPageFlipType RetrieveFlipType(int _iLastPageIndex, int _iNewPageIndex)
	{
		// default
		return _iLastPageIndex <= _iNewPageIndex ? EPageFlipType.kPageForward : EPageFlipType.kPageBack;
	}
	
	
	//----------------------------------------------------------------------------------------------------------------
	// RELEASE RESOURCES
	//----------------------------------------------------------------------------------------------------------------
	public void dispose( )
	{
		m_AnimatedPageUpper.Dispose();
		m_AnimatedPageLower.Dispose();
	}
}
