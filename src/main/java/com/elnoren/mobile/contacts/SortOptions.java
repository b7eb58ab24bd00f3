/*
 * Holds string resource ids for sort option labels, in display order.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.R;

public class SortOptions {

	/**
	 * Six labels, starting with the default order.
	 */
	public final static int[] fullSortLabels = new int[] {
		R.string.pcenter_contents_DefaultOrder,
		R.string.pcenter_contents_SortbyAuthorStars,
		R.string.pcenter_contents_SortbyApplicationAmount,
		R.string.pcenter_contents_SortbyNotes,
		R.string.pcenter_contents_SortbyCollections,
		R.string.pcenter_contents_SortbyReadingHours
	};

	/**
	 * Four labels; shares the default order, application amount and reading hours entries with the
	 * full list and adds a capital letter sort.
	 */
	public final static int[] shortSortLabels = new int[] {
		R.string.pcenter_contents_DefaultOrder,
		R.string.pcenter_contents_SortbyCapitalLetter,
		R.string.pcenter_contents_SortbyApplicationAmount,
		R.string.pcenter_contents_SortbyReadingHours
	};

}
