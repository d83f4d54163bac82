/*
 * Runs the home screen. It handles events from the canvas, the menu and the pointer, and paints
 * the title bar and a GameScreen panel built from a template. start builds the panel once, enters
 * state 0 and, if the favorite store is missing, asks the network for it. The reply comes back to
 * onDataReceived under the same request id. handleCommand maps command codes to MIDlet actions.
 * When a screen it opened returns, it reads the result from midlet.args and saves a location or
 * phone model. Input and painting go to the panel only while state is 0.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class MainController implements ScreenListener, MenuListener, PointerListener {
   private Eu169MIDlet midlet;
   private GameCanvas canvas;
   private MenuRegistry strings;
   private GameScreen mainPanel = null;
   /**
    * Only state 0 has behaviour. Key, pointer and paint calls reach mainPanel only in that state.
    */
   private int state;

   public MainController(Eu169MIDlet midlet) {
      this.midlet = midlet;
      this.canvas = midlet.canvas;
      this.strings = midlet.menus;
      this.midlet.showCanvas(this.canvas);
   }

   /**
    * The panel is created once, so later calls reuse it and keep its loaded template.
    */
   public final void start() {
      if (this.mainPanel == null) {
         this.mainPanel = new GameScreen(this.canvas, this.midlet, this);
      }

      this.changeState(0);
      this.syncFavorite();
   }

   /**
    * Runs only while no "mynetfavorite" store exists. The request id 3371 is the one
    * onDataReceived checks before passing the stream to the updater.
    */
   private void syncFavorite() {
      if (!this.midlet.store.storeExists("mynetfavorite")) {
         String url2 = (new StringBuffer(String.valueOf(AppResources.updateHotPath))).append("?force=1").append("&product=favorite").toString();
         this.midlet.network.request(url2, 3371);
      }
   }

   /**
    * State 0 loads the home template only when no "home" item exists yet, so re-entering the state
    * does not reload it or reset the grid.
    */
   private void changeState(int st) {
      this.state = st;
      ItemData nodeItemData;
      switch(st) {
      case 0:
         if (this.mainPanel.findById("home") == null) {
            this.canvas.commandBar.setCommands(this.strings.optionsCommand, "打开", this.strings.exitCommand);
            this.mainPanel.loadContent("/res/template/home.xml");
            nodeItemData = this.mainPanel.findById("home");
            ((ImageGrid)nodeItemData.owner).setSource("/res/app.png", 54, 50);
            ((ImageGrid)nodeItemData.owner).layout();
            this.mainPanel.computeLayout(this.mainPanel.pageIndex);
         }
         break;
      default:
         break;
      }

      // Runs for every state, so the menu items and command bar are always reset at the end.
      this.updateCommands();
      ((Canvas)this.canvas).repaint();
   }

   public final void updateCommands() {
      this.canvas.menu.items = this.strings.optionsMenu;
      this.canvas.commandBar.setCommands(this.strings.optionsCommand, "打开", this.strings.exitCommand);
   }

   public final void onHide() {
   }

   /**
    * Always returns 0. Code 4007 asks to exit only in state 0. Unlisted codes do nothing.
    */
   public final int handleCommand(int code, Object[] values) {
      Object schemeName;
      if (code == 4007) {
         if (this.state == 0) {
            this.midlet.confirmExit();
         }
      } else if (code != 4655) {
         if (code == 6023) {
            // The middle value, "4720" or "4721", comes back later in midlet.args[1] as the onceid
            // that decides what the result is saved as.
            schemeName = new Object[]{"1", "4720", "1"};
            this.midlet.navigate(this, 25, 1, (Object[])schemeName);
         } else if (code == 6024) {
            schemeName = new Object[]{"1", "4721", "2"};
            this.midlet.navigate(this, 25, 1, (Object[])schemeName);
         } else if (code == 4017) {
            this.midlet.network.cancel();
         } else if (code == 5006) {
            this.midlet.store.write("", "autologin");
            this.midlet.showLogin();
         } else if (code == 5005) {
            try {
               ((MIDlet)this.midlet).platformRequest(AppResources.wapBaseUrl);
            } catch (ConnectionNotFoundException ex) {
               ex.printStackTrace();
            }
         } else if (code == 5007) {
            this.midlet.store.deleteCacheStores();
            this.canvas.listPanel.showMessage((String)null, "缓存已清空！", 3);
         } else if (code == 5009) {
            this.midlet.showText(this, AppResources.promotionText);
         } else if (code == 5011) {
            this.midlet.openHelp(this, this.getScreenId());
         } else if (code == 5013) {
            this.midlet.showIntro();
         } else if (code == 5002) {
            this.midlet.showApnForm(this);
         } else if (code == 4015) {
            this.midlet.showCanvas(this.canvas);
         } else if (code == 5010) {
            this.canvas.gridPanel.confirm(this, AppResources.disclaimerText, "确定", "返回", 5);
         }
      } else {
         // Code 4655 re-applies the current state, then reads midlet.args. Element 0 is the
         // command, element 1 the onceid and element 2 an ElementList whose first pair is the
         // choice. Non-numeric strings in the first two elements make Integer.parseInt throw
         // NumberFormatException.
         this.changeState(this.state);
         if (this.midlet.args == null) {
            return 0;
         }

         int cmd = Integer.parseInt(this.midlet.args[0].toString());
         if (cmd == 25) {
            if (this.midlet.args.length < 3) {
               return 0;
            }

            int onceid = Integer.parseInt(this.midlet.args[1].toString());
            ElementList data = (ElementList)this.midlet.args[2];
            // An empty or missing list, or a first pair with a null key or value, saves nothing.
            if (data == null || data.size() <= 0) {
               return 0;
            }

            if (onceid == 4720) {
               StringPair item = data.get(0);
               if (item.value == null || item.key == null) {
                  return 0;
               }

               this.midlet.location = item;
               // Saved as value, colon, key. For example, value "v" and key "k" store "v:k" under
               // "locid". The model branch below uses the same format under "modelid".
               this.midlet.store.write((new StringBuffer(String.valueOf(item.value))).append(":").append(item.key).toString(), "locid");
               this.canvas.listPanel.showMessage((String)null, "设置成功", 3);
            } else if (onceid == 4721) {
               StringPair item = data.get(0);
               if (item.value == null || item.key == null) {
                  return 0;
               }

               this.midlet.phoneModel = item;
               this.midlet.store.write((new StringBuffer(String.valueOf(item.value))).append(":").append(item.key).toString(), "modelid");
               this.canvas.listPanel.showMessage((String)null, "设置成功", 3);
            }
         }
      }

      return 0;
   }

   public final int getScreenId() {
      return 2;
   }

   public final void onKeyPressed(int keyCode) {
      if (this.state == 0) {
         this.mainPanel.onKey(keyCode);
      }

   }

   public final void showMessage(int id, String text, int type) {
   }

   /**
    * Only the reply to the favorite request from syncFavorite is handled; other ids are ignored.
    */
   public final void onDataReceived(InputStream stream, int id) {
      if (id == 3371) {
         this.midlet.updater.update(stream);
         this.midlet.canvas.listPanel.showMessage((String)null, "成功更新收藏！", 3);
      }

   }

   public final void onDialogDismissed(int dlgId, String text, int btn) {
   }

   /**
    * Background and title bar are drawn first so that the panel paints over them.
    */
   public final void paint(Graphics g) {
      Painter.fillBackground(g, ((Displayable)this.canvas).getWidth(), ((Displayable)this.canvas).getHeight());
      Painter.drawTitleBar(g, AppResources.appName, ((Displayable)this.canvas).getWidth(), this.canvas.getSoftKeyBarHeight());
      if (this.state == 0) {
         this.mainPanel.paint(g);
      }

   }

   /**
    * The pointer handlers repaint in every state, even when the panel gets no event.
    */
   public final void onPointerDragged(int x, int y) {
      if (this.state == 0) {
         this.mainPanel.onPointerDragged(x, y);
      }

      ((Canvas)this.canvas).repaint();
   }

   public final void onPointerPressed(int x, int y) {
      if (this.state == 0) {
         this.mainPanel.onPointerPressed(x, y);
      }

      ((Canvas)this.canvas).repaint();
   }

   public final void onPointerReleased(int x, int y) {
      if (this.state == 0) {
         this.mainPanel.onPointerReleased(x, y);
      }

      ((Canvas)this.canvas).repaint();
   }

   /**
    * Lays out the panel again and recomputes the current page, so it is ready after a pause.
    */
   public final void onPause(int reason) {
      if (this.mainPanel != null) {
         this.mainPanel.layout2();
         this.mainPanel.computeLayout(this.mainPanel.pageIndex);
      }

   }

   /**
    * A null item is ignored. The "search" item opens navigation target 24. On the "home" grid,
    * indexes 0 to 12 each open one screen. Other titles and indexes do nothing.
    */
   public final void onItemSelected(ItemData item, int index) {
      if (item != null) {
         if (!item.title.equals("search")) {
            if (item.title.equals("home")) {
               switch (index) {
               case 0:
                  this.midlet.showProfile();
                  return;
               case 1:
                  this.midlet.showSceneList();
                  return;
               case 2:
                  this.midlet.showYouji();
                  return;
               case 3:
                  this.midlet.showLineSearch();
                  return;
               case 4:
                  this.midlet.showHotel();
                  return;
               case 5:
                  this.midlet.showContentScreen();
                  return;
               case 6:
                  this.midlet.showTrainScreen();
                  return;
               case 7:
                  this.midlet.showBusRoute();
                  return;
               case 8:
                  this.midlet.showWeather();
                  return;
               case 9:
                  this.midlet.showDownloadPage();
                  return;
               case 10:
                  this.midlet.showNews();
                  return;
               case 11:
                  this.midlet.showSettings();
                  return;
               case 12:
                  this.midlet.showService();
                  return;
               default:
                  return;
               }
            }
         } else {
            Object[] parameters = new Object[]{AppResources.thirdPartySearchUrl};
            this.midlet.navigate(this, 24, 1, parameters);
         }
      }

   }

   public final void onPointer(int x, int y) {
   }

   public final void onPageChanged(int keyCode) {
   }

   public final void onKeyReleased(int keyCode) {
   }
}
