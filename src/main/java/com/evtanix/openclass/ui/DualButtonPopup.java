/*
 * Bottom popup with a confirm and a cancel button. The constructor inflates the two-button layout,
 * gives each button the caller's listener, and sizes the window to full width and content height.
 * The caption setters can be called afterwards to relabel either button.
 */
package com.evtanix.openclass.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evtanix.openclass.R;

public final class DualButtonPopup extends PopupWindow {

	private View contentView = null;
	private Button confirmButton = null;
	private Button cancelButton = null;

	/**
	 * 双按钮
	 *
	 * @param context
	 * @param confirmButtonClick 确定按钮的操作
	 * @param cancelButtonClick 取消按钮的操作
	 */
	public DualButtonPopup(Context context, View.OnClickListener confirmButtonClick, View.OnClickListener cancelButtonClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the popup's own width, height and animation settings below
		// decide its size and look.
		contentView = inflater.inflate(R.layout.popup_window_btns, null);

		confirmButton = (Button) contentView.findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(confirmButtonClick);

		cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(cancelButtonClick);

		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.Sms_Popwindow_Anim_Style);
		// No background drawable is set and outside touches are not delivered to the popup.
		this.setBackgroundDrawable(null);
		this.setOutsideTouchable(false);
	}

	public final void setConfirmText(String confirmText) {
		// A null caption is ignored, so the button keeps the text from the layout.
		if (confirmButton != null && confirmText != null) {
			confirmButton.setText(confirmText);
		}
	}

	public final void setCancelText(String cancelText) {
		if (cancelButton != null && cancelText != null) {
			cancelButton.setText(cancelText);
		}
	}
}
