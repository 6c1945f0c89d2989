/*
 * Turns affected objects by a fixed angle over a set duration, with eased motion. SetParameters
 * stores the duration and angle and resets progress. Perform marks the effect as started and reads
 * the start angle from the object it is given. Each Update then advances a 0..1 ratio, eases it
 * and sets the same interpolated rotation on every affected object.
 */
package logic.effect;

import core.CMathHelper;

import logic.CLogicLayer;
import logic.object.CObject;

public class CObjectEffectRotate extends CObjectEffect
{
    float m_fDuration;
    float m_fRatio;
    float m_fRotDelta;
    boolean m_bStarted;
    float m_fStartRot;

    public CObjectEffectRotate()
    {}

    /**
     * The delta comes in degrees; rotations are kept in radians.
     */
    public void SetParameters(float _fDuration, float _fRotDelta)
    {
        m_fDuration = _fDuration;
        m_fRotDelta = (float)Math.toRadians(_fRotDelta);
        m_fRatio = 0.0f;
        m_bStarted = false;
    }

    @Override
    public void Perform(CObject _Object)
    {
        m_bStarted = true;
        m_fStartRot = _Object.GetRotation();
    }

    @Override
    public boolean Update(float _fTimeDelta, CLogicLayer _Layer)
    {
        boolean bReturn = super.Update(_fTimeDelta, _Layer);
        if (!m_bStarted)
        {
            return false;
        }

        // True is returned only once the base update reports true and the rotation has reached its
        // end.
        if (bReturn && m_fRatio >= 1.0f)
        {
            return true;
        }
        // With a duration of 2 and a step of 0.5, the ratio grows by 0.25 per call and reaches 1
        // after four calls. A positive step over a zero duration gives infinity, which is clamped
        // to 1 below.
        m_fRatio += _fTimeDelta / m_fDuration;
        if (m_fRatio > 1.0f)
        {
            m_fRatio = 1.0f;
        }
        float fDampenedRatio = CMathHelper.Dampen(m_fRatio);

        float fPresentRot = CMathHelper.Lerp(m_fStartRot, m_fStartRot + m_fRotDelta, fDampenedRatio);

        for (int i = 0; i < m_Objects.size(); i++)
        {
            CObject PresentObject = m_Objects.get(i);
            PresentObject.SetRotation(fPresentRot);
        }
        return false;
    }

    @Override
    public boolean IsRunning()
    {
        // Before Perform the effect counts as running, so it is not treated as finished while
        // waiting to start.
        if (!m_bStarted)
        {
            return true;
        }
        return !(m_fRatio >= 1.0f);
    }

}
