/*
 * Shows a user's order list for one product, one page at a time, and an order's detail in a
 * browser view, switching between the two through mode. setParams must come before initView,
 * because initView maps the product to a store key and parses the stored page into pageData.
 * setMode sets the title, rebuilds the list rows or loads the detail, and recomputes the soft-key
 * menu. Paging and cancel-order commands send requests; replies of type 4150 come back through
 * onDataReceived and replace pageData. Key and pointer events go to whichever view matches the
 * current mode.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// 订单管理类
public final class OrderScreen implements ScreenListener {

    /**
     * Only the MIDlet and its canvas are kept here; the views and data are created later, in
     * initView.
     */
    public OrderScreen(Eu169MIDlet m) {
        midlet = m;
        canvas = midlet.canvas;
    }

    // 初始化界面
    public final void initView() {
        // Paging starts at page 1 whatever the stored data holds; handleCommand moves it up or
        // down before each request.
        page = 1;

        // 初始化列表视图
        listView = new MenuList(canvas, 0, canvas.getSoftKeyBarHeight() + 1,
                canvas.getWidth(), canvas.getHeight()
                        - canvas.getSoftKeyBarHeight() * 2 - 2);

        // 初始化详情视图
        detailView = new BrowserView(canvas, 0, canvas.getSoftKeyBarHeight()
                + 1, canvas.getWidth(), canvas.getHeight()
                - canvas.getSoftKeyBarHeight() * 2 - 2);

        // If product is anything but "hotel" or "line", the key is empty and loadOrders returns
        // null, so the list starts with no data.
        String key = mapProduct(product);
        pageData = loadOrders(key);
    }

    /**
     * Returns "myhotelorder" for "hotel", "mylineorder" for "line", and the empty string
     * otherwise. setParams stores "" rather than null, so the equals calls always have a string to
     * work on.
     */
    private static String mapProduct(String product) {
        String key = "";

        if (product.equals("hotel")) {
            key = "myhotelorder";
        } else if (product.equals("line")) {
            key = "mylineorder";
        }

        return key;
    }

    private ContactList loadOrders(String key) {
        if (key == null || key.length() <= 0)
            return null;

        ContactList l = null;
        // The page is looked up in the store under the key. Null is returned when nothing is
        // stored, when parsing reports failure, or when parsing throws; exceptions are only
        // printed.
        String path = midlet.store.get(key);
        try {

            if (path != null) {
                if (midlet.parser.parse(path))
                    l = midlet.parser.listPage;
            }
        } catch (WmlException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return l;
    }

    // 释放内存
    private void release() {
        // Drops the list data, rows, selection and both views before the screen is left; within
        // this class it is called only from the cancel command.
        if (pageData != null) {
            pageData.clear();
            pageData = null;
        }

        if (rowList != null) {
            rowList.removeAllElements();
            rowList = null;
        }

        selected = null;

        detailView = null;
        listView = null;

        System.gc();
    }

    // 支持传入内容
    public final void setParams(Object[] params) {
        // Exactly one parameter is taken as the product name. Any other count, or null, sets the
        // empty product, which gives no product word in the title and no stored list.
        if (params != null && params.length == 1) {
            product = (String) params[0];
        } else {
            product = "";
        }
    }

    // 设置当前显示状态
    public final void setMode(int s, boolean refresh) {
        mode = s;
        switch (mode) {
        case DISPLAY_MENU:
            title = "　　订单中心";
            break;
        case DISPLAY_RESULT: {
            title = "　　";
            // Only "line" and "hotel" add a product word; other values leave just "订单列表".
            if (product.equals("line")) {
                title += "线路";
            } else if (product.equals("hotel")) {
                title += "酒店";
            }

            title += "订单列表";
            if (pageData != null) {
                // pageData's selectedIndex serves as the current page number and maxItems as the
                // page count; for example, 2 and 5 give " (2/5)页".
                int page = pageData.selectedIndex;
                int maxPage = pageData.maxItems;

                title += " (" + page + "/" + Integer.toString(maxPage) + ")页";
            }

            // refresh is false when returning from detail, so the existing rows and list position
            // are kept.
            if (refresh) {
                refreshRows();
            }
        }
            break;

        case DISPLAY_DETAIL:
            title = "　　订单详情";

            if (refresh) {
                // selectItem gives the detail view the order's URL before switching to this mode.
                detailView.load();
            }
            break;
        }

        // 根据具体情况生成菜单栏
        updateButtons();

        canvas.repaint();
    }

    /**
     * Rebuilds rowList from scratch. Each row is the item's title and basic text joined by ";",
     * and the list view is pointed at the new vector and reset. Outside result mode, or with no
     * data, the list becomes empty.
     */
    private void refreshRows() {
        if (rowList != null) {
            rowList.removeAllElements();
        }
        rowList = null;
        rowList = new Vector();

        if (mode == DISPLAY_RESULT && pageData != null && pageData.size() > 0) {
            for (int i = 0; i < pageData.size(); ++i) {
                ListItem ii = pageData.getContact(i);

                String s = ii.title + ";" + ii.basic;
                rowList.addElement(s);
            }
        }

        listView.items = rowList;
        listView.reset();
    }

    // 生成软按钮栏的按钮列表
    private void updateButtons() {
        // The menu depends on mode; in DISPLAY_MENU nothing here changes, so the previous menu
        // stays.
        switch (mode) {
        case DISPLAY_RESULT:
            menuItems = null;
            menuItems = midlet.menus.cancelOrderMenu;

            canvas.menu.items = menuItems;
            // All three entries are disabled first, and only the paging entries can then be
            // re-enabled, from the page field. With page 1 of 3 only 5074 is enabled; with page 3
            // of 3 only 5076 is.
            canvas.menu.setDisabled(5058, true);
            canvas.menu.setDisabled(5074, true);
            canvas.menu.setDisabled(5076, true);

            if (page > 1) {
                canvas.menu.setDisabled(5076, false);
            }

            if (pageData != null && pageData.maxItems > 1) {
                if (page < pageData.maxItems) {
                    canvas.menu.setDisabled(5074, false);
                }
            }

            canvas.commandBar.setCenterLabel("打开");
            break;

        case DISPLAY_DETAIL:
            menuItems = null;
            menuItems = midlet.menus.orderCancelMenu;

            canvas.menu.items = menuItems;
            canvas.menu.setDisabled(5058, true);

            canvas.commandBar.setCenterLabel((String) null);
            break;
        }
    }

    // 菜单命令事件处理过程
    public final int handleCommand(int command, Object[] params) {
        switch (command) {
        case 5058:
            // Takes the row under the list cursor, appends its encoded id to the cancel path, and
            // sends the request with flag 3064.
            if (mode == DISPLAY_RESULT && pageData != null) {
                int index = listView.selectedIndex;

                ListItem ii = pageData.getContact(index);

                url = AppResources.cancelHotelOrderPath;
                url += "?id=" + StringUtil.encode(ii.id);

                midlet.network.request(url, 3064);
            }
            break;

        case 5009:
            midlet.showText(this, AppResources.promotionText);
            break;

        case 5074:// 下页
            // The page counter is advanced before the request is sent, so the buttons use the new
            // number once the reply redraws the screen; for example, page 2 of 5 requests page=3.
            if (pageData != null && pageData.maxItems > 0 && page > 0
                    && page < pageData.maxItems) {
                page = page + 1;
                url = AppResources.getOrderPath;
                url += "?user=" + StringUtil.encode(midlet.user.username);
                url += "&product=" + StringUtil.encode(product);
                url += "&page=" + page;

                midlet.network.request(url, 4150);
            }
            break;

        case 5076:// 上页
            // Mirrors the next-page case; on page 1, or with a single page, nothing is sent.
            if (pageData != null && pageData.maxItems > 1 && page > 1) {
                page = page - 1;
                url = AppResources.getOrderPath;
                url += "?user=" + StringUtil.encode(midlet.user.username);
                url += "&product=" + StringUtil.encode(product);
                url += "&page=" + page;

                midlet.network.request(url, 4150);
            }
            break;

        case 4007:// 取消

            // Leaves the screen only when the MIDlet's recorded screen and argument match this
            // screen and its current mode. Otherwise cancel steps back from detail to the list
            // without rebuilding the rows.
            if (this.getScreenId() == midlet.screenId
                    && mode == midlet.screenArg) {
                release();

                midlet.goBack();
            } else {
                if (mode == DISPLAY_DETAIL) {
                    // 显示订单列表
                    setMode(DISPLAY_RESULT, false);
                }

                System.gc();
            }
            break;

        case 4017:// 中断联网
            // After the load is halted, the menu is recomputed so the paging entries match the
            // page state.
            midlet.network.cancel();
            updateButtons();
            break;
        }
        return 0;
    }

    public final void onKeyPressed(int keyCode) {
        // Both the mapped game action and the raw digit keys 2, 4, 5, 6 and 8 are accepted, so the
        // keypad works without a joystick.
        int nAct = canvas.mapKeyCode(keyCode);

        if ((nAct == Canvas.FIRE) || (keyCode == '5')) {
            selectItem();
        } else if ((nAct == Canvas.UP) || (keyCode == '2')
                || (nAct == Canvas.DOWN) || (keyCode == '8')) {
            if (mode == DISPLAY_RESULT) {
                if (listView != null) {
                    listView.onKey(keyCode);
                }
            } else if (mode == DISPLAY_DETAIL) {
                if (detailView != null) {
                    detailView.handleKey(keyCode);
                }
            }
        } else if ((nAct == Canvas.LEFT) || (keyCode == '4')) {
            // In list mode, left and right page through the results via the same commands as the
            // menu; in detail mode they go to the browser view.
            if (mode == DISPLAY_RESULT) {
                handleCommand(5076, null);
            } else if (mode == DISPLAY_DETAIL) {
                if (detailView != null) {
                    detailView.handleKey(keyCode);
                }
            }
        } else if ((nAct == Canvas.RIGHT) || (keyCode == '6')) {
            if (mode == DISPLAY_RESULT) {
                handleCommand(5074, null);
            } else if (mode == DISPLAY_DETAIL) {
                if (detailView != null) {
                    detailView.handleKey(keyCode);
                }
            }
        }

        canvas.repaint();
    }

    private void selectItem() {
        // Needs at least one row. The cursor index is used directly in pageData, whose order
        // matches the rows because refreshRows builds them in the same order.
        if (mode == DISPLAY_RESULT && listView != null
                && listView.items.size() > 0) {
            int index = listView.selectedIndex;

            selected = pageData.getContact(index);
            detailView.setUrl(selected.extend);
            setMode(DISPLAY_DETAIL, true);
        }
    }

    public final void onDataReceived(InputStream input, int type) {
        try {
            switch (type) {
            case 4150:// 订单列表
                // Only a successful parse replaces pageData and redraws the list. A failed parse
                // or an exception leaves the previous page in place, and exceptions are only
                // printed.
                if (midlet.parser.parseListPage(input)) {
                    pageData = midlet.parser.listPage;
                    setMode(DISPLAY_RESULT, true);
                }
                break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (WmlException ex) {
            ex.printStackTrace();
        }
    }

    public final void showMessage(int type, String message, int param) {
        // 不处理
    }

    public final void onDialogDismissed(int type, String message, int param) {
        // 不处理
    }

    // 绘制过程
    public final void paint(Graphics g) {
        // 填充背景
        Painter.fillBackground(g, canvas.getWidth(), canvas.getHeight());

        // 绘制标题栏
        Painter.drawTitleBar(g, title, canvas.getWidth(),
                canvas.getSoftKeyBarHeight());

        if (mode == DISPLAY_RESULT) {
            if (listView != null) {
                listView.paint(g);
            }
        } else if (mode == DISPLAY_DETAIL) {
            if (detailView != null) {
                detailView.paint(g);
            }
        }
    }

    // 按键处理过程
    public final void onKeyReleased(int keyCode) {
    }

    public final void onPointerDragged(int x, int y) {
        if (mode == DISPLAY_RESULT) {
            if (listView != null) {
                listView.dragAt(x, y);
            }
        } else if (mode == DISPLAY_DETAIL) {
            if (detailView != null) {
                detailView.pointerDragged(x, y);
            }
        }
    }

    public final void onPointerPressed(int x, int y) {
        if (mode == DISPLAY_RESULT) {
            if (listView != null) {
                listView.pressAt(x, y);
            }
        } else if (mode == DISPLAY_DETAIL) {
            if (detailView != null) {
                detailView.pointerPressed(x, y);
            }
        }
    }

    public final void onPointerReleased(int x, int y) {
        if (mode == DISPLAY_RESULT) {
            if (listView != null) {
                listView.releaseAt(x, y);
            }
        } else if (mode == DISPLAY_DETAIL) {
            if (detailView != null) {
                if (detailView.pointerReleased(x, y)) {
                    selectItem();
                }
            }
        }
    }

    /**
     * Recomputes both views' bounds from the current canvas size, using the same rectangle as
     * initView.
     */
    public final void onPause(int px) {
        if (listView != null) {
            listView.setBounds(0, canvas.getSoftKeyBarHeight() + 1,
                    canvas.getWidth(), canvas.getHeight()
                            - canvas.getSoftKeyBarHeight() * 2 - 2);
        }

        if (detailView != null) {
            detailView.setBounds(0, canvas.getSoftKeyBarHeight() + 1,
                    canvas.getWidth(), canvas.getHeight()
                            - canvas.getSoftKeyBarHeight() * 2 - 2);
        }
    }

    public final void onHide() {
    }

    public final int getScreenId() {
        // Fixed at 22 and also compared with midlet.screenId in the cancel command.
        return 22;
    }

    private Eu169MIDlet midlet;
    private GameCanvas canvas;
    private String url;

    private String product;

    /**
     * Page number used in paging requests and in enabling the paging entries; initView starts it
     * at 1.
     */
    private int page;// 页数

    private static final int DISPLAY_MENU = 1;// 选择菜单
    private static final int DISPLAY_RESULT = 2;// 显示列表
    private static final int DISPLAY_DETAIL = 3;// 显示细节

    /**
     * Set by setMode to one of the three DISPLAY constants. It chooses which view is painted and
     * receives input, and it is compared with midlet.screenArg on cancel.
     */
    private int mode;

    private String title;

    private TreeItem[] menuItems;

    private MenuList listView;
    private BrowserView detailView;
    private ListItem selected;

    // 查询结果保存
    private ContactList pageData;
    private Vector rowList;
}
