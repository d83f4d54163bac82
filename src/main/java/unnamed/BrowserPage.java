/*
 * Runs a browser screen: page requests go out through a NetworkCallbacks loader, and each page
 * text that comes back is shown in a new BrowserView. A back/forward history holds at most five of
 * these views. Results arrive through onDataReceived and showMessage, where request id 4700 marks
 * a page and 4701 an image. Once a page is shown, its images are fetched one at a time from index
 * 0. The mode field decides where keys, pointer events and painting go: to the two-widget form in
 * pageView for MODE_MAIN, or to the page for MODE_BROWEER. init creates pageView and history,
 * which setMode and onDataReceived rely on.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class BrowserPage implements
        ScreenListener, PointerListener {

    private Font font;
    private String currentUrl;
    /**
     * Search mode appends the first midlet argument to this prefix as it stands, with no encoding,
     * to form the request URL.
     */
    private String searchUrl = "http://wap.baidu.com/s?ssid=0&from=973a&bd_page_type=0&word=";
    /**
     * One of the three MODE_ constants; onKeyPressed, the pointer handlers and paint route to a
     * view only in MODE_MAIN or MODE_BROWEER.
     */
    private int mode = MODE_MAIN;
    private Eu169MIDlet midlet;
    private GameCanvas canvas;
    /**
     * Main-mode view; created in init and given formContainer's widgets when setMode(MODE_MAIN,
     * true) runs.
     */
    private MenuView pageView;
    /**
     * Current page view; replaced on every page text or error card, and swapped for stored views
     * by goBack and goForward.
     */
    private BrowserView page;
    private SegmentList formContainer;
    private NetworkCallbacks loader;
    private String title;
    /**
     * Index into history of the page on screen; entries above it are forward pages, which
     * pushHistory discards.
     */
    private int historyIndex;
    private TreeItem[] items;
    /**
     * Index of the image item being fetched; loadNextImage moves it past items that already have
     * an icon, and the progress text shows it plus one.
     */
    private int loadingCount;
    /**
     * Holds Object[] {BrowserView, URL, title} entries; clearState leaves it null, after which
     * onDataReceived shows no page.
     */
    private Vector history;
    /**
     * Set to 1 while a page that is not stored in history is shown, such as the error card. goBack
     * then restores the newest stored entry instead of stepping historyIndex back; onDataReceived
     * clears it.
     */
    private int redirectFlag;
    private static final int MODE_MAIN = 0;
    private static final int MODE_BROWEER = 1;
    private static final int MODE_SEARCH = 2;

    public BrowserPage(Eu169MIDlet em) {
        mode = MODE_MAIN;
        searchUrl = "http://wap.baidu.com/s?ssid=0&from=973a&bd_page_type=0&word=";
        loadingCount = 0;
        midlet = em;
        canvas = midlet.canvas;
        font = GameCanvas.defaultFont;
        loader = new NetworkCallbacks(midlet);
    }

    public final void init() {
        history = new Vector();
        // The content area starts below a top bar one pixel taller than the softkey bar and leaves
        // room for a bottom bar. For a 320-pixel canvas with a 30-pixel bar it starts at y 31 and
        // is 320 - 60 - 2 = 258 high; every BrowserView uses the same bounds.
        pageView = new MenuView(canvas, 0, canvas.getSoftKeyBarHeight() + 1,
                canvas.getWidth(), (canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2) - 2);
        title = "\u6D4F\u89C8\u5668";
    }

    /**
     * Drops history, the form and both views before the screen is left; pageView stays null until
     * init runs again.
     */
    private void clearState() {
        if (history != null) {
            history.removeAllElements();
        }
        history = null;
        if (formContainer != null) {
            formContainer.clear();
            formContainer = null;
        }
        pageView = null;
        items = null;
        page = null;
        if (history != null) {
            history.removeAllElements();
            history = null;
        }
        System.gc();
    }

    /**
     * Switches mode and starts any load the mode needs, then rebuilds the menu state and repaints.
     * force is read only in MODE_MAIN, where it rebuilds the form and lays it out again.
     */
    public final void setMode(int newMode, boolean force) {
        System.gc();
        mode = newMode;
        switch (mode) {
            case MODE_MAIN: {
                title = AppResources.browserTitle;
                if (force) {
                    buildForm();
                    pageView.items = formContainer;
                    pageView.layout();
                }
                break;
            }
            case MODE_BROWEER: {
                // A request starts only once the midlet is initialized, and only if the single
                // argument differs from currentUrl. No argument counts as the empty string, which
                // equals a null or empty currentUrl, so nothing loads.
                if (midlet.initialized) {
                    String tmp;
                    if ((midlet.args != null)
                            && (midlet.args.length == 1)) {
                        tmp = (String) midlet.args[0];
                    } else {
                        tmp = "";
                    }
                    if (currentUrl == null) {
                        currentUrl = "";
                    }
                    if ((tmp != null)
                            && !tmp.equals(currentUrl)) {
                        currentUrl = tmp;
                        if (!currentUrl.startsWith("http://")) {
                            currentUrl = (new StringBuffer("http://")).append(currentUrl).toString();
                        }
                        loader.startRequest(currentUrl, 4700);
                    }
                }
                break;
            }
            case MODE_SEARCH: {
                title = AppResources.browserTitle;
                // Reads midlet.args[0] with no length check, so this mode needs at least one
                // argument.
                String keyword = midlet.args[0].toString();
                currentUrl = searchUrl + keyword;
                loader.startRequest(currentUrl, 4700);
                break;
            }
            default: {
                break;
            }
        }
        updateCommands();
        ((Canvas) canvas).repaint();
    }

    /**
     * Builds the main form from two widgets: a label at (8, 6) sized to its text plus two pixels,
     * and a 40-pixel-high input at (10, 30) whose width is the canvas width minus 18.
     */
    private void buildForm() {
        formContainer = null;
        formContainer = new SegmentList();
        Widget widget;
        String kword;
        kword = "\u8F93\u5165\u5185\u5BB9" + '*';
        (widget = new Widget(8, 6, font.stringWidth(kword) + 2, 20)).setOffset(0x1b1b1b, 0x1b1b1b);
        widget.setLabel(2, kword);
        formContainer.add(widget);
        kword = "\u70B9\u51FB\u8F93\u5165";
        (widget = new Widget(10, 30, canvas.getWidth() - 12 - 6, 40)).setOffset(0x1b1b1b, 0x1b1b1b);
        widget.setLabel(3, kword);
        formContainer.add(widget);
    }

    /**
     * Every mode gets the same wap menu. Command 5074 (goForward) is enabled only when
     * historyIndex is below the last entry, and 5076 (goBack) only when it is above 0; with three
     * entries and historyIndex 1, both are enabled.
     */
    private void updateCommands() {
        canvas.commandBar.setCommands(midlet.menus.optionsCommand, null, midlet.menus.backCommand);
        items = null;
        switch (mode) {
            case MODE_MAIN:
            case MODE_BROWEER:
            case MODE_SEARCH: {
                items = midlet.menus.wapMenu;
                canvas.menu.items = items;
                canvas.menu.setDisabled(5074, true);
                canvas.menu.setDisabled(5076, true);
                if (history != null) {
                    if (historyIndex < history.size() - 1) {
                        canvas.menu.setDisabled(5074, false);
                    }
                    if (historyIndex > 0) {
                        canvas.menu.setDisabled(5076, false);
                    }
                }
                canvas.commandBar.setCenterLabel((String) null);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Re-applies the forward and back enabling of updateCommands without replacing the menu items.
     */
    public final void onHide() {
        canvas.menu.setDisabled(5074, true);
        canvas.menu.setDisabled(5076, true);
        if (history != null) {
            if (historyIndex < history.size() - 1) {
                canvas.menu.setDisabled(5074, false);
            }
            if (historyIndex > 0) {
                canvas.menu.setDisabled(5076, false);
            }
        }
        canvas.commandBar.setCenterLabel((String) null);
    }

    /**
     * Always returns 0. Command 4500 carries text typed into the InputForm opened by
     * activateSelected and stores it as the selected item's duration.
     */
    public final int handleCommand(int command, Object[] param) {
        switch (command) {
            case 4007: {
                // When the command bar is not stacking, back steps through history and redisplays
                // the page. If no earlier page exists, the screen clears itself and hands control
                // back to the midlet. When the bar is stacking, the command acts as 4017.
                if ((mode == MODE_BROWEER)
                        && !canvas.commandBar.stacking) {
                    if (goBack()) {
                        setMode(MODE_BROWEER, false);
                    } else {
                        clearState();
                        midlet.goBack();
                    }
                } else if (mode == MODE_BROWEER) {
                    handleCommand(4017, null);
                }
                System.gc();
                break;
            }
            case 4015: {
                // Re-shows the canvas and resets the page to the content area; page must be
                // non-null here.
                midlet.showCanvas(canvas);
                page.setBounds(0, canvas.getSoftKeyBarHeight() + 1,
                        canvas.getWidth(), (canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2) - 2);
                break;
            }
            case 4017: {
                loader.cancel();
                // A positive loadingCount means images were still arriving, so the page is laid
                // out with what it has and the counter is restarted.
                if (loadingCount > 0) {
                    page.layout();
                    loadingCount = 0;
                }
                break;
            }
            case 4500: {
                midlet.showCanvas(canvas);
                TrainInfo2 item = page.getSelectedItem();
                item.duration = (String) param[0];
                ((Canvas) canvas).repaint();
                break;
            }
            case 5025: {
                clearState();
                midlet.showMainMenu();
                break;
            }
            case 5074: {
                goForward();
                break;
            }
            case 5076: {
                goBack();
                break;
            }
            case 6515: {
                // Loads a fixed start page; activateSelected sends this command for row 1 of the
                // main form.
                currentUrl = "http://wap.portal.example";
                loader.startRequest(currentUrl, 4700);
                break;
            }
            default: {
                break;
            }
        }
        return 0;
    }

    public final int getScreenId() {
        return 24;
    }

    public final void onKeyPressed(int keyCode) {
        int action;
        // Action 8 or digit 5 (code 53) activates the selection. Actions 1 and 6 or digits 2 and
        // 8, and actions 2 and 5 or digits 4 and 6, go to the form or page view. Digit 9 moves
        // forward in history and digit 7 back.
        if ((action = canvas.mapKeyCode(keyCode)) == 8
                || keyCode == 53) {
            activateSelected();
        } else if (action == 1
                || keyCode == 50
                || action == 6
                || keyCode == 56) {
            if (mode == MODE_MAIN) {
                pageView.keyPressed(keyCode);
            } else if (mode == MODE_BROWEER && page != null) {
                page.handleKey(keyCode);
                System.out.println((new StringBuffer("keypress")).append(keyCode).toString());
            }
        } else if (action == 2
                || keyCode == 52
                || action == 5
                || keyCode == 54) {
            if (mode == MODE_MAIN) {
                pageView.keyPressed(keyCode);
            } else if (mode == MODE_BROWEER && page != null) {
                page.handleKey(keyCode);
                System.out.println((new StringBuffer("keypress")).append(keyCode).toString());
            }
        } else if (keyCode == 57) {
            handleCommand(5074, null);
        } else if (keyCode == 55) {
            handleCommand(5076, null);
        }
        ((Canvas) canvas).repaint();
    }

    private static String resolveUrl(String base, String ref) {
        Vector nodes;
        String url = "";
        if (base != null && base.length() > 0) {
            if (ref == null || ref.length() <= 0) {
                return base;
            }

            ref = ref.trim();
            if (!ref.startsWith("http://")) {
                if (ref.startsWith("/")) {
                    int i;
                    if ((i = base.substring(7).indexOf('/') + 7) < 7) {
                        url = (new StringBuffer(String.valueOf(base))).append(ref).toString();
                    } else {
                        url = (new StringBuffer(String.valueOf(base.substring(0, i)))).append(ref).toString();
                    }
                } else if (ref.startsWith("../")) {
                    // Each element of the split removes one trailing path segment from base, and
                    // the last element is then appended after a '/'.
                    nodes = StringUtil.split(ref, "../");
                    for (int i = 0; i < nodes.size(); i++) {
                        base = base.substring(0, base.lastIndexOf('/'));
                    }

                    base = (new StringBuffer(String.valueOf(base))).append("/").append(nodes.elementAt(nodes.size() - 1).toString()).toString();
                    return base;
                } else {
                    int i;
                    if ((i = base.substring(7).lastIndexOf('/')) < 0) {
                        base = (new StringBuffer(String.valueOf(base))).append("/").toString();
                    } else {
                        base = base.substring(0, i + 8);
                    }
                    url = (new StringBuffer(String.valueOf(base))).append(ref).toString();
                }
            } else {
                url = ref;
            }
        }
        return url;
    }

    /**
     * Submits the form of the selected item, made up of every item with the same status. A
     * serial-8 item gives the action URL and the method (2 for "post", 1 for "get"). Each serial-9
     * item adds "&station=value", with the value passed through StringUtil.encode. Method 2 posts
     * the parameters; any other method appends them to the URL as a query.
     */
    private void submitForm() {
        int index = page.getSelectedIndex();
        Vector items = page.items;
        // With no selection or no items, nothing is sent.
        if (index < 0 || items == null || items.size() <= 0) {
            return;
        }
        String params = "";
        String url = "";
        int method = -1;
        TrainInfo2 it;
        int status = page.getSelectedItem().status;
        for (int j = 0; j < items.size(); j++) {
            it = (TrainInfo2) items.elementAt(j);
            if (status == it.status) {
                if (it.serial == 8) {
                    url = (new StringBuffer(String.valueOf(url))).append(it.departure).toString();
                    if (it.remark.equals("post")) {
                        method = 2;
                    } else if (it.remark.equals("get")) {
                        method = 1;
                    }
                }
                if (it.serial == 9) {
                    if (method == -1) {
                        // A field met before any serial-8 item sets the method to post; a later
                        // serial-8 item with "get" can still change it.
                        method = 2;
                    }
                    String v = it.date;
                    if ((v = v == null ? "" : v) != null) {
                        int p0;
                        // A value such as "$(user)" is cut to "user". It is then replaced by the
                        // duration of the serial-7 item whose arrival is "user", or by the
                        // duration of the stops element at index price of such a serial-12 item;
                        // with no match, the bare name is sent.
                        if ((p0 = v.indexOf("$")) >= 0) {
                            int p1;
                            if ((p1 = (v = v.substring(p0 + 1)).indexOf("(")) >= 0) {
                                v = v.substring(p1 + 1);
                            }
                            if ((p1 = v.indexOf(")")) >= 0) {
                                v = v.substring(0, p1);
                            }
                            for (int k = 0; k < items.size(); k++) {
                                TrainInfo2 btn;
                                if ((btn = (TrainInfo2) items.elementAt(k)).serial == 7) {
                                    if (btn.arrival.equals(v)) {
                                        v = btn.duration;
                                        break;
                                    }
                                } else if (btn.serial == 12
                                        && btn.arrival.equals(v)) {
                                    v = ((TrainInfo2) btn.stops.elementAt(btn.price)).duration;
                                    break;
                                }
                            }

                        }
                        if (v == null) {
                            v = "";
                        }
                        params = (new StringBuffer(String.valueOf(params))).append("&").append(it.station).append("=").append(StringUtil.encode(v)).toString();
                    }
                }
            }
        }
        if (params != null && params.length() > 0) {
            // Drops the '&' added before the first field.
            params = params.substring(1);
        }
        // An empty action URL leaves currentUrl unchanged, since resolveUrl returns base for an
        // empty ref.
        currentUrl = resolveUrl(currentUrl, url);
        if (method == 2) {
            loader.startPostRequest(currentUrl, 4700, params);
            return;
        }
        if (currentUrl.indexOf("?") > 0) {
            if (currentUrl.indexOf("=") > 0) {
                currentUrl = (new StringBuffer(String.valueOf(currentUrl))).append("&").append(params).toString();
            } else {
                currentUrl = (new StringBuffer(String.valueOf(currentUrl))).append(params).toString();
            }
        } else {
            currentUrl = (new StringBuffer(String.valueOf(currentUrl))).append("?").append(params).toString();
        }
        loader.startRequest(currentUrl, 4700);
    }

    private void activateSelected() {
        TrainInfo2 it;
        String url;
        int n;
        // In the main form, only row 1 acts, by sending command 6515. In browse mode the page view
        // gets the first chance to handle activation; otherwise the selected item is followed by
        // its serial. Serial 2 is a link, but an arrival of "anchor" submits the form instead.
        // Serial 7 opens an input form, passing the item and the string "4500", which matches the
        // command that stores the typed text. Serial 6 follows its extra URL when that is
        // non-empty.
        if (mode == MODE_MAIN) {
            if ((n = pageView.selectedIndex) == 1) {
                handleCommand(6515, null);
            }
        } else if (mode == MODE_BROWEER) {
            if (page != null) {
                if (page.activateSelected()) {
                    return;
                }
                if ((it = page.getSelectedItem()) == null) {
                    return;
                }
                if (it.serial == 2) {
                    it.transfer = true;
                    if (it.arrival != null && it.arrival.equals("anchor")) {
                        submitForm();
                        return;
                    }
                    url = it.departure;
                    currentUrl = resolveUrl(currentUrl, url);
                    loader.startRequest(currentUrl, 4700);
                } else if (it.serial == 7) {
                    InputForm ip = new InputForm("\u8BF7\u8F93\u5165\uFF1A");
                    Object[] args = new Object[2];
                    args[0] = it;
                    args[1] = "4500";
                    midlet.showForm(ip, this, args);
                } else if (it.serial == 6) {
                    if ((url = it.extra).length() > 0) {
                        currentUrl = resolveUrl(currentUrl, url);
                        loader.startRequest(currentUrl, 4700);
                    }
                }
            }
        }
    }

    /**
     * Builds card markup holding the message, currentUrl as text, and a link back to currentUrl,
     * so activating the link retries the failed request.
     */
    private String buildErrorCard(String msg) {
        String content = "<card title=\"\u7F51\u7EDC\u9519\u8BEF\">";
        content = content + msg + "<br/>";
        content = content + "\u8BF7\u68C0\u67E5\u60A8\u8981\u8BF7\u6C42\u7684\u7F51\u5740\u662F\u5426\u6709\u8BEF" + "\u6216\u8005\u7F51\u7EDC\u914D\u7F6E\u662F\u5426\u6B63\u786E\u3002<br/>";
        content = content + currentUrl + "<br/>";
        content = content + "<a href=\"" + currentUrl + "\">\u91CD\u8BD5</a>";
        content = content + "</card>";
        return content;
    }

    /**
     * Only page requests (4700) produce an error card, and the card is never empty, so the length
     * checks always pass. It is shown in a fresh view but not pushed to history, and redirectFlag
     * 1 makes back return to the newest stored page.
     */
    public final void showMessage(int code, String message, int requestId) {
        String card;
        if (requestId == 4700
                && (card = buildErrorCard((new StringBuffer("HTTP Error Code:")).append(code).append("</br>").append(message).toString())) != null
                && card.length() > 0) {
            page = null;
            page = new BrowserView(canvas, 0, canvas.getSoftKeyBarHeight() + 1,
                    canvas.getWidth(), (canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2) - 2);
            page.setUrl(card);
            page.load();
            redirectFlag = 1;
            setMode(MODE_BROWEER, true);
        }
    }

    /**
     * Handles a finished request. For a page, unsupported content opens dialog 1, which onPointer
     * answers; image content goes onto the current page; text becomes a new view. A view reporting
     * hasForm has its redirect URL requested instead of being added to history. For an image, the
     * icon is stored and the next missing image is requested.
     */
    public final void onDataReceived(InputStream stream, int requestId) {
        // After a redirect, currentUrl moves to the final URL first, so relative links and images
        // resolve against it.
        if (midlet.redirected) {
            currentUrl = midlet.redirectUrl;
        }
        try {
            redirectFlag = 0;
            if (requestId == 4700) {
                if (!StringUtil.isSupportedType(loader.getCurrentUrl())) {
                    canvas.gridPanel.show(this,
                            (new StringBuffer("\u5BF9\u4E0D\u8D77\uFF0C\u76EE\u524D\u6682\u4E0D\u652F\u6301\u8BE5\u7F51\u9875\u683C\u5F0F\uFF0C\u662F\u5426\u542F\u52A8\u7CFB\u7EDF\u6D4F\u89C8\u5668\uFF1F\r\n\u76EE\u6807\u7F51\u5740\uFF1A"))
                                    .append(currentUrl).toString(), 1);
                    return;
                }
                String type;
                // The same loader value tested by isSupportedType is searched here for the word
                // "image".
                if ((type = loader.getCurrentUrl()) != null && type.indexOf("image") >= 0) {
                    Image image = Image.createImage(stream);
                    page.setImage(image);
                    setMode(MODE_BROWEER, true);
                    return;
                }
                String text = ResponseParser.readStreamText(stream);
                // A null history means clearState has run, so the text is dropped; the check
                // repeats after loading for the same reason.
                if (history == null) {
                    return;
                }
                if (text != null) {
                    page = null;
                    page = new BrowserView(canvas, 0, canvas.getSoftKeyBarHeight() + 1,
                            canvas.getWidth(), (canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2) - 2);
                    // setMode runs before the markup loads, which also refreshes the commands.
                    setMode(MODE_BROWEER, true);
                    page.setUrl(text);
                    page.load();
                    if (history == null) {
                        return;
                    }
                    title = page.getTitle();
                    if (page.hasForm) {
                        followRedirect();
                        return;
                    }
                    pushHistory();
                    // Image loading restarts at index 0 for each new page.
                    loadingCount = 0;
                    loadImage(loadingCount);
                    return;
                }
                return;
            }
            if (requestId == 4701 && page != null) {
                // Later items with the same source share this icon, so loadNextImage skips them
                // and each source is fetched once.
                TrainInfo2 item;
                (item = page.getImageItem(loadingCount)).icon = Image.createImage(stream);
                // reuse the image for later items with the same source
                for (int k = loadingCount + 1; k < page.getImageCount(); k++) {
                    TrainInfo2 other = page.getImageItem(k);
                    if (item.departure.equals(other.departure)) {
                        other.icon = item.icon;
                    }
                }
                loadNextImage();
                return;
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            if (requestId == 4701 && page != null) {
                // The image that failed is skipped.
                loadingCount++;
                loadNextImage();
            }
            return;
        } catch (WmlException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Shows progress. Page requests pass percent straight through. For images, the first image
     * shows the raw percent until it reaches 30; after that the bar shows 30 plus 70 times the
     * share of images done, so the second of four shows 30 + 70 * 2 / 4 = 65.
     */
    public final void onDialogDismissed(int percent, String message, int requestId) {
        if (requestId == 4700) {
            midlet.canvas.commandBar.setProgress(percent, message);
            return;
        }
        if (requestId == 4701 && page != null) {
            int count = page.getImageCount();
            int progress = percent;
            String text = (new StringBuffer("\u4E0B\u8F7D\u56FE\u7247...(")).append(loadingCount + 1).append("/").append(count).append(")")
                    .toString();
            if (percent >= 30 || loadingCount > 0) {
                progress = 30 + 70 * (loadingCount + 1) / count;
            }
            midlet.canvas.commandBar.setProgress(progress, text);
        }
    }

    // keeps at most five pages
    private void pushHistory() {
        // Entries past historyIndex are discarded first, then the oldest is dropped when five are
        // held. Five entries with historyIndex 2 become three, the new page is added as the
        // fourth, and historyIndex becomes 3.
        if (history == null) {
            history = new Vector();
        }
        if (historyIndex < history.size() - 1) {
            for (int k = history.size() - 1; k > historyIndex; k--) {
                history.removeElementAt(k);
            }
        }
        if (history.size() >= 5) {
            history.removeElementAt(0);
        }
        if (history == null) {
            return;
        }
        Object[] entry = {page, currentUrl, page.getTitle()};
        history.addElement(entry);
        historyIndex = history.size() - 1;
        System.gc();
    }

    private boolean goForward() {
        // Moves to the next stored view, URL and title, and cancels any load in progress; returns
        // false when already at the newest entry or with no history.
        if (history != null && history.size() != 0) {
            if (historyIndex >= history.size() - 1) {
                return false;
            }
            historyIndex++;
            page = null;
            Object[] entry = (Object[]) history.elementAt(historyIndex);
            page = (BrowserView) entry[0];
            currentUrl = entry[1].toString();
            title = entry[2].toString();
            loader.cancel();
            System.gc();
            return true;
        }
        return false;
    }

    // Skips the images already loaded; lays the page out once all are in, else asks for the next.
    private void loadNextImage() {
        // The loop stops at the first item with no icon. When none remain, the page is laid out
        // once and the canvas selection mode is switched off.
        while (loadingCount < page.getImageCount() && page.getImageItem(loadingCount).icon != null) {
            loadingCount++;
        }
        if (loadingCount == page.getImageCount()) {
            page.layout();
            midlet.canvas.setSelectionMode(false);
            return;
        }
        loadImage(loadingCount);
    }

    private boolean goBack() {
        // Returns true when a stored page was restored. With redirectFlag 1, it restores the
        // newest entry without moving historyIndex and clears the flag. Otherwise it steps one
        // entry back, returning false at index 0 or with no history.
        if (history != null && history.size() != 0) {
            if (redirectFlag == 1) {
                redirectFlag = 0;
                page = null;
                Object[] entry = (Object[]) history.elementAt(history.size() - 1);
                page = (BrowserView) entry[0];
                currentUrl = entry[1].toString();
                title = entry[2].toString();
                loader.cancel();
                System.gc();
                return true;
            }
            if (historyIndex <= 0) {
                return false;
            }
            historyIndex--;
            page = null;
            Object[] entry = (Object[]) history.elementAt(historyIndex);
            page = (BrowserView) entry[0];
            currentUrl = entry[1].toString();
            title = entry[2].toString();
            loader.cancel();
            System.gc();
            return true;
        }
        return false;
    }

    public final void paint(Graphics g) {
        // Background and title bar come first, then the form in MODE_MAIN or the page in
        // MODE_BROWEER; in MODE_SEARCH only the bars are drawn.
        Painter.fillBackground(g, canvas.getWidth(), canvas.getHeight());
        Painter.drawTitleBar(g, title, canvas.getWidth(), canvas.getSoftKeyBarHeight());
        if (mode == MODE_MAIN) {
            pageView.paint(g);
            return;
        }
        if (mode == MODE_BROWEER && page != null) {
            page.paint(g);
        }
    }

    public final void onPointerDragged(int x, int y) {
        // Drags in the main form are ignored.
        if (mode == MODE_MAIN) {
        } else if (mode == MODE_BROWEER) {
            if (page != null) {
                page.pointerDragged(x, y);
            }
        }
        ((Canvas) canvas).repaint();
    }

    public final void onPointerPressed(int x, int y) {
        if (mode == MODE_MAIN) {
            pageView.pointerPressed(x, y);
        } else if (mode == MODE_BROWEER) {
            if (page != null) {
                page.pointerPressed(x, y);
            }
        }
        ((Canvas) canvas).repaint();
    }

    public final void onPointerReleased(int x, int y) {
        if (mode == MODE_MAIN) {
            pageView.pointerReleased(x, y);
        } else if (mode == MODE_BROWEER && page != null && page.pointerReleased(x, y)) {
            activateSelected();
        }
        ((Canvas) canvas).repaint();
    }

    public final void onPause(int flag) {
        // Resets the page to the content area computed from the current canvas size.
        if (page != null) {
            page.setBounds(0, canvas.getSoftKeyBarHeight() + 1,
                    canvas.getWidth(), (canvas.getHeight() - canvas.getSoftKeyBarHeight() * 2) - 2);
        }
    }

    private void followRedirect() {
        String url;
        // The redirect URL is resolved against currentUrl; nothing is requested when it is null or
        // empty.
        if ((url = page.getRedirectUrl()) != null && url.length() > 0) {
            currentUrl = resolveUrl(currentUrl, url);
            loader.startRequest(currentUrl, 4700);
        }
    }

    private void loadImage(int index) {
        // Requests an image with id 4701 only in browse mode; a null item sends nothing, which
        // ends the chain of image loads.
        if (mode != MODE_BROWEER) {
            return;
        }
        TrainInfo2 item;
        if ((item = page.getImageItem(index)) == null) {
            return;
        }
        String url = resolveUrl(currentUrl, item.departure);
        loader.startRequestRetry(url, 4701, index);
    }

    public final void onKeyReleased(int keyCode) {
        System.out.println((new StringBuffer("keyrepeat")).append(keyCode).toString());
        int action;
        // In browse mode, releasing any key that onKeyPressed routes to a view is passed to the
        // page as a key repeat.
        if (((action = canvas.mapKeyCode(keyCode)) == 1
                || keyCode == 50
                || action == 6
                || keyCode == 56
                || action == 2
                || keyCode == 52
                || action == 5
                || keyCode == 54) && mode == MODE_BROWEER && page != null) {
            page.keyRepeated(keyCode);
        }
    }

    public final void onPointer(int result, int dialogId) {
        // Answers dialog 1 from onDataReceived: result 1 hands currentUrl to the device through
        // platformRequest. Either way, goBack runs with redirectFlag 1 to restore the newest
        // stored page, and the flag is cleared afterwards.
        if (dialogId == 1) {
            // open the page in the system browser
            if (result == 1 && dialogId == 1) {
                try {
                    ((MIDlet) midlet).platformRequest(currentUrl);
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            }
            redirectFlag = 1;
            goBack();
            redirectFlag = 0;
        }
    }
}
