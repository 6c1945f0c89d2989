/*
 * Sets up and runs a page-flip effect on a book. SetParameters stores the book, the number of
 * pages and a flip type chosen from the effect's subtype name. Perform then blocks until the
 * shared asset manager has finished every queued load and asks the book to flip by that many pages
 * with that type. SetParameters must run before Perform, because m_BookGame starts out null.
 */
package com.me.condepkg.effectNE;

import com.me.condepkg.main.CBookGame;

import core.CDebug;

import logic.effect.CEffect;

import main.GoonGame;

public class CEffectPageFlip extends CEffect
{
	int m_iNumPages;
	CBookGame m_BookGame;
	public enum EPageFlipType
	{
		kCoverForward,
		kCoverBack,
		kPageForward,
		kPageBack,
		kFadeOnly,  //Selected by the "Chapter" subtype.
		kNone,
		
	}
	
	EPageFlipType m_ForcedFlipType;

	public void SetParameters(CBookGame _BookGame, int _iCustomIntParameter, String _sEffectSubName)
	{
		m_BookGame = _BookGame;
		
		m_iNumPages = _iCustomIntParameter;
		
		//Allow subtype specification.
		m_ForcedFlipType = EPageFlipType.kNone;
		// A null subtype leaves kNone. An unrecognised name also leaves kNone, after showing a
		// debug message.
		if(_sEffectSubName != null)
		{
			if(_sEffectSubName.equals("CoverForward"))
			{
				m_ForcedFlipType = EPageFlipType.kCoverForward;
			}
			else if(_sEffectSubName.equals("CoverBack"))
			{
				m_ForcedFlipType = EPageFlipType.kCoverBack;
			}
			else if(_sEffectSubName.equals("Chapter"))
			{
				m_ForcedFlipType = EPageFlipType.kFadeOnly;
			}
			else if(_sEffectSubName.equals("PageBack"))
			{
				m_ForcedFlipType = EPageFlipType.kPageBack;
			}
			else if(_sEffectSubName.equals("PageForward"))
			{
				m_ForcedFlipType = EPageFlipType.kPageForward;
			}
			else
			{
				CDebug.ShowDebugMessage(false, "Error", "Invalid pageflip subtype: " + _sEffectSubName);
			}
		}
	}

	@Override
	public void Perform()
	{
		//Finish any pending asset loading before flipping.
		GoonGame.m_AssetManager.finishLoading();
		
		m_BookGame.PageFlip(m_iNumPages, m_ForcedFlipType);
	}
}
