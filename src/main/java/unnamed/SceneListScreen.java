/*
 * Drives one scenic-spot browsing screen whose single mode field decides which view gets keys,
 * pointer events and painting: the tabbed template, the numbered list view or the detail browser
 * view. setMode stores the mode, sets the title and optionally rebuilds data, then applyMode
 * rewires the options menu and command labels before a repaint. Network replies reach
 * onDataReceived by request id (1011 or 1013 for category lists, 1015 for detail, 3371 for the
 * hot-data update) and move the screen into list or detail mode. Favorites results come back
 * through handleCommand 4655, and ListItem records are turned into Scene objects by parsing their
 * basic text with the midlet's parser. releaseResources drops every cached view and list before
 * the screen is left.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SceneListScreen implements ScreenListener, MenuListener
{
	private GameCanvas canvas;
	private MenuRegistry theme;
	private Eu169MIDlet midlet;
	private String title;
	private TreeItem[] menuItems;
	
	/**
	 * The mode values skip 1; getScreenId returns the value of MODE_DOMESTIC_LIST whatever the
	 * current mode is.
	 */
	private static final int				MODE_ALL					= 0;
	private static final int				MODE_ABROAD_SOURCE			= 2;
	private static final int				MODE_DOMESTIC_LIST			= 3;
	private static final int				MODE_ABROAD_LIST			= 4;
	private static final int				MODE_DETAIL					= 5; 
	private static final int 				MODE_FAVOR					= 6;
	
	/**
	 * paint, onKeyPressed and the pointer handlers all branch on this value to choose the view
	 * that receives input.
	 */
	private int mode = MODE_ALL;
	
	private String requestUrl;
	
	private String keyword;
	
	/**
	 * Entries shown in MODE_ABROAD_SOURCE, filled either from the parser's categories after a 1011
	 * or 1013 reply or from a tab list through toSceneList; listView.selectedIndex indexes into
	 * it.
	 */
	private SceneList sceneCategories;
	
	/**
	 * Scene shown in detail mode and read by the share and favorite commands 5100, 5807 and 5808,
	 * which dereference it without a null check.
	 */
	private Scene currentScene;
	
	private ListView listView = null;
	/**
	 * Display strings for listView, rebuilt by buildList on every reload.
	 */
	private Vector listItems;
	
	//模板中各标签的控件
	private SelectList bestSceneList = null;
	private SelectList rankByBrowseList = null;
	private SelectList rankByCommentList = null;
	private ItemListView hotSearch = null;
	private SelectList localFavorList = null;
	private SelectList netFavorList = null;
	private SelectList historyList = null;
	////////////////////////////////////////////////////
	
	private GameScreen template;
	private BrowserView sceneDetailView;
	/**
	 * Mode that Back restores from MODE_DETAIL; it is saved just before each switch into detail
	 * mode.
	 */
	private int returnMode;
	/**
	 * Mode captured at pointer press, so the matching release goes to the same view even if the
	 * press changed the mode.
	 */
	private int lastMode = MODE_ALL;
	/**
	 * List shown in MODE_FAVOR, taken from the local or network favorites tab when its header is
	 * selected.
	 */
	private ContactList favorites;
	/**
	 * Set to 1 for local favorites, 2 for network favorites, 3 for a search or browse reply and 4
	 * for a template list header; 1 and 2 choose the MODE_FAVOR title, and the value is sent as
	 * the first navigate argument when a favorite is opened.
	 */
	private int sourceType = 0;
	/**
	 * True when detail was opened from a favorites result (4655 with target 5) and false after a
	 * 1015 reply; menu item 5800 is re-enabled only when this is false.
	 */
	private boolean fromNetwork = false;
	
	/**
	 * Caches only the canvas and menu registry; the views themselves are created in initLayout.
	 */
	public SceneListScreen(Eu169MIDlet midlet)
	{
		this.midlet = midlet;
		this.canvas = midlet.canvas;
		this.theme = midlet.menus;
	}
	
	/**
	 * In detail mode menu item 5800 ends up disabled only when the detail came from a favorites
	 * result; otherwise the second call leaves it enabled.
	 */
	public final void onHide()
	{
		if(mode == MODE_DETAIL)
		{
			canvas.menu.setDisabled(5800, true);
			if (!fromNetwork)
			{
				canvas.menu.setDisabled(5800, false);
			}
		}
	}
	
	/**
	 * Both views sit between the title bar and the softkey bar, and the list is inset by 1 pixel
	 * at the top and 2 in height. On a 240x320 canvas with a 30-pixel bar, the detail view is y=30
	 * h=260 and the list is y=31 h=258.
	 */
	public final void initLayout()
	{
		this.title = "";
		this.sceneDetailView = new BrowserView(this.canvas, 0,
				canvas.getSoftKeyBarHeight(), canvas.getWidth(),
				canvas.getHeight() - canvas.getSoftKeyBarHeight()*2);
		
		this.listView = new ListView(canvas, 0, canvas.getSoftKeyBarHeight()+1, 
				canvas.getWidth(), 
				canvas.getHeight()-canvas.getSoftKeyBarHeight()*2-2);
				
		// Before the midlet is initialized, the tabbed template is shown first and then the scene
		// product is opened.
		if (!midlet.initialized)
		{
			setMode(MODE_ALL, true);
			midlet.openProduct("scene");
		}
	}
	
	/**
	 * With reload false only the title, menus and labels change and the existing data is kept;
	 * Back uses this to return without refetching.
	 */
	public final void setMode(int mode, boolean reload)
	{
		this.mode = mode;
		switch(mode)
		{
			case MODE_ALL:
				title = "　" + AppResources.viewOnTripTitle;
				if (reload)
				{
					// The template is created and loaded from its resource once, and later reloads
					// reuse it and load only the current tab.
					if(this.template == null)
					{
						this.template = new GameScreen(canvas, midlet, this);
						this.template.loadContent("/res/template/kan.xml");
					}
					// force is false, so only the controls of this tab that are still null get
					// loaded.
					loadTabData(template.pageIndex, false);
				}
				break;
			case MODE_ABROAD_SOURCE:
				title = AppResources.appName + ">>" + AppResources.viewOnTripTitle;
				if (reload)
				{	
					buildList();
				}
				canvas.commandBar.setCenterLabel("打开");
				break;
			case MODE_DOMESTIC_LIST:
			case MODE_ABROAD_LIST:
				if (reload)
				{	
					buildList();
				}
				canvas.commandBar.setCenterLabel("打开");
				break;
			case MODE_FAVOR:
				if(this.sourceType == 1) {
					 title = "我的本地收藏";
				} else if(this.sourceType == 2) {
					title = "我的网络收藏";
				}
				if (reload)
				{	
					buildList();
				}
				break;
			// The reload flag is ignored here: the detail page is always rebuilt. When the midlet
			// is initialized, currentScene is replaced by parsing midlet.args[0]; otherwise the
			// caller must already have set it, because its name is read next.
			case MODE_DETAIL:
				if(midlet.initialized)
				{
					currentScene = toScene((ListItem)midlet.args[0]);
			    }
				title = currentScene.name;
				// The detail markup is wrapped in a single root element so the browser view loads
				// it as one document through setUrl.
				String xml = "<xml>" + currentScene.detail + "</xml>";
				sceneDetailView.setUrl(xml);
				sceneDetailView.load();
				break;
		}
		
		// applyMode runs after the list is rebuilt because in MODE_ABROAD_SOURCE it reads the
		// selected category of the fresh list.
		applyMode();
		canvas.repaint();
		
	}
	
	
	/**
	 * Numbers each entry from 1, so the entry at index 1 named X becomes "(2)  X";
	 * listView.selectedIndex later maps back to the same index in the source table or list.
	 */
	private void buildList()
	{
		// The old vector is emptied before a new one replaces it, and the list view then receives
		// the new vector.
		if(this.listItems != null)
		{
			listItems.removeAllElements();
			listItems = null;
		}
		this.listItems = new Vector();	
		if(mode == MODE_ABROAD_SOURCE)
		{
			if(this.sceneCategories != null)
			{
				for(int i = 0; i < sceneCategories.size(); i++)
				{
					Scene item = sceneCategories.getItem(i);
					listItems.addElement("(" + Integer.toString(i+1) + ")  " + item.name);
				}
			}
		}
		else if(mode == MODE_FAVOR)
		{
			if(this.favorites != null)
			{
				for(int i = 0; i < favorites.size(); i++)
				{
					ListItem item = favorites.getContact(i);
					listItems.addElement("(" + Integer.toString(i+1) + ")  " + item.title);
				}
			}
		}
		else if(mode == MODE_DOMESTIC_LIST)
		{
			// Column 1 of each table row is the display name; column 0 is the id that
			// requestSceneDetail sends.
			for(int i = 0; i < AppResources.provinceCodeTable.length; i++)
			{
				//列表框一级项目
				listItems.addElement("(" + Integer.toString(i+1) + ")  " + AppResources.provinceCodeTable[i][1]); 						
			}			
		}
		else if(mode == MODE_ABROAD_LIST)
		{
			for(int i = 0; i < AppResources.regionTable.length; i++)
			{
				//列表框一级项目				
				listItems.addElement("(" + Integer.toString(i+1) + ")  " + AppResources.regionTable[i][1]);						
			}
		}
		
		// Reload is given the screen id, which does not vary with the mode.
		listView.items = listItems;
		listView.reload(getScreenId());
	}
	
	/**
	 * Each tab's controls are found in the template by id and loaded only while their field is
	 * still null or force is true, and then that tab's layout is recomputed. Tab 0 is best scenes,
	 * 1 the two rankings, 2 hot search, 3 the two favorites lists and 4 history.
	 */
	private void loadTabData(int tabIndex, boolean force)
	{
		ItemData componentItem;
		ItemData recordItem;
		
		//--1.书签--//	
		if((this.bestSceneList == null || force) && tabIndex == 0) 
		{	
			ItemData bookMarks;
			if((bookMarks = template.findById("bestscene")) != null && bookMarks.owner != null)
			{	
				bestSceneList = (SelectList)bookMarks.owner;
				bestSceneList.loadItems("scenehot", 1, true);
			}
		
			// Tab 0's layout is recomputed even when the bestscene item is not found.
			this.template.computeLayout(tabIndex);
		}
		
		//--2.排行--//
		if((this.rankByBrowseList == null || force) && tabIndex == 1) 
		{
			if((componentItem = this.template.findById("rankbybrowse")) != null && componentItem.owner != null)
			{
				rankByBrowseList = (SelectList)componentItem.owner;
				rankByBrowseList.loadItems("scenetop1", 0, true);
				this.template.computeLayout(1);
			}
		}
		if((this.rankByCommentList == null || force) && tabIndex == 1) 
		{
			if((componentItem = this.template.findById("rankbycomment")) != null && componentItem.owner != null)
			{
				rankByCommentList = (SelectList)componentItem.owner;
				rankByCommentList.loadItems("scenetop2", 0, true);
				this.template.computeLayout(1);
			}
		}
				
		//--3.搜索--//
		if((this.hotSearch == null || force) && tabIndex == 2) 
		{
			if((componentItem = this.template.findById("hotsearch")) != null && componentItem.owner != null)
			{
				hotSearch = (ItemListView)componentItem.owner;	
				hotSearch.setItems("scenekey");		
				this.template.computeLayout(2);			
			}			
		}
		
		//--5.我的收藏--//
		if((this.localFavorList == null || force) && tabIndex == 3)
		{
			if((componentItem = this.template.findById("mylocfavor")) != null && componentItem.owner != null)
			{
				// Favorites are not loaded here: screen 26 is opened with action "1" or "2" and
				// target "4", and the list comes back through handleCommand 4655, which fills this
				// field, so it has to be set before navigating.
				localFavorList = (SelectList)componentItem.owner;			
				Object[] args = {"1", "4", "scene"};
				midlet.navigate(this, 26, 1, args);
			}
		}
		if((this.netFavorList == null || force) && tabIndex == 3)
		{
			if((componentItem = this.template.findById("mynetfavor")) != null && componentItem.owner != null)
			{			
				netFavorList = (SelectList)componentItem.owner;			
				Object[] args = {"2", "4", "scene"};
				midlet.navigate(this, 26, 1, args);
			}
		}
		
		//--6.我的历史--//
		if((this.historyList == null && tabIndex == 4 || force))
		{
			// Because && binds tighter than ||, force alone runs this block on any tab, while
			// without force it runs only on tab 4.
			if((recordItem = this.template.findById("myhistory")) != null && recordItem.owner != null)
			{
				historyList = (SelectList)recordItem.owner;
				historyList.loadItems("scenehistory", 0, true);
				this.template.computeLayout(4);
			}
		}
		
	}
	
	//根据当前模式设置菜单和软键
	private void applyMode()
	{
		// The command bar is reset to options and back every time, then each branch installs its
		// menu array and enables or disables items 5800 and 5100.
		menuItems = null;
		canvas.commandBar.setCommands(theme.optionsCommand, null, theme.backCommand);
		switch (mode)
		{
			case MODE_ALL:
				menuItems = midlet.menus.hotspotMenu;
				canvas.menu.items = menuItems;
				canvas.commandBar.setCenterLabel("打开");
				break;
			case MODE_ABROAD_SOURCE:
			case MODE_FAVOR:
				menuItems = midlet.menus.articleMenu;
				canvas.menu.items = menuItems;
				canvas.menu.setDisabled(5800, true);
				//只有国家可以分享
				if(mode == MODE_ABROAD_SOURCE && this.sceneCategories != null && listView != null
						&& sceneCategories.getItem(listView.selectedIndex).type.equals("country"))
				{
					canvas.menu.setDisabled(5100, false);
				} 
				else
				{
					canvas.menu.setDisabled(5100, true);		
				}
				canvas.commandBar.setCenterLabel("打开");
				break;
			//针对省份
			case MODE_DOMESTIC_LIST:
				menuItems = midlet.menus.articleMenu;
				canvas.menu.items = menuItems;
				canvas.menu.setDisabled(5800, true);
				canvas.commandBar.setCenterLabel("打开");
				break;
			case MODE_ABROAD_LIST:
				menuItems = midlet.menus.articleMenu;
				canvas.menu.items = menuItems;
				canvas.menu.setDisabled(5800, true);
				canvas.commandBar.setCenterLabel("打开");
				break;
			case MODE_DETAIL:
				menuItems = midlet.menus.articleMenu;
				canvas.menu.items = menuItems;
				canvas.menu.setDisabled(5800, true);		
				//如果不是收藏夹发过来的，就不需要显示收藏
				if(!fromNetwork)
				{
					canvas.menu.setDisabled(5800, false);		
				}
				canvas.menu.setDisabled(5100, false);
				// Detail mode has no center label, because keys go to scrolling the browser view.
				canvas.commandBar.setCenterLabel((String)null);
				System.gc();
		}
	}
	
	/**
	 * listView, sceneDetailView and template are all null afterwards, so the views must be rebuilt
	 * through initLayout and setMode before this screen paints or handles input again.
	 */
	private void releaseResources()
	{
		if(sceneCategories != null)
		{
			sceneCategories.clear();
			sceneCategories = null;
		}
		currentScene = null;
		if (listView != null)
		{
			listView = null;
		}
		if(listItems != null) 
		{
	        listItems.removeAllElements();
	        listItems = null;
		}			
		bestSceneList = null;
		rankByBrowseList = null;
		rankByCommentList = null;
		hotSearch = null;
		localFavorList = null;
		netFavorList = null;
		historyList = null;
		if(template != null)
			template.clear();
		template = null;
		sceneDetailView = null;
		if(favorites != null)
		{
			favorites.clear();
			favorites = null;
		}
		System.gc();
	}

	
	/**
	 * Every command path returns 0.
	 */
	public final int handleCommand(int command, Object[] args)
	{	
		int index;
		switch (command)
		{
			//搜索标签	
			case 1011:
				this.requestUrl = AppResources.searchPlacePath;
				// args[0] is the keyword and args[1] the exact flag, both URL-encoded; the keyword
				// is kept for the search form opened from search1 to search3, and the reply
				// arrives at onDataReceived with pid 1011.
				keyword = (String) args[0];
				requestUrl += "?keyword=" + StringUtil.encode((String)args[0]) + "&exact=" + StringUtil.encode((String)args[1]);
				midlet.network.request(requestUrl, 1011);
				midlet.showCanvas(canvas);
				break;

			case 4015:
				midlet.showCanvas(canvas);
				break;
				
			//取消请求
			case 4017:
				midlet.network.cancel();
				break;
				
			//后退
			case 4007:
				// getScreenId() always returns 3. This branch runs only when the midlet's
				// current screen id and mode both match this screen's.
				if(getScreenId() == midlet.screenId 
						&& mode == midlet.screenArg)
				{
					releaseResources();
					midlet.goBack();	
				}
				//点击主界面的后退按钮，回到总的主界面上
				else if(mode == MODE_ALL)
				{
					releaseResources();
					midlet.showMainMenu();
					System.gc();
					
				}
				//详细页面返回到进入前的模式
				else if(mode == MODE_DETAIL)
				{
					setMode(returnMode, false);	
				}
				//二、三级目录的返回，都回到主界面
				else if(mode == MODE_ABROAD_SOURCE || mode == MODE_DOMESTIC_LIST || mode == MODE_ABROAD_LIST || mode == MODE_FAVOR)
				{
					setMode(MODE_ALL, false);
				}
				break;
			
			//收藏页面返回的结果
			case 4655:
				if(midlet.args == null) break;
				// Results from screen 26 carry that id in args[0], then the action in args[1], the
				// target in args[2] and a payload in args[3]. For example, action 1 with target 4
				// fills the local favorites tab with the returned list.
				index = Integer.parseInt(midlet.args[0].toString());
				if(index == 26)
				{
					if(midlet.args.length == 4)
					{
						int act = Integer.parseInt(midlet.args[1].toString());
						int tar = Integer.parseInt(midlet.args[2].toString());
						if(act == 1 && tar == 4)
						{
							ContactList list = (ContactList)midlet.args[3];
							localFavorList.setRecordList(list, 1, true);
							this.template.computeLayout(3);
						}
						else if(act == 2 && tar == 4)
						{
							ContactList list = (ContactList)midlet.args[3];
							netFavorList.setRecordList(list, 1, true);
							this.template.computeLayout(3);
						}
						//收藏夹中打开列表
						else if(tar == 5)
						{
							// When a favorite is opened, returnMode saves the current mode so Back
							// returns here; if the record does not parse, the break leaves the
							// mode unchanged.
							fromNetwork = true;
							this.currentScene = toScene((ListItem)midlet.args[3]);
							if (this.currentScene == null) break;
							this.returnMode = this.mode;
							setMode(MODE_DETAIL, true);	
						}
						//本地或网络收藏打开后，返回重新加载收藏夹标签
						else if(act == 1 && tar == 1)
						{
							// Nulling a favorites control makes the next loadTabData for tab 3
							// fetch it again.
							localFavorList = null;
						}
						else if(act == 2 && tar == 1)
						{
							netFavorList = null;
						}
					}
					//进入该界面都需要重新载入收藏夹标签
					else
					{			
						// Any other argument count clears both favorites tabs and reloads the
						// template on its current tab.
						netFavorList = null;
						localFavorList = null;
						setMode(MODE_ALL, true);
					}
				}
				break;
				
			//重新刷新
			case 5025:
				midlet.showMainMenu();
				break;
			//页面搜索
			case 5011:
				midlet.openHelp(this, getScreenId());
				break;
			case 5009:
				midlet.showText(this, AppResources.promotionText);
				break;
			//分享标签
			case 5100:
				// In MODE_ABROAD_SOURCE the selected category becomes currentScene. The "|"
				// separators in parentId become "/", so parentId "a|b" with id "c" gives the path
				// a/b/c after the scene prefix, and screen 21 receives the record with "1" and
				// "0".
				if(mode == MODE_ABROAD_SOURCE) currentScene = sceneCategories.getItem(listView.selectedIndex);
				ListItem sharescene = new ListItem();
				sharescene.title =  currentScene.name;
				String strscene1 = StringUtil.replace(currentScene.parentId, "|", "/");
				sharescene.basic = "http://www.travelguide.example/scene/"	+ strscene1 + "/" + currentScene.id;
				Object[] paramsrecord = {sharescene, String.valueOf(1), String.valueOf(0)};
				midlet.navigate(this, 21, 0, paramsrecord);
				break;
				
			//本地收藏	
			case 5807:
				// A local favorite stores the path in id, "scene" in basic and the scene
				// serialized through a one-element SceneList in extend; action 1 with target 1
				// matches the pair that 4655 handles for local favorites.
				ListItem record = new ListItem();
				record.title =  currentScene.name;
				String strscene = StringUtil.replace(currentScene.parentId, "|", "/");
				record.id = "http://www.travelguide.example/scene/"	+ strscene + "/" + currentScene.id;
				record.basic = "scene";
				//主要用于某一条数据的收藏
				SceneList list= new SceneList();
				list.addItem(currentScene);
				record.extend = buildSceneListXml(list);
				list.clear();
				Object[] paramssc = {"1", "1", record};
				midlet.navigate(this, 26, 1, paramssc);
				break;
				
			//网络收藏	
			case 5808:
				// A network favorite is built the same way but carries no serialized scene in
				// extend.
				record = new ListItem();
				record.title =  currentScene.name;
				String str = StringUtil.replace(currentScene.parentId, "|", "/");
				record.id = "http://www.travelguide.example/scene/" + str + "/" + currentScene.id;
				record.basic = "scene";
				Object[] paramsrecord2 = {"2","1", record};
				midlet.navigate(this, 26, 1, paramsrecord2);
				break;
			//编辑	
			case 5790:
				// Only element 2 is set; elements 0 and 1 stay null.
				Object[] moreParams = new Object[3];
				moreParams[2] = "scene";
				midlet.navigate(this, 26, 3, moreParams);
				break;
				
			//更新热点数据
			case 6300:
				// A forced hot-data update whose reply, pid 3371, is passed to the midlet's
				// updater in onDataReceived.
				String url = AppResources.updateHotPath;
				url +=  "?force="+ "1" + "&product=" + "scene";
				midlet.network.request(url, 3371);
				break;
		}
		
		return 0;
	}
	
	//生成类别列表的xml：<scenelist><scene .../></scenelist>
		private String buildSceneListXml(SceneList list) 
		{
			String strXml = "";
	        if (list == null) return strXml;
	        strXml = "<scenelist>";
	        for(int i = 0; i < list.size(); i++)
	        {
	            Scene scene = list.getItem(i);
	            strXml += buildSceneXml(scene);  
	        }
	        strXml += "</scenelist>";
	        return strXml;
		}
		
		/**
		 * Only name and detail are escaped; id, parentId and type are written unchanged, and
		 * isdetail is always "1". For example, name A&B is written as name="A&amp;B".
		 */
		private static String buildSceneXml(Scene scene)
		{
			String sXml = "";
			if(scene == null) return sXml;
			//1、建造景点数据
	        sXml = "<scene id=\"" + scene.id  + "\"" +
		               " name=\""+ escapeAttr(scene.name) + "\"" +
		               " parentId=\"" + scene.parentId + "\"" + 
		               " type=\"" + scene.type + "\"" +
		               " detail=\"" + escapeAttr(scene.detail) + "\"" + 
		               " isdetail=\"" + "1" + "\"";
	        sXml = sXml + "/>";
	        return sXml;
		}

		// Attribute text: detail holds markup, so '&', '<' and '"' are written as entities.
		private static String escapeAttr(String s)
		{
			// '&' is replaced first so the '&' inside the entities added later is not escaped
			// again; "<b>" becomes "&lt;b>".
			return StringUtil.replace(StringUtil.replace(StringUtil.replace(s, "&", "&amp;"), "<", "&lt;"), "\"", "&quot;");
		}
		
		public final int getScreenId()
		{
			// This id is compared with midlet.screenId on Back and passed to list reloads and to
			// the help screen.
			return MODE_DOMESTIC_LIST;
		}
		
		public final void onKeyPressed(int keyCode)
		{
			// MODE_ALL sends keys only to the template and returns. The other modes forward the
			// key to their view, and then a mapped code 8 or raw key code 53 (the MIDP key for 5)
			// opens the selection.
			if(mode == MODE_ALL) {
				template.onKey(keyCode);
				return;
			}
			else if(mode == MODE_DETAIL)
			{
				sceneDetailView.handleKey(keyCode);
			} 
			else if(mode == MODE_ABROAD_SOURCE ||
			  	    mode == MODE_DOMESTIC_LIST || mode == MODE_ABROAD_LIST || mode == MODE_FAVOR)
			{
				listView.keyPressed(keyCode);	
			}
			int virtual_code = canvas.mapKeyCode(keyCode);
			if(virtual_code == 8 || keyCode == 53)
			{
				requestSceneDetail();
			}
		}
		
		//列表项的进一步浏览
		private void requestSceneDetail()
		{	
				 // In list modes a focused header gets key 53 again; otherwise a place request is
				 // built. Scene items, or items whose level is 1, request detail with pid 1015,
				 // and all others request child lists with pid 1013. For example, domestic row 0
				 // sends type=province&detail=0 with id from column 0.
				 if (mode == MODE_ABROAD_SOURCE ||
						 mode == MODE_DOMESTIC_LIST || mode == MODE_ABROAD_LIST )
					 {
					if(listView.focusOnHeader == 1)
					{
						listView.keyPressed(53);				
					}
					else
					{
						this.requestUrl = AppResources.getPlacePath;
						String type = null, id = null;
						int index = listView.selectedIndex;
						// hasChild stays 0 outside MODE_ABROAD_SOURCE, so province and region rows
						// always take the child-list branch.
						int hasChild = 0;
						if(mode == MODE_ABROAD_SOURCE)
						{
							type = sceneCategories.getItem(index).type;
							id = sceneCategories.getItem(index).id;
							hasChild = sceneCategories.getItem(index).level;
						}	
						else if (mode == MODE_DOMESTIC_LIST)
						{
							type =  "province";
							id = AppResources.provinceCodeTable[index][0];
						}
						else if (mode == MODE_ABROAD_LIST)
						{
							type = "continent";
							id = AppResources.regionTable[index][0];
						}
						//景点或带详情的项，请求详情并跳转详情页面
						if("scene".equals(type) || hasChild == 1)
						{
							this.requestUrl += "?type=" + type + "&detail=" + "1";
							this.requestUrl += "&id=" + id;
							midlet.network.request(requestUrl, 1015);
						} 
						else 
						{
							this.requestUrl += "?type=" + type + "&detail="  + "0";
							if (type != "continent")
							{					
								this.requestUrl += "&id=" + id;
							}
							else
							{
								// Continents send their id as parameter c instead of id.
								this.requestUrl += "&c=" + id;
							}
							midlet.network.request(requestUrl, 1013);
						}					
					}
				 }
			 //列表界面的进一步游览 
			 else if (mode == MODE_FAVOR)
			 {  
				 // In MODE_FAVOR the record opens through screen 26 with target 5, and the result
				 // comes back as command 4655.
				 int index = listView.selectedIndex;
				ListItem record = favorites.getContact(index);
				Object[] moreParams = {sourceType + "","5" , record};
				midlet.navigate(this, 26, 1, moreParams);
			 }
			 this.requestUrl = "";
		}

		
		public final void showMessage(int code, final String message, int flags)
		{
			
		}
		
		//接收网络请求返回的数据
		public final void onDataReceived(java.io.InputStream is, int pid)
		{

			// Parser mode 0 yields category lists and mode 2 a scene detail; parse failures,
			// IOException and WmlException all show the no-result message.
			try
			{
				if (pid == 1011 || pid == 1013)
				{
					if (midlet.parser.parse(is, 0))
					{
						//先清空该类别对象
						if(this.sceneCategories != null)
						{
							// The previous categories are cleared before the parser's list
							// replaces them.
							sceneCategories.clear();
						}
						this.sceneCategories = null;
						this.sceneCategories = midlet.parser.categories;
						// An empty or missing result returns to the template and shows the
						// no-result message instead of an empty list.
						if (this.sceneCategories == null || this.sceneCategories.size() == 0)
						{
							setMode(MODE_ALL, true);
							canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
							return;
						}
						sourceType = 3;
						setMode(MODE_ABROAD_SOURCE, true);
					}
					else
					{				
						canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					}
				}
				else if (pid == 1015)
				{
					if (midlet.parser.parse(is, 2))
					{		
						this.currentScene = midlet.parser.sceneDetail;
						fromNetwork = false;  //来自景点
						// returnMode saves the list or template this came from so Back can restore
						// it.
						this.returnMode = this.mode;
						setMode(MODE_DETAIL, true);	
					}
					else 
					{
						canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
					}
				}
				else if(pid == 3371)
				{
					if (midlet.updater.update(is))
					{
						// Only the ranking, best-scene and hot-search controls are reset so
						// loadTabData refetches them; the favorites and history controls are kept.
						// A failed update returns without any message.
						bestSceneList = null;
						rankByBrowseList = null;
						rankByCommentList = null;
						hotSearch = null;
						setMode(MODE_ALL, true);
						canvas.listPanel.showMessage(null, "更新成功！！！", 3);
					}
					else
					{
						return;
					}
				}
			}
			catch (java.io.IOException err)
			{
				err.printStackTrace();
				canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
			}
			catch (WmlException err)
			{
				canvas.listPanel.showMessage(null, AppResources.noResultMsg, 3);
			}
		}
		
		public final void onDialogDismissed(int arg0, String arg1, int arg2)
		{
		
		}

		public final void onKeyReleased(int arg0)
		{
			
		}
	
	public final void paint(Graphics g)
	{

		// The background and title bar are drawn in every mode, and the body view is chosen by
		// mode.
		Painter.fillBackground(g, canvas.getWidth(),
				canvas.getHeight());
		Painter.drawTitleBar(
				g, title, canvas.getWidth(),
				canvas.getSoftKeyBarHeight());

		if (mode == MODE_ALL)
		{
			template.paint(g);
		}
		else if (mode == MODE_DETAIL)
		{
			sceneDetailView.paint(g);	
		}
		else if( mode == MODE_ABROAD_SOURCE ||
				  	    mode == MODE_DOMESTIC_LIST || mode == MODE_ABROAD_LIST || mode == MODE_FAVOR)
		{
			listView.paint(g);	
		}
	}
	
	public final void onPointerDragged(int x, int y)
	{
		if(mode == MODE_ALL)
		{
			template.onPointerDragged(x, y);
		}
		else if(mode == MODE_ABROAD_SOURCE ||
			  	    mode == MODE_DOMESTIC_LIST || mode == MODE_ABROAD_LIST || mode == MODE_FAVOR)
		{
			listView.pointerDragged(x, y);	
		}
		else if (mode == MODE_DETAIL) 
		{
			sceneDetailView.pointerDragged(x, y);
		}
		canvas.repaint();
	}
	
	public final void onPointerPressed(int x, int y)
	{
		// Saved so that onPointerReleased sends the release to the view that got the press.
		lastMode = mode;
		if(mode == MODE_ALL)
		{
			template.onPointerPressed(x, y);
		}
		else if(mode == MODE_ABROAD_SOURCE ||
			  	    mode == MODE_DOMESTIC_LIST || mode == MODE_ABROAD_LIST || mode == MODE_FAVOR)
		{
			listView.pointerPressed(x, y);	
		}
		else if (mode == MODE_DETAIL)
		{
			sceneDetailView.pointerPressed(x, y);
		}
		canvas.repaint();
	}
	
	public final void onPointerReleased(int x, int y)
	{
		if(lastMode == MODE_ALL)
		{
			template.onPointerReleased(x, y);
		}
		else if(lastMode == MODE_ABROAD_SOURCE ||
			  	    lastMode == MODE_DOMESTIC_LIST || lastMode == MODE_ABROAD_LIST || lastMode == MODE_FAVOR)
		{
			listView.pointerReleased(x, y);	
		}
		else if (lastMode == MODE_DETAIL)
		{
			// A true result from the browser view's release is passed on to requestSceneDetail.
			if (sceneDetailView.pointerReleased(x, y))
			{
				requestSceneDetail();
			}
		}
		
		canvas.repaint();
	}
	
	public final void onPause(int reason)
	{
		if(template != null)
		{
			// The template is laid out again and the views are reset with the same geometry as
			// initLayout, so a changed canvas size is picked up.
			template.layout2();
			template.computeLayout(template.pageIndex);
		}
		//如果是detail
		if (sceneDetailView != null)
		{
			sceneDetailView.setBounds(0, this.canvas.getSoftKeyBarHeight(), 
					canvas.getWidth(), canvas.getHeight()-this.canvas.getSoftKeyBarHeight()*2);
		}
		//如果list
		if (this.listView != null)
		{
			this.listView.setBounds(0, this.canvas.getSoftKeyBarHeight()+1, 
					canvas.getWidth(), canvas.getHeight()-this.canvas.getSoftKeyBarHeight()*2-2);	
		}						
	}
	
	public final void onPageChanged(int tabIndex)
	{
		// Switching tabs loads only the controls of that tab that are not yet loaded.
		loadTabData(tabIndex, false);
	}
	
	public final void onItemSelected(ItemData item, int index)
	{
		// item.title holds the template id. Index -1 opens the full list: ranking and history
		// lists are converted to scenes (sourceType 4) for MODE_ABROAD_SOURCE, and favorites go to
		// MODE_FAVOR. An index of 0 or more fetches detail with pid 1015 or opens the favorite
		// through screen 26.
		if (item == null) return;
		//index=-1时为列表页头，index>=0时为某个列表项
		
		if(item.title.equals("bestscene") || item.title.equals("rankbybrowse") 
				|| item.title.equals("rankbycomment") || item.title.equals("latestcomment") || item.title.equals("myhistory"))
		{
			
			if (index == -1)
			{
				sourceType = 4;
				this.sceneCategories = toSceneList(((SelectList)item.owner).list);
				setMode(MODE_ABROAD_SOURCE, true);
			}
			else 
			{
				SelectList list = (SelectList)item.owner;
				ListItem record;
				record = list.list.getContact(index);
				currentScene = toScene(record);
				this.requestUrl = AppResources.getPlacePath;
				this.requestUrl += "?type=" + currentScene.type + "&detail=" + "1";
				this.requestUrl += "&id=" + currentScene.id;
				midlet.network.request(requestUrl, 1015);
			}		
		} 
		else if (item.title.equals("mylocfavor"))
		{
			
			if (index == -1)
			{		
				sourceType = 1;
				favorites = ((SelectList)item.owner).list;
				setMode(MODE_FAVOR, true);		
			}
			else
			{
				SelectList list = (SelectList)item.owner;
				ListItem record;
				record = list.list.getContact(index);
				Object[] paramslist = {"1", "5", record};
				midlet.navigate(this, 26, 1, paramslist);
			}
		}
		else if (item.title.equals("mynetfavor"))
		{
			
			if (index == -1)
			{
				favorites = ((SelectList)item.owner).list;
				sourceType = 2;
				setMode(MODE_FAVOR, true);
			}
			else
			{
				SelectList list = (SelectList)item.owner;
				ListItem record;
				record = list.list.getContact(index);
				Object[] paramslist = {"2", "5", record};
				midlet.navigate(this, 26, 1, paramslist);
			}
		}
		else if(item.title.equals("search1") || item.title.equals("search2") || item.title.equals("search3"))
		{
			Object[] params = {keyword};
			// The form receives the last keyword from command 1011, which is null until such a
			// search has run.
			SearchForm2 detailscreen = new SearchForm2(AppResources.appName);
			midlet.showForm(detailscreen, this, params);
		}
		else if(item.title.equals("hotsearch"))
		{
			// This local keyword shadows the field, so hot searches do not change the keyword
			// given to the search form; they always send exact=0.
			String keyword = ((ItemListView)item.owner).getSelectedItem();
			if(keyword == null) return;
			requestUrl = AppResources.searchPlacePath;
			requestUrl += "?keyword=" + StringUtil.encode(keyword) + "&exact=0";
			midlet.network.request(requestUrl, 1011);	
		}
		else if(item.title.equals("browsescene1") || item.title.equals("browsescene3") || item.title.equals("browsescene5"))
		{
			setMode(MODE_DOMESTIC_LIST, true);
		}
		else if(item.title.equals("browsescene2") || item.title.equals("browsescene4") || item.title.equals("browsescene6"))
		{
			setMode(MODE_ABROAD_LIST, true);
		}
		
		
	}
	//主要用于从收藏夹跳转到本页面的转换
	private SceneList toSceneList(ContactList tmplist)
	{
		// Records that toScene cannot parse are skipped, so positions in the result can differ
		// from those in the source list.
		if(tmplist == null) return null;
		SceneList list = new SceneList();
		Scene tmp;
		for(int i = 0; i < tmplist.size(); i++)
		{
			if((tmp=toScene(tmplist.getContact(i))) != null)
			{
				list.addItem(tmp);
			}
		}
		return list;
	}
	private Scene toScene(ListItem record)
	{
		// The basic text is parsed as UTF-8 with parser mode 1, and the first scene is returned.
		// Parse errors are printed and give null, and the stream is closed afterwards either way.
		if (record == null || record.basic == null) return null;
		String str = record.basic;
		InputStream is = null;
		SceneList list = null;
		try 
		{
			is = new ByteArrayInputStream(str.getBytes("UTF-8"));
			if(midlet.parser.parse(is, 1))
			{
				list = midlet.parser.sceneList;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		catch (WmlException e) 
		{
			e.printStackTrace();
		}
		Scene scene = null;
		if (list!= null && list.size() > 0)
			scene = list.getItem(0);
		
		//释放资源
		try
		{
			if(is != null)
				is.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return scene;
	}
}
