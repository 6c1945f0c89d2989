/*
 * Wraps an orthographic camera as a logic object so that position and scale effects can drive it.
 * Positions are converted between the camera's display units and simulation units. Scale is the
 * inverse of zoom.
 */
package logic.object;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import core.CConvertUnits;

public class CCameraObject extends CObject implements IScalePosessor
{
    public CCameraObject(OrthographicCamera _Camera)
    {
        super(Vector2.Zero);
        m_Camera = _Camera;
    }

    @Override
    public Vector2 GetPosition()
    {
        m_2D_Position.x = m_Camera.position.x;
        m_2D_Position.y = m_Camera.position.y;
        // Returns a shared field that the next call overwrites.
        CConvertUnits.ToSimUnits(m_2D_Position);
        return m_2D_Position;
    }

    @Override
    public void SetPosition(Vector2 _Position)
    {
        m_2D_Position.set(_Position);
        CConvertUnits.ToDisplayUnits(m_2D_Position);
        m_Camera.position.set(m_2D_Position, 0f);
    }

    @Override
    public Vector2 GetScale()
    {
        m_Scale.x = 1.0f / m_Camera.zoom;
        m_Scale.y = 1.0f / m_Camera.zoom;
        return m_Scale;
    }

    @Override
    public void SetScale(Vector2 _Scale)
    {
        // Only x is used. A scale of 2 sets a zoom of 0.5, so scaling up zooms in.
        m_Camera.zoom = 1.0f / _Scale.x;
    }
    //---------members---------
    
    OrthographicCamera m_Camera;
    Vector2 m_2D_Position = new Vector2();
    Vector2 m_Scale = new Vector2();
};
