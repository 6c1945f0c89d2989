/*
 * Holds the pages parsed from JSON and finds them by name through a map built on the first
 * FindPage call; if two pages share a name, the last one listed wins.
 */
package com.quavimex.knard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CKnardJsonTextPages
{
	public ArrayList<CKnardJsonTextPage> pages;

	public Map<String, CKnardJsonTextPage> m_Map;

	public void InitMap()
	{
		m_Map = new HashMap<String, CKnardJsonTextPage>();
		Iterator<CKnardJsonTextPage> iterator = pages.iterator();
		while (iterator.hasNext())
		{
			CKnardJsonTextPage Page = iterator.next();
			m_Map.put(Page.name, Page);
		}
	}

	public CKnardJsonTextPage FindPage(String _sLayerName)
	{
		if (m_Map == null)
			InitMap();

		return m_Map.get(_sLayerName);
	}
}
