/*
 * Represents a point on an object's physics body where another handle can be joined, and links two
 * such handles with a Box2D joint. A handle's world position comes from its body and a local
 * offset, or from its parent object's position and rotation while no body is set. Attach builds
 * the joint and stores it, with a back-reference, on both handles; Reset destroys it and clears
 * both sides. Compatibles are resolved from item links in Init, which needs the level's logic
 * objects to exist already.
 */
package logic.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import core.CConvertUnits;
import core.CDebug;
import core.CMathHelper;

import game.item.CItemHandle;
import game.item.CItemLink;
import game.item.CXMLHelper;

import java.util.ArrayList;

import logic.CLogicLayer;
import logic.CLogicLevel;

public class CHandle extends CObject {

    /**
     * Kinds of handle; lookups such as GetClosestStaticHandle match one of these by exact
     * equality.
     */
    public enum EHandleType {
        None("None"),
        Pickable("Pickable"),
        Climbable("Climbable"),
        Attachable("Attachable"),
        EditorJointEnforced("Enforced")
        ;

        /**
         * Maps 0 to 4 onto the constants in declaration order; any other value yields null, so
         * callers must check the result.
         */
        public static EHandleType FromValue(int _iValue) {
            switch (_iValue) {
                case 0: return None;
                case 1: return Pickable;
                case 2: return Climbable;
                case 3: return Attachable;
                case 4: return EditorJointEnforced;
            }
            return null;
        }

        public String GetDebugName() {
            return m_sDebugName;
        }

        String m_sDebugName;

        EHandleType(String _sDebugName) {
            m_sDebugName = _sDebugName;
        }
    }

    @Override
    public Vector2 GetPosition() {
        if (m_LocalOffset==null) {
            CDebug.ShowDebugMessage(true, "Error", "Local offset is null for Handle " + GetName());
        }
        // With a body, the offset is body-local and follows the body's transform; without one, it
        // is rotated by the parent's rotation and added to the parent's position, e.g. offset
        // (1,0) with the parent at (2,3) and rotation 0 gives (3,3).
        if (m_Body!=null) {
            m_LogicPosition.set(m_Body.getWorldPoint(m_LocalOffset));
        }
        else {
            m_LogicPosition.set(m_LocalOffset);
            CMathHelper.RotateVector2(m_LogicPosition, m_Parent.GetRotation());
            m_LogicPosition.add(m_Parent.m_LogicPosition);
        }
        // The same vector instance is returned on every call, so callers that keep it must copy
        // it, as Attach does with cpy().
        return m_LogicPosition;
    }

    public CHandle(Vector2 _Position) {
        super(_Position);
        m_Compatibles = new ArrayList<CObject>();
    }

    /**
     * The item handle's position is copied and converted into simulation units to become the local
     * offset; the body is linked later.
     */
    public CHandle(CItemHandle _GameHandle, CObject _LogicParentObject) {
        super(_GameHandle);
        m_Parent = _LogicParentObject;
        m_GameHandle = _GameHandle;
        m_HandleType = _GameHandle.m_HandleType;
        m_LocalOffset.set(_GameHandle.m_Position);
        CConvertUnits.ToSimUnits(m_LocalOffset);
    }

    @Override
    public void Init(CLogicLevel _Level) {
        // Only handles built from an item have link data; a handle from the position constructor
        // keeps its empty list.
        if (m_GameHandle!=null) {
            ArrayList<CItemLink> ItemLinks = CXMLHelper.RetrieveItemLinks(m_GameHandle.m_GameCompatiblesLinksXMLElement);
            m_Compatibles = _Level.RetrieveLinkedLogicObjects(ItemLinks);
        }
    }

    /**
     * Copies another handle's attachment state but not its compatibles, parent or item, so the
     * copy shares the other's body and joint.
     */
    public void set(CHandle _Other) {
        m_HandleType = _Other.m_HandleType;
        m_Body = _Other.m_Body;
        m_LocalOffset.set(_Other.m_LocalOffset);
        m_Joint = _Other.m_Joint;
        m_AttachedHandle = _Other.m_AttachedHandle;
    }

    @Override
    public void Reset() {
        // A joint and an attached handle must be both set or both null; the XOR is true exactly
        // when only one of them is set.
        boolean bAssertCheck = (m_AttachedHandle == null) ^ (m_Joint == null);
        if (bAssertCheck) {
            System.out.println("WARNING: Body and Joint in Handle are not set correspondingly!");
        }
        if (m_Joint != null) {
            // The joint is destroyed through the world of this handle's body, so m_Body must be
            // set whenever a joint exists.
            m_Body.getWorld().destroyJoint(m_Joint);
        }
        m_Joint = null;
        // Clearing the partner's references keeps it from destroying the same joint again when it
        // is reset.
        if (m_AttachedHandle != null) {
            m_AttachedHandle.m_AttachedHandle = null;
            m_AttachedHandle.m_Joint = null;
            m_AttachedHandle = null;
        }
    }

    public boolean IsCompatible(CHandle _Other) {
        return true;
    }

    public boolean IsOccupied() {
        // Occupancy is judged by the joint alone, which Attach sets on both handles together.
        return m_Joint != null;
    }

    public CObject GetParentObject() {
        return (CObject) m_Body.getUserData();
    }

    /**
     * Returns the user data of whichever joint body is not this handle's body, i.e. the object at
     * the far end of the joint.
     */
    public CObject GetAttachedObject() {
        if (!IsOccupied())
            return null;
        else
            return (CObject) ((m_Joint.getBodyA()==m_Body) ? m_Joint.getBodyB() : m_Joint.getBodyA()).getUserData();
    }

