/*
 * Pooled base for timed effects that can own sub-effects. RetrieveEffect hands out an inactive
 * pooled instance or allocates a new one and marks it active; callers then set parameters and call
 * Update each frame. Update counts m_fCountdown down and calls Perform once when it drops below
 * zero. After that it frees the effect back to the pool as soon as no sub-effect reports activity
 * and IsRunning is false. The pool is a static list shared by every effect type.
 */
package logic.effect;

import java.util.ArrayList;

import logic.CLogicLayer;

public abstract class CEffect{
	protected static ArrayList<CEffect> m_EffectPool = new ArrayList<CEffect>();
	public float m_fCountdown;
	private boolean m_bActive = false;
	public String m_sAnimationName = null;

	private ArrayList<CEffect> m_SubEffects = new ArrayList<CEffect>();

	public boolean IsActive() {
		return m_bActive;
	}
	
	protected void ClaimMemory() {
		m_bActive = true;
	}
	
	protected void FreeMemory() {
		for( int i = 0, iNum = m_SubEffects.size(); i < iNum; ++i ) {
			CEffect SubEffect = m_SubEffects.get(i);
			SubEffect.FreeMemory();
		}
		m_SubEffects.clear();
		m_bActive = false;
		m_fCountdown = 0;
		m_sAnimationName = null;
	}
	
	public void AddSubEffect(CEffect _Effect) {
		_Effect.ClaimMemory();
    	int iFirstNullPointerIndex = -1;
    	for( int i = 0, iNum = m_SubEffects.size(); i < iNum; ++i ) {
    		if( m_SubEffects.get(i) == null ) {
    			m_SubEffects.set(iFirstNullPointerIndex, _Effect);
    			return;
    		}
    	}
    	m_SubEffects.add(_Effect);
	}
	
	/**
	 * The first inactive pooled effect whose class is assignable from _Type is reset and
	 * reactivated; otherwise a new instance is appended, so its index is the pool size read just
	 * before the add.
	 */
	public static<T extends CEffect> T RetrieveEffect(Class<T> _Type) {
    	for( int i = 0, iNum = m_EffectPool.size(); i < iNum; ++i ) {
    		CEffect Effect = m_EffectPool.get(i);
    		if( !Effect.m_bActive ) {
    			if(Effect.getClass().isAssignableFrom(_Type)) {
		    		Effect.FreeMemory(); //resets default parameters and drops old subeffects
		    		Effect.ClaimMemory();
		    		return (T)Effect;
    			}
    		}
    	}
    	
		int iNum = m_EffectPool.size();
		try {
			m_EffectPool.add(_Type.newInstance());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		System.out.println("Allocated Effects: " + iNum);
		m_EffectPool.get(iNum).ClaimMemory();
		CEffect Effect = m_EffectPool.get(iNum);
		return (T)Effect;
	}
	
	/**
	 * Example: a countdown of 0.5 with steps of 0.3 goes to 0.2, then to -0.1, which calls
	 * Perform; the next call finds it negative and frees the effect unless sub-effects or
	 * IsRunning keep it alive. Returns false only on the call that frees it.
	 */
	public boolean Update(float _fTimeDelta, CLogicLayer _Layer) {
		if( !m_bActive )
			System.out.println("Nach meinem system (pointer auf null zeitglich mit inactive) sollte niemand einen inactive effect updaten!");

		boolean bAllSubEffectsInactive = true;
		for(int i = 0, iNum = m_SubEffects.size(); i < iNum; ++i) {
			if(m_SubEffects.get(i).Update(_fTimeDelta,_Layer))
				bAllSubEffectsInactive = false;
			// A sub-effect that has freed itself back to the pool leaves the list.
			if(!m_SubEffects.get(i).IsActive()) { m_SubEffects.remove(i--); iNum--; }
		}
		if( m_fCountdown >= 0.0f) {
			m_fCountdown -= _fTimeDelta;
			if( m_fCountdown < 0.0f) {
				Perform();
			}
		}
		else {
			if( bAllSubEffectsInactive && !IsRunning()) {
				FreeMemory();			
				return false;
			}
		}
		return true;
	}

	public abstract void Perform();
	
	public boolean CheckPrecondition() {
		return true;
	}
	
	public boolean IsRunning() {
		return false;
	}
	
	public void Abort() {
		
	}

	public void OnPause(boolean _bPause) {
		
	}
}
