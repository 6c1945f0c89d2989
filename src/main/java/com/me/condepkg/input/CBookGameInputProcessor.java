/*
 * Turns libGDX touch and key events into book gestures. A touch-down first offers the point to the
 * present page's UI overlay, and otherwise asks the game for a CTargetContext. That context's mode
 * then decides what later drags and the release do: move a held object, draw, or follow a page
 * flip. Drags that hold nothing are summed into swipes, and every handler returns false, so no
 * event is marked as consumed.
 */
package com.me.condepkg.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ScreenUtils;
import com.me.condepkg.effectNE.CEffectPageFlip;
import com.me.condepkg.logicNE.CLogicLevelNE;
import com.me.condepkg.main.CBookGame;
import com.me.condepkg.main.CDebugMenuScreen;
import com.me.condepkg.main.CPageAccessScreen;

import core.CConvertUnits;

import game.item.CTextBoxItem;

import input.CGoonGameInputProcessor;

import main.GoonGame;

public class CBookGameInputProcessor extends CGoonGameInputProcessor {

	/**
	 * The gesture under way; touchDown replaces it, and touchUp resets it when its owning pointer
	 * lifts.
	 */
	CTargetContext m_TargetContext = new CTargetContext();
	/**
	 * Blocks touch down, up and drag, but not keys.
	 */
	public boolean m_bPlayerInputDisabled = false;
	Vector2 m_TMP_TouchVec = new Vector2();

	/**
	 * Drag distance in pixels, summed since the last touchDown and used to judge swipes.
	 */
	int m_iDeltaXDrag = 0;
	int m_iDeltaYDrag = 0;

	CBookGame m_BookGame;
	CLogicLevelNE m_LogicBook;

	public CBookGameInputProcessor(CBookGame _BookGame) {
		super(_BookGame);
		m_BookGame = _BookGame;
		m_LogicBook = _BookGame.m_LogicLevelNE;

		// Lets the Android back key reach keyDown instead of leaving the app.
		Gdx.input.setCatchBackKey(true);
	}

	public void Update(float _fTimeDelta) {

		// A manual transition with no page-flip gesture holding it, for example one started by a
		// key or an effect, is ended as not manual, so the page runs on to its end.
		if ((m_TargetContext.m_Mode != CTargetContext.ETargetMode.kTargetMode_PageFlip)
				&& (m_BookGame.m_PageTransitioner.m_bTransitionActive) && (m_BookGame.m_PageTransitioner.m_bTransitioningManually)) {
			m_BookGame.m_PageTransitioner.m_bTransitioningManually = false;
			m_BookGame.m_PageTransitioner.EndTransition();
		}
	}

