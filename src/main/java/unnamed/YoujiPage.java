/*
 * Drives one screen of the MIDlet for travel notes, switching among five modes: a tabbed template
 * home, a paged note list, a favorites list, a note detail view and a preview of one of the user's
 * own notes for editing. The host canvas forwards paint, key-press and pointer events here, and
 * each is routed to the template, the list view or the browser view according to mode. Commands
 * from menus and forms arrive in handleCommand, which mostly builds a request URL and starts a
 * network request. The reply comes back to onDataReceived under the same response id, where parsed
 * data is stored in fields and setMode switches the display. setMode always refreshes the soft
 * keys and repaints, so mode changes go through it.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Acts both as a screen receiving host events and as a menu listener receiving commands;
 * getScreenId identifies it to the MIDlet.
 */
public final class YoujiPage implements ScreenListener, MenuListener
{
	/**
	 * Mode values kept in mode and in the saved copies used by back navigation; every
	 * mode-dependent branch in the class tests these five.
	 */
	private static final int	STICKER_MODE	= 1;
	private static final int	SEARCH_MODE		= 3;
	private static final int	NOTE_MODE		= 4;
	private static final int	FAVORITE_MODE	= 5;
	private static final int	PREVIEW_MODE	= 8;

	private Eu169MIDlet midlet;
	private GameCanvas	host;

	private TreeItem[]	menuItems;

	/**
	 * Both come from noteList: currentPage from focusIndex and pageCount from topIndex rounded up
	 * by 20. They decide whether the page commands are enabled.
	 */
	private int			currentPage;							// 当前页
	private int			pageCount;								// 总页数
	private String		title;
	/**
	 * URL of the latest request; the page commands rebuild it from keyword rather than reading it
	 * back.
	 */
	private String		requestUrl;
	private Vector		listItems;
	/**
	 * Last search keyword, reused by the next and previous page commands to request other pages of
	 * the same search.
	 */
	private String		keyword;
	private int			mode;
	/**
	 * Mode to return to when back is pressed in the detail view.
	 */
	private int			savedMode;
	/**
	 * Mode to return to when back is pressed in the preview, set when an edit reply arrives.
	 */
	private int			pendingMode;

	// 游记模板对象
	private GameScreen	template;

	// 每个Tab第一个域信息
	private SelectList	hotYoujiList		= null;				// 热门游记
	private SelectList	hotCommentList		= null;				// 最近热评
	private SelectList	latestYoujiList		= null;				// 最新游记
	private SelectList	rankList			= null;				// 攻略排行
	private ItemListView hotSearchList		= null;				// 热门搜索
	private SelectList	locFavorList		= null;				// 本地收藏
	private SelectList	netFavorList		= null;				// 网络收藏
	private SelectList	historyList			= null;				// 游记历史

	// 其他控件
	private BrowserView	detailView;

	private EntryList	noteList;

	private Note		currentNote;
	private ListView	listView			= null;
	/**
	 * Mode at the last pointer press, so the release goes to the widget that got the press even if
	 * the press changed mode.
	 */
	private int			lastMode;
	private ContactList	favorites			= null;
	/**
	 * favorType is passed as the first navigate argument when an entry is opened from the
	 * favorites list.
	 */
	private int			favorType			= 0;				// 1-本地收藏 2-网络收藏
	/**
	 * When detailSource is 3 the detail menu keeps command 5800 disabled.
	 */
	private int			detailSource		= 0;				// 3-来自收藏或外部跳转，其他取listSource的值
	/**
	 * Value 2 switches the list menu to the own-notes menu and makes opening an entry request it
	 * for editing instead of for reading.
	 */
	private int			listSource			= 0;				// 1-游记列表, 2-我的游记

	/**
	 * Created in onItemAction when one of the user's own notes is opened, filled from the preview
	 * by readDraftFields, and passed to the edit form by command 5202.
	 */
	private Draft		draft;

	/**
	 * Parsed from the store key myyouji; the delete replies remove entries from it at the same
	 * index as from noteList.
	 */
	private ContactList	myYoujiList;

	/**
	 * Only saves references; the views are created later by init.
	 */
	public YoujiPage(Eu169MIDlet midlet)
	{
		this.midlet = midlet;
		this.host = midlet.canvas;
	}

	public final void init()
	{
		title = "";
		// Both views fill the area between the top bar and the soft-key bar, each one bar high: on
		// a 240x320 canvas with a 30-pixel bar they get y 30 and height 260.
		detailView = new BrowserView(host, 0, host.getSoftKeyBarHeight(), host.getWidth(), host.getHeight()
				- host.getSoftKeyBarHeight() * 2);
		listView = new ListView(host, 0, host.getSoftKeyBarHeight(), host.getWidth(), host.getHeight()
				- host.getSoftKeyBarHeight() * 2);
		// Before initialization the page opens on the template home; otherwise init leaves mode
		// unset and the first setMode call decides what is shown.
		if (!midlet.initialized)
		{
			setMode(STICKER_MODE, true);
			midlet.openProduct("note");
		}
	}

