package logic.object;

import com.badlogic.gdx.math.Vector2;

import game.item.CItem;

/**
 * This class represents a virtual section only visible here in Logic. You can only create this by
 * Hand in the Construction of this class. There is no external item for this.
 * A section covers the range between two x coordinates.
 */
public class CObjectSection extends CObject
{
    //----------------FIELDS---------------------//
    float m_fFrom = 0;
    float m_fTo = 0;

    //----------------CONSTRUCTION---------------------//
    public CObjectSection(CItem _Listener)
    {
        super(_Listener);
        // Only fires with assertions enabled. Without them the section keeps 0..0, which IsInside
        // never reports as containing anything.
        assert false : "SectionObject not ready to be constructed from a game item!";
    }

    public CObjectSection(float _x1, float _x2)
    {
        super(Vector2.Zero); //The virtual section logic item doesn't have a y

        // Argument order is normalized so m_fFrom is never greater than m_fTo.
        if (_x1 <= _x2)
        {
            m_fFrom = _x1;
            m_fTo = _x2;
        }
        else
        {
            m_fFrom = _x2;
            m_fTo = _x1;
        }
    }

    /**
     * Bounds are exclusive and only x is tested. A point exactly on either border is outside, and
     * equal bounds contain nothing.
     */
    public boolean IsInside(Vector2 _Position)
        { return _Position.x > m_fFrom && _Position.x < m_fTo; }
    public boolean IsInside(float _fX)
        { return _fX > m_fFrom && _fX < m_fTo; }
}
