/*
 * Base for physics effects. AddAffected asserts that each object's class is exactly
 * CPhysicsObject, not a subclass, and that check runs only when assertions are enabled.
 */
package logic.effect;

import logic.object.CObject;
import logic.object.CPhysicsObject;

public abstract class CObjectPskEffect extends CObjectEffect
{
    @Override
    public void AddAffected(CObject _Object)
    {
        assert (_Object.getClass() == CPhysicsObject.class) : "Adding non-psk object to psk-effect!";
        super.AddAffected(_Object);
    }
}
