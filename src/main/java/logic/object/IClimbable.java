/*
 * Operable object that also takes a climb request with an in-out position, a direction and a
 * distance.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;

import logic.CLogicDefinitions;

public interface IClimbable extends IOperatable
{
	public void Climb(Vector2 _InOutPosition, CLogicDefinitions.EDirection _Direction, float _fDistance);
}
