/*
 * Holds the logic handles of one object, built one per item handle of its item, and answers
 * nearest-handle queries over them. Init resolves each handle's compatibles, and LinkHandlesToBody
 * attaches all of them to the object's body so their positions follow it.
 */
package logic.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import core.CDebug;

import game.item.CItem;
import game.item.CItemHandle;

import java.util.ArrayList;

import logic.CLogicLevel;

public class CHandleManager {

    public void SetHandles(ArrayList<CHandle> _Handles) {
        m_Handles = _Handles;
    }

    public ArrayList<CHandle> GetHandles() {
        return m_Handles;
    }

    /**
     * Linear scan over handles of exactly the given type, using the position cached by each
     * handle's Update; ties keep the earlier handle, and null comes back when the list is null or
     * no handle matches.
     */
    public CHandle GetClosestStaticHandle(CHandle.EHandleType _Type, Vector2 _Position) {
        if (m_Handles==null) {
            return null;
        }
        else {
            CHandle MinimalHandle = null;
            float fMinDist = Float.MAX_VALUE;
            int iNum = m_Handles.size();
            for (int i=0; i < iNum; ++i) {
                CHandle StaticHandle = m_Handles.get(i);
                if (StaticHandle.m_HandleType != _Type) continue;
                float fDist = StaticHandle.m_LogicPosition.dst(_Position);
                if (fDist < fMinDist) {
                    MinimalHandle = StaticHandle;
                    fMinDist = fDist;
                }
            }
            return MinimalHandle;
        }
    }

    public void DebugDraw(SpriteBatch _SpriteBatch) {
        int iNum = m_Handles.size();
        for(int i=0; i<iNum; ++i) {
            m_Handles.get(i).DebugDrawInfo(_SpriteBatch);
        }
    }

    /**
     * After this, each handle's GetPosition uses the body's transform instead of the parent's
     * position.
     */
    public void LinkHandlesToBody(Body _Body) {
        int iNum = m_Handles.size();
        for(int i=0; i<iNum; ++i) {
            m_Handles.get(i).m_Body = _Body;
        }
    }

    private ArrayList<CHandle> m_Handles;

    /**
     * Every handle gets this same object as its parent.
     */
    public CHandleManager(CObject _Object, CItem _Listener) {
        m_Handles = new ArrayList<CHandle>();
        if (_Listener.m_Handles == null) {
            CDebug.ShowDebugMessage(true, "Error", "Expecting non-zero handles member in Item " + _Listener.m_sName);
        }
        for(CItemHandle GameHandle : _Listener.m_Handles) {
            CHandle LogicHandle = new CHandle(GameHandle, _Object);
            m_Handles.add(LogicHandle);
        }
    }

    public void Init(CLogicLevel _Level) {
        int iNum = m_Handles.size();
        for(int i=0; i<iNum; ++i) {
            m_Handles.get(i).Init(_Level);
        }
    }
}
