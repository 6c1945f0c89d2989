/*
 * Treats the item's world points as a polyline and answers position and rotation queries on it in
 * simulation units, converting each point as it is read. DeterminePathPosByPathRatio maps a ratio
 * of the total length to a segment index and a ratio on that segment, storing them in shared
 * holders that the position and rotation queries then read. Most results are shared scratch
 * vectors, overwritten by the next call, so callers must copy them to keep them. GetYFromX
 * interpolates height over x along the points.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;

import core.CConvertUnits;
import core.CDebug;
import core.CMathHelper;

import game.item.CPathItem;

import java.util.ArrayList;

public class CObjectPath extends CObject 
{
	/**
	 * Scratch values reused across calls, so no per-call allocation is made.
	 */
	Vector2 m_TMP_PointResult = new Vector2();
	Vector2 m_TMP_GlobalPositionResult = new Vector2();
	Vector2 m_TMP_SegmentStartPos = new Vector2();
	Vector2 m_TMP_SegmentEndPos = new Vector2();
	/**
	 * Written by DeterminePathPosByPathRatio and read later by GetLocalRotationByRatio.
	 */
	IntWrap m_TMP_iSegmentIndex = new IntWrap();
	FloatWrap m_TMP_fSegmentRatio = new FloatWrap();
	Vector2 m_TMP_SegmentDirection = new Vector2();
	
	public CPathItem m_GamePath;
	
	public CObjectPath(CPathItem _Listener)
	{
		super(_Listener);
		
		m_GamePath = _Listener;
		
		// Only a message is printed; construction goes on with the short path.
		if (GetNumPoints() < 2)
		{
			System.out.println("Path " + _Listener.m_sName + "has less than 2 points!?");
		}
	}
	public int GetNumPoints()
	{
		return m_GamePath.m_WorldPoints.size();
	}
	public Vector2 GetPoint(int i)
	{
		// Copies the point into the scratch vector before converting it in place, so the item's
		// point stays in world units.
		m_TMP_PointResult.set(m_GamePath.m_WorldPoints.get(i));
		CConvertUnits.ToSimUnits(m_TMP_PointResult);
		return m_TMP_PointResult;
	}
	public Vector2 GetStart()
	{
		return GetPoint(0);
	}
	public Vector2 GetEnd()
	{
		return GetPoint(GetNumPoints()-1);
	}
	@Override
	public void GetDebugVertices(ArrayList<Vector2> _List) 
	{
		super.GetDebugVertices(_List);
		
		int iNum = GetNumPoints();
		for (int i = 0; i < iNum; ++i)
		{
			// Copied because GetPoint returns the same vector on every call.
			_List.add(GetPoint(i).cpy());
		}
	}
	public static boolean Contains(Vector2 _PointA, Vector2 _PointB, float _fX)
	{
		// Inclusive and independent of point order: A.x=5, B.x=2, x=3 satisfies the second clause.
		return ((_PointA.x <= _fX && _fX <= _PointB.x) || (_PointA.x >= _fX && _fX >= _PointB.x));
		
	}
	public boolean Contains(float _fX)
	{
		// The start is copied into a separate vector because GetEnd overwrites the one GetPoint
		// returns.
		return Contains(m_TMP_SegmentStartPos.set(GetStart()), GetEnd(), _fX);
	}
	public float GetYFromX(float _fX)
	{
		if (Contains(_fX))
		{
			int iIndex = 0;
			
			// GetPoint reuses one vector, so the first point of each pair is copied.
			while (Contains(m_TMP_SegmentStartPos.set(GetPoint(iIndex)), GetPoint(iIndex + 1), _fX) == false)
			{
				iIndex++;
			}
			Vector2 PointA = m_TMP_SegmentStartPos.set(GetPoint(iIndex));
			Vector2 PointB = GetPoint(iIndex + 1);
			
			// With A=(0,0), B=(4,2) and x=1 the ratio is 0.25, giving y=0.5.
			float fRatio = (_fX - PointA.x) / (PointB.x - PointA.x);
			return CMathHelper.Lerp(PointA.y, PointB.y, fRatio);
		}
		// Float.MIN_VALUE is the smallest positive float, returned when x lies outside the span
		// from start to end.
		return Float.MIN_VALUE;
	}
	public float GetSegmentLength(int _iSegmentStartIndex)
	{
		float fResult;
		
		// An index without a following point reports an error and counts as length 0.
		if (_iSegmentStartIndex + 1 >= m_GamePath.m_WorldPoints.size())
		{
			CDebug.ShowDebugMessage(false, "Error", "Asking path for invalid segment!");
			fResult = 0;
		}
		else
		{
			float fGameLength = m_GamePath.m_WorldPoints.get(_iSegmentStartIndex).dst(m_GamePath.m_WorldPoints.get(_iSegmentStartIndex + 1));
			fResult = CConvertUnits.ToSimUnits(fGameLength);
		}
		return fResult;
	}
	public float GetLength()
	{
		float fLength = 0;
		
		for (int i = 0; i < m_GamePath.m_WorldPoints.size()-1; ++i)
		{
			fLength += GetSegmentLength(i);
		}
		return fLength;
	}
	public Vector2 GetGlobalPositionFromStartByRatio(float _fRatio)
	{
		m_TMP_GlobalPositionResult.set(GetStart());
		
		DeterminePathPosByPathRatio(_fRatio, m_TMP_iSegmentIndex, m_TMP_fSegmentRatio);
		
		m_TMP_SegmentStartPos.set(GetPoint(m_TMP_iSegmentIndex.x));
		m_TMP_SegmentEndPos.set(GetPoint(m_TMP_iSegmentIndex.x + 1));
		
		CMathHelper.Lerp(m_TMP_SegmentStartPos, m_TMP_SegmentEndPos, m_TMP_fSegmentRatio.f, m_TMP_GlobalPositionResult);
		return m_TMP_GlobalPositionResult;
	}
	public void DeterminePathPosByPathRatio(float _fRatioOnPath, IntWrap _OutSegmentIndex, FloatWrap _OutRatioOnSegment)
	{
		final float fDefaultRatio = 0.0f;
		if (_fRatioOnPath < 0.0f || _fRatioOnPath > 1.0f)
		{
			// Out-of-range ratios only report; both output holders keep their previous values.
			CDebug.ShowDebugMessage(false, "Error", "GetLocalOffsetFromStartByRatio() called for invalid ratio: " + _fRatioOnPath);
		}
		else
		{
			float fLength = GetLength();
			float fLengthToGo = _fRatioOnPath * fLength;
			
			// Walks segments subtracting their lengths: lengths 3 and 5 at ratio 0.5 give 4 to go,
			// 1 left after the first, so segment 1 at ratio 0.2.
			if (_fRatioOnPath < 1.0f)
			{
				for (int i = 0; i < m_GamePath.m_WorldPoints.size()-1; ++i)
				{
						float fSegmentLength = GetSegmentLength(i);
						
						if (fSegmentLength < fLengthToGo)
						{
							fLengthToGo -= fSegmentLength;
							continue;
						}
						else
						{
							_OutSegmentIndex.x = i;
							// A zero-length segment yields ratio 0 instead of dividing by zero.
							_OutRatioOnSegment.f = (fSegmentLength != 0.0f) ? (fLengthToGo / fSegmentLength) : fDefaultRatio;
							return;
						}
				}
			}
			// Reached for ratio 1 or when the walk ends without a match; points at the end of the
			// last segment.
			_OutSegmentIndex.x = m_GamePath.m_WorldPoints.size() - 2;
			_OutRatioOnSegment.f = 1.0f;
		}
	}
	public Vector2 GetLocalOffsetFromStartByRatio(float _fRatio)
	{
		Vector2 Global = GetGlobalPositionFromStartByRatio(_fRatio);
		// Subtracts in place on the scratch result, leaving the offset of the ratio position from
		// the start.
		return Global.sub(GetStart());
	}
	/**
	 *  determines the rotation changed from the start on (at the path position specified by the ratio).
	 *  This is the relative rotation delta between the start segment orientation and the ratio segment orientation. 
	 */
	public float GetLocalRotationDeltaFromStartByRatio(float _fRatio)
	{
		DeterminePathPosByPathRatio(_fRatio, m_TMP_iSegmentIndex, m_TMP_fSegmentRatio);
		
		// The reference heading is always that of the first segment.
		m_TMP_SegmentDirection.set(GetPoint(1)).sub(GetPoint(0));
		float fStartSegmentRotation = CMathHelper.HeadingFromVector(m_TMP_SegmentDirection);
		
		float fRatioSegmentRotation = GetLocalRotationByRatio(_fRatio);
		
		return CMathHelper.DeltaRadian(fRatioSegmentRotation, fStartSegmentRotation);
	}
	// uses the segment index determined by the last DeterminePathPosByPathRatio() call
	public float GetLocalRotationByRatio(float _fRatio)
	{
		m_TMP_SegmentDirection.set(GetPoint(m_TMP_iSegmentIndex.x+1)).sub(GetPoint(m_TMP_iSegmentIndex.x));
		float fRatioSegmentRotation = CMathHelper.HeadingFromVector(m_TMP_SegmentDirection);
		
		
		return fRatioSegmentRotation;
	}
	
	/**
	 * Mutable holders that let DeterminePathPosByPathRatio return two values through its
	 * parameters.
	 */
	class FloatWrap
	{
		float f = 0;
	}
	class IntWrap
	{
		int x = 0;
	}
}
