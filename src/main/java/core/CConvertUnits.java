/*
 * Converts between simulation units and display units using one global ratio held in static
 * fields, which defaults to 20 display units per simulation unit. The scalar overloads return a
 * new value, while the Vector2, Vector3 and Rectangle overloads scale their argument in place.
 * TouchPositionToLogicPosition chains camera unprojection with this conversion.
 */
package core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CConvertUnits {
	private final static float DEFAULT_DISPLAY_UNITS_PER_SIM_UNIT = 20;

	/**
	 * Holds display units per simulation unit; multiplying a simulation value by it gives display
	 * units.
	 */
	private static float _displayUnitsToSimUnitsRatio = DEFAULT_DISPLAY_UNITS_PER_SIM_UNIT;
	/**
	 * This is the reciprocal of the ratio above. For example, 1/20 = 0.05, so 40 display units
	 * become 2 simulation units.
	 */
	private static float _simUnitsToDisplayUnitsRatio = 1 / DEFAULT_DISPLAY_UNITS_PER_SIM_UNIT;

	/**
	 * Both fields are set together so they stay reciprocals; passing zero makes the second one
	 * infinite.
	 */
	public static void SetDisplayUnitToSimUnitRatio(float displayUnitsPerSimUnit)
	{
		_displayUnitsToSimUnitsRatio = displayUnitsPerSimUnit;
		_simUnitsToDisplayUnitsRatio = 1 / displayUnitsPerSimUnit;
	}

	public static float ToDisplayUnits(float simUnits) {
		return simUnits * _displayUnitsToSimUnitsRatio;
	}
	
	public static float ToDisplayUnits(int simUnits) {
		return (float)simUnits * _displayUnitsToSimUnitsRatio;
	}
	
	public static void ToDisplayUnits(Vector2 simUnits) {
		simUnits.scl(_displayUnitsToSimUnitsRatio);
	}
	
	public static void ToDisplayUnits(Vector3 simUnits) {
		simUnits.scl(_displayUnitsToSimUnitsRatio);
	}

	public static float ToSimUnits(float displayUnits) {
		return displayUnits * _simUnitsToDisplayUnitsRatio;
	}
	
	public static float ToSimUnits(double displayUnits) {
		return (float)displayUnits * _simUnitsToDisplayUnitsRatio;
	}
	
	public static float ToSimUnits(int displayUnits) {
		return (float)displayUnits * _simUnitsToDisplayUnitsRatio;
	}

	public static void ToSimUnits(Vector2 displayUnits) {
		displayUnits.scl(_simUnitsToDisplayUnitsRatio);
	}
	
	public static void ToSimUnits(Vector3 displayUnits) {
		displayUnits.scl(_simUnitsToDisplayUnitsRatio);
	}
	
	/**
	 * Position and size are scaled alike, so the rectangle's origin moves as well.
	 */
	public static void ToSimUnits(Rectangle _Rect)
	{
		_Rect.x = ToSimUnits(_Rect.x);
		_Rect.y = ToSimUnits(_Rect.y);
		_Rect.width = ToSimUnits(_Rect.width);
		_Rect.height = ToSimUnits(_Rect.height);
	}
	
	public static void ToDisplayUnits(Rectangle _Rect)
	{
		_Rect.x = ToDisplayUnits(_Rect.x);
		_Rect.y = ToDisplayUnits(_Rect.y); 
		_Rect.width = ToDisplayUnits(_Rect.width);
		_Rect.height = ToDisplayUnits(_Rect.height);
	}

	/**
	 * Overwrites the screen point in place. unproject maps window coordinates through the
	 * orthographic camera into world coordinates, and the result is then divided by the ratio.
	 * With the default ratio of 20, a world point (100, 60) becomes (5, 3).
	 */
	public static void TouchPositionToLogicPosition(Vector2 _ScreenPosition, OrthographicCamera _Camera)
	{
		Vector3 WindowPoint = new Vector3(_ScreenPosition.x, _ScreenPosition.y, 0);
		_Camera.unproject(WindowPoint);
		_ScreenPosition.x = WindowPoint.x;
		_ScreenPosition.y = WindowPoint.y;
		ToSimUnits(_ScreenPosition);
	}
}
