/*
 * Plays a Spine "pulse" animation at a fixed interval and, when given a trigger item, follows that
 * trigger's centre and fades in or out by its logic state. Update does all the work each frame:
 * the base animation advances first, then the pulse countdown is checked, then position and alpha
 * follow the trigger.
 */
package com.me.condepkg.gameNE;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import game.item.CSpineAnim;
import game.item.CTriggerItem;

import logic.object.CObjectTrigger;

//-------------------------------------------------------------------------------------------------
//-------------------------------------------------------------------------------------------------
public class CTriggerTouchPulse extends CSpineAnim
//-------------------------------------------------------------------------------------------------
{
	CTriggerItem m_Trigger = null;
	float m_fDelayToNextPulse = 0.0f;
	
	public final float kPulseInterval = 2.4f;
	
	//----------------------------------------------------------------------------------
	// Constructors and related.
	//----------------------------------------------------------------------------------
	public CTriggerTouchPulse(String _sAnimName, Vector2 _Position, String _sItemIdName, CTriggerItem _Trigger, float _fPulseDelayRatio)
	{
		super(_sAnimName, _Position, _sItemIdName);
		m_Trigger = _Trigger;
		// Sets the first pulse's delay as a fraction of the interval, e.g. ratio 0.5 gives 1.2 s,
		// so pulses built with different ratios don't fire in step.
		m_fDelayToNextPulse = kPulseInterval * _fPulseDelayRatio;
	}
	
	//----------------------------------------------------------------------------------
	// Query and modify statics.
	//----------------------------------------------------------------------------------
	public void 		SetFrom(XmlReader.Element _ItemElement){;}
	public void unload(){;}
	
	
	// pulse periodically and follow the trigger
	public void Update(float _fTimeDelta)
	{
		super.Update(_fTimeDelta);

		// This animation pulses every couple of seconds
		m_fDelayToNextPulse -= _fTimeDelta;
		// The countdown is reset to the full interval rather than carrying the overshoot, so at
		// -0.01 the next pulse comes a full 2.4 s later.
		if( m_fDelayToNextPulse < 0.0f )
		{
			PlayAnim("pulse", 1 );
			m_fDelayToNextPulse = kPulseInterval;
		}
		
		// if we have a trigger, move along
		if( m_Trigger != null)
		{
			// Copied every frame, so the pulse keeps up with a trigger that moves.
			m_Position.set(m_Trigger.GetCenter());
			
			// fade out once triggered or not activatable, fade in otherwise
			if( m_Trigger.m_LogicObject instanceof CObjectTrigger) // has to
			{
				CObjectTrigger LogicTrigger = (CObjectTrigger)m_Trigger.m_LogicObject;
				if( LogicTrigger.WasTriggered() || !LogicTrigger.IsActivatable())
				{
					// Alpha changes by 0.05 per Update call, not per second, so a full fade takes
					// 20 calls; each step is clamped to the range 0 to 1.
					m_TintColor.a -= 0.05f;
					m_TintColor.a = Math.max(0.0f, m_TintColor.a);
				}
				
				// This condition is the exact negation of the one above, so each frame either
				// fades out or fades in, never both.
				if( !LogicTrigger.WasTriggered() && LogicTrigger.IsActivatable())
				{
					m_TintColor.a += 0.05f;
					m_TintColor.a = Math.min(1.0f, m_TintColor.a);
				}
			}
		}
	}
}
