/*
 * Makes the physics body of each object it is performed on active by setting its Box2D body
 * active.
 */
package logic.effect;

import logic.object.CObject;
import logic.object.CPhysicsObject;

public class CObjectPskEffectActivate extends CObjectPskEffect
{
    protected CObjectPskEffectActivate()
    {	}

    @Override
    public void Perform(CObject _Object)
    {
        CPhysicsObject PskObject = (CPhysicsObject) _Object;
        PskObject.m_Body.setActive(true);
    }
};
