/*
 * Applies a stored linear impulse to the physics body of each object it is performed on. The
 * impulse acts at the body's centre of mass and wakes the body.
 */
package logic.effect;

import com.badlogic.gdx.math.Vector2;

import logic.object.CObject;
import logic.object.CPhysicsObject;

public class CObjectPskEffectImpulse extends CObjectPskEffect
{
    protected CObjectPskEffectImpulse()
    {}

    public void SetParameters(Vector2 _Impulse)
    {
        // The vector is kept by reference, not copied, so later changes by the caller alter the
        // impulse.
        m_Impulse = _Impulse;
    }

    @Override
    public void Perform(CObject _Object)
    {
        CPhysicsObject PskObject = (CPhysicsObject) _Object;
        PskObject.m_Body.applyLinearImpulse(m_Impulse, PskObject.m_Body.getWorldCenter(), true);
    }
    Vector2 m_Impulse = null;
}
