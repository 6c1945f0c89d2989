/*
 * Builds a configured effect when a trigger fires. The template's type picks an effect class, and
 * an instance is obtained through CEffect.RetrieveEffect. Its parameters come from the template's
 * effect item, with the trigger and activator supplying dynamic values for some types. Effects
 * that are CObjectEffect instances then receive their affected objects, either the template's
 * listed objects or the activator. The book game given at construction is handed only to the
 * rune-learning and page-flip effects.
 */
package com.me.condepkg.effectNE;

import com.badlogic.gdx.math.Vector2;
import com.me.condepkg.main.CBookGame;

import core.CMathHelper;

import logic.creature.CCreature;
import logic.effect.CCreatureEffectDie;
import logic.effect.CEffect;
import logic.effect.CEffectFactory;
import logic.effect.CEffectPlaySound;
import logic.effect.CEffectVibrate;
import logic.effect.CObjectEffect;
import logic.effect.CObjectEffectAnim;
import logic.effect.CObjectEffectEnableTrigger;
import logic.effect.CObjectEffectFadeToColor;
import logic.effect.CObjectEffectHide;
import logic.effect.CObjectEffectMarkUntriggered;
import logic.effect.CObjectEffectMoveAlongPath;
import logic.effect.CObjectEffectParticle;
import logic.effect.CObjectEffectRotate;
import logic.effect.CObjectEffectScaleTo;
import logic.effect.CObjectEffectShaderVariable;
import logic.effect.CObjectEffectWriteLive;
import logic.effect.CObjectPskEffectActivate;
import logic.effect.CObjectPskEffectDestroyJoint;
import logic.object.CEffectTemplateObject;
import logic.object.CObject;
import logic.object.CObjectTrigger;

public class CEffectFactoryNE extends CEffectFactory
{
	/**
	 * Passed on to the rune-learning and page-flip effects; the factory itself reads nothing from
	 * it.
	 */
	CBookGame m_BookGame;

	public CEffectFactoryNE(CBookGame _BookGame)
	{
		m_BookGame = _BookGame;
	}

