/*
 * Holds one configured effect kind and spawns effect instances from it when triggered. The
 * constructor reads the effect type and charge count from its item. Init resolves the objects the
 * effect acts on. OnTriggered spends a charge, creates an instance through the factory and queues
 * it with a random delay. Update drives the queued instances and drops inactive ones. Reset
 * restores the charges and aborts every queued instance.
 */
package logic.object;

import core.CDebug;
import core.CMathHelper;

import game.item.CEffectItem;

import java.util.ArrayList;

import logic.CLogicLayer;
import logic.CLogicLevel;
import logic.effect.CEffect;
import logic.effect.CEffectFactory;

public class CEffectTemplateObject extends CObjectRectangle
{

    public enum EEffectType
    {
        kTime,
        kWeather,
        kDestroyJoint,
        kHide,
        kPskWake,
        kDie,
        kParticle,
        kPageFlip,
        kFadeToColor,
        kPlaySound,
        kScaleTo,
        kLearnRune,
        kMarkUntriggered,
        kAnim,
        kVibrate,
        kMoveAlongPath,
        kWriteLive,
        kShaderVariable,
        kRotate,
        kEnableTrigger,
        kInvalid;

        public static EEffectType FromString(String _sString)
        {
            // Matching is exact and case-sensitive. "None" gives kInvalid silently, while any
            // other unknown name is reported and also gives kInvalid. A null string throws.
            if (_sString.equals("PageFlip"))
            {
                return EEffectType.kPageFlip;
            }

            else if (_sString.equals("PlaySound"))
            {
                return kPlaySound;
            }
            else if (_sString.equals("Anim"))
            {
                return kAnim;
            }
            else if (_sString.equals("MoveAlongPath"))
            {
                return kMoveAlongPath;
            }
            else if (_sString.equals("WakePhysics"))
            {
                // Some names differ from their constants: WakePhysics maps to kPskWake, and
                // ProceedDayTime maps to kTime.
                return kPskWake;
            }
            else if (_sString.equals("Hide"))
            {
                return kHide;
            }
            else if (_sString.equals("ProceedDayTime"))
            {
                return kTime;
            }
            else if (_sString.equals("DestroyJoint"))
            {
                return kDestroyJoint;
            }
            else if (_sString.equals("Weather"))
            {
                return kWeather;
            }
            else if (_sString.equals("Die"))
            {
                return kDie;
            }
            else if (_sString.equals("Particle"))
            {
                return kParticle;
            }
            else if (_sString.equals("FadeToColor"))
            {
                return kFadeToColor;
            }
            else if (_sString.equals("ScaleTo"))
            {
                return kScaleTo;
            }
            else if (_sString.equals("LearnRune"))
            {
                return kLearnRune;
            }
            else if (_sString.equals("MarkUntriggered"))
            {
                return kMarkUntriggered;
            }
            else if (_sString.equals("Vibrate"))
            {
                return kVibrate;
            }
            else if (_sString.equals("WriteLive"))
            {
                return kWriteLive;
            }
            else if (_sString.equals("ShaderVariable"))
            {
                return kShaderVariable;
            }
            else if (_sString.equals("Rotate"))
            {
                return kRotate;
            }
            else if (_sString.equals("EnableTrigger"))
            {
                return kEnableTrigger;
            }
            else if (_sString.equals("None"))
            {
                return kInvalid;
            }
            else
            {
                CDebug.ShowDebugMessage(false, "Error", "Could not determine effect type from string: " + _sString);
                return kInvalid;
            }
        }
    };

    //---------------------------------------------------------------------------

    public CEffectTemplateObject(CEffectItem _EffectItem, CEffectFactory _EffectFactory)
    {
        super(_EffectItem);
        m_EffectItem = _EffectItem;
        m_EffectFactory = _EffectFactory;
        // The type is fixed here from the item's effect name.
        m_Type = EEffectType.FromString(m_EffectItem.m_sEffectName);
        // The charges are copied so triggers can use them up while Reset restores the item's
        // value.
        m_iCharges = m_EffectItem.m_iNumCharges;
    }

