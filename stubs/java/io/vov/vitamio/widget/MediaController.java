/*
 * Stand-in for io.vov.vitamio.widget.MediaController of the Vitamio player library, which no
 * registry serves. Only the members the app calls, on top of android.widget.MediaController: the
 * file name is shown above android's controls.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaController extends android.widget.MediaController {

	private String fileName;
	private TextView fileNameView;

	public MediaController(Context context) {
		super(context);
	}

	public void setFileName(String name) {
		fileName = name;
		if (fileNameView != null) {
			fileNameView.setText(name);
		}
	}

	/** Android's controller already seeks while the bar is dragged, which is what true asks for. */
	public void setInstantSeeking(boolean seekWhenDragging) {
	}

	@Override
	protected View makeControllerView() {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		fileNameView = new TextView(getContext());
		fileNameView.setText(fileName);
		root.addView(fileNameView);
		root.addView(super.makeControllerView());
		return root;
	}
}
