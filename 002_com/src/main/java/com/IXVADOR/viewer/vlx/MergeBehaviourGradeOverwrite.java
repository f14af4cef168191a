package com.IXVADOR.viewer.vlx;

/**
 * Merge behaviour that overwrites existing values only with new values of a higher grade.
 */
class MergeBehaviourGradeOverwrite implements MergeBehaviour {

    public boolean merge(Property existingProperty, Property newProperty, boolean updateViaAPI) {
        boolean updated = false;
        int i;
        for (i = 0; (i < existingProperty.getValueCount())
                && (i < newProperty.getValueCount()); i++) {
            // Only a strictly higher grade wins here. An equal grade keeps the existing value
            // unless updateViaAPI is set.
            if (newProperty.getGradeAt(i) > existingProperty.getGradeAt(i) || updateViaAPI) {
                existingProperty.setValueAt(
                        newProperty.getValueAt(i),
                        newProperty.getGradeAt(i), i);
                updated = true;
            }
        }
        // Surplus new values are appended and mark the property as updated. Surplus existing
        // values are left untouched.
        for (; i < newProperty.getValueCount(); i++) {
            existingProperty.addValue(newProperty.getValueAt(i),
                    newProperty.getGradeAt(i));
            updated = true;
        }
        return updated;
    }
}
