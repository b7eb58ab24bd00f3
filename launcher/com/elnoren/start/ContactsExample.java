/*
 * Runs the contacts and friend calls one after another against an ApiServer and prints what each
 * listener receives. run starts the server on a data file, which generatedSeed builds unless
 * start.seed names one. It then drives ContactRepository, FriendManager, FriendRemoteApi,
 * ContactCache and SystemContactsLoader in numbered sections. After every asynchronous call
 * Host.settle runs the main looper and background work, so the Printer has printed before the next
 * step starts. describe and names turn the different result types into one line each, and
 * printStored shows what PersonStore holds, grouped by cata.
 */
package com.elnoren.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ContactCache;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactRepository;
import com.elnoren.mobile.contacts.FriendGroup;
import com.elnoren.mobile.contacts.FriendManager;
import com.elnoren.mobile.contacts.FriendRemoteApi;
import com.elnoren.mobile.contacts.FriendStatusInfo;
import com.elnoren.mobile.contacts.SystemContactsLoader;
import com.elnoren.mobile.contacts.bean.TFriendDataList;
import com.elnoren.mobile.contacts.dao.PersonStore;
import com.elnoren.stub.ApiServer;
import com.fanzhou.task.TaskListenerAdapter;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The example for the contacts calls, run by README's example command. Without
 * start.seed it serves stubs/data.json plus 1000 generated unit contacts, more than one page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsExample {

    /** Prints what a task hands its listener. */
    static class Printer extends TaskListenerAdapter implements FriendManager.FriendListCallback {
        /**
         * Label printed before every callback's output; the anonymous subclass in run reads it
         * directly when it overrides onPostExecute.
         */
        final String name;

        Printer(String name) {
            this.name = name;
        }

        /**
         * Every task result arrives here and is rendered by describe, so a result type that
         * describe does not handle prints as its toString.
         */
        @Override
        public void onPostExecute(Object result) {
            System.out.println(name + " -> " + describe(result));
        }

        /**
         * The wording after the name is fixed and printed for whichever task calls onPrepare;
         * nothing here checks what the task did.
         */
        @Override
        public void onPrepare() {
            System.out.println(name + " -> onPrepare (request sent, friend added)");
        }

        /**
         * Only msg varies; the text before it is the same for every task that reports an error.
         */
        @Override
        public void onError(String msg) {
            System.out.println(name + " -> onError: already a friend: " + msg);
        }

        /**
         * onSuccess, onFailure and onComplete come from FriendManager.FriendListCallback, so one
         * Printer fits calls that take either listener type.
         */
        @Override
        public void onSuccess() {
            System.out.println(name + " -> onSuccess");
        }

        @Override
        public void onFailure() {
            System.out.println(name + " -> onFailure");
        }

        @Override
        public void onComplete() {
            System.out.println(name + " -> onComplete");
        }
    }

    /**
     * TFriendDataList is checked before TDataList, so the friend-list form with its md5 and names
     * wins if it is also a TDataList. A result matching none of the checks, null included, goes to
     * String.valueOf, and null prints as "null".
     */
    static String describe(Object result) {
        if (result instanceof TFriendDataList) {
            TFriendDataList list = (TFriendDataList) result;
            // A result code of 2 gets the "(unchanged)" label, and the names are added only when
            // data is present. For example, code 2, md5 abc and no data print "result 2
            // (unchanged), md5 abc".
            return "result " + list.getResult() + (list.getResult() == 2 ? " (unchanged)" : "") + ", md5 " + list.getMcode()
                    + (list.getData() == null ? "" : ", " + names(list.getData().getList()));
        }
        if (result instanceof TDataList) {
            TDataList<?> list = (TDataList<?>) result;
            // With no data the error message is printed instead of an item count, so a list
            // without data does not throw here.
            return "result " + list.getResult() + (list.getData() == null ? ", " + list.getErrorMsg() : ", " + list.getData().getList().size() + " items");
        }
        if (result instanceof TMsg) {
            TMsg<?> msg = (TMsg<?>) result;
            // A msg that is a List is shown by its size and anything else as it is; errorMsg is
            // appended only when it is not null.
            return "result " + msg.getResult() + ", msg " + (msg.getMsg() instanceof List ? ((List<?>) msg.getMsg()).size() + " items" : msg.getMsg())
                    + (msg.getErrorMsg() == null ? "" : ", errorMsg " + msg.getErrorMsg());
        }
        if (result instanceof FriendStatusInfo) {
            FriendStatusInfo info = (FriendStatusInfo) result;
            return "result " + info.getResult() + ", isFriend " + info.isFriend() + ", isCare " + info.isCare();
        }
        // Plain lists go to names, which casts every element to ContactPersonInfo.
        if (result instanceof List) {
            return names((List<?>) result);
        }
        return String.valueOf(result);
    }

    /**
     * Prints the count, then each name with its uid. "top" is added only for topsign 1 and the
     * count only when it is positive, so two persons can give "2 [A(2001, top), B(2002, count
     * 3)]". Any element that is not a ContactPersonInfo throws ClassCastException.
     */
    static String names(List<?> persons) {
        List<String> names = new ArrayList<>();
        for (Object o : persons) {
            ContactPersonInfo p = (ContactPersonInfo) o;
            names.add(p.getName() + "(" + p.getUid() + (p.getTopsign() == 1 ? ", top" : "") + (p.getResCount() > 0 ? ", count " + p.getResCount() : "") + ")");
        }
        return persons.size() + " " + names;
    }

    @Test
    public void run() throws Exception {
        // start.seed picks the data file and start.login picks the user; without start.seed the
        // generated file is used, and the login defaults to student1.
        String seed = System.getProperty("start.seed");
        ApiServer server = Host.start(seed == null ? generatedSeed() : new File(seed), System.getProperty("start.login", "student1"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("== 1.1 address-book sync");
            ContactRepository repository = new ContactRepository(app);
            repository.refresh(new Printer("refresh (last page of private contacts)"));
            // settle has to follow every asynchronous call; without it the next step would start
            // before this one's listener has printed, and output from different steps would mix.
            Host.settle();
            // printStored after each section shows what the store holds at that point, so the
            // changes made by each call can be seen.
            printStored(app);

            System.out.println("== 1.2 persons by uid");
            repository.fetchPersonsByUids(Arrays.asList("3001", "9999"), new Printer("fetchPersonsByUids"));
            Host.settle();
            printStored(app);

            System.out.println("== 1.3 friend list");
            FriendManager friends = new FriendManager(app);
            // The friend sync runs twice so the second answer's result code and md5 can be
            // compared with the first's; describe labels code 2 as unchanged.
            friends.refreshFriends(new Printer("friend sync 1"));
            Host.settle();
            friends.refreshFriends(new Printer("friend sync 2"));
            Host.settle();
            System.out.println("sorted friends: " + names(friends.getSortedFriends()));
            System.out.println("top friends: " + names(friends.getTopFriends()) + "; total " + friends.getFriendTotal()
                    + ", top " + friends.getTopFriendCount() + "; isFriend(2001) " + friends.isFriend("2001")
                    + ", isFriendByPuid(50002002) " + friends.isFriendByPuid("50002002"));
            System.out.println("stored friends (cata 16): " + names(PersonStore.getInstance(app).queryByCata(16)));

            System.out.println("== 1.4 friend operations");
            // Each add is settled before the next one, so the two requests are finished in order
            // before the list is printed.
            friends.addFriendById("2003");
            Host.settle();
            friends.addFriendById("2005");
            Host.settle();
            System.out.println("after addFriendById(2003, 2005): " + names(friends.getSortedFriends()));
            // No settle follows setTopFriend or unsetTopFriend, so the top list printed is what
            // FriendManager holds right after the call returns.
            friends.setTopFriend("2003");
            System.out.println("after setTopFriend(2003): top " + names(friends.getTopFriends()));
            friends.unsetTopFriend("2001");
            System.out.println("after unsetTopFriend(2001): top " + names(friends.getTopFriends()));
            System.out.println("search \"chen\": " + names(friends.searchFriends("chen")));
            System.out.println("search \"nobody\": " + names(friends.searchFriends("nobody")));
            friends.requestFriendStatus("2001", "", new Printer("requestFriendStatus(2001)"));
            Host.settle();
            // The same request is sent twice, and each answer reaches the Printer's onPostExecute
            // or onError on its own line.
            friends.applyFriendRequest("2004", "你好", "", new Printer("applyFriendRequest(2004)"));
            Host.settle();
            friends.applyFriendRequest("2004", "你好", "", new Printer("applyFriendRequest(2004) again"));
            Host.settle();
            friends.setFriendNote("2001", "老张", "", new Printer("setFriendNote(2001)"));
            Host.settle();
            friends.loadFriendResCounts(new Printer("loadFriendResCounts"));
            Host.settle();
            friends.loadFriendNotes(new Printer("loadFriendNotes (note counts)"));
            Host.settle();
            // After confirmDeleteFriend settles, the latest dialog's message and positive button
            // text are printed and that button is clicked, so the delete goes through the dialog
            // as a tap would.
            friends.confirmDeleteFriend("2002", new Printer("confirmDeleteFriend(2002)"));
            Host.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("dialog: " + ((android.widget.TextView) dialog.findViewById(R.id.tvMessage)).getText()
                    + " -> tap " + ((android.widget.TextView) dialog.findViewById(R.id.btnPositive)).getText());
            dialog.findViewById(R.id.btnPositive).performClick();
            Host.settle();
            // HttpUtil.get asks the server directly through ServerConfig.baseUrl, which Host.start
            // set, so the server's list can be compared with the local one printed next.
            System.out.println("server's friend list now: " + HttpUtil.get(ServerConfig.baseUrl + "friends/list"));
            System.out.println("local friend list now: " + names(friends.getSortedFriends()));
            printToasts(app);

            System.out.println("== network off");
            // The active network is saved, cleared to null for the two calls below, then put back,
            // so the later sections run with a network again.
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            friends.setFriendNote("2001", "不会发出", "", new Printer("setFriendNote with the network off"));
            friends.refreshFriends(new Printer("refreshFriends with the network off"));
            Host.settle();
            System.out.println("(no answer above: with the network off nothing was sent)");
            shadowOf(connectivity).setActiveNetworkInfo(network);

            System.out.println("== 1.5 friend groups");
            FriendRemoteApi api = new FriendRemoteApi(app);
            api.loadFriendGroups(new Printer("loadFriendGroups"));
            Host.settle();
            // friendGroups is a static field of FriendRemoteApi, read here after settle so that
            // loadFriendGroups has finished.
            for (FriendGroup group : FriendRemoteApi.friendGroups) {
                System.out.println("group " + group.getId() + " " + group.getName() + ": " + group.getCount() + " members");
            }
            final List<ContactPersonInfo> members = new ArrayList<>();
            // The anonymous Printer keeps the loaded members so the next step can build a changed
            // list from them. It casts the result to TDataList and throws if getData is null.
            api.loadContactPersons("g1", new Printer("loadContactPersons(g1)") {
                @Override
                public void onPostExecute(Object result) {
                    members.addAll(((TDataList<ContactPersonInfo>) result).getData().getList());
                    System.out.println(name + " -> " + names(members));
                }
            });
            Host.settle();
            // The target drops the first member and adds a person carrying only uid 2005; members
            // 2001 and 2002 give a target of 2002 and 2005. members must hold at least one person,
            // or subList(1, 0) throws.
            List<ContactPersonInfo> target = new ArrayList<>(members.subList(1, members.size()));
            ContactPersonInfo added = new ContactPersonInfo();
            added.setUid("2005");
            target.add(added);
            // saveFriendChanges gets both the old and the new list, and the reload after it shows
            // the group as the server now keeps it.
            api.saveFriendChanges("g1", members, target, new Printer("saveFriendChanges(g1: -2001 +2005)"));
            Host.settle();
            api.loadContactPersons("g1", new Printer("loadContactPersons(g1) again"));
            Host.settle();
            api.fetchFriendInfo("2005", new Printer("fetchFriendInfo(2005)"));
            Host.settle();
            printToasts(app);

            System.out.println("== 1.6 contact cache");
            ContactCache cache = ContactCache.getInstance();
            // A placeholder is put first so its get and isFriendCached answers can be compared
            // with those after the stored person is put.
            cache.putPlaceholder("2003");
            System.out.println("placeholder 2003: get " + cache.get("2003") + ", isFriendCached " + cache.isFriendCached("2003"));
            // queryByUid has to find 2003, added in section 1.4; if it returns null, put and the
            // getName and getPuid calls below throw.
            ContactPersonInfo stored = PersonStore.getInstance(app).queryByUid("2003");
            cache.put(stored);
            System.out.println("after put: get " + cache.get("2003").getName() + ", findByPuid(" + stored.getPuid() + ") "
                    + cache.findByPuid(stored.getPuid()).getName() + ", findByName(" + stored.getName() + ") "
                    + cache.findByName(stored.getName()).getUid());

            System.out.println("== 1.7 device address book (the data file's deviceContacts)");
            // create registers the provider under ContactsContract.AUTHORITY, and its contacts
            // field is replaced by the server's deviceContacts table before any loader queries it.
            Robolectric.buildContentProvider(DeviceAddressBook.class).create(ContactsContract.AUTHORITY).get().contacts = server.table("deviceContacts");
            // The loader runs twice, first with an empty keyword and then with start.keyword,
            // which defaults to 138; each round builds a fresh loader.
            for (String keyword : new String[]{"", System.getProperty("start.keyword", "138")}) {
                SystemContactsLoader loader = new SystemContactsLoader(app);
                loader.setTaskListener(new Printer("SystemContactsLoader(\"" + keyword + "\"), those with a phone"));
                loader.execute(keyword);
                Host.settle();
            }
        } finally {
            // stop runs even when a step throws, so the server never outlives run.
            server.stop();
        }
    }

    /**
     * Count of toasts already printed, kept between calls so each printToasts prints only toasts
     * that are new.
     */
    private int toastsPrinted;

    private void printToasts(Application app) {
        // Host.printToasts starts at the saved count and returns the new total, which is kept for
        // the next call.
        toastsPrinted = Host.printToasts(toastsPrinted);
    }

    private static void printStored(Application app) {
        List<ContactPersonInfo> stored = PersonStore.getInstance(app).getAll();
        // A TreeMap keeps the groups in ascending cata order. A group with more than eight names
        // prints its size, the first eight names and " ...".
        Map<Integer, List<String>> byCata = new TreeMap<>();
        for (ContactPersonInfo person : stored) {
            byCata.computeIfAbsent(person.getCata(), k -> new ArrayList<>()).add(person.getName());
        }
        System.out.println("stored persons: " + stored.size());
        for (Map.Entry<Integer, List<String>> entry : byCata.entrySet()) {
            List<String> names = entry.getValue();
            System.out.println("  cata " + entry.getKey() + ": " + names.size() + " "
                    + (names.size() > 8 ? names.subList(0, 8) + " ..." : names));
        }
    }

    /** stubs/data.json with 1000 more contacts of the unit, written to target/. */
    private static File generatedSeed() throws Exception {
        // Reads ApiServer.DEFAULT_DATA as UTF-8 and appends to its persons array in place, so the
        // written file keeps every other table unchanged.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(ApiServer.DEFAULT_DATA.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray persons = data.getAsJsonArray("persons");
        // Adds uids 10001 to 11000, all with unitId 900. For i = 7 the uid is 10007 and the phone
        // is 13600000007, and the name format pads i to four digits.
        for (int i = 1; i <= 1000; i++) {
            JsonObject person = new JsonObject();
            person.addProperty("uid", String.valueOf(10000 + i));
            person.addProperty("name", String.format("学生%04d", i));
            person.addProperty("phone", String.format("1360000%04d", i));
            person.addProperty("unitId", "900");
            persons.add(person);
        }
        // The path is relative to the working directory, whose target folder must already exist or
        // Files.write throws; an earlier file of the same name is overwritten.
        File file = new File("target/contacts-example.json");
        Files.write(file.toPath(), new GsonBuilder().create().toJson(data).getBytes(StandardCharsets.UTF_8));
        System.out.println("data file: " + file + " (" + persons.size() + " persons)");
        return file;
    }
}
