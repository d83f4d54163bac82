/*
 * Runs the news screen, which has two modes. In state -1 a template loaded from news.xml shows
 * five pages: hot news, subscribed news, channels, favorites and history. In the other states a
 * list view or a text view shows channel entries, articles, summaries, full text, favorites or
 * channels to unsubscribe. setState picks the data, title and menu for each state, and key,
 * pointer and menu input move between states through handleCommand and handleSelect. Network
 * replies come back to onDataReceived keyed by request id, and favorites replies come back through
 * handleCommand 4655. current, summary, newsCollection and currentChannel are shared across these
 * paths, while previousState, firstLoad and pendingCustom decide where back goes.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * State values as used below: -1 is the template pages, 1 is a channel's entries, 2 is an article
 * list, 3 is an article summary, 4 is full text, 5 is a favorites list and 6 is the subscribed
 * channels offered for unsubscribing.
 */
public final class NewsScreen implements ScreenListener, MenuListener, PointerListener {
   /**
    * Articles behind state 2 and state 3. This is either the feed parsed from a 3110 reply or the
    * same object as hotCollection when a hot item is opened.
    */
   public RouteList newsCollection;
   /**
    * Hot articles parsed from the stored "newshot" feed. Each article's toStation is shown as its
    * title on page 0.
    */
   public RouteList hotCollection;
   /**
    * Line strings built by refreshList and handed to listView. They are rebuilt on every refresh.
    */
   private Vector lineItems;
   /**
    * State before the last setState call. The value -1 tells showArticle, paint and the arrow keys
    * that the article was opened straight from the hot page rather than from a list.
    */
   private int previousState;
   private Eu169MIDlet midlet;
   private GameCanvas display;
   /**
    * Menu entries chosen by updateMenu for the current state. They are also written to
    * display.menu.
    */
   private TreeItem[] items;
   /**
    * Index of the channel entry last opened in state 1. Command 6510 uses it to pick the entry to
    * subscribe to when the list itself is not showing.
    */
   private int selectedIndex;
   private String title;
   private int state;
   private ListView listView;
   private SelectList hotList;
   private TextPanel2 textView;
   private ItemListView myNewsList;
   private ItemListView channelList;
   private ElementList2 channelsData;
   private ElementList2 myNewsData;
   /**
    * Channel whose entries are listed in state 1 and state 6. Commands 6510 and onPointer read
    * entries from it by index.
    */
   private ItemList4 currentChannel;
   private ChannelEntry currentEntry;
   private String currentUrl;
   /**
    * Article shown in states 3 and 4. Its fields hold the title (toStation), time (startTime),
    * abstract (duration), source link (fromStation) and an id (trainNo). The id is used both as
    * the full-text request target and in the share link.
    */
   private TrainInfo current;
   /**
    * Body text handed to textView. showArticle builds it for state 3; for state 4 it is the full
    * text or a favorite's stored text.
    */
   private String summary;
   /**
    * Created once, on the first setState(-1, true). pageIndex is read by many methods, so they
    * assume setState(-1, true) has already run.
    */
   private GameScreen template;
   private ResponseParser loader;
   /**
    * State at the last pointer press, so that the release goes to the same view even if the press
    * changed the state.
    */
   private int lastState;

   /**
    * Recently opened articles, newest first and capped at six by addHistory. They are stored under
    * "newshistory".
    */
   private ContactList history;
   /**
    * Record list of the local or net favorites widget whose header was chosen. refreshList lists
    * it in state 5.
    */
   private ContactList favorCollection;
   private SelectList historyList;
   private SelectList localFavor;
   private SelectList netFavor;
   /**
    * Chooses the source code "2" (net) or "1" (local) when handleSelect opens a favorite from the
    * state 5 list.
    */
   private boolean isNetFavor;
   /**
    * True when the shown article was opened from a single hot item on page 0. Back from state 3 or
    * state 4 then returns to the page instead of the article list.
    */
   private boolean firstLoad = true;
   /**
    * Set once a favorite is opened from the state 5 list. Back from state 4 then returns to state
    * 5 when the template is on page 0 (with firstLoad still true), page 3 or page 4.
    */
   private boolean pendingCustom;
   /**
    * Favorite whose contents were last requested. For net favorites, case 4655 takes the title and
    * id from it, because the reply carries only the text.
    */
   private ListItem pendingRequest;

   public NewsScreen(Eu169MIDlet midlet) {
      this.hotCollection = null;
      this.listView = null;
      this.textView = null;
      this.currentChannel = null;
      this.currentEntry = null;
      this.currentUrl = null;
      this.hotList = null;
      this.channelList = null;
      this.myNewsList = null;
      this.historyList = null;
      this.lastState = -1;
      this.firstLoad = true;
      this.pendingCustom = false;
      this.localFavor = null;
      this.netFavor = null;
      this.selectedIndex = 0;
      this.pendingRequest = null;
      this.isNetFavor = false;
      this.midlet = midlet;
      this.display = midlet.canvas;
      this.midlet = midlet;
      this.display = midlet.canvas;
      this.loader = midlet.parser;
      // Starts empty; init replaces it with the stored history when that parses.
      this.history = new ContactList();
   }

