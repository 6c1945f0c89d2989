/*
 * Kills a joint object when performed. The object passed to Perform must be a CJointObject.
 */
package logic.effect;

import logic.object.CJointObject;
import logic.object.CObject;

public class CObjectPskEffectDestroyJoint extends CObjectPskEffect
{
    protected CObjectPskEffectDestroyJoint()
    {	}
    
    @Override
    public void Perform(CObject _Object)
    {
        CJointObject TheJoint = (CJointObject) _Object;
        TheJoint.Kill();
    }
}
