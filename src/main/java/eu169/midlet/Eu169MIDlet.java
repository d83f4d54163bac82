/*
 * Runs the whole application: the MIDlet owns the one Display and one shared GameCanvas, and each
 * screen object is built on demand, stored as currentScreen and drawn by repainting the canvas.
 * The constructor wires up the network, record store, menus and parser, loads the cached user,
 * location, phone model and ad list from the store, then shows the startup screen. navigate pushes
 * the calling screen onto screenStack and a (screenId, screenArg) pair onto backStack before
 * opening a screen. goBack undoes both and hands the previous screen command 4655. The static
 * menuEnabled flags allow at most one hot-list request per product, since this class only ever
 * clears them.
 */
package eu169.midlet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AdItem;
import unnamed.ItemList3;
import unnamed.ItemList5;
import unnamed.AppResources;
import unnamed.ApnForm;
import unnamed.BrowserPage;
import unnamed.BusRouteScreen;
import unnamed.CommentScreen;
import unnamed.FlightScreen;
import unnamed.DownloadPage;
import unnamed.DownloadScreen;
import unnamed.EntryList;
import unnamed.FavoritePage;
import unnamed.FormPage;
import unnamed.GameCanvas;
import unnamed.HelpScreen;
import unnamed.HotelPage;
import unnamed.LineSearchScreen;
import unnamed.LoadController;
import unnamed.LoginScreen;
import unnamed.MainController;
import unnamed.MD5;
import unnamed.MenuRegistry;
import unnamed.NetworkHandler;
import unnamed.NewsScreen;
import unnamed.OrderScreen;
import unnamed.PointerListener;
import unnamed.ProfilePage;
import unnamed.RecommendForm;
import unnamed.Refreshable;
import unnamed.RecordStoreHelper;
import unnamed.ResponseParser;
import unnamed.ScreenListener;
import unnamed.SceneListScreen;
import unnamed.SettingsScreen;
import unnamed.ServiceScreen;
import unnamed.SmsSender;
import unnamed.StartupScreen;
import unnamed.StringPair;
import unnamed.StringUtil;
import unnamed.TrainScreen;
import unnamed.UserInfo;
import unnamed.WeatherScreen;
import unnamed.WmlException;
import unnamed.YoujiPage;

/**
 * Implements PointerListener through onPointer and Refreshable through refresh, and the
 * constructor passes itself to LoadController in both of its arguments.
 */
