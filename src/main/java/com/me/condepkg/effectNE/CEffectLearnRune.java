/*
 * Effect holding a book game reference and a rune name, both set through SetParameters.
 */
package com.me.condepkg.effectNE;

import com.me.condepkg.main.CBookGame;

import logic.effect.CEffect;

public class CEffectLearnRune extends CEffect
{
    CBookGame m_BookGame;
    String m_sRuneName;

    public void SetParameters(CBookGame _BookGame, final String _sRuneName)
    {
        m_BookGame = _BookGame;
        m_sRuneName = _sRuneName;
    }

    @Override
    public void Perform()
    {
    }
}
