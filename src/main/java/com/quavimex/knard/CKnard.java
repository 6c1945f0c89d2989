/*
 * Book game whose UI overlay is the verse-showing Knard overlay.
 */
package com.quavimex.knard;

import com.me.condepkg.main.CBookGame;

public class CKnard
	extends CBookGame
{
	@Override
	protected void CreateUIOverlay()
	{
		m_UIOverlay = new CGameLayerUIOverlayKnard();
	}
}
