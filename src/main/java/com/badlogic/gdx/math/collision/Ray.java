package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

/** Encapsulates a ray having a starting point and a direction **/
public class Ray implements Serializable {
	/** the starting point of the ray **/
	public final Vector3 start = new Vector3();

	/** the direction of the ray, normalized by the two-argument constructor **/
	public final Vector3 direction = new Vector3();

	/**
	 * Shared across all instances; any use needs outside synchronization.
	 */
	static Vector3 tmp = new Vector3();

	public Ray() {
		super();
	}

	public Ray(Vector3 start, Vector3 direction) {
		this.start.set(start);
		this.direction.set(direction).nor();
	}
	
	/**
	 * Only another Ray of the exact same class can be equal, and only when both start and
	 * direction match component-wise.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == this) return true;
		if (o == null || o.getClass() != this.getClass())
			return false;
		Ray r = (Ray)o;
		return ((direction.equals(r.direction)&&(start.equals(r.start))));
	}

	/**
	 * Uses the same two fields as equals, so equal rays always hash alike.
	 */
	@Override
	public int hashCode() {
		final int result = 73 + direction.hashCode();
		return (result * 73 + start.hashCode());
	}

	@Override
	public String toString() {
		return "ray [" + start + ":" + direction + "]";
	}
}
