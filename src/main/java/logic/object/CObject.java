/*
 * Base of the level's logic objects, pairing each with the item that describes it. The position
 * lives in m_LogicPosition in simulation units: Reset copies it in from the item and Update writes
 * it back in display units. Reset also rebuilds the handle manager, which Init then resolves
 * against the level, and GetClosestHandle merges that manager's static handles with the dynamic
 * handles an IOperatable subclass provides. Debug drawing prints this object's and its handles'
 * info and traces its vertex outline.
 */
package logic.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import core.CConvertUnits;
import core.CDebug;

import game.item.CItem;

import java.util.ArrayList;

import logic.CLogicLayer;
import logic.CLogicLevel;

import main.GoonGame;

public abstract class CObject {

    public CHandleManager m_HandleManager;

	protected Vector2 m_LogicPosition = new Vector2();
    public ArrayList<CObject> m_Links = null;

    /**
     * Used for objects without an item; the given position is taken as display units and
     * converted.
     */
    public CObject(Vector2 _Position) {
        m_BasicListener = null;
        m_LogicPosition.set(_Position);
        CConvertUnits.ToSimUnits(m_LogicPosition);
    }

    /**
     * The position stays zero until Reset copies it from the item.
     */
    public CObject(CItem _Listener) {
        m_BasicListener = _Listener;
    }

	public float GetRotation() {
		// Rotation is read from the item, so this needs a non-null m_BasicListener.
		return m_BasicListener.GetRotation();
	}

	public void SetRotation(float _fRotation) {
	}

	public Vector2 GetPosition() {
		return m_LogicPosition;
	}

	public void SetPosition(Vector2 _Position) {
		m_LogicPosition.set(_Position);
	}

    public void Reset() {

        m_LogicPosition.set(m_BasicListener.m_Position);
        CConvertUnits.ToSimUnits(m_LogicPosition);
        // Routing the converted value through SetPosition lets an overriding subclass apply the
        // reset position.
        SetPosition(m_LogicPosition);

        if (m_BasicListener!=null) {
            // A fresh manager is built on every reset, replacing the previous handles.
            m_HandleManager = new CHandleManager(this, m_BasicListener);
        }
    }

    public CItem m_BasicListener;
    public CHandle.EHandleType m_DynamicHandleType = CHandle.EHandleType.None;

    public String GetName() {
        return m_BasicListener.m_sName;
    }

    public void Init(CLogicLevel _Level) {
        if (m_HandleManager!=null) {
            m_HandleManager.Init(_Level);
        }
    }

    public void Update(float _fTimeDelta, CLogicLayer _Layer) {

        // Mirrors the logic position into the item in display units, so debug drawing reads the
        // current place.
        m_BasicListener.m_Position.set(m_LogicPosition);
        CConvertUnits.ToDisplayUnits(m_BasicListener.m_Position);
    }

	public void GetDebugVertices(ArrayList<Vector2> _List) {
		_List.clear();
	}

	public String GetDebugInfo() {
		String sDebugInfo = "Class: " + getClass() + "\n";
        sDebugInfo += GetName()+ "\n";
        sDebugInfo += "Dynamic Handle Type: " + m_DynamicHandleType + "\n";
		return sDebugInfo;
	}

    public boolean IsOperatable() {
        // Needs the handle manager from Reset; true if a dynamic handle type is set or any static
        // handle exists.
        return ((m_DynamicHandleType != CHandle.EHandleType.None) || (!m_HandleManager.GetHandles().isEmpty()));
    }

    // Picks whichever of the closest static and dynamic handles is nearer
        public CHandle GetClosestHandle(CHandle.EHandleType _Type, Vector2 _Position) {

            // Stays at MAX_VALUE when there is no dynamic handle, so any static handle found wins.
            float fDynamicDist = Float.MAX_VALUE;
            // A handle is its own closest handle.
            if (this instanceof CHandle) return (CHandle) this;
            else {
                // Joint lookups by EditorJointEnforced skip the operability warning.
                if (_Type != CHandle.EHandleType.EditorJointEnforced) {
                    if (!IsOperatable()) {
                        CDebug.ShowDebugMessage(false, "Error", "Asking for Handle of object " + m_BasicListener.m_sName + " with Handle Type NONE!");
                    }
                }
                CHandle Static = m_HandleManager.GetClosestStaticHandle(_Type, _Position);
                CHandle Dynamic = null;
                if (this instanceof IOperatable) {
                    Dynamic = ((IOperatable) this).GetClosestDynamicHandle(_Type, _Position);
                }
                float fStaticDist = (Static == null) ? Float.MAX_VALUE : Static.GetPosition().dst(_Position);
                if (Dynamic != null) fDynamicDist = Dynamic.m_LocalOffset.dst(_Position);
                // The strict comparison hands ties to the dynamic handle, and null comes back when
                // neither exists; e.g. static at 2.0 and dynamic at 1.5 returns the dynamic one.
                return (fStaticDist < fDynamicDist) ? Static : Dynamic;
            }
        }

    public void DebugDrawInfo(SpriteBatch _SpriteBatch) {

        String sDebugString = GetDebugInfo();
        // The text starts 10 units right of and above the item's display position.
        Vector2 Position = m_BasicListener.m_Position.cpy();
        Position.x += 10.f;
        Position.y += 10.f;
        GoonGame.m_BitmapFont.drawMultiLine(_SpriteBatch, sDebugString, Position.x, Position.y);

        if (m_HandleManager!=null) {
            m_HandleManager.DebugDraw(_SpriteBatch);
        }
    }

    public void DebugDrawShape(SpriteBatch _SpriteBatch, ShapeRenderer _ShapeRenderer) {

        //Fill vector array with shape vertices
        ArrayList<Vector2> VertexList = new ArrayList<Vector2>();
        // The base version clears the list, so nothing is drawn unless a subclass supplies
        // vertices.
        GetDebugVertices(VertexList);
        //Shape exists?
        if (!VertexList.isEmpty()) {
            //Vertex amount correct?
            int iSize = VertexList.size();
            assert iSize >= 2 : "Trying to draw a line sequence with less than 2 points";
            // The name is drawn at the first vertex in its own SpriteBatch pass.
            _SpriteBatch.begin();
            Vector2 Start = VertexList.get(0);
            GoonGame.m_BitmapFont.drawMultiLine(_SpriteBatch, GetName(), Start.x, Start.y);
            _SpriteBatch.end();

            //Draw the lines
            for (int i=0; i < iSize - 1; ++i) {
                Vector2 From = VertexList.get(i);
                Vector2 To = VertexList.get(i + 1);
                // Consecutive vertices are joined into an open polyline of size minus one
                // segments.
                _ShapeRenderer.line(From.x, From.y, To.x, To.y);
            }
        }
    }
}