	/**
	 * Reads the stored own-notes XML and, when it parses, takes the parser's list page. On a
	 * missing or empty value, a failed parse or an exception, myYoujiList keeps its previous
	 * value, which may be null; buildNoteList treats null as an empty list.
	 */
	private void loadMyYoujiList()
	{
		String xml;
		if ((xml = host.midlet.store.get("myyouji")) != null && xml.length() > 0)
		{
			boolean success;
			try
			{
				if (!(success = host.midlet.parser.parse(xml)))
				{
					return;
				}
				myYoujiList = host.midlet.parser.listPage;
			} catch (WmlException ex)
			{
				ex.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the lists on a tab the first time it is shown. Each field stays null until its list is
	 * found and loaded, so revisiting a tab loads nothing unless the field was cleared, as
	 * releaseResources, the update reply and the favorites replies do. Tab 0 holds two lists, tab
	 * 5 both favorite lists, and tab 4 has none here.
	 */
	private void loadTabData(int tabIndex)
	{
		ItemData item;
		if (hotYoujiList == null && tabIndex == 0)
		{
			// The found item's owner is the widget holding the list; only a found item with an
			// owner is loaded.
			if ((item = template.findById("hotyouji")) != null && item.owner != null)
			{
				hotYoujiList = (SelectList) item.owner;
				hotYoujiList.loadItems("youjihot", 1, true);
			}
			// Tab 0 relays out even when the item is missing, unlike the other tabs.
			template.computeLayout(tabIndex);
		}
		if (hotCommentList == null && tabIndex == 0)
		{
			if ((item = template.findById("latestcomment")) != null && item.owner != null)
			{
				hotCommentList = (SelectList) item.owner;
				hotCommentList.loadItems("youjihotcomment", 1, true);
			}
			template.computeLayout(tabIndex);
		}
		if (latestYoujiList == null && tabIndex == 1)
		{
			if ((item = template.findById("latestyouji")) != null && item.owner != null)
			{
				latestYoujiList = (SelectList) item.owner;
				latestYoujiList.loadItems("youjilatest", 0, true);
				template.computeLayout(tabIndex);
			}
		}
		if (rankList == null && tabIndex == 2)
		{
			if ((item = template.findById("youjirank")) != null && item.owner != null)
			{
				rankList = (SelectList) item.owner;
				rankList.loadItems("youjirank", 0, true);
				template.computeLayout(tabIndex);
			}
		}
		if (hotSearchList == null && tabIndex == 3)
		{
			if ((item = template.findById("hotsearch")) != null && item.owner != null)
			{
				hotSearchList = (ItemListView) item.owner;
				hotSearchList.setItems("youjikey");
				template.computeLayout(tabIndex);
			}
		}
		if (locFavorList == null && tabIndex == 5)
		{
			if ((item = template.findById("mylocfavor")) != null && item.owner != null)
			{
				locFavorList = (SelectList) item.owner;
				// Favorites load asynchronously: navigate asks target 26 for data, and the reply
				// comes back through command 4655, where the list is filled and tab 5 is laid out.
				Object[] args = { "1", "4", "note" };
				midlet.navigate(this, 26, 1, args);
			}
		}
		if (netFavorList == null && tabIndex == 5)
		{
			if ((item = template.findById("mynetfavor")) != null && item.owner != null)
			{
				netFavorList = (SelectList) item.owner;
				Object[] args = { "2", "4", "note" };
				midlet.navigate(this, 26, 1, args);
			}
		}
		if (historyList == null && tabIndex == 6)
		{
			if ((item = template.findById("myhistory")) != null && item.owner != null)
			{
				historyList = (SelectList) item.owner;
				historyList.loadItems("tourhistory", 0, true);
				template.computeLayout(tabIndex);
			}
		}
	}

	/**
	 * Rebuilds the display strings from noteList in search mode or from favorites in favorite
	 * mode, numbered from 1, so a note titled Lake becomes "(1)  Lake". Any other mode gives an
	 * empty list.
	 */
	private void refreshList()
	{
		if (listItems != null)
		{
			listItems.removeAllElements();
			listItems = null;
		}
		listItems = new Vector();
		if (mode == SEARCH_MODE)
		{
			if (noteList != null)
			{
				for (int i = 0; i < noteList.getEntryCount(); i++)
				{
					Note note = noteList.getEntry(i);
					listItems.addElement("(" + Integer.toString(i + 1) + ")" + "  " + note.title);
				}
			}
		} else if (mode == FAVORITE_MODE)
		{
			if (favorites != null)
			{
				for (int i = 0; i < favorites.size(); i++)
				{
					ListItem item = favorites.getContact(i);
					listItems.addElement("(" + Integer.toString(i + 1) + ")" + "  " + item.title);
				}
			}
		}
		listView.items = listItems;
		listView.reload(getScreenId());
	}

	/**
	 * Sets mode and its title and, when reload is true, reloads its content. It then always resets
	 * the soft keys and repaints. reload false is used when returning to a mode whose content is
	 * still in place.
	 */
	public final void setMode(int newMode, boolean reload)
	{
		mode = newMode;
		switch (mode)
		{
		case STICKER_MODE:
			title = "　" + AppResources.recordOnTripTitle;
			if (reload)
			{
				if (template == null)
				{
					template = new GameScreen(host, midlet, this);
					template.loadContent("/res/template/ji.xml");
				}
				// pageIndex is the tab the template shows now, so only that tab's data is loaded.
				loadTabData(template.pageIndex);
			}
			break;

		case SEARCH_MODE:
			// When initialized, args holding only "my" opens the user's own notes, which are
			// loaded only while myYoujiList is still null.
			if (midlet.initialized)
			{
				String url = "";
				if ((midlet.args != null) && (midlet.args.length == 1))
				{
					url = (String) midlet.args[0];
				}
				if (url != null && url.equals("my") && myYoujiList == null)
				{
					loadMyYoujiList();
					noteList = buildNoteList(myYoujiList);
				}
				listSource = 2;
			}
			// noteList must be non-null here. pageCount rounds topIndex/20 up: 45 gives 2 + 1 = 3
			// and 40 gives 2. A list from buildNoteList has topIndex 1, giving one page, shown as
			// (1/1).
			currentPage = noteList.focusIndex;
			pageCount = (noteList.topIndex / 20) + (noteList.topIndex % 20 == 0 ? 0 : 1);
			if (reload)
			{
				refreshList();
			}
			title = " " + AppResources.recordOnTripTitle + "  (" + Integer.toString(currentPage) + "/" + Integer.toString(pageCount) + ")页";
			break;

		case NOTE_MODE:
			title = "    游记攻略详情：";
			if (midlet.initialized)
			{
				// With initialized set, args[0] is taken as a ListItem whose basic text is parsed
				// into the note.
				currentNote = findNote((ListItem) midlet.args[0]);
				detailSource = 3;
			}
			if (reload)
			{
				// The note is wrapped in an xml element with a line break between title and
				// detail; with no note the view loads an empty document.
				String content = "<xml></xml>";
				if (currentNote != null)
				{
					content = "<xml>" + currentNote.title + "<br/>" + currentNote.detail + "</xml>";
				}
				detailView.setUrl(content);
				detailView.load();
			}
			System.gc();
			break;

		case FAVORITE_MODE:
			title = "我的收藏";
			if (reload)
			{
				refreshList();
			}
			break;

		// Content was set by the edit reply before this call; after loading, the fields are read
		// back into the draft. Execution then continues into default, which only breaks.
		case PREVIEW_MODE:
			if (reload)
			{
				detailView.load();
			}
			readDraftFields();
			title = "    我的游记:";

		default:
			break;
		}
		updateSoftKeys();
		((Canvas) host).repaint();
	}

	/**
	 * Copies the preview's fields into draft: each item's departure names the field and number
	 * holds its value. The names title, xinqing, tag and content go to title, mood, place and
	 * content, and other names are skipped. draft must be non-null when items exist; onItemAction
	 * creates it before the edit request.
	 */
	private void readDraftFields()
	{
		Vector items;
		if ((items = detailView.items) != null && items.size() > 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				TrainInfo2 info = (TrainInfo2) items.elementAt(i);
				if (info.departure.equals("title"))
					draft.title = info.number;
				else if (info.departure.equals("xinqing"))
					draft.mood = info.number;
				else if (info.departure.equals("tag"))
					draft.place = info.number;
				else if (info.departure.equals("content"))
					draft.content = info.number;
			}
		}
	}

	/**
	 * Drops what the page built so the next entry starts fresh. The tab-list fields are cleared so
	 * loadTabData reloads them, and the template is cleared before being dropped. myYoujiList,
	 * keyword and mode are kept.
	 */
	private void releaseResources()
	{
		if (noteList != null)
		{
			noteList.clearEntries();
			noteList = null;
		}
		currentNote = null;
		if (listItems != null)
		{
			listItems.removeAllElements();
			listItems = null;
		}

		hotYoujiList = null;
		hotCommentList = null;
		latestYoujiList = null;
		rankList = null;
		hotSearchList = null;
		locFavorList = null;
		netFavorList = null;
		historyList = null;
		if (template != null)
		{
			template.clear();
		}
		template = null;

		detailView = null;
		listView = null;
		draft = null;
		if (favorites != null)
		{
			favorites.clear();
			favorites = null;
		}
		System.gc();
	}

	/**
	 * Always puts options and back on the command bar, then picks the menu for the mode. In the
	 * list modes, next page (5074) and previous page (5076) start disabled and are enabled by
	 * position: page 1 of 3 enables only next, 3 of 3 only previous, and 1 of 1 neither.
	 */
	private void updateSoftKeys()
	{
		host.commandBar.setCommands(midlet.menus.optionsCommand, null, midlet.menus.backCommand);
		switch (mode)
		{
		case STICKER_MODE:
			menuItems = null;
			menuItems = midlet.menus.travelNotesMenu;
			host.menu.items = menuItems;
			break;
		case SEARCH_MODE:
		case FAVORITE_MODE:
			// The menu is chosen by listSource alone, so favorites mode uses whichever list source
			// was last set.
			if (listSource == 2)
				menuItems = midlet.menus.travelNoteListMenu;
			else
				menuItems = midlet.menus.pagedArticleMenu;
			host.menu.items = menuItems;
			host.menu.setDisabled(5100, false);
			host.menu.setDisabled(5074, true);
			host.menu.setDisabled(5076, true);
			if (currentPage > 1)
			{
				host.menu.setDisabled(5076, false);
			}
			if (currentPage < pageCount)
			{
				host.menu.setDisabled(5074, false);
			}
			host.commandBar.setCenterLabel("打开");
			break;
		case NOTE_MODE:
			menuItems = midlet.menus.articleMenu;
			host.menu.items = menuItems;
			host.menu.setDisabled(5100, false);
			// Command 5800 is enabled only when the note came from a list rather than from
			// favorites or an outside jump (detailSource 3).
			host.menu.setDisabled(5800, true);
			if (detailSource != 3)
			{
				host.menu.setDisabled(5800, false);
			}
			host.commandBar.setCenterLabel((String) null);
			System.gc();
			break;
		case PREVIEW_MODE:
			menuItems = midlet.menus.editTravelNoteMenu;
			host.menu.items = menuItems;
			host.commandBar.setCenterLabel((String) null);
			break;
		}
	}

	public final void onHide()
	{
	}

	/**
	 * Handles menu, form and navigation commands; args is read only by the commands that expect
	 * it, because key handling calls this with null for paging. Returns 0 for every command.
	 */
	public final int handleCommand(int commandId, Object[] args)
	{
		switch (commandId)
		{
		case 3025: // 关键字搜索
		{
			// args[0] is the keyword typed into the form opened from a search item; page 1 is
			// requested, and its reply under 3033 fills the list.
			keyword = (String) args[0];
			if (keyword != null && keyword.length() > 0)
			{
				midlet.showCanvas(host);
				requestUrl = AppResources.searchNotePath;
				requestUrl = requestUrl + "?keyword=" + StringUtil.encode((String) args[0]) + "&page=";
				midlet.network.request(requestUrl + 1, 3033);
			}
			break;
		}

		case 5110: // 加入收藏
		{
			// Favorites are kept locally under tourfav, newest first, up to 10 entries; a stored
			// value of 10 characters or fewer counts as empty.
			if (mode == NOTE_MODE)
			{
				ContactList favorList = null;
				String xml;
				if ((xml = midlet.store.get("tourfav")) != null && xml.length() > 10)
				{
					try
					{
						if (midlet.parser.parse(xml))
						{
							favorList = midlet.parser.listPage;
						}
					} catch (WmlException ex)
					{
						ex.printStackTrace();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				// With 10 entries already stored the save is refused and nothing is written.
				if (favorList != null && favorList.size() >= 10)
				{
					host.listPanel.showMessage(null, AppResources.saveLimitMsg, 3);
					break;
				}
				if (favorList == null)
				{
					favorList = new ContactList();
				}
				ListItem favorite = new ListItem();
				favorite.title = currentNote.title;
				favorite.basic = currentNote.detail;
				favorList.insertContact(favorite, 0);
				midlet.store.write(midlet.parser.serialize(favorList), "tourfav");
				host.listPanel.showMessage(null, AppResources.saveSuccessMsg, 3);
				break;
			}
		}
		// 不在详情页时继续执行发布分支

		case 3038: // 发布游记
		{
			midlet.showCanvas(host);
			// args[0] must be a Draft; a null or empty title or content is rejected before any
			// request is sent.
			Draft posted = (Draft) args[0];
			String postTitle = posted.title;
			String postContent = posted.content;
			if (postTitle != null && postTitle.length() > 0 && postContent != null && postContent.length() > 0)
			{
				requestUrl = AppResources.postNotePath;
				requestUrl = requestUrl + "?user=" + StringUtil.encode(midlet.user.username) + "&product=note";
				// The draft goes as XML in the request body; the reply under 3038 shows the
				// server's message.
				midlet.network.request(requestUrl, 3038, draftToXml(posted));
			} else
			{
				host.listPanel.showMessage(null, "标题和正文不能为空！", 3);
			}
			break;
		}

		case 3036: // 修改游记
		{
			midlet.showCanvas(host);
			Draft edited = (Draft) args[0];
			requestUrl = AppResources.postNotePath;
			// Uses the same endpoint as posting, with objectId naming the note to replace.
			requestUrl = requestUrl + "?user=" + StringUtil.encode(midlet.user.username) + "&product=note" + "&objectId=" + edited.id;
			midlet.network.request(requestUrl, 3036, draftToXml(edited));
			break;
		}

		case 4007: // 返回
			// Back leaves the page when this mode is the one the MIDlet opened the page with.
			// Otherwise each mode returns to where it came from without reloading, and the home
			// mode exits to the main menu.
			if (getScreenId() == midlet.screenId && (mode == midlet.screenArg)) // 如果是初始界面
			{
				releaseResources();
				midlet.goBack();
			} else if (mode == STICKER_MODE)
			{
				releaseResources();
				midlet.showMainMenu();
				System.gc();
			}
			else if (mode == NOTE_MODE)
			{
				setMode(savedMode, false);
			} else if (mode == PREVIEW_MODE)
			{
				setMode(pendingMode, false);
			} else if (mode == SEARCH_MODE || mode == FAVORITE_MODE)
			{
				// Paging is reset so a later list shows page 1 of 1 until its reply sets real
				// values.
				currentPage = 1;
				pageCount = 1;
				setMode(STICKER_MODE, false);
			}
			break;
		case 4015:
			midlet.showCanvas(host);
			break;

		case 4017:
			midlet.network.cancel();
			break;

		case 5009:
			midlet.showText(this, AppResources.promotionText);
			break;

		case 5011:
			midlet.openHelp(this, getScreenId());
			break;

		case 5025:
			releaseResources();
			midlet.showMainMenu();
			break;

		case 5074: // 下一页
			// The page commands reuse keyword, so they apply to keyword searches: with page 2 of
			// 3, next asks for page 3 and previous for page 1, and the reply under 3033 updates
			// both counters.
			if (currentPage >= pageCount)
			{
				break;
			}
			requestUrl = AppResources.searchNotePath;
			requestUrl = requestUrl + "?keyword=" + StringUtil.encode(keyword) + "&page=" + (currentPage + 1);
			midlet.network.request(requestUrl, 3033);
			break;

		case 5076: // 上一页
			if (currentPage <= 1)
			{
				break;
			}
			requestUrl = AppResources.searchNotePath;
			requestUrl = requestUrl + "?keyword=" + StringUtil.encode(keyword) + "&page=" + (currentPage - 1);
			midlet.network.request(requestUrl, 3033);
			break;

		case 5100:
			String cname = "";
			String cid = "";
			if (mode == SEARCH_MODE)
			{
				if (noteList == null || noteList.getEntryCount() <= 0)
				{
					break;
				}
				// selectedIndex must be a valid position in the non-empty list.
				int index = listView.selectedIndex;
				Note food1 = noteList.getEntry(index);
				cname = food1.title;
				cid = food1.id;
			} else if (mode == FAVORITE_MODE)
			{
				if (favorites == null || favorites.size() <= 0)
				{
					break;
				}
				int index = listView.selectedIndex;
				ListItem item1 = favorites.getContact(index);
				cname = item1.title;
				cid = item1.id;
			} else if (mode == NOTE_MODE)
			{
				cname = currentNote.title;
				cid = currentNote.id;
			}
			// The chosen note's title and an address built from its id are passed on through
			// navigate.
			ListItem item = new ListItem();
			item.title = cname;
			item.basic = "http://www.notesite.example/note/" + cid;
			Object[] argss = { item, String.valueOf(1), String.valueOf(0) };
			midlet.navigate(this, 21, 0, argss);
			break;

		case 5201:
			PostForm form2 = new PostForm(AppResources.appName);
			midlet.showForm(form2, this, null);
			break;

		case 5202:
			// Editing needs a draft, which exists only after one of the user's own notes was
			// opened for preview.
			if (draft == null)
			{
				break;
			}
			RecordEditForm form = new RecordEditForm(draft.title);
			Object[] argss2 = { draft };
			midlet.showForm(form, this, argss2);
			break;

		case 5200:
			// Reloads the user's notes from the store each time and shows them with the own-notes
			// menu.
			loadMyYoujiList();
			noteList = buildNoteList(myYoujiList);
			listSource = 2;
			setMode(SEARCH_MODE, true);
			break;

		// Deleting works from the list view with at least one entry, or from the preview of its
		// selected entry, and uses the selected entry's id.
		case 5203:
			Note tour4 = null;
			String id = null;
			if (mode == SEARCH_MODE || mode == PREVIEW_MODE)
			{
				if (noteList == null || noteList.getEntryCount() <= 0)
				{
					break;
				}
				int index = listView.selectedIndex;
				Note tour3 = noteList.getEntry(index);
				tour4 = tour3;
				id = tour3.id;
			}
			if (tour4 == null)
			{
				break;
			}
			// The reply under 3034 removes the entry at the same selectedIndex from both lists and
			// rewrites the store.
			requestUrl = AppResources.deletePath;
			requestUrl = requestUrl + "?product=note" + "&objectId=" + id;
			midlet.network.request(requestUrl, 3034);
			break;

		case 5204:
			requestUrl = AppResources.deleteAllPath;
			requestUrl = requestUrl + "?product=note";
			midlet.network.request(requestUrl, 3026);
			break;

		case 5790:
			// Only the product name is set; the first two arguments stay null.
			Object[] args1 = new Object[3];
			args1[2] = "note";
			midlet.navigate(this, 26, 3, args1);
			break;

		case 6300:
			// The reply under 3371 is passed to midlet.updater, and on success the home lists
			// reload.
			String updateUrl = AppResources.updateHotPath + "?force=1" + "&product=note";
			midlet.network.request(updateUrl, 3371);
			break;

		case 5807:
			// 5807 and 5808 send the open note to navigate with first argument 1 or 2, the same
			// values favorType uses for local and network favorites; only 5807 attaches the note
			// as XML in extend.
			ListItem item2 = new ListItem();
			item2.title = currentNote.title;
			item2.id = "http://www.notesite.example/note/" + currentNote.id;
			item2.basic = "note";
			item2.extend = noteToXml(currentNote);
			Object[] args2 = { "1", "1", item2 };
			midlet.navigate(this, 26, 1, args2);
			break;

		case 5808:
			ListItem item3 = new ListItem();
			item3.title = currentNote.title;
			item3.id = "http://www.notesite.example/note/" + currentNote.id;
			item3.basic = "note";
			Object[] args3 = { "2", "1", item3 };
			midlet.navigate(this, 26, 1, args3);
			break;

		case 4655:
			// Reply from a navigate target: args[0] is the target id, and for 26 a four-element
			// args carries data type, operation and a list or item. Any other length clears both
			// favorite lists and reloads home, so the next load of tab 5 requests them again.
			if (midlet.args == null)
			{
				break;
			}
			int pageId = Integer.parseInt(midlet.args[0].toString());
			if (pageId == 26)
			{
				if (midlet.args.length != 4)
				{
					netFavorList = null;
					locFavorList = null;
					setMode(STICKER_MODE, true);
					break;
				}
				int dataType = Integer.parseInt(midlet.args[1].toString());
				int operType = Integer.parseInt(midlet.args[2].toString());
				// Operation 4 delivers list data for tab 5; operation 5 opens a favorite as a note
				// and remembers the current mode for back; operation 1 clears the matching list
				// field so it is fetched again.
				if (dataType == 1 && operType == 4) // 本地数据
				{
					ContactList list = (ContactList) midlet.args[3];
					locFavorList.setRecordList(list, 1, true);
					template.computeLayout(5);
				} else if (dataType == 2 && operType == 4) // 网络数据
				{
					ContactList list = (ContactList) midlet.args[3];
					netFavorList.setRecordList(list, 1, true);
					template.computeLayout(5);
				} else if (operType == 5) // 打开收藏的游记
				{
					currentNote = findNote((ListItem) midlet.args[3]);
					savedMode = mode;
					detailSource = 3;
					setMode(NOTE_MODE, true);
				} else if (dataType == 1 && operType == 1) // 本地数据
				{
					locFavorList = null;
				} else if (dataType == 2 && operType == 1) // 网络数据
				{
					netFavorList = null;
				}
			}
			break;

		default:
			break;
		}
		return 0;
	}
	
	/**
	 * Serializes a note as one element with id, title and detail attributes; a null note gives an
	 * empty string. Only title and detail go through escapeAttr.
	 */
	private static String noteToXml(Note note)
	{
		String s = "";
		if (note == null)
			return s;
		s = "<note id=\"" + note.id + "\""
				+ " title=\"" + escapeAttr(note.title) + "\""
				+ " detail=\"" + escapeAttr(note.detail) + "\""
				+ "></note>";
		return s;
	}

	// Attribute text: detail holds markup, so '&', '<' and '"' are written as entities.
	private static String escapeAttr(String s)
	{
		// '&' is replaced first so the entities added later are not escaped again: a<b"c becomes
		// a&lt;b&quot;c, while replacing '&' last would turn &lt; into &amp;lt;.
		return StringUtil.replace(StringUtil.replace(StringUtil.replace(s, "&", "&amp;"), "<", "&lt;"), "\"", "&quot;");
	}
	

	/**
	 * Wraps the draft's fields in a CDATA section inside baseinfo, with each value inserted as it
	 * is.
	 */
	private static String draftToXml(Draft draft)
	{
		String s = "<item>" + "<title></title>" + "<id></id>" + "<baseinfo>" + "<![CDATA[<xml>"
				+ "<title>" + draft.title + "</title>" + "<tag>" + draft.place + "</tag>"
				+ "<xinqing>" + draft.mood + "</xinqing>" + "<content>" + draft.content
				+ "</content>" + "</xml>]]>" + "</baseinfo>" + "<extend></extend>" + "</item>";
		return s;
	}

	/**
	 * Compared with midlet.screenId by back handling, and passed to listView.reload and to the
	 * help page.
	 */
	public final int getScreenId()
	{
		return 6;
	}

	/**
	 * The current widget sees the key first, and in home mode the template gets it alone. After
	 * that, in search mode right or 6 pages forward and left or 4 pages back, and fire or 5 opens
	 * the selected entry.
	 */
	public final void onKeyPressed(int keyCode)
	{
		if (mode == STICKER_MODE)
		{
			template.onKey(keyCode);
			return;
		} else if (mode == NOTE_MODE || mode == PREVIEW_MODE)
		{
			detailView.handleKey(keyCode);
		} else if (mode == SEARCH_MODE || mode == FAVORITE_MODE)
		{
			listView.keyPressed(keyCode);
		}
		// mapKeyCode turns the raw code into a game action, while the digit keys are compared with
		// the raw code.
		int key = host.mapKeyCode(keyCode); // 统一按键事件
		if (key == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6)
		{
			if (mode == SEARCH_MODE)
			{
				handleCommand(5074, null);
				return;
			}
		} else if (key == Canvas.LEFT || keyCode == Canvas.KEY_NUM4)
		{
			if (mode == SEARCH_MODE)
			{
				handleCommand(5076, null);
				return;
			}
		} else if (key == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)
		{
			onItemAction();
		}
	}

	/**
	 * Opens the selected entry in the list modes and does nothing in the others. In search mode a
	 * focused header gets the fire key instead. Own notes are requested for editing (reply 3039)
	 * with a fresh draft holding the id; other notes are requested for reading (reply 3035).
	 */
	private void onItemAction()
	{
		if (mode == SEARCH_MODE)
		{
			if (listView.focusOnHeader == 1)
			{
				listView.keyPressed(Canvas.KEY_NUM5);
				return;
			}
			if (noteList == null || noteList.getEntryCount() <= 0)
			{
				return;
			}
			int index = listView.selectedIndex;
			String id = noteList.getEntry(index).id;
			if (listSource == 2)
			{
				requestUrl = AppResources.detailPath;
				requestUrl = requestUrl + "?product=note" + "&objectId=" + id;
				draft = null;
				draft = new Draft();
				draft.id = id;
				midlet.network.request(requestUrl, 3039);
				return;
			} else
			{
				requestUrl = AppResources.getNotePath;
				requestUrl = requestUrl + "?id=" + id;
				midlet.network.request(requestUrl, 3035);
				return;
			}
		}
		if (mode == FAVORITE_MODE)
		{
			int index = listView.selectedIndex;
			ListItem item = favorites.getContact(index);
			// Favorites open through navigate with favorType and operation 5; the reply in 4655
			// shows the note.
			Object[] args = { new String(favorType + ""), "5", item };
			midlet.navigate(this, 26, 1, args);
			return;
		}
	}

	public final void showMessage(int resultCode, String msg, int delay)
	{
	}

	/**
	 * Handles each network reply by its response id. A failed parse shows the parser's message or
	 * the no-result message and leaves the current mode; parse exceptions show the no-result
	 * message.
	 */
	public final void onDataReceived(InputStream stream, int responseId)
	{
		boolean success;
		try
		{
			if (responseId == 3033) // 攻略列表
			{
				if (!(success = midlet.parser.parseNoteList(stream)))
				{
					host.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					return;
				}
				// The old list's entries are cleared before the new list replaces it.
				if (noteList != null)
				{
					noteList.clearEntries();
				}
				noteList = null;
				noteList = midlet.parser.noteList;
				if (noteList == null || noteList.getEntryCount() == 0)
				{
					host.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					return;
				}
				// Search results are not own notes, so listSource becomes 1 and the list gets the
				// paged menu.
				currentPage = noteList.focusIndex;
				pageCount = (noteList.topIndex / 20) + (noteList.topIndex % 20 == 0 ? 0 : 1);
				listSource = 1;
				setMode(SEARCH_MODE, true);
			} else if (responseId == 3035) // 攻略详情
			{
				if (!(success = midlet.parser.parseNote(stream)))
				{
					host.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					return;
				}
				currentNote = null;
				currentNote = midlet.parser.note;
				if (currentNote == null)
				{
					host.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					return;
				}
				// Remembers the list mode for back and records where the note came from, so the
				// detail menu can enable or disable 5800.
				savedMode = mode;
				detailSource = listSource;
				setMode(NOTE_MODE, true);
			} else if (responseId == 3038) // 发布游记
			{
				if (!(success = midlet.parser.parseResult(stream)))
				{
					String msg = midlet.parser.resultMessage;
					host.listPanel.showMessage(null, msg, 3);
					return;
				}
				String msg = midlet.parser.resultMessage;
				host.listPanel.showMessage(null, msg, 3);
				midlet.store.write("", "mytourslist");
			} else if (responseId == 3039) // 攻略编辑
			{
				// The raw reply text becomes the preview content; pendingMode keeps the list mode
				// for back.
				String content = ResponseParser.readStreamText(stream);
				detailView.setUrl(content);
				pendingMode = mode;
				setMode(PREVIEW_MODE, true);
			} else if (responseId == 3036) // 修改游记
			{
				if (!(success = midlet.parser.parseResult(stream)))
				{
					host.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
					// On failure the preview is shown again without reloading.
					setMode(PREVIEW_MODE, false);
					return;
				}
				host.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
				midlet.store.write("", "mytourslist");
				setMode(STICKER_MODE, true);
			} else if (responseId == 3034) // 删除攻略
			{
				if (!(success = midlet.parser.parseResult(stream)))
				{
					host.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
					return;
				}
				host.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
				// The same index is removed from both lists, then the remaining own-notes list is
				// serialized back under myyouji.
				int index = listView.selectedIndex;
				noteList.removeEntry(index);
				myYoujiList.removeContact(index);
				String rs = midlet.parser.serialize(myYoujiList);
				midlet.store.write(rs, "myyouji");
				setMode(SEARCH_MODE, true);
			} else if (responseId == 3026) // 删除所有攻略
			{
				if (!(success = midlet.parser.parseResult(stream)))
				{
					host.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
					return;
				}
				host.listPanel.showMessage(null, midlet.parser.resultMessage, 3);
				noteList.clearEntries();
				myYoujiList.clear();
				midlet.store.write("", "myyouji");
				setMode(SEARCH_MODE, true);
			} else if (responseId == 3371)
			{ // 更新
				if (!(success = midlet.updater.update(stream)))
				{
					return;
				}
				// Only these four fields are cleared, so the home reload fetches them again while
				// rank, favorites and history keep their data.
				hotCommentList = null;
				hotYoujiList = null;
				latestYoujiList = null;
				hotSearchList = null;
				setMode(STICKER_MODE, true);
				host.listPanel.showMessage(null, "更新成功！！！", 3);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			host.listPanel.showMessage(null, AppResources.noResultMsg, 3);
		} catch (WmlException e)
		{
			host.listPanel.showMessage(null, AppResources.noResultMsg, 3);
			return;
		}
	}

	public final void onDialogDismissed(int dialogId, String button, int responseId)
	{
	}

	/**
	 * Draws the background and title bar, then the widget for the current mode.
	 */
	public final void paint(Graphics g)
	{
		int width = host.getWidth();
		int height = host.getHeight();
		Painter.fillBackground(g, width, height);
		Painter.drawTitleBar(g, title, width, host.getSoftKeyBarHeight());
		if (mode == STICKER_MODE)
		{
			template.paint(g);
		} else if (mode == NOTE_MODE || mode == PREVIEW_MODE)
		{
			detailView.paint(g);
		} else if (mode == SEARCH_MODE || mode == FAVORITE_MODE)
		{
			listView.paint(g);
		}
	}

	public final void onKeyReleased(int keyCode)
	{
	}

	public final void onPointerDragged(int x, int y)
	{
		if (mode == STICKER_MODE)
		{
			template.onPointerDragged(x, y);
		} else if (mode == NOTE_MODE || mode == PREVIEW_MODE)
		{
			detailView.pointerDragged(x, y);
		} else if (mode == SEARCH_MODE || mode == FAVORITE_MODE)
		{
			listView.pointerDragged(x, y);
		}
		((Canvas) host).repaint();
	}

	public final void onPointerPressed(int x, int y)
	{
		lastMode = mode;
		if (mode == STICKER_MODE)
		{
			template.onPointerPressed(x, y);
		} else if (mode == NOTE_MODE || mode == PREVIEW_MODE)
		{
			detailView.pointerPressed(x, y);
		} else if (mode == SEARCH_MODE || mode == FAVORITE_MODE)
		{
			listView.pointerPressed(x, y);
		}
		((Canvas) host).repaint();
	}

	public final void onPointerReleased(int x, int y)
	{
		// Uses the mode from the press, not the current one, so a press that changed mode still
		// has its release handled by the widget that got the press.
		if (lastMode == STICKER_MODE)
		{
			template.onPointerReleased(x, y);
		} else if (lastMode == NOTE_MODE || lastMode == PREVIEW_MODE)
		{
			if (detailView.pointerReleased(x, y))
				onItemAction();
		} else if (lastMode == SEARCH_MODE || lastMode == FAVORITE_MODE)
		{
			listView.pointerReleased(x, y);
		}
		((Canvas) host).repaint();
	}

	/**
	 * Recomputes the template layout for its current tab and resizes both views to the current
	 * canvas size, skipping any that were released.
	 */
	public final void onPause(int pauseCode)
	{
		// 横放或竖放
		if (template != null)
		{
			template.layout2();
			template.computeLayout(template.pageIndex);
		}
		if (detailView != null)
		{
			detailView.setBounds(0, host.getSoftKeyBarHeight(), host.getWidth(), host.getHeight()
					- host.getSoftKeyBarHeight() * 2);
		}
		if (listView != null)
		{
			listView.setBounds(0, host.getSoftKeyBarHeight(), host.getWidth(), host.getHeight()
					- host.getSoftKeyBarHeight() * 2);
		}
	}

	// ************* 滑动控件命令识别 开始 *****************************/
	public final void onPageChanged(int tabIndex)
	{
		loadTabData(tabIndex);
	}

	/**
	 * Called by the template when an item is chosen. item.title identifies the item; itemIndex -1
	 * means its view-all action, and any other value a row in its list.
	 */
	public final void onItemSelected(ItemData item, int itemIndex)
	{
		if (item == null)
			return;
		if (item.title.equals("hotyouji") || item.title.equals("latestcomment")
				|| item.title.equals("latestyouji") || item.title.equals("youjirank"))
		{
			if (itemIndex == -1) // 游记查看
			{
				// View-all turns the tab's list into noteList, which starts at page 1 of 1.
				noteList = buildNoteList(((SelectList) item.owner).list);
				listSource = 1; // 游记列表
				setMode(SEARCH_MODE, true);
				return;
			} else // 点击item进入攻略详情
			{
				// 发出攻略详情请求
				ContactList list = ((SelectList) item.owner).list;
				ListItem item1 = list.getContact(itemIndex);
				String id = item1.id;
				requestUrl = AppResources.getNotePath;
				requestUrl = requestUrl + "?id=" + id;
				midlet.network.request(requestUrl, 3035);
			}
		} else if (item.title.equals("myyouji")) // 我的游记
		{
			loadMyYoujiList();
			noteList = buildNoteList(myYoujiList);
			listSource = 2; // 我的游记
			setMode(SEARCH_MODE, true);
		} else if (item.title.equals("mylocfavor")) // 本地收藏
		{
			if (itemIndex == -1) // “查看”
			{
				favorType = 1;
				favorites = ((SelectList) item.owner).list;
				setMode(FAVORITE_MODE, true);
			} else // 点item其中的一条
			{
				favorites = ((SelectList) item.owner).list;
				ListItem item1 = favorites.getContact(itemIndex);
				Object[] args = { "1", "5", item1 };
				midlet.navigate(this, 26, 1, args);
			}
		} else if (item.title.equals("mynetfavor")) // 网络收藏
		{
			if (itemIndex == -1) // 查看
			{
				favorites = ((SelectList) item.owner).list;
				favorType = 2;
				setMode(FAVORITE_MODE, true);
			} else // 点item其中的一条
			{
				favorites = ((SelectList) item.owner).list;
				ListItem item1 = favorites.getContact(itemIndex);
				Object[] args = { "2", "5", item1 };
				midlet.navigate(this, 26, 1, args);
			}
		} else if (item.title.equals("search0") || item.title.equals("search1")
				|| item.title.equals("search2") || item.title.equals("search3")
				|| item.title.equals("search4")) // 游记搜索
		{
			EditForm editForm = new EditForm("输入关键字");
			Object[] args = { "请输入关键字", "", "3025" };
			midlet.showForm(editForm, this, args);
		} else if (item.title.equals("upload1") || item.title.equals("upload2")
				|| item.title.equals("upload3") || item.title.equals("upload4")
				|| item.title.equals("upload5")) // 发布游记
		{
			PostForm form2 = new PostForm(AppResources.appName);
			midlet.showForm(form2, this, null);
		} else if (item.title.equals("hotsearch"))
		{
			// Choosing a hot keyword starts the same search as the keyword form, at page 1 under
			// 3033.
			keyword = ((ItemListView) item.owner).getSelectedItem();
			if (keyword == null || keyword.length() <= 0)
				return;
			requestUrl = AppResources.searchNotePath;
			requestUrl = requestUrl + "?keyword=" + StringUtil.encode(keyword) + "&page=";
			midlet.network.request(requestUrl + "" + 1, 3033);
		}
	}
	// ************* 滑动控件命令识别 结束 *****************************/

	private EntryList buildNoteList(ContactList list)
	{
		if (list == null)
		{
			list = new ContactList();
		}
		EntryList ret = new EntryList();
		ret.topIndex = 1;
		ret.focusIndex = 1;
		for (int i = 0; i < list.size(); i++)
		{
			ListItem item = list.getContact(i);
			Note note = findNote(item);
			if (note != null)
				ret.addEntry(note);
		}
		return ret;
	}

	/**
	 * Parses item.basic into a Note. A null item, a null value or a parse error gives null. The
	 * result is the parser's shared note object.
	 */
	private Note findNote(ListItem item)
	{
		Note ret = null;
		if (item == null || item.basic == null)
		{
			return null;
		}
		String url = item.basic;
		boolean success = false;
		try
		{
			success = midlet.parser.parseNoteText(url);
			if (success)
				ret = midlet.parser.note;
		} catch (WmlException ex)
		{
			ex.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

}