	public boolean touchDown(int x, int y, int pointer, int button) {

		if (m_bPlayerInputDisabled)
			return false;

		m_iDeltaXDrag = 0;
		m_iDeltaYDrag = 0;

		// The new touch takes the gesture: the old one is reset first, which frees its mouse joint.
		m_TargetContext.Reset();

		// An overlay that claims the touch keeps its context; otherwise the reset context stays at
		// None and the game is asked.
		if (m_BookGame.m_GameLevelNE.GetPresentLayer().getM_UIOverlay()!=null)
			m_TargetContext = m_BookGame.m_GameLevelNE.GetPresentLayer().getM_UIOverlay().catchInput(x,y, pointer, button, 
			m_BookGame.m_GameLevel.m_Layers.get(m_BookGame.m_LogicLevelNE.getPresentPageIndex()).m_UICamera);
		if (m_TargetContext.m_Mode != CTargetContext.ETargetMode.kTargetMode_None) {
			m_TargetContext.m_iTouchId = pointer;
		}
		else {
			// The game's context is kept even in mode None, so the pointer is still recorded.
			m_TargetContext = m_BookGame.OnTouchDown(x,y);	
			m_TargetContext.m_iTouchId = pointer;
		}
		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		// While another screen is shown, the release is dropped whole and the gesture is not
		// reset.
		if(m_BookGame.m_PresentScreen != null) return false;
		if (m_bPlayerInputDisabled)
			return false;

		if (m_BookGame.m_GameLevelNE.GetPresentLayer().getM_UIOverlay()!=null) 
			m_BookGame.m_GameLevelNE.GetPresentLayer().getM_UIOverlay().OnTouchUp(x,y, pointer,button);

		// Only the pointer that owns the gesture ends a drawing or a page flip.
		if (m_TargetContext.m_iTouchId == pointer) switch (m_TargetContext.m_Mode) {
		case kTargetMode_Draw: {
			m_TMP_TouchVec.set(x,y);
			CConvertUnits.TouchPositionToLogicPosition(m_TMP_TouchVec,
					m_BookGame.m_GameLevel.m_Layers.get(m_BookGame.m_LogicLevelNE.getPresentPageIndex()).m_UICamera);
			CConvertUnits.ToDisplayUnits(m_TMP_TouchVec);
			m_BookGame.m_GameLevelNE.OnTouchUp();
		}
		break;

		case kTargetMode_PageFlip: {
			// Lifting the finger hands the flip back to the page transitioner to end.
			m_BookGame.m_PageTransitioner.EndTransition();
		}
		break;
		}

		if (m_TargetContext.m_iTouchId == pointer) m_TargetContext.Reset();
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {

		if (m_bPlayerInputDisabled)
			return false;

		if (pointer!=0) return false;

		if (m_BookGame.m_GameLevelNE.GetPresentLayer().getM_UIOverlay()!=null) 
			if (m_BookGame.m_GameLevelNE.GetPresentLayer().getM_UIOverlay().catchInputDrag(x,y, pointer,
					m_BookGame.m_GameLevel.m_Layers.get(m_BookGame.m_LogicLevelNE.getPresentPageIndex()).m_UICamera))
				return false;

		// A held body (drag mode) keeps its gesture: no swipe or page flip replaces it.
		if (m_TargetContext.m_Mode != CTargetContext.ETargetMode.kTargetMode_PageFlip && m_TargetContext.m_Mode != CTargetContext.ETargetMode.kTargetMode_Drag) {
			m_iDeltaXDrag += Gdx.input.getDeltaX(pointer);
			m_iDeltaYDrag += Gdx.input.getDeltaY(pointer);

			// A swipe counts as vertical only past three times the horizontal distance: dy 60
			// against dx 15 gives 60 > 45, while dy 30 against dx 15 falls to the horizontal
			// branch.
			if (Math.abs(m_iDeltaYDrag) > Math.abs(m_iDeltaXDrag)*3)  {
				// Touch y grows downward, so a pull down of over 50 pixels closes the overlay if
				// it was called and otherwise opens the menu; an upward pull does the reverse
				// pair.
				if (m_iDeltaYDrag > 50 && !m_BookGame.IsUIOverlayMoving()) {
					if (m_BookGame.WasUIOverlayCalled()) m_BookGame.SetUIOverlayActive(false);	
					else m_BookGame.SetMenuActive(true);
				}	

				if (m_iDeltaYDrag < -50 && !m_BookGame.IsUIOverlayMoving()) {
					if (m_BookGame.WasMenuCalled()) m_BookGame.SetMenuActive(false);
					else m_BookGame.SetUIOverlayActive(true);
				}	


			}	
			else {
				// A pull of over 10 pixels left or right, with no assets queued, replays a
				// touch-down at the right or left edge. That clears the sums and sets a new
				// context, which the switch below acts on in this same event.
				if (m_iDeltaXDrag < -10 && GoonGame.m_AssetManager.getQueuedAssets() == 0)	touchDown(Gdx.graphics.getWidth()-1, 0, 0, 0);
				if (m_iDeltaXDrag > 10 && GoonGame.m_AssetManager.getQueuedAssets() == 0)	touchDown(1, 0, 0, 0);
			}
		}

		switch (m_TargetContext.m_Mode) {
		case kTargetMode_Drag:
		{
			m_BookGame.OnTouchDragged(m_TargetContext, x, y);
		}
		break;
		case kTargetMode_Draw:
		{
			m_TMP_TouchVec.set(x,y);
			CConvertUnits.TouchPositionToLogicPosition(m_TMP_TouchVec, 
					m_BookGame.m_GameLevel.m_Layers.get(m_BookGame.m_LogicLevelNE.getPresentPageIndex()).m_UICamera);
			// The point goes through the UI camera into logic units, then to display units, and is
			// truncated to ints.
			CConvertUnits.ToDisplayUnits(m_TMP_TouchVec);
			m_BookGame.m_GameLevelNE.OnTouchDragged((int)m_TMP_TouchVec.x, (int)m_TMP_TouchVec.y);

		}
		break;
		case kTargetMode_PageFlip:
		{
			// The flip follows the finger's share of the screen width: x 360 of 720 pixels gives
			// 0.5.
			float fRatio = (float)x / (float)Gdx.app.getGraphics().getWidth();
			m_BookGame.m_PageTransitioner.OnFlipXRatio(fRatio);
		}
		break;
		}

		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean keyDown(int keycode) {
		super.keyDown(keycode);
		// Back and Escape only open the menu; every other key goes to the else branch.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) m_BookGame.SetMenuActive(true);
		else {
			if (keycode == Keys.F6) m_BookGame.m_bDebugRunes = !m_BookGame.m_bDebugRunes;
			// The page access and debug menus open as the main menu does, in its place.
			if (keycode == Keys.F7) { m_BookGame.SetMenuActive(true); m_BookGame.setScreen(new CPageAccessScreen(m_BookGame)); }
			if (keycode == Keys.F8) { m_BookGame.SetMenuActive(true); m_BookGame.setScreen(new CDebugMenuScreen(m_BookGame)); }
			// Space jumps five pages, and Left and Right step one page back or forward.
			if (keycode == Keys.SPACE) m_BookGame.PageFlip(5, CEffectPageFlip.EPageFlipType.kNone);	
			if (keycode == Keys.LEFT) m_BookGame.PageFlip(-1, CEffectPageFlip.EPageFlipType.kNone);	
			if (keycode == Keys.RIGHT) m_BookGame.PageFlip(1, CEffectPageFlip.EPageFlipType.kNone);	
			if (keycode == Keys.F) CTextBoxItem.m_iDebugInt += 1;
			// G lowers the debug int only while it is above zero; B lowers the debug float in 0.2
			// steps only while it is above 0.3.
			if (keycode == Keys.G && CTextBoxItem.m_iDebugInt > 0) CTextBoxItem.m_iDebugInt -= 1;
			if (keycode == Keys.V) CTextBoxItem.m_fDebugFloat += 0.2f;
			if (keycode == Keys.B && CTextBoxItem.m_fDebugFloat > 0.3f) CTextBoxItem.m_fDebugFloat -= 0.2f;
			if (keycode == Keys.T) ScreenUtils.getFrameBufferTexture().getTexture().dispose();
			if (keycode == Keys.BACK || keycode == Keys.ESCAPE) Gdx.app.exit();
		}

		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

}
