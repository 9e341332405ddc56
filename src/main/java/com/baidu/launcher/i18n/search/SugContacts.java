/*
 * Wraps the ContactsView found in its inflated layout and passes contact lists to it.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.R;

import java.util.ArrayList;

public class SugContacts extends LinearLayout {
    private ContactsView contactsView;

    public SugContacts(final Context context) {
        super(context);
    }

    public SugContacts(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SugContacts(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Forwards to ContactsView.setData, which clears the old children and requests a new layout;
     * this works only after onFinishInflate has run.
     */
    public final void setContacts(final ArrayList<ContactInfo> contacts) {
        contactsView.setData(contacts);
    }

    @Override
    protected void onFinishInflate() {
        this.contactsView = this.<ContactsView>findViewById(R.id.contacts_view);
    }
}
