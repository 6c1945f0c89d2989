/*
 * Joins two linked level objects with a Box2D joint configured from a joint item. Reset builds the
 * joint definition from the item's settings, and Init, which must follow Reset, finds the two
 * linked objects, picks or builds a handle on each at the item's position, and attaches them. Kill
 * destroys the joint by resetting the first handle, which also clears the second.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import core.CConvertUnits;
import core.CDebug;

import game.item.CJointItem;

import java.util.ArrayList;

import logic.CLogicLevel;

public class CJointObject extends CObject {

    JointDef m_JointDef;
    CHandle m_HandleA = null;
    CHandle m_HandleB = null;
    World m_World = null;
    CJointItem m_Listener;

    public CJointObject(World _World, CJointItem _Listener) {
        super(_Listener);
        m_Listener = _Listener;
        m_World = _World;
    }

    @Override
    public void Reset() {
        super.Reset();

        // Only the distance and revolute types build a definition; Attach falls back to its
        // standard distance definition while m_JointDef is null.
        switch (m_Listener.m_JointType) {
            case kDistance: {
                DistanceJointDef JointDef = new DistanceJointDef();

                JointDef.collideConnected = m_Listener.m_bCollideConnected;

                JointDef.dampingRatio = m_Listener.m_fDampingRatio;
                JointDef.frequencyHz = m_Listener.m_fFrequencyHz;
                // Length 0 makes the joint pull both anchors together; Attach keeps this length
                // across initialize.
                JointDef.length = 0.f;

                m_JointDef = JointDef;
            }
            break;
            case kRevolute: {
                RevoluteJointDef JointDef = new RevoluteJointDef();

                JointDef.collideConnected = m_Listener.m_bCollideConnected;

                JointDef.enableLimit = m_Listener.m_bEnableLimit;
                // The item stores limits as whole degrees and Box2D expects radians, so 90 becomes
                // about 1.571.
                JointDef.lowerAngle = (float) Math.toRadians(m_Listener.m_iLowerAngle);
                JointDef.upperAngle = (float) Math.toRadians(m_Listener.m_iUpperAngle);

                m_JointDef = JointDef;
            }
            break;
        }
    }

    @Override
    public void Init(CLogicLevel _Level) {
        super.Init(_Level);
        ArrayList<CObject> Links = _Level.RetrieveLinkedLogicObjects(m_Listener.m_ItemLinks);
        // Only the first two linked objects are used; with fewer than two, no joint is built.
        if (Links.size()<2) {
            CDebug.ShowDebugMessage(false, "Error",
                    "Joint '" + m_Listener.m_sName + "' could not determine joint Body.");
        }
        else {
            CObject Object1 = Links.get(0);
            CObject Object2 = Links.get(1);
            if (Object1==null || Object2==null) {
                CDebug.ShowDebugMessage(false, "Error",
                        "Could not retrieve Object for Joint " + m_Listener.m_sName);
                return;
            }
            // Converts the item's position in place, and LogicJointPosition aliases that same
            // vector.
            CConvertUnits.ToSimUnits(m_Listener.m_Position);
            Vector2 LogicJointPosition = m_Listener.m_Position;

            // A linked handle is used as is; for any other object, a new handle copies its closest
            // EditorJointEnforced handle and takes the joint position in that body's local frame
            // as offset, e.g. body at (2,0) without rotation and joint at (3,1) give offset (1,1).
            if (Object1 instanceof CHandle) m_HandleA = (CHandle) Object1;
            else {
                m_HandleA = new CHandle(m_Listener.m_Position);
                m_HandleA.set(Object1.GetClosestHandle(CHandle.EHandleType.EditorJointEnforced, LogicJointPosition));
                m_HandleA.m_LocalOffset.set(m_HandleA.m_Body.getLocalPoint(LogicJointPosition.cpy()));
            }
            if (Object2 instanceof CHandle) m_HandleB = (CHandle) Object2;
            else {
                m_HandleB = new CHandle(Vector2.Zero);
                m_HandleB.set(Object2.GetClosestHandle(CHandle.EHandleType.EditorJointEnforced, LogicJointPosition));
                m_HandleB.m_LocalOffset.set(m_HandleB.m_Body.getLocalPoint(LogicJointPosition.cpy()));
            }
            // When both handles were built here, both anchors resolve to the joint position, so
            // the revolute distance check in Attach passes.
            m_HandleA.Attach(m_HandleB, m_JointDef);//Attach -> Link Bodies
        }
    }

    @Override
    public String GetDebugInfo() {
        return "";
    }

    /**
     * Resetting handle A destroys the joint and clears handle B's references too.
     */
    public void Kill() {
        if (m_HandleA != null) {
            m_HandleA.Reset();
        }
        else {
            CDebug.ShowDebugMessage(false, "Error", "Trying to kill dead joint.");
        }
    }
}
