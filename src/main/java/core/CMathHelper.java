package core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * Geometry helpers. Several methods return or fill shared static vectors, so results are
 * overwritten by the next call and concurrent calls interfere.
 */
public class CMathHelper
{
	
	/**
	 * Inner non-static class, so every subclass instance needs an enclosing CMathHelper instance.
	 */
	public abstract class CPositionObj
	{
		abstract Vector2 GetPosition();
	}
	
	static float m_TMP_RotValues[] = new float[16];
	static Matrix4 m_TMP_RotMatrix = new Matrix4();
	
	// constant matrix
	public static Matrix4 m_Matrix4Idt = new Matrix4();
	
	static Vector2 m_TMP_OrthogonalPoint = new Vector2();

	/**
	 * Moves _fFrom by at most _fStep toward _fTowards and snaps once it is closer than a step. For
	 * example (0, 10, 3) gives 3 and (9, 10, 3) gives 10. _fStep is expected to be positive.
	 */
	static public float AdjustTowards( float _fFrom, float _fTowards, float _fStep)
	{
		float fDelta = _fTowards - _fFrom;

		if (Math.abs(fDelta) < _fStep)
		{
			_fFrom = _fTowards;
		}
		else
		{
			_fFrom += Math.signum(fDelta) * _fStep;
		}

		return _fFrom;
	}
	
	public static float Random(float _fMin, float _fMax)
	{
		return Lerp(_fMin, _fMax, (float)Math.random() );
	}
	
	/**
	 * The cast truncates toward zero rather than rounding.
	 */
	public static int Random(int _iMin, int _iMax)
	{
		return (int) Lerp(_iMin, _iMax, (float)Math.random() );
	}

	
	/*
	 * returns a value _fMin<=X<=_fMax
	 */
	public static float Clamp(float _fX, float _fMin, float _fMax)
	{
		if (_fX < _fMin) 
			return _fMin;
        if (_fX > _fMax) 
        	return _fMax;
        return _fX;
	}
	
	/*
	 * returns a value _iMin<=X<=_iMax
	 */
	public static int Clamp(int _iX, int _iMin, int _iMax)
	{
		if (_iX < _iMin) return _iMin;
        if (_iX > _iMax) return _iMax;
        return _iX;
	}
	
	/*
	 * Rounds _f1 to two decimal places
	 */
	public static float  Truncate(float _f1)
	{
		// For example 1.236 becomes 1.24. The float result is only the nearest representable
		// value.
		return (float) (Math.round(_f1 * 100.0) / 100.0);
	}
	
	/*
	 * Lerp between _f1 and _f2. _alpha between 0f and 1f
	 */
	public static float Lerp(float _f1, float _f2, float _alpha)
	{
		// _alpha is not clamped, so values outside 0..1 extrapolate past the endpoints.
		return _f1 * (1f - _alpha) + _f2 * _alpha;
	}
	
	/*
	 * Lerp between _v1 and _v2. _alpha between 0f and 1f
	 */
	public static void Lerp(Vector2 _v1, Vector2 _v2, float _alpha, Vector2 _Out)
	{
		_Out.x = _v1.x * (1f - _alpha) + _v2.x * _alpha;
		_Out.y = _v1.y * (1f - _alpha) + _v2.y * _alpha;
	}
	
	/*
	 * Lerp between two colors _c1 and _c2. _alpha between 0f and 1f
	 */
	public static void Lerp(Color _c1, Color _c2, float _alpha, Color _Out)
	{
		_Out.r = _c1.r * (1f - _alpha) + _c2.r * _alpha;
		_Out.g = _c1.g * (1f - _alpha) + _c2.g * _alpha;
		_Out.b = _c1.b * (1f - _alpha) + _c2.b * _alpha;
		_Out.a = _c1.a * (1f - _alpha) + _c2.a * _alpha;
	}
	
