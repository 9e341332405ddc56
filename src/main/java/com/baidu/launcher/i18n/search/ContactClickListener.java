/*
 * Opens the tapped contact through a VIEW intent on its contacts URI, then records a stat event.
 */
package com.baidu.launcher.i18n.search;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.baidu.util.stat.StatTracker;

final class ContactClickListener implements View.OnClickListener {
    private ContactsView contactsView;
    private ContactInfo contact;

    ContactClickListener(ContactsView contactsView, ContactInfo contact) {
        this.contactsView = contactsView;
        this.contact = contact;
    }

    @Override
    public final void onClick(final View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(this.contact.contactId)));
        // NEW_TASK lets startActivity work even when the view's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.contactsView.getContext().startActivity(intent);
        StatTracker.getInstance();
        StatTracker.track("050006", new String[0]);
    }
}
