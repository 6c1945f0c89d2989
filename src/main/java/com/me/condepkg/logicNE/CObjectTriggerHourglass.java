/*
 * Simulates an hourglass with four sand chambers whose fill levels, each between 0 and 1, drive
 * the alpha of four textures and a particle stream. Init takes the first four activators as
 * chamber textures and the fifth as the particle emitter, so it must run before any Update. Each
 * Update reads the accelerometer Y axis, which the arrow keys override, and ignores weak tilt. It
 * then moves sand between chambers with Flow and emits a particle on each frame in which the
 * narrow pour still carries sand.
 */
package com.me.condepkg.logicNE;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import game.item.CTriggerItem;

import logic.CLogicLayer;
import logic.CLogicLevel;
import logic.object.CObjectParticleEmitter;
import logic.object.CObjectTexture;
import logic.object.CObjectTrigger;

import modding.CMyParticleEffect;
import modding.CMyParticleEmitter;

public class CObjectTriggerHourglass extends CObjectTrigger {
	
	CMyParticleEffect m_ParticleFX;
	
	boolean m_bTurnedOver=false;
	final float m_fPourDuration = 6;
	final float m_fSwapDuration = .5f;
	/**
	 * Pouring moves 1/6 of a chamber per second, so a full chamber drains in 6 s; falling, derived
	 * the same way, moves 2 per second, so it empties in 0.5 s.
	 */
	final float m_fPourRate = 1/m_fPourDuration;
	final float m_fFallRate = 1/m_fSwapDuration;
	float [] m_fChamberSand = new float [4];
	CObjectTexture [] m_Chambers = new CObjectTexture[4];
	float m_fSandPartSpeed=50.0f;
	
	public CObjectTriggerHourglass(CTriggerItem _Listener) {
		super(_Listener); 
		// All sand starts in chamber 1. The upright flow ends in chamber 3 and the turned flow
		// ends in chamber 0.
		m_fChamberSand[0]=0.0f;
		m_fChamberSand[1]=1.0f;
		m_fChamberSand[2]=0.0f;
		m_fChamberSand[3]=0.0f;
	}

	public void Init(CLogicLevel _LogicLevel){
		super.Init(_LogicLevel);
		for(int i=0;i<4;i++) m_Chambers[i]=(CObjectTexture) m_Activators.get(i);
		CObjectParticleEmitter PartObject=(CObjectParticleEmitter) m_Activators.get(4);
		m_ParticleFX=PartObject.m_GameEmitterItem.m_Effect;
		m_ParticleFX.start();
	}
	
	public boolean Flow(int _iFrom, int _iTo, float _fAmount)
	{
		//returns true if there was sand to flow.
		float fAmount = Math.min(m_fChamberSand[_iFrom], _fAmount);
		m_fChamberSand[_iFrom]-=fAmount;
		m_fChamberSand[_iTo]+=fAmount;
		return fAmount>0;
	}
	
	public void Update(float _fTimeDelta,CLogicLayer _Layer){
		super.Update(_fTimeDelta, _Layer);
		
		float fYAcc = Gdx.input.getAccelerometerY();
		if(Gdx.input.isKeyPressed(Keys.DOWN))
			fYAcc=10.0f;
		if(Gdx.input.isKeyPressed(Keys.UP))
			fYAcc=-10.0f;
		// Inside this band the method returns early, so the sand freezes and the emitter velocity
		// keeps its last value.
		if(fYAcc>-5.0f && fYAcc<5.0f)//not tilted far enough
			return;
		m_bTurnedOver=fYAcc<0;
		// Negative Y means turned over and gives +50; positive Y gives -50.
		float fSandEmissionSpeed=m_fSandPartSpeed*(m_bTurnedOver?1:-1);
		
		((CMyParticleEmitter)m_ParticleFX.getEmitters().get(0)).getVelocity().setHigh(fSandEmissionSpeed);
		
		if(!m_bTurnedOver)
		{
			// The falls run before the pour in the same frame. For example, at dt 0.1 chamber 0
			// drops 0.2 into 1, then 1 pours about 0.0167 into 3.
			Flow(0, 1, m_fFallRate* _fTimeDelta);
			Flow(2, 3, m_fFallRate * _fTimeDelta);
			if(Flow(1, 3, m_fPourRate* _fTimeDelta))
				((CMyParticleEmitter)m_ParticleFX.getEmitters().get(0)).addParticle();
		}
		else{
			Flow(3, 2, m_fFallRate * _fTimeDelta);
			Flow(1, 0, m_fFallRate* _fTimeDelta);
			if(Flow(2, 0, m_fPourRate* _fTimeDelta))
				((CMyParticleEmitter)m_ParticleFX.getEmitters().get(0)).addParticle();
		}
		// Each fill level is used directly as its texture's alpha, so an empty chamber is
		// invisible.
		for(int i=0;i<4;i++)
			m_Chambers[i].GetGameTextureItem().m_TintColor.a=m_fChamberSand[i];
	}
}
