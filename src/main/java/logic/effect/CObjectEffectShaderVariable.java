/*
 * Feeds a vector and a float to texture objects' shader parameters for a limited time. The float
 * doubles as the remaining time: Update counts it down, and IsRunning holds while it is above
 * zero. On each update the effect passes itself to every affected texture. AddAffected admits only
 * CObjectTexture instances.
 */
package logic.effect;

import com.badlogic.gdx.math.Vector2;

import core.CDebug;

import logic.CLogicLayer;
import logic.object.CObject;
import logic.object.CObjectTexture;

public class CObjectEffectShaderVariable extends CObjectEffect
{
    public CObjectEffectShaderVariable()
    {	}

    public void SetParameters(Vector2 _VecParam, float _fFloatParam)
    {
        m_VecParam.set(_VecParam);
        m_fFloatParam = _fFloatParam;
    }

    @Override
    public void Perform(CObject _Object)
    {
    }

    @Override
    public void AddAffected(CObject _Object)
    {
        if (!(_Object instanceof CObjectTexture))
        {
            CDebug.ShowDebugMessage(false, "Error", "Adding non-Texture object to shader variable effect! (Das kann schon sinnvoll sein, nur ist das noch nicht so weit ausgearbeitet!)");
        }
        else super.AddAffected(_Object);
    }

    @Override
    public boolean Update(float _fTimeDelta, CLogicLayer _Layer)
    {
        boolean bReturn = super.Update(_fTimeDelta, _Layer);
        // Starting at 1.0 with steps of 0.4, the value goes 0.6, 0.2, then clamps at 0. The
        // textures still get that final zero value before IsRunning turns false.
        m_fFloatParam -= _fTimeDelta;
        m_fFloatParam = Math.max(0, m_fFloatParam);
        for (int i = 0; i < m_Objects.size(); i++)
        {
            CObjectTexture PresentObject = (CObjectTexture) m_Objects.get(i);
            // The effect itself is passed, carrying its public vector and float fields.
            PresentObject.SetShaderVecParam(this);
        }
        return bReturn;
    }

    @Override
    public boolean IsRunning()
    {
        return m_fFloatParam > 0.0f;
    }
    //---------members---------
    
    public Vector2 m_VecParam = new Vector2();
    public float m_fFloatParam;
}
