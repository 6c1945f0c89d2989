/*
 * Hides creatures. Perform casts to CCreature, so only creatures should be added; the assert
 * checks the exact class only when assertions are enabled.
 */
package logic.effect;

import logic.creature.CCreature;
import logic.object.CObject;

public class CObjectEffectHide extends CObjectEffect {

	protected CObjectEffectHide() {

	}
	
	@Override
	public void AddAffected(CObject _Object) {
		assert(_Object.getClass() == CCreature.class ): "Adding non-creature object to psk-effect!";
		
		super.AddAffected(_Object);
	}
	
	@Override
	public void Perform(CObject _Object) {
		CCreature Creature = ((CCreature)_Object);
		Creature.m_CreatureState.m_bHidden = true;
	}

	
}
