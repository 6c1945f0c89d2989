/*
 * A climbable path object: it marks itself with the Climbable dynamic handle type, offers a handle
 * at the path point nearest a query, and moves a climber along the path.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import game.item.CPathItem;

import logic.CLogicDefinitions;

public class CObjectLadder extends CPhysicsObjectPath implements IClimbable {

	float m_fStepDistance = 0.2f;
	
	Vector2 m_TMP_LocalPoint = new Vector2();
	CHandle m_TMP_AccessOutput = new CHandle(Vector2.Zero);
	Vector2 m_TMP_JointEnd = new Vector2();
	Vector2 m_TMP_NormDirToJointEnd = new Vector2();

	public CObjectLadder(CPathItem _Listener, World _World) {
		super(_Listener, _World);
        m_DynamicHandleType = CHandle.EHandleType.Climbable;
	}

    @Override
    public CHandle GetClosestDynamicHandle(CHandle.EHandleType _Type, Vector2 _WorldPosition) {
        // Only Climbable queries get a handle; one shared handle is reused, so each call
        // overwrites the previous result.
        if (_Type!=CHandle.EHandleType.Climbable) return null;

        m_TMP_Handle.m_Body = m_Body;
        GetClosestPoint(_WorldPosition, m_TMP_Handle.m_LocalOffset);
        return m_TMP_Handle;
    }

	@Override
	public void Climb(Vector2 _InOutPosition, CLogicDefinitions.EDirection _Direction, float _fDistance) {
        System.out.println(_Direction);
		// Down becomes a negative distance along the path; any other direction advances forward.
		AdvanceOnPath(_InOutPosition, (_Direction == CLogicDefinitions.EDirection.kDown) ? _fDistance * -1.f : _fDistance);
	}	
}
