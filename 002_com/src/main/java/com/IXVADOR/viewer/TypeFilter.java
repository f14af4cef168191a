/*
 * Filter matching items whose type equals one ItemType; its key joins the class name, a colon and
 * the type's local name, giving one key per type.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.Item;
import com.IXVADOR.viewer.vlx.ItemType;

public class TypeFilter extends Filter {

    private final ItemType mItemType;
    
    /**
     * Constructor.
     * @param itemType
     */
    protected TypeFilter(ItemType itemType) {
        mItemType = itemType;
    }
    
    protected boolean needsFiltering(Item checkItem) {
    	return mItemType.equals(checkItem.getType());
    }
    
    public String getKey() {
        return getClass().getName() + ':' + mItemType.getLocalName();
    }
}
