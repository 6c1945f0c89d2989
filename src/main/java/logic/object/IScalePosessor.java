/*
 * Implemented by objects whose two-axis scale can be read and replaced.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;

public interface IScalePosessor
{
	public Vector2 GetScale();
	public void SetScale(Vector2 _Scale);
}
