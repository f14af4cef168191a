package com.IXVADOR.viewer.vlx;

/**
 * Merge behaviour that overwrites existing values with new values of the same or a higher grade.
 */
class MergeBehaviourAlwaysOverwrite implements MergeBehaviour {

    public boolean merge(Property existingProperty, Property newProperty, boolean updateViaAPI) {
        boolean updated = false;
        int i;
        for (i = 0; (i < existingProperty.getValueCount())
                && (i < newProperty.getValueCount()); i++) {
            // Values are paired by index. An equal or higher new grade wins, and updateViaAPI
            // ignores grades altogether.
            if (newProperty.getGradeAt(i) >= existingProperty.getGradeAt(i) || updateViaAPI) {
                existingProperty.setValueAt(
                        newProperty.getValueAt(i),
                        newProperty.getGradeAt(i), i);
                updated = true;
            }
        }
        // Surplus new values are appended and also count as an update.
        for (; i < newProperty.getValueCount(); i++) {
            existingProperty.addValue(newProperty.getValueAt(i),
                    newProperty.getGradeAt(i));
            updated = true;
        }
        return updated;
    }
}
