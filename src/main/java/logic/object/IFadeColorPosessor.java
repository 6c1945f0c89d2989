/*
 * Implemented by objects that expose their fade colour state.
 */
package logic.object;

import core.CFadeInfo;

public interface IFadeColorPosessor
{
	public CFadeInfo GetFadeInfo();
}
