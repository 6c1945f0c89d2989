/*
 * Keeps the fade state of a particle emitter: Reset builds it anew from the item's tint colour,
 * each Update advances it by the frame time, and the IFadeColorPosessor accessor hands it out.
 */
package logic.object;

import core.CFadeInfo;

import game.item.CParticleEmitterItem;

import logic.CLogicLayer;

public class CObjectParticleEmitter extends CObject  implements IFadeColorPosessor 
{
	public CFadeInfo m_FadeInfo;
	public CParticleEmitterItem m_GameEmitterItem;
	
	public CObjectParticleEmitter(CParticleEmitterItem _ParticleEmitter) 
	{
	    super(_ParticleEmitter);
	    m_GameEmitterItem = _ParticleEmitter;
	}

	@Override
	public void Reset() 
	{
		super.Reset();
		m_FadeInfo = new CFadeInfo(m_GameEmitterItem.m_TintColor);
	}
	@Override
	public void Update(float _fTimeDelta, CLogicLayer _Layer) 
	{
		// m_FadeInfo is only created in Reset, so Reset must run before the first Update.
		m_FadeInfo.Update(_fTimeDelta);
	}
	@Override
	public CFadeInfo GetFadeInfo() 
	{
		return m_FadeInfo;
	}
}
