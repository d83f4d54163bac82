package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as screen, menu and pointer listener at once; it also passes itself to each GameScreen tab
 * bar it builds, and tab-level events come in through onPageChanged and onItemSelected.
 */
public final class SettingsScreen implements ScreenListener, MenuListener, PointerListener {
    private Eu169MIDlet midlet;
    private GameCanvas canvas;
    private TreeItem[] items;
    private String title;
    /**
     * Current mode, 1 to 14; nearly every method dispatches on it. Only setState writes it, and it
     * always copies the old value to prevState first.
     */
    private int state;

    /**
     * Each holder or list from here on stays null until loadTabs or setState binds it to the
     * widget with the matching item id. Null means the widget is loaded on the next visit to its
     * tab, which is why reset and the 3371 reply clear these fields.
     */
    private SelectList newBlogHolder = null;
    private SelectList hotBlogHolder = null;
    private ItemListView hotTagList = null;
    private ItemListView hotBloggerList = null;
    private ItemListView topBloggerList = null;
    private ItemListView hotSearchList = null;
    /**
     * Last search term; the paging commands 5074 and 5076 reuse it to request the neighbouring
     * page while states 4 and 5 are shown.
     */
    private String searchKeyword;
    /**
     * Scratch field for the URL being built; each request overwrites it and nothing reads it after
     * the request is sent.
     */
    private String requestUrl;
    /**
     * True when the pending message-box request was sent with id=0, a full reload.
     */
    private boolean msgFullReload;
    /**
     * One-based page of the list shown in states 3 to 5, copied from the list's selectedIndex.
     * With pageCount it decides the arrows drawn by paintTitle and whether onHide enables the
     * paging items 5074 and 5076.
     */
    private int pageIndex = 1;
    private int pageCount;
    private SelectList hotForwardHolder = null;
    private SelectList hotCommentHolder = null;
    private ItemListView myTagList = null;
    private SelectList myBlogHolder = null;
    private ItemListView myFollowList = null;
    private ItemListView myFansList = null;
    private ItemListView currentBlogger = null;
    private SelectList myInboxHolder = null;
    private SelectList myOutboxHolder = null;
    private SelectList myDraftHolder = null;
    private GameScreen tabBar;
    private GameScreen blogTabBar;
    private BrowserView detailView;
    private ListView listView = null;
    private MenuList menuList;
    private ListItem selectedRequest = null;
    /**
     * State held before the last setState call. Back (4007) returns to it from states 2 and 12,
     * and updateCommands reads it in state 12 to choose the menu and centre label.
     */
    private int prevState;
    /**
     * prevState of a message box at the moment one of its messages was opened.
     */
    private int boxPrevState;
    /**
     * State at the last pointer press; onPointerReleased matches states 1 to 3 against it, so a
     * release reaches the view that took the press even when the press itself changed state.
     */
    private int lastTouchState = 1;
    /**
     * Posts shown in states 3 to 5. listView rows are built from it in the same order, so
     * listView.selectedIndex indexes it directly.
     */
    private ContactList favorList;
    /**
     * Messages of the box last loaded by loadMsgStore, or null when that box's store entry is
     * empty or fails to parse. All boxes share it, and menuList.selectedIndex indexes it in states
     * 6 to 12.
     */
    private ViewList msgList;
    private ContactList friendList;
    /**
     * User found by a 4088 lookup reply and shown in the confirm dialog with tag 0; onPointer
     * sends an add-friend request for it when choice 1 comes back.
     */
    private ListItem pendingContact;
    private Image messageIcon;
    /**
     * True after another blogger's page (state 14) was opened; Back from lists, boxes and detail
     * views then returns to 14 instead of the home tabs. Back from 14 clears it.
     */
    private boolean inOtherBlog = false;
    /**
     * How the state-3 list was opened: 1 for the myblog or allmytopic items, 2 for newblog or
     * alltopic, 3 when myblog or newblog is opened in state 14, and 0 for the other post lists.
     * Values 1 to 3 enable paging through getTopicsPath, and only 2 sends new=1.
     */
    private int subMode = 0;
    /**
     * Set in onItemSelected when a blogger is opened outside state 14: 1 from myfollow, 2 from
     * myfans, otherwise 0. onHide disables menu item 5960 on the blogger page when it is 1.
     */
    private int followMode = 0;
    /**
     * True while the 3371 reply rebuilds the home tabs; onKeyPressed drops every key during that
     * time.
     */
    private boolean updatingHot = false;

    public SettingsScreen(Eu169MIDlet midlet2) {
        this.midlet = midlet2;
        this.canvas = midlet2.canvas;
    }

