/*
 * Reads the device address book in the background and returns contacts that have a valid phone
 * number, optionally filtered by a keyword. It queries all data rows ordered by contact id, and
 * readContact folds each run of rows sharing an id into one ContactPersonInfo. Each contact keeps
 * its first valid phone and email, plus its display name and that name's pinyin. Each uid gets a
 * sys_ prefix, and a keyword is matched case-insensitively against name, phone and email.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.easemob.util.HanziToPinyin;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemContactsLoader extends MyAsyncTask<String,Void,List<ContactPersonInfo>> {

    private Context context;

    public SystemContactsLoader(Context context){
        this.context = context;
    }

    @Override
    protected List<ContactPersonInfo> doInBackground(String... params){
        String keyword = null;
        if(params != null && params.length>0){
            keyword = params[0];
        }
        return queryContacts(keyword);
    }

    private ArrayList<ContactPersonInfo> queryContacts(String keyword){
        Cursor cursor = null;
        ArrayList<ContactPersonInfo> personInfos = new ArrayList<>();
        // DATA1 holds the phone number, email address or display name, depending on the row's MIME
        // type.
        String[] projection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.MIMETYPE
                                ,ContactsContract.CommonDataKinds.Phone.DATA1};
        try {
            // Ordering by contact_id is required: readContact groups consecutive rows with the
            // same id, so unsorted rows would split one contact into several.
            cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                    null, null, "contact_id ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(cursor!=null){
            ContactPersonInfo info = null;
            // Moves onto the first row; an empty cursor skips the loop entirely.
            if(cursor.moveToNext()){
                // readContact leaves the cursor on the next contact's first row
                do {
                    info = readContact(cursor);
                    // The prefix is added only after readContact, whose grouping compares the raw
                    // contact ids.
                    info.setUid("sys_"+info.getUid());

                    // A contact passes if the keyword is empty or if any of name, phone and email
                    // contains it.
                    if( StringUtil.isEmpty(keyword)||
                            matchesText(info.getName(),keyword)||
                                matchesText(info.getPhone(),keyword) ||
                                      matchesText(info.getEmail(),keyword)){
                        // 在系统通讯录里，有的联系人没有设置手机号码。
                        if(!StringUtil.isEmpty(info.getPhone())) {
                            personInfos.add(info);
                        }
                    }
                } while(!cursor.isAfterLast());
            }
            cursor.close();
        }

        return personInfos;
    }

    /**
     * Starts on the contact's first row and consumes rows while their contact id stays the same.
     * It stops on the next contact's first row, or with the cursor past the end after the last
     * row.
     */
    private ContactPersonInfo readContact(Cursor infoCur) {
        int uidIndex = infoCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        int typeIndex = infoCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE);
        int contentIndex = infoCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
        String type = null;
        ContactPersonInfo ct = new ContactPersonInfo();
        ct.setUid(infoCur.getString(uidIndex));
        ct.setType(4);
        while( infoCur.getString(uidIndex).equals(ct.getUid()) ){
            type = infoCur.getString(typeIndex);
            if(type.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)){
                String phone = infoCur.getString(contentIndex);
                if(!StringUtil.isEmpty(phone)){
                    // Removes spaces, commas and hyphens, then a leading +86; for example, "+86
                    // 12-34" becomes "1234".
                    phone = phone.replaceAll("[ ,-]","");
                    if(phone.startsWith("+86")){
                        phone = phone.substring(3).trim();
                    }
                }
                // Only the first number that passes ValidateUtil.isPhoneNumber is kept; an invalid
                // earlier number does not block a later valid one.
                if(StringUtil.isEmpty(ct.getPhone()) && ValidateUtil.isPhoneNumber(phone)){
                    ct.setPhone(phone);
                }
            }else if(type.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)){
                String email = infoCur.getString(contentIndex);
                // Likewise, the first address that passes ValidateUtil.isEmail is kept.
                if(StringUtil.isEmpty(ct.getEmail()) && ValidateUtil.isEmail(email)){
                    ct.setEmail(email);
                }
            }else if(type.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)){
                // There is no emptiness check here, so a later name row replaces an earlier one,
                // and the pinyin is recomputed to match.
                ct.setName(infoCur.getString(contentIndex));
                ct.setFullpinyin(toPinyin(ct.getName()));
            }

            // When no row follows, the loop ends with the cursor past the last row, which also
            // ends the caller's do-while.
            if(!infoCur.moveToNext()){
                break;
            }
        }

        return ct;
    }

    /**
     * Each token adds its target when it is a PINYIN token, and its source text otherwise,
     * followed by a space; the result is lowercased. For example, two non-pinyin tokens "Ab" and
     * "Cd" give "ab cd ".
     */
    private String toPinyin(String name) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // type 2 tokens carry their pinyin in target
                if (HanziToPinyin.Token.PINYIN == token.type) {
                    sb.append(token.target).append(" ");
                } else {
                    sb.append(token.source).append(" ");
                }
            }
        }

        return sb.toString().toLowerCase();
    }

    private boolean matchesText(String text, String keyword){
        // Empty text never matches; otherwise this is a case-insensitive substring test.
        if( StringUtil.isEmpty(text) ){
            return false;
        }else{
            return text.toLowerCase().contains(keyword.toLowerCase());
        }
    }

    @Override
    protected void onPostExecute(List<ContactPersonInfo> personInfos){
        super.onPostExecute(personInfos);
    }
}
