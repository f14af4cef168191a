package com.IXVADOR.viewer.vlx;

/**
 * Values are only ever added, never removed. A value already present only has its grade raised.
 */
class MergeBehaviourUnionOnly implements MergeBehaviour {

	public boolean merge(Property existingProperty, Property newProperty, boolean updateViaAPI) {
		boolean updated = false;
		for (int i = 0; i < newProperty.getValueCount(); i++) {
			int valIndex = indexOf(existingProperty, newProperty.getValueAt(i));
			if (-1 == valIndex) {
				// Value does not exist, add
				existingProperty.addValue(newProperty.getValueAt(i), newProperty.getGradeAt(i));
				updated = true;
			} else {
				// Value does exist, raise its grade if the new one is higher
				if (newProperty.getGradeAt(i) > existingProperty.getGradeAt(valIndex)) {
					existingProperty.setValueAt(existingProperty.getValueAt(valIndex), newProperty
							.getGradeAt(i), valIndex);
					updated = true;
				}
			}
		}
		// True when a value was added or a grade was raised.
		return updated;
	}

	private int indexOf(Property property, String propValue) {
		for (int i = 0; i < property.getValueCount(); i++) {
			if (propValue.equals(property.getValueAt(i))) {
				return i;
			}
		}
		return -1;
	}
}
