/*
 * Tracks, per handle type, which objects touching the creature can be operated, and finds the
 * nearest handle among them. Update clears all lists and refills them from the touching contacts
 * in the physics world that involve the creature, so queries read a snapshot of the latest step.
 * The carry and climb handles wrap the two bodies given at construction.
 */
package logic.creature;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import logic.CLogicLayer;
import logic.object.CHandle;
import logic.object.CObject;

public class CCreatureOperatables
{
	/**
	 * Largest search distance per type for the public GetClosestHandle, with no limit for None.
	 * The map is wrapped unmodifiable after filling.
	 */
	private static final Map<CHandle.EHandleType, Float> kMaxDistanceForHandleType;
	static
	{
		EnumMap<CHandle.EHandleType, Float> MaxDistanceForHandleType = new EnumMap<CHandle.EHandleType, Float>(CHandle.EHandleType.class);
		MaxDistanceForHandleType.put(CHandle.EHandleType.None, Float.MAX_VALUE);
		MaxDistanceForHandleType.put(CHandle.EHandleType.Pickable, 55.0f);
		MaxDistanceForHandleType.put(CHandle.EHandleType.Climbable, 55.0f);
		MaxDistanceForHandleType.put(CHandle.EHandleType.Attachable, 55.0f);
	
		kMaxDistanceForHandleType = Collections.unmodifiableMap(MaxDistanceForHandleType);
	}
	
	public EnumMap<CHandle.EHandleType, ArrayList<CObject>> m_Operatables;

	public CHandle m_CarryHandle; 
	public CHandle m_ClimbHandle; 
	
	public CCreatureOperatables(Body _CreatureOperateLimbBody, Body _ClimbBody)
	{
		m_Operatables = new EnumMap<CHandle.EHandleType, ArrayList<CObject>>(CHandle.EHandleType.class);
		
		// Every handle type gets an empty list up front, so a lookup by type never returns null.
		for (CHandle.EHandleType enumValue : CHandle.EHandleType.values()) 
		{
			m_Operatables.put(enumValue, new ArrayList<CObject>());
	    }

		m_CarryHandle = new CHandle(Vector2.Zero);
		m_CarryHandle.m_Body = _CreatureOperateLimbBody;

		m_ClimbHandle = new CHandle(Vector2.Zero);
		m_ClimbHandle.m_Body = _ClimbBody;
	}
	
	public void RegisterObject(CObject _Object)
	{
		// Handles sort by their own type and other objects by their dynamic type. Anything left at
		// None is not stored, but its handles still are.
		CHandle.EHandleType SortIntoHandleType = CHandle.EHandleType.None;
		
		if (_Object instanceof CHandle)
			SortIntoHandleType = ((CHandle) _Object).m_HandleType;
		else if (_Object.m_DynamicHandleType != CHandle.EHandleType.None)
		{
			SortIntoHandleType = _Object.m_DynamicHandleType;
		}
		
		if (SortIntoHandleType != CHandle.EHandleType.None)
		{
			ArrayList<CObject> List = m_Operatables.get(SortIntoHandleType);
			
			boolean bFound = false;
			int iNum = List.size();
			// The identity check keeps each object at most once per list, even when several
			// contacts report it.
			for (int i = 0; i < iNum; ++i)
				if (List.get(i) == _Object)
				{
					bFound = true;
					break;
				}
			
			if (!bFound)
				List.add(_Object);
		}
		
		if (_Object.m_HandleManager != null)
		{
			ArrayList<CHandle> ObjectHandles = _Object.m_HandleManager.GetHandles();
			int iNumHandles = ObjectHandles.size();
			for (int i = 0; i < iNumHandles; ++i)
			{
				CHandle Handle = ObjectHandles.get(i);
				// Each handle is registered on its own, so it lands in the list for its own handle
				// type.
				RegisterObject(Handle);
			}
		}
	}
	
	
	// Return the closest handle that is 
	// in an appropriate distance to the knard.
	public CHandle GetClosestAppropriateHandle(Vector2 _Position)
	{
		CHandle BestHandle = null;
		
		float fMinDistFound = Float.MAX_VALUE;
		
		// Types are visited in ordinal order through FromValue.
		for (int i = 0; i < m_Operatables.size(); ++i)
		{
			CHandle.EHandleType Type = CHandle.EHandleType.FromValue(i);

			if (Type == CHandle.EHandleType.Pickable && m_CarryHandle != null)
				continue;
			
			if (Type == CHandle.EHandleType.Climbable && m_ClimbHandle != null)
				continue;

			if (Type == CHandle.EHandleType.Attachable && m_ClimbHandle == null)
				continue;
			
			float fMinDistanceForKnardReact = 15;

			// The cap starts at 15 and shrinks to the best distance found so far, so a later type
			// only wins when strictly closer. Example: a handle at 9 for one type leaves a cap of
			// 9 for the next.
			fMinDistanceForKnardReact = Math.min(fMinDistanceForKnardReact, fMinDistFound);
			
			CHandle BestHandleObject = GetClosestHandle(Type, _Position, m_Operatables.get(Type), fMinDistanceForKnardReact);
			if (BestHandleObject != null)
			{
				BestHandle = BestHandleObject;
				fMinDistFound = BestHandle.GetPosition().dst(_Position);
			}
		}

		return BestHandle;
	}

