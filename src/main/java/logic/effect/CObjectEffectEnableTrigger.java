/*
 * Makes each affected trigger activatable when performed; other objects are accepted but left
 * unchanged.
 */
package logic.effect;

import logic.object.CObject;
import logic.object.CObjectTrigger;

public class CObjectEffectEnableTrigger extends CObjectEffect {

	@Override
	public void Perform(CObject _Object) {
		if( _Object instanceof CObjectTrigger ) {
			((CObjectTrigger)_Object).SetActivatable(true);
		}
	}
	
}
