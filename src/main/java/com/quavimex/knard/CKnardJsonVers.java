/*
 * A verse's text and the timer value after which the overlay moves past it.
 */
package com.quavimex.knard;

public class CKnardJsonVers
{
	public float time;
	public String text;
}
