/*
 * Starts live writing on text objects. AddAffected admits only CObjectText instances and reports
 * any others. Perform casts its object to CObjectText and starts writing.
 */
package logic.effect;

import core.CDebug;

import logic.object.CObject;
import logic.object.CObjectText;

public class CObjectEffectWriteLive extends CObjectEffect
{
    @Override
    public void AddAffected(CObject _Object)
    {
        if (!(_Object instanceof CObjectText))
        {
            CDebug.ShowDebugMessage(false, "Error", "Trying to add non-text object to WriteLive effect! Ignored.");
        }
        else
        {
            super.AddAffected(_Object);
        }
    }

    @Override
    public void Perform(CObject _Object)
    {
        CObjectText TextObject = (CObjectText) _Object;
        TextObject.StartWriting();
    }
}