	public CHandle GetClosestHandle(Vector2 _Position, CHandle.EHandleType _HandleType) 
	{
		return GetClosestHandle(_HandleType, _Position, m_Operatables.get(_HandleType), kMaxDistanceForHandleType.get(_HandleType));
	}

	private CHandle GetClosestHandle(CHandle.EHandleType _Type, Vector2 _Position, ArrayList<CObject> _Objects, float _fMaxDistance) 
	{
		CHandle Output = null;
		
		// Only objects strictly nearer than the cap count. Example: with a cap of 55 and handles
		// at 60, 40 and 30, the result is the one at 30; a tie keeps the earlier object.
		float fMinDist = _fMaxDistance;
		
		int iNumObjects = _Objects.size();
		for (int i = 0; i < iNumObjects; ++i)
		{
			CObject Object = _Objects.get(i);

			CHandle ClosestHandle = Object.GetClosestHandle(_Type, _Position);
			float fDist = _Position.dst(ClosestHandle.GetPosition());
			
			if (fDist < fMinDist)
			{
				Output = ClosestHandle;
				fMinDist = fDist;
			}
		}
		
		return Output;
	}
	
	public void Clear()
	{
		for (int i = 0; i < m_Operatables.size(); ++i)
		{
			CHandle.EHandleType enumValue = CHandle.EHandleType.FromValue(i);
			m_Operatables.get(enumValue).clear();
		}
	}
	
	public void Update(float _fTimeDelta, CLogicLayer _Layer, CCreature _Creature)
	{
		// Clearing first drops objects no longer in contact; without it the lists would keep stale
		// entries across steps.
		Clear();
		
		Array<Contact> contactList = _Layer.m_World.getContactList();
    	for(int i = 0; i < contactList.size; i++) 
    	{
    		Contact contact = contactList.get(i);
    		if (!contact.isTouching())
    			continue;

    		CObject OtherObject = null;
    		
    		// Only contacts where one body's user data is the creature and the other's is a
    		// CObject are used; contacts not touching were skipped above.
    		if (contact.getFixtureA().getBody().getUserData() == _Creature && contact.getFixtureB().getBody().getUserData() instanceof CObject)
    			OtherObject = (CObject)contact.getFixtureB().getBody().getUserData();
    		if (contact.getFixtureB().getBody().getUserData() == _Creature && contact.getFixtureA().getBody().getUserData() instanceof CObject)
    			OtherObject = (CObject)contact.getFixtureA().getBody().getUserData();
    		
    		// Excludes the creature itself, for example when both fixtures belong to its own
    		// bodies.
    		if (OtherObject != null && OtherObject != _Creature)
    			RegisterObject(OtherObject);
		}
	}

	public void Reset() 
	{
		Clear();
	}
}
