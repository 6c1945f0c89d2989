/*
 * Kills its creature; the zero duration lets Perform run on the first Update with a positive time
 * step.
 */
package logic.effect;

import logic.creature.CCreature;

public class CCreatureEffectDie extends CCreatureEffect {

	protected CCreatureEffectDie() {
		
	}
	
	@Override
	public void Perform() {
		m_Actor.m_CreatureState.m_bAlive = false;
	}
	
	
	public void SetParameters(CCreature _Creature) {
		super.SetParameters(_Creature, 0.0f);
		
	}

}