	/*
	 * Returns the point on the line that is closest to _OtherPoint
	 * _OtherPoint - point in question
	 */
	static Vector2 m_TMP_Direction = new Vector2();
	static Vector2 m_TMP_ClosestOnSegment = new Vector2();
	/**
	 * _LineDir need not be unit length, because the projection divides by its squared length. A
	 * zero _LineDir gives 0/0, so the result is NaN. The returned vector is shared and is
	 * overwritten by the next call.
	 */
	public static Vector2 GetOrthogonalPointOnLine(Vector2 _LinePoint, Vector2 _LineDir, Vector2 _OtherPoint)
	{
		// Example: point (0,0), direction (2,0), other point (3,5) gives 6/4 = 1.5, so the result
		// is (3,0).
		float fProjection = ( (_LineDir.x * (_OtherPoint.x - _LinePoint.x) + _LineDir.y * (_OtherPoint.y - _LinePoint.y)) / (_LineDir.x * _LineDir.x + _LineDir.y * _LineDir.y));
		
		m_TMP_OrthogonalPoint.set(_LinePoint);
		m_TMP_OrthogonalPoint.x += fProjection * _LineDir.x;
		m_TMP_OrthogonalPoint.y += fProjection * _LineDir.y;
		
	    return m_TMP_OrthogonalPoint;	
	}
	
	/*
	 * Turns the input vector in place into one that is orthogonal to it
	 */
	static public void GetOrthogonalVector(Vector2 _Vector)
	{
		// Rotates 90 degrees clockwise in a y-up frame: (1,0) becomes (0,-1).
		float fX = _Vector.x;
		_Vector.x	=	_Vector.y;
		_Vector.y	= - fX;
	}

	
	
	/* Get the closest point on a line-segment defined by PointA and PointB
	 * for a given PositionIn
	 */
	public static Vector2 GetClosestPointOnLineSegment(Vector2 _PointA, Vector2 _PointB, Vector2 _PositionIn)
	{
		// Calculate the shortest point on the line
		m_TMP_Direction.set(_PointA);
		m_TMP_Direction.sub(_PointB);
		// After this assignment the field refers to the same vector GetOrthogonalPointOnLine
		// returns, so both results share one object.
		m_TMP_ClosestOnSegment = GetOrthogonalPointOnLine(_PointA, m_TMP_Direction, _PositionIn);
		
		// Check to see if that point is between the two points defining the edge
		boolean bXBetween = (_PointA.x <= m_TMP_ClosestOnSegment.x && m_TMP_ClosestOnSegment.x <= _PointB.x ) || (_PointA.x >= m_TMP_ClosestOnSegment.x && m_TMP_ClosestOnSegment.x >= _PointB.x);
		// The projected point lies on the line, so checking each axis range is enough to tell
		// whether it lies within the segment.
		boolean bYBetween = (_PointA.y <= m_TMP_ClosestOnSegment.y && m_TMP_ClosestOnSegment.y <= _PointB.y ) || (_PointA.y >= m_TMP_ClosestOnSegment.y && m_TMP_ClosestOnSegment.y >= _PointB.y);

		
		// If _PointA equals _PointB the projection is NaN, every comparison fails, and the
		// endpoint branch is used.
		if( bXBetween && bYBetween )
			return m_TMP_ClosestOnSegment;
		else
		{
			// the closest point is outside the line segment so instead we use the closest of the endpoints
			float fDistA = _PointA.dst(_PositionIn);
			float fDistB = _PointB.dst(_PositionIn);
			
			// On equal distances _PointB wins.
			if( fDistA < fDistB )
				m_TMP_ClosestOnSegment.set( _PointA );
			else
				m_TMP_ClosestOnSegment.set( _PointB );
			
			return m_TMP_ClosestOnSegment;
		}
	}

