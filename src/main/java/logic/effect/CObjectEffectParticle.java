/*
 * Applies one of two actions, chosen by a subname, to particle-emitter objects. SetParameters
 * fixes the action and its values once. Perform then runs for each affected object: it either
 * starts the emitter's effect or sets the wind strength of its first emitter. Objects that are not
 * particle emitters are reported and left unchanged.
 */
package logic.effect;

import com.badlogic.gdx.math.Vector2;

import core.CDebug;

import logic.object.CObject;
import logic.object.CObjectParticleEmitter;

import modding.CMyParticleEmitter;

public class CObjectEffectParticle extends CObjectEffect
{
    enum EParticleSystemEffect
    {
        kStart,
        kWind
    }

    public CObjectEffectParticle()
    {	}

    /**
     * "Wind" gives kWind; every other subname gives kStart, and a non-empty one is reported. The
     * vector and the float are always stored.
     */
    public void SetParameters(String _sEffectSubname, Vector2 _VectorParam, float _fFloatParam)
    {
        // Resetting to kStart first means a null, empty or unknown subname yields the default
        // rather than a choice left over from an earlier call.
        m_SubType = EParticleSystemEffect.kStart;
        if (_sEffectSubname != null && !_sEffectSubname.isEmpty())
        {
            if (_sEffectSubname.equals("Wind"))
            {
                m_SubType = EParticleSystemEffect.kWind;
            }
            else
            {
                CDebug.ShowDebugMessage(false, "Error", "ParticleSystem effect invalid subtype: '" + _sEffectSubname + "' , using start");
            }
        }

        // Copies the values into this effect's own vector, so later changes to the caller's vector
        // do not reach it.
        m_VectorParam.set(_VectorParam);
        m_fFloatParam = _fFloatParam;
    }

    @Override
    public void Perform(CObject _Object)
    {
        if (!(_Object instanceof CObjectParticleEmitter))
        {
            CDebug.ShowDebugMessage(false, "Error", "ParticleTrigger links '" + _Object.GetName() + "' in affected list but that's no particle emitter.");
        }
        else
        {
            CObjectParticleEmitter LogicParticleFx = (CObjectParticleEmitter) _Object;
            switch (m_SubType)
            {
                case kStart:
                    LogicParticleFx.m_GameEmitterItem.m_Effect.start();
                    break;
                // Only the first emitter of the effect gets the new wind maximum, taken from the
                // float parameter; the cast expects that emitter to be a CMyParticleEmitter.
                case kWind:
                    ((CMyParticleEmitter) LogicParticleFx.m_GameEmitterItem.m_Effect.getEmitters().get(0)).getWind().setHighMax(m_fFloatParam);
                    break;
            }
        }
    }

    //----------------------members---------------------

    float m_fFloatParam;
    Vector2 m_VectorParam = new Vector2();
    EParticleSystemEffect m_SubType = EParticleSystemEffect.kStart;
}
