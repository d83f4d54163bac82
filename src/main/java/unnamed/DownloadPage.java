/*
 * Runs the download-center screen with three modes that share one canvas: a templated home page of
 * hot lists, a paged result list, and a detail view for one item. switchMode moves between modes
 * and rebuilds the title, menu and layout; paint, key and pointer handlers then send events to
 * whichever view the current mode owns. Searches, page turns, item icons and template refreshes go
 * out through the midlet's network with a request id, and onDataReceived routes each response by
 * that id. The back command walks from details to the screen they were opened from, then to the
 * home page, then out.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class DownloadPage implements ScreenListener, MenuListener, PointerListener {
   /**
    * Owner of the shared canvas, parser, record store, menus and network used by every mode.
    */
   private Eu169MIDlet midlet;
   private GameCanvas display;
   /**
    * Menu entries for the current mode, set by updateMenu and copied onto the canvas menu.
    */
   private TreeItem[] items;
   private String title;
   /**
    * Display strings for the result list, rebuilt by refreshList from searchResults each time mode
    * 2 is entered with reload.
    */
   private Vector itemList;
   /**
    * Most recently built request URL; each search, page turn or icon fetch overwrites it before
    * calling the network.
    */
   private String requestUrl;
   /**
    * Page number and page total of the loaded result list, copied from the parsed RecordList and
    * used both to enable the page menu items and to draw the page indicator.
    */
   private int page;
   private int pageCount;
   // 1 = download center, 2 = result list, 3 = item details
   private int mode;
   /**
    * Id of the item whose icon is held in itemImage, set only when an icon response arrives, so
    * the detail view can tell whether the image still belongs to currentItem.
    */
   private String currentId;
   private GameItem currentItem = null;
   /**
    * Index of the highlighted tab in the detail view's left column, ranging over
    * AppResources.gameDetailTabs.
    */
   private int selectedIndex;
   // 0 = details menu has focus, 1 = text panel has focus
   private int focusState;
   private Font font;
   private int menuWidth;
   private int menuItemHeight;
   private Image loadingImage;
   private Image itemImage = null;
   /**
    * Width and height in pixels reserved for the item icon; the detail layout, frame and pointer
    * hit areas are all derived from it.
    */
   private int imageSize = 44;
   /**
    * Views found in the page template by id and bound once; a null field means the view has not
    * yet been filled, which is what loadHotLists tests.
    */
   private ItemListView hotGameSearch = null;
   private SelectList hotGame1 = null;
   private ItemListView hotGame2 = null;
   private ItemListView hotGame3 = null;
   private ItemListView hotGame4 = null;
   private ItemListView hotGame5 = null;
   private RecordList hotSoftList1 = null;
   private RecordList hotSoftList2 = null;
   private RecordList hotSoftList3 = null;
   private RecordList hotSoftList4 = null;
   private RecordList hotSoftList5 = null;
   /**
    * Item lists parsed from cached data, kept so a selection index from the matching view can be
    * turned into an item.
    */
   private RecordList hotGameList1 = null;
   private RecordList hotGameList2 = null;
   private RecordList hotGameList3 = null;
   private RecordList hotGameList4 = null;
   private RecordList hotGameList5 = null;
   private GameScreen downloadList;
   private ListView softList;
   private TextPanel2 detailPanel = null;
   private String searchKey;
   /**
    * List shown in mode 2, either a parsed search page or one of the cached hot lists.
    */
   private RecordList searchResults;
   /**
    * Set when a pointer press lands on a tab or inside the text panel; only then do drag and
    * release events in the detail view act.
    */
   private boolean pointerDown;
   // screen the details were opened from: 1 = download center, 2 = result list
   private int openSource;

   /**
    * Only captures the midlet, its canvas and the default font; loadPage must run before the
    * screen is painted, since it builds the list view and the home page.
    */
   public DownloadPage(Eu169MIDlet midlet) {
      this.midlet = midlet;
      this.display = midlet.canvas;
      this.font = GameCanvas.defaultFont;
   }

   /**
    * Prepares the screen and shows the download center, then decides whether the phone model must
    * be chosen first. If a model is stored, or the "game" product is disabled, the product opens
    * unless the midlet is already initialized; otherwise a yes/no dialog is shown and onPointer
    * handles the answer.
    */
   public final void loadPage() {
      this.title = "";

      // A missing loading image only prints the trace; loadingImage then stays null.
      try {
         this.loadingImage = Image.createImage("/res/loading.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.page = 1;
      // The result list fills the area between the top title bar and the bottom soft-key bar, with
      // a 2-pixel margin on each side.
      this.softList = new ListView(this.display, 0, this.display.getSoftKeyBarHeight() + 2, ((Displayable)this.display).getWidth(), ((Displayable)this.display).getHeight() - this.display.getSoftKeyBarHeight() * 2 - 4);
      this.switchMode(1, true);
      // An empty model value counts as not set, the same as a missing phoneModel.
      String mid = "";
      if(this.midlet.phoneModel != null) {
         mid = this.midlet.phoneModel.value;
      }

      if(mid != null && mid.length() > 0 || !Eu169MIDlet.isProductEnabled("game")) {
         if(!this.midlet.initialized) {
            this.midlet.openProduct("game");
         }
      } else {
         // ask whether to choose the phone model now; the answer arrives in onPointer
         this.display.gridPanel.show(this, "\u60a8\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u673a\u578b\uff0c\u662f\u5426\u73b0\u5728\u8fdb\u884c\u8bbe\u7f6e\uff1f", 1);
      }

   }

   /**
    * Parses the cached text stored under the given key into a list of items. Returns null for a
    * null or empty key; a parse that reports failure or throws leaves an empty RecordList, so
    * callers get a list with no entries rather than null.
    */
   private RecordList loadGameList(String topic) {
      if(topic != null && topic.length() > 0) {
         RecordList recordList = new RecordList();
         String data = this.midlet.store.get(topic);

         try {
            if(this.midlet.parser.parseCached(data)) {
               recordList = this.midlet.parser.gameList;
            }
         } catch (WmlException e) {
            e.printStackTrace();
         } catch (IOException e1) {
            e1.printStackTrace();
         }

         return recordList;
      } else {
         return null;
      }
   }

   /**
    * Fills the hot-list views of the template, but only when the first template page is showing.
    * Each view is looked up by its id, filled from the cache key of the same number and kept in
    * its field, so later calls skip it. The layout is recomputed after each block so positions
    * follow the new content heights.
    */
   private void loadHotLists(int pageIndex) {
      ItemData hotItem1;
      // The search view gets its entries from the "gamekey" source rather than from a parsed item
      // list.
      if(this.hotGameSearch == null && pageIndex == 0) {
         hotItem1 = this.downloadList.findById("hotgamesearch");
         // An id with no owning view is skipped, and the field stays null so the next call on page
         // 0 tries again.
         if(hotItem1 != null && hotItem1.owner != null) {
            this.hotGameSearch = (ItemListView)hotItem1.owner;
            this.hotGameSearch.setItems("gamekey");
         }

         this.downloadList.computeLayout(pageIndex);
      }

      if(this.hotGame1 == null && pageIndex == 0) {
         hotItem1 = this.downloadList.findById("hotgame1");
         if(hotItem1 != null && hotItem1.owner != null) {
            this.hotGame1 = (SelectList)hotItem1.owner;
            this.hotGameList1 = this.loadGameList("gamehot_1");
            if(this.hotGameList1 != null) {
               Vector names = new Vector();

               // Only the item names are shown; the parsed list is kept so a selection index can
               // be mapped back to an item in onItemSelected.
               for(int i = 0; i < this.hotGameList1.size(); ++i) {
                  names.addElement(this.hotGameList1.get(i).name);
               }

               // The first hot list is a SelectList and is filled through setItems, while the
               // other four are ItemListViews whose items vector is assigned directly.
               this.hotGame1.setItems(names, 1, true);
               this.hotGame1.layout();
            }
         }

         this.downloadList.computeLayout(pageIndex);
      }

      if(this.hotGame2 == null && pageIndex == 0) {
         hotItem1 = this.downloadList.findById("hotgame2");
         if(hotItem1 != null && hotItem1.owner != null) {
            this.hotGame2 = (ItemListView)hotItem1.owner;
            this.hotGameList2 = this.loadGameList("gamehot_2");
            if(this.hotGameList2 != null) {
               Vector names = new Vector();

               for(int i = 0; i < this.hotGameList2.size(); ++i) {
                  names.addElement(this.hotGameList2.get(i).name);
               }

               this.hotGame2.items = names;
               this.hotGame2.layout();
            }
         }

         this.downloadList.computeLayout(pageIndex);
      }

      if(this.hotGame3 == null && pageIndex == 0) {
         hotItem1 = this.downloadList.findById("hotgame3");
         if(hotItem1 != null && hotItem1.owner != null) {
            this.hotGame3 = (ItemListView)hotItem1.owner;
            this.hotGameList3 = this.loadGameList("gamehot_3");
            if(this.hotGameList3 != null) {
               Vector names = new Vector();

               for(int i = 0; i < this.hotGameList3.size(); ++i) {
                  names.addElement(this.hotGameList3.get(i).name);
               }

               this.hotGame3.items = names;
               this.hotGame3.layout();
            }
         }

         this.downloadList.computeLayout(pageIndex);
      }

      if(this.hotGame4 == null && pageIndex == 0) {
         hotItem1 = this.downloadList.findById("hotgame4");
         if(hotItem1 != null && hotItem1.owner != null) {
            this.hotGame4 = (ItemListView)hotItem1.owner;
            this.hotGameList4 = this.loadGameList("gamehot_4");
            if(this.hotGameList4 != null) {
               Vector names = new Vector();

               for(int i = 0; i < this.hotGameList4.size(); ++i) {
                  names.addElement(this.hotGameList4.get(i).name);
               }

               this.hotGame4.items = names;
               this.hotGame4.layout();
            }
         }

         this.downloadList.computeLayout(pageIndex);
      }

      if(this.hotGame5 == null && pageIndex == 0) {
         hotItem1 = this.downloadList.findById("hotgame5");
         if(hotItem1 != null && hotItem1.owner != null) {
            this.hotGame5 = (ItemListView)hotItem1.owner;
            this.hotGameList5 = this.loadGameList("gamehot_5");
            if(this.hotGameList5 != null) {
               Vector names = new Vector();

               for(int i = 0; i < this.hotGameList5.size(); ++i) {
                  names.addElement(this.hotGameList5.get(i).name);
               }

               this.hotGame5.items = names;
               this.hotGame5.layout();
            }
         }

         this.downloadList.computeLayout(pageIndex);
      }

   }

   /**
    * Sets the mode and its title, rebuilds the menu, and repaints. With reload false the mode's
    * content is left as it was, which back navigation uses to return to a screen without
    * refetching. Mode 3 requires currentItem to be set first.
    */
   public final void switchMode(int mode, boolean reload) {
      this.mode = mode;
      switch(mode) {
      case 1:
         this.title = "\u3000下载中心";
         if(reload) {
            // The template is loaded only on first entry; later reloads keep the same GameScreen
            // and only fill any hot lists still unbound.
            if(this.downloadList == null) {
               this.downloadList = new GameScreen(this.display, this.midlet, this);
               this.downloadList.loadContent("/res/template/down.xml");
            }

            this.loadHotLists(this.downloadList.pageIndex);
         }
         break;
      case 2:
         this.title = "软件列表";
         if(reload) {
            this.refreshList();
         }
         break;
      case 3:
         this.title = this.currentItem.name;
         // The tab column is three wide glyphs plus 10 pixels. Row height splits the area between
         // the bars into one more row than there are tabs; for example a 320-pixel screen with a
         // 30-pixel bar and six tabs gives (320 - 64) / 7 = 36.
         this.menuWidth = this.font.stringWidth("好") * 3 + 10;
         this.menuItemHeight = (((Displayable)this.display).getHeight() - (this.display.getSoftKeyBarHeight() + 2) * 2) / (AppResources.gameDetailTabs.length + 1);
         // The text panel starts below the icon: with a 30-pixel bar, imageBottom is 44 + 30 + 10
         // = 84, and on a 320-pixel screen the panel is 320 - 30 - 84 - 3 = 203 pixels tall.
         int imageBottom = this.imageSize + this.display.getSoftKeyBarHeight() + 10;
         int panelHeight = ((Displayable)this.display).getHeight() - this.display.getSoftKeyBarHeight() - imageBottom - 3;
         // The panel is rebuilt on every entry to mode 3, even without reload, and always starts
         // on the description text.
         this.detailPanel = new TextPanel2(this.display, this.currentItem.description, "游戏简介：", this.menuWidth + 2, imageBottom, ((Displayable)this.display).getWidth() - this.menuWidth - 5, panelHeight);
         this.detailPanel.layoutContent();
         // Only a reload resets the highlighted tab and focus, so returning to details without
         // reload keeps the previous selection.
         if(reload) {
            this.selectedIndex = 0;
            this.focusState = 0;
            // fetch the icon unless it is already loaded for this item
            if(this.currentId != this.currentItem.id || this.itemImage == null) {
               // The icon response arrives under request id 30 and is decoded in onDataReceived.
               this.requestUrl = new StringBuffer(String.valueOf(AppResources.gameImagePath)).append("?id=").append(this.currentItem.id).toString();
               this.midlet.network.request(this.requestUrl, 30);
            }
         }
      }

      this.updateMenu();
      this.display.repaint();
   }

   /**
    * Rebuilds the display strings; outside mode 2 the list is left empty. Entries are numbered
    * from 1, so the third result reads "(3) " followed by its name.
    */
   private void refreshList() {
      if(this.itemList != null) {
         this.itemList.removeAllElements();
         this.itemList = null;
      }

      this.itemList = new Vector();
      if(this.mode == 2) {
         for(int i = 0; i < this.searchResults.size(); ++i) {
            this.itemList.addElement(new StringBuffer("(").append(i + 1).append(") ").append(this.searchResults.get(i).name).toString());
         }
      }

      this.softList.items = this.itemList;
      this.softList.reset();
   }

   /**
    * Installs the options and back commands for every mode, then the mode's menu. In the result
    * list the next-page (5074) and previous-page (5076) items start disabled and are enabled by
    * page position: on page 1 of 3 only next is enabled, on page 3 of 3 only previous.
    */
   private void updateMenu() {
      this.display.commandBar.setCommands(this.midlet.menus.optionsCommand, null, this.midlet.menus.backCommand);
      switch(this.mode) {
      case 1:
         this.items = null;
         this.items = this.midlet.menus.hotspotModelMenu;
         this.display.menu.items = this.items;
         break;
      case 2:
         this.items = this.midlet.menus.pageNavMenu;
         this.display.menu.items = this.items;
         this.display.menu.setDisabled(5074, true);
         this.display.menu.setDisabled(5076, true);
         if(this.page > 1) {
            this.display.menu.setDisabled(5076, false);
         }

         if(this.page < this.pageCount) {
            this.display.menu.setDisabled(5074, false);
         }

         this.display.commandBar.setCenterLabel("打开");
         break;
      case 3:
         this.items = null;
         this.items = this.midlet.menus.footerMenu;
         this.display.menu.items = this.items;
         this.display.commandBar.setCenterLabel((String)null);
         // Tabs 0 and 1 only change the panel text, so the center key gets the tab's name as its
         // label only for the action tabs after them.
         if(this.selectedIndex > 1) {
            this.display.commandBar.setCenterLabel(AppResources.gameDetailTabs[this.selectedIndex]);
         }
      }

   }

   public final void onHide() {
   }

   /**
    * Drops the screen's data so the next visit starts from loadPage, clearing the template screen
    * and search results before their references are dropped, and then asks for garbage collection.
    */
   private void release() {
      this.items = null;
      if(this.itemList != null) {
         this.itemList.removeAllElements();
         this.itemList = null;
      }

      this.currentItem = null;
      this.loadingImage = null;
      this.itemImage = null;
      this.hotGame1 = null;
      this.hotSoftList1 = null;
      this.hotSoftList2 = null;
      this.hotSoftList3 = null;
      this.hotSoftList4 = null;
      this.hotSoftList5 = null;
      this.hotGameList1 = null;
      this.hotGameList2 = null;
      this.hotGameList3 = null;
      this.hotGameList4 = null;
      this.hotGameList5 = null;
      if(this.downloadList != null) {
         this.downloadList.clear();
      }

      this.downloadList = null;
      this.softList = null;
      this.detailPanel = null;
      if(this.searchResults != null) {
         this.searchResults.clear();
         this.searchResults = null;
      }

      System.gc();
   }

   /**
    * Handles menu, form and navigation commands and always returns 0.
    */
   public final int handleCommand(int cmd, Object[] context) {
      switch(cmd) {
      // 3206 searches games with mode=0 and 3207 searches software with mode=1. Both use request
      // id 3206, so one parser path handles either response. A new search asks for page 1.
      case 3206:
         this.searchKey = (String)context[0];
         // The canvas is shown again before the request, so the result or an error message appears
         // on this screen after the search form closes.
         this.midlet.showCanvas(this.display);
         if(this.searchKey != null && this.searchKey.length() > 0) {
            this.requestUrl = AppResources.searchGamePath;
            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=0&key=").append(StringUtil.encode(this.searchKey)).toString();
            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("&page=").append(1).toString();
            this.midlet.network.request(this.requestUrl, 3206);
         } else {
            this.display.listPanel.showMessage(null, AppResources.enterKeywordMsg, 3);
         }
         break;
      case 3207:
         this.searchKey = (String)context[0];
         this.midlet.showCanvas(this.display);
         if(this.searchKey != null && this.searchKey.length() > 0) {
            this.requestUrl = AppResources.searchGamePath;
            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?mode=1&key=").append(StringUtil.encode(this.searchKey)).toString();
            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("&page=").append(1).toString();
            this.midlet.network.request(this.requestUrl, 3206);
         } else {
            this.display.listPanel.showMessage(null, AppResources.enterKeywordMsg, 3);
         }
         break;
      // Back. If the midlet's current screen id and argument match this screen and mode, the
      // screen was entered directly in this mode, so it is released and the midlet goes back.
      // Otherwise back steps through the modes: details return to the mode recorded in openSource,
      // the result list returns to the download center, and the download center releases and shows
      // the main menu.
      case 4007:
         if(this.getScreenId() == this.midlet.screenId && this.mode == this.midlet.screenArg) {
            this.release();
            this.midlet.goBack();
         } else if(this.mode == 1) {
            this.release();
            this.midlet.showMainMenu();
            System.gc();
         } else if(this.mode == 3) {
            if(this.openSource == 2) {
               this.switchMode(2, false);
            } else {
               this.switchMode(1, false);
            }
         } else if(this.mode == 2) {
            this.switchMode(1, false);
         }
         break;
      case 4015:
         this.midlet.showCanvas(this.display);
         break;
      case 4017:
         this.midlet.network.cancel();
         break;
      // Called when a chooser screen returns. The current mode is re-entered without reload, then
      // the returned arguments are checked: screen id 25 with at least three arguments carries a
      // command id and a list of chosen elements.
      case 4655:
         this.switchMode(this.mode, false);
         // Every path out of this case returns 0, the same as the other commands.
         if(this.midlet.args != null) {
            int rid = Integer.parseInt(this.midlet.args[0].toString());
            if(rid == 25) {
               if(this.midlet.args.length < 3) {
                  break;
               }

               int cmd2 = Integer.parseInt(this.midlet.args[1].toString());
               ElementList phoneElements = (ElementList)this.midlet.args[2];
               if(phoneElements != null && phoneElements.size() > 0) {
                  StringPair phoneInfo;
                  // 4721 is the value passed to the chooser in command 6024. The first element is
                  // stored as "value:key" under "modelid", the order loadModel reads back.
                  if(cmd2 == 4721) {
                     phoneInfo = phoneElements.get(0);
                     if(phoneInfo.key != null && phoneInfo.value != null) {
                        this.midlet.phoneModel = phoneInfo;
                        this.midlet.store.write(new StringBuffer(String.valueOf(phoneInfo.value)).append(":").append(phoneInfo.key).toString(), "modelid");
                        this.midlet.openProduct("game");
                     }
                  }
                  break;
               }

               return 0;
            }
         }
         return 0;
      case 5009:
         this.midlet.showText(this, AppResources.promotionText);
         break;
      case 5011:
         this.midlet.openHelp(this, this.getScreenId());
         break;
      case 5025:
         this.midlet.showMainMenu();
         break;
      case 5074:
         // Next page: the search is repeated for page + 1 with the platform string, screen size
         // and last keyword; the page fields change only when the response is parsed.
         if(this.page < this.pageCount) {
            this.requestUrl = AppResources.searchGamePath;
            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?UA=").append(StringUtil.encode(Eu169MIDlet.getPlatform())).append("&width=").append(((Displayable)this.display).getWidth()).append("&height=").append(((Displayable)this.display).getHeight()).append("&key=").append(StringUtil.encode(this.searchKey)).toString();
            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("&page=").append(this.page + 1).toString();
            this.midlet.network.request(this.requestUrl, 3206);
         }
         break;
      case 5076:
         // Previous page, built the same way for page - 1; nothing is sent on page 1.
         if(this.page > 1) {
            this.requestUrl = AppResources.searchGamePath;
            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("?UA=").append(StringUtil.encode(Eu169MIDlet.getPlatform())).append("&width=").append(((Displayable)this.display).getWidth()).append("&height=").append(((Displayable)this.display).getHeight()).append("&key=").append(StringUtil.encode(this.searchKey)).toString();
            this.requestUrl = new StringBuffer(String.valueOf(this.requestUrl)).append("&page=").append(this.page - 1).toString();
            this.midlet.network.request(this.requestUrl, 3206);
         }
         break;
      case 6024:
         // Opens screen 25 with 4721 as its second argument; command 4655 checks that value when
         // the choice comes back.
         Object[] args = new Object[]{"1", "4721", "2"};
         this.midlet.navigate(this, 25, 1, args);
         break;
      case 6300:
         // Forces a refresh of the download templates; the response comes back as request 3371.
         String checkUrl = AppResources.updateHotPath;
         String checkRequest = new StringBuffer(String.valueOf(checkUrl)).append("?force=1&product=down").toString();
         this.midlet.network.request(checkRequest, 3371);
      }

      return 0;
   }

   public final int getScreenId() {
      return 4;
   }

   /**
    * Sends keys to the current mode. On the home page the template screen takes every key. In the
    * result list the list view handles the key first, and the shared code below then opens the
    * selection on fire or turns pages on left and right. In details, up and down move through the
    * tabs and wrap around, while left and right move focus between the tab column and the text
    * panel. The numeric keypad codes for 5, 2, 8, 4 and 6 act as fire, up, down, left and right.
    */
   public final void onKeyPressed(int key) {
      if(this.mode == 1) {
         this.downloadList.onKey(key);
         return;
      }

      if(this.mode == 2) {
         this.softList.keyPressed(key);
      }

      int gameKey;
      if((gameKey = this.display.mapKeyCode(key)) == 8 || key == 53) {
         this.openSelected();
      } else if(gameKey == 1 || key == 50) {
         if(this.mode == 3) {
            if(this.focusState == 0) {
               // Moving up from tab 0 wraps to the last tab; moving down past the last tab wraps
               // to 0.
               --this.selectedIndex;
               if(this.selectedIndex == -1) {
                  this.selectedIndex = AppResources.gameDetailTabs.length - 1;
               }

               // Only tabs 0 and 1 replace the panel text, with the description or the fee
               // followed by the common notice; other tabs leave the text as it was.
               if(this.selectedIndex == 0) {
                  this.detailPanel.header = "游戏简介：";
                  this.detailPanel.setText(this.currentItem.description);
                  this.detailPanel.layoutContent();
               } else if(this.selectedIndex == 1) {
                  this.detailPanel.header = "资费说明：";
                  this.detailPanel.setText(new StringBuffer(String.valueOf(this.currentItem.fee)).append(AppResources.gameNotice).toString());
                  this.detailPanel.layoutContent();
               }

               this.updateMenu();
            } else if(this.detailPanel != null) {
               this.detailPanel.onKeyPressed(key);
            }
         }
      } else if(gameKey == 6 || key == 56) {
         if(this.mode == 3) {
            if(this.focusState == 0) {
               ++this.selectedIndex;
               if(this.selectedIndex == AppResources.gameDetailTabs.length) {
                  this.selectedIndex = 0;
               }

               if(this.selectedIndex == 0) {
                  this.detailPanel.header = "游戏简介：";
                  this.detailPanel.setText(this.currentItem.description);
                  this.detailPanel.layoutContent();
               } else if(this.selectedIndex == 1) {
                  this.detailPanel.header = "资费说明：";
                  this.detailPanel.setText(new StringBuffer(String.valueOf(this.currentItem.fee)).append(AppResources.gameNotice).toString());
                  this.detailPanel.layoutContent();
               }

               this.updateMenu();
            } else if(this.detailPanel != null) {
               this.detailPanel.onKeyPressed(key);
            }
         }
      } else if(gameKey == 2 || key == 52) {
         if(this.mode == 3) {
            if(this.focusState == 1) {
               this.focusState = 0;
            }
         } else if(this.mode == 2) {
            this.handleCommand(5076, null);
         }
      } else if(gameKey == 5 || key == 54) {
         if(this.mode == 3) {
            if(this.focusState == 0) {
               this.focusState = 1;
            }
         } else if(this.mode == 2) {
            this.handleCommand(5074, null);
         }
      }

      this.display.repaint();
   }

   /**
    * Acts on the fire key. In the result list it opens details for the highlighted entry and
    * records that they were opened from the list. In details with the tab column focused, tab 2
    * hands the item's download URL to the platform, tabs 3 and 4 open screen 21 for the item's
    * page with its name as title, and tab 5 opens the same page on screen 21 in its other mode
    * without a title.
    */
   private void openSelected() {
      if(this.mode == 2) {
         if(this.searchResults != null && this.searchResults.size() > 0) {
            int index = this.softList.selectedIndex;
            this.currentItem = this.searchResults.get(index);
            // openSource is set after switchMode; switchMode does not read it, and back navigation
            // uses it later.
            this.switchMode(3, true);
            this.openSource = 2;
            return;
         }
      } else if(this.mode == 3 && this.focusState == 0) {
         if(this.selectedIndex == 2) {
            if(this.currentItem == null || this.currentItem.downloadUrl == null) {
               return;
            }

            // If the platform cannot handle the URL, the trace is printed and the screen stays as
            // it was.
            try {
               ((MIDlet)this.midlet).platformRequest(this.currentItem.downloadUrl);
               return;
            } catch (ConnectionNotFoundException e1) {
               e1.printStackTrace();
               return;
            }
         }

         ListItem item;
         Object[] args;
         if(this.selectedIndex == 3) {
            item = new ListItem();
            item.title = this.currentItem.name;
            item.basic = new StringBuffer("http://www.portal.example/mm/you/").append(StringUtil.encode(this.currentItem.id)).toString();
            args = new Object[]{item, String.valueOf(1), String.valueOf(0)};
            this.midlet.navigate(this, 21, 0, args);
            return;
         }

         if(this.selectedIndex == 4) {
            item = new ListItem();
            item.title = this.currentItem.name;
            item.basic = new StringBuffer("http://www.portal.example/mm/you/").append(StringUtil.encode(this.currentItem.id)).toString();
            args = new Object[]{item, String.valueOf(1), String.valueOf(0)};
            this.midlet.navigate(this, 21, 0, args);
            return;
         }

         if(this.selectedIndex == 5) {
            item = new ListItem();
            item.basic = new StringBuffer("http://www.portal.example/mm/you/").append(StringUtil.encode(this.currentItem.id)).toString();
            args = new Object[]{item, String.valueOf(1), String.valueOf(1)};
            this.midlet.navigate(this, 21, 1, args);
            return;
         }
      }

   }

   public final void showMessage(int delay, String msg, int type) {
   }

   // request ids: 3206 = search results, 30 = item icon, 3371 = refreshed download templates
   public final void onDataReceived(InputStream data, int parm1) {
      try {
         if(parm1 == 3206) {
            if(this.midlet.parser.parseGameList(data)) {
               this.searchResults = this.midlet.parser.gameList;
               this.page = this.searchResults.page;
               this.pageCount = this.searchResults.pageCount;
               this.switchMode(2, true);
            } else {
               this.display.listPanel.showMessage(null, AppResources.noResultMsg, 3);
            }
         } else if(parm1 == 30) {
            this.currentId = this.currentItem.id;
            this.itemImage = Image.createImage(data);
            this.display.repaint();
         } else if(parm1 == 3371) {
            if(!this.midlet.updater.update(data)) {
               return;
            }

            this.hotGame1 = null;
            this.hotGame2 = null;
            this.hotGame3 = null;
            this.hotGame4 = null;
            this.hotGame5 = null;
            this.hotGameSearch = null;
            this.switchMode(1, true);
            this.display.listPanel.showMessage(null, "更新成功！！！", 3);
         }
      } catch (IOException e) {
         // A failed read or decode of the icon clears the image so the loading image is drawn, and
         // reports an image error; any other failure reports no results.
         if(parm1 == 30) {
            this.itemImage = null;
            this.display.listPanel.showMessage(null, AppResources.imageFormatErrorMsg, 3);
         } else {
            this.display.listPanel.showMessage(null, AppResources.noResultMsg, 3);
         }
      } catch (WmlException e) {
         this.display.listPanel.showMessage(null, AppResources.noResultMsg, 3);
      }

   }

   public final void onDialogDismissed(int cmd, String msg, int type) {
   }

   /**
    * Clears the background and draws the title bar, then paints the current mode's view.
    */
   public final void paint(Graphics graphics) {
      Painter.fillBackground(graphics, ((Displayable)this.display).getWidth(), ((Displayable)this.display).getHeight());
      Painter.drawTitleBar(graphics, this.title, ((Displayable)this.display).getWidth(), this.display.getSoftKeyBarHeight());
      if(this.mode == 2) {
         this.softList.paint(graphics);
         this.drawPageInfo(graphics);
      } else if(this.mode == 3) {
         this.drawGameMenu(graphics);
      } else if(this.mode == 1) {
         this.downloadList.paint(graphics);
      }

   }

   /**
    * Draws "(page/total)" after the title, with a left arrow when an earlier page exists and a
    * right arrow when a later one exists. For page 2 of 5 both arrows are drawn. The anchor value
    * 20 is TOP|LEFT in MIDP Graphics.
    */
   private void drawPageInfo(Graphics graphics) {
      Font infoFont = GameCanvas.defaultFont;
      int titleWidth = infoFont.stringWidth(this.title);
      graphics.setFont(infoFont);
      graphics.setColor(0);
      String pageInfo = new StringBuffer("(").append(this.page).append("/").append(this.pageCount).append(")页").toString();
      graphics.drawString(pageInfo, titleWidth + 20, (this.display.getSoftKeyBarHeight() - infoFont.getHeight()) / 2, 20);
      if(this.page > 1) {
         Painter.drawArrow(graphics, titleWidth + 12, this.display.getSoftKeyBarHeight() / 2, 0);
      }

      if(this.page < this.pageCount) {
         Painter.drawArrow(graphics, titleWidth + infoFont.stringWidth(pageInfo) + 28, this.display.getSoftKeyBarHeight() / 2, 1);
      }

   }

   /**
    * Draws the detail view: a filled tab column on the left with a divider under each row, the
    * icon or loading image to its right with a double frame, popularity and size beside the icon,
    * then the text panel. The selected tab gets a rounded box while the column has focus and is
    * drawn in another color while the panel has focus.
    */
   private void drawGameMenu(Graphics graphics) {
      graphics.setFont(this.font);
      int gap = GameCanvas.getDefaultSoftKeyBarHeight();
      int top = this.display.getSoftKeyBarHeight() + 2;
      int height = ((Displayable)this.display).getHeight() - top * 2;
      graphics.setColor(12632256);
      graphics.fillRect(0, top, this.menuWidth, height);
      graphics.setColor(0);
      int rowHeight = height / (AppResources.gameDetailTabs.length + 1);

      for(int tab = 0; tab < AppResources.gameDetailTabs.length; ++tab) {
         int rowTop = top + tab * rowHeight;
         int textY = rowTop + (rowHeight - this.font.getHeight()) / 2;
         int textX = (this.menuWidth - this.font.stringWidth(AppResources.gameDetailTabs[tab])) / 2;
         if(tab == this.selectedIndex) {
            if(this.focusState != 0) {
               graphics.setColor(255);
               graphics.drawString(AppResources.gameDetailTabs[tab], textX, textY, 20);
               graphics.setColor(0);
            } else {
               StringUtil.drawRoundBox(graphics, 1, textY - 1, this.menuWidth - 2, this.font.getHeight() + 2);
               graphics.drawString(AppResources.gameDetailTabs[tab], textX, textY, 20);
            }
         } else {
            graphics.drawString(AppResources.gameDetailTabs[tab], textX, textY, 20);
         }

         graphics.setColor(14474460);
         graphics.drawLine(0, rowTop + rowHeight, this.menuWidth - 0, rowTop + rowHeight);
         graphics.setColor(0);
      }

      int x = 0 + this.menuWidth + 3;
      int y = top + 2;
      // The fetched icon is shown only while it belongs to the current item; otherwise the loading
      // image is drawn in a frame sized from imageSize.
      if(this.itemImage != null && this.currentId == this.currentItem.id) {
         graphics.drawImage(this.itemImage, x, y, 20);
         graphics.setColor(12632256);
         graphics.drawRect(x - 1, y - 1, this.itemImage.getWidth() + 2, this.itemImage.getHeight() + 2);
         graphics.drawRect(x - 2, y - 2, this.itemImage.getWidth() + 4, this.itemImage.getHeight() + 4);
      } else {
         graphics.drawImage(this.loadingImage, x, y, 20);
         graphics.setColor(12632256);
         graphics.drawRect(x - 1, y - 1, this.imageSize + 2, this.imageSize + 2);
         graphics.drawRect(x - 2, y - 2, this.imageSize + 4, this.imageSize + 4);
      }

      graphics.setColor(0);
      graphics.drawString(new StringBuffer("人气：").append(this.currentItem.popularity).toString(), x + this.imageSize + 4, y, 20);
      graphics.drawString(new StringBuffer("大小：").append(this.currentItem.size).toString(), x + this.imageSize + 4, y + gap + 2, 20);
      // The rounded box around the text area marks that the panel has keyboard focus.
      if(this.focusState == 1) {
         StringUtil.drawRoundBox(graphics, x - 2, y + this.imageSize + 4, ((Displayable)this.display).getWidth() - x, ((Displayable)this.display).getHeight() - y - this.imageSize - this.display.getSoftKeyBarHeight() - 6);
      }

      this.detailPanel.paint(graphics);
   }

   /**
    * Drags go to the current view; in details they reach the text panel only after a press inside
    * it.
    */
   public final void onPointerDragged(int x, int y) {
      if(this.mode == 1) {
         this.downloadList.onPointerDragged(x, y);
      } else if(this.mode == 2) {
         this.softList.pointerDragged(x, y);
      } else if(this.mode == 3 && this.pointerDown && this.focusState == 1 && this.detailPanel != null) {
         this.detailPanel.onPointerPressed(x, y);
      }

   }

   /**
    * In details, a press in the tab column selects a tab by row, and a press inside the text area
    * gives the panel focus. The row comes from the distance below the title bar divided by
    * menuItemHeight: with a 30-pixel bar and 36-pixel rows, y = 100 gives (100 - 32) / 36 = 1, the
    * second tab.
    */
   public final void onPointerPressed(int x, int y) {
      if(this.mode == 1) {
         this.downloadList.onPointerPressed(x, y);
      } else if(this.mode == 2) {
         this.softList.pointerPressed(x, y);
      }

      if(this.mode == 3) {
         // Cleared first, so presses below the last tab or outside the text area leave later drags
         // and releases inert.
         this.pointerDown = false;
         if(x < this.menuWidth - 1) {
            int index = (y - this.display.getSoftKeyBarHeight() - 2) / this.menuItemHeight;
            if(index >= AppResources.gameDetailTabs.length) {
               return;
            }

            this.focusState = 0;
            this.selectedIndex = index;
            this.pointerDown = true;
            if(this.selectedIndex == 0) {
               this.detailPanel.header = "游戏简介：";
               this.detailPanel.setText(this.currentItem.description);
               this.detailPanel.layoutContent();
            } else if(this.selectedIndex == 1) {
               this.detailPanel.header = "资费说明：";
               this.detailPanel.setText(new StringBuffer(String.valueOf(this.currentItem.fee)).append(AppResources.gameNotice).toString());
               this.detailPanel.layoutContent();
            }

            this.updateMenu();
         } else {
            // Presses on the panel's margins, in the icon area, or on the bottom bar are ignored.
            if(x <= this.menuWidth + 5 || x >= ((Displayable)this.display).getWidth() - 3 || y <= this.display.getSoftKeyBarHeight() + this.imageSize + 15 || y >= ((Displayable)this.display).getHeight() - this.display.getSoftKeyBarHeight() - 3) {
               return;
            }

            this.focusState = 1;
            this.pointerDown = true;
            if(this.detailPanel != null) {
               this.detailPanel.onPointerDragged(x, y);
            }
         }

         this.display.repaint();
      }

   }

   /**
    * Releases go to the current view; in details a release after a valid press is treated as a
    * fire key, then passed to the text panel if it has focus.
    */
   public final void onPointerReleased(int x, int y) {
      if(this.mode == 1) {
         this.downloadList.onPointerReleased(x, y);
      } else if(this.mode == 2) {
         this.softList.pointerReleased(x, y);
      } else if(this.mode == 3 && this.pointerDown) {
         // a tap acts like the fire key
         this.onKeyPressed(53);
         if(this.focusState == 1 && this.detailPanel != null) {
            this.detailPanel.onPointerReleased(x, y);
         }
      }

   }

   public final void onKeyReleased(int parm1) {
   }

   /**
    * Lays out every existing view again for the canvas's current size, and in details uses the
    * given value as the text panel's top edge.
    */
   public final void onPause(int value) {
      if(this.downloadList != null) {
         this.downloadList.layout2();
         this.downloadList.computeLayout(this.downloadList.pageIndex);
      }

      if(this.softList != null) {
         this.softList.setBounds(0, this.display.getSoftKeyBarHeight() + 2, ((Displayable)this.display).getWidth(), ((Displayable)this.display).getHeight() - this.display.getSoftKeyBarHeight() * 2 - 4);
      }

      if(this.mode == 3 && this.detailPanel != null) {
         this.detailPanel.setBounds(this.menuWidth + 2, value, ((Displayable)this.display).getWidth() - this.menuWidth - 5, ((Displayable)this.display).getHeight() - this.display.getSoftKeyBarHeight() - value - 3);
      }

   }

   /**
    * Called when the template screen changes page; hot lists are only filled when page 0 is shown.
    */
   public final void onPageChanged(int parm1) {
      this.loadHotLists(parm1);
   }

   /**
    * Receives the answer to the phone-model dialog from loadPage. With data 1, id 1 opens the
    * model chooser through command 6024 and any other id opens the product directly; other data
    * values do nothing.
    */
   public final void onPointer(int id, int data) {
      if(data == 1) {
         if(id == 1) {
            this.handleCommand(6024, null);
         } else {
            this.midlet.openProduct("game");
         }
      }

   }

   /**
    * Routes a selection on a template item by the item's title. The search entries open a keyword
    * form whose third value names the search command it will send, 3207 for software and 3206 for
    * games. The hot-search views prefill that form with the chosen keyword. A hot list entry opens
    * details and records the home page as the source.
    */
   public final void onItemSelected(ItemData item, int selectedIndex) {
      if(item != null) {
         EditForm editForm;
         Object[] listItem;
         if(item.title.equals("search1")) {
            editForm = new EditForm("搜索软件");
            listItem = new Object[]{"请输入关键字", "", "3207"};
            this.midlet.showForm(editForm, this, listItem);
         } else if(item.title.equals("search2")) {
            editForm = new EditForm("搜索游戏");
            listItem = new Object[]{"请输入关键字", "", "3206"};
            this.midlet.showForm(editForm, this, listItem);
         } else if(item.title.equals("hotsoftsearch")) {
            this.searchKey = ((ItemListView)item.owner).getSelectedItem();
            // Nothing is opened when the view has no selected entry.
            if(this.searchKey == null) {
               return;
            }

            editForm = new EditForm("搜索软件");
            listItem = new Object[]{"请输入关键字", this.searchKey, "3207"};
            this.midlet.showForm(editForm, this, listItem);
         } else if(item.title.equals("hotgamesearch")) {
            this.searchKey = ((ItemListView)item.owner).getSelectedItem();
            if(this.searchKey == null) {
               return;
            }

            editForm = new EditForm("搜索游戏");
            listItem = new Object[]{"请输入关键字", this.searchKey, "3206"};
            this.midlet.showForm(editForm, this, listItem);
         } else if(item.title.equals("hotsoft1")) {
            // An index of -1 shows the whole hot list as a result list, using the page numbers
            // stored in that list.
            if(selectedIndex == -1) {
               this.searchResults = this.hotSoftList1;
               this.page = this.searchResults.page;
               this.pageCount = this.searchResults.pageCount;
               this.switchMode(2, true);
               return;
            }

            this.currentItem = this.hotSoftList1.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         } else if(item.title.equals("hotsoft2")) {
            this.currentItem = this.hotSoftList2.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         } else if(item.title.equals("hotsoft3")) {
            this.currentItem = this.hotSoftList3.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         } else if(item.title.equals("hotsoft4")) {
            this.currentItem = this.hotSoftList4.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         } else if(item.title.equals("hotsoft5")) {
            this.currentItem = this.hotSoftList5.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         } else if(item.title.equals("hotgame1")) {
            if(selectedIndex == -1) {
               this.searchResults = this.hotGameList1;
               this.page = this.searchResults.page;
               this.pageCount = this.searchResults.pageCount;
               this.switchMode(2, true);
               return;
            }

            this.currentItem = this.hotGameList1.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         } else if(item.title.equals("hotgame2")) {
            this.currentItem = this.hotGameList2.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         } else if(item.title.equals("hotgame3")) {
            this.currentItem = this.hotGameList3.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         } else if(item.title.equals("hotgame4")) {
            this.currentItem = this.hotGameList4.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         } else if(item.title.equals("hotgame5")) {
            this.currentItem = this.hotGameList5.get(selectedIndex);
            this.switchMode(3, true);
            this.openSource = 1;
         }

      }
   }
}
