package logic.effect;

import com.badlogic.gdx.physics.box2d.JointDef;

import logic.object.CHandle;
import logic.object.CObject;

/**
 * Attaches m_HandleA, set in SetParameters, to the handle passed to Perform.
 */
public class CObjectPskEffectAttachHandles extends CObjectPskEffect
{
    public void SetParameters(CHandle _HandleA, JointDef _JointDef)
    {
        m_HandleA = _HandleA;
    }

    @Override
    public void Perform(CObject _Object)
    {
        // The performed object must be a CHandle.
        CHandle HandleB = (CHandle) _Object;
        m_HandleA.Attach(HandleB, null);
    }

    CHandle m_HandleA = null;
}