    @Override
    public void Reset()
    {
        super.Reset();
        m_iCharges = m_EffectItem.m_iNumCharges;
        // The loop walks backwards so that removing index i does not shift entries not yet
        // visited. Each instance is aborted before it is dropped.
        for (int i = m_EffectInstances.size() - 1; i >= 0; i--)
        {
            m_EffectInstances.get(i).Abort();
            m_EffectInstances.remove(i);
        }
    }

    public float GetRandomDelay()
    {
        float fMin = m_EffectItem.m_fMinDelay;
        // Raising fMax to at least fMin keeps the range from inverting; for example, a minimum of
        // 2 and a maximum of 1 always give 2.
        float fMax = Math.max(fMin, m_EffectItem.m_fMaxDelay);
        // Math.random yields a value in [0, 1).
        float fAlpha = (float) Math.random();
        return CMathHelper.Lerp(fMin, fMax, fAlpha);
    }

    @Override
    public void Init(CLogicLevel _LogicLevel)
    {
        super.Init(_LogicLevel);
        switch (m_EffectItem.m_AffectType)
        {
            case kAffectedList:
                // Linked objects are resolved here, once the level exists. An empty result is
                // reported but kept.
                m_Affected = _LogicLevel.RetrieveLinkedLogicObjects(m_EffectItem.m_Affected);
                if (m_Affected.isEmpty())
                {
                    CDebug.ShowDebugMessage(false, "Error", "Affected list type trigger '" + m_EffectItem.m_sName + "' with empty affected list!");
                }
                break;
            case kCustom:
                // A custom affect type expects no listed objects and reports any it finds.
                if (!m_EffectItem.m_Affected.isEmpty())
                {
                    CDebug.ShowDebugMessage(false, "Error", "Custom type trigger '" + m_EffectItem.m_sName + "' with non-empty affected list!");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void Update(float _fTimeDelta, CLogicLayer _Layer)
    {
        // Iterating backwards keeps removal by index valid. An instance that has turned inactive
        // is dropped on the next update without being updated again.
        for (int i = m_EffectInstances.size() - 1; i >= 0; i--)
        {
            if (m_EffectInstances.get(i).IsActive())
            {
                m_EffectInstances.get(i).Update(_fTimeDelta, _Layer);
            }
            else
            {
                m_EffectInstances.remove(i);
            }
        }
    }

    public void OnPause(boolean _bPause)
    {
        // The pause is forwarded to every queued instance, active or not.
        for (int i = m_EffectInstances.size() - 1; i >= 0; i--)
        {
            m_EffectInstances.get(i).OnPause(_bPause);
        }
    }

    public CObjectTrigger.ETriggerReaction OnTriggered(CObjectTrigger _ByTrigger, CObject _ByActivator)
    {
        // Zero charges refuse the trigger. A negative count from the item only moves further from
        // zero below, so it never ends triggering.
        if (m_iCharges == 0)
        {
            return CObjectTrigger.ETriggerReaction.kTriggerReaction_Ignore;
        }
        CEffect Effect = m_EffectFactory.CreateEffectForTrigger(_ByTrigger, _ByActivator, this);
        if (Effect == null)
        {
            CDebug.ShowDebugMessage(false, "Error", "Could not create effect for trigger '" + m_BasicListener.m_sName + "'.");
            return CObjectTrigger.ETriggerReaction.kTriggerReaction_Ignore;
        }
        // Each instance gets its own random delay from the item's delay range.
        Effect.m_fCountdown = GetRandomDelay();
        m_EffectInstances.add(Effect);
        // A charge is spent only when an instance was created; a failed creation returns before
        // this line.
        m_iCharges--;
        return CObjectTrigger.ETriggerReaction.kTriggerReaction_Success;
    }
    //----------------------members---------------------
    public EEffectType m_Type;
    public CEffectItem m_EffectItem;
    /**
     * The constructor overwrites this value with the item's charge count.
     */
    public int m_iCharges = -1;
    public ArrayList<CObject> m_Affected = new ArrayList<CObject>();
    /**
     * Instances stay here until Update finds them inactive or Reset aborts them.
     */
    public ArrayList<CEffect> m_EffectInstances = new ArrayList<CEffect>();
    public CEffectFactory m_EffectFactory;
}
