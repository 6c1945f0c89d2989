/*
 * Resets affected triggers to untriggered. AddAffected refuses non-trigger objects with a debug
 * message, so the cast in Perform holds for objects added through it.
 */
package logic.effect;

import core.CDebug;

import logic.object.CObject;
import logic.object.CObjectTrigger;

public class CObjectEffectMarkUntriggered extends CObjectEffect {
	
	@Override
	public void AddAffected(CObject _Object) {	
		if(_Object instanceof CObjectTrigger == false ) {
			CDebug.ShowDebugMessage(false, "Error", "Trying to add non-trigger object to markuntriggered effect! Ignored.");
		}
		else
			super.AddAffected(_Object);
	}

	@Override
	public void Perform(CObject _Object) {
		((CObjectTrigger)_Object).SetToUntriggered();
	}

}
