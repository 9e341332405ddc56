/*
 * EditText for a folder's name. When the back key arrives before the input method handles it, it
 * tells its Folder to finish editing, then lets normal pre-IME handling continue.
 */
package com.baidu.launcher.i18n;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {

	private Folder folder;

	public FolderEditText(Context context) {
		super(context);
	}

	public FolderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			folder.finishEditing(true);
		}
		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * Must be called before any back key reaches onKeyPreIme, which uses this folder without a
	 * null check.
	 */
	public void setFolder(Folder folder) {
		this.folder = folder;
	}
}
