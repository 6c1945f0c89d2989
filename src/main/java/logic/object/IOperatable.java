/*
 * Operable objects give out joint handles by type and position; the interface field is static, so
 * one temporary handle is shared by all of them.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;

/**
 *	IOperatable Operable Object
 * 
 */
public interface IOperatable 
{
	CHandle m_TMP_Handle = new CHandle(Vector2.Zero);
	//
	public CHandle GetClosestDynamicHandle(CHandle.EHandleType _Type, Vector2 _Position);
}
