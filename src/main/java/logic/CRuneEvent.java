/*
 * Carries one rune hit between logic parts: the rune's name, its rectangle, the logic layer, a
 * touch point, and the trigger and reaction it produced. Instances can be copied, filled through
 * Set and cleared with Reset for reuse.
 */
package logic;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import logic.object.CObjectTrigger;

public class CRuneEvent 
{
	public	Rectangle RuneRectangle = new Rectangle();
	public 	Vector2	TouchTarget	= new Vector2();
	public	CLogicLayer Layer = null;
	private String sRuneName;
	
	public CObjectTrigger ActivatedTrigger;
	public CObjectTrigger.ETriggerReaction Reaction;
	
	public CRuneEvent()
	{}
	
	/**
	 * The rectangle and touch point are copied by value into this event's own objects, while the
	 * trigger and layer are shared references.
	 */
	public CRuneEvent(CRuneEvent _Event)
	{
		sRuneName = _Event.GetRuneName();
		RuneRectangle.set(_Event.RuneRectangle);
		ActivatedTrigger = _Event.ActivatedTrigger;
		Reaction = _Event.Reaction;
		TouchTarget.set(_Event.TouchTarget);
		Layer = _Event.Layer;
	}

	/**
	 * Example: x 10 and width 20 give a center x of 20.
	 */
	public Vector2 GetRuneRectCenter()
	{
		return new Vector2(RuneRectangle.x + RuneRectangle.getWidth()/2, RuneRectangle.y + RuneRectangle.getHeight()/2);
	}
	
	public String GetRuneName()
	{
		return sRuneName;
	}
	
	/**
	 * Only the name, rectangle and layer change here; trigger, reaction and touch point keep their
	 * earlier values.
	 */
	public void Set(String _sRuneName, Rectangle _RuneRectangle, CLogicLayer _LogicLayer)
	{
		sRuneName = _sRuneName;
		RuneRectangle.set(_RuneRectangle);
		Layer = _LogicLayer;
	}
	
	public void Reset()
	{
		sRuneName = null;
		RuneRectangle.set(0,0,0,0);
		ActivatedTrigger = null;
		Reaction = null;
		TouchTarget.set(Vector2.Zero);
		Layer = null;
	}
}
