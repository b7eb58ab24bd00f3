/*
 * Checks that each Parcelable type of the contacts package survives a write and read through its
 * CREATOR. It also checks that the sort label resources resolve to the expected text.
 */
package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {

    /**
     * Writes the value and rewinds the parcel to position 0 so the creator reads from the start.
     * It then builds the copy and recycles the parcel, and also checks that newArray sizes its
     * array as asked.
     */
    private static Object roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Object copy = creator.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(3, creator.newArray(3).length);
        return copy;
    }

    @Test
    public void eachRoundTripsThroughItsCreator() {
        FriendStatusInfo status = new FriendStatusInfo();
        status.setResult(1);
        status.setIsFriend(true);
        status.setMessage("m");
        FriendStatusInfo statusCopy = (FriendStatusInfo) roundTrip(status, FriendStatusInfo.CREATOR);
        // Only isFriend was set among the flags, so the copy must keep it true, leave care false
        // and keep result 1.
        assertTrue(statusCopy.isFriend() && !statusCopy.isCare() && statusCopy.getResult() == 1);
        assertEquals("m", statusCopy.getMessage());

        // FriendNoteInfo is built straight from a parcel that holds a string and then an int,
        // which is the order its creator reads: uid first, then note count.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("2001");
        parcel.writeInt(4);
        parcel.setDataPosition(0);
        FriendNoteInfo note = (FriendNoteInfo) FriendNoteInfo.CREATOR.createFromParcel(parcel);
        FriendNoteInfo noteCopy = (FriendNoteInfo) roundTrip(note, FriendNoteInfo.CREATOR);
        assertEquals("2001", noteCopy.getUid());
        assertEquals(4, noteCopy.getNoteCount());

        SelPersonInfo person = (SelPersonInfo) roundTrip(new SelPersonInfo("2002", "刘洋"), SelPersonInfo.CREATOR);
        assertEquals("2002", person.getUid());
        assertEquals("刘洋", person.getName());

        ValidateMsgInfo msg = (ValidateMsgInfo) roundTrip(new ValidateMsgInfo("2003", "陈静", "hi"), ValidateMsgInfo.CREATOR);
        assertEquals("hi", msg.getMessage());
        assertEquals("陈静", msg.getName());
    }

    @Test
    public void sortLabelsAreStrings() {
        // The first full label is the default sort text; every other full label starts with the
        // same prefix character, and the second short label is checked exactly.
        assertEquals("默认排序", RuntimeEnvironment.getApplication().getString(SortOptions.fullSortLabels[0]));
        for (int label : SortOptions.fullSortLabels) {
            assertTrue(RuntimeEnvironment.getApplication().getString(label).startsWith("按")
                    || label == SortOptions.fullSortLabels[0]);
        }
        assertEquals("按首字母", RuntimeEnvironment.getApplication().getString(SortOptions.shortSortLabels[1]));
    }
}
