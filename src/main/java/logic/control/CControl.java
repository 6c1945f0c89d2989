/*
 * Base control for one creature: it holds the creature, does nothing per update, and builds a
 * multi-line debug string from the creature's state, action and position.
 */
package logic.control;

import logic.CLogicLevel;
import logic.creature.CCreature;

public class CControl
{
	public CCreature GetCreature()
	{
		return m_Creature;
	}
	
	CCreature m_Creature;

	public CControl(CCreature _Creature)
	{
		m_Creature = _Creature;
	}

	public void Update(float _fTimeDelta, CLogicLevel _LogicLevel)
	{
		
	}

	public String GetDebugInfo()
	{
		String sDebugInfo = "";

		sDebugInfo += "CreatureState: ";
		sDebugInfo += m_Creature.m_CreatureState.m_sDebugName;
		sDebugInfo += "\n";

		sDebugInfo += "Facing Direction: ";
		sDebugInfo += m_Creature.m_CreatureState.m_FacingDirection;
		sDebugInfo += "\n";

		sDebugInfo += "AnimationName: ";
		// Shows None when the creature has no current action, since the animation name is then
		// null.
		sDebugInfo += (m_Creature.GetActionAnimationName() == null) ? "None" : m_Creature.GetActionAnimationName();
		sDebugInfo += "\n";

		sDebugInfo += "Position: (";
		// The position is read through the creature's GetPosition and written as x/y.
		sDebugInfo += m_Creature.GetPosition().x;
		sDebugInfo += "/";
		sDebugInfo += m_Creature.GetPosition().y;
		sDebugInfo += ")\n";
		
		return sDebugInfo;
	}

}
