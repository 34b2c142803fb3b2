// Stand-in for appcompat-v7's SpinnerICS (not served, and package-private there): the platform
// Spinner, reporting selections through AdapterViewICS.OnItemSelectedListener with itself as parent.
package android.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class SpinnerICS extends Spinner implements AdapterViewICS<SpinnerAdapter> {

	public SpinnerICS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(final AdapterViewICS.OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemSelected(SpinnerICS.this, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(SpinnerICS.this);
			}
		});
	}
}