public class Eu169MIDlet extends MIDlet
        implements PointerListener, Refreshable {
    
    private Display display = null;
    /**
     * Displayable that startApp puts back on screen; it starts as the canvas and pauseApp replaces
     * it with whatever was showing.
     */
    private Displayable savedDisplayable = null;
    /**
     * Screen that receives commands; refresh and goBack call handleCommand on it, so it must be
     * set before either runs.
     */
    public ScreenListener currentScreen = null;
    public GameCanvas canvas = null;
    public MenuRegistry menus = null;
    public RecordStoreHelper store = null;
    public NetworkHandler network = null;
    public ResponseParser parser = null;
    private SceneListScreen sceneListScreen = null;
    private LoginScreen loginScreen = null;
    private SettingsScreen settingsScreen = null;
    private ProfilePage profilePage = null;
    private ServiceScreen serviceScreen = null;
    private LineSearchScreen lineSearchScreen = null;
    private CommentScreen commentScreen = null;
    private DownloadScreen downloadScreen = null;
    private FavoritePage favoritePage = null;
    private OrderScreen orderScreen = null;
    public MainController mainController = null;
    public StartupScreen startupScreen = null;
    private FormPage formPage = null;
    private YoujiPage youjiPage = null;
    private FlightScreen contentScreen = null;
    private HotelPage hotelPage = null;
    private TrainScreen trainScreen = null;
    private WeatherScreen weatherScreen = null;
    private NewsScreen newsScreen = null;
    private HelpScreen helpScreen = null;
    private BusRouteScreen busRouteScreen = null;
    private DownloadPage downloadPage = null;
    private BrowserPage browserPage = null;
    /**
     * Last-in-first-out stack of screens to return to; pushScreen appends, popScreen takes the
     * last one, and showMainMenu empties it.
     */
    public Vector screenStack = null;
    public String lastUrl = null;
    public String lastText = null;
    public UserInfo user = null;
    private ItemList3 adItems = null;
    public EntryList itemList = null;
    public LoadController updater = null;
    /**
     * args, screenId and screenArg hold the latest navigate call; goBack rewrites args and popArgs
     * overwrites the two ints.
     */
    public Object[] args = null;
    public String signature = null;
    public int screenId = 0;
    public int screenArg = 0;
    /**
     * Flat Vector of strings holding two entries per navigation; it is created lazily by pushArgs.
     */
    private Vector backStack = null;
    public boolean busy = false;
    public String tag = null;
    /**
     * True only while navigate runs its switch, so screens opened from there can tell they were
     * entered through navigation.
     */
    public boolean initialized = false;
    public StringPair location = null;
    public StringPair phoneModel = null;
    /**
     * Static, so it outlives any one instance; slots 0 to 7 belong to the eight product names, and
     * slot 8 is never read or written here.
     */
    public static boolean[] menuEnabled = null;
    public static Image appIcon = null;
    public ItemList5 adEntries = null;
    public String cookie = null;
    public String sessionId = null;
    public boolean redirected = false;
    public String redirectUrl = null;
    
    /**
     * Order matters: the store must be initialized before loadUser, loadLocation, loadModel and
     * the ad-list read, and the parser must exist before loadUser and parseAdList use it.
     */
    public Eu169MIDlet() throws IOException, WmlException {
        display = Display.getDisplay(this);
        canvas = new GameCanvas(this);
        canvas.initComponents();
        savedDisplayable = canvas;
        network = new NetworkHandler(this);
        store = new RecordStoreHelper();
        store.initialize();
        menus = new MenuRegistry();
        parser = new ResponseParser();
        screenStack = new Vector();
        adItems = null;
        updater = new LoadController(this, this);
        // Every product starts enabled, so the first openProduct call for a product whose store
        // exists still sends a request.
        menuEnabled = new boolean[9];
        for (int i = 0; i < menuEnabled.length; i++) {
            menuEnabled[i] = true;
        }
        loadUser();
        loadLocation();
        loadModel();
        showCanvas(canvas);
        // A parse failure or a false result from parseAdList leaves adItems null; a WmlException
        // is printed and not rethrown.
        String adListPayload = store.get("AdListStore");
        if (adListPayload != null && adListPayload.length() > 0) {
            try {
                if (parser.parseAdList(adListPayload)) {
                    adItems = parser.adList;
                }
            } catch (WmlException e) {
                e.printStackTrace();
            }
        }
        // An IOException from a missing image resource propagates out of the constructor.
        appIcon = Image.createImage("/res/app.png");
        showStartup();
    }
    
    /**
     * Maps a product name to its record-store name and menuEnabled slot, and "game" is also sent
     * to the server as "down". With no local store it requests force=1; otherwise it requests
     * force=0 only while the flag is still set. Either request clears the flag. For example,
     * calling "hotel" twice with the store present sends one force=0 request and then nothing. Any
     * name outside the eight leaves index -1, and menuEnabled[-1] then throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void openProduct(String product) {
        int menuIndex = -1;
        String storeName = "";
        if (product.equals("game")) {
            product = "down";
            storeName = "softhot_1";
            menuIndex = 0;
        } else if (product.equals("hotel")) {
            storeName = "hotelhot";
            menuIndex = 1;
        } else if (product.equals("line")) {
            storeName = "hotline";
            menuIndex = 2;
        } else if (product.equals("piao")) {
            storeName = "piaonewblog";
            menuIndex = 3;
        } else if (product.equals("news")) {
            storeName = "newshot";
            menuIndex = 4;
        } else if (product.equals("scene")) {
            storeName = "scenehot";
            menuIndex = 5;
        } else if (product.equals("note")) {
            storeName = "youjihot";
            menuIndex = 6;
        } else if (product.equals("weather")) {
            storeName = "weathernews";
            menuIndex = 7;
        }
        if (!store.storeExists(storeName)) {
            network.request(AppResources.updateHotPath + "?force=1&product=" + product, 3371);
            menuEnabled[menuIndex] = false;
        } else if (menuEnabled[menuIndex]) {
            network.request(AppResources.updateHotPath + "?force=0&product=" + product, 3371);
            menuEnabled[menuIndex] = false;
        }
    }
    
    /**
     * Uses the same name-to-slot mapping as openProduct but returns true for any unlisted name
     * instead of indexing with -1.
     */
    public static boolean isProductEnabled(String product) {
        int menuIndex = -1;
        if (product.equals("game")) {
            menuIndex = 0;
        } else if (product.equals("hotel")) {
            menuIndex = 1;
        } else if (product.equals("line")) {
            menuIndex = 2;
        } else if (product.equals("piao")) {
            menuIndex = 3;
        } else if (product.equals("news")) {
            menuIndex = 4;
        } else if (product.equals("scene")) {
            menuIndex = 5;
        } else if (product.equals("note")) {
            menuIndex = 6;
        } else if (product.equals("weather")) {
            menuIndex = 7;
        }
        if (menuIndex > -1 && menuIndex < menuEnabled.length) {
            return menuEnabled[menuIndex];
        }
        return true;
    }
    
    /**
     * Reads "locid" stored as "first:rest", so "A:B" sets value "A" and key "B". With no colon, or
     * a colon at index 0, the pair is created but left unchanged. An empty store keeps any earlier
     * location.
     */
    public final void loadLocation() {
        String locValue = store.get("locid");
        if (locValue != null && locValue.length() > 0) {
            if (location == null) {
                location = new StringPair();
            }
            int separatorIdx = locValue.indexOf(":");
            if (separatorIdx > 0) {
                location.value = locValue.substring(0, separatorIdx);
                location.key = locValue.substring(separatorIdx + 1);
            }
        }
    }
    
    /**
     * Same "value:key" split as loadLocation, applied to the "modelid" entry.
     */
    public final void loadModel() {
        String modelValue = store.get("modelid");
        if (modelValue != null && modelValue.length() > 0) {
            if (phoneModel == null) {
                phoneModel = new StringPair();
            }
            int separatorIdx = modelValue.indexOf(":");
            if (separatorIdx > 0) {
                phoneModel.value = modelValue.substring(0, separatorIdx);
                phoneModel.key = modelValue.substring(separatorIdx + 1);
            }
        }
    }
    
    /**
     * When the candidate list is non-empty, the index is the current time in milliseconds modulo
     * its size; for example 1005 ms with 3 candidates picks index 0.
     */
    public final AdItem nextAdItem() {
        if (adItems != null) {
            if (adItems.size() > 0) {
                // Nothing is ever added to the candidate list, so no ad is picked.
                Vector filtered = new Vector();
                for (int i = 0; i < adItems.size(); i++) {
                }
                if (filtered.size() > 0) {
                    long now = System.currentTimeMillis();
                    int idx = (int)(now % filtered.size());
                    return (AdItem)filtered.elementAt(idx);
                }
            }
        }
        return null;
    }
    
    /**
     * A missing entry or a parse exception keeps the previous user, because the assignment only
     * happens when parseUser returns normally.
     */
    public final void loadUser() {
        String userPayload = store.get("user");
        if (userPayload == null) {
            return;
        }
        try {
            user = parser.parseUser(userPayload);
        } catch (WmlException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Like the other show methods here, it builds a fresh screen instance, runs its setup call,
     * makes it current and repaints; the old instance is dropped, not reused.
     */
    public final void showSettings() {
        settingsScreen = null;
        settingsScreen = new SettingsScreen(this);
        settingsScreen.init();
        currentScreen = settingsScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showProfile() {
        profilePage = null;
        profilePage = new ProfilePage(this);
        profilePage.start();
        currentScreen = profilePage;
        ((Canvas)canvas).repaint();
    }
    
    public final void showStartup() {
        startupScreen = null;
        startupScreen = new StartupScreen(this);
        startupScreen.start();
        currentScreen = startupScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showLogin() {
        loginScreen = null;
        loginScreen = new LoginScreen(this);
        loginScreen.onShow();
        currentScreen = loginScreen;
        ((Canvas)canvas).repaint();
    }
    
    /**
     * Unlike the other show methods, this reuses one MainController and clears both the screen
     * stack and the back stack, so nothing remains to go back to.
     */
    public final void showMainMenu() {
        if (backStack != null) {
            backStack.removeAllElements();
        }
        if (screenStack != null) {
            screenStack.removeAllElements();
        }
        if (mainController == null) {
            mainController = new MainController(this);
        }
        mainController.start();
        currentScreen = mainController;
        ((Canvas)canvas).repaint();
    }
    
    public final void showLineSearch() {
        lineSearchScreen = null;
        lineSearchScreen = new LineSearchScreen(this);
        lineSearchScreen.init();
        currentScreen = lineSearchScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showSceneList() {
        sceneListScreen = null;
        sceneListScreen = new SceneListScreen(this);
        sceneListScreen.initLayout();
        currentScreen = sceneListScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showDownloadPage() {
        downloadPage = null;
        downloadPage = new DownloadPage(this);
        downloadPage.loadPage();
        currentScreen = downloadPage;
        ((Canvas)canvas).repaint();
    }
    
    public final void showYouji() {
        youjiPage = null;
        youjiPage = new YoujiPage(this);
        youjiPage.init();
        currentScreen = youjiPage;
        ((Canvas)canvas).repaint();
    }
    
    public final void showContentScreen() {
        contentScreen = null;
        contentScreen = new FlightScreen(this);
        contentScreen.init();
        currentScreen = contentScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showTrainScreen() {
        trainScreen = null;
        trainScreen = new TrainScreen(this);
        trainScreen.initScreen();
        currentScreen = trainScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showBusRoute() {
        busRouteScreen = null;
        busRouteScreen = new BusRouteScreen(this);
        busRouteScreen.init();
        currentScreen = busRouteScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showHotel() {
        hotelPage = null;
        hotelPage = new HotelPage(this);
        hotelPage.init();
        currentScreen = hotelPage;
        ((Canvas)canvas).repaint();
    }
    
    public final void showWeather() {
        weatherScreen = null;
        weatherScreen = new WeatherScreen(this);
        weatherScreen.init();
        currentScreen = weatherScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showNews() {
        newsScreen = null;
        newsScreen = new NewsScreen(this);
        newsScreen.init();
        currentScreen = newsScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showService() {
        serviceScreen = null;
        serviceScreen = new ServiceScreen(this);
        serviceScreen.start();
        currentScreen = serviceScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showComment(Object[] args) {
        commentScreen = null;
        commentScreen = new CommentScreen(this);
        commentScreen.setArguments(args);
        commentScreen.init();
        currentScreen = commentScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showOrder(Object[] args) {
        orderScreen = null;
        orderScreen = new OrderScreen(this);
        orderScreen.setParams(args);
        orderScreen.initView();
        currentScreen = orderScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showDownloadScreen() {
        downloadScreen = null;
        downloadScreen = new DownloadScreen(this);
        downloadScreen.load();
        currentScreen = downloadScreen;
        ((Canvas)canvas).repaint();
    }
    
    /**
     * The only show method that calls no setup method on the new screen.
     */
    public final void showFavorite() {
        favoritePage = null;
        favoritePage = new FavoritePage(this);
        currentScreen = favoritePage;
        ((Canvas)canvas).repaint();
    }
    
    public final void showHelp() {
        helpScreen = null;
        helpScreen = new HelpScreen(this);
        helpScreen.rebuild();
        currentScreen = helpScreen;
        ((Canvas)canvas).repaint();
    }
    
    /**
     * Saves returnScreen on the stack first, so a later popScreen comes back to it.
     */
    public final void openHelp(ScreenListener returnScreen, int sectionId) {
        pushScreen(returnScreen);
        helpScreen = null;
        helpScreen = new HelpScreen(this);
        helpScreen.open(sectionId);
        currentScreen = helpScreen;
        ((Canvas)canvas).repaint();
    }
    
    public final void showBrowser() {
        browserPage = null;
        browserPage = new BrowserPage(this);
        browserPage.init();
        currentScreen = browserPage;
        ((Canvas)canvas).repaint();
    }
    
    /**
     * Saves the command bar and menu state together with the screen, and popScreen restores them,
     * so every push must be matched by one pop.
     */
    public final void pushScreen(ScreenListener screen) {
        canvas.commandBar.pushState();
        canvas.menu.saveItems();
        screenStack.addElement(screen);
    }
    
    /**
     * Three outcomes: pop the saved screen and its menu and command state; create the main menu if
     * none exists yet; or fall back to the existing main menu, refreshing its commands without
     * clearing any stacks.
     */
    public final void popScreen() {
        if (screenStack != null && screenStack.size() > 0) {
            canvas.menu.restoreItems();
            currentScreen = (ScreenListener)screenStack.elementAt(screenStack.size() - 1);
            screenStack.removeElementAt(screenStack.size() - 1);
            canvas.commandBar.popState();
        } else if (mainController == null) {
            showMainMenu();
        } else {
            currentScreen = mainController;
            mainController.updateCommands();
        }
        ((Canvas)canvas).repaint();
    }
    
    /**
     * Shows a two-choice confirmation on the canvas gridPanel, with this MIDlet passed as the
     * target and 0 as the last argument.
     */
    public final void confirmExit() {
        canvas.gridPanel.confirm(this, "是否退出旅游掌中宝？", "是", "否", 0);
    }
    
    /**
     * Does nothing if display is null, but the constructor sets display before anything else.
     */
    public final void showCanvas(Displayable displayable) {
        if (display != null) {
            display.setCurrent(displayable);
        }
    }
    
    public final Displayable getCurrent() {
        return display.getCurrent();
    }
    
    /**
     * Resets the previous form before replacing it. The new form then becomes the Display's
     * current screen, hiding the canvas until something calls showCanvas(canvas), as sendSms and
     * onApnSelected do.
     */
    public final void showForm(FormPage form, ScreenListener caller, Object[] args) {
        if (formPage != null) {
            formPage.reset();
        }
        formPage = null;
        formPage = form;
        formPage.show(caller, args);
        showCanvas(formPage);
    }
    
    /**
     * user must be non-null, because user.id is joined into the text; the AppResources name is the
     * form title, while the appName argument starts the body.
     */
    public final void showText(ScreenListener caller, String appName) {
        RecommendForm form = new RecommendForm(AppResources.appName);
        String content = appName + user.id + AppResources.downloadHintText;
        showForm(form, caller, new Object[] { content });
        // The listener is set only after showForm has run show on the form.
        form.listener = this;
    }
    
    public final void showApnForm(ScreenListener caller) {
        ApnForm form = new ApnForm(AppResources.appName);
        // The current APN is passed in to fill the form, and the midlet back-reference is set only
        // after the form is shown.
        showForm(form, caller, new Object[] { network.apn });
        form.midlet = this;
    }
    
    /**
     * params[0] is the phone number and params[1] the second SmsSender argument. The canvas is
     * shown again first so the result message is visible. A number shorter than 11 characters,
     * such as "12345", gets the invalid-number message with argument 3 and sends nothing.
     */
    public final void sendSms(Object[] params) {
        showCanvas(canvas);
        String phoneNumber = (String)params[0];
        if (phoneNumber == null || phoneNumber.length() < 11) {
            canvas.listPanel.showMessage(null, AppResources.invalidPhoneMsg, 3);
            return;
        }
        ((Canvas)canvas).repaint();
        SmsSender smsSender = new SmsSender((String)params[0], (String)params[1]);
        smsSender.start();
    }
    
    public final void showIntro() {
        String introContent = AppResources.introText + store.channel + AppResources.copyrightText;
        canvas.listPanel.showMessage(AppResources.aboutTitle, introContent, -1);
    }
    
    /**
     * Keeps the current APN when the choice is empty or equals store.userKey. Then, if the startup
     * screen is still current, it finishes that screen so startup can continue.
     */
    public final void onApnSelected(Object[] result) {
        showCanvas(canvas);
        String selectedApn = (String)result[0];
        if (selectedApn != null && selectedApn.length() > 0) {
            if (!selectedApn.equals(store.userKey)) {
                network.apn = selectedApn;
            }
        }
        if (currentScreen == startupScreen && startupScreen != null) {
            ((StartupScreen)startupScreen).finish();
        }
    }
    
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }
    
    /**
     * Records whatever is showing, canvas or form, so that startApp can restore it.
     */
    public void pauseApp() {
        savedDisplayable = null;
        savedDisplayable = getCurrent();
    }
    
    public void startApp() throws MIDletStateChangeException {
        if (savedDisplayable != null) {
            showCanvas(savedDisplayable);
        }
    }
    
    /**
     * Falls back to a fixed name when the platform property is not set.
     */
    public static String getPlatform() {
        String platform = System.getProperty("microedition.platform");
        if (platform == null) {
            platform = "MIDP-2.0";
        }
        return platform;
    }
    
    /**
     * Expects "version;rest". "1.2;x" becomes "V1.2" and is compared with AppResources.version
     * using String.compareTo, which compares character by character, so "V1.10" sorts before
     * "V1.9". No separator, or a separator at index 0, does nothing.
     */
    public final void checkVersion(String versionInfo) {
        int sepIdx = versionInfo.indexOf(";");
        if (sepIdx > 0) {
            String remoteVersion = "V" + versionInfo.substring(0, sepIdx);
            if (remoteVersion.compareTo(AppResources.version) > 0) {
                // The newer version's parts are split off but not used.
                versionInfo.substring(0, sepIdx);
                versionInfo.substring(sepIdx + 1);
            }
        }
    }
    
    /**
     * Only three pairs act: (1,0) destroys and exits, (0,5) shows the main menu, and (1,5) shows
     * the profile; any other pair is ignored. A MIDletStateChangeException from destroyApp skips
     * notifyDestroyed without any message.
     */
    public final void onPointer(int menuLabel, int menuCommand) {
        if (menuLabel == 1 && menuCommand == 0) {
            try {
                destroyApp(true);
                notifyDestroyed();
            } catch (MIDletStateChangeException e) {
            }
        }
        if (menuLabel == 0 && menuCommand == 5) {
            showMainMenu();
            return;
        }
        if (menuLabel == 1 && menuCommand == 5) {
            showProfile();
        }
    }

    /**
     * Saves the caller and a back-stack pair before building the new screen, so goBack can undo
     * both. Then it opens the screen for sceneType and applies mode to it. An unlisted type still
     * pushes the caller and the back-stack pair but opens no screen, so currentScreen stays the
     * caller.
     */
    public final void navigate(ScreenListener caller, int sceneType, int mode, Object[] params) {
        int type = sceneType;
        pushScreen(caller);
        this.args = params;
        this.screenId = type;
        this.screenArg = mode;
        pushArgs();
        initialized = true;
        // Most screens receive (mode, true); help and the download screen receive mode alone.
        switch (type) {
            case 3:
                showSceneList();
                if (sceneListScreen != null) {
                sceneListScreen.setMode(mode, true);
                }
                break;
            case 4:
                showDownloadPage();
                if (downloadPage != null) {
                downloadPage.switchMode(mode, true);
                }
                break;
            case 6:
                showYouji();
                if (youjiPage != null) {
                youjiPage.setMode(mode, true);
                }
                break;
            case 7:
                showContentScreen();
                if (contentScreen != null) {
                contentScreen.showPage(mode, true);
                }
                break;
            case 8:
                showTrainScreen();
                if (trainScreen != null) {
                trainScreen.setMode(mode, true);
                }
                break;
            case 10:
                showBusRoute();
                if (busRouteScreen != null) {
                busRouteScreen.showScreen(mode, true);
                }
                break;
            case 11:
                showHotel();
                if (hotelPage != null) {
                hotelPage.setMode(mode, true);
                }
                break;
            case 12:
                showWeather();
                if (weatherScreen != null) {
                weatherScreen.setMode(mode, true);
                }
                break;
            case 13:
                showNews();
                if (newsScreen != null) {
                newsScreen.setState(mode, true);
                }
                break;
            case 14:
                showService();
                if (serviceScreen != null) {
                serviceScreen.setMode(mode, true);
                }
                break;
            case 15:
                showSettings();
                if (settingsScreen != null) {
                settingsScreen.setState(mode, true);
                }
                break;
            case 16:
                showProfile();
                if (profilePage != null) {
                profilePage.enterState(mode, true);
                }
                break;
            case 17:
                showHelp();
                if (helpScreen != null) {
                    helpScreen.setMode(mode);
                }
                break;
            case 19:
                showLogin();
                if (loginScreen != null) {
                    loginScreen.switchState(mode, true);
                }
                break;
            case 20:
                showLineSearch();
                if (lineSearchScreen != null) {
                    lineSearchScreen.showPage(mode, true);
                }
                break;
            case 21:
                showComment(params);
                if (commentScreen != null) {
                    commentScreen.setViewMode(mode, true);
                }
                break;
            case 22:
                showOrder(params);
                if (orderScreen != null) {
                    orderScreen.setMode(mode, true);
                }
                break;
            case 24:
                showBrowser();
                if (browserPage != null) {
                    browserPage.setMode(mode, true);
                }
                break;
            case 25:
                showDownloadScreen();
                if (downloadScreen != null) {
                    downloadScreen.setMode(mode);
                }
                break;
            case 26:
                showFavorite();
                if (favoritePage != null) {
                    favoritePage.showPage(mode, true);
                }
                break;
        }
        // Cleared before the repaint, so the flag is seen only during setup.
        initialized = false;
        ((Canvas)canvas).repaint();
    }
    
    /**
     * Prefixes args with the id of the screen being left; for example args {"x"} with screenId 7
     * becomes {"7","x"}, and with no args it becomes {"7"}. Then popArgs restores the previous
     * pair, popScreen restores the caller as currentScreen, and that screen receives command 4655
     * with these args. popScreen must run before handleCommand so the returned-to screen gets the
     * command.
     */
    public final void goBack() {
        initialized = false;
        if (args != null) {
            Object[] newParams = new Object[args.length + 1];
            newParams[0] = screenId + "";
            for (int i = 0; i < args.length; i++) {
                newParams[i + 1] = args[i];
            }
            args = newParams;
        } else {
            args = new Object[] { screenId + "" };
        }
        screenId = -1;
        screenArg = -1;
        popArgs();
        popScreen();
        currentScreen.handleCommand(4655, args);
    }
    
    // The back stack holds pairs of screen id and screen argument.
    private void pushArgs() {
        if (backStack == null) {
            backStack = new Vector();
        }
        // The id goes first and the argument second, so the last element is always an argument and
        // the one before it an id.
        backStack.addElement(screenId + "");
        backStack.addElement(screenArg + "");
    }
    
    /**
     * Drops the top pair, the one pushed for the screen being left, then reads the new top pair
     * without removing it. For example, ["7","2","11","0"] becomes ["7","2"] with screenId 7 and
     * screenArg 2. An empty stack gives -1 for both. It relies on pushArgs always adding exactly
     * two elements.
     */
    private void popArgs() {
        if (backStack != null && backStack.size() > 0) {
            backStack.removeElementAt(backStack.size() - 1);
            backStack.removeElementAt(backStack.size() - 1);
            if (backStack.size() > 0) {
                screenArg = StringUtil.parseInt((String)backStack.elementAt(backStack.size() - 1));
                screenId = StringUtil.parseInt((String)backStack.elementAt(backStack.size() - 2));
            } else {
                screenId = -1;
                screenArg = -1;
            }
        } else {
            screenId = -1;
            screenArg = -1;
        }
    }
    
    /**
     * Asks the current screen to reload with command 4656 and null args.
     */
    public final void refresh() {
        currentScreen.handleCommand(4656, null);
    }
    
    /**
     * Joins ten colon-separated fields: user id, locid, modelid, IMEI, IMSI, OS version, network
     * type, platform, canvas width and canvas height. A missing user, locid or modelid becomes an
     * empty field, so with no user the string begins with ":". The result is the MD5 of the UTF-8
     * bytes.
     */
    public final void buildSignature() {
        String userId = (user != null && user.id != null) ? user.id : "";
        String imei = StringUtil.getImei();
        String imsi = StringUtil.getImsi();
        String osVer = StringUtil.getOsVersion();
        // This local shadows the network field within this method.
        String network = StringUtil.getNetworkType();
        String locId = store.get("locid");
        if (locId == null) locId = "";
        String model = store.get("modelid");
        if (model == null) model = "";
        String sig = userId + ":" + locId;
        sig += ":" + model;
        sig += ":" + imei;
        sig += ":" + imsi;
        sig += ":" + osVer;
        sig += ":" + network;
        sig += ":" + getPlatform();
        sig += ":" + ((Displayable)canvas).getWidth();
        sig += ":" + ((Displayable)canvas).getHeight();
        try {
            byte[] raw = sig.getBytes("UTF-8");
            sig = MD5.encode(raw);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        signature = sig;
    }
}