    /**
     * Must run before the screen is shown: it builds the three views the states share, loads
     * stored contacts into friendList and enters state 1 with force, which builds the home tab
     * bar.
     */
    public final void init() {
        this.title = "";
        try {
            this.messageIcon = Image.createImage("/res/message.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Height is the canvas height less two soft-key bars. The list and menu views start 1 and
        // 2 pixels lower and are 2 and 3 pixels shorter, so all three stay in the same band;
        // onPause recomputes these same bounds.
        this.detailView = new BrowserView(this.canvas, 0, this.canvas.getSoftKeyBarHeight(), ((Displayable) this.canvas).getWidth(), ((Displayable) this.canvas).getHeight() - (this.canvas.getSoftKeyBarHeight() * 2));
        this.listView = new ListView(this.canvas, 0, this.canvas.getSoftKeyBarHeight() + 1, ((Displayable) this.canvas).getWidth(), (((Displayable) this.canvas).getHeight() - (this.canvas.getSoftKeyBarHeight() * 2)) - 2);
        this.menuList = new MenuList(this.canvas, 0, this.canvas.getSoftKeyBarHeight() + 2, ((Displayable) this.canvas).getWidth(), (((Displayable) this.canvas).getHeight() - (this.canvas.getSoftKeyBarHeight() * 2)) - 3);
        loadFriends();
        setState(1, true);
        // openProduct runs only while the MIDlet is not yet marked initialized.
        if (!this.midlet.initialized) {
            this.midlet.openProduct("piao");
        }
    }

    /**
     * Loads the widgets on home tab tabIndex. Each block finds a widget by item id, binds the
     * field to its owner and loads it only when the field is null or refresh is true, so a repeat
     * visit does no work; computeLayout then re-measures the tab. By id, tab 0 holds newblog, 1
     * hotblog and hottag, 2 hotblogger, topblogger and hotsearch, 3 hotforward, 4 hotcomment, 5
     * mytag, myblog, myfollow and myfans, and 6 the three message boxes.
     */
    private void loadTabs(int tabIndex, boolean refresh) {
        ItemData item;
        // Example: the first visit to tab 0 with refresh false finds newBlogHolder null, binds the
        // newblog widget and loads its first page; a second visit skips the block because the
        // field is set.
        if ((refresh || this.newBlogHolder == null) && tabIndex == 0) {
            if ((item = this.tabBar.findById("newblog")) != null && item.owner != null) {
                this.newBlogHolder = (SelectList) item.owner;
                this.newBlogHolder.loadItems("piaonewblog", 1, true);
            }
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.hotBlogHolder == null) && tabIndex == 1) {
            if ((item = this.tabBar.findById("hotblog")) != null && item.owner != null) {
                this.hotBlogHolder = (SelectList) item.owner;
                this.hotBlogHolder.loadItems("piaohotblog", 1, true);
            }
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.hotTagList == null) && tabIndex == 1) {
            if ((item = this.tabBar.findById("hottag")) != null && item.owner != null) {
                this.hotTagList = (ItemListView) item.owner;
                this.hotTagList.loadItems("piaohottag");
            }
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.hotBloggerList == null) && tabIndex == 2) {
            if ((item = this.tabBar.findById("hotblogger")) != null && item.owner != null) {
                this.hotBloggerList = (ItemListView) item.owner;
                this.hotBloggerList.loadItems("piaohotblogger");
            }
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.topBloggerList == null) && tabIndex == 2) {
            if ((item = this.tabBar.findById("topblogger")) != null && item.owner != null) {
                this.topBloggerList = (ItemListView) item.owner;
                this.topBloggerList.loadItems("piaotopblogger");
            }
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.hotSearchList == null) && tabIndex == 2) {
            if ((item = this.tabBar.findById("hotsearch")) != null && item.owner != null) {
                this.hotSearchList = (ItemListView) item.owner;
                this.hotSearchList.setItems("piaokey");
            }
            this.tabBar.computeLayout(tabIndex);
        }
        // Here the lookup sits inside the condition, so computeLayout runs only when the widget
        // was found, unlike the blocks above that lay out the tab either way.
        if ((refresh || this.hotForwardHolder == null) && tabIndex == 3 && (item = this.tabBar.findById("hotforward")) != null && item.owner != null) {
            this.hotForwardHolder = (SelectList) item.owner;
            this.hotForwardHolder.loadItems("piaohotforward", 2, false);
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.hotCommentHolder == null) && tabIndex == 4 && (item = this.tabBar.findById("hotcomment")) != null && item.owner != null) {
            this.hotCommentHolder = (SelectList) item.owner;
            this.hotCommentHolder.loadItems("piaohotcomment", 2, true);
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.myTagList == null) && tabIndex == 5) {
            if ((item = this.tabBar.findById("mytag")) != null && item.owner != null) {
                this.myTagList = (ItemListView) item.owner;
                this.myTagList.loadItems("mytag");
            }
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.myBlogHolder == null) && tabIndex == 5) {
            if ((item = this.tabBar.findById("myblog")) != null && item.owner != null) {
                this.myBlogHolder = (SelectList) item.owner;
                this.myBlogHolder.loadItems("myblog", 3, false);
            }
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.myFollowList == null) && tabIndex == 5) {
            if ((item = this.tabBar.findById("myfollow")) != null && item.owner != null) {
                this.myFollowList = (ItemListView) item.owner;
                this.myFollowList.loadItems("myfollow");
            }
            this.tabBar.computeLayout(tabIndex);
        }
        if ((refresh || this.myFansList == null) && tabIndex == 5) {
            if ((item = this.tabBar.findById("myfans")) != null && item.owner != null) {
                this.myFansList = (ItemListView) item.owner;
                this.myFansList.loadItems("myfans");
            }
            this.tabBar.computeLayout(tabIndex);
        }
        // Tab 6 fills the inbox, outbox and draft widgets from the stored boxes 7, 9 and 10. Each
        // loadMsgStore call replaces msgList, so each widget is filled before the next box is
        // loaded.
        if (refresh && tabIndex == 6 || this.myInboxHolder == null && tabIndex == 6) {
            String inboxKey = storeKey(7);
            loadMsgStore(7);
            // The inbox is filled from the store only when it holds messages and isStale reports
            // the entry within limit 2; otherwise a fresh list is requested or the widget is
            // emptied.
            boolean stale = this.midlet.store.isStale(inboxKey, 2);
            if (this.msgList != null && this.msgList.size() > 0 && !stale) {
                Vector items2 = new Vector();
                for (int i = 0; i < this.msgList.size(); i++) {
                    items2.addElement(this.msgList.getItem(i).content);
                }
                if (this.myInboxHolder == null && (item = this.tabBar.findById("myinbox")) != null && item.owner != null) {
                    this.myInboxHolder = (SelectList) item.owner;
                }
                if (this.myInboxHolder != null) {
                    this.myInboxHolder.setItems(items2, 3, true);
                    this.myInboxHolder.layout();
                }
            } else if (!refresh) {
                requestMsgList(7, true);
            } else if (this.myInboxHolder != null) {
                this.myInboxHolder.setItems((Vector) null, 0, false);
                this.myInboxHolder.layout();
                this.myInboxHolder.enabled = false;
                this.tabBar.resetFocus();
            }
            // Outbox and drafts are read only from the store; this method sends no request for
            // them, and an empty box empties and disables its widget.
            loadMsgStore(9);
            if (this.msgList != null && this.msgList.size() > 0) {
                Vector items3 = new Vector();
                for (int i2 = 0; i2 < this.msgList.size(); i2++) {
                    items3.addElement(this.msgList.getItem(i2).content);
                }
                if (this.myOutboxHolder == null && (item = this.tabBar.findById("myoutbox")) != null && item.owner != null) {
                    this.myOutboxHolder = (SelectList) item.owner;
                }
                if (this.myOutboxHolder != null) {
                    this.myOutboxHolder.setItems(items3, 1, true);
                    this.myOutboxHolder.layout();
                }
            } else if (this.myOutboxHolder != null) {
                this.myOutboxHolder.setItems((Vector) null, 0, false);
                this.myOutboxHolder.layout();
                this.myOutboxHolder.enabled = false;
                this.tabBar.resetFocus();
            }
            loadMsgStore(10);
            if (this.msgList != null && this.msgList.size() > 0) {
                Vector items4 = new Vector();
                for (int i3 = 0; i3 < this.msgList.size(); i3++) {
                    items4.addElement(this.msgList.getItem(i3).content);
                }
                if (this.myDraftHolder == null && (item = this.tabBar.findById("mydraft")) != null && item.owner != null) {
                    this.myDraftHolder = (SelectList) item.owner;
                }
                if (this.myDraftHolder != null) {
                    this.myDraftHolder.setItems(items4, 1, true);
                    this.myDraftHolder.layout();
                }
            } else if (this.myDraftHolder != null) {
                this.myDraftHolder.setItems((Vector) null, 0, false);
                this.myDraftHolder.layout();
                this.myDraftHolder.enabled = false;
                this.tabBar.resetFocus();
            }
            this.tabBar.computeLayout(tabIndex);
        }
        System.gc();
    }

    /**
     * Rebuilds friendList from the myfriend store entry. It starts from a new empty ContactList,
     * so an empty entry or a parse exception leaves friendList empty rather than null; a
     * successful parse replaces it with the parser's listPage.
     */
    private void loadFriends() {
        if (this.friendList != null) {
            this.friendList.clear();
            this.friendList = null;
        }
        this.friendList = new ContactList();
        String value = this.midlet.store.get("myfriend");
        if (value != null && value.length() > 0) {
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(value.getBytes("UTF-8"));
                this.midlet.parser.parseListPage(stream);
                this.friendList = this.midlet.parser.listPage;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (WmlException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears msgList, then sets it to the parsed store entry for box type when that entry holds
     * text and parseMessageList returns true. Any caller that switches box must run it first,
     * since every box shares msgList.
     */
    private void loadMsgStore(int type) {
        this.msgList = null;
        String stored = this.midlet.store.get(storeKey(type));
        if (stored != null && stored.length() > 0) {
            try {
                if (this.midlet.parser.parseMessageList(stored)) {
                    this.msgList = this.midlet.parser.messageList;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (WmlException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a box state 6 to 10 to its store key, so state numbers double as box types throughout
     * the class; any other value gives an empty key.
     */
    private static String storeKey(int type) {
        String storeKey = "";
        switch (type) {
            case 6:
                return "SystemMsgStore";
            case 7:
                return "FriendMsgStore";
            case 8:
                return "CommonMsgStore";
            case 9:
                return "OutBoxStore";
            case 10:
                return "DraftStore";
            default:
                return storeKey;
        }
    }

    /**
     * Requests a message list for box 6, 7 or 8; other types only clear requestUrl. The query
     * carries the encoded username, an id and a ts, and the request code (4085, 4086, 4087) tells
     * onDataReceived which box the reply belongs to.
     */
    private void requestMsgList(int type, boolean more) {
        this.requestUrl = null;
        String user = this.midlet.user.username;
        // The request is skipped only when more is false and msgList already holds messages with
        // enabled false.
        if (this.msgList == null || this.msgList.enabled || this.msgList.size() <= 0 || more) {
            String startId = "0";
            String lastId = "0";
            // Without more, id is the last message's id and ts the first message's timestamp; more
            // forces id back to 0.
            if (this.msgList != null && this.msgList.size() > 0) {
                int size = this.msgList.size();
                startId = this.msgList.getItem(size - 1).id;
                lastId = this.msgList.getItem(0).timestamp;
            }
            if (more) {
                startId = "0";
            }
            // Example: user u1, two messages with ids 5 then 9, first ts 100, more false: the
            // query is "?user=u1&id=9&ts=100". With more true it becomes "?user=u1&id=0&ts=100".
            String queryure = new StringBuffer("?user=").append(StringUtil.encode(user)).append("&id=").append(startId).append("&ts=").append(lastId).toString();
            switch (type) {
                case 6:
                    this.requestUrl = AppResources.systemMsgPath;
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append(queryure).toString();
                    // msgFullReload is true when id is 0; cacheMsgStore then replaces the stored
                    // box with the reply instead of merging it.
                    this.msgFullReload = startId.equals("0");
                    this.midlet.network.request(this.requestUrl, 4085);
                    return;
                case 7:
                    this.requestUrl = AppResources.friendMsgPath;
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append(queryure).toString();
                    this.msgFullReload = startId.equals("0");
                    this.midlet.network.request(this.requestUrl, 4086);
                    return;
                case 8:
                    this.requestUrl = AppResources.publicMsgPath;
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append(queryure).toString();
                    this.msgFullReload = startId.equals("0");
                    this.midlet.network.request(this.requestUrl, 4087);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Enters state2 and prepares its view. force asks for content to be rebuilt or reloaded, while
     * false keeps the content already loaded and only changes title and commands. prevState is
     * always recorded first; apart from state 2 with no selected post, which returns early, every
     * path ends with updateCommands and a repaint.
     */
    public final void setState(int state2, boolean force) {
        this.prevState = this.state;
        this.state = state2;
        switch (state2) {
            case 1:
                this.title = "\u3000漂在旅途";
                if (force) {
                    // The tab bar is built from its template only once; later forced visits just
                    // reload the tab currently shown, lazily.
                    if (this.tabBar == null) {
                        this.tabBar = new GameScreen(this.canvas, this.midlet, this);
                        this.tabBar.loadContent("/res/template/piao.xml");
                    }
                    loadTabs(this.tabBar.pageIndex, false);
                }
                break;
            case 2:
                // Returning here leaves state already set to 2 and prevState updated, but the
                // title, commands and view are not changed.
                if (this.selectedRequest == null) {
                    return;
                }
                this.title = this.selectedRequest.title;
                this.detailView.setUrl(this.selectedRequest.basic);
                this.detailView.load();
                break;
            case 3:
                this.title = "漂泊列表";
                // Once the MIDlet is initialized, a start with the single argument "my" and no
                // loaded own posts loads tab 5 and lists those posts straight away; in every
                // initialized case the list counts as subMode 1.
                if (this.midlet.initialized) {
                    String argu = "";
                    if (this.midlet.args != null && this.midlet.args.length == 1) {
                        argu = (String) this.midlet.args[0];
                    }
                    if (argu != null && argu.equals("my") && this.myBlogHolder == null) {
                        loadTabs(5, true);
                        Vector vector = new Vector();
                        this.favorList = this.myBlogHolder.list;
                        if (this.favorList != null) {
                            for (int i = 0; i < this.favorList.size(); i++) {
                                vector.addElement(new StringBuffer("(").append(String.valueOf(i + 1)).append(")").append(this.favorList.getContact(i).title).toString());
                            }
                            // A list reports its current page through selectedIndex and its page
                            // count through maxItems; without a list the counter falls back to
                            // page 1 of 1.
                            this.pageIndex = this.favorList.selectedIndex;
                            this.pageCount = this.favorList.maxItems;
                        } else {
                            this.pageIndex = 1;
                            this.pageCount = 1;
                        }
                        this.listView.items = vector;
                        this.listView.reload(getScreenId());
                    }
                    this.subMode = 1;
                }
                this.canvas.commandBar.setCenterLabel("打开");
                break;
            case 4:
            case 5:
                // Search results are rebuilt only when forced; rows are numbered from 1 with two
                // spaces before the title, e.g. "(1)  Title", while other post lists use no space.
                if (force && this.favorList != null) {
                    Vector vector2 = new Vector();
                    for (int i2 = 0; i2 < this.favorList.size(); i2++) {
                        ListItem entry = this.favorList.getContact(i2);
                        vector2.addElement(new StringBuffer("(").append(Integer.toString(i2 + 1)).append(")  ").append(entry.title).toString());
                    }
                    this.listView.items = vector2;
                    this.listView.reload(getScreenId());
                }
                this.title = new StringBuffer(" ").append(AppResources.searchDriftTitle).toString();
                break;
            case 6:
                // The tabNames index is state minus 6 for states 6 and 7 and state minus 7 for 8
                // to 11, giving 6→0, 7→1, 8→1, 9→2, 10→3, 11→4.
                this.title = AppResources.tabNames[state2 - 5 - 1];
                if (force) {
                    updateList();
                }
                break;
            case 7:
                this.title = AppResources.tabNames[state2 - 5 - 1];
                if (force) {
                    updateList();
                }
                break;
            case 8:
            case 9:
            case 10:
                this.title = AppResources.tabNames[state2 - 6 - 1];
                if (force) {
                    updateList();
                }
                break;
            case 11:
                this.title = AppResources.tabNames[state2 - 6 - 1];
                if (force) {
                    updateList();
                }
                // Items 6002 and 6004, the nickname and delete-contact commands, are disabled only
                // when friendList exists but is empty.
                if (this.friendList == null || this.friendList.size() > 0 || this.state != 11) {
                    this.canvas.menu.setDisabled(6002, false);
                    this.canvas.menu.setDisabled(6004, false);
                    break;
                } else {
                    this.canvas.menu.setDisabled(6002, true);
                    this.canvas.menu.setDisabled(6004, true);
                    break;
                }
            // Shows the msgList entry at menuList.selectedIndex, so the caller must have loaded
            // the right box and set the index. The title is not changed and keeps the box's title.
            case 12: {
                int index = this.menuList.selectedIndex;
                Message2 message = this.msgList.getItem(index);
                String content = "";
                if (message != null) {
                    String header;
                    // Messages the user sent show the recipient in the header, others the sender;
                    // then the send time, a dashed rule and the body follow, each line ending in
                    // CRLF.
                    if (message.from.equals(this.midlet.user.username)) {
                        header = new StringBuffer("收件人：").append(message.to).append("\r\n").toString();
                    } else {
                        header = new StringBuffer("发件人：").append(message.from).append("\r\n").toString();
                    }
                    content = new StringBuffer(String.valueOf(header)).append("发送时间：").append(message.created).append("\r\n").append("-----------").append("\r\n").append(message.content).toString();
                }
                // The text is wrapped in <xml>…</xml> and handed to detailView through setUrl, the
                // same entry point state 2 uses for a post.
                String content4 = new StringBuffer("<xml>").append(content).append("</xml>").toString();
                this.detailView.setUrl(content4);
                this.detailView.setUrl(content4);
                this.detailView.load();
                break;
            }
            case 13:
                this.title = new StringBuffer(String.valueOf(AppResources.appName)).append(">>").append(AppResources.travelMailboxTitle).toString();
                if (force) {
                    updateList();
                }
                break;
            case 14:
                // The title names the blogger selected in the list that opened this page, followed
                // by a suffix.
                if (this.currentBlogger != null) {
                    this.title = new StringBuffer(String.valueOf(this.currentBlogger.currentItem.getContact(this.currentBlogger.selectedIndex).title)).append("的主页").toString();
                }
                this.inOtherBlog = true;
                if (force) {
                    // A forced visit always builds a new blogger tab bar and rebinds myTagList,
                    // myBlogHolder, myFollowList and myFansList to its widgets, so afterwards
                    // these fields refer to the other blogger's data rather than home tab 5.
                    this.blogTabBar = new GameScreen(this.canvas, this.midlet, this);
                    this.blogTabBar.loadContent("/res/template/blogger.xml");
                    ItemData item = this.blogTabBar.findById("mytag");
                    if (item != null && item.owner != null) {
                        this.myTagList = (ItemListView) item.owner;
                        this.myTagList.loadItems("othertag");
                    }
                    ItemData item2 = this.blogTabBar.findById("myblog");
                    if (item2 != null && item2.owner != null) {
                        this.myBlogHolder = (SelectList) item2.owner;
                        this.myBlogHolder.loadItems("otherblog", 1, true);
                    }
                    ItemData item3 = this.blogTabBar.findById("myfollow");
                    if (item3 != null && item3.owner != null) {
                        this.myFollowList = (ItemListView) item3.owner;
                        this.myFollowList.loadItems("otherfollow");
                    }
                    ItemData item4 = this.blogTabBar.findById("myfans");
                    if (item4 != null && item4.owner != null) {
                        this.myFansList = (ItemListView) item4.owner;
                        this.myFansList.loadItems("otherfans");
                    }
                    // The blogger page opens on its first tab with focus moved to the first
                    // focusable item.
                    this.blogTabBar.computeLayout(0);
                    this.blogTabBar.focusNext();
                }
                break;
            default:
                break;
        }
        updateCommands();
        this.canvas.repaint();
    }

    /**
     * Draws the page counter after the title in the title bar, e.g. "(2/5)" for page 2 of 5, with
     * a left arrow when pageIndex is above 1 and a right arrow when it is below pageCount. Every x
     * position is an offset from the title's pixel width.
     */
    private void paintTitle(Graphics g) {
        Font font = GameCanvas.defaultFont;
        int width = font.stringWidth(this.title);
        g.setFont(font);
        g.setColor(0);
        String pageStr = new StringBuffer("(").append(this.pageIndex).append("/").append(this.pageCount).append(")").toString();
        g.drawString(pageStr, width + 20, (this.canvas.getSoftKeyBarHeight() - font.getHeight()) / 2, 20);
        if (this.pageIndex > 1) {
            Painter.drawArrow(g, width + 12, this.canvas.getSoftKeyBarHeight() / 2, 0);
        }
        if (this.pageIndex < this.pageCount) {
            Painter.drawArrow(g, width + font.stringWidth(pageStr) + 28, this.canvas.getSoftKeyBarHeight() / 2, 1);
        }
    }

    /**
     * Fills the list view of the current mode from loaded data. State 13 lists the box names with
     * the message icon; 6 to 8 list messages by sender and 9 and 10 by recipient; 11 lists
     * contacts. State 11 resets menuList while the box states reload it for this screen id.
     */
    private void updateList() {
        Vector items = new Vector();
        // The mailbox menu uses listView rather than menuList, matching the routing in
        // onKeyPressed and paint.
        if (this.state == 13) {
            for (int i = 0; i < AppResources.tabNames.length; i++) {
                items.addElement(AppResources.tabNames[i]);
            }
            this.listView.items = items;
            this.listView.reset();
            this.listView.setImage(this.messageIcon, 22, 15, true);
            return;
        }
        // State 11 with a null friendList falls into this branch and matches neither group, so the
        // list ends up empty.
        if (this.state != 11 || this.friendList == null) {
            if (this.state == 6 || this.state == 7 || this.state == 8) {
                if (this.msgList != null && this.msgList.size() > 0) {
                    for (int i2 = 0; i2 < this.msgList.size(); i2++) {
                        Message2 msg = this.msgList.getItem(i2);
                        // Example row: message 1 from u1 with text hi gives "(1)u1#" + created +
                        // ";hi".
                        items.addElement(new StringBuffer("(").append(Integer.toString(i2 + 1)).append(")").append(msg.from).append("#").append(msg.created).append(";").append(msg.content).toString());
                    }
                }
            } else if ((this.state == 9 || this.state == 10) && this.msgList != null && this.msgList.size() > 0) {
                for (int i3 = 0; i3 < this.msgList.size(); i3++) {
                    Message2 msg2 = this.msgList.getItem(i3);
                    items.addElement(new StringBuffer("(").append(Integer.toString(i3 + 1)).append(")").append(msg2.to).append("#").append(msg2.created).append(";").append(msg2.content).toString());
                }
            }
        } else {
            for (int i4 = 0; i4 < this.friendList.size(); i4++) {
                ListItem contact = this.friendList.getContact(i4);
                items.addElement(new StringBuffer("联系人：").append(contact.id).append(";").append("昵称：").append(contact.title).toString());
            }
        }
        this.menuList.items = items;
        if (this.state == 11) {
            this.menuList.reset();
        } else {
            this.menuList.load(getScreenId());
        }
    }

    /**
     * Sets the options and back soft keys and binds the canvas menu to the tree for the current
     * state, plus the centre label where one applies. States 3 to 5 keep the centre label set
     * earlier in setState.
     */
    private void updateCommands() {
        this.canvas.commandBar.setCommands(this.midlet.menus.optionsCommand, (String) null, this.midlet.menus.backCommand);
        switch (this.state) {
            case 1:
                this.items = null;
                this.items = this.midlet.menus.publishMenu;
                this.canvas.menu.items = this.items;
                return;
            case 2:
                this.items = this.midlet.menus.postMenu;
                this.canvas.menu.items = this.items;
                this.canvas.commandBar.setCenterLabel((String) null);
                return;
            case 3:
            case 4:
            case 5:
                this.items = this.midlet.menus.postMenu;
                this.canvas.menu.items = this.items;
                return;
            case 6:
            case 7:
            case 8:
                this.items = this.midlet.menus.inboxMenu;
                this.canvas.menu.items = this.items;
                this.canvas.commandBar.setCenterLabel("打开");
                return;
            case 9:
                this.items = this.midlet.menus.forwardMenu;
                this.canvas.menu.items = this.items;
                this.canvas.commandBar.setCenterLabel("打开");
                return;
            case 10:
                this.items = this.midlet.menus.sendMenu;
                this.canvas.menu.items = this.items;
                this.canvas.commandBar.setCenterLabel("打开");
                return;
            case 11:
                this.items = this.midlet.menus.contactMenu;
                this.canvas.menu.items = this.items;
                this.canvas.commandBar.setCenterLabel("发送消息");
                return;
            // In state 12 the menu follows the box the message came from: prevState 9 gets
            // forwardWriteMenu and any other value replyForwardMenu. The centre label for viewing
            // the user appears only when prevState is 6 to 9.
            case 12:
                if (this.prevState == 9) {
                    this.items = this.midlet.menus.forwardWriteMenu;
                    this.canvas.menu.items = this.items;
                } else {
                    this.items = this.midlet.menus.replyForwardMenu;
                    this.canvas.menu.items = this.items;
                }
                if (this.prevState == 6 || this.prevState == 7 || this.prevState == 8 || this.prevState == 9) {
                    this.canvas.commandBar.setCenterLabel("查看用户详情");
                    return;
                } else {
                    this.canvas.commandBar.setCenterLabel((String) null);
                    return;
                }
            case 13:
                this.items = this.midlet.menus.mailboxMenu;
                this.canvas.menu.items = this.items;
                this.canvas.commandBar.setCenterLabel("打开");
                return;
            case 14:
                this.items = null;
                this.items = this.midlet.menus.followMenu;
                this.canvas.menu.items = this.items;
                return;
            default:
                return;
        }
    }

    /**
     * Sets which menu items are enabled for the current state. In states 2 to 5 the own-post items
     * 5961 (delete) and 5962 (edit) are enabled only in subMode 1, and 5960 (follow) and 6006 (add
     * contact) in the other subModes.
     */
    public final void onHide() {
        if (this.state == 3 || this.state == 5 || this.state == 4 || this.state == 2) {
            if (this.subMode == 1) {
                this.canvas.menu.setDisabled(5961, false);
                this.canvas.menu.setDisabled(5962, false);
                this.canvas.menu.setDisabled(5960, true);
                this.canvas.menu.setDisabled(6006, true);
            } else {
                this.canvas.menu.setDisabled(5961, true);
                this.canvas.menu.setDisabled(5962, true);
                this.canvas.menu.setDisabled(5960, false);
                this.canvas.menu.setDisabled(6006, false);
            }
            // Paging stays possible in states 4 and 5 and in state 3 with a non-zero subMode: 5076
            // (previous) needs pageIndex above 1 and 5074 (next) needs pageIndex below pageCount.
            // Example: page 1 of 3 enables only 5074.
            if (this.state == 5 || this.state == 4 || !(this.subMode == 0 || this.state == 2)) {
                if (this.pageIndex > 1) {
                    this.canvas.menu.setDisabled(5076, false);
                } else {
                    this.canvas.menu.setDisabled(5076, true);
                }
                if (this.pageIndex < this.pageCount) {
                    this.canvas.menu.setDisabled(5074, false);
                } else {
                    this.canvas.menu.setDisabled(5074, true);
                }
            } else {
                this.canvas.menu.setDisabled(5074, true);
                this.canvas.menu.setDisabled(5076, true);
            }
        }
        // On a blogger page opened from the follow list the follow item is disabled.
        if (this.state == 14) {
            if (this.followMode == 1) {
                this.canvas.menu.setDisabled(5960, true);
            } else {
                this.canvas.menu.setDisabled(5960, false);
            }
        }
        // Sharing (5100) is enabled only while a post is open in state 2.
        if (this.state == 2) {
            this.canvas.menu.setDisabled(5100, false);
        } else {
            this.canvas.menu.setDisabled(5100, true);
        }
    }

    /**
     * Drops every view, list and cached widget so they can be collected. After it the object needs
     * init again before use, because detailView, listView and menuList are null.
     */
    private void reset() {
        this.newBlogHolder = null;
        this.hotBlogHolder = null;
        this.hotTagList = null;
        this.hotBloggerList = null;
        this.topBloggerList = null;
        this.hotSearchList = null;
        this.hotForwardHolder = null;
        this.hotCommentHolder = null;
        this.myTagList = null;
        this.myBlogHolder = null;
        this.myFollowList = null;
        this.myFansList = null;
        this.currentBlogger = null;
        this.myInboxHolder = null;
        this.myOutboxHolder = null;
        this.myDraftHolder = null;
        if (this.tabBar != null) {
            this.tabBar.clear();
        }
        this.tabBar = null;
        this.blogTabBar = null;
        this.detailView = null;
        this.listView = null;
        this.menuList = null;
        this.selectedRequest = null;
        this.pendingContact = null;
        this.messageIcon = null;
        if (this.favorList != null) {
            this.favorList.clear();
            this.favorList = null;
        }
        if (this.friendList != null) {
            this.friendList.clear();
            this.friendList = null;
        }
        if (this.msgList != null) {
            this.msgList.clear();
            this.msgList = null;
        }
    }

    /**
     * Carries out a command id from menus, forms or dialogs; args holds the form's results where a
     * form supplies them. Most branches build a URL on an AppResources path and pass it to
     * midlet.network.request with the type that onDataReceived will later see. Every path returns
     * 0.
     */
    public final int handleCommand(int command, Object[] args) {
        switch (command) {
            case 3038:
            case 4095:
            case 4096:
            // Post submissions from the post form: 3038 creates (mode 0, empty id), 4095 forwards
            // (mode 1), and 4096 and 4097 send mode 3. Subject and body must both be non-empty
            // except for 4095; otherwise a notice is shown and nothing is sent.
            case 4097: {
                this.midlet.showCanvas(this.canvas);
                Draft draft = (Draft) args[0];
                String subject = draft.title;
                String topic = draft.content;
                if (subject != null && subject.length() > 0 && topic != null && topic.length() > 0 || command == 4095) {
                    this.requestUrl = AppResources.writeTicketPath;
                    if (command == 3038) {
                        this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=0&id=&subject=").append(StringUtil.encode(draft.title)).append("&topic=").append(StringUtil.encode(draft.content)).toString();
                    } else {
                        String id = "";
                        // The target post is the open one in state 2 or the selected row in state
                        // 3; in any other state the id stays empty.
                        if (this.state == 2 && this.selectedRequest != null) {
                            id = this.selectedRequest.id;
                        } else if (this.state == 3 && this.favorList != null) {
                            id = this.favorList.getContact(this.listView.selectedIndex).id;
                        }
                        if (command == 4095) {
                            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=1&id=").append(StringUtil.encode(id)).append("&subject=").append(StringUtil.encode(draft.title)).append("&topic=").append(StringUtil.encode(draft.content)).toString();
                        } else {
                            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=3&id=").append(StringUtil.encode(id)).append("&subject=").append(StringUtil.encode(draft.title)).append("&topic=").append(StringUtil.encode(draft.content)).toString();
                        }
                    }
                    // Each command is sent under its own request type, so the reply handler can
                    // name the action in its success notice.
                    if (command == 3038) {
                        this.midlet.network.request(this.requestUrl, 3038);
                        break;
                    }
                    if (command == 4095) {
                        this.midlet.network.request(this.requestUrl, 4095);
                        break;
                    }
                    if (command == 4096) {
                        this.midlet.network.request(this.requestUrl, 4096);
                        break;
                    }
                    this.midlet.network.request(this.requestUrl, 4097);
                    break;
                }
                this.canvas.listPanel.showMessage(null, "主题和正文不能为空！", 3);
                break;
            }
            case 4007:
                // Back returns to the caller when its recorded screen and state match. The value
                // compared with returnScreen is the one getScreenId returns.
                if (getScreenId() == this.midlet.screenId && this.state == this.midlet.screenArg) {
                    reset();
                    this.midlet.goBack();
                    break;
                }
                // From the home tabs Back leaves this screen for the main menu after dropping all
                // views.
                if (this.state == 1) {
                    reset();
                    this.midlet.showMainMenu();
                    System.gc();
                    break;
                }
                // Leaving another blogger's page re-lays out the current home tab and returns to
                // state 1 without reloading it.
                if (this.state == 14) {
                    this.tabBar.computeLayout(this.tabBar.pageIndex);
                    this.inOtherBlog = false;
                    setState(1, false);
                    break;
                }
                // Post lists, boxes, contacts and the mailbox menu go back to the mailbox menu
                // when they were opened from it, else to the blogger page, else to the home tabs.
                // Other states ignore Back.
                if (this.state != 2 && this.state != 12) {
                    if (this.state != 3 && this.state != 5 && this.state != 4 && this.state != 6 && this.state != 7 && this.state != 8 && this.state != 9 && this.state != 10 && this.state != 11
                            && this.state != 13) {
                        break;
                    }
                    if (this.prevState == 13) {
                        setState(this.prevState, false);
                        break;
                    }
                    if (this.inOtherBlog) {
                        setState(14, false);
                        break;
                    }
                    setState(1, false);
                    break;
                }
                // Detail (2) and message (12) views return to prevState, or to the blogger page
                // while inOtherBlog is set.
                if (this.inOtherBlog) {
                    setState(14, false);
                    break;
                }
                // Example: box 7 opened from the mailbox menu (13), then a message: boxPrevState =
                // 13 and state 12. Back calls setState(7), which sets prevState to 12, so
                // prevState is put back to 13 and the next Back reaches the mailbox menu.
                int backState = this.state;
                setState(this.prevState, false);
                if (backState == 12) {
                    this.prevState = this.boxPrevState;
                }
                break;
            case 4015:
                this.midlet.showCanvas(this.canvas);
                break;
            case 4017:
                this.midlet.network.cancel();
                break;
            // Send from the compose form: args[0] is the recipient and args[1] the body. The
            // message is posted as type 4081, and an escaped copy is merged into the outbox store
            // in the same step, before any reply arrives.
            case 4080: {
                this.midlet.showCanvas(this.canvas);
                String recipient;
                if ((recipient = args[0].toString()) != null && recipient.length() > 0) {
                    Message2 message = new Message2();
                    message.from = this.midlet.user.username;
                    message.to = args[0].toString();
                    message.content = args[1].toString();
                    message.created = currentTimestamp();
                    String xml = messageToXml(message, true);
                    this.requestUrl = AppResources.submitMsgPath;
                    // The post body is built separately from xml because only the stored copy is
                    // escaped.
                    this.midlet.network.request(this.requestUrl, 4081, messageToXml(message, false));
                    mergeMsgStore(new StringBuffer("<msglist>").append(xml).append("</msglist>").toString(), 9);
                    if (this.state == 9) {
                        loadMsgStore(9);
                        setState(this.state, true);
                    }
                    break;
                }
                this.canvas.listPanel.showMessage(null, AppResources.recipientEmptyMsg, 3);
                break;
            }
            // Saves a draft without any request; it is stored when the recipient or the body is
            // non-empty, and the draft box is redrawn when it is on screen.
            case 4082: {
                this.midlet.showCanvas(this.canvas);
                String recipient = (String) args[0];
                String body = (String) args[1];
                if (recipient != null && recipient.length() > 0 || body != null && body.length() > 0) {
                    Message2 message = new Message2();
                    message.from = this.midlet.user.username;
                    message.to = args[0].toString();
                    message.content = args[1].toString();
                    message.created = currentTimestamp();
                    mergeMsgStore(new StringBuffer("<msglist>").append(messageToXml(message, true)).append("</msglist>").toString(), 10);
                    if (this.state == 10) {
                        loadMsgStore(10);
                        setState(this.state, true);
                    }
                    this.canvas.listPanel.showMessage(null, AppResources.saveSuccessMsg, 3);
                    break;
                }
                this.canvas.listPanel.showMessage(null, AppResources.recipientContentEmptyMsg, 3);
                break;
            }
            // Adds the user in args[0] as a friend (mode=0); the reply is handled under 4090.
            case 4090: {
                this.midlet.showCanvas(this.canvas);
                String addFriendPath = AppResources.addFriendPath;
                String url = new StringBuffer(String.valueOf(addFriendPath)).append("?id=").append(StringUtil.encode(args[0].toString())).append("&mode=0").toString();
                this.midlet.network.request(url, 4090);
                break;
            }
            // Renames the selected contact to args[0] locally, saves the contact list to the store
            // and redraws the contacts view.
            case 4091:
                this.midlet.showCanvas(this.canvas);
                if (this.friendList != null && this.friendList.size() > 0) {
                    int index = this.menuList.selectedIndex;
                    this.friendList.getContact(index).title = args[0].toString();
                    saveFriends(this.friendList);
                    setState(11, true);
                }
                break;
            // Looks up the user typed in args[0]; the reply arrives as 4088 and ends in the
            // add-friend confirm.
            case 4093: {
                this.midlet.showCanvas(this.canvas);
                String user;
                if ((user = args[0].toString()) != null && user.length() > 0) {
                    this.requestUrl = AppResources.getUserInfoPath;
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?user=").append(StringUtil.encode(user)).toString();
                    this.midlet.network.request(this.requestUrl, 4088);
                }
                break;
            }
            // Searches start at page 1: requestUrl keeps the prefix ending in "&page=" and 1 is
            // appended only to the copy that is sent. 4098 sends mode=0 and leads to state 5, 4099
            // sends mode=1 and leads to state 4.
            case 4098:
            case 4099:
                this.searchKeyword = (String) args[0];
                if (this.searchKeyword != null && this.searchKeyword.length() > 0) {
                    this.midlet.showCanvas(this.canvas);
                    this.requestUrl = AppResources.searchTicketPath;
                    if (command == 4098) {
                        this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=0&key=").append(StringUtil.encode(this.searchKeyword)).append("&page=").toString();
                        this.midlet.network.request(new StringBuffer(String.valueOf(this.requestUrl)).append(1).toString(), 4098);
                        break;
                    }
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=1&key=").append(StringUtil.encode(this.searchKeyword)).append("&page=").toString();
                    this.midlet.network.request(new StringBuffer(String.valueOf(this.requestUrl)).append(1).toString(), 4099);
                }
                break;
            case 5011:
                this.midlet.openHelp(this, getScreenId());
                break;
            case 5025:
                this.midlet.showMainMenu();
                break;
            // Next page. In state 3 with subMode 1 to 3 it asks getTopicsPath for pageIndex + 1
            // with direct=1, anchored on the last row's id and the first row's extend as user;
            // new=1 only for subMode 2. Example: page 2 of 4 requests page=3, and the reply comes
            // back as 4020.
            case 5074:
                if (this.state == 3 && (this.subMode == 1 || this.subMode == 2 || this.subMode == 3)) {
                    if (this.pageIndex >= this.pageCount) {
                        break;
                    }
                    this.requestUrl = AppResources.getTopicsPath;
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?page=").append(this.pageIndex + 1).append("&direct=1&id=")
                            .append(StringUtil.encode(this.favorList.getContact(this.favorList.size() - 1).id)).append("&user=").append(StringUtil.encode(this.favorList.getContact(0).extend)).append("&new=")
                            .append(this.subMode == 2 ? 1 : 0).toString();
                    this.midlet.network.request(this.requestUrl, 4020);
                    break;
                }
                // In the search states the same search is repeated for the next page; on the last
                // page nothing is sent.
                if (this.pageIndex >= this.pageCount) {
                    break;
                }
                this.requestUrl = AppResources.searchTicketPath;
                if (this.state == 5) {
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=0&key=").append(StringUtil.encode(this.searchKeyword)).append("&page=").append(this.pageIndex + 1).toString();
                    this.midlet.network.request(this.requestUrl, 4098);
                    break;
                }
                if (this.state == 4) {
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=1&key=").append(StringUtil.encode(this.searchKeyword)).append("&page=").append(this.pageIndex + 1).toString();
                    this.midlet.network.request(this.requestUrl, 4099);
                }
                break;
            // Previous page, the mirror of 5074: page pageIndex - 1 with direct=-1, anchored on
            // the first row's id; nothing is sent on page 1.
            case 5076:
                if (this.state == 3 && (this.subMode == 1 || this.subMode == 2 || this.subMode == 3)) {
                    if (this.pageIndex <= 1) {
                        break;
                    }
                    this.requestUrl = AppResources.getTopicsPath;
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?page=").append(this.pageIndex - 1).append("&direct=-1&id=")
                            .append(StringUtil.encode(this.favorList.getContact(0).id)).toString();
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("&user=").append(StringUtil.encode(this.favorList.getContact(0).extend))
                            .append("&new=").append(this.subMode == 2 ? 1 : 0).toString();
                    this.midlet.network.request(this.requestUrl, 4020);
                    break;
                }
                if (this.pageIndex <= 1) {
                    break;
                }
                this.requestUrl = AppResources.searchTicketPath;
                if (this.state == 5) {
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=0&key=").append(StringUtil.encode(this.searchKeyword)).append("&page=").append(this.pageIndex - 1).toString();
                    this.midlet.network.request(this.requestUrl, 4098);
                    break;
                }
                if (this.state == 4) {
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=1&key=").append(StringUtil.encode(this.searchKeyword)).append("&page=").append(this.pageIndex - 1).toString();
                    this.midlet.network.request(this.requestUrl, 4099);
                }
                break;
            // Shares the open post: builds a ListItem with its title and a link made from a fixed
            // site prefix and the post id, then navigates to screen 21 with it.
            case 5100: {
                ListItem share = new ListItem();
                share.title = this.selectedRequest.title;
                share.basic = new StringBuffer("http://www.driftsite.example/piao/").append(this.selectedRequest.id).toString();
                Object[] params = {share, String.valueOf(1), String.valueOf(0)};
                this.midlet.navigate(this, 21, 0, params);
                break;
            }
            // Opens the compose form with the contact list so a recipient can be picked.
            case 5930: {
                Object[] params = {this.friendList};
                this.midlet.showForm(new MessageComposeForm("写信息"), this, params);
                break;
            }
            case 5931:
                setState(13, true);
                break;
            // Requests a full refresh (id=0) of the current box; only states 6 to 8 actually send
            // a request.
            case 5932:
                requestMsgList(this.state, true);
                break;
            // Forwards the selected message: the compose form opens with an empty recipient and
            // the message text.
            case 5934:
                if (this.msgList != null && this.msgList.size() > 0) {
                    int index = this.menuList.selectedIndex;
                    String content = this.msgList.getItem(index).content;
                    Object[] params = {this.friendList, "", content};
                    this.midlet.showForm(new MessageComposeForm("写信息"), this, params);
                }
                break;
            case 5936:
                setState(11, true);
                break;
            // Replies to the selected message by opening the compose form addressed to its sender.
            case 5938:
                if (this.msgList != null && this.msgList.size() > 0) {
                    int index = this.menuList.selectedIndex;
                    String sender = this.msgList.getItem(index).from;
                    Object[] params = {this.friendList, sender};
                    this.midlet.showForm(new MessageComposeForm("写信息"), this, params);
                }
                break;
            // Empties the current box and saves it, which writes an empty value for the box key,
            // then redraws the state.
            case 5950:
                if ((this.state == 6 || this.state == 7 || this.state == 8 || this.state == 10 || this.state == 9) && this.msgList != null && this.msgList.size() > 0) {
                    this.msgList.clear();
                    this.canvas.listPanel.showMessage(null, AppResources.deleteSuccessMsg, 3);
                    saveMsgStore(this.state);
                }
                setState(this.state, true);
                break;
            // Removes the selected message when the index is within msgList and saves the box;
            // reloading from the store afterwards keeps msgList equal to what was written.
            case 5951:
                if (this.state == 6 || this.state == 7 || this.state == 8 || this.state == 10 || this.state == 9) {
                    int index = this.menuList.selectedIndex;
                    if (this.msgList != null && this.msgList.size() > index) {
                        this.msgList.removeItem(index);
                        saveMsgStore(this.state);
                    }
                }
                loadMsgStore(this.state);
                setState(this.state, true);
                break;
            // Looks up the sender of the selected message; the reply arrives as 4088.
            case 5954:
                if (this.msgList != null && this.msgList.size() > this.menuList.selectedIndex) {
                    Message2 message = this.msgList.getItem(this.menuList.selectedIndex);
                    this.requestUrl = AppResources.getUserInfoPath;
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?user=").append(StringUtil.encode(message.from)).toString();
                    this.midlet.network.request(this.requestUrl, 4088);
                }
                break;
            // Opens a one-field form for a user name; its third parameter is "4093", the id of the
            // lookup branch above.
            case 5956: {
                EditForm form = new EditForm("查找用户");
                Object[] params = {"请输入联系人用户名：", "", "4093"};
                this.midlet.showForm(form, this, params);
                break;
            }
            // Asks the server to force a hot-content update; the reply (3371) clears the cached
            // widgets and reloads the home tab.
            case 5957:
                this.midlet.network.request(new StringBuffer(String.valueOf(AppResources.updateHotPath)).append("?force=1&product=piao").toString(), 3371);
                break;
            case 5958: {
                PostEditForm form = new PostEditForm(AppResources.appName);
                this.midlet.showForm(form, this, null);
                break;
            }
            // The forward form opens only when a post is open in state 2 or a list exists in
            // states 3 to 5; otherwise params[0] stays null and nothing is shown.
            case 5959: {
                Object[] params = new Object[3];
                if (this.state == 2 && this.selectedRequest != null) {
                    params[0] = "";
                    params[1] = "";
                    params[2] = String.valueOf(PostEditForm.MODE_FORWARD);
                } else if ((this.state == 3 || this.state == 5 || this.state == 4) && this.favorList != null) {
                    params[0] = "";
                    params[1] = "";
                    params[2] = String.valueOf(PostEditForm.MODE_FORWARD);
                }
                if (params[0] == null) {
                    return 0;
                }
                PostEditForm form = new PostEditForm(AppResources.appName);
                this.midlet.showForm(form, this, params);
                break;
            }
            // Follow (5960, mode 0, reply 4094) or unfollow (5963, mode 1, reply 4092). The user
            // id is the post author's extend in state 2 or in states 3 to 5, or the selected
            // blogger's id in state 14; without an id nothing is sent.
            case 5960:
            case 5963: {
                this.requestUrl = AppResources.addFollowPath;
                String userId = null;
                if (this.state == 2) {
                    if (this.selectedRequest != null) {
                        userId = this.selectedRequest.extend;
                    }
                } else if (this.state != 3 && this.state != 5 && this.state != 4 || this.favorList == null) {
                    if (this.state == 14 && this.currentBlogger != null) {
                        userId = this.currentBlogger.currentItem.getContact(this.currentBlogger.selectedIndex).id;
                    }
                } else if (this.favorList != null) {
                    userId = this.favorList.getContact(this.listView.selectedIndex).extend;
                }
                if (userId == null) {
                    return 0;
                }
                if (command == 5960) {
                    this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=0&id=").append(StringUtil.encode(userId)).toString();
                    this.midlet.network.request(this.requestUrl, 4094);
                    break;
                }
                this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=1&id=").append(StringUtil.encode(userId)).toString();
                this.midlet.network.request(this.requestUrl, 4092);
                break;
            }
            // Asks for confirmation before deleting an own post, only on home tab 5 in state 3 or
            // 2; the answer comes back to onPointer with tag 1.
            case 5961:
                if (this.tabBar.pageIndex == 5 && (this.state == 3 || this.state == 2)) {
                    this.canvas.gridPanel.confirm(this, "确定删除本条漂泊？", "是", "否", 1);
                }
                break;
            // Opens the post form in edit mode, prefilled with the topic cut out of the post's
            // basic text and its title. In states other than 2 and 3 the form opens with all three
            // parameters null.
            case 5962: {
                Object[] params = new Object[3];
                if (this.state == 3) {
                    if (this.listView == null) {
                        return 0;
                    }
                    params[0] = extractTopic(this.favorList.getContact(this.listView.selectedIndex));
                    params[1] = this.favorList.getContact(this.listView.selectedIndex).title;
                    params[2] = String.valueOf(PostEditForm.MODE_EDIT);
                } else if (this.state == 2) {
                    if (this.selectedRequest == null) {
                        return 0;
                    }
                    params[0] = extractTopic(this.selectedRequest);
                    params[1] = this.selectedRequest.title;
                    params[2] = String.valueOf(PostEditForm.MODE_EDIT);
                }
                PostEditForm form = new PostEditForm(AppResources.appName);
                this.midlet.showForm(form, this, params);
                break;
            }
            // Opens an empty add-contact form.
            case 6000: {
                UserInfoForm form = new UserInfoForm("添加联系人");
                this.midlet.showForm(form, this, null);
                break;
            }
            // Opens the nickname form prefilled with the selected contact's current nickname.
            case 6002:
                if (this.friendList != null && this.friendList.size() > 0) {
                    int index = this.menuList.selectedIndex;
                    String nickname = this.friendList.getContact(index).title;
                    Object[] params = {nickname};
                    NicknameForm form = new NicknameForm("修改昵称");
                    this.midlet.showForm(form, this, params);
                }
                break;
            case 6003:
                if (this.friendList != null && this.friendList.size() > 0) {
                    int index = this.menuList.selectedIndex;
                    String info = this.friendList.getContact(index).basic;
                    this.canvas.listPanel.showMessage("查看好友资料", info, -1);
                }
                break;
            // Deletes the selected contact on the server (mode=1, reply 4089); the local list is
            // reloaded from the store once the reply succeeds.
            case 6004: {
                String addFriendPath = AppResources.addFriendPath;
                if (this.friendList != null && this.friendList.size() > 0) {
                    String url = new StringBuffer(String.valueOf(addFriendPath)).append("?id=").append(StringUtil.encode(this.friendList.getContact(this.menuList.selectedIndex).id))
                            .append("&mode=1").toString();
                    System.out.println(url);
                    this.midlet.network.request(url, 4089);
                    break;
                }
                return 0;
            }
            // Opens the add-contact form prefilled with a user id: the post author in state 2 or
            // states 3 to 5, the selected blogger with its nickname in state 14, or the sender of
            // the selected message in any other state. Without an id nothing is shown.
            case 6006: {
                String userId = null;
                String nickname = "";
                if (this.state == 2) {
                    if (this.selectedRequest != null) {
                        userId = this.selectedRequest.extend;
                    }
                } else if (this.state == 14) {
                    if (this.currentBlogger != null) {
                        userId = this.currentBlogger.currentItem.getContact(this.currentBlogger.selectedIndex).id;
                    }
                    nickname = this.currentBlogger.currentItem.getContact(this.currentBlogger.selectedIndex).title;
                } else if (this.state != 3 && this.state != 5 && this.state != 4) {
                    int index = this.menuList.selectedIndex;
                    userId = this.msgList.getItem(index).from;
                } else if (this.favorList != null && this.listView != null) {
                    userId = this.favorList.getContact(this.listView.selectedIndex).extend;
                }
                if (userId == null) {
                    return 0;
                }
                Object[] params = {userId, nickname};
                UserInfoForm form = new UserInfoForm("添加联系人");
                this.midlet.showForm(form, this, params);
                break;
            }
            default:
                break;
        }
        return 0;
    }

    /**
     * Returns the text between the first "主题：" in ticket.basic and the next "<br/>". Example:
     * "...主题：X<br/>..." yields "X". Content lacking either marker makes substring throw
     * StringIndexOutOfBoundsException, and a null ticket gives null.
     */
    private static String extractTopic(ListItem ticket) {
        if (ticket != null) {
            String brief = ticket.basic;
            String topic = brief.substring(brief.indexOf("主题："), brief.length());
            return topic.substring("主题：".length(), topic.indexOf("<br/>"));
        }
        return null;
    }

    /**
     * Writes contacts back to the myfriend store entry as XML from the parser. A null or empty
     * list clears the entry, and an empty serialization leaves the store untouched.
     */
    private void saveFriends(ContactList contacts) {
        if (contacts == null || contacts.size() <= 0) {
            this.midlet.store.write("", "myfriend");
            return;
        }
        String xmlContent = this.midlet.parser.serialize(contacts);
        if (xmlContent != null && xmlContent.length() > 0) {
            this.midlet.store.write(xmlContent, "myfriend");
        }
    }

    /**
     * Serializes msgList for box type as <msglist more="1"> or more="0", taken from
     * msgList.enabled, followed by one escaped <message> per entry and </msglist>. A null or empty
     * list writes an empty value for the key.
     */
    private void saveMsgStore(int type) {
        String store = storeKey(type);
        if (this.msgList == null || this.msgList.size() <= 0) {
            this.midlet.store.write("", store);
            return;
        }
        String xmlContent = "<msglist more=\"";
        if (this.msgList.enabled) {
            xmlContent = new StringBuffer(String.valueOf(xmlContent)).append("1").toString();
        } else {
            xmlContent = new StringBuffer(String.valueOf(xmlContent)).append("0").toString();
        }
        String xmlContent3 = new StringBuffer(String.valueOf(xmlContent)).append("\">").toString();
        for (int i = 0; i < this.msgList.size(); i++) {
            xmlContent3 = new StringBuffer(String.valueOf(xmlContent3)).append(messageToXml(this.msgList.getItem(i), true)).toString();
        }
        String xmlContent4 = new StringBuffer(String.valueOf(xmlContent3)).append("</msglist>").toString();
        if (xmlContent4 != null && xmlContent4.length() > 0) {
            this.midlet.store.write(xmlContent4, store);
        }
    }

    // Places the stored messages right after the opening tag of the new <msglist>.
    private void mergeMsgStore(String newContent, int type) {
        String store = storeKey(type);
        String oldMsgContent = this.midlet.store.get(store);
        if (oldMsgContent != null && oldMsgContent.length() > 0) {
            if (newContent != null && newContent.length() > 10) {
                // Example: stored <msglist more="0"><message>A</message></msglist> and new
                // <msglist><message>B</message></msglist> give
                // <msglist><message>A</message><message>B</message></msglist>, so older messages
                // come first. A stored value with no content between its first '>' and </msglist>
                // stays unchanged and is written back as is, and so does the stored value when
                // newContent is 10 characters or fewer.
                int start = oldMsgContent.indexOf(">");
                int end = oldMsgContent.indexOf("</msglist>");
                if (start + 1 < end) {
                    oldMsgContent = oldMsgContent.substring(start + 1, end);
                    int from = newContent.indexOf(">");
                    if (from >= 0) {
                        oldMsgContent = new StringBuffer(String.valueOf(newContent.substring(0, from + 1))).append(oldMsgContent).append(newContent.substring(from + 1)).toString();
                    }
                }
            }
        } else {
            oldMsgContent = newContent;
        }
        if (oldMsgContent != null && oldMsgContent.length() > 10) {
            this.midlet.store.write(oldMsgContent, store);
        }
        System.gc();
    }

    /**
     * Builds one <message> element with from, to, created, content, id and ts in that order. This
     * is the shape saveMsgStore and mergeMsgStore store, with the content escaped; the post to the
     * server sends it as typed.
     */
    private static String messageToXml(Message2 message, boolean escape) {
        return new StringBuffer("<message><from>").append(message.from).append("</from>").append("<to>").append(message.to).append("</to>").append("<created>").append(message.created).append("</created>").append("<content>").append(escape ? StringUtil.escapeXml(message.content) : message.content).append("</content>").append("<id>").append(message.id).append("</id>").append("<ts>").append(message.timestamp).append("</ts>").append("</message>").toString();
    }

    /**
     * Formats the current local time as "HH:mm:ss yyyy/MM/dd" with two-digit fields; 9:05:07 on
     * day 3 of month 4 gives "09:05:07 " followed by the year, "/04/03".
     */
    private static String currentTimestamp() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar fields are used by value: 1 YEAR, 2 MONTH, 5 DAY_OF_MONTH, 11 HOUR_OF_DAY
        // (24-hour), 12 MINUTE and 13 SECOND.
        String ts = Integer.toString(cal.get(1));
        String monthStr = null;
        // Calendar.MONTH counts from 0, so 1 is added before padding.
        int month = cal.get(2) + 1;
        if (month < 10) {
            monthStr = new StringBuffer("0").append(Integer.toString(month)).toString();
        } else {
            monthStr = Integer.toString(month);
        }
        String dayStr = null;
        int day = cal.get(5);
        if (day < 10) {
            dayStr = new StringBuffer("0").append(Integer.toString(day)).toString();
        } else {
            dayStr = Integer.toString(day);
        }
        String hourStr = null;
        int hour = cal.get(11);
        if (hour < 10) {
            hourStr = new StringBuffer("0").append(Integer.toString(hour)).toString();
        } else {
            hourStr = Integer.toString(hour);
        }
        String minuteStr = null;
        int minute = cal.get(12);
        if (minute < 10) {
            minuteStr = new StringBuffer("0").append(Integer.toString(minute)).toString();
        } else {
            minuteStr = Integer.toString(minute);
        }
        String secondStr = null;
        int second = cal.get(13);
        if (second < 10) {
            secondStr = new StringBuffer("0").append(Integer.toString(second)).toString();
        } else {
            secondStr = Integer.toString(second);
        }
        String timeStamp = new StringBuffer(String.valueOf(hourStr)).append(":").append(minuteStr).append(":").append(secondStr).toString();
        return new StringBuffer(String.valueOf(timeStamp)).append(" ").append(ts).append("/").append(monthStr).append("/").append(dayStr).toString();
    }

    /**
     * Fixed id of this screen, passed to list reloads and help and compared by the Back branch.
     */
    public final int getScreenId() {
        return 15;
    }

    /**
     * Routes a key to the view of the current state, then applies the screen-level keys. States 1
     * and 14 give keys only to their tab bar, and nothing reacts while updatingHot is set. State
     * 12 has no view routing and goes straight to the checks below.
     */
    public final void onKeyPressed(int button) {
        if (this.updatingHot) {
            return;
        }
        if (this.state == 1) {
            this.tabBar.onKey(button);
            return;
        }
        if (this.state == 2) {
            this.detailView.handleKey(button);
        } else if (this.state == 3 || this.state == 5 || this.state == 4 || this.state == 13) {
            this.listView.keyPressed(button);
        } else if (this.state == 7 || this.state == 9 || this.state == 10 || this.state == 11 || this.state == 6 || this.state == 8) {
            this.menuList.onKey(button);
        } else if (this.state == 14) {
            this.blogTabBar.onKey(button);
            return;
        }
        // 8, 5 and 2 match the MIDP game action values FIRE, RIGHT and LEFT, and 53, 54 and 52 are
        // the key codes of the 5, 6 and 4 keys. The view has already handled the key before
        // activation or paging runs.
        int gameAction = this.canvas.mapKeyCode(button);
        if (gameAction == 8 || button == 53) {
            activateSelected();
        }
        // Paging applies only to search results and to state-3 lists opened with subMode 1 to 3;
        // in other states the key does nothing here.
        if (gameAction == 5 || button == 54) {
            if (this.state == 5 || this.state == 4) {
                handleCommand(5074, (Object[]) null);
                return;
            }
            if (this.state == 3 && (this.subMode == 1 || this.subMode == 2 || this.subMode == 3)) {
                handleCommand(5074, (Object[]) null);
            }
        } else if (gameAction == 2 || button == 52) {
            if (this.state == 5 || this.state == 4) {
                handleCommand(5076, (Object[]) null);
                return;
            }
            if (this.state == 3 && (this.subMode == 1 || this.subMode == 2 || this.subMode == 3)) {
                handleCommand(5076, (Object[]) null);
            }
        }
    }

    /**
     * Opens what the user selected, by state: a post row opens state 2, a message opens state 12,
     * a draft reopens in the compose form with its recipient and text, a contact opens the compose
     * form addressed to it, state 12 looks up the sender, and state 13 loads the chosen box.
     */
    private void activateSelected() {
        if (this.state == 3 || this.state == 5 || this.state == 4) {
            if (this.favorList != null) {
                this.selectedRequest = this.favorList.getContact(this.listView.selectedIndex);
                setState(2, true);
            }
        } else if (this.state == 6 || this.state == 7 || this.state == 8 || this.state == 9) {
            // When the list's expander has focus, the fire key is passed to the list as key 53
            // instead of opening a message.
            if (this.menuList.expanderFocused == 1) {
                this.menuList.onKey(53);
            } else if (this.msgList != null && this.msgList.size() > 0) {
                // The box's own prevState is kept in boxPrevState so Back from state 12 can put it
                // back.
                this.boxPrevState = this.prevState;
                this.prevState = this.state;
                setState(12, false);
            }
        } else if (this.state == 10) {
            if (this.menuList.expanderFocused == 1) {
                this.menuList.onKey(53);
            } else if (this.msgList != null && this.msgList.size() > 0) {
                int index = this.menuList.selectedIndex;
                Message2 message = this.msgList.getItem(index);
                // The contact list is reread from the store so the compose form offers current
                // contacts.
                loadFriends();
                Object[] params = {this.friendList, message.to, message.content};
                this.midlet.showForm(new MessageComposeForm("写信息"), this, params);
            }
        } else if (this.state == 11) {
            int index2 = this.menuList.selectedIndex;
            if (this.friendList != null && this.friendList.size() > 0 && index2 < this.friendList.size()) {
                String id = this.friendList.getContact(index2).id;
                this.midlet.showForm(new MessageComposeForm("写信息"), this, new Object[]{this.friendList, id});
            }
        } else if (this.state == 12) {
            if (this.msgList != null && this.msgList.size() > 0) {
                String id2 = this.msgList.getItem(this.menuList.selectedIndex).from;
                this.requestUrl = AppResources.getUserInfoPath;
                this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?user=").append(StringUtil.encode(id2)).toString();
                this.midlet.network.request(this.requestUrl, 4088);
            }
        } else if (this.state == 13) {
            // Rows 0 to 4 map to states 6, 7, 9, 10 and 11. Rows 0 and 1 also check the cache age,
            // with limits 48 and 2, and any other row counts as needing a refresh, which only
            // boxes 6 and 7 act on.
            int nextState = 0;
            boolean needsRefresh = true;
            switch (this.listView.selectedIndex) {
                case 0: {
                    nextState = 6;
                    String msgKey = storeKey(6);
                    loadMsgStore(6);
                    needsRefresh = this.midlet.store.isStale(msgKey, 48);
                    break;
                }
                case 1: {
                    String msgKey2 = storeKey(7);
                    loadMsgStore(7);
                    needsRefresh = this.midlet.store.isStale(msgKey2, 2);
                    nextState = 7;
                    break;
                }
                case 2:
                    loadMsgStore(9);
                    nextState = 9;
                    break;
                case 3:
                    loadMsgStore(10);
                    nextState = 10;
                    break;
                case 4:
                    nextState = 11;
                    break;
                default:
                    break;
            }
            loadMsgStore(nextState);
            setState(nextState, true);
            // Only boxes 6 and 7 are fetched from the network, and only when the cache is empty or
            // stale; the list shown meanwhile comes from the store.
            if ((this.state == 6 || this.state == 7) && (this.msgList == null || this.msgList.size() <= 0 || needsRefresh)) {
                requestMsgList(this.state, true);
            }
        }
    }

    public final void showMessage(int code, String text, int tag) {
    }

    /**
     * Handles a network reply under the type its request was sent with. Search replies (4098,
     * 4099) and the box-7 reply (4086) are handled first; every type then passes a chain of
     * if-blocks, one per type, each of which returns. IOException and WmlException from reading or
     * parsing are printed and leave the state as it was.
     */
    public final void onDataReceived(InputStream stream, int type) {
        try {
            if (type != 4099 && type != 4098) {
                if (type == 4086) {
                    // The reply is merged into the store first; only while box 7 is on screen is
                    // msgList reloaded from that store and the state redrawn with force.
                    cacheMsgStore(stream, 7);
                    if (this.state == 7) {
                        loadMsgStore(7);
                    }
                    if (this.msgList != null && this.msgList.size() > 0) {
                        if (this.state == 7) {
                            loadMsgStore(7);
                            setState(7, true);
                        }
                        this.canvas.repaint();
                    }
                }
            } else if (this.midlet.parser.parseListPage(stream)) {
                this.favorList = null;
                this.favorList = this.midlet.parser.listPage;
                if (this.favorList == null || this.favorList.size() == 0) {
                    this.canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
                    return;
                }
                // The page position comes from the parsed list, so paintTitle and onHide reflect
                // the server's page.
                this.pageIndex = this.favorList.selectedIndex;
                this.pageCount = this.favorList.maxItems;
                if (type == 4098) {
                    setState(5, true);
                } else {
                    setState(4, true);
                }
            } else {
                this.canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
            }
            // Box-6 reply: merged into the store, reloaded and shown in state 6 whatever state was
            // on screen.
            if (type == 4085) {
                cacheMsgStore(stream, 6);
                loadMsgStore(6);
                setState(6, true);
                return;
            }
            // Send reply: the body text is shown as a notice. The outbox already holds the message
            // from handleCommand and is only redrawn when on screen.
            if (type == 4081) {
                String ret = "";
                try {
                    ret = ResponseParser.readStreamText(stream);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (WmlException e) {
                    e.printStackTrace();
                }
                if (ret != null && ret.length() > 0) {
                    if (this.state == 9) {
                        loadMsgStore(9);
                        setState(9, true);
                    }
                    this.canvas.listPanel.showMessage(null, ret, 3);
                    return;
                }
                return;
            }
            // User lookup: a reply starting with <result is shown as a notice; anything else is
            // parsed as a list whose first entry becomes pendingContact and is offered in a
            // confirm dialog with tag 0, answered in onPointer.
            if (type == 4088) {
                String xml;
                if ((xml = ResponseParser.readStreamText(stream)).startsWith("<result")) {
                    this.midlet.parser.parseResult(xml);
                    String message = this.midlet.parser.resultMessage;
                    this.canvas.listPanel.showMessage(null, message, -1);
                    return;
                }
                this.midlet.parser.parse(xml);
                this.pendingContact = this.midlet.parser.listPage.getContact(0);
                String info = this.pendingContact.basic;
                this.canvas.gridPanel.confirm(this, info, "加为好友", "返回", 0);
                return;
            }
            // Follow or unfollow reply: on success the result message goes to the updater, tab 5
            // reloads so follows and fans are current, and a notice names the action; on failure
            // the server's message is shown.
            if (type == 4094 || type == 4092) {
                if (this.midlet.parser.parseResult(stream)) {
                    String message6 = this.midlet.parser.resultMessage;
                    this.midlet.updater.update(message6);
                    loadTabs(5, true);
                    if (type == 4092) {
                        this.canvas.listPanel.showMessage(null, "成功取消关注", 3);
                        return;
                    }
                    this.canvas.listPanel.showMessage(null, "成功添加关注", 3);
                    return;
                }
                String message7 = this.midlet.parser.resultMessage;
                this.canvas.listPanel.showMessage(null, message7, -1);
                return;
            }
            // Add or delete contact reply: on success the contact list is reread from the store
            // and the contacts view redrawn when on screen.
            if (type == 4090 || type == 4089) {
                if (this.midlet.parser.parseResult(stream)) {
                    String message2 = this.midlet.parser.resultMessage;
                    this.midlet.updater.update(message2);
                    this.canvas.listPanel.showMessage(null, "操作成功！", 3);
                    loadFriends();
                    if (this.state == 11) {
                        setState(11, true);
                        return;
                    }
                    return;
                }
                String message3 = this.midlet.parser.resultMessage;
                this.canvas.listPanel.showMessage(null, message3, -1);
                return;
            }
            // Blogger page reply: state 14 is entered only when the updater accepts the stream.
            if (type == 4715) {
                if (stream != null && this.midlet.updater.update(stream)) {
                    setState(14, true);
                    return;
                }
                return;
            }
            // Hot refresh: keys are ignored while this runs. The cached post, tag and blogger
            // fields are cleared so that setState(1, true) rebinds and reloads the current tab;
            // tabBar itself is kept.
            if (type == 3371) {
                this.updatingHot = true;
                if (stream != null) {
                    this.midlet.updater.update(stream);
                }
                this.newBlogHolder = null;
                this.hotBlogHolder = null;
                this.hotCommentHolder = null;
                this.hotForwardHolder = null;
                this.hotTagList = null;
                this.hotBloggerList = null;
                this.topBloggerList = null;
                this.myTagList = null;
                this.myBlogHolder = null;
                this.myFollowList = null;
                this.myFansList = null;
                this.currentBlogger = null;
                setState(1, true);
                this.tabBar.resetFocus();
                this.canvas.listPanel.showMessage(null, "更新热点成功", 3);
                this.updatingHot = false;
                return;
            }
            // Post action reply: on success tab 5 reloads so own posts are current, the screen
            // returns to the home tabs and a notice names the action by type; on failure the
            // server's message is shown.
            if (type == 3038 || type == 4096 || type == 4095 || type == 4097) {
                if (this.midlet.parser.parseResult(stream)) {
                    String message10 = this.midlet.parser.resultMessage;
                    this.midlet.updater.update(message10);
                    loadTabs(5, true);
                    setState(1, false);
                    this.tabBar.resetFocus();
                    String reqType = "";
                    switch (type) {
                        case 3038:
                            reqType = "成功上传漂泊";
                            break;
                        case 4095:
                            reqType = "成功转发漂泊";
                            break;
                        case 4096:
                            reqType = "成功删除漂泊";
                            break;
                        case 4097:
                            reqType = "成功修改漂泊";
                            break;
                        default:
                            break;
                    }
                    this.canvas.listPanel.showMessage(null, reqType, 3);
                    return;
                }
                String message11 = this.midlet.parser.resultMessage;
                this.canvas.listPanel.showMessage(null, message11, -1);
                return;
            }
            // Only a 4020 reply, a page of posts requested by 5074 or 5076, goes further.
            if (type != 4020) {
                return;
            }
            // The new page replaces favorList and the list rows, and state 3 is entered without
            // force so the rows just built are kept.
            if (this.midlet.parser.parseListPage(stream)) {
                this.favorList = this.midlet.parser.listPage;
                this.pageIndex = this.favorList.selectedIndex;
                this.pageCount = this.favorList.maxItems;
                Vector items = new Vector();
                for (int i = 0; i < this.favorList.size(); i++) {
                    items.addElement(new StringBuffer("(").append(String.valueOf(i + 1)).append(")").append(this.favorList.getContact(i).title).toString());
                }
                this.listView.items = items;
                this.listView.reload(getScreenId());
                setState(3, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WmlException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges a freshly received message list into the store for type. If the store already holds
     * text and the reply is longer than 10 characters, the reply replaces the store in two cases:
     * the loaded msgList has more than 50 messages, or the message request was sent with "id=0". Otherwise the
     * stored messages go first and the received ones follow, under the reply's opening tag. With
     * nothing stored, the reply is written as is. Text no longer than "</msglist>" (10 characters)
     * is never written.
     */
    private void cacheMsgStore(InputStream stream, int type) {
        String store = storeKey(type);
        String oldMsgContent;
        if ((oldMsgContent = this.midlet.store.get(store)) != null && oldMsgContent.length() > 0) {
            String peerContent = "";
            try {
                peerContent = ResponseParser.readStreamText(stream);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (WmlException e) {
                e.printStackTrace();
            }
            // A reply of 10 characters or fewer keeps the stored text, so the same text is written
            // back below.
            if (peerContent != null && peerContent.length() > 10) {
                // msgList here is whatever the caller loaded before, since the reply handlers call
                // this before loadMsgStore.
                if (this.msgList != null && this.msgList.size() > 50) {
                    oldMsgContent = peerContent;
                } else if (this.msgFullReload) {
                    oldMsgContent = peerContent;
                } else {
                    int start = oldMsgContent.indexOf(">");
                    int end = oldMsgContent.indexOf("</msglist>");
                    oldMsgContent = oldMsgContent.substring(start + 1, end);
                    int from;
                    if (start + 1 < end && (from = peerContent.indexOf(">")) >= 0) {
                        oldMsgContent = new StringBuffer(String.valueOf(peerContent.substring(0, from + 1))).append(oldMsgContent).append(peerContent.substring(from + 1)).toString();
                    }
                }
            }
        } else {
            try {
                oldMsgContent = ResponseParser.readStreamText(stream);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (WmlException e) {
                e.printStackTrace();
            }
        }
        if (oldMsgContent != null && oldMsgContent.length() > 10) {
            this.midlet.store.write(oldMsgContent, store);
        }
        System.gc();
    }

    public final void onDialogDismissed(int code, String reserved, int tag) {
    }

    /**
     * Draws the background and title bar, then the one view of the current state. States 3 to 5
     * add the page counter only when paging is possible (subMode 1 to 3 or a search), and state 12
     * shares detailView with state 2.
     */
    public final void paint(Graphics g) {
        Painter.fillBackground(g, ((Displayable) this.canvas).getWidth(), ((Displayable) this.canvas).getHeight());
        Painter.drawTitleBar(g, this.title, ((Displayable) this.canvas).getWidth(), this.canvas.getSoftKeyBarHeight());
        if (this.state == 1) {
            this.tabBar.paint(g);
            return;
        }
        if (this.state != 2 && this.state != 12) {
            if (this.state != 3 && this.state != 5 && this.state != 4) {
                if (this.state == 6 || this.state == 7 || this.state == 8 || this.state == 10 || this.state == 9 || this.state == 11) {
                    this.menuList.paint(g);
                    return;
                }
                if (this.state == 13) {
                    this.listView.paint(g);
                    return;
                }
                if (this.state == 14) {
                    this.blogTabBar.paint(g);
                }
            } else {
                this.listView.paint(g);
                if (this.subMode == 1 || this.subMode == 2 || this.subMode == 3 || this.state == 5 || this.state == 4) {
                    paintTitle(g);
                    return;
                }
            }
            return;
        }
        this.detailView.paint(g);
    }

    /**
     * Forwards a drag to the view of the current state and repaints.
     */
    public final void onPointerDragged(int x, int y) {
        if (this.state == 1) {
            this.tabBar.onPointerDragged(x, y);
        } else if (this.state == 2) {
            this.detailView.pointerDragged(x, y);
        } else if (this.state == 3 || this.state == 5 || this.state == 4 || this.state == 13) {
            this.listView.pointerDragged(x, y);
        } else if (this.state == 7 || this.state == 9 || this.state == 10 || this.state == 11 || this.state == 6 || this.state == 8) {
            this.menuList.dragAt(x, y);
        } else if (this.state == 14) {
            this.blogTabBar.onPointerDragged(x, y);
        }
        this.canvas.repaint();
    }

    /**
     * Records the state at the press for onPointerReleased, then forwards the press to the view of
     * the current state.
     */
    public final void onPointerPressed(int x, int y) {
        this.lastTouchState = this.state;
        if (this.state == 1) {
            this.tabBar.onPointerPressed(x, y);
        } else if (this.state == 2) {
            this.detailView.pointerPressed(x, y);
        } else if (this.state == 3 || this.state == 5 || this.state == 4 || this.state == 13) {
            this.listView.pointerPressed(x, y);
        } else if (this.state == 7 || this.state == 9 || this.state == 10 || this.state == 11 || this.state == 6 || this.state == 8) {
            this.menuList.pressAt(x, y);
        } else if (this.state == 14) {
            this.blogTabBar.onPointerPressed(x, y);
        }
        this.canvas.repaint();
    }

    /**
     * States 1 to 3 are matched on lastTouchState, while the others are matched on the current
     * state.
     */
    public final void onPointerReleased(int x, int y) {
        if (this.lastTouchState == 1) {
            this.tabBar.onPointerReleased(x, y);
        } else if (this.lastTouchState == 2) {
            this.detailView.pointerReleased(x, y);
        } else if (this.lastTouchState == 3 || this.state == 5 || this.state == 4 || this.state == 13) {
            this.listView.pointerReleased(x, y);
        } else if (this.state == 7 || this.state == 9 || this.state == 10 || this.state == 11 || this.state == 6 || this.state == 8) {
            this.menuList.releaseAt(x, y);
        } else if (this.state == 14) {
            this.blogTabBar.onPointerReleased(x, y);
        }
        this.canvas.repaint();
    }

    /**
     * Lays every existing view out again from the canvas's current size, using the same bounds as
     * init; both tab bars are re-laid out and the home tab's current page recomputed.
     */
    public final void onPause(int cause) {
        if (this.tabBar != null) {
            this.tabBar.layout2();
            this.tabBar.computeLayout(this.tabBar.pageIndex);
        }
        if (this.blogTabBar != null) {
            this.blogTabBar.layout2();
        }
        if (this.detailView != null) {
            this.detailView.setBounds(0, this.canvas.getSoftKeyBarHeight(), ((Displayable) this.canvas).getWidth(), ((Displayable) this.canvas).getHeight() - (this.canvas.getSoftKeyBarHeight() * 2));
        }
        if (this.listView != null) {
            this.listView.setBounds(0, this.canvas.getSoftKeyBarHeight() + 1, ((Displayable) this.canvas).getWidth(), (((Displayable) this.canvas).getHeight() - (this.canvas.getSoftKeyBarHeight() * 2)) - 2);
        }
        if (this.menuList != null) {
            this.menuList.setBounds(0, this.canvas.getSoftKeyBarHeight() + 2, ((Displayable) this.canvas).getWidth(), (((Displayable) this.canvas).getHeight() - (this.canvas.getSoftKeyBarHeight() * 2)) - 3);
        }
    }

    /**
     * Loads the newly shown home tab lazily, with refresh false.
     */
    public final void onPageChanged(int index) {
        loadTabs(index, false);
    }

    /**
     * Handles a tab-bar item by the id in item.title. index is the row picked, or -1 when the item
     * itself was chosen: for post lists -1 opens the whole list in state 3 and a row opens that
     * post in state 2, and message boxes work the same way with states 7, 9, 10 and 12.
     */
    public final void onItemSelected(ItemData item, int index) {
        if (item == null) {
            return;
        }
        // subMode is set before the -1 branch, so both the full list and a single post keep it for
        // onHide and paging.
        if (item.title.equals("hotblog") || item.title.equals("hotforward") || item.title.equals("hotcomment") || item.title.equals("myblog") || item.title.equals("mysentbox") || item.title.equals("newblog")) {
            if (item.title.equals("myblog")) {
                this.subMode = 1;
            } else if (item.title.equals("newblog")) {
                this.subMode = 2;
            } else {
                this.subMode = 0;
            }
            // Only myblog and newblog take their page position from the list; the other post lists
            // keep the previous pageIndex and pageCount.
            if (index == -1) {
                Vector items = new Vector();
                this.favorList = ((SelectList) item.owner).list;
                if (item.title.equals("myblog") || item.title.equals("newblog")) {
                    if (this.state == 14) {
                        this.subMode = 3;
                    }
                    this.pageIndex = this.favorList.selectedIndex;
                    this.pageCount = this.favorList.maxItems;
                }
                for (int i = 0; i < this.favorList.size(); i++) {
                    items.addElement(new StringBuffer("(").append(String.valueOf(i + 1)).append(")").append(this.favorList.getContact(i).title).toString());
                }
                this.listView.items = items;
                this.listView.reload(getScreenId());
                setState(3, false);
                return;
            }
            // A single row opens that post from the widget's own list, so favorList stays
            // unchanged.
            this.selectedRequest = ((SelectList) item.owner).list.getContact(index);
            setState(2, true);
        } else if (item.title.equals("allmytopic") || item.title.equals("alltopic")) {
            if (item.title.equals("allmytopic")) {
                this.subMode = 1;
            } else {
                this.subMode = 2;
            }
            Vector items2 = new Vector();
            if (item.title.equals("allmytopic") && this.myBlogHolder != null) {
                this.favorList = this.myBlogHolder.list;
            } else if (item.title.equals("alltopic") && this.newBlogHolder != null) {
                this.favorList = this.newBlogHolder.list;
            }
            this.pageIndex = this.favorList.selectedIndex;
            this.pageCount = this.favorList.maxItems;
            for (int i2 = 0; i2 < this.favorList.size(); i2++) {
                items2.addElement(new StringBuffer("(").append(String.valueOf(i2 + 1)).append(")").append(this.favorList.getContact(i2).title).toString());
            }
            this.listView.items = items2;
            this.listView.reload(getScreenId());
            setState(3, false);
        } else if (item.title.equals("myinbox")) {
            loadMsgStore(7);
            if (index == -1) {
                setState(7, true);
                return;
            }
            // Opening a message straight from the tab fills the title and menuList for its box so
            // that state 12 reads the same row; e.g. inbox row 2 shows msgList item 2.
            this.title = AppResources.tabNames[1];
            updateList();
            this.menuList.selectedIndex = index;
            setState(12, true);
        } else if (item.title.equals("myoutbox")) {
            loadMsgStore(9);
            if (index == -1) {
                setState(9, true);
                return;
            }
            this.title = AppResources.tabNames[2];
            updateList();
            this.menuList.selectedIndex = index;
            setState(12, true);
        } else if (item.title.equals("mydraft")) {
            loadMsgStore(10);
            if (index == -1) {
                setState(10, true);
                return;
            }
            this.title = AppResources.tabNames[3];
            updateList();
            this.menuList.selectedIndex = index;
            setState(12, true);
        } else if (item.title.equals("search0") || item.title.equals("search1") || item.title.equals("search2") || item.title.equals("search3") || item.title.equals("search4")) {
            SearchForm form = new SearchForm("输入关键字");
            Object[] params = {"请输入关键字", "", "3025"};
            this.midlet.showForm(form, this, params);
        } else if (item.title.equals("hottag") || item.title.equals("mytag")) {
            this.searchKeyword = ((ItemListView) item.owner).currentItem.getContact(index).title;
            if (this.searchKeyword != null && this.searchKeyword.length() > 0) {
                String url = new StringBuffer(String.valueOf(AppResources.searchTicketPath)).append("?mode=1&key=").append(StringUtil.encode(this.searchKeyword)).toString();
                this.midlet.network.request(url, 4099);
            }
        } else if (item.title.equals("upload0") || item.title.equals("upload1") || item.title.equals("upload2") || item.title.equals("upload3") || item.title.equals("upload4") || item.title.equals("upload5")) {
            this.midlet.showForm(new PostEditForm(AppResources.appName), this, null);
        } else if (item.title.equals("upload6") || item.title.equals("upload7") || item.title.equals("upload8") || item.title.equals("upload9") || item.title.equals("upload10") || item.title.equals("upload11")) {
            Object[] params = {this.friendList};
            this.midlet.showForm(new MessageComposeForm("写信息"), this, params);
        } else if (item.title.equals("hotblogger") || item.title.equals("topblogger") || item.title.equals("myfollow") || item.title.equals("myfans")) {
            this.currentBlogger = (ItemListView) item.owner;
            String seurl = null;
            if (this.currentBlogger != null) {
                seurl = new StringBuffer(String.valueOf(AppResources.getBloggerPath)).append("?id=").append(StringUtil.encode(this.currentBlogger.currentItem.getContact(this.currentBlogger.selectedIndex).id)).toString();
            }
            if (item.title.equals("myfollow") && this.state != 14) {
                this.followMode = 1;
            } else if (item.title.equals("myfans") && this.state != 14) {
                this.followMode = 2;
            } else {
                this.followMode = 0;
            }
            this.midlet.network.request(seurl, 4715);
        } else if (item.title.equals("hotsearch")) {
            this.searchKeyword = this.hotSearchList.getSelectedItem();
            if (this.searchKeyword != null && this.searchKeyword.length() > 0) {
                this.requestUrl = AppResources.searchTicketPath;
                this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=0&key=").append(StringUtil.encode(this.searchKeyword)).append("&page=").toString();
                this.midlet.network.request(new StringBuffer(String.valueOf(this.requestUrl)).append(1).toString(), 4098);
            }
        } else if (item.title.equals("message0") || item.title.equals("message1") || item.title.equals("message2") || item.title.equals("message3") || item.title.equals("message4") || item.title.equals("message5")) {
            setState(13, true);
        }
    }

    public final void onKeyReleased(int button) {
    }

    /**
     * Receives a confirm-dialog answer, and only choice 1 acts. Tag 0 is the add-friend confirm
     * opened by the 4088 reply, sent as mode=0 with reply 4090.
     */
    public final void onPointer(int choice, int tag) {
        if (tag == 0 && choice == 1) {
            String addFriendPath = AppResources.addFriendPath;
            if (this.pendingContact == null) {
                return;
            }
            String url = new StringBuffer(String.valueOf(addFriendPath)).append("?id=").append(StringUtil.encode(this.pendingContact.id)).append("&mode=0").toString();
            this.midlet.network.request(url, 4090);
            return;
        }
        // Tag 1 is the delete confirm from 5961: mode=2 for the selected row in state 3 or the
        // open post otherwise, with the reply handled as 4096.
        if (tag == 1 && choice == 1) {
            String driftPath = AppResources.writeTicketPath;
            String url = new StringBuffer(String.valueOf(driftPath)).append("?mode=2&id=").append(this.state == 3 ? this.favorList.getContact(this.listView.selectedIndex).id : this.selectedRequest.id).toString();
            this.midlet.network.request(url, 4096);
        }
    }
}
