/*
 * Holds an axis-aligned rectangle built from an item whose position is its top-left corner in
 * display units. The logic copy is in simulation units with the bottom-left corner as origin, made
 * by subtracting the height from y, and SetPosition keeps the item and logic copy in step. Queries
 * test points, clamp points into relative coordinates and score how closely another rectangle
 * matches this one.
 */
package logic.object;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import core.CConvertUnits;
import core.CMathHelper;

import game.item.CRectangleItem;

import java.util.ArrayList;

public class CObjectRectangle extends CObject
{
	Vector2 m_TMP_ResultRelPos = new Vector2();
	
	public CRectangleItem m_GameRectangle;
	public Rectangle m_LogicRectangle;
	
	@Override
	public void SetPosition(Vector2 _Position) 
	{
		super.SetPosition(_Position);
		
		// Skips syncing while the logic rectangle has not been created yet.
		if (m_LogicRectangle != null)
		{
			// The given position is the top-left corner in simulation units; the item receives it
			// converted to display units.
			m_GameRectangle.m_Position.set(_Position);
			CConvertUnits.ToDisplayUnits(m_GameRectangle.m_Position);
			
			m_LogicRectangle.setPosition(_Position);
			// Moves the origin from the top-left to the bottom-left, as the constructor does.
			m_LogicRectangle.y -= m_LogicRectangle.height;
		}
	}
	public float GetTop()
	{
		return m_LogicRectangle.y + m_LogicRectangle.height;
	}
	public float GetBottom()
	{
		return m_LogicRectangle.y;
	}
	
	public CObjectRectangle(CRectangleItem _Listener) 
	{
		super(_Listener);
		
		m_GameRectangle = _Listener;
		
		m_LogicRectangle = new Rectangle();
		m_LogicRectangle.x = CConvertUnits.ToSimUnits(m_GameRectangle.m_Position.x);
		m_LogicRectangle.y = CConvertUnits.ToSimUnits(m_GameRectangle.m_Position.y);
		m_LogicRectangle.width = CConvertUnits.ToSimUnits(m_GameRectangle.m_fWidth);
		m_LogicRectangle.height = CConvertUnits.ToSimUnits(m_GameRectangle.m_fHeight);
		m_LogicRectangle.y -= m_LogicRectangle.height;	// create the rectangle with the bottom left as origin
		
	}
	public boolean IsInside(Vector2 _Position)
	{
		return m_LogicRectangle.contains(_Position.x, _Position.y);
	}
	public float GetCongruence(Rectangle _Other)
	{
		// Each side ratio is folded with its inverse so halving and doubling count alike.
		float fWidthRatio = _Other.width / m_LogicRectangle.width;
		fWidthRatio = Math.max(fWidthRatio, 1.0f / fWidthRatio);
		
		float fHeightRatio = _Other.height / m_LogicRectangle.height;
		fHeightRatio = Math.max(fHeightRatio, 1.0f / fHeightRatio);
		
		float fMaxSideRelativeError = Math.max(fWidthRatio, fHeightRatio);
		
		float fRelativeXOffset = Math.abs(_Other.x - m_LogicRectangle.x) / m_LogicRectangle.width;
		float fRelativeYOffset = Math.abs(_Other.y - m_LogicRectangle.y) / m_LogicRectangle.height;
		
		float fMaxOffsetRelativeError = Math.max(fRelativeXOffset, fRelativeYOffset);
		
		// Returns the worst of the side ratios and relative offsets; an identical rectangle scores
		// 1. This 4x2 against a 2x2 shifted by 1 in x gives width 2, height 1, offset 0.25, so 2.
		return Math.max(fMaxSideRelativeError, fMaxOffsetRelativeError);
	}
	public Vector2 GetRelativeClampedPosition(Vector2 _Position)
	{
		// Position as a fraction of the size from the bottom-left: width 4 at x 0 and position x 6
		// gives 1.5, clamped to 1.
		float fRelativeXOffset = (_Position.x - m_LogicRectangle.x) / m_LogicRectangle.width;
		float fRelativeYOffset = (_Position.y - m_LogicRectangle.y) / m_LogicRectangle.height;
		
		m_TMP_ResultRelPos.x = CMathHelper.Clamp(fRelativeXOffset, 0.0f, 1.0f);
		m_TMP_ResultRelPos.y = CMathHelper.Clamp(fRelativeYOffset, 0.0f, 1.0f);
		
		// Returns the shared scratch vector, overwritten by the next call.
		return m_TMP_ResultRelPos;
	}
	
	@Override
	public void GetDebugVertices(ArrayList<Vector2> _List) 
	{
		super.GetDebugVertices(_List);
		
		// Traces the corners in display units from the top-left to the right, down and back,
		// repeating the first corner to close the outline.
		_List.add(new Vector2(m_GameRectangle.m_Position.cpy()));
		_List.add(new Vector2(m_GameRectangle.m_Position.cpy().add(new Vector2(m_GameRectangle.m_fWidth, 0))));
		_List.add(new Vector2(m_GameRectangle.m_Position.cpy().add(new Vector2(m_GameRectangle.m_fWidth, -m_GameRectangle.m_fHeight))));
		_List.add(new Vector2(m_GameRectangle.m_Position.cpy().add(new Vector2(0, -m_GameRectangle.m_fHeight))));
		_List.add(new Vector2(m_GameRectangle.m_Position.cpy()));
		
	}
}
