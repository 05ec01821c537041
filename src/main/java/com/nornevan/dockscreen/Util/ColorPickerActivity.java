/*
 * Screen for picking one colour, stored as an int in the "DockScreen" preferences under a key
 * passed in the "color" intent extra. `onCreate` must store that key in the static `prefKey`
 * before `setupViews` runs, because `setupViews` reads the saved colour with it. The old panel
 * shows the saved value and the new panel follows the picker. OK writes the picker's colour under
 * the same key and closes; Cancel closes without saving.
 */
package com.nornevan.dockscreen.Util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nornevan.dockscreen.R;
import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;

public class ColorPickerActivity extends Activity implements ColorPickerView.OnColorChangedListener, View.OnClickListener {

	private ColorPickerView colorPickerView;
	private ColorPanelView oldColorPanel;
	private ColorPanelView newColorPanel;
	private Button okButton;
	private Button cancelButton;

	/**
	 * Static, so it is shared by every instance and holds whichever key the most recent `onCreate`
	 * set.
	 */
	public static String prefKey = "";

	private void setupViews() {

		// Get saved color
		SharedPreferences dockSharedPref = getSharedPreferences("DockScreen", MODE_PRIVATE);
		// Falls back to -1 when nothing is stored under the key; as an ARGB int that is all bits
		// set, opaque white.
		int color = dockSharedPref.getInt(prefKey, -1);

		colorPickerView	= findViewById(R.id.colorpickerview__color_picker_view);
		oldColorPanel  	= findViewById(R.id.colorpickerview__color_panel_old);
		newColorPanel  	= findViewById(R.id.colorpickerview__color_panel_new);

		okButton 		= findViewById(R.id.okButton);
		cancelButton 	= findViewById(R.id.cancelButton);

		((LinearLayout) oldColorPanel.getParent()).setPadding(
				colorPickerView.getPaddingLeft(), 0, 
				colorPickerView.getPaddingRight(), 0);

		colorPickerView.setOnColorChangedListener(this);
		// The listener is registered first, so the callback requested by the true flag reaches
		// `onColorChanged` and the new panel starts at the saved colour.
		colorPickerView.setColor(color,true);
		oldColorPanel.setColor(color);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onColorChanged(int color) {
		newColorPanel.setColor(colorPickerView.getColor());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancelButton:
			finish();
			break;

		case R.id.okButton:

			// Save color to preference
			SharedPreferences dockSharedPref = getSharedPreferences("DockScreen", MODE_PRIVATE);
			SharedPreferences.Editor dockEditor = dockSharedPref.edit();
			dockEditor.putInt(prefKey, colorPickerView.getColor());
			// `commit` writes synchronously, so the value is stored before `finish` returns
			// control to the caller.
			dockEditor.commit();

			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Use a 32-bit window format with alpha
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		setContentView(R.layout.activity_color_picker);
		
		// Get preference key
		Intent intent = getIntent();
		// Must run before `setupViews`; a missing extra leaves the key null.
		ColorPickerActivity.prefKey = intent.getStringExtra("color");

		// Set up views
		setupViews();
	}
}
