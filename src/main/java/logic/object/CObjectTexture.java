/*
 * Lets logic drive a texture game item by writing its rotation, scale and shader parameters
 * straight onto that item. Reset creates a fade from the item's tint color. Update runs the base
 * update first and then advances that fade. Only Reset creates the fade, so Reset must run before
 * the first Update.
 */
package logic.object;

import com.badlogic.gdx.math.Vector2;

import core.CFadeInfo;

import game.item.CTextureItem;

import logic.CLogicLayer;
import logic.effect.CObjectEffectShaderVariable;

/**
 * This class represents a logically handleable texture.
 */
public class CObjectTexture extends CObject implements IFadeColorPosessor, IScalePosessor
{
    //----------------------------Fields-------------------------------//
    /**
     * The information about the fading
     */
    public CFadeInfo m_FadeInfo;

    /**
     * The game instance. For the texture information offering management
     */
    protected CTextureItem m_GameTextureItem;
    public CTextureItem GetGameTextureItem(){return m_GameTextureItem;}
    //----------------------------General-------------------------------//
    @Override
    public void Reset()
    {
        super.Reset();
        // The fade starts at the item's current tint, and each reset replaces the old fade object,
        // so one taken earlier from GetFadeInfo stops being updated.
        m_FadeInfo = new CFadeInfo(m_GameTextureItem.m_TintColor);;
    }
    @Override
    public void SetRotation(float _fRotation)
    {
        m_GameTextureItem.m_fRotation = _fRotation;
    }


    //----------------------------Update---------------------------------//
    @Override
    public void Update(float _fTimeDelta, CLogicLayer _Layer)
    {
        // The base update comes first; the fade is advanced by the same time delta afterwards.
        super.Update(_fTimeDelta, _Layer);

        //fading information update
        m_FadeInfo.Update(_fTimeDelta);
    }

    //----------------------------Fading---------------------------------//
    @Override
    public CFadeInfo GetFadeInfo()
        { return m_FadeInfo; }

    //----------------------------Scale-------------------------------//
    @Override
    public void SetScale(Vector2 _Scale) { m_GameTextureItem.m_Scale.set(_Scale); }
    /**
     * The item's own scale vector is returned, not a copy, so changing it changes the texture's
     * scale directly.
     */
    @Override
    public Vector2 GetScale() {return m_GameTextureItem.m_Scale;}

    //----------------------------Shader---------------------------------//
    public void SetShaderVecParam(CObjectEffectShaderVariable _Effect)
    {
        m_GameTextureItem.SetShaderVecParam(_Effect);
    }
    //----------------------------Construction------------------------------//
    public CObjectTexture(CTextureItem _GameTextureItem)
    {
        super(_GameTextureItem);
        // Subclasses and callers reach the item through this field and GetGameTextureItem.
        m_GameTextureItem = _GameTextureItem;
    }
}
