/*
 * Value holder for one contact shown in search: phone number, display name, photo and contact id,
 * with identity decided by the id alone.
 */
package com.baidu.launcher.i18n.search;

import android.graphics.Bitmap;

public final class ContactInfo {

    /**
     * Read only by toString within this class.
     */
    private String phoneNumber;

    String name;

    Bitmap photo;

    long contactId;

    ContactInfo(String phoneNumber, String name, Bitmap photo, long contactId) {
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.photo = photo;
        this.contactId = contactId;
    }

    /**
     * Two contacts are equal when contactId matches; name, number and photo play no part, so an
     * updated photo still compares equal.
     */
    @Override
    public final boolean equals(final Object o) {
        boolean isEqual;
        ContactInfo other = (ContactInfo) o;
        if (this.contactId == other.contactId) {
            isEqual = true;
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // The bitmap is printed with its default object string, not its pixels.
        return builder.append("ContactInfo [phoneNum=").append(this.phoneNumber).append(", contactId=").append(this.contactId).append(", name=").append(this.name).append(", bitmap=").append(this.photo).append("]").toString();
    }
}
