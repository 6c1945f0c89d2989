/*
 * Bit constants for Box2D collision filtering: four single-bit categories, masks where -1 accepts
 * every category and the box mask excludes triangles, and two group indices.
 */
package core;

public class CPhysicsDefinitions
{
	public static final short	k_defaultCategory	= 0x0001;
	public static final short	k_triangleCategory	= 0x0002;
	public static final short	k_boxCategory		= 0x0004;
	public static final short	k_circleCategory	= 0x0008;
	
	// Masks for the categories
	public static final short	k_triangleMask		= -1;
	public static final short	k_circleMask		= -1;
	public static final short	k_boxMask			= ~(k_triangleCategory);

	public static final short	k_smallGroup		= 1;
	public static final short	k_largeGroup		= -1;
}
