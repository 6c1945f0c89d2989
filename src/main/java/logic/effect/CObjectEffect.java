/*
 * Base for effects that act on a list of objects: Perform calls the per-object Perform on each
 * affected object in order. Subclasses filter or translate what AddAffected accepts, and
 * FreeMemory and Abort empty the list.
 */
package logic.effect;

import java.util.ArrayList;

import logic.object.CObject;

public abstract class CObjectEffect extends CEffect {
	public enum EAffectType {kSelf, kBackLinks, kInvalid; 
		/**
		 * Unknown strings yield kInvalid, and the assert fails only when assertions are enabled; a
		 * null string throws.
		 */
		public static EAffectType FromString(String _sString) {
			EAffectType Type;
			if( _sString.equals("Self") ) {
				Type = kSelf;
			}
			else if( _sString.equals("BackLinks") ) {
				Type = kBackLinks;
			}
			else {
				assert(false): "Could not determine AffectType!";
				Type = kInvalid;
			}
			
			return Type;
		}
	}
	public EAffectType m_AffectType = null;
	
	public ArrayList<CObject> m_Objects = new ArrayList<CObject>();

	@Override
	public void FreeMemory() {
		// Clearing first means a pooled effect holds no object references while inactive.
		m_Objects.clear();
		super.FreeMemory();
	}
	
	@Override
	public void Perform() {
		for( int i = 0, iNum = m_Objects.size(); i < iNum; ++i ) {
			CObject object = m_Objects.get(i);
			Perform(object);
		}
	}
	
	public abstract void Perform(CObject _Object);	
	
	public void ClearAffected() {
		m_Objects.clear();
	}
	
	public void AddAffected(CObject _Object) {
		m_Objects.add(_Object);
	}
	
	public void AddAffected(ArrayList<CObject> _Objects) {
		for( int i = 0, iNum = _Objects.size(); i < iNum; ++i ) {
			CObject object = _Objects.get(i);
			AddAffected(object);
		}
	}

	@Override
	public void Abort() {
		m_Objects.clear(); //clear out references
		super.Abort();
	}

}