	@Override
	public CEffect CreateEffectForTrigger(CObjectTrigger _ByTrigger, CObject _Activator, CEffectTemplateObject _EffectTemplate)
	{
		// Create effect
		CEffect  Effect = null;

		// Each case reads only the effect item fields its effect uses; a type with no case falls
		// to default and leaves Effect null.
		switch (_EffectTemplate.m_Type)
		{
			case kDie:
			{
				CCreatureEffectDie DieEffect = CEffect.RetrieveEffect(CCreatureEffectDie.class);
				// The cast assumes the activator is a creature; an activator of any other class
				// throws ClassCastException here.
				CCreature CreatureToDie = (CCreature)_Activator;
				DieEffect.SetParameters(CreatureToDie, 0);
				Effect = DieEffect;
			}
			break;
			case kParticle:
			{
                CObjectEffectParticle ParticleSystemEffect = CEffect.RetrieveEffect(CObjectEffectParticle.class);
				ParticleSystemEffect.SetParameters(_EffectTemplate.m_EffectItem.m_sEffectSubName, _EffectTemplate.m_EffectItem.m_CustomVecParameter,_EffectTemplate.m_EffectItem.m_fCustomFloatParameter);
				Effect = ParticleSystemEffect;
			}
			break;
			case kLearnRune:
			{
				CEffectLearnRune LearnRuneEffect = CEffect.RetrieveEffect(CEffectLearnRune.class);
				LearnRuneEffect.SetParameters(m_BookGame, _EffectTemplate.m_EffectItem.m_sEffectSubName);
				Effect = LearnRuneEffect;
			}
			break;
			case kAnim:
			{
				CObjectEffectAnim AnimEffect = CEffect.RetrieveEffect(CObjectEffectAnim.class);
				// The float parameter is truncated toward zero by the cast, so 2.9 becomes 2
				// before it reaches the animation effect.
				AnimEffect.SetParameters(_EffectTemplate.m_EffectItem.m_sEffectSubName, _EffectTemplate.m_EffectItem.m_iCustomIntParameter,(int)_EffectTemplate.m_EffectItem.m_fCustomFloatParameter);
				Effect = AnimEffect;
			}
			break;
			case kVibrate:
			{
				CEffectVibrate VibrateEffect = CEffect.RetrieveEffect(CEffectVibrate.class);
				VibrateEffect.SetParameters(_EffectTemplate.m_EffectItem.m_fCustomFloatParameter);
				Effect = VibrateEffect;
			}
			break;
			case kShaderVariable:
			{
				CObjectEffectShaderVariable ShaderVarEffect = CEffect.RetrieveEffect(CObjectEffectShaderVariable.class);
				Vector2 RelativeActivatorInTriggerPos = null;
				// With both a trigger and an activator, the shader receives the activator's
				// position relative to the trigger, as returned by GetRelativeClampedPosition. If
				// either is missing, it falls back to the template's fixed vector.
				if ((_ByTrigger != null) && (_Activator != null))
				{
					RelativeActivatorInTriggerPos = new Vector2();
					RelativeActivatorInTriggerPos.set(_ByTrigger.GetRelativeClampedPosition(_Activator.GetPosition()));
				}

				ShaderVarEffect.SetParameters(RelativeActivatorInTriggerPos != null ? RelativeActivatorInTriggerPos : _EffectTemplate.m_EffectItem.m_CustomVecParameter,_EffectTemplate.m_EffectItem.m_fCustomFloatParameter);
				Effect = ShaderVarEffect;
			}
			break;
			case kWriteLive:
			{
				CObjectEffectWriteLive WriteLiveEffect = CEffect.RetrieveEffect(CObjectEffectWriteLive.class);
				// TODO: Figure out an elegant way to put text into effect item
				Effect = WriteLiveEffect;
			}
			break;
			case kDestroyJoint:
			{
				CObjectPskEffectDestroyJoint DestroyJointEffect = CEffect.RetrieveEffect(CObjectPskEffectDestroyJoint.class);
				Effect = DestroyJointEffect;
			}
			break;
			case kPskWake:
			{
				CObjectPskEffectActivate ActivateEffect = CEffect.RetrieveEffect(CObjectPskEffectActivate.class);
				Effect = ActivateEffect;
			}
			break;
			case kHide:
			{
				CObjectEffectHide HideEffect = CEffect.RetrieveEffect(CObjectEffectHide.class);
				Effect = HideEffect;
			}
			break;
			case kMarkUntriggered:
			{
				CObjectEffectMarkUntriggered MarkUntriggeredEffect = CEffect.RetrieveEffect(CObjectEffectMarkUntriggered.class);
				Effect = MarkUntriggeredEffect;
			}
			break;
			case kScaleTo:
			{
				CObjectEffectScaleTo ScaleEffect = CEffect.RetrieveEffect(CObjectEffectScaleTo.class);
				ScaleEffect.SetParameters(_EffectTemplate.m_EffectItem.m_CustomVecParameter, _EffectTemplate.m_EffectItem.m_fCustomFloatParameter);
				Effect = ScaleEffect;
			}
			break;
			case kPlaySound:
			{
				CEffectPlaySound SoundEffect = CEffect.RetrieveEffect(CEffectPlaySound.class);
				SoundEffect.SetParameters(_EffectTemplate.m_EffectItem.m_sCompleteSoundName, _EffectTemplate.m_EffectItem.m_fCustomFloatParameter, _EffectTemplate.m_EffectItem.m_iCustomIntParameter, _EffectTemplate.m_EffectItem.m_SoundType);
				Effect = SoundEffect;
			}
			break;
			case kPageFlip:
			{
				CEffectPageFlip NextPageEffect = CEffect.RetrieveEffect(CEffectPageFlip.class);
				NextPageEffect.SetParameters(m_BookGame, _EffectTemplate.m_EffectItem.m_iCustomIntParameter, _EffectTemplate.m_EffectItem.m_sEffectSubName);
				Effect = NextPageEffect;
			}
			break;
			case kFadeToColor:
			{
				CObjectEffectFadeToColor ColorEffect = CEffect.RetrieveEffect(CObjectEffectFadeToColor.class);
				ColorEffect.SetParameters(_EffectTemplate.m_EffectItem.m_sEffectSubName, _EffectTemplate.m_EffectItem.m_CustomColorParameter, _EffectTemplate.m_EffectItem.m_fCustomFloatParameter);
				Effect = ColorEffect;
			}
			break;
			case kMoveAlongPath:
			{
				CObjectEffectMoveAlongPath MoveAlongPathEffect = CEffect.RetrieveEffect(CObjectEffectMoveAlongPath.class);
                // The target stays null unless one of the sub-name rules below sets it, and the
                // sub-name itself is passed on to the effect unchanged.
                Vector2 DynamicMoveTarget = null;

                // PARSE SubName for additional info
                if ((_EffectTemplate.m_EffectItem.m_sEffectSubName != null) && (_EffectTemplate.m_EffectItem.m_sEffectSubName.equals("TargetFromTrigger")))
                {
                    // Create Dynamic Target Parameter from Trigger if possible
                    if ((_ByTrigger != null) && (_Activator != null))
                    {
                        DynamicMoveTarget = new Vector2();
                        DynamicMoveTarget.set(_Activator.GetPosition());
                    }
                }

                // The two sub-name checks compare against different strings, so at most one sets
                // the target. TargetFromTrigger also needs both trigger and activator, otherwise
                // the target stays null; TargetRandomInEffect needs neither.
                if ((_EffectTemplate.m_EffectItem.m_sEffectSubName != null) && (_EffectTemplate.m_EffectItem.m_sEffectSubName.equals("TargetRandomInEffect")))
                {
                    // Create Dynamic Target Parameter at a random position inside the effect's rectangle
                    {
                        DynamicMoveTarget = new Vector2();
                        CMathHelper.GetRandomPositionInRectangle(_EffectTemplate.m_LogicRectangle, DynamicMoveTarget);
                    }
                }

				MoveAlongPathEffect.SetParameters(DynamicMoveTarget, _EffectTemplate.m_EffectItem.m_fCustomFloatParameter, _EffectTemplate.m_EffectItem.m_iCustomIntParameter, _EffectTemplate.m_EffectItem.m_sEffectSubName, _EffectTemplate.m_EffectItem.m_bCustomBoolParameter);
				Effect = MoveAlongPathEffect;
			}
			break;
			case kRotate:
			{
				CObjectEffectRotate RotateEffect = CEffect.RetrieveEffect(CObjectEffectRotate.class);
                int iRotDeltaDegrees = _EffectTemplate.m_EffectItem.m_iCustomIntParameter;
                float fDuration = _EffectTemplate.m_EffectItem.m_fCustomFloatParameter;

                // PARSE SubName for additional info
                if ((_EffectTemplate.m_EffectItem.m_sEffectSubName != null) && (_EffectTemplate.m_EffectItem.m_sEffectSubName.equals("Random")))
                    iRotDeltaDegrees = CMathHelper.Random(0, 359);
                // With the Random sub-name, the template's integer delta is replaced by
                // CMathHelper.Random(0, 359); the duration comes from the template in both cases.
                RotateEffect.SetParameters(fDuration,iRotDeltaDegrees);
				Effect = RotateEffect;
			}
			break;
			case kEnableTrigger:
			{
				CObjectEffectEnableTrigger TriggerEffect = CEffect.RetrieveEffect(CObjectEffectEnableTrigger.class);
				Effect = TriggerEffect;
			}
			break;
			default:
			break;
		}


		// Java runs assert statements only when the JVM enables assertions, so otherwise a type
		// with no case reaches the return as null.
		assert(Effect != null): "Could not create Effect!";

		// Effects that are not CObjectEffect instances are returned as configured, with no
		// affected objects.
		if (Effect instanceof CObjectEffect)
		{
            CObjectEffect ObjEffect = (CObjectEffect) Effect;

			// Set affected object(s)
			switch (_EffectTemplate.m_EffectItem.m_AffectType)
			{
				case kAffectedList:
				{
					// Every listed object is added in list order, and an empty list adds none.
					// Affect types other than these two add nothing at all.
					int iNumAffected = _EffectTemplate.m_Affected.size();
					for (int i=0; i<iNumAffected; i++)
						ObjEffect.AddAffected(_EffectTemplate.m_Affected.get(i));
				}
				break;

				case kActivator:
				{
					// The activator is added as given, without the null check used in the shader
					// and move cases.
					ObjEffect.AddAffected(_Activator);
				}
				break;

				default:
				break;
			}
		}

		return Effect;
	}
}
