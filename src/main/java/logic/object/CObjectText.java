/*
 * Lets logic fade a text box item's color and start its writing. Reset builds a fresh fade from
 * the item's color, and each Update advances it by the time delta. Only Reset creates the fade, so
 * Reset must run before the first Update.
 */
package logic.object;

import core.CFadeInfo;

import game.item.CTextBoxItem;

import logic.CLogicLayer;

public class CObjectText extends CObject implements IFadeColorPosessor
{
    //----------------------------Fields-------------------------------//
    public CFadeInfo m_FadeInfo;

    //game instance
    CTextBoxItem m_GameTextItem;

    //----------------------------Interface-------------------------------//

    //----------------------------General-------------------------------//
    @Override
    public void Reset()
    {
        super.Reset();
        // Each reset replaces the fade object, so a fade taken earlier from GetFadeInfo is no
        // longer updated.
        m_FadeInfo = new CFadeInfo(m_GameTextItem.m_Color);
    }

    @Override
    public void Update(float _fTimeDelta, CLogicLayer _Layer)
        { m_FadeInfo.Update(_fTimeDelta); }

    //----------------------------Fading---------------------------------//

    @Override
    public CFadeInfo GetFadeInfo()
        { return m_FadeInfo; }

    //----------------------------Distinction----------------------------//

    public void StartWriting()
        { m_GameTextItem.StartWrite(); }

    //----------------------------Construction------------------------------//

    public CObjectText(CTextBoxItem _GameTextItem)
    {
        super(_GameTextItem);
        // Kept so Reset can read the item's color and StartWriting can reach the item.
        m_GameTextItem = _GameTextItem;
    }

}
