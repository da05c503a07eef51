/*
 * Single-method listener through which a chosen Area is passed to the implementer.
 */
package com.zenbeno.cascadingmenu;

import com.zenbeno.lvka.entity.Area;

public interface CascadingMenuViewOnSelectListener {
	public void getValue(Area menuItem);
	
}
