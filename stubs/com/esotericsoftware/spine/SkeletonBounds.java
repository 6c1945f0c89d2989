/*
 * Stand-in for the Spine runtime's SkeletonBounds (the runtime of this API is not served): only
 * declared by CSpineAnim, never made.
 */
package com.esotericsoftware.spine;

/**
 * Empty here, unlike Spine's, which computes bounding polygons.
 */
public class SkeletonBounds {
}
