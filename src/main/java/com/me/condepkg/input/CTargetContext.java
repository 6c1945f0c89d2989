/*
 * Holds one touch gesture: its mode, its target, its owning pointer (-1 for none) and, for a
 * physics drag, the mouse joint and the world that made it. Reset returns it to None and destroys
 * the joint through that world, so the joint and the world must be set together.
 */
package com.me.condepkg.input;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

import logic.object.CObject;

public class CTargetContext {
	public enum ETargetMode {
		kTargetMode_None, kTargetMode_Trigger, kTargetMode_Drag, kTargetMode_Draw, 
		kTargetMode_WarpRune, kTargetMode_PageFlip
	}
	public ETargetMode m_Mode = ETargetMode.kTargetMode_None;
	public CObject Target = null;
	public World m_World = null;
	public MouseJoint m_MouseJoint = null;
	public String m_sLearnableRuneName = null;
	public int m_iTouchId = -1;
	
	
	public void Reset() {
		m_Mode = ETargetMode.kTargetMode_None;
		Target = null;
		m_iTouchId = -1;
		m_sLearnableRuneName = null;
		if (m_MouseJoint != null)
		{
			m_World.destroyJoint(m_MouseJoint);
			m_MouseJoint = null;
			m_World = null;
		}
	}

}
