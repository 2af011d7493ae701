/*
 * Orders objects by the value of one named property, read through Reflector, either ascending or
 * reversed when desc is set.
 */
package com.renrovo.diva.binding;

import com.renrovo.diva.reflection.Reflector;

import java.util.Comparator;

public class PropertyItemSorter implements Comparator<Object> {
	
	private String propertyName;
	private boolean sort;
	private boolean desc;
	
	public PropertyItemSorter(String propertyName) {
		this(propertyName, false);
	}
	
	public PropertyItemSorter(String propertyName, boolean desc) {
		this.propertyName = propertyName;
		// An empty name turns sorting off, so every pair compares equal; propertyName must be
		// non-null because equals is called on it.
		this.sort = !propertyName.equals("");
		this.desc = desc;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return desc ? -ascendingCompare(lhs, rhs) : ascendingCompare(lhs, rhs);
	}
	
	private int ascendingCompare(Object lhs, Object rhs) {
		int ret = 0;
		if (sort) {
			Object lv = Reflector.getValue(lhs, propertyName);
			Object rv = Reflector.getValue(rhs, propertyName);
			// Identical references, including two nulls, compare equal; otherwise a null value
			// sorts before any non-null one.
			if (lv != rv) {
				if (lv == null) {
					ret = -1;
				} else if (rv == null) {
					ret = 1;
				} else {
					if (!lv.equals(rv)) {
						// Number and boolean comparison (false before true) applies only to values
						// of the same class; an Integer 10 and a Long 9 fall through to text,
						// where "10" sorts before "9".
						if ((lv.getClass() == rv.getClass()) ) {
							if (lv instanceof Integer) {
								return Integer.compare((Integer)lv, (Integer)rv);
							} else if (lv instanceof Long) {
								return Long.compare((Long)lv, (Long)rv);
							} else if (lv instanceof Short) {
								return (Short)lv - (Short)rv;
							} else if (lv instanceof Boolean) {
								int lb = (Boolean)lv ? 1 : 0;
								int rb = (Boolean)rv ? 1 : 0;
								return lb - rb;
							}
						}
						ret = lv.toString().toLowerCase().compareTo(rv.toString().toLowerCase());
					}
				}
			}
		}
		return ret;
	}
}
