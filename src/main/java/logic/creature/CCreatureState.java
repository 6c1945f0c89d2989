package logic.creature;

import logic.CLogicDefinitions;

public abstract class CCreatureState
{
	public 	boolean 		m_bAlive 			= true;
	public	boolean			m_bHidden			= false;
	public	CLogicDefinitions.EDirection		m_FacingDirection 	= CLogicDefinitions.EDirection.kLeft;
	public  String          m_sIdleAnim         = null;
	public 	String 			m_sDebugName 		= null;

	protected CCreature		m_Creature;		// pointer back to the creature

	public CCreatureState(CCreature _clPlayer)
	{
		m_Creature = _clPlayer;
		m_bAlive = true;
		
		// Set facing direction to direction of last state for keeping continuity ...
		if (_clPlayer.m_CreatureState != null)
			m_FacingDirection = _clPlayer.m_CreatureState.m_FacingDirection;
	}

	public CCreatureState Update(float _fTimeDelta)
	{
		return null;
	}
}
