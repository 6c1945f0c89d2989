/*
 * Logic-side creature built on a rectangle object. It keeps a fade state, its current state object
 * and the objects it can operate, and it pushes its position and facing to a CSpineAnim listener.
 * Each Update advances the fade, fills one reused ListenerInfo in display units and hands it to
 * the listener. Reset rebuilds the fade from the listener's tint and informs the listener once.
 * PickUp and Die fetch an effect through CEffect.RetrieveEffect and pass it to SetAction, which
 * subclasses can override to accept or refuse it.
 */
package logic.creature;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import core.CConvertUnits;
import core.CFadeInfo;

import game.item.CSpineAnim;

import logic.CLogicDefinitions;
import logic.CLogicLayer;
import logic.CLogicLevel;
import logic.effect.CCreatureEffect;
import logic.effect.CCreatureEffectDie;
import logic.effect.CEffect;
import logic.effect.CObjectPskEffectAttachHandles;
import logic.object.CHandle;
import logic.object.CObject;
import logic.object.CObjectRectangle;
import logic.object.IFadeColorPosessor;
import logic.object.IOperatable;

public class CCreature extends CObjectRectangle implements IOperatable, IFadeColorPosessor
{
	/**
	 * Snapshot passed to the listener. The creature reuses one instance, so a listener that keeps
	 * any values must copy them.
	 */
	public class ListenerInfo
	{
		public CLogicDefinitions.EDirection	FacingDirection;
		public Vector2	Velocity = new Vector2();
		public Vector2	Position = new Vector2();

		public String   sAnimation = null;
	}

	// Temp variables
	static DistanceJointDef m_TMP_PickUpJointDef = new DistanceJointDef();
	
	public CFadeInfo m_FadeInfo;
	public Vector2 m_SpawnPosition;
	
	protected World m_World; 

	// The operatables of the Creature
	public CCreatureOperatables	m_Operatables = null;

	public Fixture m_CreatureSurroundSensorFixture = null;

	// Contains the current state of the creature
	public CCreatureState			m_CreatureState = null;

	// The action effect, player is currently doing. null if no action.
	private CEffect m_Action = null;

	ListenerInfo m_TMP_ListenerInfo = new ListenerInfo();

	// Pointer back to the CSpineAnim
	public CSpineAnim m_GameCreature;

	// The Listener is the animation of the player for graphics
	public CSpineAnim m_Listener;

	public CCreature(CSpineAnim _Listener, World _World)
	{
		super(_Listener);

		m_GameCreature = _Listener;
		// Marks the creature itself as pickable for CCreatureOperatables.RegisterObject, which
		// sorts objects by this type.
		m_DynamicHandleType = CHandle.EHandleType.Pickable;
		m_Listener = _Listener;

		// Runs last because Reset reads m_Listener, both for the tint and for informing the
		// listener.
		Reset();
	}

	// Returns the name of the current action animation, null if there is no action
	public String GetActionAnimationName()
	{
		return m_Action == null ? null : m_Action.m_sAnimationName;
	}

	protected boolean SetAction(CEffect _Effect)
	{
		// In this class any effect is accepted and m_Action is left unchanged.
		return true;
	}

	@Override
	public void Init(CLogicLevel _Level)
	{
		super.Init(_Level);
	}

	public void SetFilterData(Filter _Filter)
	{
	}
	
	/**
	 * Inform listener about particular state changes.
	 * This is loosely coupled to avoid too many hooks (callback methods) in the code
	 * @param _ListenerInfo
	 */
	protected void InformListener(ListenerInfo _ListenerInfo)
	{
		m_Listener.OnGetInformed(_ListenerInfo);
	}
	
	@Override
	public void Update(float _fTimeDelta, CLogicLayer _Layer)
	{
		m_FadeInfo.Update(_fTimeDelta);

		CConvertUnits.ToDisplayUnits(m_TMP_ListenerInfo.Velocity);

		// Inform the listener
		
		m_TMP_ListenerInfo.Position.set(GetPosition());
		CConvertUnits.ToDisplayUnits(m_TMP_ListenerInfo.Position);
		// Facing is only written when the current action is a creature effect that flips
		// direction; otherwise the shared info keeps the facing it already had.
		if(m_Action != null && m_Action instanceof CCreatureEffect && ((CCreatureEffect)m_Action).m_bFlipCreatureDirection)
			m_TMP_ListenerInfo.FacingDirection = m_CreatureState.m_FacingDirection.Flip();
		InformListener(m_TMP_ListenerInfo);
    	
	}

	@Override
	public void Reset()
	{
		super.Reset();
		
		m_FadeInfo = new CFadeInfo(m_Listener.m_TintColor);

		CConvertUnits.ToDisplayUnits(m_TMP_ListenerInfo.Velocity);
    	m_TMP_ListenerInfo.Position.set(GetPosition());
    	CConvertUnits.ToDisplayUnits(m_TMP_ListenerInfo.Position);
		InformListener(m_TMP_ListenerInfo);
	}

	public boolean PickUp(CObject _Pickable)
	{
		// PickUp needs m_Operatables to be set, since it starts null. An occupied carry handle
		// refuses the pickup with false.
		if (m_Operatables.m_CarryHandle.IsOccupied())
		{
			return false;
		}
		
		CObjectPskEffectAttachHandles PickUp = CEffect.RetrieveEffect(CObjectPskEffectAttachHandles.class);
		PickUp.SetParameters(m_Operatables.m_CarryHandle, null);
		PickUp.AddAffected(_Pickable);
		return SetAction(PickUp);
	}
	
	public boolean Die()
	{
		// A dead creature cannot die again; the false return tells callers that no effect was
		// started.
		if(!m_CreatureState.m_bAlive)
			return false;
		
		CCreatureEffectDie DieEffect = CEffect.RetrieveEffect(CCreatureEffectDie.class);
		DieEffect.SetParameters(this);
		return SetAction(DieEffect);
	}
	
	
	@Override
	public CHandle GetClosestDynamicHandle(CHandle.EHandleType _Type, Vector2 _Position)
	{
		Body Closest = null;
		
		// Returns the shared m_TMP_Handle with no body and zero offset, so each call overwrites
		// what the previous caller received.
		m_TMP_Handle.m_Body = Closest;
		m_TMP_Handle.m_LocalOffset.set(0,0);
		return m_TMP_Handle;
	}

	public void ReachOutTowards(Vector2 _TargetPosition) 
	{
		
	}

	public void LookTowards(Vector2 _TargetPosition) 
	{
		
	}

	@Override
	public CFadeInfo GetFadeInfo() 
	{
		return m_FadeInfo;
	}

	@Override
	public void SetRotation(float _fRotation) 
	{
		 // Rotation lives on the CSpineAnim, so logic and graphics read the same value.
		 m_GameCreature.m_fRotation = _fRotation; 
	}

	@Override
	public float GetRotation()
	{
		return m_GameCreature.m_fRotation; 
	}
}
