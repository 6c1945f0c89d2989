/*
 * Rectangle-shaped logic object that runs linked effect objects when it is activated, gated by the
 * state of other triggers. Init looks up the linked activators, predecessors and effects in the
 * level and reports settings that do not suit the activator type. Activation comes from Update
 * (listed activators inside the rectangle, or the predecessors alone for kOnlyPredecessors), from
 * OnTap and from OnCustom, and each of these reaches OnTriggered. OnTriggered runs the on-trigger
 * effects when m_bActivatable is set and the blocked effects otherwise. UpdateActivatable
 * recomputes that flag from each predecessor's AllowsSuccessor, so triggers read one another's
 * state.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;

import core.CConvertUnits;
import core.CDebug;

import game.item.CTriggerItem;
import game.item.CTriggerItem.EActivatorType;
import game.item.CTriggerItem.EPredOperator;

import java.util.ArrayList;

import logic.CLogicLayer;
import logic.CLogicLevel;

public class CObjectTrigger extends CObjectRectangle
{
	/**
	 * Outcome of an activation attempt: Ignore when the event does not apply to this trigger,
	 * Success when the on-trigger effects ran, Blocked when the predecessor condition failed.
	 */
	public enum ETriggerReaction
	{
		kTriggerReaction_Ignore,
		kTriggerReaction_Success,
		kTriggerReaction_Blocked
	}
	
	
	public CTriggerItem m_GameTriggerItem = null;
	
	/**
	 * Set in Init and used for linked-object lookups and for the level's custom successor check in
	 * AllowsSuccessor.
	 */
	CLogicLevel m_Level = null;
	
	/**
	 * Tested against the rectangle on every Update; only kActivatorList fills it, so for other
	 * types the Update loop does nothing.
	 */
	public ArrayList<CObject> m_Activators = new ArrayList<CObject>();
	
	/**
	 * For the SEQ operator this list is the whole ordered sequence and must contain this trigger
	 * itself.
	 */
	public ArrayList<CObjectTrigger> m_Predecessors = new ArrayList<CObjectTrigger>();
	public ArrayList<CEffectTemplateObject> m_OnTriggerEffects = new ArrayList<CEffectTemplateObject>();
	public ArrayList<CEffectTemplateObject> m_OnBlockedEffects = new ArrayList<CEffectTemplateObject>();
	
	boolean m_bWasTriggered = false; // was triggered since creation / since last reset by predecessor
	boolean m_bActivatable = false; // have predecessors triggered requirements
	
	/**
	 * Recomputed from scratch at the start of every Update; AllowsSuccessor reports it for
	 * activator-list triggers, so that state is momentary rather than latched.
	 */
	boolean m_bSomeActivatorInside = false; // used with kActivatorList
	
	/**
	 * Scratch vector reused on every tap so OnTap does not allocate a vector for the position.
	 */
	Vector2 m_TMP_TapPos = new Vector2();
	
	
	public CObjectTrigger(CTriggerItem _GameTriggerItem)
	{
		super(_GameTriggerItem);
		
		m_GameTriggerItem = _GameTriggerItem;
	}
	
	
	/**
	 * Empties every linked list, and only Init fills them again, so Init must follow Reset before
	 * the trigger is used.
	 */
	@Override
	public void Reset()
	{
		super.Reset();
		
		m_bWasTriggered = false;
		
		m_Activators.clear();
		m_Predecessors.clear();
		m_OnTriggerEffects.clear();
		m_OnBlockedEffects.clear();
		
		m_bActivatable = false;
	}
	
	
	/**
	 * The configuration checks below only show debug messages; initialization carries on whatever
	 * they find.
	 */
	@Override
	public void Init(CLogicLevel _LogicLevel)
	{
		super.Init(_LogicLevel);
		
		m_Level = _LogicLevel;
		
		
		// check configuration
		switch (m_GameTriggerItem.m_ActivatorType)
		{
		case kActivatorList:
			// Replaces the list built in the field initializer with the one resolved by the level.
			m_Activators = m_Level.RetrieveLinkedLogicObjects(m_GameTriggerItem.m_Activators);
			
			if (m_Activators.isEmpty())
				CDebug.ShowDebugMessage(false, "Error", "Activator type trigger '" + m_GameTriggerItem.m_sName + "' with empty activator list!");
			break;
		case kTap:
			if (!m_GameTriggerItem.m_Activators.isEmpty())
				CDebug.ShowDebugMessage(false, "Error", "Tap type trigger '" + m_GameTriggerItem.m_sName + "' with non-empty activator list!");
			
			if (m_GameTriggerItem.m_sActivatorString != null && !m_GameTriggerItem.m_sActivatorString.isEmpty())
				CDebug.ShowDebugMessage(false, "Error", "Tap type trigger '" + m_GameTriggerItem.m_sName + "' with activator string: " + m_GameTriggerItem.m_sActivatorString + ". Desired?");
			break;
		case kRectangleEventInside:
		case kRectangleEventCongruent:
			if (!m_GameTriggerItem.m_Activators.isEmpty())
				CDebug.ShowDebugMessage(false, "Error", "Custom rectangle type trigger '" + m_GameTriggerItem.m_sName + "' with non-empty activator list!");
			
			if (m_GameTriggerItem.m_sActivatorString == null || m_GameTriggerItem.m_sActivatorString.isEmpty())
				CDebug.ShowDebugMessage(false, "Error", "Custom rectangle trigger '" + m_GameTriggerItem.m_sName + "' with empty activator string!");
			break;
		}
		
		
		// init predecessors
		ArrayList<CObject> Predecessors = m_Level.RetrieveLinkedLogicObjects(m_GameTriggerItem.m_Predecessors);
		// Linked objects that are not triggers are reported and skipped, so m_Predecessors can be
		// shorter than the configured list.
		for (int i = 0; i < Predecessors.size(); ++i)
		{
			if (!(Predecessors.get(i) instanceof CObjectTrigger))
			{
				CDebug.ShowDebugMessage(false, "Error", "Trigger '" + m_GameTriggerItem.m_sName + "contains non-trigger predecessor '" + Predecessors.get(i).GetName() + "'");
				continue;
			}
			
			m_Predecessors.add((CObjectTrigger)Predecessors.get(i));
		}
		
		
		// init trigger effects
		ArrayList<CObject> TriggerEffects = m_Level.RetrieveLinkedLogicObjects(m_GameTriggerItem.m_OnTriggerEffects);
		// Non-effect objects are skipped here and in the blocked-effects loop below.
		for (int i = 0; i < TriggerEffects.size(); ++i)
		{
			if (!(TriggerEffects.get(i) instanceof CEffectTemplateObject))
			{
				CDebug.ShowDebugMessage(false, "Error", "CEffectTemplateObject Error");
				continue;
			}
			
			m_OnTriggerEffects.add((CEffectTemplateObject)TriggerEffects.get(i));
		}
		
		// init blocked effects
		ArrayList<CObject> BlockedEffects = m_Level.RetrieveLinkedLogicObjects(m_GameTriggerItem.m_OnBlockedEffects);
		for (int i = 0; i < BlockedEffects.size(); ++i)
		{
			if (!(BlockedEffects.get(i) instanceof CEffectTemplateObject))
			{
				CDebug.ShowDebugMessage(false, "Error", "CEffectTemplateObject Error");
				continue;
			}
			
			m_OnBlockedEffects.add((CEffectTemplateObject)BlockedEffects.get(i));
		}
		
		
		// Sets the starting flag, which OnTap, OnCustom and the first Update's activator pass read
		// before any recompute.
		UpdateActivatable();
	}
	
	
	/**
	 * Fires OnTriggered once per Update for every activator inside, so an activator that stays
	 * inside triggers again on every frame. While the list is non-empty and none is inside, the
	 * blocked effects also run on every frame.
	 */
	@Override
	public void Update(float _fTimeDelta, CLogicLayer _Layer)
	{
		m_bSomeActivatorInside = false;
		
		int iNumActivators = m_Activators.size();
		for (int i = 0; i < iNumActivators; ++i)
		{
			boolean bThisActivatorInside = false;
			bThisActivatorInside = IsInside(m_Activators.get(i).m_LogicPosition);
			
			if (bThisActivatorInside)
			{
				m_bSomeActivatorInside = true;
				
				if (bThisActivatorInside)
					OnTriggered(m_Activators.get(i));
			}
		}
		
		// m_Activators check done, trigger PrototypeFunctionOnBlocked() afterwards for blocked effects to work
		if (m_Activators.size() > 0 && !m_bSomeActivatorInside)
			PrototypeFunctionOnBlocked(null);
		
		// Recomputed after the activator pass, so activators in this frame were judged against the
		// previous frame's value; kOnlyPredecessors triggers then fire on every update while the
		// condition holds.
		if (UpdateActivatable())
		{
			if (m_GameTriggerItem.m_ActivatorType == EActivatorType.kOnlyPredecessors)
				OnTriggered(null);
		}
	}
	

	/**
	 * With no predecessors AND and NOR yield true, OR and NAND false. Example with A allowing and
	 * B not: AND false, OR true, NAND true, NOR false.
	 */
	public boolean UpdateActivatable()
	{
		int iNumPredecessors = m_Predecessors.size();
		
		switch(m_GameTriggerItem.m_PredOperator)
		{
		case kPredOperatorAND:
			m_bActivatable = true;
			for (int i = 0; i < iNumPredecessors; ++i)
				m_bActivatable &= m_Predecessors.get(i).AllowsSuccessor();
			
			return m_bActivatable;
		case kPredOperatorOR:
			m_bActivatable = false;
			for (int i = 0; i < iNumPredecessors; ++i)
				m_bActivatable |= m_Predecessors.get(i).AllowsSuccessor();
			
			return m_bActivatable;
		case kPredOperatorNAND:
			m_bActivatable = false;
			for (int i = 0; i < iNumPredecessors; ++i)
				m_bActivatable |= !m_Predecessors.get(i).AllowsSuccessor();
			
			return m_bActivatable;
		case kPredOperatorNOR:
			m_bActivatable = true;
			for (int i = 0; i < iNumPredecessors; ++i)
				m_bActivatable &= !m_Predecessors.get(i).AllowsSuccessor();
			
			return m_bActivatable;
		// Example with sequence [T0, T1, T2] and this trigger at index 1: its predecessor index is
		// (1 - 1 + 3) % 3 = 0, so it is activatable only when T0 is the highest-indexed member
		// allowing a successor. T0 is activatable at the start, when none allow, or when T2 is
		// highest, which lets the cycle repeat.
		case kPredOperatorSEQ:
		{
			int iMyIndex = -1;
			int iHighestActivatedIndex = -1;
			for (int i = 0; i < iNumPredecessors; ++i)
			{
				if (m_Predecessors.get(i) == this)
					iMyIndex = i;
				
				if (m_Predecessors.get(i).AllowsSuccessor())
					iHighestActivatedIndex = i;
			}
			
			if (iMyIndex == -1)
				CDebug.ShowDebugMessage(false, "Error", "seq trigger " + GetName() + "could not be found in sequence!?");
			
			m_bActivatable = false;
			
			int iPredecessorIndex = (iMyIndex - 1 + iNumPredecessors) % iNumPredecessors;
			
			if (iPredecessorIndex == iHighestActivatedIndex)
				m_bActivatable = true;
			
			if (iMyIndex == 0 && iHighestActivatedIndex == -1)
				m_bActivatable = true;
			
			return m_bActivatable;
		}
		// The flag is left as SetActivatable last set it.
		case kPredOperatorScript:
			return m_bActivatable;
		}
		
		CDebug.ShowDebugMessage(false, "Error", "predecessor operator type not implemented");
		return false;
	}
	
	
	/**
	 * Honoured only for the script operator; any other operator reports an error and leaves the
	 * flag unchanged.
	 */
	public void SetActivatable(boolean _bActivatable)
	{
		if (m_GameTriggerItem.m_PredOperator == EPredOperator.kPredOperatorScript)
			m_bActivatable = _bActivatable;
		else
			CDebug.ShowDebugMessage(false, "Error", "SetActivatable used for predoperator type other than script. this was not intended.");
	}
	
	
	/**
	 * Receives the tap in logic units and converts a copy with CConvertUnits.ToDisplayUnits before
	 * wrapping it as the activator passed on to the effects.
	 */
	public ETriggerReaction OnTap(Vector2 _LogicPosition)
	{
		if (m_GameTriggerItem.m_ActivatorType != EActivatorType.kTap)
			return ETriggerReaction.kTriggerReaction_Ignore;
		
		if (IsInside(_LogicPosition))
		{
			m_TMP_TapPos.set(_LogicPosition);
			CConvertUnits.ToDisplayUnits(m_TMP_TapPos);
			return OnTriggered(new CObjectTap(m_TMP_TapPos));
		}
		else
			return ETriggerReaction.kTriggerReaction_Ignore;
	}
	
	
	/**
	 * Only kRectangleEventInside tests containment. Preview mode returns the outcome without
	 * running effects or changing state. _sActivatorString must be non-null because equals is
	 * called on it.
	 */
	public ETriggerReaction OnCustom(Vector2 _Target, String _sActivatorString, boolean _bPreviewOnly)
	{
		if (m_GameTriggerItem.m_ActivatorType != EActivatorType.kRectangleEventCongruent && m_GameTriggerItem.m_ActivatorType != EActivatorType.kRectangleEventInside)
			return ETriggerReaction.kTriggerReaction_Ignore;
		
		if (_sActivatorString.equals(m_GameTriggerItem.m_sActivatorString))
		{
			boolean bTargetInside = false;
			if (m_GameTriggerItem.m_ActivatorType == EActivatorType.kRectangleEventInside)
				bTargetInside = m_LogicRectangle.contains(_Target.x, _Target.y);
			
			if (bTargetInside)
			{
				if (_bPreviewOnly)
					return m_bActivatable ? ETriggerReaction.kTriggerReaction_Success : ETriggerReaction.kTriggerReaction_Blocked;
				else
					return OnTriggered(null);
			}
		}
		
		return ETriggerReaction.kTriggerReaction_Ignore;
	}
	
	
	/**
	 * For SEQ, when the first member of the sequence fires while activatable, every member's
	 * m_bWasTriggered is cleared before this trigger's flag is set below, which restarts the
	 * cycle; SEQ therefore needs a non-empty predecessor list. On success the latched flag is what
	 * successors read through AllowsSuccessor.
	 */
	public ETriggerReaction OnTriggered(CObject _ByActivator)
	{
		if (m_GameTriggerItem.m_PredOperator == EPredOperator.kPredOperatorSEQ)
		{
			// reset other triggers
			
			int iNumPredecessors = m_Predecessors.size();
			
			if (m_bActivatable && m_Predecessors.get(0) == this)
			{
				for (int i = 0; i < iNumPredecessors; ++i)
					m_Predecessors.get(i).m_bWasTriggered = false;
			}
		}
		
		if (m_bActivatable)
		{
			int iNumTriggeredEffects = m_OnTriggerEffects.size();
			for (int i = 0; i < iNumTriggeredEffects; ++i)
				m_OnTriggerEffects.get(i).OnTriggered(this, _ByActivator);
			
			m_bWasTriggered = true;
			
			return ETriggerReaction.kTriggerReaction_Success;
		}
		else
		{
			PrototypeFunctionOnBlocked(_ByActivator);
			return ETriggerReaction.kTriggerReaction_Blocked;
		}
	}
	
	
	/**
	 * Each blocked effect gets this trigger and the activator, which is null when called from
	 * Update's nobody-inside case.
	 */
	public void PrototypeFunctionOnBlocked(CObject _ByActivator)
	{
		int iNumTriggeredEffects = m_OnBlockedEffects.size();
		for (int i = 0; i < iNumTriggeredEffects; ++i)
			m_OnBlockedEffects.get(i).OnTriggered(this, _ByActivator);
	}
	
	
	/**
	 * One specific activator string hands the decision to the level; activator-list triggers
	 * report whether an activator was inside during the last Update; all others report the latched
	 * m_bWasTriggered.
	 */
	public boolean AllowsSuccessor()
	{
		if (m_GameTriggerItem.m_sActivatorString != null && m_GameTriggerItem.m_sActivatorString.equals("Rune_Con1"))
			return m_Level.CustomAllowTriggerSuccessor(this);
		else if (m_GameTriggerItem.m_ActivatorType == EActivatorType.kActivatorList)
			return m_bSomeActivatorInside;
		else
			return m_bWasTriggered;		
	}
	
	
	/**
	 * Clears only the latch; m_bActivatable is untouched until the next UpdateActivatable.
	 */
	public void SetToUntriggered()
	{
		m_bWasTriggered = false;
	}
	
	
	public boolean IsActivatable()
	{
		return m_bActivatable;
	}
	
	
	public boolean WasTriggered()
	{
		return m_bWasTriggered;
	}
	
	
	@Override
	public String GetDebugInfo()
	{
		String sDebugInfo = super.GetDebugInfo();
		sDebugInfo += "m_bWasTriggered: " + m_bWasTriggered + "\n";
		sDebugInfo += "AllowsSuccessor() :" + AllowsSuccessor() + "\n";
		
		return sDebugInfo;
	}
	
	
	/**
	 * Only zero counts as exhausted, so negative charge values count as remaining; with no
	 * on-trigger effects the result is false.
	 */
	public boolean HasRemainingEffectCharge()
	{
		int iNumTriggeredEffects = m_OnTriggerEffects.size();
		for (int i = 0; i < iNumTriggeredEffects; ++i)
			if (m_OnTriggerEffects.get(i).m_iCharges != 0)
				return true;
		
		return false;
	}
}
