/*
 * Holds the options that the controller and scorer read: whether emphasis is on, the limit (10 by
 * default), the mode (connectivity by default), the item type and property used in property mode,
 * the ordering flag and the set of type names allowed to be emphasised. It only stores and tests
 * values; changes take effect when the controller re-runs emphasis.
 */
package com.IXVADOR.KeyEntityEmphasis;

import com.IXVADOR.viewer.ExtendedString;
import com.IXVADOR.viewer.vlx.ItemType;
import com.IXVADOR.viewer.vlx.PropertyType;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;

import java.util.Hashtable;

public class EmphasisSettings
{
    /**
     * Empty means every type is allowed; keys are type local names.
     */
    private Hashtable              mEmphasisableTypes  = new Hashtable();
    private boolean                mEmphasisMapping    = true;
    private int                    mMaxEmphasised      = 10;
    private EmphasisMode           mEmphasisMode       = EmphasisMode.CONNECTIVITY;
    private ItemType               mType               = null;
    private PropertyType           mPropertyType       = null;
    private boolean                mHighest            = true;

    /**
     * Types match by local name, and a null argument or unset type never matches.
     */
    protected boolean containsType(ItemType thisType)
    {
        if ((thisType == null) || (mType == null))
            return false;

        return thisType.getLocalName().equals(mType.getLocalName());
    }
    
    protected PropertyType getPropertyType()
    {
        return mPropertyType;
    }
    
    protected void setEmphasisableTypes(String typesToEmphasise)
    {
        // The comma-separated list is split by ExtendedString into a fresh table, replacing the
        // previous one.
        ExtendedString types = new ExtendedString(typesToEmphasise);
        mEmphasisableTypes = types.splitToHash(",");
    }

    protected boolean allowType(ItemType itemTypeForElement)
    {
        if (mEmphasisableTypes.size() == 0)
            return true;
        if (itemTypeForElement == null)
            return false;
        return mEmphasisableTypes.containsKey(itemTypeForElement.getLocalName());
    }

    /**
     * In connectivity mode an end needs a score above 1, so ends scoring 0 or 1 never qualify;
     * other modes accept every end.
     */
    protected boolean allowScore(ChartDrawingEnd end)
    {
        if (mEmphasisMode == EmphasisMode.CONNECTIVITY)
            return (end.getConnectivityScore() > 1);
        else
            return true;
    }

    protected void setEmphasisMapping(boolean emphasisMapping)
    {
        mEmphasisMapping = emphasisMapping;
        
    }

    protected boolean isEmphasisMapping()
    {
        return mEmphasisMapping;
    }

    protected void setMaxEmphasised(int maxEmphasised)
    {
        mMaxEmphasised = maxEmphasised;
    }

    protected int getMaxEmphasised()
    {
        return mMaxEmphasised;
    }

    protected void setEmphasisMode(EmphasisMode emphasisMode)
    {
        mEmphasisMode = emphasisMode;
    }

    protected EmphasisMode getEmphasisMode()
    {
        return mEmphasisMode;
    }

    protected void setType(ItemType type)
    {
        mType = type;
    }

    protected ItemType getType()
    {
        return mType;
    }

    protected void setPropertyType(PropertyType propertyType)
    {
        mPropertyType = propertyType;
    }

    protected void setHighest(boolean highest)
    {
        mHighest = highest;
    }

    protected boolean isHighest()
    {
        return mHighest;
    }
}
