package logic.effect;

import com.badlogic.gdx.physics.box2d.JointDef;

import logic.object.CHandle;
import logic.object.CObject;

/**
 * Attaches m_HandleA, set in SetParameters, to the handle passed to Perform, with the joint
 * definition set there (null for the handle's standard one).
 */
public class CObjectPskEffectAttachHandles extends CObjectPskEffect
{
    public void SetParameters(CHandle _HandleA, JointDef _JointDef)
    {
        m_HandleA = _HandleA;
        m_JointDef = _JointDef;
    }

    @Override
    public void Perform(CObject _Object)
    {
        // The performed object must be a CHandle.
        CHandle HandleB = (CHandle) _Object;
        m_HandleA.Attach(HandleB, m_JointDef);
    }

    CHandle m_HandleA = null;
    JointDef m_JointDef = null;
}
