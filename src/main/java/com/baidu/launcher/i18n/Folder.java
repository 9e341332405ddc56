/*
 * Shows an open desktop folder. fromXml inflates the layout, binds the folder's data and the
 * desktop icon whose label mirrors its name, and fills a grid with one shortcut per app. Renaming
 * ends either through the keyboard's Done action or a direct call to finishEditing. Only a
 * committed, changed name reaches the icon and the favorites row. finishEditing reads fields that
 * only fromXml sets, so fromXml must have run first.
 */
package com.baidu.launcher.i18n;

import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.util.UiUtils;

/**
 * An open folder: a panel over the desktop with its name, which can be edited, and its apps.
 */
public class Folder extends LinearLayout implements TextView.OnEditorActionListener {

    private FolderInfo info;
    private TextView icon;
    private FolderEditText folderName;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static Folder fromXml(Launcher launcher, FolderInfo info, TextView icon) {
        // Inflated with no parent, so the caller must add the returned view to a container.
        Folder folder = (Folder) LayoutInflater.from(launcher).inflate(R.layout.folder, null);
        folder.info = info;
        folder.icon = icon;
        folder.folderName = (FolderEditText) folder.findViewById(R.id.folder_name);
        folder.folderName.setText(info.title);
        folder.folderName.setFolder(folder);
        folder.folderName.setOnEditorActionListener(folder);
        GridLayout content = (GridLayout) folder.findViewById(R.id.folder_content);
        // Each shortcut is one desktop cell wide, and its height follows its content.
        int cellWidth = AppManager.getInstance().getGridManager().getGridSize().cellWidth;
        for (AppInfo app : info.contents) {
            content.addView(launcher.createShortcut(app), new ViewGroup.LayoutParams(cellWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return folder;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for any other action leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            finishEditing(true);
            return true;
        }
        return false;
    }

    /**
     * Ends the editing of the name. With commit, a changed name goes to the folder's icon and to
     * the favorites table.
     */
    public void finishEditing(boolean commit) {
        String name = folderName.getText().toString();
        // String.valueOf lets a null title be compared without throwing. An unchanged name skips
        // both the icon update and the database write.
        if (commit && !name.equals(String.valueOf(info.title))) {
            info.title = name;
            icon.setText(name);
            ContentValues values = new ContentValues();
            values.put("title", name);
            // Updates the favorites row whose _id is the folder's id.
            getContext().getContentResolver().update(FavoritesContract.CONTENT_URI, values, "_id=?",
                    new String[] {String.valueOf(info.id)});
        }
        // The keyboard is hidden and focus cleared on both commit and cancel.
        UiUtils.hideSoftInput(getContext(), folderName);
        folderName.clearFocus();
    }
}
