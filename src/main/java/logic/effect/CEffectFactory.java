/*
 * Abstract builder that makes an effect for a trigger, its object and an effect template.
 */
package logic.effect;

import logic.object.CEffectTemplateObject;
import logic.object.CObject;
import logic.object.CObjectTrigger;

public abstract class CEffectFactory {
	public abstract CEffect CreateEffectForTrigger(CObjectTrigger _Trigger, CObject _Object, CEffectTemplateObject _Template);

}