	/**
	 * Translation comes from the last column, and each scale component is the length of one column
	 * of the upper 3x3. A zero-length column divides by zero below. The static buffers are shared
	 * across calls.
	 */
	public static void Decompose(Matrix4 _Matrix, Vector3 _Scale, Quaternion _Rotation, Vector3 _Position)
	{
		float Values[] = _Matrix.getValues();

		// translation:
		_Position.x	= Values[Matrix4.M03];
		_Position.y = Values[Matrix4.M13];
		_Position.z = Values[Matrix4.M23];

		// scale:
		_Scale.x = (float) Math.sqrt(Values[Matrix4.M00]*Values[Matrix4.M00] + Values[Matrix4.M10]*Values[Matrix4.M10] + Values[Matrix4.M20]*Values[Matrix4.M20]);
		_Scale.y = (float) Math.sqrt(Values[Matrix4.M01]*Values[Matrix4.M01] + Values[Matrix4.M11]*Values[Matrix4.M11] + Values[Matrix4.M21]*Values[Matrix4.M21]);
		_Scale.z = (float) Math.sqrt(Values[Matrix4.M02]*Values[Matrix4.M02] + Values[Matrix4.M12]*Values[Matrix4.M12] + Values[Matrix4.M22]*Values[Matrix4.M22]);

		// rotation:
		m_TMP_RotValues[Matrix4.M00]	= Values[Matrix4.M00] / _Scale.x;
		m_TMP_RotValues[Matrix4.M01]	= Values[Matrix4.M01] / _Scale.y;
		m_TMP_RotValues[Matrix4.M02]	= Values[Matrix4.M02] / _Scale.z;
		m_TMP_RotValues[Matrix4.M03]	= 0;
		m_TMP_RotValues[Matrix4.M10]	= Values[Matrix4.M10] / _Scale.x;
		m_TMP_RotValues[Matrix4.M11]	= Values[Matrix4.M11] / _Scale.y;
		m_TMP_RotValues[Matrix4.M12]	= Values[Matrix4.M12] / _Scale.z;
		m_TMP_RotValues[Matrix4.M13]	= 0;
		m_TMP_RotValues[Matrix4.M20]	= Values[Matrix4.M20] / _Scale.x;
		m_TMP_RotValues[Matrix4.M21]	= Values[Matrix4.M21] / _Scale.y;
		m_TMP_RotValues[Matrix4.M22]	= Values[Matrix4.M22] / _Scale.z;
		m_TMP_RotValues[Matrix4.M23]	= 1;

		// The rotation buffer holds the scale-free upper 3x3, which is what setFromMatrix reads.
		m_TMP_RotMatrix.set(m_TMP_RotValues);
		_Rotation.setFromMatrix(m_TMP_RotMatrix);
	}

	/**
	 * Strict comparisons, so rectangles that only touch along an edge do not overlap.
	 */
	public static boolean overlapRectangles( Rectangle r1,Rectangle r2 ) 
	{
		return r1.x < r2.x + r2.width && r1.x + r1.width > r2.x && r1.y < r2.y + r2.height
		&& r1.y + r1.height > r2.y;
	}

	/**
	 * Inclusive comparisons, so points on the border count as inside.
	 */
	public static boolean pointInRectangle( Rectangle r,Vector2 v ) 
	{
		return r.x <= v.x && r.x + r.width >= v.x && r.y <= v.y && r.y + r.height >= v.y;
	}
	
	public static boolean pointInRectangle( Rectangle r,float x,float y ) 
	{
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}
	
	/**
	 * Returns null for an empty list. On equal distances the earlier element is kept.
	 */
	public static <T extends CPositionObj> T GetClosest(ArrayList<T> _Collection, Vector2 _Position)
	{
		T Output = null;
		float fMinDist = Float.MAX_VALUE;
		
		int iNum = _Collection.size();
		for (int i=0; i<iNum; i++)
		{
			T ThisObject = _Collection.get(i);
			float fDist = ThisObject.GetPosition().dst(_Position);
			if (fDist < fMinDist)
			{
				Output = ThisObject;
				fMinDist = fDist;
			}
		}
		
		return Output;
	}
	
	/*
	 * Rotate a vector by radians _fRotation
	 */
	public static void RotateVector2(Vector2 _LogicPosition, float _fRotation)
	{
		// Positive angles rotate counterclockwise in a y-up frame: (1,0) by PI/2 gives about
		// (0,1).
		float fCos = (float) Math.cos(_fRotation);
		float fSin = (float) Math.sin(_fRotation);
		float fX = _LogicPosition.x * fCos - _LogicPosition.y * fSin;
		float fY = _LogicPosition.x * fSin + _LogicPosition.y * fCos;
		_LogicPosition.x = fX;
		_LogicPosition.y = fY;
	}
	
	/*
	 * Create a normal vector from a heading in radians
	 */
	public static void HeadingToVector2(float _fRotation, Vector2 _Direction)
	{
		_Direction.set(1,0);
		RotateVector2(_Direction, _fRotation);
	}
	
