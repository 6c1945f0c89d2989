/*
 * Texture object whose game item also plays an animation. PlayAnim and StopAnim are passed on to
 * that item, while updating and fading come from the texture base.
 */
package logic.object;

import game.item.CTextureAnimatedItem;

import logic.CLogicLayer;

public class CObjectTextureAnimated extends CObjectTexture
{
	//***********Fields*****************
	public CTextureAnimatedItem m_GameAnimatedTexture;
	
	//***********Interface*****************
	//***********Control*****************
	public void PlayAnim()
	{
		m_GameAnimatedTexture.PlayAnim();
	}
	public void StopAnim()
	{
		m_GameAnimatedTexture.StopAnim();
	}
	
	@Override
	public void Update(float _fTimeDelta, CLogicLayer _Layer)
	{
		// Adds nothing yet: the base update also advances the fade.
		super.Update(_fTimeDelta, _Layer);
	}

	//-----------CONSTRUCTION-------------------
	public CObjectTextureAnimated(CTextureAnimatedItem _GameTextureItem)
	{
		super(_GameTextureItem);

		// Kept with its animated type so play and stop calls need no cast.
		m_GameAnimatedTexture = _GameTextureItem;
	}
}