    public void Init(CObject _Object) {
        EHandleType type = EHandleType.Attachable;
    }

    @Override
    public void Update(float _fTimeDelta, CLogicLayer _Layer) {
        // Refreshes the cached position before the base update copies it back to the item in
        // display units.
        m_LogicPosition = GetPosition();
        super.Update(_fTimeDelta, _Layer);
    }

    @Override
    public String GetDebugInfo() {
        String sDebugInfo = "Handle Name: " + GetName() + "\n";
        sDebugInfo += "HandleType: " + m_HandleType.GetDebugName() + "\n";
        sDebugInfo += "Offset: " + m_LocalOffset.x + "/" + m_LocalOffset.y + "\n";
        sDebugInfo += "Compatibles: ";
        if (m_Compatibles!=null) {
            int iNum = m_Compatibles.size();
            for(int i=0; i<iNum; ++i) {
                CObject CompatibleObject = m_Compatibles.get(i);
                sDebugInfo += CompatibleObject.GetName();
            }
        }
        sDebugInfo += "\n";
        CObject AttachedObject = GetAttachedObject();
        String sAttachedName = (AttachedObject == null) ? "None" : AttachedObject.GetName();
        sDebugInfo += "Attached: " + sAttachedName + "\n";
        return sDebugInfo;
    }

    /**
     * Null until linked; while null, GetPosition falls back to the parent object.
     */
    public Body m_Body = null;
    public Vector2 m_LocalOffset = new Vector2();
    /**
     * Shared with the attached handle; non-null marks both handles as occupied.
     */
    public Joint m_Joint = null;
    public CHandle m_AttachedHandle = null; //for resetting both
    public EHandleType m_HandleType = EHandleType.None;

    public ArrayList<CObject> m_Compatibles;
    public CObject m_Parent;
    public CItemHandle m_GameHandle;

    /**
     * Shared definition used whenever Attach receives none; initialize mutates it on each use.
     */
    static DistanceJointDef m_TMP_StandardJointDef = CreateAttachJointDef();
    /**
     * Length 0 pulls the two anchors onto each other, through a stiff 30 Hz spring at damping
     * ratio 1 so the pull settles without oscillating; collideConnected false keeps the joined
     * bodies from colliding.
     */
    public static DistanceJointDef CreateAttachJointDef() {
        DistanceJointDef JointDef = new DistanceJointDef();
        JointDef.collideConnected = false;
        JointDef.length = 0;
        JointDef.frequencyHz = 30.0f;
        JointDef.dampingRatio = 1.0f;
        return JointDef;
    }

    public boolean Attach(CHandle _Other, JointDef _JointDef) {
        boolean bSuccess = false;

        if (_JointDef==null) {
            _JointDef = m_TMP_StandardJointDef;
        }

        // Each failed check reports and returns false; a joint is created only when both handles
        // are free.
        if (this.IsOccupied()) {
            CDebug.ShowDebugMessage(false, "Error", "Handle Attach: Active Handle occupied.");
        }
        else if (_Other.IsOccupied()) {
            CDebug.ShowDebugMessage(false, "Error", "Handle Attach: Passive Handle occupied.");
        }
        else if (!this.IsCompatible(_Other)) {
            CDebug.ShowDebugMessage(false, "Error", "Handle Attach: Not compatible (from active handle side).");
        }
        else {
                    // initialize sets length to the current anchor distance, so the configured
                    // length is saved first and restored, keeping 0 for the standard definition.
                    if (_JointDef instanceof DistanceJointDef) {
                        DistanceJointDef JointDef = (DistanceJointDef) _JointDef;
                        float fLength = JointDef.length;
                        JointDef.initialize(m_Body, _Other.m_Body, GetPosition(), _Other.GetPosition());
                        JointDef.length = fLength;
                    }
                    else if (_JointDef instanceof RevoluteJointDef) {
                        // A revolute joint has one anchor, taken at this handle; the other handle
                        // is expected to lie within 0.1 units of it.
                        Vector2 Test = GetPosition().cpy();
                        if (Test.dst(_Other.GetPosition()) > 0.1f) {
                            CDebug.ShowDebugMessage(false, "Error",
                                    "Hmm ich dachte getposition beim rev joint sollte für beide handles das gleiche liefern...");
                        }
                        ((RevoluteJointDef) _JointDef).initialize(m_Body, _Other.m_Body, GetPosition());
                    }
                    else {
                        // An uninitialized definition has no bodies, so no joint is made from it.
                        CDebug.ShowDebugMessage(false, "Error", "Unhandled JointDef type!");
                        return bSuccess;
                    }
                    // The joint is created in the world of this handle's body and recorded on both
                    // handles with mutual back-references, which Reset relies on.
                    m_Joint = m_Body.getWorld().createJoint(_JointDef);
                    _Other.m_Joint = m_Joint;
                    m_AttachedHandle = _Other;
                    _Other.m_AttachedHandle = this;
                    bSuccess = true;
                }
        return bSuccess;
    }

    @Override
    public void DebugDrawShape(SpriteBatch _SpriteBatch, ShapeRenderer _ShapeRenderer) {
        // Ends the caller's active shape batch to switch to filled mode for the circle, then
        // resumes in line mode, so the renderer must already be begun and is left in line mode.
        _ShapeRenderer.end();
        _ShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Draws at the item handle's stored position and radius, not at the computed logic
        // position.
        _ShapeRenderer.circle(m_GameHandle.m_Position.x, m_GameHandle.m_Position.y, m_GameHandle.m_fRadius);
        _ShapeRenderer.end();
        _ShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
    }
}