	/*
	 * Create an angle in radians from a vector
	 */
	public static float HeadingFromVector(Vector2 _Direction)
	{
		// Result lies in -PI..PI. A (0,0) vector yields 0.
		return (float) Math.atan2(_Direction.y, _Direction.x);
	}
	
	/*
	 * Modify _fRadian so that it is within a PI_to_PI range
	 */
	public static float ClipRadian(float _fRadian)
	{
		// Example: 4 becomes (4 + PI) % 2PI - PI, about -2.28. The remainder keeps the sign of
		// its dividend, so adding 2PI once more brings -4 to about 2.28 too.
		return (((_fRadian + (float)Math.PI) % ((float)Math.PI*2) + (float)Math.PI*2) % ((float)Math.PI*2)) - (float)Math.PI;
	}
	
	/*
	 * Get the relative delta of radian A to radian B
	 */
	public static float DeltaRadian(float _fRadianA, float _fRadianB)
	{
		// Example: A = 0.1 and B = -0.1 give 0.2.
		return ClipRadian(ClipRadian(_fRadianA) - ClipRadian(_fRadianB));
	}

	
	/*
	 * Gets the edge that is closest to _Position
	 */
	public static void GetClosestEdgeOfRectangle(Rectangle _Rectangle, Vector2 _Position, Vector2 _EdgeStart, Vector2 _EdgeEnd)
	{
		// Edges in order: along y, along y + height, along x, along x + width. On ties the earlier
		// edge is kept. The outputs receive copies of the corner values.
		ArrayList<Vector2> LineStartPoints = new ArrayList<Vector2>();
		ArrayList<Vector2> LineEndPoints = new ArrayList<Vector2>();
		
		LineStartPoints.add( new Vector2(_Rectangle.getX(), _Rectangle.getY()));
		LineEndPoints.add( new Vector2(_Rectangle.getX() + _Rectangle.width, _Rectangle.getY()));

		LineStartPoints.add( new Vector2(_Rectangle.getX(), _Rectangle.getY() + _Rectangle.height));
		LineEndPoints.add( new Vector2(_Rectangle.getX() + _Rectangle.width, _Rectangle.getY() + _Rectangle.height));

		LineStartPoints.add( new Vector2(_Rectangle.getX(), _Rectangle.getY()));
		LineEndPoints.add( new Vector2(_Rectangle.getX(), _Rectangle.getY() +  _Rectangle.height));

		LineStartPoints.add( new Vector2(_Rectangle.getX() + _Rectangle.width, _Rectangle.getY()));
		LineEndPoints.add( new Vector2(_Rectangle.getX() + _Rectangle.width, _Rectangle.getY() + _Rectangle.height));
		
		Vector2	PointOnFrame = new Vector2();
		float	fMinDistToLine = Float.MAX_VALUE;
		
		for (int i=0; i<4; i++)
		{
			Vector2 EdgeStart = LineStartPoints.get(i);
			Vector2 EdgeEnd = LineEndPoints.get(i);
			
			// Copied out because GetClosestPointOnLineSegment returns a shared vector.
			PointOnFrame.set( GetClosestPointOnLineSegment(EdgeStart, EdgeEnd, _Position) );
			
			float fDist = _Position.dst(PointOnFrame);
			if (fDist < fMinDistToLine)
			{
				fMinDistToLine = fDist;
				
				// update edge
				_EdgeStart.set(EdgeStart);
				_EdgeEnd.set(EdgeEnd);
			}
		}
	}
	
	/**
	 * Cosine ease-in-out: 0 maps to 0, 0.25 to about 0.146, 0.5 to 0.5 and 1 to 1.
	 */
	public static float Dampen(float _fRatio)
	{
		return 1f-0.5f*((float)Math.cos(Math.PI*(double)_fRatio)+1f);
	}

	/**
	 * Each axis lies within the rectangle's own x..x+width and y..y+height span.
	 */
	public static void GetRandomPositionInRectangle(Rectangle _Rectangle, Vector2 _OutPos)
	{
		_OutPos.x = _Rectangle.x + CMathHelper.Random(0f, _Rectangle.width);
		_OutPos.y = _Rectangle.y + CMathHelper.Random(0f, _Rectangle.height);
	}
}
