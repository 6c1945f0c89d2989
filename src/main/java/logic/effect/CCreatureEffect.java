/*
 * Base for effects aimed at one creature: SetParameters stores the actor and countdown, and the
 * precondition holds only while that creature lives.
 */
package logic.effect;

import logic.creature.CCreature;

public abstract class CCreatureEffect extends CEffect {
	CCreature m_Actor = null;
	
	public boolean m_bFlipCreatureDirection = false;

	protected CCreatureEffect() {
	}

	public void SetParameters(CCreature _Creature, float _fDuration) {
		m_Actor = _Creature;
		m_fCountdown = _fDuration;
	}
	
	@Override
	public boolean CheckPrecondition() {
		return m_Actor.m_CreatureState.m_bAlive;
	}
}
