/*
 * Sorts the vector's own elements in place with a recursive quicksort that takes the last element
 * of each range as the pivot. Every element must be an IndexProvider because each is cast to one,
 * and order comes from the pivot's indexOf called with the element. The descending sort mirrors
 * the ascending one with the comparisons flipped.
 */
package com.IXVADOR.viewer;

import java.util.Vector;

/**
 * <p>Vector that can be sorted in place with a quicksort.</p>
*/
public class SortableVector extends Vector
{

	/**
	 * Sort the vector in ascending order
	 */
	public void sortAscending() {
		
		// For an empty vector hi is -1, and for one element hi is 0, so in both cases the hi > lo
		// guard returns at once.
		quickSortAscending(0, size()-1);
	}

	
	/**
	 * Sort the vector in descending order
	 */
	public void sortDescending() {
		
		quickSortDescending(0, size()-1);
	}

	
	/** 
	 * quicksort implementation. 
	 */
	private void quickSortAscending(final int lo, final int hi) {

		if (hi > lo) {
			final IndexProvider pivot = (IndexProvider) elementAt(hi);
			int leftIndex = lo - 1;
			int rightIndex = hi;
			
			while (true) {
				// leftIndex moves right past elements for which pivot.indexOf is negative, and
				// rightIndex moves left past those for which it is positive. Once the two meet,
				// the pivot is swapped into leftIndex, its final place, and each side is sorted
				// recursively.
				while (leftIndex < hi && 0 > pivot.indexOf((IndexProvider) elementAt(++leftIndex))) {
					;
				}
				while (rightIndex > 0 && 0 < pivot.indexOf((IndexProvider) elementAt(--rightIndex))) {
					;
				}
				if (leftIndex >= rightIndex) {
					break;
				}
				swap(leftIndex, rightIndex);
			}
			swap(leftIndex, hi);
			quickSortAscending(lo, leftIndex - 1);
			quickSortAscending(leftIndex + 1, hi);
		}
	}
	

	/** 
	 * quicksort (descending). 
	 */
	private void quickSortDescending(final int lo, final int hi) {

		if (hi > lo) {
			final IndexProvider pivot = (IndexProvider) elementAt(hi);
			int leftIndex = lo - 1;
			int rightIndex = hi;
			
			while (true) {
				while (leftIndex < hi && 0 < pivot.indexOf((IndexProvider) elementAt(++leftIndex))) {
					;
				}
				while (rightIndex > 0 && 0 > pivot.indexOf((IndexProvider) elementAt(--rightIndex))) {
					;
				}
				if (leftIndex >= rightIndex) {
					break;
				}
				swap(leftIndex, rightIndex);
			}
			swap(leftIndex, hi);
			quickSortDescending(lo, leftIndex - 1);
			quickSortDescending(leftIndex + 1, hi);
		}
	}


	/**
	 * Swaps the elements at the two positions.
	 */
	private void swap(final int left, final int right) {
		
		final Object temp = elementAt(left);
		setElementAt(elementAt(right), left);
		setElementAt(temp, right);		
	}
}
