// Stand-in for appcompat-v7's AdapterViewICS (not served, and package-private there): the type that
// SpinnerICS reports selections with.
package android.support.v7.internal.widget;

import android.view.View;
import android.widget.Adapter;

/**
 * An interface here; appcompat's AdapterViewICS is an abstract ViewGroup.
 */
public interface AdapterViewICS<T extends Adapter> {

	int getId();

	interface OnItemSelectedListener {
		void onItemSelected(AdapterViewICS<?> parent, View view, int position, long id);

		void onNothingSelected(AdapterViewICS<?> parent);
	}
}
