/*
 * Turns a texture each frame so it follows the device compass heading.
 */
package com.me.condepkg.logicNE;

import com.badlogic.gdx.Gdx;

import game.item.CTextureItem;

import logic.CLogicLayer;
import logic.object.CObjectTexture;

public class CObjectTextureCompass extends CObjectTexture 
{
	public CObjectTextureCompass(CTextureItem _GameTextureItem) 
	{
		super(_GameTextureItem);
	}

	@Override
	public void Update(float _fTimeDelta, CLogicLayer _Layer)
	{
		super.Update(_fTimeDelta, _Layer);
	
		
		// Azimuth is in degrees and is converted to radians. Setting it after super.Update
		// replaces any rotation the base update set.
		m_GameTextureItem.m_fRotation = (float)Math.toRadians(Gdx.input.getAzimuth());
		
	}
}
