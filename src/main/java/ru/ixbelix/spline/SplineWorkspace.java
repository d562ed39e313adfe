/*
 * Mutable per-use state: a RealPointer fixed at construction, plus public dataIndex and dataCount
 * fields that callers set.
 */
package ru.ixbelix.spline;

import ru.ixbelix.util.data.RealPointer;

public class SplineWorkspace {

	public int dataIndex;
	public int dataCount;
	public RealPointer data;
	
	protected SplineWorkspace(RealPointer data) {
		super();
		this.data = data;
	}
}
