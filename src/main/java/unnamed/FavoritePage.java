/*
 * Keeps a favorites list in one of two sources and shows or edits it by mode. Source 1 stores
 * entries locally under "favlocal" plus one key per category, and source 2 sends add and delete
 * requests to AppResources.favorPath and caches the server reply under "mynetfavorite". showPage
 * sets the shared state field: state 1 runs one operation taken from midlet.args without drawing
 * and then returns with midlet.goBack, state 2 shows the current favorites in a ListView, and
 * state 3 shows a template with a local tab and a net tab. Key, pointer and paint calls are routed
 * by that state, and the delete and clear commands take the source from the selected tab. Server
 * replies arrive in onDataReceived under the request code passed to midlet.network.request, so
 * pendingItem or pendingKeyword must be set before a delete request is sent.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * One instance serves all three modes, so fields filled in one mode, such as favorites, source and
 * keyword, are still set when another mode reads them.
 */
public final class FavoritePage implements
    ScreenListener, MenuListener {

    /**
     * Shared canvas taken from the midlet; its listPanel shows the short messages, and refreshView
     * sets its commandBar and menu.
     */
    private GameCanvas screen;

    private Eu169MIDlet midlet;

    private ListView listView;

    /**
     * Values in use: 1 runs an operation from args and draws nothing, 2 shows listView, 3 shows
     * the tab template; the input, pointer and paint handlers check it before anything else.
     */
    private int state;//当前状态 操作收藏和显示收藏函数handleCommand与showPage共有

    /**
     * Read once from midlet.args in the constructor and never reassigned here; index 0 holds the
     * source, 1 the action, 2 the operand, and actions 4 and 5 put their result back into index 2
     * before going back.
     */
    private Object[] args;

    /**
     * The list the current operation works on; loadFavorites replaces it, and handleCommand and
     * onItemSelected point it at a tab's list, so a removal by index refers to whichever list was
     * assigned last.
     */
    private ContactList favorites;

    /**
     * Product filter read from args[2] when state 3 is shown; while it is non-empty, loadFavorites
     * keeps only entries whose basic equals it.
     */
    private String keyword;

    private String url;

    /**
     * 1 for the local store, 2 for the server; with any other value the add and remove methods do
     * nothing.
     */
    private int source;

    /**
     * Operation for state 1: 1 adds, 2 removes one item, 3 removes a category, 4 returns a
     * filtered list, 5 returns one entry's stored detail.
     */
    private int action;

    private String title;

    /**
     * Menu entries handed to the canvas menu in refreshView.
     */
    private TreeItem[] tabs;

    /**
     * Created on the first flagged state 3 page and loaded from the favor.xml resource; its nodes
     * with ids localfavor and netfavor own the two SelectList widgets.
     */
    private GameScreen template;

    /**
     * Set to null after a local change so the next loadTabList call fills it again.
     */
    private SelectList localList;

    /**
     * Set to null after a server delete reply so the tab is filled again from the cache.
     */
    private SelectList netList;

    /**
     * onDataReceived uses it for code 4710 to find the entry to drop from favorites and from the
     * mynetfavorite cache.
     */
    private ListItem pendingItem = null; //删除请求发出前缓存的条目

    private String pendingKeyword = null; //删除请求发出前缓存的分类

    /**
     * Display strings parallel to favorites: loadFavorites adds one string per kept entry, so
     * string i describes contact i.
     */
    private Vector items;

    /**
     * Net entry whose extend URL was requested with code 4711; its title, id and basic are reused
     * when the reply arrives outside state 1.
     */
    private ListItem selectedItem;

    /**
     * Only keeps references here; nothing is read from the store until showPage runs.
     */
    public FavoritePage(Eu169MIDlet midlet) {
        this.midlet = midlet;
        this.screen = midlet.canvas;
        this.args = midlet.args;

    }

    /**
     * Source 1 reads the local index "favlocal" and source 2 the cached net list "mynetfavorite".
     * When a keyword is set, the result is narrowed to that product. When nothing is stored,
     * favorites ends up null and items is empty.
     */
    private void loadFavorites(int src) {
        // Reset first so a missing or unparsable store value leaves favorites null and items empty
        // instead of the previous source's data.
        favorites = null;
        items = new Vector();
        String s = null;
        if (src == 1) {
            s = midlet.store.get("favlocal");
        }
        else if (src == 2) {
            s = midlet.store.get("mynetfavorite");
        }
        if (s != null && s.length() > 0) {
            try {
                // parse reports success and leaves the parsed list in parser.listPage.
                if (midlet.parser.parse(s)) {
                    favorites = midlet.parser.listPage;
                    if (keyword != null && keyword.length() > 0) {
                        // filterByCategory reads the favorites field, so the parsed list must be
                        // assigned just before this call.
                        favorites = filterByCategory(keyword);
                    }
                }
            }
            catch (WmlException wmleexception) {
                wmleexception.printStackTrace();
            }
            catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
            // In state 1 only the raw list is needed by the operation, so the labelling below is
            // skipped and items stays empty.
            if (state == 1) {
                return;
            }
            // Builds a second list holding only scene, hotel, news and note entries, each turned
            // into a label with a bracketed prefix. Example: a hotel entry titled X becomes "[" +
            // stayOnTripTitle + "]X", while an entry whose basic is bus is dropped from both
            // lists.
            if (favorites != null) {
                ContactList contactlist = new ContactList();
                items=new Vector();
                for (int i = 0; i < favorites.size(); i++) {
                    String s2;
                    if ((s2 = favorites.getContact(i).basic) != null) {
                    	String sTmp="";
		                if (s2.equals("scene")) {
		                	ListItem item = favorites.getContact(i);
		                	sTmp="[" + AppResources.viewOnTripTitle + "]"+ item.title;
		                	items.addElement(sTmp);
		                	contactlist.addContact(favorites.getContact(i));
		                }
                    	else if (s2.equals("hotel")) {
		                	ListItem item = favorites.getContact(i);
		                	sTmp= "[" +AppResources.stayOnTripTitle+ "]" + item.title;
		                	items.addElement(sTmp);
		                	contactlist.addContact(favorites.getContact(i));
                    	}
		                else if(s2.equals("news")){
		                	ListItem item = favorites.getContact(i);
		                	sTmp= "[" + AppResources.travelNewsTitle + "]" + item.title;
		                	items.addElement(sTmp);
		                	contactlist.addContact(favorites.getContact(i));
		                }
		                else if (s2.equals("note")) {
		                	ListItem item = favorites.getContact(i);
		                	sTmp ="[" + AppResources.recordOnTripTitle + "]" + item.title;
		                	items.addElement(sTmp);
		                	contactlist.addContact(favorites.getContact(i));
		                }
                    }
                }

                // Swapping in the filtered list keeps favorites and items the same length, so a
                // selection index from a list widget picks the entry its label describes.
                favorites = contactlist;
                return;
            }
            // Reached when parsing failed or threw, so the list shows nothing.
            items=new Vector();
        }
    }

    /**
     * Returns a new list of entries whose basic equals s, in their stored order, or null when
     * favorites is null or empty. Example: basics hotel, news, hotel with s hotel give the first
     * and third entries; a null s gives an empty list because equals(null) is false.
     */
    private ContactList filterByCategory(String s) {
        Object obj = null;
        if (favorites != null && favorites.size() > 0) {
            ContactList contactlist = new ContactList();
            for (int i = 0; i < favorites.size(); i++) {
                ListItem listitem;
                if ((listitem = favorites.getContact(i)).basic.equals(s)) {
                    contactlist.addContact(listitem);
                }
            }

            return contactlist;
        }
        else {
            return null;
        }
    }

    /**
     * Local add: refuses an item whose basic and title both match a stored entry, and refuses once
     * five entries share its basic, showing a message in either case. Example: with five hotel
     * entries stored, a sixth hotel is refused even with a new title.
     */
    private void addFavorite(ListItem listitem) {
        if (listitem == null) {
            return;
        }
        if (favorites == null) {
            favorites = new ContactList();
        }
        int i = 0;
        for (int j = 0; j < favorites.size(); j++) {
            ListItem listitem2;
            if ((listitem2 = favorites.getContact(j)).basic.equals(listitem.basic)) {
                if (listitem2.title.equals(listitem.title)) {
                    screen.listPanel.showMessage(null, AppResources.itemAlreadySavedMsg, 3);
                    return;
                }
                i++;
            }
        }

        // i counts entries with the item's basic, so this path lets each category hold at most
        // five local entries.
        if (i >= 5) {
        	screen.listPanel.showMessage(null, AppResources.saveLimitMsg, 3);
            return;
        }
        // The copy keeps title and id, which the later lookups match on, and in the category list
        // carries the item's extend in basic; that record is what openDetail later receives.
        ListItem listitem1;
        (listitem1 = new ListItem()).title = listitem.title;
        listitem1.id = listitem.id;
        listitem1.basic = listitem.extend;
        ContactList contactlist;
        if ((contactlist = loadCategory(listitem.basic)) == null) {
            contactlist = new ContactList();
        }
        contactlist.addContact(listitem1);
        String s1 = categoryStoreKey(listitem.basic);
        midlet.store.write(midlet.parser.serialize(contactlist), s1);
        // The category list was already serialized with basic holding extend; basic is set back to
        // the category before the same object joins the index list, so the two stores hold
        // different basic values for one entry.
        listitem1.basic = listitem.basic;
        favorites.addContact(listitem1);
        midlet.store.write(midlet.parser.serialize(favorites), "favlocal");
        screen.listPanel.showMessage(null, AppResources.saveSuccessMsg, 3);
        contactlist.clear();
    }

    /**
     * Returns the parsed per-category list, or null for a null or empty category, a missing or
     * empty store value, or a parse that fails or throws.
     */
    private ContactList loadCategory(String category) {
        if (category != null && category.length() > 0) {
            String s = categoryStoreKey(category);
            if (category != null && category.length() > 0) {
                ContactList contactlist = null;
                String s2;
                if ((s2 = midlet.store.get(s)) != null && s2.length() > 0) {
                    try {
                        if (midlet.parser.parse(s2)) {
                            contactlist = midlet.parser.listPage;
                        }
                    }
                    catch (WmlException wmleexception) {
                        wmleexception.printStackTrace();
                    }
                    catch (IOException ioexception) {
                        ioexception.printStackTrace();
                    }
                    return contactlist;
                }
                else {
                    return null;
                }
            }
            else {
                return null;
            }
        }
        return null;
    }

    /**
     * Maps a product name to its per-category store key; note maps to tourfav, and any name not
     * listed yields an empty string.
     */
    private static String categoryStoreKey(String s) {
        String s1 = "";
        if (s.equals("agency")) {
            s1 = "agencyfav";
        }
        else if (s.equals("bus")) {
            s1 = "busfav";
        }
        else if (s.equals("scene")) {
        	s1 = "scenefav";
		}
        else if(s.equals("note")){
        	s1="tourfav";
        }
        else if(s.equals("flight")){
        	s1="flightfav";
        }
        else if (s.equals("flightticket")){
        	s1 = "flightticketfav";
        }
        else if (s.equals("train")) {
            s1 = "trainfav";
        }
        else if(s.equals("hotel")){
        	s1="hotelfav";
        }
        else if(s.equals("news")){
        	s1="newsfav";
        }
        else if(s.equals("line")){
        	s1="linefav";
        }
        else if(s.equals("weather")){
        	s1="weatherfav";
        }
        else if(s.equals("game")){
        	s1="gamefav";
        }
        return s1;
    }

    /**
     * Locally it calls addFavorite and, in state 1, returns to the caller at once; for the server
     * it only sends the request, and the outcome is handled in onDataReceived under code 4152.
     */
    private void requestAddFavorite(ListItem listitem) {
        if (listitem == null) {
            return;
        }
        if (favorites == null) {
            favorites = new ContactList();
        }
        if (source == 1) {
            addFavorite(listitem);
            if (state == 1) {
                midlet.goBack();
            }
        }
        else if (source == 2) {
            url = AppResources.favorPath;    	        
            url = url + "?mode=add";
            // The query is favorPath + "?mode=add&product=" + encode(basic) + "&uri=" + encode(id)
            // + "&title=" + encode(title), each value passed through StringUtil.encode.
            url = (new StringBuffer(String.valueOf(url))).append("&product=").append(
                StringUtil.encode(listitem.basic)).append("&uri=").append(
                StringUtil.encode(listitem.id)).append("&title=").append(
                StringUtil.encode(listitem.title)).toString();
            midlet.network.request(url, 4152);
        }
    }

    /**
     * Removes by position, so favorites must be the list the index came from; a negative index,
     * which handleCommand passes when no tab matched, does nothing.
     */
    private void removeFavoriteAt(int i) {
        if (i < 0 || favorites == null || favorites.size() <= 0) {
            return;
        }
        ListItem listitem = favorites.getContact(i);
        if (source == 1) {
            // Memory is changed by index but the stored favlocal text by matching title, id and
            // basic, since the stored list can hold categories that the filtered favorites left
            // out and so has other indices.
            favorites.removeContact(i);
            removeFromStore(listitem, "favlocal");
            String s = categoryStoreKey(listitem.basic);
            ContactList contactlist;
            if ((contactlist = loadCategory(listitem.basic)) != null) {
                for (int j = 0; j < contactlist.size(); j++) {
                    ListItem listitem2;
                    if ((listitem2 = contactlist.getContact(j)).title.equals(
                        listitem.title) &&
                        listitem2.id.equals(listitem.id)) {
                        contactlist.removeContact(j);
                        midlet.store.write(midlet.parser.serialize(contactlist), s);
                        break;
                    }
                }
            }
            screen.listPanel.showMessage(null, AppResources.deleteSuccessMsg, 3);

            // In state 1 the calling screen takes over; otherwise localList is dropped and tab 0
            // is filled again from the store before the template is redrawn.
            if (state == 1) {
                midlet.goBack();
            }
            else {
            	localList = null;
                loadTabList(0, true);
                showPage(3, true);
            }
        }
        else if (source == 2) {
            // The net branch only records the item and sends the request; the lists change in
            // onDataReceived under code 4710 if the server reports success.
            pendingItem = listitem;
            url = AppResources.favorPath;
            url = url + "?mode=del";
            url = (new StringBuffer(String.valueOf(url))).append("&product=").append(
                StringUtil.encode(listitem.basic)).append("&uri=").append(
                StringUtil.encode(listitem.id)).append("&title=").append(
                StringUtil.encode(listitem.title)).toString();
            midlet.network.request(url, 4710);
        }
    }

    /**
     * Parses the list stored under key, removes the first entry equal in title, id and basic, and
     * writes the list back; a missing value or a failed parse leaves the store as it was.
     */
    private void removeFromStore(ListItem listitem, String key) {
        String s = midlet.store.get(key);
        if (s == null || s.length() <= 0) {
            return;
        }
        try {
            if (midlet.parser.parse(s) && midlet.parser.listPage != null) {
                ContactList contactlist = midlet.parser.listPage;
                for (int i = 0; i < contactlist.size(); i++) {
                    ListItem listitem2 = contactlist.getContact(i);
                    if (listitem2.title.equals(listitem.title) &&
                        listitem2.id.equals(listitem.id) &&
                        listitem2.basic.equals(listitem.basic)) {
                        contactlist.removeContact(i);
                        break;
                    }
                }
                // Written back even when no entry matched.
                midlet.store.write(midlet.parser.serialize(contactlist), key);
            }
        }
        catch (WmlException wmleexception) {
            wmleexception.printStackTrace();
        }
        catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Finds the entry by value rather than by index: in favorites the first entry with equal title
     * and basic, in the category list the first with equal title and id.
     */
    private void removeFavorite(ListItem listitem) {
        if (listitem == null) {
            return;
        }

        if (source == 1) {
            for (int i = 0; i < favorites.size(); i++) {
                ListItem listitem2;
                if ((listitem2 = favorites.getContact(i)).title.equals(listitem.title) &&
                    listitem2.basic.equals(listitem.basic)) {
                    favorites.removeContact(i);
                    midlet.store.write(midlet.parser.serialize(favorites), "favlocal");
                    break;
                }
            }
            String s = categoryStoreKey(listitem.basic);

            ContactList contactlist;
            if ((contactlist = loadCategory(listitem.basic)) != null) {
                for (int j = 0; j < contactlist.size(); j++) {
                    ListItem listitem3;
                    if ((listitem3 = contactlist.getContact(j)).title.equals(
                        listitem.title) &&
                        listitem3.id.equals(listitem.id)) {
                        contactlist.removeContact(j);
                        midlet.store.write(midlet.parser.serialize(contactlist), s);
                        break;
                    }
                }
            }
            screen.listPanel.showMessage(null, AppResources.deleteSuccessMsg, 3);
            if (state == 1) {
                midlet.goBack();
            }
            else{
            	localList = null;
                showPage(3, true);
          
            }
        }
        else if (source == 2) {
            pendingItem = listitem;
            url = AppResources.favorPath;
            url = url + "?mode=del";
            url = (new StringBuffer(String.valueOf(url))).append("&product=").append(
                StringUtil.encode(listitem.basic)).append("&uri=").append(
                StringUtil.encode(listitem.id)).append("&title=").append(
                StringUtil.encode(listitem.title)).toString();
            midlet.network.request(url, 4710);
        }
    }

    /**
     * Removes every entry whose basic equals s, or every entry when s is null or empty; the server
     * branch sends mode=del with a product only when s is set and is answered under code 4712.
     */
    private void removeCategory(String s) {
        if (favorites == null) {
            return;
        }
        if (source == 1) {
            if (s != null && s.length() > 0) {
                for (int i = 0; i < favorites.size(); i++) {
                    ListItem listitem;
                    if ((listitem = favorites.getContact(i)).basic.equals(s)) {
                        favorites.removeContact(i);
                        // Stepping i back re-examines the entry that moved into slot i. Example:
                        // basics hotel, hotel, news with s hotel: i=0 removes the first, i becomes
                        // -1 then 0 and removes the second, leaving news.
                        i--;
                    }
                }

            }
            else {
                favorites.clear();
            }
            // The whole in-memory list is written, so favlocal afterwards holds exactly what
            // favorites held.
            midlet.store.write(midlet.parser.serialize(favorites), "favlocal");
            clearCategoryStore(s);
            screen.listPanel.showMessage(null, AppResources.deleteSuccessMsg, 3);
            if (state == 1) {
                midlet.goBack();
            }
            else{
            	localList = null;
            	showPage(3,true);
            }
        }
        else if (source == 2) {
            // Recorded so the reply handler can apply the same removal to the cached list.
            pendingKeyword = s;
            url = AppResources.favorPath;            
            url = url + "?mode=del";
            if (s != null && s.length() > 0) {
                url = (new StringBuffer(String.valueOf(url))).append("&product=").append(
                    StringUtil.encode(s)).toString();
            }
            midlet.network.request(url, 4712);
        }
    }

    /**
     * Overwrites per-category stores with empty text: the single key for a named category, or all
     * twelve keys that categoryStoreKey can return when s is null or empty.
     */
    private void clearCategoryStore(String s) {
        if (s != null && s.length() > 0) {
            String s2 = categoryStoreKey(s);
            midlet.store.write("", s2);
        }
        else {
            midlet.store.write("", "agencyfav");
            midlet.store.write("", "busfav");
            midlet.store.write("", "tourfav");
            midlet.store.write("", "flightfav");
            midlet.store.write("", "flightticketfav");
            midlet.store.write("", "trainfav");
            midlet.store.write("", "hotelfav");
            midlet.store.write("", "newsfav");
            midlet.store.write("", "linefav");
            midlet.store.write("","weatherfav");
            midlet.store.write("","gamefav");
            midlet.store.write("","scenefav");
        }
    }

    /**
     * Sets state and prepares that mode, then resets the command bar and menu and repaints. flag
     * asks modes 2 and 3 to rebuild their content; with false only the commands and menu are
     * refreshed, as when backing out of the list to the tabs.
     */
    public final void showPage(int i, boolean flag) {
        state = i;
        switch (state) {
            case 1:
                // source and action are taken only when args has at least two entries; otherwise
                // the values from an earlier call stay in effect.
                if (args != null && args.length > 1) {
                    source = Integer.parseInt(args[0].toString());
                    action = Integer.parseInt(args[1].toString());
                }
                // The list for the source is loaded before any action, since the add, remove and
                // filter steps all read favorites.
                loadFavorites(source);
                if (action == 1) {
                    ListItem listitem = null;
                    if (args != null && args.length >= 3) {
                        listitem = (ListItem) args[2];
                    }
                    requestAddFavorite(listitem);
                    break;
                }
                if (action == 2) {
                    ListItem listitem1 = null;
                    if (args != null && args.length >= 3) {
                        listitem1 = (ListItem) args[2];
                    }
                    removeFavorite(listitem1);
                    break;
                }
                if (action == 3) {
                    String s = null;
                    if (args != null && args.length >= 3) {
                        s = (String) args[2];
                    }
                    removeCategory(s);
                    break;
                }
                if (action == 4) {
                    String s1 = null;
                    if (args != null && args.length >= 3) {
                        s1 = (String) args[2];
                    }
                    // Replaces the operand with the filtered list and hands the array back through
                    // midlet.args; the result is null when nothing is stored for the source.
                    args[2] = filterByCategory(s1);
                    midlet.args = args;
                    midlet.goBack();
                    break;
                }
                if (action == 5) {
                    ListItem listitem2 = null;
                    if (args != null && args.length >= 3) {
                        listitem2 = (ListItem) args[2];
                    }
                    // Locally the per-category record matching title and id is returned in
                    // args[2], or null if none matches; for the server the entry's extend URL is
                    // requested and the reply comes back as code 4711.
                    if (source == 1) {
                        ListItem listitem4 = null;
                        ContactList contactlist;
                        if ((contactlist = loadCategory(listitem2.basic)) != null) {
                            for (int m = 0; m < contactlist.size(); m++) {
                                ListItem listitem6;
                                if ((listitem6 = contactlist.getContact(m)).title
                                    .equals(listitem2.title) &&
                                    listitem6.id.equals(listitem2.id)) {
                                    listitem4 = listitem6;
                                    break;
                                }
                            }
                        }
                        args[2] = listitem4;
                        midlet.args = args;
                        midlet.goBack();
                    }
                    else if (source == 2) {
                        url = listitem2.extend;
                        midlet.network.request(url, 4711);
                    }
                    break;
                }
                break;
            case 2:
                // Placed one pixel below the soft-key bar with height equal to the screen minus
                // two bar heights minus two, the geometry onPause reapplies. Example: a 320-pixel
                // screen with a 30-pixel bar gives y 31 and height 258.
                if (listView == null) {
                    listView = new ListView(this.screen, 0, screen.
                        getSoftKeyBarHeight() + 1,
                        ((Displayable)this.screen).getWidth(),
                        ((Displayable)this.screen).getHeight() - screen.
                        getSoftKeyBarHeight() *
                        2 - 2);
                }
                title = "收藏列表";
                if (flag) {
                	// Labels are numbered by position in favorites plus one, so the first entry
                	// shows as (1); an entry with a null basic gets no label.
                	this.items=new Vector();
                    if (favorites != null) {
                    	for (int i1 = 0; i1 < favorites.size(); i1++) {
                            ListItem listitem3;
                            String s2;
                            if ((s2 = (listitem3 =
                                       favorites.getContact(i1)).basic) != null) {
                            	String sTmp="";
                                if (s2.equals("scene")) {
                                	sTmp="(" + Integer.toString(i1 + 1) + ")"
            		                + "[" + AppResources.viewOnTripTitle + "]"+ listitem3.title;
                                }
                                else if (s2.equals("hotel")){
                                	sTmp="(" + Integer.toString(i1 + 1) + ")"
            		                + "[" + AppResources.stayOnTripTitle + "]"+ listitem3.title;
                                }
                                else if (s2.equals("news")){
                                	sTmp="(" + Integer.toString(i1 + 1) + ")"
            		                + "[" + AppResources.travelNewsTitle + "]"+ listitem3.title;
                                }
                                else if(s2.equals("note")){
                                	sTmp="(" + Integer.toString(i1 + 1) + ")"
            		                + "[" + AppResources.recordOnTripTitle + "]"+ listitem3.title;
                                }
                                // 未知类型也占一行，保持与收藏列表下标一致
                                items.addElement(sTmp);
                            }
                        }
                    }
                    // reset follows the new items so the list starts from its first row.
                    listView.items = items;
                    listView.reset();
                }
                break;
            case 3:
                // In state 3 args[2] is read as the product filter; an args array with fewer than
                // three entries keeps the previous keyword.
                if (args != null && args.length >= 3) {
                    keyword = (String) args[2];
                }
                title = "　　收藏中心";
                if (flag) {
                    // The template is built and loaded only once and then reused for later visits.
                    if (template == null) {
                        template = new GameScreen(screen, midlet, this);
                        template.loadContent("/res/template/favor.xml");
                    }
                    // Only the tab currently shown is filled; the other waits for onPageChanged.
                    loadTabList(template.pageIndex, true);
                }
                break;
        }
        // Runs in every mode, including state 1 and unflagged calls.
        refreshView();
        ((Canvas)screen).repaint();
    }

    /**
     * Fills the list widget of tab page: 0 is the local list from favlocal, 1 the net list from
     * mynetfavorite, other values do nothing. With flag false a tab is filled only when its widget
     * is still null. Because loadFavorites writes the shared favorites and items, afterwards they
     * hold the tab just filled.
     */
    private void loadTabList(int page, boolean flag) {
        if ((flag || localList == null) && page == 0) {
            ItemData itemdata = null;
            if ((itemdata = template.findById("localfavor")) != null &&
                itemdata.owner != null) {
                localList = (SelectList) itemdata.owner;
                loadFavorites(1);
                localList.list = favorites;
                localList.setItems(this.items,0,true);
                localList.layout();
            }
            // Layout is recomputed even when the template has no localfavor node.
            template.computeLayout(page);
        }
        if ((flag || netList == null) && page == 1) {
            ItemData itemdata = null;
            if ((itemdata = template.findById("netfavor")) != null &&
                itemdata.owner != null) {
                netList = (SelectList) itemdata.owner;
                loadFavorites(2);
                netList.list = favorites;
                netList.setItems(this.items,0,true);
                netList.layout();
            }
            template.computeLayout(page);
        }
    }

    /**
     * Every mode gets the options and back commands; modes 2 and 3 also get the delete menu and an
     * open label on the center key, while state 1 leaves the menu items as they were.
     */
    private void refreshView() {
        screen.commandBar.setCommands(midlet.menus.optionsCommand, null, midlet.menus.backCommand);
        switch (state) {
            case 2:
            case 3:
                tabs = null;
                tabs = midlet.menus.deleteFavoriteShortMenu;
                screen.menu.items = tabs;
                screen.commandBar.setCenterLabel("打开");
                break;
        }
    }

    public final void onHide() {
    }

    /**
     * Dispatches command codes from the command bar and menu; the return value is 0 for every
     * code.
     */
    public final int handleCommand(int cmd, Object[] obj) {
        switch (cmd) {
            case 4007:
                // When the midlet's recorded screen id and argument equal this page and its state,
                // back leaves the page; otherwise back from list mode returns to the tabs without
                // refilling them.
                if (getScreenId() == midlet.screenId &&
                    state == midlet.screenArg) {
                    //清空参数后返回
                    midlet.args = null;
                    midlet.goBack();
                    break;
                }
                if (state == 2) {
                    showPage(3, false);
                }
                break;
            // Cancels the outstanding request; only state 1 also leaves the page, with args
            // cleared.
            case 4017:
                midlet.network.cancel();
                if (state == 1) {
                    midlet.args = null;
                    midlet.goBack();
                }
                break;
            case 5009:
                midlet.showText(this, AppResources.promotionText);
                break;
            case 5011:
                midlet.openHelp(this, getScreenId());
                break;
            //删除
            case 5804:
                // j stays -1 when no tab is selected, which removeFavoriteAt ignores; favorites is
                // pointed at the tab's list first so the selection index refers to it, while in
                // state 2 favorites is already the list shown.
                int j = -1;
                if (state == 3) {
                    ItemData itemdata1;
                    if ((itemdata1 = template.selectedNode) != null &&
                        itemdata1.title.equals("localfavor")) {
                        source = 1;
                        favorites = localList.list;
                        j = localList.getSelectedIndex();
                    }
                    else if (itemdata1 != null &&
                             itemdata1.title.equals("netfavor")) {
                        source = 2;
                        favorites = netList.list;
                        j = netList.getSelectedIndex();
                    }
                }
                else if (state == 2) {
                    j = listView.selectedIndex;
                }
                removeFavoriteAt(j);
                break;
              //清空
            case 5806:
                // With neither tab selected, source keeps its previous value, and
                // removeCategory(null) then clears every category of that source.
                if (state == 3) {
                    ItemData itemdata = null;
                    if ((itemdata = template.selectedNode) != null &&
                        itemdata.title.equals("localfavor")) {
                        source = 1;
                    }
                    else if (itemdata != null &&
                             itemdata.title.equals("netfavor")) {
                        source = 2;
                    }
                }
                removeCategory(null);
                break;
        }
        return 0;
    }

    /**
     * This value is also the page id compared with midlet.screenId and passed to openHelp.
     */
    public final int getScreenId() {
        return 26;
    }

    /**
     * In state 3 keys go only to the template; in state 2 the list moves first, then a key mapped
     * to 8 or key code 53 opens the selected entry.
     */
    public final void onKeyPressed(int i) {

        if (state == 3) {
            template.onKey(i);
            return;
        }
        else {
            if (state == 2) {
                listView.keyPressed(i);
            }
            if (screen.mapKeyCode(i) == 8 || i == 53) {
                openSelectedItem();
            }
            return;
        }
    }

    /**
     * Opens the entry at listView's selection: a local entry is opened with its per-category
     * record found by title and id, a net entry requests its extend URL and finishes in
     * onDataReceived under code 4711. Outside state 2 nothing happens.
     */
    private void openSelectedItem() {
        if (state == 2) {
            int i = listView.selectedIndex;
            ListItem listitem = favorites.getContact(i);
            if (source == 1) {
                ListItem listitem2 = null;
                ContactList contactlist;
                if ((contactlist = loadCategory(listitem.basic)) != null) {
                    for (int j = 0; j < contactlist.size(); j++) {
                        ListItem listitem3;
                        if ((listitem3 = contactlist.getContact(j)).title.equals(
                            listitem.title) &&
                            listitem3.id.equals(listitem.id)) {
                            listitem2 = listitem3;
                            break;
                        }
                    }
                }
                openDetail(listitem.basic, listitem2);
                return;
            }
            if (source == 2) {
                selectedItem = listitem;
                midlet.network.request(selectedItem.extend, 4711);
            }
            return;
        }
        else {
            return;
        }
    }

    public final void onKeyReleased(int i) {
    }

    public final void showMessage(int i, String s, int j) {
    }

    /**
     * Handles replies by the code given to midlet.network.request; I/O and parse exceptions are
     * printed and the reply is otherwise ignored.
     */
    public final void onDataReceived(InputStream inputstream, int i) {
        try {
            if (i == 4152) {//添加收藏
                // On success the parser's resultMessage becomes the new mynetfavorite cache; on
                // failure the same field is shown as the message.
                if (midlet.parser.parseResult(inputstream)) {
                    midlet.store.write(midlet.parser.resultMessage, "mynetfavorite");
                    screen.listPanel.showMessage(null, AppResources.saveSuccessMsg, 3);
                }
                else {
                	screen.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
                }
                if (state == 1) {
                    midlet.goBack();
                    return;
                }
            }
            else if (i == 4710) {//删除收藏
                // On success the first in-memory entry equal to pendingItem in title, id, basic
                // and extend is removed, then the cached copy matched on title, id and basic; the
                // message is shown whatever the result.
                if (midlet.parser.parseResult(inputstream)) {
                    for (int j = 0; j < favorites.size(); j++) {
                        ListItem listitem;
                        if ((listitem = favorites.getContact(j)).title.equals(
                            pendingItem.title) &&
                            listitem.id.equals(pendingItem.id) &&
                            listitem.basic.equals(pendingItem.basic) &&
                            listitem.extend.equals(pendingItem.extend)) {
                            favorites.removeContact(j);
                            break;
                        }
                    }
                    removeFromStore(pendingItem, "mynetfavorite");
                }
                screen.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
                if (state == 1) {
                    midlet.goBack();
                    return;
                }
                // Dropping netList makes the refill below read the updated cache.
                netList = null;
                showPage(3, true);
            }
            else if (i == 4711) {
                // In state 1 the raw response text becomes basic of a new item returned in
                // args[2]; otherwise the text is wrapped with selectedItem's title and id and
                // opened by selectedItem's product.
                if (state == 1) {
                    ListItem listitem1;
                    (listitem1 = new ListItem()).basic = ResponseParser.
                        readStreamText(inputstream);
                    args[2] = listitem1;
                    midlet.args = args;
                    midlet.goBack();
                    return;
                }
                ListItem listitem2;
                (listitem2 = new ListItem()).title = selectedItem.title;
                listitem2.id = selectedItem.id;
                listitem2.basic = ResponseParser.readStreamText(inputstream);
                openDetail(selectedItem.basic, listitem2);
            }
            else if (i == 4712) {//删除某类收藏
                // With a category pending, only its entries are removed, stepping k back after
                // each removal, and the rest are written to mynetfavorite; without one the cache
                // is emptied.
                if (midlet.parser.parseResult(inputstream)) {
                    if (pendingKeyword != null && pendingKeyword.length() > 0) {
                        for (int k = 0; k < favorites.size(); k++) {
                            ListItem listitem3;
                            if ((listitem3 = favorites.getContact(k)).basic.
                                equals(pendingKeyword)) {
                                favorites.removeContact(k);
                                k--;
                            }
                        }
                        midlet.store.write(midlet.parser.serialize(favorites), "mynetfavorite");
                    }
                    else {
                        midlet.store.write("", "mynetfavorite");
                    }
                }
                // The tabs are refilled whether or not the server reported success.
                netList = null;
                showPage(3, true);
                screen.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
                return;
            }
        }
        catch (IOException ioexception) {
            ioexception.printStackTrace();
            return;
        }
        catch (WmlException wmleexception) {
            wmleexception.printStackTrace();
        }
    }

    public final void onDialogDismissed(int i, String s, int j) {
    }

    /**
     * Nothing is drawn in state 1; other modes get the background and title bar, then the template
     * in state 3 or the list in state 2.
     */
    public final void paint(Graphics g) {
        if (state == 1) {
            return;
        }
        Painter.fillBackground(g, ((Displayable)screen).getWidth(),
                               ((Displayable)screen).getHeight());
        Painter.drawTitleBar(g, title,
                             ((Displayable)screen).getWidth(), screen.
                             getSoftKeyBarHeight());
        if (state == 3) {
            template.paint(g);
            return;
        }
        else {
            if (state == 2) {
                listView.paint(g);
            }
            return;
        }
    }

    /**
     * Pointer events follow the same routing as keys: the template in state 3, listView in state
     * 2, ignored otherwise.
     */
    public final void onPointerDragged(int i, int j) {
        if (state == 3) {
            template.onPointerDragged(i, j);
            return;
        }
        else {
            if (state == 2) {
                listView.pointerDragged(i, j);
            }
            return;
        }
    }

    public final void onPointerPressed(int i, int j) {
        if (state == 3) {
            template.onPointerPressed(i, j);
            return;
        }
        else {
            if (state == 2) {
                listView.pointerPressed(i, j);
            }
            return;
        }
    }

    public final void onPointerReleased(int i, int j) {
        if (state == 3) {
            template.onPointerReleased(i, j);
            return;
        }
        else {
            if (state == 2) {
                listView.pointerReleased(i, j);
            }
            return;
        }
    }

    /**
     * Recomputes the template layout and resets listView to its creation geometry so both fit the
     * current screen size; a widget not yet created is skipped.
     */
    public final void onPause(int i) {
        if (template != null) {
            template.layout2();
            template.computeLayout(template.pageIndex);
        }
        if (listView != null) {
            listView.setBounds(0, screen.getSoftKeyBarHeight() + 1,
                               ((Displayable)screen).getWidth(),
                               ((Displayable)screen).getHeight() - screen.
                               getSoftKeyBarHeight() *
                               2 - 2);
        }
    }

    /**
     * Passing false fills the newly shown tab only if its widget has not been filled before.
     */
    public final void onPageChanged(int i) {
        loadTabList(i, false);
    }

    /**
     * Index -1 opens the whole tab in list mode with that tab's source; any other index opens one
     * entry, a local one through its per-category record and a net one by requesting its extend
     * URL under code 4711.
     */
    public final void onItemSelected(ItemData itemdata, int i) {
        if (itemdata == null) {
            return;
        }
        if (itemdata.title.equals("localfavor")) {
            //-1 表示全部数据
            if (i == -1) {
                favorites = localList.list;
                source = 1;
                showPage(2, true);
            }
            else {
                ListItem listitem;
                //单条数据
                listitem = localList.list.getContact(i);
                ListItem listitem2 = null;
                ContactList contactlist;
                if ((contactlist = loadCategory(listitem.basic)) != null) {
                    for (int j = 0; j < contactlist.size(); j++) {
                        ListItem listitem3;
                        if ((listitem3 = contactlist.getContact(j)).title.equals(
                            listitem.title) &&
                            listitem3.id.equals(listitem.id)) {
                            listitem2 = listitem3;
                            break;
                        }
                    }
                }
                openDetail(listitem.basic, listitem2);
            }
        }
        else {
            if (itemdata.title.equals("netfavor")) {
                if (i == -1) {
                    favorites = netList.list;
                    source = 2;
                    showPage(2, true);
                }
                else {
                    selectedItem = netList.list.getContact(i);
                    midlet.network.request(selectedItem.extend, 4711);
                }
            }
        }
        ((Canvas)screen).repaint();
    }

    /**
     * Chooses the target screen from the product name; only hotel, scene, note and news lead
     * anywhere, and any other, null or empty name does nothing. The entry is passed as the only
     * element of the argument array and is null when no per-category record matched.
     */
    private void openDetail(String s, ListItem listitem) {
        if (s != null && s.length() > 0) {
        	//根据product打开对应功能
            if (s.equals("hotel")) {
            	Object[] obj = {listitem};
            	midlet.navigate(this,11,3, obj);
            }
            else if(s.equals("scene")){
            	Object[] obj = {listitem};
            	midlet.navigate(this,3,5, obj);
            }
            else if(s.equals("note")){
            	Object[] obj = {listitem};
            	midlet.navigate(this,6,4,obj);
            }
            else if(s.equals("news")){
            	Object[] obj = {listitem};
            	midlet.navigate(this,13,4,obj);
            }
        }
    }

	
}
