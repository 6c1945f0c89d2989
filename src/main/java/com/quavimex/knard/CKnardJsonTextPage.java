package com.quavimex.knard;

import java.util.ArrayList;

//	Struct classes for Java/JSON circus

public class CKnardJsonTextPage
{
	/**
	 * Must match the game layer name used for lookup. Verse order is display order.
	 */
	public String name;
	public ArrayList<CKnardJsonVers> verse;
}
