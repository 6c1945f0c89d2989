/*
 * Logic object backed by a Box2D body: position reads and writes go through the body, and Init
 * gives every fixture a collision filter chosen by IsOperatable. m_Body must exist before Init or
 * GetPosition runs.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

import core.CPhysicsFactory;

import game.item.CItem;

import logic.CLogicLevel;

public class CPhysicsObject extends CObject
{
	public Body m_Body;
	
	
	Vector2 m_TMP_Pos = new Vector2();
	
	
	public CPhysicsObject(CItem _GameItem)
	{
		super(_GameItem);
	}
	
	
	/**
	 * Returns the shared scratch vector, so callers must copy it before the next call.
	 */
	@Override
	public Vector2 GetPosition()
	{
		m_TMP_Pos.set(m_Body.getPosition());
		return m_TMP_Pos;
	}
	@Override
	public void SetPosition(Vector2 _Position)
	{
		// Keeps the body's current rotation, and does nothing when no body exists yet.
		if (m_Body != null)
			m_Body.setTransform(_Position, m_Body.getTransform().getRotation());
	}
	
	
	@Override
	public void Init(CLogicLevel _Level)
	{
		super.Init(_Level);
		
		Filter MyFilter;
		if (!IsOperatable())
			MyFilter = CPhysicsFactory.m_PskFilter_Solid;
		else
			MyFilter = CPhysicsFactory.m_PskFilter_Operatable;
		
		
		Array<Fixture> Fixtures = m_Body.getFixtureList();
		int iNum = Fixtures.size;
		for (int i = 0; i < iNum; ++i)
			Fixtures.get(i).setFilterData(MyFilter);
	}
	
	
	@Override
	public String GetDebugInfo()
	{
		String sParentString = super.GetDebugInfo();
		
		if (m_Body.getFixtureList().size > 0)
		{
			sParentString += "FirstFixtureFilter: ";
		}
		
		return sParentString;
	}
}
