/*
 * Shows a poem one verse at a time under each book page that has an entry in the JSON file
 * text/poem.txt. Reset sets which page is focused, and PassTime then advances the verses when the
 * timer passes each verse's time, while drags step through them by hand. A verse change runs
 * scene2d actions on an actor that is never drawn itself. DrawInner reads that actor's alpha and x
 * to fade and slide the text, and the index switches between the fade-out and the fade-in.
 */
package com.quavimex.knard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Json;
import com.me.condepkg.gameNE.CGameLayerNE;
import com.me.condepkg.gameNE.CGameLayerUIOverlay;

import core.CFontManager;
import core.CMathHelper;
import core.CString;

import game.item.CItem;

import main.GoonGame;

public class CGameLayerUIOverlayKnard
	extends CGameLayerUIOverlay
{
	@Override
	protected void OnDragX(int _deltaX)
	{
		// Only the drag direction counts. A leftward drag (negative delta) requests the next verse
		// and a rightward one the previous. A zero delta requests the current index again. A page
		// without verses has none to change.
		int iSign = (int)Math.signum(_deltaX);
		if (m_FocusedPage != null)
			SetVersIndex(m_iVersIndex - iSign);
	}

	String m_sFontName = "fonts/buccaneer64.ttf";
	int m_iVersIndex = 0;
	float m_fTextWindowWidth = 800;
	Json m_json = null;
	CKnardJsonTextPages m_Pages;
	/**
	 * Null while no page is focused; SetVersIndex reads it, so callers check it first.
	 */
	CKnardJsonTextPage m_FocusedPage;
	BitmapFont m_BitmapFont;
	public Stage m_Stage;
	Actor m_TextField;
	float m_fTimer = 0;
	final int kTranslateAmount = 20;
	/**
	 * Signed slide distance for the running transition: +20 going forward and -20 going back.
	 */
	int m_iTempTranslateAmount = 0;
	/**
	 * Index the current transition is heading to; SetVersIndex compares against it, so repeated
	 * requests for the same verse add no new actions.
	 */
	int m_iTempIndex;

	public CGameLayerUIOverlayKnard()
	{
		m_json = new Json();

		//	Create Font
		CFontManager.CreateFont(m_sFontName, GoonGame.m_AssetManager);
		m_BitmapFont = CFontManager.GetFont(m_sFontName);

		//	Init text pages
		{
			FileHandle TextFile = Gdx.files.internal("text/poem.txt");
			boolean bExists = TextFile.exists();
			if (bExists)
			{
				String sText = TextFile.readString("UTF-8");
				m_Pages = m_json.fromJson(CKnardJsonTextPages.class, sText);
			}
		}

		m_Stage = new Stage();
		m_TextField = new Actor();
		m_Stage.addActor(m_TextField);
	}

	@Override
	public void PassTime(float _fTimeDelta)
	{
		m_Stage.act(_fTimeDelta);
		if (m_FocusedPage != null)
		{
			if (!m_bScrollSpeedManuallyInfluenced)
			{
				// The timer is not reset on each advance, so verse times count from when the page
				// got focus. With times 4 and 9, verse 1 is requested after 4 seconds and verse 2
				// after 9.
				m_fTimer += _fTimeDelta;
				// During a transition m_iVersIndex still holds the old verse, so this repeats the
				// same request every frame. SetVersIndex ignores it because it matches
				// m_iTempIndex. Past the last verse, the clamp keeps the request at the last
				// index.
				if (m_FocusedPage.verse.get(m_iVersIndex).time < m_fTimer)
				{
					SetVersIndex(m_iVersIndex + 1);
				}
			}
		}
	}

	@Override
	protected void Draw(CItem.CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas, CGameLayerNE _GameLayerNE)
	{
		//	Draw only if current pages
		if (m_Pages.FindPage(_GameLayerNE.m_sName) != null)
			super.Draw(_DrawParams, _AssetManager, _TextureAtlas, _GameLayerNE);
	}

	@Override
	protected void DrawInner(CItem.CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas, CGameLayerNE _GameLayerNE)
	{
		CKnardJsonTextPage Page = m_Pages.FindPage(_GameLayerNE.m_sName);
		if (Page != null)
		{
			int iVersIndexToDisplay = m_iVersIndex;

			//	Set font to alpha
			m_BitmapFont.setColor(0, 0, 0, m_TextField.getColor().a);
			m_BitmapFont.setScale(0.5f, 0.5f);
			// Centres the 800-wide window on zero and shifts it by the actor's animated x; for
			// example, x = -20 puts the left edge at -420.
			float fX = -m_fTextWindowWidth / 2 + m_TextField.getX();
			//	When asked for different page, display 1st verse
			if (m_FocusedPage != Page)
			{
				// A page that is not focused shows its first verse, unshifted.
				iVersIndexToDisplay = 0;
				fX = -m_fTextWindowWidth / 2;
			}

			String sVers = Page.verse.get(iVersIndexToDisplay).text;

			int iNumLines = CString.GetNumberOfLines(sVers);
			float fTextYPos = 90 + getY();

			//	Special handling for 3 liners
			if (iNumLines == 3)
			{
				// Three-line verses are squashed vertically and raised by 10 to fit the same area.
				m_BitmapFont.setScale(0.5f, 0.42f);
				fTextYPos += 10;
			}

			m_BitmapFont.drawMultiLine(_DrawParams.SpriteBatch, sVers, fX, fTextYPos, m_fTextWindowWidth, BitmapFont.HAlignment.CENTER);
		}
	}

	@Override
	public void Reset(String _sLayerName, CGameLayerNE.EPageStatus _NewStatus)
	{
		CKnardJsonTextPage Page = null;
		// Any status other than focused clears the focus, since Page stays null.
		if (_NewStatus == CGameLayerNE.EPageStatus.kFocused)
			Page = m_Pages.FindPage(_sLayerName);

		// Focusing the page that is already focused keeps its verse and its timer.
		if (m_FocusedPage != Page)
		{
			m_FocusedPage = Page;

			//	Reset elements
			m_fPresentXOffset = m_fInitialOffset;
			m_fScrollPXPerSecond = m_fInitialScrollXPerSecond;
			m_bScrollSpeedManuallyInfluenced = false;
			m_iVersIndex = 0;

			// Cleared along with the index, so a later request for verse 0 is ignored and a
			// request for verse 1 animates.
			m_iTempIndex = 0;
			m_fTimer = 0;
		}
	}

	public void SetVersIndex(int _iNewIndex)
	{
		// Requests outside the page are clamped; for example, -1 becomes 0, and 7 becomes 4 on a
		// five-verse page.
		int i = CMathHelper.Clamp(_iNewIndex, 0, m_FocusedPage.verse.size() - 1);
		if (m_iTempIndex != i)
		{
			m_iTempIndex = i;
			int iDirectionSign = (int) Math.signum(m_iTempIndex - m_iVersIndex);
			m_iTempTranslateAmount = iDirectionSign * kTranslateAmount;

			// The text fades out while sliding by the negative amount, then jumps to +amount with
			// the new index and slides back the same distance while fading in. Going forward from
			// x = 0, it moves to -20, jumps to 20 and returns to 0.
			m_TextField.addAction(Actions.sequence(
				Actions.parallel(Actions.fadeOut(0.3f, Interpolation.sineIn), Actions.moveBy(-m_iTempTranslateAmount, 0, 0.3f, Interpolation.sineIn)),
				new RunnableAction()
				{
					@Override
					public void run()
					{
						m_iVersIndex = m_iTempIndex;
						m_TextField.setX(m_iTempTranslateAmount);
					}
				},
				Actions.parallel(Actions.fadeIn(0.35f, Interpolation.sineOut), Actions.moveBy(-m_iTempTranslateAmount, 0, 0.3f, Interpolation.sineOut))));
		}
	}
}
