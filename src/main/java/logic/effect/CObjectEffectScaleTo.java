/*
 * Scales one object, or a layer's camera, from its present scale to a target over a set duration,
 * with eased motion. SetParameters stores the target and duration and resets progress. AddAffected
 * decides what gets scaled. Perform records the start scale. Each Update advances a 0..1 ratio by
 * elapsed time over duration, eases it, interpolates between start and target, and sets the result
 * on the affected objects. A layer is scaled through a CCameraObject wrapping its camera.
 */
package logic.effect;

import com.badlogic.gdx.math.Vector2;

import core.CDebug;
import core.CMathHelper;

import logic.CLogicLayer;
import logic.object.CCameraObject;
import logic.object.CObject;
import logic.object.IScalePosessor;

public class CObjectEffectScaleTo extends CObjectEffect
{
    boolean m_bStarted;

    public CObjectEffectScaleTo()
    {	}

    public void SetParameters(Vector2 _AimedScale, float _fDuration)
    {
        m_AimedScale.set(_AimedScale);
        m_fDuration = _fDuration;
        m_fScaleRatio = 0f;
        m_bStarted = false;
    }

    @Override
    public void AddAffected(CObject _Object)
    {
        if (_Object instanceof CLogicLayer)
        {
            // This branch skips the one-object limit below, so layers can be added even after
            // another object.
            super.AddAffected(new CCameraObject(((CLogicLayer) _Object).m_GameLayer.m_Camera));
        }
        else
        {
            // A non-layer object is rejected once any object is present, because Perform reads a
            // single start scale.
            if (!m_Objects.isEmpty())
            {
                CDebug.ShowDebugMessage(false, "Error", "Adding more than one objects to a scale effect is not allowed. Ignoring additional objects");
                return;
            }
            if (!(_Object instanceof IScalePosessor))
            {
                // The object is only reported here and is still added.
                CDebug.ShowDebugMessage(false, "Error", "Adding non-IScalePosessor object to scale effect!");
            }
            super.AddAffected(_Object);
        }
    }

    @Override
    public void Perform(CObject _Object)
    {
        m_bStarted = true;
        // The start scale is copied, so later scale changes on the object leave the start value
        // fixed.
        m_StartScale.set(((IScalePosessor)_Object).GetScale());
        m_PresentScale.set(m_StartScale);
    }

    @Override
    public boolean Update(float _fTimeDelta, CLogicLayer _Layer)
    {
        boolean bReturn = super.Update(_fTimeDelta, _Layer);
        if (!m_bStarted)
        {
            return false;
        }

        if (bReturn && m_fScaleRatio >= 1.0f)
        {
            return true;
        }
        // Example: a duration of 0.5 and a step of 0.1 add 0.2 per call, so the target is reached
        // after five calls.
        m_fScaleRatio += _fTimeDelta / m_fDuration;
        if (m_fScaleRatio > 1.0f)
        {
            m_fScaleRatio = 1.0f;
        }
        float fDampenedScaleRatio = CMathHelper.Dampen(m_fScaleRatio);

        // Writes into m_PresentScale without allocating; the same vector is then passed to each
        // object's SetScale.
        CMathHelper.Lerp(m_StartScale, m_AimedScale, fDampenedScaleRatio, m_PresentScale);

        for (int i = 0; i < m_Objects.size(); i++)
        {
            IScalePosessor PresentObject = (IScalePosessor) m_Objects.get(i);
            PresentObject.SetScale(m_PresentScale);
        }
        return false;
    }

    @Override
    public boolean IsRunning()
    {
        // Before Perform the effect counts as running, so it is not seen as finished while
        // waiting.
        if (!m_bStarted)
        {
            return true;
        }
        return !(m_fScaleRatio >= 1.0f);
    }

    //----------------------members---------------------

    Vector2 m_AimedScale = new Vector2();
    Vector2 m_PresentScale = new Vector2();
    Vector2 m_StartScale = new Vector2();
    float m_fDuration;
    float m_fScaleRatio;
}