   public final void init() {
      this.title = "";
      // Serialized history written by addHistory. A missing value, a parse failure or an exception
      // leaves the empty list from the constructor.
      String saved = this.midlet.store.get("newshistory");

      try {
         if(saved != null && this.midlet.parser.parse(saved)) {
            this.history = this.midlet.parser.listPage;
         }
      } catch (WmlException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // Both views use the area between the title bar and the soft-key bar, with a 2-pixel gap on
      // each side. For example, a 240x320 screen with a 30-pixel bar gives y = 32 and a height of
      // 320 - 60 - 4 = 256.
      this.listView = new ListView(this.display, 0, this.display.getSoftKeyBarHeight() + 2, ((Displayable)this.display).getWidth(), ((Displayable)this.display).getHeight() - this.display.getSoftKeyBarHeight() * 2 - 4);
      this.textView = new TextPanel2(this.display, 0, this.display.getSoftKeyBarHeight() + 2, ((Displayable)this.display).getWidth(), ((Displayable)this.display).getHeight() - this.display.getSoftKeyBarHeight() * 2 - 4);
      // Creates the template on first use and fills the page it is on.
      this.setState(-1, true);
      if(!this.midlet.initialized) {
         this.midlet.openProduct("news");
      }

   }

   /**
    * Fills the widgets of one template page from stored data or favorites requests. A page is
    * filled only once unless force is set, except page 4, which is rebuilt on every call. The
    * return on missing stored data also skips the computeLayout that follows it.
    */
   private void loadItems(int page, boolean force) {
      ItemData item;
      String saved;
      if(this.hotList == null && page == 0 || force && page == 0) {
         item = this.template.findById("hotnews");
         if(item != null && item.owner != null) {
            saved = this.midlet.store.get("newshot");
            // Anything shorter than six characters counts as no stored feed.
            if(saved == null || saved.length() < 6) {
               return;
            }

            try {
               ByteArrayInputStream stream = new ByteArrayInputStream(saved.getBytes("UTF-8"));
               // Only a successful parse replaces the hot list. The old collection is cleared
               // first, so any list still holding it, such as newsCollection, sees it emptied.
               if(this.loader.parseRssFeed(stream)) {
                  if(this.hotCollection != null) {
                     this.hotCollection.clear();
                  }

                  this.hotCollection = null;
                  this.hotCollection = this.loader.rssFeed;
               }
            } catch (IOException e) {
               e.printStackTrace();
            } catch (WmlException e) {
               e.printStackTrace();
            }

            Vector titles = new Vector();

            for(int index = 0; this.hotCollection != null && index < this.hotCollection.size(); ++index) {
               titles.addElement(this.hotCollection.getRoute(index).toStation);
            }

            this.hotList = (SelectList)item.owner;
            // Titles are read through the widget; the hot collection itself stays in hotCollection
            // for onItemSelected and showArticle.
            this.hotList.setItems(titles, 5, true);
            this.hotList.layout();
         }

         this.template.computeLayout(page);
      }

      // My-news data is a channel list, but only its first channel (index 0) is shown. setState
      // case 6 and onItemSelected use the same first channel.
      if(this.myNewsList == null && page == 1 || force && page == 1) {
         item = this.template.findById("mynews");
         if(item != null && item.owner != null) {
            this.myNewsList = (ItemListView)item.owner;
            // Cleared before parsing so that a failed parse leaves no stale data. setState case 6
            // then returns without showing anything.
            this.myNewsData = null;
            saved = this.midlet.store.get("mynews");
            if(saved == null) {
               return;
            }

            ByteArrayInputStream stream = null;
            if(saved != null && saved.length() > 0) {
               try {
                  stream = new ByteArrayInputStream(saved.getBytes("UTF-8"));
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            }

            try {
               if(stream != null && this.loader.parseChannel(stream)) {
                  this.myNewsData = this.loader.channelList;
               }
            } catch (IOException e) {
               e.printStackTrace();
            } catch (WmlException e) {
               e.printStackTrace();
            }

            if(this.myNewsData != null) {
               Vector titles = new Vector();

               for(int index = 0; index < this.myNewsData.get(0).getItemCount(); ++index) {
                  titles.addElement(this.myNewsData.get(0).getItem(index).title);
               }

               this.myNewsList.items = titles;
               this.myNewsList.layout();
               this.template.computeLayout(page);
            }
         }
      }

      // Each parsed channel becomes one row titled by the channel. onItemSelected maps the row
      // index back into channelsData.
      if(this.channelList == null && page == 2 || force && page == 2) {
         item = this.template.findById("channels");
         if(item != null && item.owner != null) {
            this.channelList = (ItemListView)item.owner;
            this.channelsData = null;
            saved = this.midlet.store.get("newschannel");
            if(saved == null) {
               return;
            }

            ByteArrayInputStream stream = null;
            if(saved != null && saved.length() > 0) {
               try {
                  stream = new ByteArrayInputStream(saved.getBytes("UTF-8"));
               } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
               }
            }

            try {
               if(stream != null && this.loader.parseChannel(stream)) {
                  this.channelsData = this.loader.channelList;
               }
            } catch (IOException e) {
               e.printStackTrace();
            } catch (WmlException e) {
               e.printStackTrace();
            }

            if(this.channelsData != null) {
               Vector titles = new Vector();

               for(int index = 0; index < this.channelsData.size(); ++index) {
                  titles.addElement(this.channelsData.get(index).title);
               }

               this.channelList.items = titles;
               this.channelList.layout();
               this.template.computeLayout(page);
            }
         }
      }

      // The favorites page asks for the local list ("1") and the net list ("2"), with action "4".
      // When the results arrive, handleCommand 4655 fills localFavor or netFavor to match.
      if(this.localFavor == null && page == 3 || force && page == 3) {
         item = this.template.findById("mylocfavor");
         if(item != null && item.owner != null) {
            this.localFavor = (SelectList)item.owner;
            Object[] args = new Object[]{"1", "4", "news"};
            this.midlet.navigate(this, 26, 1, args);
         }
      }

      if(this.netFavor == null && page == 3 || force && page == 3) {
         item = this.template.findById("mynetfavor");
         if(item != null && item.owner != null) {
            this.netFavor = (SelectList)item.owner;
            Object[] args = new Object[]{"2", "4", "news"};
            this.midlet.navigate(this, 26, 1, args);
         }

         this.template.computeLayout(page);
      }

      // History is rebuilt on every visit, so a cleared or newly added entry shows without
      // forcing.
      if(page == 4) {
         item = this.template.findById("myhistory");
         if(item != null && item.owner != null) {
            this.historyList = (SelectList)item.owner;
            Vector titles = new Vector();

            for(int index = 0; index < this.history.size(); ++index) {
               titles.addElement(this.history.getContact(index).title);
            }

            this.historyList.setItems(titles, 0, true);
            this.historyList.layout();
         }

         this.template.computeLayout(page);
      }

   }

   /**
    * Switches to newState. When reload is set it refetches the view's data; otherwise the current
    * list or text is reused. It ends by refreshing the menu and repainting, except for the early
    * return in case 6.
    */
   public final void setState(int newState, boolean reload) {
      // Recorded on every call, even when the state does not change. Back from state 4 to state 3
      // therefore leaves previousState at 4, and the article is taken from the list selection.
      this.previousState = this.state;
      this.state = newState;
      switch(newState) {
      case -1:
         this.title = (new StringBuffer("\u3000")).append(AppResources.travelNewsTitle).toString();
         if(reload) {
            if(this.template == null) {
               this.template = new GameScreen(this.display, this.midlet, this);
               this.template.loadContent("/res/template/news.xml");
            }

            // Fills only the page the template is on; other pages fill later through
            // onPageChanged.
            this.loadItems(this.template.pageIndex, false);
         }
         break;
      case 1:
         this.title = this.currentChannel.title;
         if(reload) {
            this.refreshList();
         }
         break;
      case 2:
         this.title = AppResources.travelNewsTitle;
         if(reload) {
            this.refreshList();
         }

         if(this.newsCollection != null && this.currentEntry != null) {
            // For example, an entry titled "Sports" with 12 articles gives "  Sports  (12条)".
            this.title = (new StringBuffer("  ")).append(this.currentEntry.title).append("  (").append(this.newsCollection.size()).append("条)").toString();
         }
         break;
      case 3:
         this.showArticle();
         break;
      case 4:
         // When the midlet was started for a direct article, the article comes from args[0].
         // Otherwise the caller has already set current and summary.
         if(this.midlet.initialized) {
            ListItem request = (ListItem)this.midlet.args[0];
            this.current = new TrainInfo();
            this.current.toStation = request.title;
            this.current.trainNo = request.id;
            this.summary = request.basic;
         }

         if(this.current != null) {
            this.textView.header = this.current.toStation;
         }

         this.textView.setText(this.summary);
         this.textView.layoutWithSelection(this.getScreenId());
         // Full text has no centre action unless updateSoftKeys finds a link in focus.
         this.display.commandBar.setCenterLabel((String)null);
         break;
      case 5:
         if(reload) {
            this.refreshList();
         }
         break;
      case 6:
         Vector titles = new Vector();
         if(this.myNewsData == null) {
            // Loads the stored subscriptions if page 1 was never visited.
            this.loadItems(1, true);
         }

         if(this.myNewsData == null || this.myNewsData.size() <= 0) {
            return;
         }

         this.title = "取消定制";

         for(int index = 0; index < this.myNewsData.get(0).getItemCount(); ++index) {
            titles.addElement(this.myNewsData.get(0).getItem(index).title);
         }

         // Kept so that the confirmed dialog in onPointer can map the list selection back to a
         // channel entry.
         this.currentChannel = this.myNewsData.get(0);
         this.listView.items = titles;
         this.listView.reset();
      }

      this.updateMenu(this.template.pageIndex);
      ((Canvas)this.display).repaint();
   }

   /**
    * Builds the state 3 text: a header of title and time, then source, abstract, original link,
    * and the titles of the next and previous articles.
    */
   private void showArticle() {
      if(this.currentEntry != null) {
         this.title = this.currentEntry.title;
      }

      int index = this.listView.selectedIndex;
      // When the article was opened from a list, it is taken again from the list selection, so
      // arrow-key paging moves it. From the hot page, onItemSelected has already set current.
      if(this.previousState != -1) {
         if(this.newsCollection == null) {
            return;
         }

         this.current = this.newsCollection.getRoute(index);
      }

      if(this.current == null) {
         return;
      }

      String header = (new StringBuffer(String.valueOf(this.current.toStation))).append("\r\n").append(this.current.startTime).toString();
      if(this.currentEntry != null) {
         this.summary = (new StringBuffer("【来源：")).append(this.currentEntry.source).append("】\r\n").append("  [摘要]：").toString();
      } else {
         this.summary = "  [摘要]：";
      }

      this.summary = (new StringBuffer(String.valueOf(this.summary))).append(this.current.duration).append("\r\n").toString();
      if(this.current.fromStation != null) {
         this.summary = (new StringBuffer(String.valueOf(this.summary))).append("  原文链接：").append(this.current.fromStation).append("\r\n").append("  ====================\r\n ").toString();
      }

      // Neighbours come from the list selection or, for hot items, from the hot widget's
      // selection. For index 0 of 3 articles only "下一篇" (next) is added; for index 2 only "上一篇"
      // (previous) is added.
      if(this.previousState != -1 && index + 1 < this.newsCollection.size()) {
         this.summary = (new StringBuffer(String.valueOf(this.summary))).append("下一篇：").append(this.newsCollection.getRoute(index + 1).toStation).toString();
      } else if(this.previousState == -1 && this.hotList != null && this.hotList.getSelectedIndex() + 1 < this.newsCollection.size()) {
         this.summary = (new StringBuffer(String.valueOf(this.summary))).append("下一篇：").append(this.newsCollection.getRoute(this.hotList.getSelectedIndex() + 1).toStation).toString();
      }

      if(this.previousState != -1 && index > 0) {
         this.summary = (new StringBuffer(String.valueOf(this.summary))).append("\r\n上一篇：").append(this.newsCollection.getRoute(index - 1).toStation).toString();
      } else if(this.previousState == -1 && this.hotList != null && this.hotList.getSelectedIndex() > 0) {
         this.summary = (new StringBuffer(String.valueOf(this.summary))).append("\r\n上一篇：").append(this.newsCollection.getRoute(this.hotList.getSelectedIndex() - 1).toStation).toString();
      }

      this.textView.header = header;
      this.textView.setText(this.summary);
      this.textView.layoutWithSelection(this.getScreenId());
      this.updateMenu(this.template.pageIndex);
   }

   /**
    * Rebuilds listView's rows for the current state: entry titles in state 1, numbered articles in
    * state 2 and favorite titles in state 5. Any other state gets an empty list.
    */
   private void refreshList() {
      if(this.lineItems != null) {
         this.lineItems.removeAllElements();
         this.lineItems = null;
      }

      this.lineItems = new Vector();
      TrainInfo article;
      String line;
      if(this.state == 1) {
         for(int index = 0; index < this.currentChannel.getItemCount(); ++index) {
            this.lineItems.addElement(this.currentChannel.getItem(index).title);
         }
      } else if(this.state == 2) {
         if(this.newsCollection != null) {
            for(int index = 0; index < this.newsCollection.size(); ++index) {
               article = this.newsCollection.getRoute(index);
               // Each article takes two lines. The first in the list, for example, becomes "(1)"
               // plus its title, a line break and its time.
               line = (new StringBuffer("(")).append(index + 1).append(")").append(article.toStation).append("\r\n").append(article.startTime).toString();
               this.lineItems.addElement(line);
            }
         }
      } else if(this.state == 5 && this.favorCollection != null) {
         for(int index = 0; index < this.favorCollection.size(); ++index) {
            line = this.favorCollection.getContact(index).title;
            this.lineItems.addElement(line);
         }
      }

      this.listView.items = this.lineItems;
      this.listView.reload(this.getScreenId());
   }

   /**
    * Sets Options and Back and the menu for the state. States 5 and 6 fall to default and keep
    * whatever menu items were set last.
    */
   private void updateMenu(int page) {
      this.display.commandBar.setCommands(this.midlet.menus.optionsCommand, (String)null, this.midlet.menus.backCommand);
      switch(this.state) {
      case -1:
         this.items = null;
         if(page == 4) {
            // Only the history page (4) offers clearing history; all other pages share the
            // customize menu.
            this.items = this.midlet.menus.clearSearchHistoryMenu;
         } else {
            this.items = this.midlet.menus.customMenu;
         }

         this.display.menu.items = this.items;
         break;
      case 1:
         this.items = this.midlet.menus.channelMenu;
         this.display.menu.items = this.items;
         this.display.commandBar.setCenterLabel("打开");
         break;
      case 2:
         this.items = this.midlet.menus.channelDigestMenu;
         this.display.menu.items = this.items;
         this.display.commandBar.setCenterLabel("查看摘要");
         break;
      case 3:
      case 4:
         this.items = this.midlet.menus.channelDetailMenu;
         this.display.menu.items = this.items;
         break;
      default:
         break;
      }

      // Runs last so that the focus-dependent centre label overrides the label set just above.
      this.updateSoftKeys();
   }

   /**
    * Runs before the menu opens: 定制频道 (6510) is enabled only while the template is on page 2.
    */
   public final void onHide() {
      this.display.menu.setDisabled(6510, false);
      if(this.template.pageIndex != 2) {
         this.display.menu.setDisabled(6510, true);
      }

   }

   public final int handleCommand(int command, Object[] params) {
      switch(command) {
      case 4007:
         // getScreenId() always returns 13. When midlet.screenId equals it and
         // midlet.screenState equals the current state, back restarts the midlet instead of
         // stepping back.
         if(this.getScreenId() == this.midlet.screenId && this.state == this.midlet.screenArg) {
            this.release();
            this.midlet.goBack();
            break;
         }

         // Back steps one level. From state 4 it goes to the summary when the article came from a
         // list; to state 5 when a favorite was opened from it; otherwise to the pages. From state
         // 3 it goes to the list unless the article came from a single hot item. From state 2 on
         // page 2 it goes back to the channel's entries.
         if(this.state == -1) {
            this.release();
            this.midlet.showMainMenu();
            System.gc();
         } else if(this.state == 4) {
            // Example: an article opened from a hot item (page 0, firstLoad true) goes back
            // straight to the pages, because it has no summary state to return to.
            if(this.template.pageIndex != 4 && this.template.pageIndex != 3 && (this.template.pageIndex != 0 || !this.firstLoad)) {
               this.setState(3, true);
            } else if(this.pendingCustom) {
               this.setState(5, false);
            } else {
               this.setState(-1, false);
            }
         } else if(this.state == 3) {
            if(this.template.pageIndex != 0) {
               this.setState(2, false);
            } else if(!this.firstLoad) {
               this.setState(2, false);
            } else {
               this.setState(-1, false);
            }
         } else if(this.state == 2) {
            if(this.template.pageIndex != 1 && this.template.pageIndex != 0) {
               this.setState(1, true);
            } else {
               this.setState(-1, false);
            }
         } else if(this.state == 1 || this.state == 5 || this.state == 6) {
            this.setState(-1, false);
         }

         System.gc();
         break;
      case 4015:
         this.midlet.showCanvas(this.display);
         break;
      case 4017:
         this.midlet.network.cancel();
         break;
      case 4655: {
         if(this.midlet.args == null) {
            break;
         }

         // The first argument is the reply type; only 26, the type this screen passes to navigate
         // for favorites, is handled.
         int type = Integer.parseInt(this.midlet.args[0].toString());
         if(type != 26) {
            break;
         }

         // A reply without a payload resets both favorites widgets and reloads the current page,
         // which requests both lists again.
         if(this.midlet.args.length != 4) {
            this.netFavor = null;
            this.localFavor = null;
            this.setState(-1, true);
            break;
         }

         // Source 1 is local and 2 is net, as in the navigate calls. Action 4 is a whole list for
         // the page; action 5 is one opened favorite.
         int source = Integer.parseInt(this.midlet.args[1].toString());
         int action = Integer.parseInt(this.midlet.args[2].toString());
         if(source == 1 && action == 4) {
            ContactList records = (ContactList)this.midlet.args[3];
            this.localFavor.setRecordList(records, 1, true);
            this.template.computeLayout(3);
            break;
         }

         if(source == 2 && action == 4) {
            ContactList records = (ContactList)this.midlet.args[3];
            this.netFavor.setRecordList(records, 1, true);
            this.template.computeLayout(3);
            break;
         }

         if(action == 5) {
            if(source == 1) {
               // A local favorite already carries its text in basic, so it is shown without a
               // reload.
               ListItem request = (ListItem)this.midlet.args[3];
               this.current = new TrainInfo();
               this.current.toStation = ((ListItem)this.midlet.args[3]).title;
               this.current.duration = ((ListItem)this.midlet.args[3]).basic;
               this.current.trainNo = ((ListItem)this.midlet.args[3]).id;
               this.summary = request.basic;
               this.setState(4, false);
               break;
            }

            // A net favorite reply carries only the text; the title and id come from
            // pendingRequest. Without pendingRequest nothing is shown.
            if(source == 2) {
               this.current = new TrainInfo();
               if(this.pendingRequest == null) {
                  break;
               }

               this.current.trainNo = this.pendingRequest.id;
               this.current.toStation = this.pendingRequest.title;
               this.summary = null;
               this.summary = ((ListItem)this.midlet.args[3]).basic;
               if(this.summary == null) {
                  this.display.listPanel.showMessage((String)null, AppResources.noResultMsg, 3);
                  break;
               }

               this.setState(4, true);
            }
         }
         break;
      }
      case 5009:
         this.midlet.showText(this, AppResources.promotionText);
         break;
      case 5011:
         this.midlet.openHelp(this, this.getScreenId());
         break;
      case 5025:
         this.release();
         this.midlet.showMainMenu();
         break;
      case 5071:
      case 5073:
         this.handleSelect();
         break;
      case 5072:
         // Fetches the feed of the chosen channel entry; onDataReceived 3110 shows it as state 2.
         this.midlet.network.request(this.currentUrl, 3110);
         break;
      case 5074:
         // Steps to the next article in the list without passing the last one, and rebuilds the
         // summary for it.
         if(this.listView.selectedIndex < this.newsCollection.size() - 1) {
            this.listView.setSelectedIndex(this.listView.selectedIndex + 1);
            this.showArticle();
            ((Canvas)this.display).repaint();
         }
         break;
      case 5076:
         if(this.listView.selectedIndex > 0) {
            this.listView.setSelectedIndex(this.listView.selectedIndex - 1);
            // Scrolls the list up when the selection moves above the first visible row, so that
            // back to state 2 shows it.
            if(this.listView.selectedIndex < this.listView.topIndex) {
               this.listView.topIndex = this.listView.selectedIndex;
            }

            this.showArticle();
            ((Canvas)this.display).repaint();
         }
         break;
      case 5100: {
         ListItem share = new ListItem();
         share.title = this.current.toStation;
         // The share link is a fixed prefix followed by the article id.
         share.basic = (new StringBuffer("http://www.mobile-news.example/news/")).append(this.current.trainNo).toString();
         Object[] shareArgs = new Object[3];
         shareArgs[0] = share;
         shareArgs[1] = String.valueOf(1);
         shareArgs[2] = String.valueOf(0);
         this.midlet.navigate(this, 21, 0, shareArgs);
         break;
      }
      case 5790: {
         Object[] args = new Object[3];
         args[2] = "news";
         this.midlet.navigate(this, 26, 3, args);
         break;
      }
      case 5802:
         this.history.clear();
         this.midlet.store.remove("newshistory");
         this.loadItems(4, false);
         ((Canvas)this.display).repaint();
         break;
      case 5807: {
         ListItem favor = new ListItem();
         if(this.current == null) {
            return -1;
         }

         favor.title = this.current.toStation;
         favor.id = this.current.trainNo;
         // The favorite is tagged "news" and keeps the current text in extend; the net favorite in
         // 5808 stores no text.
         favor.basic = "news";
         favor.extend = this.summary;
         Object[] args = new Object[]{"1", "1", favor};
         this.midlet.navigate(this, 26, 1, args);
         break;
      }
      case 5808: {
         ListItem favor = new ListItem();
         favor.title = this.current.toStation;
         favor.basic = "news";
         favor.id = this.current.trainNo;
         Object[] args = new Object[]{"2", "1", favor};
         this.midlet.navigate(this, 26, 1, args);
         break;
      }
      case 5070: // 更新频道列表
      case 5957:
         // force=1 asks for a fresh hot feed; the reply (3371) goes through the midlet updater and
         // then redraws the pages.
         this.midlet.network.request((new StringBuffer(String.valueOf(AppResources.updateHotPath))).append("?force=1&product=news").toString(), 3371);
         break;
      case 6510: {
         // subscribe to the selected channel; the id is a short MD5 prefix of its url
         if(this.state == 1) {
            // In state 1 the list selection is used; elsewhere it is the entry last opened in
            // state 1.
            this.selectedIndex = this.listView.selectedIndex;
         }

         ChannelEntry entry = this.currentChannel.getItem(this.selectedIndex);
         String path = AppResources.customizeNewsPath;
         String url = (new StringBuffer(String.valueOf(path))).append("?mode=0").toString();
         url = (new StringBuffer(String.valueOf(url))).append("&id=").append(MD5.md5(entry.url).substring(0, 5).toLowerCase()).toString();
         // The reply (4645) carries the new subscription list, which onDataReceived stores as
         // "mynews".
         this.midlet.network.request(url, 4645);
         break;
      }
      case 6511:
         this.setState(6, true);
         break;
      default:
         break;
      }

      // Every command returns 0 except 5807 when no article is shown.
      return 0;
   }

   /**
    * This fixed id is compared with midlet.screenId on back and passed to help, list reload and
    * text layout.
    */
   public final int getScreenId() {
      return 13;
   }

   /**
    * Maps input by MIDP game action or keypad code. Fire or 5 selects; up or 2 and down or 8
    * scroll; left or 4 and right or 6 move between articles in states 2 and 3. In state -1 every
    * key is also passed to the template.
    */
   public final void onKeyPressed(int keyCode) {
      int action;
      if((action = this.display.mapKeyCode(keyCode)) != 8 && keyCode != 53) {
         if(action != 1 && keyCode != 50 && action != 6 && keyCode != 56) {
            if(action == 2 || keyCode == 52) {
               if(this.state == 2) {
                  this.handleCommand(5076, (Object[])null);
               } else if(this.state == 4) {
                  if(this.textView != null) {
                     this.textView.onKeyPressed(keyCode);
                  }
               } else if(this.state == 3) {
                  // Paging back only applies to articles opened from a list, since hot items have
                  // no list selection to move.
                  if(this.previousState != -1) {
                     this.handleCommand(5076, (Object[])null);
                  }
               } else if(this.state == 1 && this.previousState != -1) {
                  this.listView.keyPressed(keyCode);
               }
            } else if(action == 5 || keyCode == 54) {
               if(this.state == 2) {
                  this.handleCommand(5074, (Object[])null);
               } else if(this.state == 4) {
                  if(this.textView != null) {
                     this.textView.onKeyPressed(keyCode);
                  }
               } else if(this.state == 3) {
                  this.handleCommand(5074, (Object[])null);
               } else if(this.state == 2 || this.state == 1 || this.state == 5 || this.state == 6) {
                  this.listView.keyPressed(keyCode);
               }
            }
         } else {
            if(this.state != 2 && this.state != 1 && this.state != 5 && this.state != 6) {
               if((this.state == 4 || this.state == 3) && this.textView != null) {
                  this.textView.onKeyPressed(keyCode);
               }
            } else if(this.listView != null) {
               this.listView.keyPressed(keyCode);
            }

            // Scrolling can move focus onto or off a link or header, which changes the centre
            // label.
            this.updateSoftKeys();
         }
      } else {
         this.handleSelect();
      }

      if(this.state == -1) {
         // Runs after any handling above, so the template also gets select keys on the pages.
         this.template.onKey(keyCode);
      }

   }

   /**
    * Acts on the centre key for the current state. When a list header or text link has focus
    * (focusOnHeader or mode equal to 1), the key is passed on as '5' instead.
    */
   private void handleSelect() {
      ListItem request;
      Object[] args;
      if(this.state == 1) {
         if(this.listView.focusOnHeader == 1) {
            this.listView.keyPressed(53);
            return;
         }

         if(this.currentChannel != null) {
            this.currentEntry = this.currentChannel.getItem(this.listView.selectedIndex);
            this.currentUrl = this.currentEntry.url;
            // Remembered for command 6510, which subscribes to this entry after the view has left
            // state 1.
            this.selectedIndex = this.listView.selectedIndex;
            this.handleCommand(5072, (Object[])null);
         }
      } else if(this.state == 3) {
         if(this.textView.mode == 1) {
            this.textView.onKeyPressed(53);
            return;
         }

         // Requests the full text by article id; the reply (3113) shows it as state 4.
         this.midlet.network.request(this.current.trainNo, 3113);
      } else if(this.state == 2) {
         if(this.listView.focusOnHeader == 1) {
            this.listView.keyPressed(53);
            return;
         }

         if(this.newsCollection != null && this.newsCollection.size() > 0) {
            this.current = this.newsCollection.getRoute(this.listView.selectedIndex);
            // Opening a summary from the list records it in history before the view changes.
            this.addHistory();
            this.setState(3, true);
         }
      } else if(this.state == 4) {
         if(this.textView.mode == 1) {
            this.textView.onKeyPressed(53);
            return;
         }
      } else if(this.state == 5) {
         if(this.listView.focusOnHeader == 1) {
            this.listView.keyPressed(53);
            return;
         }

         // Opening a favorite goes through navigate with action 5. The reply shows it as state 4,
         // and back then returns here.
         this.pendingCustom = true;
         request = this.favorCollection.getContact(this.listView.selectedIndex);
         this.pendingRequest = request;
         request.basic = "news";
         args = new Object[3];
         if(this.isNetFavor) {
            args[0] = "2";
            args[1] = "5";
            args[2] = request;
         } else {
            args[0] = "1";
            args[1] = "5";
            args[2] = request;
         }

         this.midlet.navigate(this, 26, 1, args);
      } else if(this.state == 6) {
         // The answer comes back to onPointer with dialog id 0.
         this.display.gridPanel.confirm(this, "确定取消定制的频道？", "是", "否", 0);
      }

   }

   /**
    * Puts the current article at the front of history and trims the list to six entries. For
    * example, six entries plus a new one make seven, and the seventh (index 6) is removed. The
    * list is then written to the store.
    */
   private void addHistory() {
      System.out.println("加一条历史");
      ListItem entry = new ListItem();
      entry.title = this.current.toStation;
      entry.basic = this.current.trainNo;
      entry.extend = this.current.startTime;
      this.history.insertContact(entry, 0);
      if(this.history.size() > 6) {
         this.history.removeContact(6);
         System.out.println("删除一条");
      }

      this.midlet.store.write(this.midlet.parser.serialize(this.history), "newshistory");
   }

   public final void showMessage(int id, String text, int index) {
   }

   /**
    * Handles network replies by request id: 3110 is a feed, 3113 is full text, 3371 is a hot
    * update, and 4645 and 4646 are subscribe and unsubscribe results. Other ids are ignored.
    */
   public final void onDataReceived(InputStream stream, int requestId) {
      try {
         if(requestId == 3110) {
            if(this.loader.parseRssFeed(stream)) {
               this.newsCollection = this.loader.rssFeed;
               // An empty feed shows a no-result message and stays in the current state. A failed
               // parse returns silently.
               if(this.newsCollection != null && this.newsCollection.size() != 0) {
                  this.setState(2, true);
                  return;
               }

               this.display.listPanel.showMessage((String)null, AppResources.noResultMsg, 3);
               return;
            }

            return;
         }

         if(requestId == 3113) {
            this.summary = null;
            this.summary = ResponseParser.readStreamText(stream);
            if(this.summary == null) {
               this.display.listPanel.showMessage((String)null, AppResources.noResultMsg, 3);
               return;
            }

            this.setState(4, true);
            System.gc();
            return;
         }

         String response;
         if(requestId != 4645 && requestId != 4646) {
            if(requestId != 3371) {
               return;
            }

            if(stream != null) {
               this.midlet.updater.update(stream);
            }

            // Dropping the widget references makes loadItems fill the pages again, but only while
            // this screen is showing.
            if(this.midlet.currentScreen == this) {
               this.hotList = null;
               this.channelList = null;
               this.myNewsList = null;
               this.localFavor = null;
               this.netFavor = null;
               this.setState(-1, true);
               this.template.resetFocus();
            }

            this.display.listPanel.showMessage((String)null, "更新热点成功", 3);
            return;
         }

         if((response = ResponseParser.readStreamText(stream)) == null) {
            return;
         }

         // On success, resultMessage carries the new subscription list, which replaces "mynews";
         // on failure it is the error text to show.
         if(this.midlet.parser.parseResult(response)) {
            String channels = this.midlet.parser.resultMessage;
            this.midlet.store.write(channels, "mynews");
            if(requestId == 4645) {
               this.display.listPanel.showMessage((String)null, "定制成功！！！", 3);
            } else {
               this.display.listPanel.showMessage((String)null, "取消频道成功！！！", 3);
            }
         } else {
            this.display.listPanel.showMessage((String)null, this.midlet.parser.resultMessage, 3);
         }

         // My-news data is reloaded in both cases. After unsubscribing, the state 6 list is
         // rebuilt so the removed channel disappears.
         this.loadItems(1, true);
         if(requestId == 4646) {
            this.setState(6, true);
            return;
         }
      } catch (IOException e) {
         e.printStackTrace();
         return;
      } catch (WmlException e) {
         e.printStackTrace();
         // A parse exception is reported to the user; an I/O exception is only printed.
         this.display.listPanel.showMessage((String)null, AppResources.noResultMsg, 3);
      }

   }

   public final void onDialogDismissed(int id, String text, int index) {
   }

   /**
    * Draws the background and title bar, then the view for the state. Summaries opened from a list
    * also get the position indicator beside the title.
    */
   public final void paint(Graphics g) {
      Painter.fillBackground(g, ((Displayable)this.display).getWidth(), ((Displayable)this.display).getHeight());
      Painter.drawTitleBar(g, this.title, ((Displayable)this.display).getWidth(), this.display.getSoftKeyBarHeight());
      if(this.state == -1) {
         this.template.paint(g);
      } else if(this.state != 2 && this.state != 1 && this.state != 5 && this.state != 6) {
         if(this.state == 4) {
            if(this.textView != null) {
               this.textView.paint(g);
            }
         } else if(this.state == 3) {
            if(this.textView != null) {
               this.textView.paint(g);
            }

            if(this.previousState != -1) {
               this.paintPageIndicator(g);
            }
         }
      } else if(this.listView != null) {
         this.listView.paint(g);
      }

   }

   /**
    * Draws "(position/count)" after the title, with a left arrow when a previous article exists
    * and a right arrow when a next one does. For example, index 2 of 5 gives "(3/5)" with both
    * arrows.
    */
   private void paintPageIndicator(Graphics g) {
      Font font = GameCanvas.defaultFont;
      int titleWidth = font.stringWidth(this.title);
      g.setFont(font);
      g.setColor(0);
      int index = this.listView.selectedIndex;
      int count = this.newsCollection.size();
      String position = (new StringBuffer("(")).append(index + 1).append("/").append(count).append(")").toString();
      // The text starts 20 pixels past the title and is centred vertically in the bar; anchor 20
      // is Graphics.TOP | Graphics.LEFT.
      g.drawString(position, titleWidth + 20, (this.display.getSoftKeyBarHeight() - font.getHeight()) / 2, 20);
      if(index > 0) {
         Painter.drawArrow(g, titleWidth + 12, this.display.getSoftKeyBarHeight() / 2, 0);
      }

      if(index < count - 1) {
         // The right arrow sits 28 pixels past the start of the title gap plus the width of the
         // text, mirroring the left arrow at +12.
         Painter.drawArrow(g, titleWidth + font.stringWidth(position) + 28, this.display.getSoftKeyBarHeight() / 2, 1);
      }

   }

   public final void onPointerDragged(int x, int y) {
      if(this.state == -1) {
         this.template.onPointerDragged(x, y);
      }

      if(this.state != 2 && this.state != 1 && this.state != 5 && this.state != 6) {
         if((this.state == 4 || this.state == 3) && this.textView != null) {
            this.textView.onPointerDragged(x, y);
         }
      } else if(this.listView != null) {
         this.listView.pointerDragged(x, y);
      }

   }

   public final void onPointerPressed(int x, int y) {
      // Remembered so that the release is sent to the view that got the press, even if the press
      // changed the state.
      this.lastState = this.state;
      if(this.state != 2 && this.state != 1 && this.state != 5 && this.state != 6) {
         if(this.state == 4 || this.state == 3) {
            if(this.textView != null) {
               this.textView.onPointerPressed(x, y);
            }
         } else if(this.state == -1) {
            this.template.onPointerPressed(x, y);
         }
      } else if(this.listView != null) {
         this.listView.pointerPressed(x, y);
      }

      if(this.state != -1) {
         this.updateSoftKeys();
      }

   }

   public final void onPointerReleased(int x, int y) {
      if(this.lastState == -1) {
         this.template.onPointerReleased(x, y);
      } else if(this.lastState != 2 && this.lastState != 1 && this.lastState != 5 && this.lastState != 6) {
         if((this.lastState == 4 || this.lastState == 3) && this.textView != null) {
            this.textView.onPointerReleased(x, y);
         }
      } else if(this.listView != null) {
         this.listView.pointerReleased(x, y);
      }

   }

   /**
    * Repositions the template and both views using the display's current size, with the same
    * bounds as in init.
    */
   public final void onPause(int reason) {
      if(this.template != null) {
         this.template.layout2();
         this.template.computeLayout(this.template.pageIndex);
      }

      if(this.listView != null) {
         this.listView.setBounds(0, this.display.getSoftKeyBarHeight() + 2, ((Displayable)this.display).getWidth(), ((Displayable)this.display).getHeight() - this.display.getSoftKeyBarHeight() * 2 - 4);
      }

      if(this.textView != null) {
         this.textView.setBounds(0, this.display.getSoftKeyBarHeight() + 2, ((Displayable)this.display).getWidth(), ((Displayable)this.display).getHeight() - this.display.getSoftKeyBarHeight() * 2 - 4);
      }

   }

   /**
    * Fills the newly shown page if it was never filled, and switches the menu, for example to
    * clear history on page 4.
    */
   public final void onPageChanged(int page) {
      this.loadItems(page, false);
      this.updateMenu(this.template.pageIndex);
   }

   /**
    * Dispatches a template selection by the widget id in item.title. For hot news and favorites,
    * index -1 means the widget's header; any other index is a row.
    */
   public final void onItemSelected(ItemData item, int index) {
      if(item == null) {
         return;
      }

      if(item.title.equals("channels") && index >= 0) {
         this.currentChannel = this.channelsData.get(index);
         this.setState(1, true);
         return;
      }

      if(item.title.equals("mynews")) {
         // Subscribed news is read from the first channel only, matching loadItems.
         this.currentChannel = this.myNewsData.get(0);
         if(this.listView.focusOnHeader == 1) {
            this.listView.keyPressed(53);
            return;
         }

         if(this.currentChannel != null && index >= 0) {
            this.currentEntry = this.currentChannel.getItem(index);
            this.currentUrl = this.currentEntry.url;
            this.handleCommand(5072, (Object[])null);
            return;
         }
      } else if(item.title.equals("hotnews")) {
         if(this.hotCollection != null && this.hotCollection.size() > 0) {
            this.newsCollection = this.hotCollection;
            // index -1 opens the whole hot list instead of a single article
            if(index == -1) {
               this.firstLoad = false;
               this.setState(2, true);
               return;
            }

            // A single hot item shows its summary straight from the pages; firstLoad makes back
            // return there.
            this.firstLoad = true;
            this.current = this.newsCollection.getRoute(index);
            this.addHistory();
            this.setState(3, true);
            return;
         }
      } else {
         if(item.title.equals("myhistory")) {
            this.current = new TrainInfo();
            // History keeps the id in basic and the time in extend. The article is rebuilt from
            // them and its full text is requested again (3113).
            this.current.trainNo = this.history.getContact(index).basic;
            this.current.startTime = this.history.getContact(index).extend;
            this.current.toStation = this.history.getContact(index).title;
            this.midlet.network.request(this.current.trainNo, 3113);
            return;
         }

         if(item.title.equals("mylocfavor")) {
            this.isNetFavor = false;
            if(index == -1) {
               // The header opens the whole favorites list as state 5 and records which source it
               // came from.
               this.favorCollection = ((SelectList)item.owner).list;
               this.setState(5, true);
               return;
            }

            // A single favorite is requested through navigate with action 5; the reply comes back
            // to handleCommand 4655.
            ListItem request = ((SelectList)item.owner).list.getContact(index);
            this.pendingRequest = request;
            request.basic = "news";
            Object[] args = new Object[]{"1", "5", request};
            this.midlet.navigate(this, 26, 1, args);
            return;
         }

         if(item.title.equals("mynetfavor")) {
            this.isNetFavor = true;
            if(index == -1) {
               this.favorCollection = ((SelectList)item.owner).list;
               this.setState(5, true);
               return;
            }

            ListItem request = ((SelectList)item.owner).list.getContact(index);
            this.pendingRequest = request;
            request.basic = "news";
            Object[] args = new Object[]{"2", "5", request};
            this.midlet.navigate(this, 26, 1, args);
         }
      }

   }

   /**
    * Sets the centre label from focus. "打开" (open) shows when a link or header has focus;
    * otherwise the label is the state's main action, or none for full text.
    */
   private void updateSoftKeys() {
      if(this.state == 3) {
         if(this.textView != null && this.textView.mode == 1) {
            this.display.commandBar.setCenterLabel("打开");
         } else {
            this.display.commandBar.setCenterLabel("查看全文");
         }
      } else if(this.state == 2) {
         if(this.listView != null && this.listView.focusOnHeader == 1) {
            this.display.commandBar.setCenterLabel("打开");
         } else {
            this.display.commandBar.setCenterLabel("查看摘要");
         }
      } else if(this.state == 4) {
         if(this.textView != null && this.textView.mode == 1) {
            this.display.commandBar.setCenterLabel("打开");
         } else {
            this.display.commandBar.setCenterLabel((String)null);
         }
      } else if(this.state == 6) {
         this.display.commandBar.setCenterLabel("取消定制");
      }

   }

   /**
    * Drops the lists, views and parser reference before leaving for the main menu or going back.
    */
   private void release() {
      this.listView = null;
      this.textView = null;
      this.loader = null;
      if(this.newsCollection != null) {
         this.newsCollection.clear();
      }

      this.newsCollection = null;
      this.current = null;
      if(this.lineItems != null) {
         this.lineItems.removeAllElements();
         this.lineItems = null;
      }

      this.channelsData = null;
      this.items = null;
      this.currentChannel = null;
      System.gc();
   }

   public final void onKeyReleased(int keyCode) {
   }

   public final void onPointer(int choice, int dialogId) {
      // confirmed unsubscribing from the selected channel
      if(dialogId == 0 && choice == 1 && this.listView.selectedIndex > -1) {
         int index = this.listView.selectedIndex;
         ChannelEntry entry = this.currentChannel.getItem(index);
         String path = AppResources.customizeNewsPath;
         // mode=1 unsubscribes, where 6510 uses mode=0 to subscribe; the entry id is formed the
         // same way. The reply (4646) rebuilds the state 6 list.
         String url = (new StringBuffer(String.valueOf(path))).append("?mode=1").toString();
         url = (new StringBuffer(String.valueOf(url))).append("&id=").append(MD5.md5(entry.url).substring(0, 5).toLowerCase()).toString();
         this.midlet.network.request(url, 4646);
      }

   }
}
