/*
 * Wraps a Spine animation placed at a fixed position and offers two calls that play its "rollin"
 * or "rollout" animation. Both calls do nothing while no animation state exists. Setup from XML
 * and unloading are empty, so the animation name and item id are the only inputs.
 */
package com.me.condepkg.gameNE;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import game.item.CSpineAnim;

//----------------------------------------------------------------------------------
// Spine animation of the reading ribbon that rolls in and out
//----------------------------------------------------------------------------------
public class CLeseband extends CSpineAnim
{
	//----------------------------------------------------------------------------------
	// Constructors and related.
	//----------------------------------------------------------------------------------
	public CLeseband(String _sAnimName, String _sItemIdName)
	{
		// The position is always (-380, 640); callers cannot move it through the constructor.
		super(_sAnimName, new Vector2(-380.0f, 640.0f), _sItemIdName);
	}
	
	//----------------------------------------------------------------------------------
	// Query and modify statics.
	//----------------------------------------------------------------------------------
	public void 		SetFrom(XmlReader.Element _ItemElement)
	{
		// XML item settings are ignored, so nothing read from data can override the fixed
		// position.
		;
	}
	public void unload()
	{
		;
	}
	
	//----------------------------------------------------------------------------------
	// Roll in
	//----------------------------------------------------------------------------------
	public void RollIn( )
	{
		// Plays only once an animation state exists; a call made earlier is dropped, not queued.
		if( GetState() != null)
		{
			PlayAnim("rollin", 1);
		}
	}
	
	//----------------------------------------------------------------------------------
	// Roll out
	//----------------------------------------------------------------------------------
	public void RollOut( )
	{
		// Same guard as RollIn: with no state the roll-out is simply skipped.
		if( GetState() != null)
		{
			PlayAnim("rollout", 1);
		}
	}
	
	
} // class CLeseband
