/*
 * Static Box2D chain body built from a path item's points converted to simulation units, with
 * queries for moving along it. Reset rebuilds the points and recreates the body, destroying any
 * previous one. GetClosestPoint projects a position onto the nearest segment, and AdvanceOnPath
 * walks from there segment by segment. Segment queries share one scratch CSegment that the next
 * GetSegment call overwrites.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.World;

import core.CConvertUnits;
import core.CMathHelper;

import game.item.CPathItem;

public class CPhysicsObjectPath extends CPhysicsObject
{
	public class CSegment
	{
		public Vector2 m_Start = new Vector2();
		public Vector2 m_End = new Vector2();
	}
	
	
	public int m_iNumPoints;
	public int m_iNumSegments;
	public Vector2[] m_LogicPoints;
	Vector2 m_TMP_ClosestOrthogonalPoint = new Vector2();
	Vector2 m_TMP_Test = new Vector2();
	Vector2 m_TMP_PositionOnPath = new Vector2();
	Vector2 m_TMP_SegmentEnd = new Vector2();
	public CSegment m_TMP_Segment = new CSegment();
	
	CPathItem m_PathItem;
	World m_World;
	
	
	/**
	 * Returns the first path point as the array element itself; valid only after Reset has built
	 * the array.
	 */
	@Override
	public Vector2 GetPosition()
	{
		return m_LogicPoints[0];
	}

	
	public CPhysicsObjectPath(CPathItem _PathItem, World _World)
	{
		super(_PathItem);
		
		m_PathItem = _PathItem;
		m_World = _World;
	}
	
	
	@Override
	public void Reset()
	{
		super.Reset();
		
		m_iNumPoints = m_PathItem.m_WorldPoints.size();
		// n points give n - 1 segments.
		m_iNumSegments = m_iNumPoints - 1;
		
		m_LogicPoints = new Vector2[m_iNumPoints];
		
		for (int i = 0; i < m_iNumPoints; ++i)
		{
			// Copied before the in-place conversion so the item's own points keep their original
			// units.
			m_LogicPoints[i] = m_PathItem.m_WorldPoints.get(i).cpy();
			CConvertUnits.ToSimUnits(m_LogicPoints[i]);
		}
		
		ChainShape Shape = new ChainShape();
		Shape.createChain(m_LogicPoints);
		
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		
		// Reset can run more than once; the old body is destroyed so the world does not keep a
		// stale chain.
		if (m_Body != null)
			m_World.destroyBody(m_Body);
		m_Body = m_World.createBody(def);
		m_Body.createFixture(Shape, 0);
		// The fixture holds its own copy of the chain.
		Shape.dispose();
		
		m_Body.setUserData(this);
	}
	
	
	// return index of segment that contains the closest point
	public int GetClosestPoint(Vector2 _PositionIn, Vector2 _PositionOut)
	{
		// Strict less-than keeps the earlier segment on ties; with no segments the result is -1
		// and _PositionOut is left unchanged.
		float fMinDistance = Float.MAX_VALUE;
		int iSegmentIndex = -1;
		
		for (int i = 0; i < m_iNumSegments; ++i)
		{
			CSegment Segment = GetSegment(i);
			m_TMP_ClosestOrthogonalPoint.set(CMathHelper.GetClosestPointOnLineSegment(Segment.m_Start, Segment.m_End, _PositionIn));
			float fDistance = m_TMP_ClosestOrthogonalPoint.dst(_PositionIn);
			if (fDistance < fMinDistance)
			{
				_PositionOut.set(m_TMP_ClosestOrthogonalPoint);
				fMinDistance = fDistance;
				iSegmentIndex = i;
			}
		}
		
		return iSegmentIndex;
	}
	
	
	/**
	 * Snaps the position onto the path first, then advances from the segment it landed on.
	 */
	void AdvanceOnPath(Vector2 _InOutPosition, float _fDistance)
	{
		int iSegmentIndex = GetClosestPoint(_InOutPosition, m_TMP_Test);
		_InOutPosition.set(m_TMP_Test);
		
		AdvanceOnPath(_InOutPosition, iSegmentIndex, _fDistance);
	}
	

	// moves along the path; a negative distance moves towards the first point
	void AdvanceOnPath(Vector2 _InOutPosition, int _iPresentSegment, float _fDistance)
	{
		boolean bUpwards;
		if (_fDistance > 0)
			bUpwards = true;
		else
			bUpwards = false;
		float fDistanceToTravel = Math.abs(_fDistance);
		
		
		do
		{
			CSegment MySegment = GetSegment(_iPresentSegment);
			// Copied so the in-place scaling below does not alter the shared segment.
			if (bUpwards)
				m_TMP_SegmentEnd.set(MySegment.m_End);
			else
				m_TMP_SegmentEnd.set(MySegment.m_Start);
			
			float fDistanceToEnd = m_TMP_SegmentEnd.dst(_InOutPosition);
			
			// Reaching the end exactly also moves on, so a zero step never divides zero by zero.
			if (fDistanceToEnd <= fDistanceToTravel)
			{
				fDistanceToTravel -= fDistanceToEnd;

				if (bUpwards)
					++_iPresentSegment;
				else
					--_iPresentSegment;
				
				_InOutPosition.set(m_TMP_SegmentEnd);
			}
			else
			{
				// Example: end 4 units away and 1 unit to travel gives a ratio of 0.25, so the new
				// position is 0.75 * position + 0.25 * end, one unit along the segment.
				float fRatio = fDistanceToTravel / fDistanceToEnd;
				_InOutPosition.scl(1 - fRatio);
				m_TMP_SegmentEnd.scl(fRatio);
				_InOutPosition.add(m_TMP_SegmentEnd);
				
				return;
			}
		}
		while (_iPresentSegment >= 0 && _iPresentSegment <= m_iNumSegments - 1);
	}
	
	
	/**
	 * Returns the shared m_TMP_Segment, so its points change on each call; an index past the last
	 * segment prints a message and returns null.
	 */
	public CSegment GetSegment(int _iIndex)
	{
		if (_iIndex > m_iNumSegments - 1)
		{
			System.out.println("Segment index out of range!");
			return null;
		}
		else
		{
			m_TMP_Segment.m_Start.set(m_LogicPoints[_iIndex]);
			m_TMP_Segment.m_End.set(m_LogicPoints[_iIndex + 1]);
			return m_TMP_Segment;
		}
	}
}
