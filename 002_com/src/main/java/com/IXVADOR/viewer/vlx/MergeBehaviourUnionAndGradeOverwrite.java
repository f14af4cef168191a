package com.IXVADOR.viewer.vlx;

/**
 * Only values at the highest grade survive the merge. The new property replaces the existing one
 * when its top grade is higher, and the two are joined when the top grades are equal.
 */
class MergeBehaviourUnionAndGradeOverwrite implements MergeBehaviour {

	public boolean merge(Property existingProperty, Property newProperty, boolean updateViaAPI) {
		boolean updated = false;
		// An empty property counts as grade 0, so a non-empty property with positive grades always
		// beats it.
		int maxExistingGrade = getMaxGrade(existingProperty);
		int maxNewGrade = getMaxGrade(newProperty);
		// The existing property ranks higher, so it is left untouched.
		if (maxExistingGrade > maxNewGrade) {
			// Do nothing
			return false;
		}
		// For example, existing {a@1, b@3} and new {c@5, d@2} leave existing as {c@5}.
		if (maxExistingGrade < maxNewGrade) {
			updated = true;
			// Overwrite the existing property with the new property values at the new highest grade
			existingProperty.clearValues();
			for (int i = 0; i < newProperty.getValueCount(); i++) {
				if (newProperty.getGradeAt(i) == maxNewGrade) {
					existingProperty.addValue(newProperty.getValueAt(i), maxNewGrade);
				}
			}
		} else {
			// Equals. So find the union and use the higher grade.
			// First remove any values that are not at highest grade
			for (int i = 0; i < existingProperty.getValueCount(); i++) {
				if (existingProperty.getGradeAt(i) != maxNewGrade) {
					updated = true;
					existingProperty.removeValueAt(i);
					i--;
				}
			}
			// This also strips values from the caller's newProperty, which keeps only its
			// top-grade values afterwards.
			for (int i = 0; i < newProperty.getValueCount(); i++) {
				if (newProperty.getGradeAt(i) != maxNewGrade) {
					updated = true;
					newProperty.removeValueAt(i);
					i--;
				}
			}

			// Both sides now hold only values at maxNewGrade, so Math.max keeps that same grade.
			for (int i = 0; i < newProperty.getValueCount(); i++) {
				int valIndex = indexOf(existingProperty, newProperty.getValueAt(i));
				if (-1 == valIndex) {
					// Value does not exist, add
					updated = true;
					existingProperty.addValue(newProperty.getValueAt(i), newProperty.getGradeAt(i));
				} else {
					// Value does exist, Use the higher grade

					existingProperty.setValueAt(newProperty.getValueAt(i), Math.max(existingProperty
							.getGradeAt(valIndex), newProperty.getGradeAt(i)), valIndex);
				}
			}
		}
		return updated;
	}

	private int getMaxGrade(Property property) {
		// Starting at 0 makes negative grades count as 0.
		int maxGrade = 0;
		for (int i = 0; i < property.getValueCount(); i++) {
			maxGrade = Math.max(maxGrade, property.getGradeAt(i));
		}
		return maxGrade;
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
